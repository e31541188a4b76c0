/*
 * Turns queryOtherinfo replies into local state. initSystemInfo parses a reply, requires
 * returnCode "0", copies its system info into the InitParams given at construction and, if asked,
 * saves the raw text through FileUtil under its dicVer. dealCreditcardbin checks that the reply's
 * creditcardbin text holds at least one seven-field line and then writes that text unchanged over
 * the given file. Both methods report every failure as false and log parse or I/O errors instead
 * of throwing.
 */
package com.huawei.cloudplus.common.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudplus.common.bean.InitParams;
import com.huawei.cloudplus.common.util.FileUtil;
import com.huawei.cloudplus.common.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Handles the replies of the trade server's queryOtherinfo requests: the system dictionary
 * ("sysinfor") and the card-BIN table ("creditcardbin").
 */
public class DealServierJson {
    private static final String TAG = DealServierJson.class.getSimpleName();

    private Context context;

    private InitParams initParams;

    public DealServierJson(Context context, InitParams initParams) {
        this.context = context;
        this.initParams = initParams;
    }

    /**
     * Puts the system info of a reply (returnCode "0") into initParams and, when save is true,
     * keeps the reply under its dicVer for later starts.
     *
     * @return false for a null, unparsable or unsuccessful reply
     */
    public boolean initSystemInfo(String json, boolean save) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject reply = new JSONObject(json);
            // Any other code rejects the reply before initParams is touched, so earlier values
            // stay in place.
            if (!"0".equals(reply.optString("returnCode"))) {
                return false;
            }
            Util.todealSystemInfo(initParams, reply);
            // Saving comes after initParams is filled and stores json exactly as received.
            if (save) {
                FileUtil.updateSystemInfo(context, reply.optString("dicVer"), json);
            }
            return true;
        } catch (JSONException e) {
            Util.logDetaile(TAG, "initSystemInfo " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes the BIN table of a reply (returnCode "0", field "creditcardbin": the table's lines,
     * "bankName,bankCode,cardName,length,x,prefix,type") to file.
     *
     * @return true when the file was written with at least one line of 7 fields
     */
    public boolean dealCreditcardbin(String json, File file) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject reply = new JSONObject(json);
            String table = reply.optString("creditcardbin");
            // Both checks run before the file is opened, so a rejected reply never overwrites an
            // existing file.
            if (!"0".equals(reply.optString("returnCode")) || !hasBinLine(table)) {
                return false;
            }
            // FileOutputStream truncates the file; the whole table, including lines that are not
            // seven fields long, replaces the old content.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                writer.write(table);
            } finally {
                writer.close();
            }
            return true;
        } catch (JSONException e) {
            Util.logDetaile(TAG, "dealCreditcardbin " + e.getMessage());
        } catch (IOException e) {
            Util.logDetaile(TAG, "dealCreditcardbin " + e.getMessage());
        }
        return false;
    }

    private static boolean hasBinLine(String table) {
        for (String line : table.split("\n")) {
            // trim drops a trailing carriage return, and split drops trailing empty fields:
            // "a,b,c,d,e,f,g" counts, while "a,b,c,d,e,f," yields 6 fields and does not.
            if (line.trim().split(",").length == 7) {
                return true;
            }
        }
        return false;
    }
}
