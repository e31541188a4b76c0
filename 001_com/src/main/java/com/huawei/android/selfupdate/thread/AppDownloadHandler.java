/*
 * Dispatches DownloadThread's messages by what to three callbacks on the handler's own thread.
 */
package com.huawei.android.selfupdate.thread;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.info.AppDownloadInfo;

/**
 * Receives the progress and the end of a download from DownloadThread on the thread that created
 * it.
 */
public abstract class AppDownloadHandler extends Handler
{
	/**
	 * These codes are package-private, so only senders in this package, such as DownloadThread,
	 * can use them.
	 */
	static final int MSG_PROGRESS = 1;
	static final int MSG_FAILED = 2;
	static final int MSG_SUCCESS = 3;

	/** Failure codes (arg1 of MSG_FAILED). */
	public static final int ERROR_MD5 = 1;
	public static final int ERROR_ADDRESS = 2;
	public static final int ERROR_CONNECT = 3;
	public static final int ERROR_FILE = 4;
	public static final int ERROR_IO = 5;

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_PROGRESS:
			// obj is a separate copy for each message, so the callback may keep it.
			doInDownloadProgress((AppDownloadInfo) msg.obj);
			break;
		case MSG_FAILED:
			// The error code travels in arg1; obj is not set.
			doDownloadFailed(msg.arg1);
			break;
		case MSG_SUCCESS:
			doDownloadSuccess((AppDownloadInfo) msg.obj);
			break;
		// Unknown codes are dropped without a callback.
		default:
			break;
		}
	}

	public abstract void doInDownloadProgress(AppDownloadInfo appDownloadInfo);

	public abstract void doDownloadFailed(int errorCode);

	public abstract void doDownloadSuccess(AppDownloadInfo appDownloadInfo);
}
