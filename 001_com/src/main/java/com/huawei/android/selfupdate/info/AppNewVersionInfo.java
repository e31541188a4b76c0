/*
 * Plain holder with no logic; VERSION_CODE is kept as text like the other server values, BYTESIZE
 * as a number.
 */
package com.huawei.android.selfupdate.info;

/**
 * The newest version the update server offers, as handed to
 * AppCheckNewVersionHandler.handleCheckSuccess (copied from the check reply and the file list).
 */
public class AppNewVersionInfo
{
	public String NAME;
	public String VERSION_NAME;
	public long BYTESIZE;
	public String CREATETIME;
	public String DESCRIPTION;
	public String VERSION_CODE;
}
