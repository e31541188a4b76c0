/*
 * Holds process-wide static state for one update flow at a time. This covers the check URL and
 * package name, the last check's ApplicationInfo shared by the check, change-log and download
 * threads, and the download state passed between the download service and its thread. The result
 * and the state go through synchronized accessors because worker threads and the main thread both
 * touch them. It also carries the network, proxy, user-agent and install helpers those threads
 * call.
 */
package com.huawei.android.selfupdate.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.huawei.android.selfupdate.pojo.ApplicationInfo;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * State shared by the self-update threads (check URL, result of the last check, download state)
 * and the helpers they use.
 */
public class HwSelfUpdateUtility
{
	private static final String TAG = "HwSelfUpdate";
	/** Name of the native bspatch library that delta updates need. */
	private static final String BSPATCH_SO = "libbspatch.so";

	/**
	 * These two are written and read without locking, unlike the result and the state below.
	 */
	private static String checkUrl;
	private static String packegename;
	private static ApplicationInfo applicationInfo;
	/** -1 idle, 0 a download thread is running, 1 the download ended (done, failed or cancelled). */
	private static int curentDownloadingState = -1;
	private static boolean supportBspatch = false;

	/**
	 * Prefixes the class's simple name, so all threads log under one tag and stay distinguishable.
	 */
	public static void LOG_D(Class<?> cls, String msg)
	{
		Log.d(TAG, cls.getSimpleName() + ": " + msg);
	}

	public static String getCheckUrl()
	{
		return checkUrl;
	}

	public static void setCheckUrl(String url)
	{
		checkUrl = url;
	}

	public static void setPackegename(String name)
	{
		packegename = name;
	}

	/**
	 * Returns the shared object itself, so any holder can change its fields after the lock is
	 * released.
	 */
	public static synchronized ApplicationInfo getApplicationInfo()
	{
		return applicationInfo;
	}

	public static synchronized void setApplicationInfo(ApplicationInfo info)
	{
		applicationInfo = info;
	}

	public static synchronized int getCurentDownloadingState()
	{
		return curentDownloadingState;
	}

	/**
	 * DownloadService marks the download running (0) just after it starts the thread; a thread that
	 * already ended (1) keeps its state, or the service would wait for ever. -1 starts a new run.
	 */
	public static synchronized void setCurentDownloadingState(int state)
	{
		// Example: the thread fails at once and sets 1, then the service calls with 0; that call
		// is ignored and the state stays 1.
		if (state == 0 && curentDownloadingState == 1)
		{
			return;
		}
		curentDownloadingState = state;
	}

	/**
	 * Delta updates need the bspatch library in the app's native library folder and the installed
	 * package to patch.
	 */
	public static void detectSupportBspatch(Context context, String packageName)
	{
		boolean installed = false;
		try
		{
			// The package manager throws for a package that is not installed; the catch then
			// leaves installed false.
			String sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
			installed = sourceDir != null && new File(sourceDir).exists();
		}
		catch (Exception e)
		{
			LOG_D(HwSelfUpdateUtility.class, packageName + " not found");
		}
		// Each call replaces the earlier result; both the installed package and the library file
		// are required.
		supportBspatch = installed && isSoFileExist(context);
		LOG_D(HwSelfUpdateUtility.class, "supportBspatch=" + supportBspatch);
	}

	public static boolean isSoFileExist(Context context)
	{
		String dir = context.getApplicationInfo().nativeLibraryDir;
		// nativeLibraryDir is the folder where the app's native libraries were unpacked at
		// install; the file must be there under this exact name.
		return dir != null && new File(dir, BSPATCH_SO).exists();
	}

	/**
	 * Hands the downloaded package to the system installer. The file lies in this app's private
	 * folder, so it is made readable for the installer first.
	 */
	public static void installApk(Context context, String path, String packageName)
	{
		File apk = new File(path);
		// Passing false as the second argument grants read access to everyone, not only the owner;
		// the return value is ignored, so a failure shows only when the installer cannot open the
		// file.
		apk.setReadable(true, false);
		LOG_D(HwSelfUpdateUtility.class, "install " + packageName + " from " + path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Required because the context may be a service or the application, neither of which can
		// start an activity outside a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean deleteFile(String path)
	{
		if (path == null)
		{
			return false;
		}
		File file = new File(path);
		// Returns false both for a missing file and for one that could not be deleted.
		return file.exists() && file.delete();
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
		{
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// An active network that is still connecting counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * On a mobile data connection the carrier's APN proxy (if one is set) carries the request; Wi-Fi
	 * goes direct.
	 */
	@SuppressWarnings("deprecation")
	public static void setHttpProxy(HttpRequestBase request, HttpClient client, Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service or no active network also means no proxy.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE)
		{
			return;
		}
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		// An empty host, or a port of 0 or less (android.net.Proxy returns -1 when none is set),
		// leaves the request going direct.
		if (host != null && host.length() > 0 && port > 0)
		{
			// The proxy is set in the request's own parameters, so it applies to this request
			// only.
			request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
		}
	}

	public static String getUserAgent()
	{
		// Combines the library's tag with the OS release string and the device model, so the
		// server can tell devices apart.
		return "HwSelfUpdate (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}
}
