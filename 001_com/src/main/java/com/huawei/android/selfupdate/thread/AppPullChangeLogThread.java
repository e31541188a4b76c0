/*
 * Runs off the main thread, reads the shared ApplicationInfo, and posts one message unless the
 * cancel flag is set.
 */
package com.huawei.android.selfupdate.thread;

import android.content.Context;
import android.os.Message;

import com.huawei.android.selfupdate.pojo.ApplicationInfo;
import com.huawei.android.selfupdate.pojo.UpdateDetailItem;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the change log of the version found by the last check: one item per line of the
 * description the server gave for it.
 */
public class AppPullChangeLogThread implements Runnable
{
	/**
	 * Static, so one call affects every instance; it is checked once, after the list is built and
	 * just before sending.
	 */
	private static boolean cancelPullChangeLogFlag = false;
	private AppPullChangeLogHandler mHandler;

	public AppPullChangeLogThread(Context context, AppPullChangeLogHandler handler)
	{
		mHandler = handler;
	}

	public static void setCancelPullChangeLogFlag(boolean flag)
	{
		cancelPullChangeLogFlag = flag;
	}

	@Override
	public void run()
	{
		ApplicationInfo info = HwSelfUpdateUtility.getApplicationInfo();
		List<UpdateDetailItem> items = new ArrayList<UpdateDetailItem>();
		if (info != null && info.DESCRIPTION != null)
		{
			// For example, a description of two text lines and one blank line gives two items,
			// each trimmed of surrounding spaces.
			for (String line : info.DESCRIPTION.split("\n"))
			{
				if (line.trim().length() > 0)
				{
					UpdateDetailItem item = new UpdateDetailItem();
					item.CONTENT = line.trim();
					items.add(item);
				}
			}
		}
		if (cancelPullChangeLogFlag)
		{
			return;
		}
		// An empty list, including the case of no check result or no description, is sent as what
		// = 0, which the handler reports as a failure.
		Message msg = mHandler.obtainMessage(items.isEmpty() ? 0 : 1, items);
		mHandler.sendMessage(msg);
	}
}
