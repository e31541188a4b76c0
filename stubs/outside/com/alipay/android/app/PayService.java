/*
 * Stand-in for the pay service of the third-party wallet plugin, the other app of package
 * com.alipay.android.app that the pay app binds (MobileSecurePayer, action
 * com.alipay.android.app.IAlixPay). Not declared by the pay app: a test or launcher that plays the
 * installed plugin binds it in. Pay takes the order string "k=\"v\"&...&sign=\"..\"&sign_type=\"RSA\""
 * and answers "not paid": resultStatus 4000 (order not paid) for a complete order, 4001 (order
 * data wrong) when partner, out_trade_no, total_fee, sign or sign_type is missing; the memo says
 * which. No wallet is charged here, so it never answers 9000.
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayService extends Service {
    private final IAlixPay.Stub binder = new IAlixPay.Stub() {
        @Override
        public String Pay(String orderInfo) {
            for (String field : new String[] {"partner", "out_trade_no", "total_fee", "sign", "sign_type"}) {
                if (orderInfo == null || !orderInfo.matches("(.*&)?" + field + "=\"[^\"]+\".*")) {
                    return "resultStatus={4001};memo={" + field + " missing};result={}";
                }
            }
            return "resultStatus={4000};memo={not paid};result={}";
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
