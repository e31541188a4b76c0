/*
 * Holds a single activity reference and exposes static helpers around it for native code and the
 * rest of the app: key/value storage in one preferences file, device identifiers, file paths and
 * asset copying, web views, update and connection dialogs, notifications and crash reporting. init
 * must run first, because nearly every other method dereferences the stored activity without
 * checking it. Work that touches UI is posted with runOnUiThread, while checkUpdate hops to the GL
 * thread before calling native code. Native methods receive the channel, the dialog button codes
 * and the movie-finished event.
 */
package com.im82.famoushero.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.im82.famoushero.R;
import com.im82.famoushero.SplCardAndroid;
import com.im82.famoushero.SplConfig;
import com.im82.famoushero.SplCrashHandler;
import com.im82.famoushero.SplDownloadTask;
import com.im82.famoushero.SplLog;
import com.im82.famoushero.SplNotification;
import com.im82.famoushero.SplSystemManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class SplUserDefault {
	
	
    /**
     * Set only by init; every helper below uses it, so a call made before init, or after
     * init(null), fails with a NullPointerException.
     */
    static SplCardAndroid m_androidInstance = null;
    
	/**
	 * Mirrors the stored user-name preference; it is refreshed whenever that key is read or
	 * written through the two preference helpers below.
	 */
	public static String s_uName = null;
	
	public static String CURRENT_CHANNEL = null;
    
    public static String CURRENT_SUB_CHANNEL = null;
    
    public static int LJ_CLIENT_TYPE = 1;
    
    /**
     * A null context is logged as a warning but still stored, so later calls fail rather than this
     * one.
     */
    public static void init(SplCardAndroid context) {
        if (context == null) {
        	SplLog.warn("context shouldn't be null!"); 
        }
        m_androidInstance = context;
    }
    
    public static int getLengJingClientType() {
    	SplLog.error("my client type" + LJ_CLIENT_TYPE);
    	return LJ_CLIENT_TYPE;
    }
    
    /**
     * Stores the channel on the Java side and also hands it to native code; CURRENT_SUB_CHANNEL is
     * not touched here.
     */
    public static void setChannel(String cha) {
    	CURRENT_CHANNEL = cha;
        
        setVender(cha);
    }
    
    private native static void setVender(String vender);
    
    /**
     * Returns null when the key has never been written. Reading the user-name key also updates
     * s_uName, so the cache follows the stored value even when it was written elsewhere.
     */
    public static String getSPValueForKey(String key) {
    	String value = m_androidInstance.getSharedPreferences(SplConfig.SP_FILE_NAME,
    			Context.MODE_PRIVATE).getString(key, null);
    	
    	if (SplConfig.SPL_USER_NAME_KEY.equals(key)) {
    		s_uName = value;
    	}
    	
    	return value;
    }
    
    /**
     * The cache is updated before the write, so s_uName holds the new value even if the commit
     * below fails.
     */
    public static void setSPValueForKey(String key, String value) {
    	if (SplConfig.SPL_USER_NAME_KEY.equals(key)) {
    		s_uName = value;
    	}
    	
        SharedPreferences sp = m_androidInstance.getSharedPreferences(SplConfig.SP_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();   // 同步方式
    }
    
    static native void showAlertWindowCallBack(int btn);

    private native static void beginCheckUpdate();
    
    public native static void movieFinish();
    
    public static void movieFinishCallback() {
    	movieFinish();
    }
    
    /**
     * Builds a stable identifier from three device values without exposing them directly. Each
     * value is prefixed with an empty string, so a null result becomes the text "null" rather than
     * throwing. The hashes fill a UUID: the ANDROID_ID hash forms the high half, and the device-id
     * hash shifted left 32 bits, OR'd with the SIM serial hash, forms the low half. The UUID text
     * is then URL-encoded; if encoding throws, a warning is logged and null is returned.
     */
    protected static String getDeviceId() {
        final TelephonyManager tm = (TelephonyManager) m_androidInstance.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(m_androidInstance.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        
        String id = null;
        if (uniqueId != null) {
            try {
				id = java.net.URLEncoder.encode(uniqueId, "UTF-8");
			} catch (Exception e) {
				SplLog.warn("Encode error");
			}
        }

        return id;
    }
    
	/**
	 * Returns null when there is no WifiManager or no connection info; otherwise returns whatever
	 * address the platform reports.
	 */
	protected static String getMacAddress() {
        String id = null;
        WifiManager wm = (WifiManager) m_androidInstance.getSystemService(Context.WIFI_SERVICE);

        if (wm != null) {
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            id = info == null ? null : info.getMacAddress();
        }

        return id;
    }
	
    /**
     * Prefers the app-specific external folder with this name; when external storage is
     * unavailable it falls back to the same name under internal storage and creates it. The result
     * always ends with a slash, for example ".../files/maps" becomes ".../files/maps/", so callers
     * can append file names directly.
     */
    protected static String getPath(String nameName) {
        String path = null;
        File externalFolder = m_androidInstance.getExternalFilesDir(nameName);
        if (externalFolder != null) {
            path = externalFolder.getPath();
        } else {
            path = m_androidInstance.getFilesDir().getAbsolutePath() + "/" + nameName;
            File internalFolder = new File(path);
            if (!internalFolder.exists()) {
                internalFolder.mkdirs();
            }
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        return path;
    }
    
    /**
     * Writes a copy of a bundled asset to the given path. The asset name is the text after the
     * last slash, so "/data/x/config.json" copies the asset "config.json".
     */
    protected static void moveFileToCopyPath(String file) {
        File copyFile = new File(file);
        // An existing file is removed first, so the copy always starts from an empty file.
        if (copyFile.exists()) {
            copyFile.delete();
        }
        
        InputStream myInput = null;  
        OutputStream myOutput = null;  
        try {  
        	copyFile.createNewFile();
            String name = file.substring(file.lastIndexOf('/') + 1);
            myInput = m_androidInstance.getAssets().open(name);  
            myOutput = new FileOutputStream(copyFile);  
            // Copies in 4 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[4096];  
            int length;  
            while ((length = myInput.read(buffer)) != -1) {  
                myOutput.write(buffer, 0, length);  
            }  
            myOutput.flush();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                if (myInput != null) {  
                    myInput.close();  
                }  
                if (myOutput != null) {  
                    myOutput.close();  
                }  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }
    
    /**
     * Destroys the adapter, if there is one, before killing the process, because nothing runs
     * after killProcess.
     */
    protected static void closeApp() {
    	m_androidInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_androidInstance.getAdapter() != null) {
                    m_androidInstance.getAdapter().destroy();
                }
                
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
    
    protected static Object createWebView(int x, int y, int width, int height, String content) {
        return m_androidInstance.loadWebViewContent(x, y, width, height, content);
    }
    
    protected static void removeWebView() {
        m_androidInstance.removeWebViewContent();
    }
    
    /**
     * Each of the three update alerts below reports its OK press to native code with its own code:
     * 1 for prepare-update, 2 for download error and 3 for unzip error. None of them can be
     * cancelled, so the OK callback is the only way to close them.
     */
    protected static void alertPrepareUpdate() {
    	m_androidInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String downTitle = m_androidInstance.getString(R.string.need_update);
                String downContent = m_androidInstance.getString(R.string.down_content);

                AlertDialog.Builder dialog = new AlertDialog.Builder(m_androidInstance);
                dialog.setCancelable(false);
                dialog.setTitle(downTitle);
                dialog.setMessage(downContent);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAlertWindowCallBack(1);
                    }
                });
                AlertDialog ad = dialog.create();
                ad.show();
            }
        });
    }
    
    protected static void alertUpdateDownloadError() {
    	m_androidInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String downTitle = m_androidInstance.getString(R.string.down_error);
                String downContent = m_androidInstance.getString(R.string.down_retry);

                AlertDialog.Builder dialog = new AlertDialog.Builder(m_androidInstance);
                dialog.setCancelable(false);
                dialog.setTitle(downTitle);
                dialog.setMessage(downContent);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAlertWindowCallBack(2);
                    }
                });
                AlertDialog ad = dialog.create();
                ad.show();
            }
        });
    }
    
    protected static void alertUpdateUnzipError() {
    	m_androidInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String downTitle = m_androidInstance.getString(R.string.down_error);
                String downContent = m_androidInstance.getString(R.string.zip_error);

                AlertDialog.Builder dialog = new AlertDialog.Builder(m_androidInstance);
                dialog.setCancelable(false);
                dialog.setTitle(downTitle);
                dialog.setMessage(downContent);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showAlertWindowCallBack(3);
                    }
                });
                AlertDialog ad = dialog.create();
                ad.show();
            }
        });
    }

    
    /**
     * On OK, starts a background download of "<packageName>.apk" through SplDownloadTask and
     * closes the dialog; native code is not notified.
     */
    protected static void forceUpdateFromStore() {
        m_androidInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String downTitle = m_androidInstance.getString(R.string.version_old);
                String downContent = m_androidInstance.getString(R.string.version_old_content);

                AlertDialog.Builder dialog = new AlertDialog.Builder(m_androidInstance);
                dialog.setCancelable(false);
                dialog.setTitle(downTitle);
                dialog.setMessage(downContent);
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = m_androidInstance.getApplicationInfo().packageName;
                        String fileName = packageName + ".apk";
                        
                        SplDownloadTask threadTask = new SplDownloadTask(m_androidInstance);
                        threadTask.execute(fileName);
                        
                        dialog.dismiss();
                    }
                });
                AlertDialog ad = dialog.create();
                ad.show();
            }
        });
    }
    
    protected static void keepScreenOn() {
	    m_androidInstance.keepScreenOn();
    }
    
    protected static void keepScreenOff() {
		m_androidInstance.keepScreenOff();
    }
    
    /**
     * Initialises the SDK only when a connection is present. Otherwise it shows a non-cancellable
     * dialog whose retry button calls this method again, which posts a fresh check, so the user
     * stays in this loop until a connection is found.
     */
    protected static void beginInitSDK() {
    	m_androidInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SplSystemManager.isConnectingToInternet(m_androidInstance)) {
                	m_androidInstance.initSDK();
                }
                else {
                    String failTips = m_androidInstance.getString(R.string.no_connect);
                    String retryStr = m_androidInstance.getString(R.string.retry);
                    
                    AlertDialog.Builder dialog = new AlertDialog.Builder(m_androidInstance);
                    dialog.setCancelable(false);
                    dialog.setMessage(failTips);
                    dialog.setPositiveButton(retryStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        	beginInitSDK();
                            
                            dialog.dismiss();
                        }
                    });
                    AlertDialog ad = dialog.create();
                    ad.show();
                    
                }
            }
        });
    }
    

    /**
     * beginCheckUpdate is native, so it is run on the GL thread rather than on the caller's
     * thread.
     */
    public static void checkUpdate() {
        m_androidInstance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	beginCheckUpdate();
            }
        });
    }

    /**
     * Passes the delay and the text as intent extras to the notification service, which does the
     * scheduling.
     */
    public static void scheduleLocalNotification(int seconds, String content) {
        Intent intent = new Intent(m_androidInstance, SplNotification.class);
        intent.putExtra("seconds", seconds);
        intent.putExtra("content", content);
        m_androidInstance.startService(intent);
    }

    public static void onNativeCrashed() {
        // Print a Java trace before the native one.
        new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
        
        // limit bug report frequency, no more than once/hour
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH");
        // The stored value is truncated to the hour by the format, but newDate keeps minutes. For
        // example, with hour 10 stored, a crash at 11:30 gives 90 minutes, which integer division
        // turns into 1, so the report is shown. A crash at 10:59 gives 0, so it is not.
        Date newDate = new Date();
        String newDateString = df.format(newDate);
        
        SharedPreferences sp = m_androidInstance.getSharedPreferences(SplConfig.SP_FILE_NAME, Context.MODE_PRIVATE);
        // When no time has been stored yet, this default parses to a past hour, so the first crash
        // always passes the one-hour check.
        String lastDateString = sp.getString(SplConfig.SPL_BUG_TRACE_TIME, "1988070210");
        
        // If parsing fails, diffHours stays 0 and no report is launched for this crash.
        long diffHours = 0;
        try {
            Date lastDate = df.parse(lastDateString);
            diffHours = (newDate.getTime() - lastDate.getTime()) / 3600000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The current hour is saved even when parsing fails, so a corrupt value is replaced
            // and the next crash can be compared normally.
            sp.edit().putString(SplConfig.SPL_BUG_TRACE_TIME, newDateString).commit();
        }
        
        // The report screen opens only when at least one whole hour has passed since the last
        // recorded crash.
        if (diffHours >= 1) {
            m_androidInstance.startActivity(new Intent(m_androidInstance, SplCrashHandler.class));
        }
        
    }
}
