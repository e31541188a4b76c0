/*
 * DownloadThread fills this; each progress message carries a fresh copy, and the success message
 * carries the final object.
 */
package com.huawei.android.selfupdate.info;

/**
 * State of a running download: bytes written so far, total bytes, and the file they go to.
 */
public class AppDownloadInfo
{
	public long CURRENTPROGRESS;
	public long TOTALSIZE;
	public String STORAGEPATH;
}
