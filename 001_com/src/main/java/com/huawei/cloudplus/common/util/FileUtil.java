/*
 * Treats one private SharedPreferences store named payInitParams as a key-value file store, and
 * adds storage-size helpers and a copy of the bundled card-BIN asset. All reads and writes go
 * through readFile, readFileLong and the four-argument writeFile, which use -123456789L as a
 * sentinel. A write carrying that value stores a string, and a long read returns it when the key
 * is absent. Built on these are the license answer, a persisted UUID, AES-encrypted card numbers
 * and system info, and timestamps that throttle version and card-BIN queries.
 */
package com.huawei.cloudplus.common.util;

import static com.huawei.cloudplus.common.util.Util.logDetaile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.huawei.cloudplus.common.constant.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil
{
    private final static String TAG = FileUtil.class.getName();

    public static void setYesOrNo(String answer, Context context)
    {
        writeFile(context, "isAcceptAgreement", answer);
    }

    public static String getYesOrNo(Context context)
    {
        return getYesOrNo(context, "YES");
    }

    public static String isAgreeLicense(Context context)
    {
        return getYesOrNo(context, null);
    }

    /**
     * Passing "YES" returns YES without reading storage. Any other value, including null, reads
     * the stored answer and turns a missing or empty one into NO. So getYesOrNo(context) always
     * returns YES, while isAgreeLicense reports what is stored.
     */
    public static String getYesOrNo(Context context, String to_accept_into_webview)
    {
        String agree_license_result;
        if ("YES".equals(to_accept_into_webview))
        {
            agree_license_result = "YES";
        }
        else
        {
            agree_license_result = FileUtil.readFile(context, "isAcceptAgreement");
            if (TextUtils.isEmpty(agree_license_result))
            {
                agree_license_result = "NO";
            }
        }
        return agree_license_result;
    }

    /**
     * A UUID is generated and stored only when none exists, so every later call returns the same
     * value.
     */
    public static String writeUUID(Context context)
    {
        String uuid = FileUtil.readFile(context, "pay_uuid");
        if (TextUtils.isEmpty(uuid))
        {
            uuid = Util.generateUUID();
            FileUtil.writeFile(context, "pay_uuid", uuid);
        }
        return uuid;
    }

    /**
     * The card number is encrypted with the UUID-derived key and stored under paycardkey. If any
     * step throws, the error is logged and the method returns normally.
     */
    public static void writeCardAes(Context mContext, String paycardkey, String cardNumber)
    {
        try
        {
            String key = Util.getUUIDkey(mContext);
            String newContent = Util.getStringEncryptAES(cardNumber, key);
            FileUtil.writeFile(mContext, paycardkey, newContent);
        }
        catch (Exception e)
        {
            logDetaile(TAG, "writeAESFile ERROR!");
        }

    }

    /**
     * Returns null when nothing is stored under the key or when decryption throws.
     */
    public static String getCardAes(Context mContext, String paycardkey)
    {
        String newContent = null;
        String content = FileUtil.readFile(mContext, paycardkey);
        if (Util.isNullorEmpty(content))
        {
            return null;
        }
        try
        {
            String key = Util.getUUIDkey(mContext);
            newContent = Util.getStringDecryptAES(content, key);
        }
        catch (Exception e)
        {
            logDetaile(TAG, "readAESFile ERROR!");
            e.printStackTrace();
        }
        return newContent;
    }

    /**
     * Returns true only when more than 889032704 ms have passed since the stored time. With no
     * stored time the sentinel -123456789 is subtracted, so the interval is now + 123456789 and
     * the check is due.
     */
    public static boolean isToCheckCreditCardBin(Context context)
    {
        boolean result = true;
        long lastValue = readFileLong(context, "query_creditcardbin_time");
        long curValue = System.currentTimeMillis();
        long interTime = curValue - lastValue;
        logDetaile(TAG, new StringBuffer("lastValue ").append(lastValue).append(" query_creditcardbin_time interval ").append(interTime).toString());
        if (interTime <= 889032704)
        {
            result = false;
        }
        return result;
    }

    /**
     * 签约第一步生成UUID
     * @param mContext
     * @return
     */
    public static String getUUID(Context mContext)
    {
        return writeUUID(mContext);
    }

    /**
     * Returns true when no query time is stored, and otherwise only after more than 864000000 ms
     * since it.
     */
    public static boolean isQueryExpored(Context context)
    {
        boolean result = true;
        long lastValue = readFileLong(context, "query_version_time");
        if (lastValue != -123456789L)
        {
            long curValue = System.currentTimeMillis();
            long interTime = curValue - lastValue;
            logDetaile(TAG, "lastValue " + lastValue + " update interval " + interTime);
            if (interTime <= 864000000)
            {
                result = false;
            }
        }
        return result;
    }

    /**
     * The previous stamp is kept under query_version_last_time before the current time is written,
     * so updateQueryDate can restore it. A missing stamp is kept as 0, so restoring it makes the
     * next isQueryExpored return true.
     */
    public static void saveQueryDate(Context context)
    {
        long lastValue = readFileLong(context, "query_version_time");
        if (lastValue == -123456789L)
        {
            lastValue = 0;
        }
        FileUtil.writeFile(context, "query_version_last_time", lastValue);
        FileUtil.writeFile(context, "query_version_time", System.currentTimeMillis());
    }

    /**
     * If saveQueryDate never ran, this reads the sentinel and writes it back. The long overload
     * stores that value as a null string, which removes the key.
     */
    public static void updateQueryDate(Context context)
    {
        long lastValue = readFileLong(context, "query_version_last_time");
        FileUtil.writeFile(context, "query_version_time", lastValue);
    }

    /**
     * The encrypted result is stored under a key equal to the version string, and that version is
     * recorded in dicVer. Nothing is written when the version equals the stored one. An empty
     * version becomes "00000000" only while no version is stored; otherwise the call returns
     * without writing.
     */
    public static void updateSystemInfo(Context context, String data, String result)
    {
        String dicVer = data;
        String lastDicVer = readFile(context, "dicVer");
        if (TextUtils.isEmpty(dicVer))
        {
            if (!TextUtils.isEmpty(lastDicVer))
            {
                return;
            }
            dicVer = "00000000";
        }
        else
        {
            if (dicVer.equals(lastDicVer))
            {
                return;
            }
        }
        String key = Util.getUUIDkey(context);
        writeFile(context, dicVer, Util.getStringEncryptAES(result, key));
        writeFile(context, "dicVer", dicVer);
    }

    /**
     * The current version name from dicVer selects which stored entry is decrypted. Returns null
     * when that entry is empty.
     */
    public static String getSystemInfo(Context context)
    {
        return readAESFile(context, readFile(context, "dicVer"), Util.getUUIDkey(context));
    }

    /**
     * Returns null when the entry is empty or decryption throws.
     */
    public static String readAESFile(Context context, String key, String sdkKey)
    {
        String newContent = null;
        String content = readFile(context, key);
        if (Util.isNullorEmpty(content))
        {
            return null;
        }
        try
        {
            newContent = Util.getStringDecryptSdkAES(sdkKey, content);
        }
        catch (Exception e)
        {
            logDetaile(TAG, "readAESFile ERROR!");
            e.printStackTrace();
        }
        return newContent;
    }

    public static void writeAESFile(Context context, String key, String content, String sdkKey)
    {
        try
        {
            String newContent = Util.getStringEncryptSdkAES(sdkKey, content);
            logDetaile(TAG, "key" + key);
            writeFile(context, key, newContent);
        }
        catch (Exception e)
        {
            logDetaile(TAG, "writeAESFile ERROR!");
        }

    }

    public static void writeFile(Context context, String key, String content)
    {
        writeFile(context, key, content, -123456789L);

    }

    /**
     * Passing the sentinel -123456789L here stores a null string instead of a long, and
     * SharedPreferences treats that as removing the key.
     */
    public static void writeFile(Context context, String key, long value)
    {
        writeFile(context, key, null, value);
    }

    /**
     * commit() writes synchronously, so the calling thread blocks until the store is saved.
     */
    public static void writeFile(Context context, String key, String content, long value)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("payInitParams", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // -123456789L marks a string value
        if (value == -123456789L)
        {
            editor.putString(key, content);
        }
        else
        {
            editor.putLong(key, value);
        }
        logDetaile(TAG, "key  " + key + "  value  " + value);
        editor.commit();

    }

    /**
     * Returns -123456789L when the key is absent, and callers test for that value as "never
     * stored".
     */
    public static long readFileLong(Context context, String key)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("payInitParams", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, -123456789L);
    }

    public static String readFile(Context context, String key)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("payInitParams", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    public static long getTotalSize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        stat.restat(path.getPath());
        // The cast widens the block count before multiplying. Otherwise two ints would overflow,
        // for example 1,000,000 blocks of 4096 bytes is about 4.1e9.
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    public static long getAvailableInternalMemorySize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Copies the bundled asset line by line into afterFile, deleting any existing file first and
     * ending every line, including the last, with the platform separator. Returns true only when
     * the whole copy and flush succeed. On any exception it returns false, and part of the file
     * may already be written. Both streams are closed in finally.
     */
    public static boolean setOriginalCardBin(Context context, File afterFile)
    {
        boolean isCopyed = false;
        BufferedReader br = null;
        OutputStreamWriter osw = null;
        logDetaile(TAG, "setOriginalCardBin");
        try
        {
            br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(Constant.creditcard_bin_assets), "utf-8"));
            if (afterFile.exists())
            {
                afterFile.delete();
            }
            osw = new OutputStreamWriter(new FileOutputStream(afterFile), "UTF-8");
            String line = System.getProperty("line.separator");
            // 逐行复制
            String s = br.readLine();
            while (s != null)
            {
                osw.write(new StringBuilder(String.valueOf(s)).append(line).toString());
                s = br.readLine();
            }
            osw.flush();
            logDetaile(TAG, "setOriginalCardBin afterFile " + afterFile.length());
            isCopyed = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (osw != null)
            {
                try
                {
                    osw.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }
        return isCopyed;
    }
}
