/*
 * Prepares the APK storage path under the app's files directory, deletes any file already there,
 * then polls a download state shared through HwSelfUpdateUtility. It starts a DownloadThread when
 * the state is neither 0 nor 1 and the network is available, sleeps two seconds per pass while the
 * state is 0, and returns once the state reads 1.
 */
package com.huawei.android.selfupdate.thread;

import android.content.Context;
import android.os.Handler;

import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;

import java.io.File;

public class DownloadService implements Runnable
{
	private Context mContext;
	private Handler mHandler;

	public DownloadService(Context context, Handler hand)
	{
		this.mContext = context;
		this.mHandler = hand;
	}

	public void run()
	{
		// Resetting to -1 first means the loop launches a download on its first pass instead of
		// waiting or exiting on a leftover state.
		HwSelfUpdateUtility.setCurentDownloadingState(-1);
		try
		{
			String fileStorageName = HwSelfUpdateUtility.getApplicationInfo().SPATH;
			HwSelfUpdateUtility.getApplicationInfo().STORAGEPATH = mContext.getFilesDir() + File.separator + fileStorageName;
			HwSelfUpdateUtility.LOG_D(this.getClass(), "apk storage path=" + HwSelfUpdateUtility.getApplicationInfo().STORAGEPATH + ";mContext.getFilesDir() + File.separator =" + mContext.getFilesDir() + File.separator);
			// Clears any earlier file at this path before a new download starts.
			HwSelfUpdateUtility.deleteFile(HwSelfUpdateUtility.getApplicationInfo().STORAGEPATH);
			// State 0: a download thread is running; state 1: download finished
			while (true)
			{
				if (HwSelfUpdateUtility.getCurentDownloadingState() == 0)
				{
					try
					{
						Thread.sleep(2000L);
					}  
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				} 
				else if (HwSelfUpdateUtility.getCurentDownloadingState() == 1) 
				{
					break;
				}
				else if (HwSelfUpdateUtility.isNetworkAvailable(mContext))
				{
					try
					{
						Thread.sleep(2000L);
						HwSelfUpdateUtility.LOG_D(this.getClass(), "DownloadThread begin");
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}   
					DownloadThread downloadThread = new DownloadThread(mContext, mHandler);
					new Thread(downloadThread).start();
					// Setting state 0 after starting the thread makes later passes sleep instead
					// of launching a second download.
					HwSelfUpdateUtility.setCurentDownloadingState(0);
				}
			}
			HwSelfUpdateUtility.LOG_D(this.getClass(), "download end");
		}
		catch (Exception e) 
		{
			HwSelfUpdateUtility.LOG_D(this.getClass(), "DownloadService --- Exception");
		}
	}
}
