/*
 * Drives LoginActivity under Robolectric against the account server started through StandIns, and
 * checks the operation-log records that server receives. Each test clicks log-in and then polls
 * the server's op-log control endpoint through received until the expected number of records with
 * a unique tag appears. Each record is then split on '|' and its fields are checked by position.
 * The kept upload list in HwIdConfigStore is shared between tests: the first test clears it before
 * it starts, the third fills it in advance, and both wait for it to go back to null after a send.
 */
package com.huawei.hwid;

import static com.huawei.hwid.AccountLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.huawei.android.hwpay.R;
import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.ui.common.login.LoginActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;

/** The operation log: the log-in fills a record, ReportUtil.report sends the kept records (opLog). */
@RunWith(RobolectricTestRunner.class)
public class AccountOpLogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server starts once per class, before any test, because every log-in and every call to
     * received goes to it.
     */
    @BeforeClass
    public static void startServer() {
        StandIns.start("AccountServer", "setting.hicloud.com", 443);
    }

    /** Operation log: a failed and a good log-in each reach the server as a record (action 1, the name, the error code). */
    @Test
    public void logInAttemptsReachTheOpLog() throws Exception {
        // Clears records left by earlier tests, so only this test's two log-ins are sent.
        HwIdConfigStore.getInstance().setUploadLogInfos(null);
        // The random eight-character part makes the name unique for each run, so received(name)
        // matches only this test's records even though the server keeps every record it got.
        String name = "o" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        // Registers the account directly with the server, with the password encrypted the way the
        // app sends it, so the later log-in with "secret" can succeed.
        AccountAppTest.post("IUserInfoMng/register", "<RegisterReq><userAccount>" + name + "</userAccount><password>"
                + PasswordEncrypter.encrypter(app, "secret") + "</password></RegisterReq>");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password goes first, and the test waits for exactly one record before the
        // second click, so the two records arrive in the order failed, then good.
        waitFor(() -> received(name).size() == 1);
        ((EditText) login.findViewById(R.id.user_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> received(name).size() == 2);

        // The -1 limit keeps trailing empty fields, so the good record's empty error code at index
        // 6 stays in the array as "" instead of being dropped.
        String[] failed = received(name).get(0).split("\\|", -1);
        String[] good = received(name).get(1).split("\\|", -1);
        assertEquals("1", failed[1]);
        assertEquals(name, failed[4]);
        assertEquals("70002003", failed[6]);
        assertEquals("", good[6]);
        assertEquals(17, good[5].length());
        // Once the records are sent the kept list is cleared, so waiting for null shows they were
        // dropped after delivery.
        waitFor(() -> HwIdConfigStore.getInstance().getUploadLogInfos() == null);
    }

    /** A log-in on a phone without Wi-Fi still reaches the op log, with the mobile network as its net type. */
    @Test
    public void logInWithoutWifiReachesTheOpLog() throws Exception {
        // Removing the Wi-Fi network info leaves the mobile network as the one the app sees.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        String name = "w" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> received(name).size() == 1);
        // Index 2 of a record holds the net type.
        assertTrue(received(name).get(0).split("\\|", -1)[2].startsWith("2G/3G"));
    }

    /** Records not sent yet go with the next report, the last 10 of them; once the server has them they are dropped. */
    @Test
    public void reportSendsTheLastTenRecords() throws Exception {
        String tag = "k" + UUID.randomUUID().toString().substring(0, 8);
        List<String> kept = new ArrayList<>();
        // Eleven kept records tagged 0 to 10. With the new log-in record there are twelve, and ten
        // reach the server: kept records 2 to 10 (nine of them) and then the new one, so records 0
        // and 1 are left out.
        for (int i = 0; i < 11; i++) {
            kept.add(tag + "-" + i);
        }
        HwIdConfigStore.getInstance().setUploadLogInfos(kept);
        String name = tag + "@mail.example";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // received(tag) also matches the new log-in's record, because the account name starts with
        // the tag.
        waitFor(() -> received(tag).size() == 10);
        List<String> sent = received(tag);
        assertEquals(tag + "-2", sent.get(0));
        assertEquals(tag + "-10", sent.get(8));
        String[] record = sent.get(9).split("\\|", -1);
        assertEquals(name, record[4]);
        // This name was never registered, so the log-in fails and its record carries this error
        // code.
        assertEquals("70001201", record[6]);
        waitFor(() -> HwIdConfigStore.getInstance().getUploadLogInfos() == null);
        assertNull(HwIdConfigStore.getInstance().getUploadLogInfos());
    }

    /** The records the stand-in got that hold the text. */
    private static List<String> received(String text) throws Exception {
        // The endpoint returns every record the server got, one per line, and filtering on the
        // text picks out one test's records.
        String all = new String(new URL("https://setting.hicloud.com/control/opLogs").openStream().readAllBytes(), "UTF-8");
        return Arrays.stream(all.split("\n")).filter(r -> r.contains(text)).collect(Collectors.toList());
    }
}
