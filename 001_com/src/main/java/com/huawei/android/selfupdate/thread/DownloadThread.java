/*
 * Runs once per download on a worker thread. The shared ApplicationInfo supplies the source and
 * target, and the static cancel flag can stop the run between reads. Every outcome reaches the
 * handler as a single message unless the flag is set. Checks come in order: address, HTTP status,
 * target file, copy, then digest.
 */
package com.huawei.android.selfupdate.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.selfupdate.info.AppDownloadInfo;
import com.huawei.android.selfupdate.pojo.ApplicationInfo;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.android.selfupdate.util.MD5Calculator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Downloads the package the last check found (DOWNLOADURL) to STORAGEPATH, reports the progress,
 * checks the file against the MD5 of the file list, and reports success or a failure code to the
 * AppDownloadHandler. Whatever the end, it sets the download state to 1 so DownloadService stops.
 */
public class DownloadThread implements Runnable
{
	/**
	 * Static and volatile so that a set from another thread is seen by the running loop; it is
	 * checked before starting, after each read, and before any failure or success message.
	 */
	private static volatile boolean cancelDownloadFlag = false;
	private Context mContext;
	private Handler mHandler;

	public DownloadThread(Context context, Handler handler)
	{
		mContext = context;
		mHandler = handler;
	}

	public static void setCancelDownloadFlag(boolean flag)
	{
		cancelDownloadFlag = flag;
	}

	@Override
	public void run()
	{
		try
		{
			download();
		}
		finally
		{
			// The finally block runs on every return and on unchecked exceptions too, so the state
			// always ends at 1.
			HwSelfUpdateUtility.setCurentDownloadingState(1);
		}
	}

	private void download()
	{
		ApplicationInfo info = HwSelfUpdateUtility.getApplicationInfo();
		if (cancelDownloadFlag)
		{
			return;
		}
		// A missing source or target is reported as an address failure before any connection is
		// made.
		if (info == null || info.DOWNLOADURL == null || info.STORAGEPATH == null)
		{
			sendFailed(AppDownloadHandler.ERROR_ADDRESS);
			return;
		}
		HttpGet httpGet;
		try
		{
			// HttpGet rejects a malformed URL with IllegalArgumentException, which is also
			// reported as an address failure.
			httpGet = new HttpGet(info.DOWNLOADURL);
		}
		catch (IllegalArgumentException e)
		{
			sendFailed(AppDownloadHandler.ERROR_ADDRESS);
			return;
		}
		HttpClient client = new DefaultHttpClient();
		// The proxy must be set before execute; on Wi-Fi the request is left unchanged.
		HwSelfUpdateUtility.setHttpProxy(httpGet, client, mContext);
		HttpParams params = httpGet.getParams();
		// Allows 20 s to connect and 20 s of silence between reads; a slow but steady transfer can
		// run longer.
		params.setIntParameter("http.socket.timeout", 20000);
		params.setIntParameter("http.connection.timeout", 20000);
		HttpProtocolParams.setUserAgent(params, HwSelfUpdateUtility.getUserAgent());

		HttpEntity entity;
		try
		{
			HttpResponse response = client.execute(httpGet);
			int status = response.getStatusLine().getStatusCode();
			HwSelfUpdateUtility.LOG_D(getClass(), "download " + info.DOWNLOADURL + " status " + status);
			if (status != 200)
			{
				httpGet.abort();
				// 404 means the file is not at the address; any other status besides 200 counts as
				// a connection failure. Aborting releases the connection without reading the body.
				sendFailed(status == 404 ? AppDownloadHandler.ERROR_ADDRESS : AppDownloadHandler.ERROR_CONNECT);
				return;
			}
			entity = response.getEntity();
		}
		catch (Exception e)
		{
			httpGet.abort();
			sendFailed(AppDownloadHandler.ERROR_CONNECT);
			return;
		}

		File file = new File(info.STORAGEPATH);
		AppDownloadInfo progress = new AppDownloadInfo();
		progress.STORAGEPATH = info.STORAGEPATH;
		// getContentLength is negative when the server sends no length, so the size from the file
		// list is used instead; if that is also 0, every percentage stays 0.
		progress.TOTALSIZE = entity.getContentLength() > 0 ? entity.getContentLength() : info.BYTESIZE;
		OutputStream out;
		try
		{
			// Opening truncates any older file at this path; a missing folder or no write access
			// gives ERROR_FILE.
			out = new FileOutputStream(file);
		}
		catch (FileNotFoundException e)
		{
			httpGet.abort();
			sendFailed(AppDownloadHandler.ERROR_FILE);
			return;
		}
		InputStream in = null;
		try
		{
			in = entity.getContent();
			byte[] buffer = new byte[8192];
			int lastPercent = -1;
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				// On cancel the partial file is removed and no message is sent at all, neither
				// failure nor success.
				if (cancelDownloadFlag)
				{
					httpGet.abort();
					out.close();
					file.delete();
					HwSelfUpdateUtility.LOG_D(getClass(), "download cancelled");
					return;
				}
				out.write(buffer, 0, n);
				progress.CURRENTPROGRESS += n;
				// Progress is sent only when the whole percent changes. Example: with TOTALSIZE
				// 1,000,000, 8,192 bytes give 0 (the first message) and 16,384 give 1, so about
				// 101 messages go out whatever the chunk count; with TOTALSIZE 0 only the first
				// chunk is reported.
				int percent = progress.TOTALSIZE > 0 ? (int) (progress.CURRENTPROGRESS * 100 / progress.TOTALSIZE) : 0;
				if (percent != lastPercent)
				{
					lastPercent = percent;
					sendProgress(progress);
				}
			}
			out.close();
		}
		catch (IOException e)
		{
			httpGet.abort();
			try
			{
				out.close();
			}
			catch (IOException e1)
			{
			}
			// The half-written file is deleted, so no partial package is left at the path.
			file.delete();
			sendFailed(AppDownloadHandler.ERROR_IO);
			return;
		}

		// The digest is taken from the file on disk after it is closed, so it covers exactly what
		// was written.
		String md5 = MD5Calculator.getFileMD5Value(file);
		// A null digest, when the file could not be read, or a mismatch deletes the file and
		// reports ERROR_MD5; the comparison ignores case, so upper- and lower-case hex both match.
		if (md5 == null || !md5.equalsIgnoreCase(info.MD5))
		{
			HwSelfUpdateUtility.LOG_D(getClass(), "md5 " + md5 + " expected " + info.MD5);
			file.delete();
			sendFailed(AppDownloadHandler.ERROR_MD5);
			return;
		}
		// Using the byte count actually written as the total lets the success message show 100%
		// even when the size guess was off.
		progress.TOTALSIZE = progress.CURRENTPROGRESS;
		// A cancel that arrives after the loop still suppresses the success message, but the
		// verified file stays on disk.
		if (!cancelDownloadFlag)
		{
			mHandler.sendMessage(mHandler.obtainMessage(AppDownloadHandler.MSG_SUCCESS, progress));
		}
	}

	private void sendProgress(AppDownloadInfo progress)
	{
		// Each message gets its own copy because the handler reads it later on another thread
		// while the loop keeps adding to the original.
		AppDownloadInfo copy = new AppDownloadInfo();
		copy.CURRENTPROGRESS = progress.CURRENTPROGRESS;
		copy.TOTALSIZE = progress.TOTALSIZE;
		copy.STORAGEPATH = progress.STORAGEPATH;
		mHandler.sendMessage(mHandler.obtainMessage(AppDownloadHandler.MSG_PROGRESS, copy));
	}

	private void sendFailed(int errorCode)
	{
		// After a cancel no failure is reported, so the handler hears nothing from a cancelled
		// run.
		if (!cancelDownloadFlag)
		{
			mHandler.sendMessage(mHandler.obtainMessage(AppDownloadHandler.MSG_FAILED, errorCode, 0));
		}
	}
}
