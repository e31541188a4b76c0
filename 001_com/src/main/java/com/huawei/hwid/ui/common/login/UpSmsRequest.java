/*
 * sendRequest first posts 21, so the presenter registers its receiver. It then sends requestData
 * as one text message whose sent PendingIntent fires ACTION_SENT back to this package.
 * setRequestData must be called before sendRequest, and the receiver's result decides the next
 * step.
 */
package com.huawei.hwid.ui.common.login;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.huawei.hwid.core.util.RequestSource;

/**
 * The up-link SMS of quick registration: the access code, sent from the phone to the account
 * server's SMS number, so the server learns the phone number. Posts 21 to the handler first (the
 * presenter then watches the sending, see QuickRegisterPresenter).
 */
class UpSmsRequest {
    static final String SERVER_NUMBER = "1069000001";

    static final String ACTION_SENT = "com.huawei.hwid.QUICK_REGISTER_SMS_SENT";

    private final Context context;

    private String requestData;

    UpSmsRequest(Context context) {
        this.context = context;
    }

    void setRequestData(String data) {
        requestData = data;
    }

    String getRequestData() {
        return requestData;
    }

    /** simIndex -999: the default SIM; tag names the request in the sent broadcast. */
    void sendRequest(Handler handler, String tag, int simIndex, RequestSource source) {
        handler.sendEmptyMessage(21);
        Intent sent = new Intent(ACTION_SENT).setPackage(context.getPackageName()).putExtra("requestTag", tag);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so only the latest tag is delivered; FLAG_IMMUTABLE stops the sender from
        // filling in more of it.
        PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        SmsManager smsManager = SmsManager.getDefault();
        // Any other index picks that SIM slot's subscription; if the slot has no active
        // subscription, the default SmsManager stays in use.
        if (simIndex != -999) {
            SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex(simIndex);
            if (info != null) {
                smsManager = SmsManager.getSmsManagerForSubscriptionId(info.getSubscriptionId());
            }
        }
        // No delivery intent is given, so only the sent result is reported, not whether the
        // message reached its recipient.
        smsManager.sendTextMessage(SERVER_NUMBER, null, requestData, sentIntent, null);
    }
}
