package com.huawei.android.hwpay.service;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.huawei.android.hwpay.HuaweiPayActivity;
import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.uiutil.CommonDialog;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

/** P2: a merchant app binds HuaweiPayService, calls pay and starts the pay screen the callback names. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
    private final MerchantApp merchant = new MerchantApp();

    @BeforeClass
    public static void startServers() {
        StandIns.start("UpdateServer", "update-check.example", 80);
        StandIns.start("PayServer", "trade.example", 443);
    }

    /** The user leaves the method list with back and confirms: pay returns 30000. */
    @Test
    public void cancelledPayReturns30000() throws Exception {
        ActivityController<HuaweiPayActivity> c = merchant.pay(MerchantApp.order());
        final HuaweiPayActivity pay = c.get();
        MerchantApp.until(() -> pay.findViewById(R.id.pay_list) != null);
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((CommonDialog) ShadowDialog.getLatestDialog()).getPositive().performClick();
        c.pause().stop().destroy();
        assertEquals("30000", merchant.returnCode());
    }

    /** A value of a type the order does not take (the amount as a number): 30001. */
    @Test
    public void badValueReturns30001() throws Exception {
        Map<String, Object> order = MerchantApp.order();
        order.put("amount", 1.00);
        merchant.pay(order).pause().stop().destroy();
        assertEquals("30001", merchant.returnCode());
    }

    /** The pay screen goes away before the pay ends: 30099. */
    @Test
    public void screenClosedWithoutResultReturns30099() throws Exception {
        merchant.pay(MerchantApp.order()).pause().stop().destroy();
        assertEquals("30099", merchant.returnCode());
    }
}
