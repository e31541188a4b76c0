/*
 * Watches the SMS provider for changes and, when the newest matching inbox message is newer than
 * the one seen at registration, extracts a code from it and posts it to the caller's Handler.
 * getSms must be called first, since it records the baseline message and registers the observer.
 * Each change runs the check on a new thread, and a successful check unregisters the observer.
 */
package com.huawei.cloudplus.common.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudplus.common.util.Util;

public class SmsUtil {

    private static final String TAG = SmsUtil.class.getSimpleName();

    private String smsCode;

    private SmsContent mContent;

    private Context mContext;

    private Handler mHandler;

    /**
     * This is the baseline. It is the matching message present before registration, or an Sms with
     * id -1 when none exists, so any later matching message counts as new.
     */
    private Sms smsLast = null; // 短信最后一条;

    public SmsUtil(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    private void initSmsData() {
        smsLast = SmsManager.getInstance(mContext).getVerifySms();
        Util.logDetaile(TAG, "smsLast " + smsLast);
        if (smsLast == null) {
            smsLast = new Sms();
        }

    }

    public void getSms() {
        initSmsData();
        Uri uri = Uri.parse("content://sms");
        if (mContent == null) {
            // The observer's Handler is created on the thread calling getSms, which therefore
            // needs a Looper.
            mContent = new SmsContent(new Handler());
        }
        mContext.getContentResolver().registerContentObserver(uri, true, mContent);
    }

    private boolean isVerifySmsOk(Sms sms) {
        Util.logDetaile(TAG, "sms " + sms + " smsLast " + smsLast);
        // Only messages with an id above the baseline count, and a result equal to "NO" is treated
        // as no code found.
        if (sms != null && sms.id > smsLast.id) {
            smsCode = Util.getPaySms(sms.body);
            Util.logDetaile(TAG, "smsCode " + smsCode);
            if (!"NO".equals(smsCode)) {
                return true;
            }
        }
        return false;
    }

    private void handleVerifySms() {
        Sms sms = SmsManager.getInstance(mContext).getVerifySms();
        if (isVerifySmsOk(sms)) {
            if (mHandler != null && !TextUtils.isEmpty(smsCode)) {
                Message msg = mHandler.obtainMessage(2011);
                msg.obj = smsCode;
                mHandler.sendMessage(msg);
            }
            // Unregistering happens even when the handler is null or the code is empty.
            unregister();
        }
    }

    public void unregister() {
        if (mContext != null && mContent != null) {
            mContext.getContentResolver().unregisterContentObserver(mContent);
            mContent = null;
        }
    }

    class SmsContent extends ContentObserver {

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The provider query runs on a fresh thread for every change notification, not on the
            // observer's Handler thread.
            new Thread() {
                @Override
                public void run() {
                    handleVerifySms();
                }
            }.start();
        }
    }
}
