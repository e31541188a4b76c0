/*
 * Checks how two pay channels turn an answer into the code their caller gets, with no pay screen
 * and no server. A plugin's result status is handed to AliPay on a plain activity; a server reply
 * is fed to the SMS billing screen's handler. walletAnswer varies the number of offered methods,
 * because whether a cancel ends the pay depends on it.
 */
package com.huawei.cloudplus.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bralenix.iap.TypaySdkActivity;
import com.huawei.cloudplus.biz.alipay.AliPay;
import com.huawei.cloudplus.common.bean.InitParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayChannelRulesTest {

    @Test
    public void walletPluginAnswersGiveTheCallersReturnCode() {
        // with other methods on offer, a failure ends the pay; a cancel or a pending order leaves the list
        assertEquals("-1", walletAnswer("4000", 2));
        // The expected codes are the pay app's returnCode strings, or null when the pay app stays
        // open.
        assertEquals("30005", walletAnswer("6002", 2));
        assertNull(walletAnswer("6001", 2));
        assertNull(walletAnswer("4006", 2));
        assertNull(walletAnswer("8000", 2));
        // the plugin was the only method: a cancel ends the pay as cancelled
        assertEquals("30000", walletAnswer("6001", 1));
    }

    /** The returnCode the caller gets when the plugin answers status, or null when the pay app stays. */
    private static String walletAnswer(String status, int methods) {
        // A plain activity plays the pay screen, so isFinishing and its result Intent show what
        // the handler did.
        Activity pay = Robolectric.buildActivity(Activity.class).setup().get();
        InitParams initParams = new InitParams(pay);
        for (int i = 0; i < methods; i++) {
            // methods 2 fills paytype with 5 and 4, methods 1 with 5 alone.
            initParams.temp.paytype.add(5 - i);
        }
        // The status goes inside braces, as in the plugin's answer string; for 6001 the input is
        // resultStatus={6001};memo={};result={}.
        new AliPay(pay, initParams).sendAliPayResultDate("resultStatus={" + status + "};memo={};result={}");
        return pay.isFinishing() ? shadowOf(pay).getResultIntent().getStringExtra("returnCode") : null;
    }

    @Test
    public void smsBillingServerAnswersGiveTheResultCode() {
        // pay reply Result -> resultCode handed back: 1011 (paid before) shows success but is 1
        String[][] answers = {{"0", "0"}, {"1005", "1015"}, {"1009", "1013"}, {"1011", "1"}, {"1014", "1006"},
                {"1004", "1014"}, {"2000", "1005"}};
        // A fresh screen for each reply, so one reply's result cannot show up in the next.
        for (String[] answer : answers) {
            TypaySdkActivity typay = Robolectric.buildActivity(TypaySdkActivity.class).setup().get();
            // Message 1 carries the JSON reply with Result and orderSn, and message 6 follows
            // before the result Intent is read; the assertion message names the server's Result
            // when it fails.
            typay.handler.handleMessage(typay.handler.obtainMessage(1, "{\"Result\":\"" + answer[0] + "\",\"orderSn\":\"SN1\"}"));
            typay.handler.handleMessage(typay.handler.obtainMessage(6));
            assertEquals(answer[0], Integer.parseInt(answer[1]),
                    shadowOf(typay).getResultIntent().getIntExtra("resultCode", -1));
        }
    }
}
