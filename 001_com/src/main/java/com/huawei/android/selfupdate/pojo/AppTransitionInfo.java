/*
 * Plain holder of strings with no logic; every value, version codes included, is kept as text.
 * Fields left unset stay null.
 */
package com.huawei.android.selfupdate.pojo;

/**
 * The device and package facts sent with a version check ("rules" and "components" of the
 * request).
 */
public class AppTransitionInfo
{
	public String FINGERPRINT;
	public String DEVICE_NAME;
	public String FIRMWARE_VERSION;
	public String IMEI;
	public String IMSI;
	public String LANGUAGE;
	public String OS;
	public String CUSTOM_C_VERSION;
	public String CUSTOM_D_VERSION;
	public String HOTA_VERSION;
	public String PACKAGE_NAME;
	public String PACKAGE_VERSION_CODE;
	public String PACKAGE_VERSION_NAME;
	public String SIGNATRUE;
}
