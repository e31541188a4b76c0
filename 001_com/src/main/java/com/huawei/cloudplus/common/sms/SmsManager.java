/*
 * Finds the newest inbox message whose body contains all three keywords and returns it as an Sms,
 * or null when none matches. It does this through one shared instance that is created lazily and
 * keeps the Context from its first creation.
 */
package com.huawei.cloudplus.common.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SmsManager {

    private static final String TAG = SmsManager.class.getSimpleName();

    private Context mContext;

    private static SmsManager smsManager;

    private SmsManager(Context context) {
        mContext = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static SmsManager getInstance(Context context) {
        if (smsManager == null) {
            smsManager = new SmsManager(context);
        }
        return smsManager;
    }

    public Sms getVerifySms() {
        Sms sms = null;
        // Sorting by _id descending with limit 1 gives at most one row, so the loop below runs
        // once at most.
        Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://sms/inbox"),
                null, "body like '%支付%' and body like '%验证码%' and body like '%华为%'",
                null, "_id desc limit 1");

        if (cursor.moveToFirst()) {
            do {
                String strbody = cursor.getString(cursor.getColumnIndex("body"));
                long longDate = cursor.getLong(cursor.getColumnIndex("date"));
                int intId = cursor.getInt(cursor.getColumnIndex("_id"));

                sms = new Sms();
                sms.id = intId;
                sms.receiveTime = longDate;
                sms.body = strbody;
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        // Null when no matching message exists.
        return sms;
    }
}
