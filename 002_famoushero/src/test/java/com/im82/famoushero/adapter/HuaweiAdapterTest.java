/*
 * Drives the channel adapter of a launched game through log-in, payment and the quit dialog.
 * Robolectric records each activity started for a result, and receiveResult answers it as the pay
 * app would, so each step reads the intent that was sent and then replies to it. In the payment
 * test, log-in must come first, because the pay intent's account fields are checked against the id
 * and name that log-in saved.
 */
package com.im82.famoushero.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.im82.famoushero.R;
import com.im82.famoushero.SplCardAndroid;
import com.im82.famoushero.SplConfig;
import com.im82.famoushero.SplLog;
import com.im82.famoushero.common.SplUserDefault;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;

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
        // The account comes back as a Bundle under the extra named bundle, and its userId and
        // userName are expected in the user defaults afterwards.
        shadowOf(game).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("bundle", account));
        assertEquals("90001", SplUserDefault.getSPValueForKey(SplConfig.SPL_USER_ID_KEY));
        assertEquals("player@mail.example", SplUserDefault.getSPValueForKey(SplConfig.SPL_USER_NAME_KEY));

        // The second argument is expected in productDesc and the third in productName, swapped
        // against their order here. The last three numbers follow 90001 in extReserved, giving
        // 90001|3|7|120.
        game.getAdapter().requestPayment("90001", "gem60", "60 gems", "6.00", 3, 7, 120);
        Intent pay = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.huawei.android.hwpay.HuaweiPayActivity", pay.getComponent().getClassName());
        // the committed settings are placeholders: no key, no sign
        assertEquals("YOUR_HUAWEI_USER_ID", pay.getStringExtra("userID"));
        assertNull(pay.getStringExtra("sign"));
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
        // The -1 in the expected line is Activity.RESULT_OK, the code passed to receiveResult
        // above.
        assertTrue(ShadowLog.getLogsForTag(SplLog.TAG).stream()
                .anyMatch(l -> l.msg.equals("pay result -1 returnCode=0 orderID=A1")));
    }

    @Test
    public void payIntentIsSignedWithTheMerchantsKeyFromTheSettings() throws Exception {
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Bundle settings = game.getPackageManager().getActivityInfo(game.getComponentName(), PackageManager.GET_META_DATA).metaData;
        // The meta-data Bundle is changed in place, and the test relies on the adapter reading
        // these values when it builds the next pay intent.
        settings.putString("huawei_user_id", "900086000000000002");
        settings.putString("huawei_application_id", "10086002");
        // The key is stored as Base64 of its encoded form, which is PKCS#8 for a Java RSA private
        // key.
        settings.putString("huawei_private_key", Base64.getEncoder().encodeToString(key.getPrivate().getEncoded()));

        game.getAdapter().requestPayment("90001", "gem60", "60 gems", "6.00", 3, 7, 120);
        Intent pay = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("900086000000000002", pay.getStringExtra("userID"));
        StringBuilder content = new StringBuilder();
        // Rebuilds the signed text. The TreeSet sorts the names as amount, applicationID,
        // productDesc, productName, requestId, userID, and each is written as name=value with &
        // between them.
        for (String field : new TreeSet<>(List.of("userID", "applicationID", "amount", "productName", "productDesc", "requestId"))) {
            content.append(content.length() == 0 ? "" : "&").append(field).append('=').append(pay.getStringExtra(field));
        }
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initVerify(key.getPublic());
        rsa.update(content.toString().getBytes("UTF-8"));
        // This passes only if sign is a SHA256withRSA signature over exactly this UTF-8 text, so
        // any change to the fields, their order or the separator fails here.
        assertTrue(rsa.verify(Base64.getDecoder().decode(pay.getStringExtra("sign"))));
    }

    @Test
    public void quitDialogYesEndsTheGame() {
        assertTrue(game.getAdapter().buildQuitUI());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.quit_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's action is handled through a message on the main looper, so idling the
        // looper runs it before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }
}
