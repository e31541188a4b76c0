package com.huawei.android.hwpay;

import static com.huawei.android.hwpay.PayLauncher.await;
import static com.huawei.android.hwpay.PayLauncher.merchant;
import static com.huawei.android.hwpay.PayLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.List;

import com.huawei.cloudplus.common.uiutil.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPayActivityTest {

    private static HuaweiPayActivity methodList() throws Exception {
        HuaweiPayActivity activity = Robolectric.buildActivity(HuaweiPayActivity.class, merchant(true)).setup().get();
        await(() -> activity.findViewById(R.id.pay_list) != null);
        return activity;
    }

    /** P1: a merchant's Intent → merchant check and the parallel checks → the method list; "more" → the rest. */
    @Test
    public void payByIntentShowsTheMethodsTheServerAllows() throws Exception {
        HuaweiPayActivity activity = methodList();
        // the stand-in allows 1,2,3,4,5,12,15; no telecom SIM drops 12 and 15; over four: three and "more"
        assertEquals("[选择支付方式, 60 gems, ￥6.00, 华为钱包, 充值卡, 游戏点卡, 其他支付方式, 华为支付用户协议, 客服电话：4000000000]",
                texts(activity.getWindow().getDecorView()).toString());
        ListView list = activity.findViewById(R.id.pay_list);
        list.performItemClick(null, 3, 3);
        await(() -> true);
        List<String> more = texts(activity.getWindow().getDecorView());
        assertTrue(more.toString(), more.get(0).equals("其他支付方式") && more.contains("银行卡") && more.contains("支付宝"));
    }
}
