/*
 * Runs the service-based pay through MerchantApp and checks the returnCode of the string pay
 * returns in three endings: the user cancels, an order value has the wrong type, or the screen is
 * destroyed before the pay ends. Each test destroys the screen before it reads the code, and each
 * test instance gets its own MerchantApp.
 */
package com.huawei.android.hwpay;

import static com.huawei.android.hwpay.PayLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import com.huawei.cloudplus.common.uiutil.CommonDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A merchant app binds HuaweiPayService, calls pay and starts the pay screen the callback names. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
    private final MerchantApp merchant = new MerchantApp();

    /** The user leaves the method list with back and confirms: pay returns 30000. */
    @Test
    public void cancelledPayReturns30000() throws Exception {
        ActivityController<HuaweiPayActivity> c = merchant.pay(MerchantApp.order());
        HuaweiPayActivity pay = c.get();
        // The method list appears only after the server answers on another thread, so the test
        // polls for it.
        await(() -> pay.findViewById(R.id.pay_list) != null);
        assertNotNull(pay.findViewById(R.id.pay_list));
        // A back key-down on the method list brings up a confirm dialog; its positive button
        // confirms the cancel.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((CommonDialog) ShadowDialog.getLatestDialog()).getPositive().performClick();
        c.pause().stop().destroy();
        assertEquals("30000", merchant.returnCode());
    }

    /** A value of a type the order does not take (the amount as a number): 30001. */
    @Test
    public void badValueReturns30001() throws Exception {
        Map<String, Object> order = MerchantApp.order();
        // A Double replaces the String amount; all other fields of the signed order stay as they
        // were.
        order.put("amount", 6.00);
        merchant.pay(order).pause().stop().destroy();
        assertEquals("30001", merchant.returnCode());
    }

    /** The pay screen goes away before the pay ends: 30099. */
    @Test
    public void screenClosedWithoutResultReturns30099() throws Exception {
        // The screen is destroyed right after setup, before the method list can appear.
        merchant.pay(MerchantApp.order()).pause().stop().destroy();
        assertEquals("30099", merchant.returnCode());
    }
}
