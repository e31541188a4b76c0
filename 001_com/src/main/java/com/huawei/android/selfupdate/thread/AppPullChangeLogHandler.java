/*
 * Dispatches the change-log result to one of two callbacks on the handler's thread.
 */
package com.huawei.android.selfupdate.thread;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.pojo.UpdateDetailItem;

import java.util.List;

/**
 * Receives the change log from AppPullChangeLogThread (what = 1 with the list, 0 when there is
 * none).
 */
public abstract class AppPullChangeLogHandler extends Handler
{
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg)
	{
		// Any what other than 1 is a failure; the unchecked cast relies on the sender putting a
		// List of UpdateDetailItem in obj when what is 1.
		if (msg.what == 1)
		{
			pullChangeLogSuccess((List<UpdateDetailItem>) msg.obj);
		}
		else
		{
			pullChangeLogFailed();
		}
	}

	public abstract void pullChangeLogFailed();

	public abstract void pullChangeLogSuccess(List<UpdateDetailItem> changeLog);
}
