/*
 * Stand-in for the card-pay plugin's activity (com.yeepay.huawei.plugin.App, shipped inside the
 * pay app), which YeePayBaseHelper starts for result (request 300) with the signed order. It
 * takes the order and answers "not paid": no card is charged here. An order without requestId,
 * amount or hmac is refused as cancelled (RESULT_CANCELED, no data); otherwise it returns the
 * extras BaseActivity.preYeepay reads: returnCode "1" (failed), errMsg "not paid", the order's
 * customerNumber, requestId, amount and appId, the time (ms), no externalId (no trade), and
 * hmac = MD5 (hex) of the fields "returnCode$customerNumber$requestId$amount$appId$errMsg$time",
 * the content the pay app reports beside it. Only an order whose requestId a test's own call
 * pay(requestId) lets the card pay is paid: returnCode "0", errMsg "success" and a trade number
 * as externalId.
 */
package com.yeepay.huawei.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.security.MessageDigest;

public class App extends Activity {
    private static final java.util.Set<String> payable = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Lets the card pay the order of this requestId. */
    public static void pay(String requestId) {
        payable.add(requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent order = getIntent();
        String requestId = order.getStringExtra("requestId");
        String amount = order.getStringExtra("amount");
        if (requestId == null || amount == null || order.getStringExtra("hmac") == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean paid = payable.contains(requestId);
        String returnCode = paid ? "0" : "1";
        String errMsg = paid ? "success" : "not paid";
        String customerNumber = order.getStringExtra("customerNumber");
        String appId = order.getStringExtra("appId");
        String time = String.valueOf(System.currentTimeMillis());
        String content = returnCode + "$" + customerNumber + "$" + requestId + "$" + amount + "$" + appId + "$"
                + errMsg + "$" + time;
        Intent result = new Intent();
        result.putExtra("returnCode", returnCode);
        result.putExtra("customerNumber", customerNumber);
        result.putExtra("requestId", requestId);
        result.putExtra("amount", amount);
        result.putExtra("appId", appId);
        result.putExtra("errMsg", errMsg);
        result.putExtra("time", time);
        result.putExtra("hmac", md5(content));
        if (paid) {
            result.putExtra("externalId", "Y" + time);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
