/*
 * Turns the check thread's messages into one of two callbacks, run on the looper of the thread
 * that created the handler.
 */
package com.huawei.android.selfupdate.thread;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;

/**
 * Receives the result of CheckNewVersionThread on the thread that created it. The thread sends
 * what = 1 with the new version, what = 1 without one when the server has nothing newer, and
 * what = 0 when the check failed.
 */
public abstract class AppCheckNewVersionHandler extends Handler
{
	/** No newer version on the server. */
	public static final int ERROR_NO_NEW_VERSION = 0;
	/** The check did not get a usable answer. */
	public static final int ERROR_CONNECT = 1;

	@Override
	public void handleMessage(Message msg)
	{
		// Both the code and the type of obj are checked: what = 1 with any other obj, or with
		// none, counts as no new version.
		if (msg.what == 1 && msg.obj instanceof AppNewVersionInfo)
		{
			handleCheckSuccess((AppNewVersionInfo) msg.obj);
		}
		else if (msg.what == 1)
		{
			handleCheckFailed(ERROR_NO_NEW_VERSION);
		}
		else
		{
			// Any other what, not only 0, is reported as a connection failure.
			handleCheckFailed(ERROR_CONNECT);
		}
	}

	public abstract void handleCheckSuccess(AppNewVersionInfo newestVersionInfo);

	public abstract void handleCheckFailed(int errorCode);
}
