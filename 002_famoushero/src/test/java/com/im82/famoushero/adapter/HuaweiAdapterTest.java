package com.im82.famoushero.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.im82.famoushero.R;
import com.im82.famoushero.SplCardAndroid;
import com.im82.famoushero.SplConfig;
import com.im82.famoushero.SplLog;
import com.im82.famoushero.common.SplUserDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAdapterTest {
    private final SplCardAndroid game = Robolectric.buildActivity(SplCardAndroid.class).setup().get();

    @Test
    public void logInThenPayThroughThePayApp() {
        // The native game asks the channel to log in.
        game.getAdapter().login();
        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.huawei.android.hwpay", login.getComponent().getPackageName());
        assertEquals("com.huawei.hwid.ui.common.login.LoginActivity", login.getComponent().getClassName());
        // The pay app's log-in screen answers with the account.
        Bundle account = new Bundle();
        account.putString("userId", "90001");
        account.putString("userName", "player@mail.example");
        shadowOf(game).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("bundle", account));
        assertEquals("90001", SplUserDefault.getSPValueForKey(SplConfig.SPL_USER_ID_KEY));
        assertEquals("player@mail.example", SplUserDefault.getSPValueForKey(SplConfig.SPL_USER_NAME_KEY));

        game.getAdapter().requestPayment("90001", "gem60", "60 gems", "6.00", 3, 7, 120);
        Intent pay = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.huawei.android.hwpay.HuaweiPayActivity", pay.getComponent().getClassName());
        assertEquals("6.00", pay.getStringExtra("amount"));
        assertEquals("60 gems", pay.getStringExtra("productName"));
        assertEquals("gem60", pay.getStringExtra("productDesc"));
        assertEquals("90001", pay.getStringExtra("accountId"));
        assertEquals("player@mail.example", pay.getStringExtra("accountName"));
        assertEquals("90001|3|7|120", pay.getStringExtra("extReserved"));
        assertEquals("com.im82.famoushero.titan.HUAWEI", pay.getStringExtra("packageName"));
        // The pay result reaches the pay listener: the log-in listener was cleared.
        shadowOf(game).receiveResult(pay, Activity.RESULT_OK,
                new Intent().putExtra("returnCode", "0").putExtra("orderID", "A1"));
        assertTrue(ShadowLog.getLogsForTag(SplLog.TAG).stream()
                .anyMatch(l -> l.msg.equals("pay result -1 returnCode=0 orderID=A1")));
    }

    @Test
    public void quitDialogYesEndsTheGame() {
        assertTrue(game.getAdapter().buildQuitUI());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.quit_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }
}
