/*
 * Stand-in for the carrier-billing activity (com.linktech.PaymentActivity, shipped inside the pay
 * app), which UniPayBaseHelper / MobPayBaseHelper start for result (request 1000) with the charge
 * (softcode, keys, company, softgood, money in fen, softserver = order id, returntype). It takes
 * the charge and answers "not paid": RESULT_OK with the int extra "result" = 1 (not charged; the
 * pay app counts only 0 as paid) and the order id back as "softserver". A charge without
 * softcode, keys or softserver is refused with result 2. Only a charge code that a test's own call
 * bill(softcode) lets the carrier bill is charged: result 0.
 */
package com.linktech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    static final int RESULT_NOT_CHARGED = 1;
    static final int RESULT_BAD_REQUEST = 2;
    private static final java.util.Set<String> billable = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Lets the carrier bill the charges of this charge code (softcode). */
    public static void bill(String softcode) {
        billable.add(softcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle charge = getIntent().getExtras();
        CharSequence order = charge == null ? null : charge.getCharSequence("softserver");
        boolean complete = order != null && charge.getCharSequence("softcode") != null
                && charge.getCharSequence("keys") != null;
        Intent result = new Intent();
        result.putExtra("result", !complete ? RESULT_BAD_REQUEST
                : billable.contains(charge.getCharSequence("softcode").toString()) ? 0 : RESULT_NOT_CHARGED);
        if (order != null) {
            result.putExtra("softserver", order.toString());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
