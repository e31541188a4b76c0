/*
 * Wraps a native library, loaded in the constructor, that builds encrypted request strings and
 * returns endpoint strings for a payment flow. Each public wrapper calls one private native method
 * and turns any Exception from it into an IllegalArgumentException named after the wrapper,
 * dropping the original message. The endpoint getters also log a verbose line through Tools.MLogV,
 * but only after the native call succeeds. The class also holds a caller-set prepare ID and
 * returns a fixed code URL and interface version without native calls.
 */
package com.bralenix.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NativeMethod {
	/**
	 * Public so other classes can read it directly; getCodeUrl returns the same value.
	 */
	public final static String mWCodeUrl = "http://pay.appshop.example/Appstore/getValidCodeAgent";
	private final static String mIntFVer = "1.0";
	private final static String mValidpayPass = null;

	/**
	 * Starts as an empty string rather than null, so getPrepareID returns "" until setPrepareID is
	 * called.
	 */
	private String mPrepareID = "";

	public NativeMethod() {
		try {
			// Every native method declared below is bound to this library, so it has to be loaded
			// before any of them runs; creating an instance is what guarantees that.
			System.loadLibrary("ndktools");
		} catch (Exception e) {
			throw new IllegalArgumentException("load ndktools.so error");
		}

	}

	public String getImsiEncrypt(String Imsi) {
		try {
			// Only Exception is caught, so the caller sees an IllegalArgumentException without the
			// native cause.
			return getDesiEncrypt(Imsi);
		} catch (Exception e) {
			throw new IllegalArgumentException("native getDesiEncrypt error");
		}
	}

	public String getCheckRequestEncrypt(String imsi, String imei,
			String appid, String appchannelid, String deviceType,
			String interfaceVersion, String timeStamp, String sign,
			String prepareID) {
		try {
			// The nine fields go to the native method in the same order as the native signature,
			// so reordering parameters here changes the encrypted output.
			return getCheckEncrypt(imsi, imei, appid, appchannelid, deviceType,
					interfaceVersion, timeStamp, sign, prepareID);
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"native getCheckRequestEncrypt error");
		}

	}

	public String getCodeRequestEncrypt(String phonenum, String tranid,
			int type) {
		// No native call and no encryption: the fields are joined with "+", e.g. ("A", "B", 2)
		// gives "A+B+2".
		return phonenum + "+" + tranid + "+" + type;

	}

	public String getPayRequestEncrypt(String user,String imsi, String imei, String appid,
			String apppackage, String channelid, String tranid,
			String validcode, String password, String price, String timeStamp) {
		try {
			// All eleven fields are forwarded positionally, matching getPayEnctypt's declared
			// order.
			return getPayEnctypt(user,imsi, imei, appid, apppackage, channelid,
					tranid, validcode, password, price, timeStamp);
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"native getPayRequestEncrypt error");
		}
	}
	
	private static String getSHA(String val) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("SHA-1");
		md5.update(val.getBytes());
		byte[] m = md5.digest();
		return byte2hex(m);
	}

	private static String byte2hex(byte[] b) {
		StringBuilder builder = new StringBuilder();
		for (int n = 0; n < b.length; n++) {
			String stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1)
				builder.append("0").append(stmp);
			else
				builder.append(stmp);
		}
		return builder.toString();
	}

	public String getOrderNameSpace() {
		String url;
		try {
			url = getNameSpace();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getOrderNameSpace error");
		}
		// Reached only when the native call returned, because a failure has already thrown above.
		Tools.MLogV(Tools.TAG, "getOrderNameSpace");
		return url;
	}

	public String getOrderMethodName() {
		String url;
		try {
			url = getMethodName();
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"native getOrderMethodName error");
		}
		Tools.MLogV(Tools.TAG, "getOrderMethodName");
		return url;
	}

	public String getOrderRelationUrl() {
		String url;
		try {
			url = getOderRelationUrl();
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"native getOrderRelationUrl error");
		}
		Tools.MLogV(Tools.TAG, "getOrderRelationUrl");
		return url;
	}

	public String getSecuritySDKURL() {
		String url;
		try {
			url = getSecurityUrl();
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"native getSecuritySDKURL error");
		}
		Tools.MLogV(Tools.TAG, "Security init");
		return url;
	}

	public String getAppcheckUrl() {
		String url;
		try {
			url = getPostUrl();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getAppcheckUrl error");
		}
		Tools.MLogV(Tools.TAG, "getAppcheckUrl");
		return url;
	}

	public String getCodeUrl() {
		return mWCodeUrl;
	}

	public String getIntFVer() {
		return mIntFVer;
	}

	/**
	 * Stored as given, including null, which getPrepareID then returns unchanged.
	 */
	public void setPrepareID(String prepareID) {
		mPrepareID = prepareID;
	}

	public String getPrepareID() {
		return mPrepareID;
	}

	/**
	 * Implemented in the library loaded by the constructor; none of these has a Java body.
	 */
	private native String getAesiEncrypt(String Imsi);

	private native String getDesiEncrypt(String Imsi);

	private native String getNameSpace();

	private native String getMethodName();

	private native String getOderRelationUrl();

	private native String getSecurityUrl();

	private native String getPostUrl();

	private native String getCheckEncrypt(String imsi, String imei,
			String appid, String appchannelid, String deviceType,
			String interfaceVersion, String timeStamp, String sign,
			String prepareID);

	private native String getPayEnctypt(String user,String imsi, String imei, String appid,
			String apppackage, String channelid, String tranid,
			String validcode, String password, String price, String timeStamp);
	
	public String getValidpayPass() {
		return mValidpayPass;
	}
}
