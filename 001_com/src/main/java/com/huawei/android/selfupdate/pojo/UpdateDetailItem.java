/*
 * Holds one trimmed, non-empty line, built by AppPullChangeLogThread.
 */
package com.huawei.android.selfupdate.pojo;

/**
 * One entry of the change log of the new version.
 */
public class UpdateDetailItem
{
	public String CONTENT;
}
