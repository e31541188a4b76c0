/*
 * Asks an update server whether a newer build of one installed package exists, and reports the
 * answer to a Handler. run() collects device and package facts into a JSON body, POSTs it to the
 * check URL and parses the single-component JSON reply. When the reply status is 0 it also fetches
 * filelist.xml under the component URL to fill in file details. The resulting ApplicationInfo is
 * stored through HwSelfUpdateUtility, and a Message with what 0 or 1 goes to the Handler unless
 * the static cancel flag is set. That flag is shared by every instance, so a set value silences
 * all later checks until it is cleared.
 */
package com.huawei.android.selfupdate.thread;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.huawei.android.selfupdate.info.AppNewVersionInfo;
import com.huawei.android.selfupdate.pojo.AppTransitionInfo;
import com.huawei.android.selfupdate.pojo.ApplicationInfo;
import com.huawei.android.selfupdate.util.DESEncryptor;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.android.selfupdate.util.MD5Calculator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Description: The thread process of checking new versions
 */
public class CheckNewVersionThread implements Runnable
{
	/**
	 * File name appended after "full/" to the component URL returned by the server.
	 */
	private final String FILELISTNAME = "filelist.xml";
	private Context mContext = null;
	private String packageName = null;
	private Handler mHandler = null;
	// cancel the checking operation by user
	private static boolean cancelCheckFlag = false;

	/**
	 * The package name is used both as the component described in the request and as the package
	 * whose signature and versions are read.
	 */
	public CheckNewVersionThread(Context context, String packageName, Handler handler)
	{
		mContext = context;
		this.packageName = packageName;
		mHandler = handler;
	}

	@Override
	public void run()
	{
		HwSelfUpdateUtility.setPackegename(packageName);

		// 发送json流到服务端
		OutputStream os = convertVersionFilterJsonToStream(mContext, packageName);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		// 获取服务端返回的json
		HwSelfUpdateUtility.LOG_D(getClass(), "send json: \n" + os.toString());
		// The cast holds because convertVersionFilterJsonToStream always returns a
		// ByteArrayOutputStream; on a JSON failure that stream is empty and the POST carries no
		// body. The status is -1 when the request throws before a response arrives.
		int statusCode = sendJsonStreamToServer(mContext, HwSelfUpdateUtility.getCheckUrl(), new ByteArrayEntity(
				((ByteArrayOutputStream) os).toByteArray()), outStream);
		HwSelfUpdateUtility.LOG_D(CheckNewVersionThread.class, "statusCode = " + statusCode);
		try
		{
			HwSelfUpdateUtility.LOG_D(CheckNewVersionThread.class, "receive json: \n" + outStream.toString("UTF-8"));
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}

		// Only 200 counts as success; any other code, including -1 from a network failure, takes
		// the else branch, which clears the stored info and reports what 0.
		if (statusCode == 200)
		{
			// A JSON containing the new version information has been
			// returned from server, and then we try to resolve it
			byte[] byteNewVersionInfo = outStream.toByteArray();
			String newVersionInfo = null;
			try
			{
				newVersionInfo = new String(byteNewVersionInfo, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			// Null unless the reply has status 1, or a "components" array with exactly one entry.
			ApplicationInfo applicationInfo = buildNewVersionInfoXML(newVersionInfo);

			Message msg = new Message();
			if (applicationInfo != null)
			{
				HwSelfUpdateUtility.LOG_D(getClass(), "sendJsonStreamToServer: applicationInfo.STATUS:"
						+ applicationInfo.STATUS + ";");
				// 获取filelist.xml
				String urlPath = applicationInfo.URL + "full/" + FILELISTNAME;

				// Only this status leads to the filelist fetch; e.g. a URL of "base/" gives the
				// path "base/full/filelist.xml".
				if (applicationInfo.STATUS == 0)
				{
					// Get some componentional information from filelist.xml
					// return flied settings in the Filelist.xml in to
					// applicationInfo
					ApplicationInfo tempInfofromfilelist = getFileListXMLFromServer(mContext, urlPath, applicationInfo);
					// getFileListXMLFromServer returns null only when the GET does not return 200,
					// which is reported as what 0.
					if (null == tempInfofromfilelist)
					{
						msg.what = 0;
					}
					else
					{
						applicationInfo = tempInfofromfilelist;

						HwSelfUpdateUtility.LOG_D(getClass(), "getFileListXMLFromServer: applicationInfo.STATUS:"
								+ applicationInfo.STATUS + ";");
						// The download path shares the "full/" folder with filelist.xml, with the
						// spath value read from that file appended.
						applicationInfo.DOWNLOADURL = applicationInfo.URL + "full/" + applicationInfo.SPATH;
						// Only display fields go into msg.obj; the full ApplicationInfo is
						// reachable through the stored global copy set below.
						AppNewVersionInfo appNewVersionInfo = getAppNewVersionInfo(applicationInfo);
						msg.what = 1;
						msg.obj = appNewVersionInfo;
					}
				}
				else
				{
					// msg.obj stays null here, so a receiver given what 1 must cope with a null
					// obj; the status itself is kept in the stored ApplicationInfo.
					msg.what = 1;
					HwSelfUpdateUtility.LOG_D(getClass(), "DK->applicationInfo is NULL;");
				}
			}
			else
			{
				msg.what = 0;
			}

			// 将job Info信息写入全局变量
			HwSelfUpdateUtility.setApplicationInfo(null);
			// The result is stored even when the check was cancelled, and it is null when the
			// reply could not be parsed.
			HwSelfUpdateUtility.setApplicationInfo(applicationInfo);

			// The flag is checked only after all network work is done, so a cancel suppresses the
			// message but not the requests.
			if (!isCancelCheckFlag())
			{
				mHandler.sendMessage(msg);
			}
		}
		else
		{
			HwSelfUpdateUtility.setApplicationInfo(null);
			Message msg = new Message();
			msg.what = 0;
			if (!isCancelCheckFlag())
			{
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * NAME, VERSION_NAME and VERSION_CODE hold filelist.xml values where that file supplied them,
	 * since buildFileListXML overwrites the fields read from the JSON reply.
	 */
	private AppNewVersionInfo getAppNewVersionInfo(ApplicationInfo applicationInfo)
	{
		AppNewVersionInfo appNewVersionInfo = new AppNewVersionInfo();
		appNewVersionInfo.NAME = applicationInfo.NAME;
		appNewVersionInfo.VERSION_NAME = applicationInfo.VERSION_NAME;
		appNewVersionInfo.BYTESIZE = applicationInfo.BYTESIZE;
		appNewVersionInfo.CREATETIME = applicationInfo.CREATETIME;
		appNewVersionInfo.DESCRIPTION = applicationInfo.DESCRIPTION;
		appNewVersionInfo.VERSION_CODE = applicationInfo.VERSION_CODE;
		return appNewVersionInfo;
	}

	/**
	 * Function: Send request with JSON content to server
	 * 
	 * @return the HTTP status code, or -1 on failure
	 */
	private int sendJsonStreamToServer(Context context, String serverUrl, ByteArrayEntity inputByteArrayEntity,
			OutputStream os)
	{
		// A new client is created per call, so no connection is reused between the check and the
		// filelist fetch.
		HttpClient mHttpConnection = new DefaultHttpClient();
		int statusCode = -1;

		// create HttpPost object directly
		HttpPost httpPost = new HttpPost(serverUrl);
		HwSelfUpdateUtility.setHttpProxy(httpPost, mHttpConnection, context);

		// get inputByteArrayEntity content;
		if (inputByteArrayEntity != null)
		{
			// A non-chunked entity makes the request carry a Content-Length header.
			inputByteArrayEntity.setChunked(false);
			HwSelfUpdateUtility.LOG_D(CheckNewVersionThread.class, "inputByteArrayEntity is not null");
			inputByteArrayEntity.setContentType("application/json");
			httpPost.setEntity(inputByteArrayEntity);
		}

		HttpParams params = httpPost.getParams();
		// Both timeouts are in milliseconds, so connecting and each read wait at most 20 seconds.
		params.setIntParameter("http.socket.timeout", 20000);
		params.setIntParameter("http.connection.timeout", 20000);

		HttpProtocolParams.setUserAgent(params, HwSelfUpdateUtility.getUserAgent());

		try
		{
			// Get response from server
			HttpResponse httpResponse = mHttpConnection.execute(httpPost);
			// The status is recorded before the body is copied, so a failure while copying still
			// returns the real code with whatever part of the body was written.
			statusCode = httpResponse.getStatusLine().getStatusCode();
			Log.e("HwOUC","statusCode="+statusCode);

			if (os != null)
			{
				// write the response entity to os
				HttpEntity httpEntity = httpResponse.getEntity();
				// The body is buffered whatever the status, which lets run() log the reply even
				// for error codes.
				httpEntity.writeTo(os);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// Aborting releases the connection after every outcome; any exception from it is
				// ignored.
				httpPost.abort();
			}
			catch (Exception e)
			{
			}
		}

		return statusCode;
	}

	/**
	 * Fetches filelist.xml with GET and parses it into newVersionInfo, which is changed in place
	 * and returned.
	 */
	public ApplicationInfo getFileListXMLFromServer(Context context, String serverPath, ApplicationInfo newVersionInfo)
	{
		ApplicationInfo tempInfo = null;
		InputStream ins = null;
		ByteArrayOutputStream filelistoutstream = new ByteArrayOutputStream();

		HwSelfUpdateUtility.LOG_D(getClass(), serverPath);
		int statusCode = getXMLStreamFormServer(context, serverPath, filelistoutstream);
		try
		{
			HwSelfUpdateUtility.LOG_D(getClass(), "retrieve filelist.xml: \n" + filelistoutstream.toString("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		if (statusCode == 200)
		{
			// Get InputStream from the filelist.xml which contains componential
			// information
			HwSelfUpdateUtility.LOG_D(getClass(), "get file list success");
			byte[] temp = filelistoutstream.toByteArray();

			// skip any bytes before the first '<'
			int i = 0;
			// Skips any bytes before the XML starts; e.g. three leading bytes before '<' give i =
			// 3 and a copy of length temp.length - 3. With no '<' at all the copy is empty.
			while (i < temp.length && temp[i] != '<')
			{
				i++;
			}
			// 重新构建数据
			byte[] inputByteArray = new byte[temp.length - i];
			System.arraycopy(temp, i, inputByteArray, 0, temp.length - i);
			ins = new ByteArrayInputStream(inputByteArray);
			tempInfo = buildFileListXML(ins, newVersionInfo);
		}
		return tempInfo;
	}

	/**
	 * Returns the same object it was given, filled in place; a parse error stops reading but still
	 * returns the fields set so far. Tag names match case-insensitively, and a repeated tag
	 * overwrites the earlier value, so with several entries the last one wins.
	 */
	public ApplicationInfo buildFileListXML(InputStream inputStream, ApplicationInfo newVersionInfo)
	{

		if (newVersionInfo == null)
		{
			return null;
		}
		XmlPullParser parser;
		try
		{
			parser = XmlPullParserFactory.newInstance().newPullParser();

			parser.setInput(inputStream, "UTF-8"); // 为Pull解释器设置要解析的XML数据
			int eventType = parser.getEventType();// 设置事件的初始状态
			while (eventType != XmlPullParser.END_DOCUMENT) // 判断事件是否为文档的结束位置
			{
				// getName is null for non-tag events, and equalsIgnoreCase with a null argument
				// returns false, so such events match no branch.
				String name = parser.getName();// 获取解析器的当前名称
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					if ("name".equalsIgnoreCase(name)) // 判断名称是否为name
					{
						// nextText leaves the parser on the closing tag, so the next() at the end
						// of the loop moves past that element.
						newVersionInfo.NAME = parser.nextText();
					}
					else if ("file".equalsIgnoreCase(name))
					{

					}
					else if ("spath".equalsIgnoreCase(name))
					{
						newVersionInfo.SPATH = parser.nextText();
					}
					else if ("dpath".equalsIgnoreCase(name))
					{
						newVersionInfo.DPATH = parser.nextText();
					}
					else if ("md5".equalsIgnoreCase(name))
					{
						newVersionInfo.MD5 = parser.nextText();
					}
					else if ("newmd5".equalsIgnoreCase(name))
					{
						newVersionInfo.NEWMD5 = parser.nextText();
					}
					else if ("newsize".equalsIgnoreCase(name))
					{
						// A non-numeric value throws NumberFormatException, caught below, which
						// ends the parse with earlier fields kept.
						newVersionInfo.NEWBYTESIZE = Long.parseLong(parser.nextText());
					}
					else if ("size".equalsIgnoreCase(name))
					{
						newVersionInfo.BYTESIZE = Long.parseLong(parser.nextText());
					}

					else if ("packageName".equalsIgnoreCase(name))
					{
						newVersionInfo.PACKAGENAME = parser.nextText();
					}
					else if ("versionName".equalsIgnoreCase(name))
					{
						newVersionInfo.VERSION_NAME = parser.nextText();
					}
					else if ("versionCode".equalsIgnoreCase(name))
					{
						newVersionInfo.VERSION_CODE = parser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					if ("files".equalsIgnoreCase(name))
					{
						HwSelfUpdateUtility.LOG_D(getClass(), "newVersionInfo.DPATH=" + newVersionInfo.DPATH);

					}
					break;
				}
				eventType = parser.next(); // 进入下一个元素并触发相应事件
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return newVersionInfo;
	}

	/**
	 * Description: Send request to the server
	 * 
	 */
	private int getXMLStreamFormServer(Context context, String serverUrl, OutputStream os)
	{
		// Works like sendJsonStreamToServer but issues a GET with no body, with the same proxy
		// setup, timeouts, user agent and -1 on failure.
		HttpClient mHttpConnection = new DefaultHttpClient();

		int statusCode = -1;
		HttpGet httpGet = new HttpGet(serverUrl);

		HwSelfUpdateUtility.setHttpProxy(httpGet, mHttpConnection, context);

		HttpParams params = httpGet.getParams();
		params.setIntParameter("http.socket.timeout", 20000);
		params.setIntParameter("http.connection.timeout", 20000);
		
		HttpProtocolParams.setUserAgent(params, HwSelfUpdateUtility.getUserAgent());

		try
		{
			HttpResponse httpResponse = mHttpConnection.execute(httpGet);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			if (os != null)
			{
				HttpEntity httpEntity = httpResponse.getEntity();
				httpEntity.writeTo(os);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				httpGet.abort();
			}
			catch (Exception e)
			{
			}
		}
		return statusCode;
	}

	/**
	 * Status 1 yields an object carrying only STATUS. Any other status needs a "components" array
	 * of exactly one entry, otherwise null is returned. Missing keys leave their fields at
	 * defaults.
	 */
	private ApplicationInfo buildNewVersionInfoXML(String jsonStr)
	{
		ApplicationInfo tempJobInfo = null;
		JSONObject object;
		int status;
		String name = null;
		String version = null;
		String versionID = null;
		String description = null;
		String filePath = null;
		String releaseDate = null;
		String fileSize = null;
		String componentID = null;
		try
		{
			object = new JSONObject(jsonStr);
			// A missing or non-integer "status" throws and makes the method return null.
			status = Integer.parseInt(object.getString("status"));
			HwSelfUpdateUtility.LOG_D(CheckNewVersionThread.class, "check new version status= " + status);

			if (status == 1)
			{
				tempJobInfo = new ApplicationInfo();
				tempJobInfo.STATUS = status;
			}
			else
			{
				if (object.has("components"))
				{
					JSONArray componentsJO = object.getJSONArray("components");
					int componetsLength = componentsJO.length();
					if (componetsLength == 1)
					{
						JSONObject componentJO = componentsJO.getJSONObject(0);
						tempJobInfo = new ApplicationInfo();
						tempJobInfo.STATUS = status;
						if (componentJO.has("name"))
						{
							name = componentJO.getString("name");
							tempJobInfo.NAME = name;
						}
						if (componentJO.has("version"))
						{
							version = componentJO.getString("version");
							tempJobInfo.VERSION = version;
						}
						if (componentJO.has("versionID"))
						{
							versionID = componentJO.getString("versionID");
							tempJobInfo.VERSION_ID = versionID;
						}
						if (componentJO.has("description"))
						{
							description = componentJO.getString("description");
							tempJobInfo.DESCRIPTION = description;
						}
						if (componentJO.has("url"))
						{
							filePath = componentJO.getString("url");
							tempJobInfo.URL = filePath;
						}
						if (componentJO.has("createTime"))
						{
							releaseDate = componentJO.getString("createTime");
							tempJobInfo.CREATETIME = releaseDate;
						}
						if (componentJO.has("size"))
						{
							fileSize = componentJO.getString("size");
							tempJobInfo.FILESIZE = fileSize;
						}
						if (componentJO.has("componentID"))
						{
							componentID = componentJO.getString("componentID");
							// A non-numeric componentID throws after tempJobInfo was created, so
							// the partly filled object is still returned.
							tempJobInfo.componentID = Integer.parseInt(componentID);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tempJobInfo;
	}

	// 数据过滤服务
	private AppTransitionInfo buildVersionFilterXML(Context context, String packageName)
	{
		// Collects the device facts and package details that convertVersionFilterJsonToStream
		// turns into the request body.
		AppTransitionInfo versionFilter = new AppTransitionInfo();

		versionFilter.FINGERPRINT = getFingerprint();

		versionFilter.DEVICE_NAME = getDeviceName();

		versionFilter.FIRMWARE_VERSION = getFirmwareVersion();

		versionFilter.IMEI = getIMEI(context);

		versionFilter.IMSI = getIMSI(context);

		versionFilter.LANGUAGE = getLanguage(context);

		versionFilter.OS = getOs();

		// CUST VERSION Information
		versionFilter.CUSTOM_C_VERSION = getCversion();

		versionFilter.CUSTOM_D_VERSION = getDversion();
		// Add component information to versionFilter
		versionFilter = getComponent(context, packageName, versionFilter);
		if (HwSelfUpdateUtility.isSoFileExist(context))
		{
			// The same isSoFileExist check at the JSON step decides whether this value is sent at
			// all.
			versionFilter.HOTA_VERSION = "1.1.3";
		}
		return versionFilter;
	}

	/**
	 * Builds {"components":[{PackageName, PackageVersionCode, PackageVersionName, sign}],
	 * "rules":{device facts}} as UTF-8 bytes. JSONObject.put with a null value stores no key, so
	 * an unavailable IMSI or unreadable package field is left out of the body.
	 */
	private OutputStream convertVersionFilterJsonToStream(Context context, String packageName)
	{

		HwSelfUpdateUtility.LOG_D(CheckNewVersionThread.class, "convertVersionFilterJsonToStream JSON begin");
		OutputStream outStream = new ByteArrayOutputStream();

		AppTransitionInfo versionFilter = buildVersionFilterXML(context, packageName);
		JSONObject rules = new JSONObject();
		JSONObject rulesvalues = new JSONObject();
		try
		{

			rulesvalues.put("FingerPrint", versionFilter.FINGERPRINT);
			rulesvalues.put("DeviceName", versionFilter.DEVICE_NAME);
			rulesvalues.put("FirmWare", versionFilter.FIRMWARE_VERSION);
			rulesvalues.put("IMEI", versionFilter.IMEI);
			rulesvalues.put("IMSI", versionFilter.IMSI);
			rulesvalues.put("Language", versionFilter.LANGUAGE);
			rulesvalues.put("OS", versionFilter.OS);
			// Information of CUSTOM VERSION
			rulesvalues.put("C_version", versionFilter.CUSTOM_C_VERSION);
			rulesvalues.put("D_version", versionFilter.CUSTOM_D_VERSION);
			if (HwSelfUpdateUtility.isSoFileExist(context))
			{
				rulesvalues.put("HotaVersion", versionFilter.HOTA_VERSION);
			}

			JSONArray componentsArray = new JSONArray();
			JSONObject componentvalues = new JSONObject();

			componentvalues.put("PackageName", versionFilter.PACKAGE_NAME);
			componentvalues.put("PackageVersionCode", versionFilter.PACKAGE_VERSION_CODE);
			componentvalues.put("PackageVersionName", versionFilter.PACKAGE_VERSION_NAME);
			componentvalues.put("sign", versionFilter.SIGNATRUE);

			componentsArray.put(componentvalues);

			rules.put("components", componentsArray);
			rules.putOpt("rules", rulesvalues);
			HwSelfUpdateUtility.LOG_D(CheckNewVersionThread.class, "JSON, rules=" + rules.toString());
			// Any JSON or encoding error is only logged, leaving the returned stream empty.
			byte[] rulesArrayBytes = rules.toString().getBytes("UTF-8");
			try
			{
				outStream.write(rulesArrayBytes);
				outStream.flush();
			}
			catch (IOException e)
			{
			}

		}
		catch (JSONException e3)
		{
			HwSelfUpdateUtility.LOG_D(CheckNewVersionThread.class, "convertVersionFilterJsonToStream, JSONException");

		}

		catch (Exception e4)
		{
			HwSelfUpdateUtility.LOG_D(CheckNewVersionThread.class, "convertVersionFilterJsonToStream, Exception");
		}

		return outStream;
	}

	// for <fingerPrint></fingerPrint>
	private String getFingerprint()
	{
		return Build.FINGERPRINT;
	}

	// for <deviceName></deviceName>
	private String getDeviceName()
	{
		return Build.MODEL;
	}

	// for <firmwareVersion></firmwareVersion>
	private String getFirmwareVersion()
	{
		// The cust id wins over the operator id, which wins over the display id; an empty value
		// counts as absent.
		String display = "ro.build.display.id";
		String operator = "ro.build.operator.id";
		String cust = "ro.build.cust.id";
		String display_version = SystemProperties.get(display, "");
		String operator_version = SystemProperties.get(operator, "");
		String cust_version = SystemProperties.get(cust, "");
		if (!"".equals(cust_version))
		{
			HwSelfUpdateUtility.LOG_D(HwSelfUpdateUtility.class, "getFirmwareVersion(),send "+ cust +" = " + cust_version);
			return cust_version;
		} 
		else if(!"".equals(operator_version))
		{
			HwSelfUpdateUtility.LOG_D(HwSelfUpdateUtility.class, "getFirmwareVersion(),send "+ operator +" = " + operator_version);
			return operator_version;
		}
		else
		{
			
			HwSelfUpdateUtility.LOG_D(HwSelfUpdateUtility.class, "getFirmwareVersion(),send "+ display +" = " + display_version);
			return display_version;

		}
	}

	private String getIMEI(Context context)
	{
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTelephonyManager.getDeviceId();
		// Only the DESEncryptor output is put into the request, never the raw device id.
		return DESEncryptor.desEncrypt(imei);
	}

	private String getIMSI(Context context)
	{
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = mTelephonyManager.getSubscriberId();
		// At most the first six characters of the IMSI are encrypted and sent; a 15-digit value is
		// cut to 6. Null is returned when no IMSI is available.
		if (null != imsi && imsi.length() >= 6)
		{
			return DESEncryptor.desEncrypt(imsi.substring(0, 6));
		}
		else if (null != imsi && imsi.length() < 6)
		{
			return DESEncryptor.desEncrypt(imsi);
		}
		else
		{
			return null;
		}
	}

	// for <language></language>
	private String getLanguage(Context context)
	{
		Configuration config = context.getResources().getConfiguration();
		String language = config.locale.getLanguage();
		String country = config.locale.getCountry();

		// Language "en" with country "US" gives "en-us"; an empty country gives "en-".
		return (language + '-' + country).toLowerCase();
	}

	// for <OS></OS>
	private String getOs()
	{
		// Release "4.4" gives "Android 4.4".
		return "Android" + " " + Build.VERSION.RELEASE;
	}

	// for get custom C version
	private String getCversion()
	{
		// "C000" is sent when the property is not set.
		return SystemProperties.get("ro.product.CustCVersion", "C000");
	}

	// for get custom D version
	private String getDversion()
	{
		// "D000" is sent when the property is not set.
		return SystemProperties.get("ro.product.CustDVersion", "D000");
	}

	// for get package versionCode
	private String getPackageVersionCode(String package_Name, Context context)
	{
		// Returns null when the package is not installed, so the JSON body then omits
		// PackageVersionCode.
		PackageInfo pi = null;
		PackageManager pm = context.getPackageManager();
		try
		{
			pi = pm.getPackageInfo(package_Name, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			HwSelfUpdateUtility.LOG_D(HwSelfUpdateUtility.class, package_Name + "does not found");
		}
		if (pi != null)
		{
			return String.valueOf(pi.versionCode);
		}
		else
		{
			return null;
		}
	}

	// for get package versionName
	private String getPackageVersionName(String package_Name, Context context)
	{
		PackageInfo pi = null;
		PackageManager pm = context.getPackageManager();
		try
		{
			pi = pm.getPackageInfo(package_Name, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			HwSelfUpdateUtility.LOG_D(HwSelfUpdateUtility.class, package_Name + "does not found");
		}
		if (pi != null)
		{
			// A null versionName becomes the four-character string "null" here.
			return String.valueOf(pi.versionName);
		}
		else
		{
			return null;
		}
	}

	private AppTransitionInfo getComponent(Context context, String packageName, AppTransitionInfo versionFilter)
	{
		try
		{
			// Only the first signature is hashed, as the MD5 of its character form.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			String signStr = pInfo.signatures[0].toCharsString();
			String md5_signStr = MD5Calculator.getMD5Value(signStr);
			HwSelfUpdateUtility.LOG_D(HwSelfUpdateUtility.class, "packageName=" + packageName
					+ ",signatureMD5Value = " + md5_signStr);
			versionFilter.PACKAGE_NAME = packageName;
			versionFilter.PACKAGE_VERSION_CODE = getPackageVersionCode(packageName, context);
			versionFilter.PACKAGE_VERSION_NAME = getPackageVersionName(packageName, context);
			versionFilter.SIGNATRUE = md5_signStr;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			HwSelfUpdateUtility.LOG_D(HwSelfUpdateUtility.class, "packageName=" + packageName
					+ ",exception = NameNotFoundException");
		}
		catch (Exception e)
		{
			HwSelfUpdateUtility.LOG_D(HwSelfUpdateUtility.class, "packageName=" + packageName
					+ ",exception = Exception");
		}

		return versionFilter;
	}

	/**
	 * Static, so one cancel affects every instance of this class.
	 */
	public static boolean isCancelCheckFlag()
	{
		return cancelCheckFlag;
	}

	public static void setCancelCheckFlag(boolean cancelCheckFlag)
	{
		CheckNewVersionThread.cancelCheckFlag = cancelCheckFlag;
	}
}
