/*
 * Stand-in for the pay service of the third-party wallet plugin, the other app of package
 * com.alipay.android.app that the pay app binds (MobileSecurePayer, action
 * com.alipay.android.app.IAlixPay). Not declared by the pay app: a test or launcher that plays the
 * installed plugin binds it in. Pay takes the order string "k=\"v\"&...&sign=\"..\"&sign_type=\"RSA\""
 * and answers "not paid": resultStatus 4000 (order not paid) for a complete order, 4001 (order
 * data wrong) when partner, out_trade_no, total_fee, sign or sign_type is missing; the memo says
 * which. Only an order whose out_trade_no a test's own call pay(outTradeNo) lets the wallet pay is
 * paid: 9000 with result = the order's fields (its sign and sign_type left out), success="true",
 * then sign_type="RSA" and sign = the wallet's SHA1withRSA sign (Base64) of the text before
 * "&sign_type=", with a key pair the wallet makes once (AliPay reports that text and sign).
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayService extends Service {
    private static final Set<String> payable = ConcurrentHashMap.newKeySet();
    private static KeyPair wallet;

    /** Lets the wallet pay the order of this out_trade_no. */
    public static void pay(String outTradeNo) {
        payable.add(outTradeNo);
    }

    private final IAlixPay.Stub binder = new IAlixPay.Stub() {
        @Override
        public String Pay(String orderInfo) {
            for (String field : new String[] {"partner", "out_trade_no", "total_fee", "sign", "sign_type"}) {
                if (orderInfo == null || !orderInfo.matches("(.*&)?" + field + "=\"[^\"]+\".*")) {
                    return "resultStatus={4001};memo={" + field + " missing};result={}";
                }
            }
            if (!payable.contains(orderInfo.replaceAll("(.*&)?out_trade_no=\"([^\"]+)\".*", "$2"))) {
                return "resultStatus={4000};memo={not paid};result={}";
            }
            String content = orderInfo.replaceAll("&?sign(_type)?=\"[^\"]*\"", "") + "&success=\"true\"";
            return "resultStatus={9000};memo={paid};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign(content)
                    + "\"}";
        }

        // Registration is ignored here, so this stub never calls the callback's startActivity and
        // shows no pay screen; the installed plugin keeps the registered callback while Pay runs,
        // so that its pay screen is started in the caller's task.
        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
        }
    };

    private static synchronized String sign(String content) {
        try {
            if (wallet == null) {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(1024);
                wallet = gen.generateKeyPair();
            }
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(wallet.getPrivate());
            s.update(content.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
