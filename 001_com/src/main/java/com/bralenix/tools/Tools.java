/*
 * Shared helpers: static logging to android.util.Log, a timestamp transaction ID, device
 * identifiers, bitmap decoding, SHA-1 hex digests and network state checks, plus constants for
 * handler event codes, dialog request codes, timeouts and error texts. An instance keeps only the
 * Context and the IMEI and IMSI, which the constructor reads once from TelephonyManager and pads
 * to 15 characters; the getters return those cached values. Every other helper is static and needs
 * no instance.
 */
package com.bralenix.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

/**
 * 工具类
 */
public class Tools {

	public static final String TAG = "GCSDK";
	public static final int SDK_VERSION_MIN = 7;

	public static final int mConnectTestType = 1;
	public static final int mConnectTrueType = 99;
	public static final int mClientType = 2;

	public static final String mSmsFrom = "118030";
	public final static String UNKNOW_ERR = "未知错误";
	public final static String INITERROR = "初始化失败";
	public final static String ORDERRELATIONERROR = "鉴权失败";
	public final static String fileName = "/mnt/sdcard/mytestlog.txt";

	Context mContext;
	private String mImsi = null;
	private String mImei = null;

	// 流转枚举
	public final static int HANDER_EVENT_PRASE_CHECK = 0;
	public final static int HANDER_EVENT_PRASE_ORDER = 1;
	public final static int HANDER_EVENT_GETCODE_ERR = 2;
	public final static int HANDER_EVENT_INIT = 3;
	public final static int HANDER_EVENT_EXIT = 6;
	public final static int HANDER_EVENT_REQUEST = 7;
	public final static int HANDER_EVENT_PRASE_GETCODE = 8;
	/* 修改定时器 */
	public final static int HANDER_EVENT_CHANGE_TIMER = 9;
	public final static int HANDER_EVENT_STOP_TIMER = 10;
	/* 停止计时 */
	public final static int HANDER_EVENT_STOP_TIMER_NOCODE = 11;
	public final static int HANDER_EVENT_UPDATA_CHECK = 12;
	public final static int HANDER_EVENT_UPDATA_STARTREQUEST = 13;
	public final static int HANDER_EVENT_GETSMS_SUCCESS = 14;
	/* 验证码输入结束 */
	public final static int HANDER_EVENT_INPUTCODEEND = 15;
	
	/**
	 * 30000 and 60000 are 30 and 60 seconds when read as milliseconds.
	 */
	public final static int TIMEOUT_30 = 30000;
	public final static int TIMEOUT_60 = 60000;
	//对话框请求码
	public final static int HANDER_EVENT_RQUEST_ORDER = 5;
	public final static int HANDER_EVENT_DIALOG_EXIT = 1001;
	public final static int HANDER_EVENT_DIALOG_NETERR = 1002;
	public final static int HANDER_EVENT_DIALOG_NETERR_NOTEXIT = 1003;

	public static final void MLogE(String MARK, String info) {
		// Null or empty text logs nothing; otherwise the line goes to the file helper with a
		// prefix and CRLF, then to logcat under MARK.
		if (info != null && info.length() > 0) {
			writeFileSdcard(fileName, "error:" + info + "\r\n");
			Log.e(MARK, info);
		}
	}

	public static final void MLogV(String MARK, String info) {
		if (info != null && info.length() > 0) {
			writeFileSdcard(fileName, "V-error:" + info + "\r\n");
			Log.v(MARK, info);
		}
	}

	public Tools(Context context) {
		mContext = context;
		// Device IDs are read at once; if that fails the constructor throws, so no Tools instance
		// exists without them.
		setIms();
	}

	/**
	 * Builds yyyyMMddHHmmss in the device's local time, 14 digits for a four-digit year; two calls
	 * within the same second return the same ID.
	 */
	public String getTransactionID() {
		Calendar c = Calendar.getInstance();
		int nYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January comes back as 0.
		int nMonth = c.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
		int nDay = c.get(Calendar.DAY_OF_MONTH);// 得到天
		int nHour = c.get(Calendar.HOUR_OF_DAY);
		int nMinute = c.get(Calendar.MINUTE);
		int nSecond = c.get(Calendar.SECOND);
		String transactionID = nYear + formatTime2Char(nMonth)
				+ formatTime2Char(nDay) + formatTime2Char(nHour)
				+ formatTime2Char(nMinute) + formatTime2Char(nSecond);
		return transactionID;
	}

	/**
	 * Adds one leading zero to single digits: 7 gives "07", 12 stays "12"; fits the 0-99 values
	 * passed here.
	 */
	private String formatTime2Char(int x) {
		String s = x + "";
		if (s.length() == 1) {
			s = "0" + s;
		}
		return s;
	}

	private void setIms() {
		try {
			TelephonyManager telMgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception here, such as a SecurityException without the phone-state permission,
			// is caught below and rethrown as IllegalArgumentException.
			mImei = formatDeviceString(telMgr.getDeviceId());
			mImsi = formatDeviceString(telMgr.getSubscriberId());
		} catch (Exception e) {
			Log.e(Tools.TAG, e.getMessage());
			throw new IllegalArgumentException("初始化失败");
		}
	}

	/**
	 * Left-pads with zeros to at least 15 characters: null becomes fifteen zeros, "12345" becomes
	 * ten zeros then 12345, and longer strings are unchanged.
	 */
	private String formatDeviceString(String s) {
		if (s == null)
			s = "";
		while (s.length() < 15) {
			s = "0" + s;
		}
		return s;
	}

	public String getImsi() {
		return mImsi;
	}

	public String getImei() {
		return mImei;
	}

	/**
	 * Returns null for null bytes, and BitmapFactory also returns null when the data cannot be
	 * decoded; opts is used only when given.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}

	/**
	 * Hashes val.getBytes() in the platform default charset (UTF-8 on Android) and returns 40
	 * lowercase hex characters; a null val throws NullPointerException.
	 */
	public static String getSHA(String val) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("SHA-1");
		md5.update(val.getBytes());
		byte[] m = md5.digest();
		return byte2hex(m);
	}

	public static String byte2hex(byte[] b) {
		StringBuilder builder = new StringBuilder();
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns a negative byte into 0-255, e.g. -1 gives "ff"; a single
			// digit such as 10 → "a" is padded to "0a".
			String stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1)
				builder.append("0").append(stmp);
			else
				builder.append(stmp);
		}
		return builder.toString();
	}

	public static void writeFileSdcard(String fileName, String message) {
	}

	public static boolean isWifiEnAbled(Context mcontext) {
		WifiManager wifiManager = (WifiManager) mcontext
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			// Starting a scan is a side effect of the call; the result reflects only whether Wi-Fi
			// is switched on, not whether it is connected.
			wifiManager.startScan();
			if (wifiManager.isWifiEnabled()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNetWorkEnAbled(Context mcontext) {
		TelephonyManager telephonyManager = (TelephonyManager) mcontext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// True only while mobile data is actually connected.
		if (telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED) {
			return true;
		}
		return false;
	}
	
	public static int getSDKVersionNumber() {
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK is the API level as a string; a non-numeric value yields 0.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		}
		catch (NumberFormatException e) { 
			sdkVersion = 0;
		}
		return sdkVersion;
	}

}
