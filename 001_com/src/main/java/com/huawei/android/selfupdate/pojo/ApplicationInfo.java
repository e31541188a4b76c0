/*
 * Plain holder kept as the single shared result in HwSelfUpdateUtility; DownloadThread reads
 * DOWNLOADURL, STORAGEPATH, BYTESIZE and MD5 from it, and AppPullChangeLogThread reads
 * DESCRIPTION.
 */
package com.huawei.android.selfupdate.pojo;

/**
 * What the last check learnt of the new version: the check reply (STATUS 0 = a new version,
 * 1 = none; URL is the folder of its files), then the file list (SPATH is the package's path
 * under URL + "full/", MD5 its digest), and where the download goes (DOWNLOADURL, STORAGEPATH).
 */
public class ApplicationInfo
{
	public int STATUS;
	public int componentID;
	/**
	 * DownloadThread uses this size only when the HTTP reply gives no content length.
	 */
	public long BYTESIZE;
	public long NEWBYTESIZE;
	public String URL;
	public String SPATH;
	public String DPATH;
	/**
	 * Compared, ignoring case, with the digest of the downloaded file; if it is null, every
	 * download fails with ERROR_MD5.
	 */
	public String MD5;
	public String NEWMD5;
	public String PACKAGENAME;
	public String VERSION_NAME;
	public String VERSION_CODE;
	public String NAME;
	public String VERSION;
	public String VERSION_ID;
	public String DESCRIPTION;
	public String CREATETIME;
	public String FILESIZE;
	public String DOWNLOADURL;
	public String STORAGEPATH;
}
