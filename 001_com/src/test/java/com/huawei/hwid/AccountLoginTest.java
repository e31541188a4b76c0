/*
 * Drives the account module's log-in screens and the pay app's account SDK calls against the
 * AccountServer started once per class by StandIns.start. Accounts are created over HTTP by
 * register and registerUserId, which other test classes also call. startedByMerchant and
 * assertAnsweredMerchant make a screen act as if another app started it, then check the result it
 * sent back and the encrypted token it carries. The SDK calls answer on other threads into small
 * holders (Result, Login, and the handlers made by complete and userInfo), and waitFor polls those
 * holders while advancing the main looper so that callbacks posted to it also run.
 */
package com.huawei.hwid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;


import com.huawei.android.hwpay.R;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.cloudservice.opensdk.OutReturn;
import com.huawei.cloudservice.opensdk.ResReqHandler;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.util.AccountNameValidator;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.ui.common.login.LoginActivity;
import com.huawei.hwid.ui.common.login.LoginDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

/** Log-in (LoginActivity / LoginDialog) and the account calls of the pay app, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * The package of the app the tests act as; assertAnsweredMerchant derives the token key from
     * this same string.
     */
    private static final String MERCHANT = "com.example.merchant";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        StandIns.start("AccountServer", "setting.hicloud.com", 443);
    }

    /** Another app starts LoginActivity for a result; a wrong password shows the error, the right one returns the account. */
    @Test
    public void loginActivityReturnsTheAccountToItsCaller() throws Exception {
        String name = register("secret1");
        // The screen is built as if an external app started it, so its result goes to that caller.
        LoginActivity login = startedByMerchant(LoginActivity.class, new Intent()).setup().get();

        type(login.findViewById(R.id.user_name), name);
        type(login.findViewById(R.id.user_password), "wrong");
        login.findViewById(R.id.btn_login).performClick();
        EditText user = login.findViewById(R.id.user_name);
        waitFor(() -> user.getError() != null);
        // A wrong password is reported on the user-name field, not on the password field.
        assertEquals(login.getString(R.string.CS_password_incorrect), user.getError().toString());

        type(login.findViewById(R.id.user_password), "secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // The right password finishes the screen with the account as its result.
        assertAnsweredMerchant(login, name);
    }

    /** An account screen that another app (MERCHANT) starts for a result by an explicit Intent: the system starts only an exported one. */
    static <T extends Activity> ActivityController<T> startedByMerchant(Class<T> screen, Intent intent) throws Exception {
        ComponentName component = new ComponentName(RuntimeEnvironment.getApplication(), screen);
        // Only an exported activity can be started by another app, so this assert fails before the
        // screen is built if the manifest does not export it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).exported);
        ActivityController<T> c = Robolectric.buildActivity(screen, intent.setComponent(component));
        // Sets both the calling activity and the calling package, since the screen can learn its
        // caller from either of them.
        shadowOf(c.get()).setCallingActivity(new ComponentName(MERCHANT, MERCHANT + ".Main"));
        shadowOf(c.get()).setCallingPackage(MERCHANT);
        return c;
    }

    /** The screen answered MERCHANT with the account; the merchant decrypts its token with its package name to the kept one. */
    static void assertAnsweredMerchant(Activity screen, String name) throws Exception {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        HwAccount account = shadowOf(screen).getResultIntent().getParcelableExtra("hwaccount");
        assertEquals(name, account.getAccountName());
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the first 16 bytes of the SHA-256 of the package name, which makes an AES-128
        // key; for example the 32-byte digest of MERCHANT gives bytes 0 to 15.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(MERCHANT.getBytes("UTF-8"));
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
        // The token arrives Base64-encoded with the default flags; after decryption it must equal
        // the token LoginStateManager kept, and findFirst().get() fails the test if no account
        // with that name was kept.
        String token = new String(aes.doFinal(Base64.decode(account.getAuthToken(), 0)), "UTF-8");
        HwAccount kept = LoginStateManager.getInstance(screen).getAccounts().stream()
                .filter(a -> name.equals(a.getAccountName())).findFirst().get();
        assertEquals(kept.getAuthToken(), token);
    }

    /** Pay app: getAccountsByType opens the log-in, then ST to AT, user info, token store and log-out. */
    @Test
    public void payAppAccountCalls() throws Exception {
        String name = register("secret2");
        Bundle options = new Bundle();
        // With popLogin set and no account yet, getAccountsByType starts LoginDialog rather than
        // reporting an error.
        options.putBoolean("popLogin", true);
        options.putInt("loginChannel", 20000003);
        Login logged = new Login();
        CloudAccount.getAccountsByType(app, "com.huawei.android.hwpay", options, logged);
        // The started LoginDialog is built by hand, and its form is inside a Dialog, so its views
        // are looked up through ShadowDialog.getLatestDialog.
        LoginDialog dialog = Robolectric.buildActivity(LoginDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        type(ShadowDialog.getLatestDialog().findViewById(R.id.user_name), name);
        type(ShadowDialog.getLatestDialog().findViewById(R.id.user_password), "secret2");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        waitFor(() -> logged.account != null);
        assertNull(logged.error);
        assertTrue(dialog.isFinishing());
        assertEquals(name, logged.account.getAccountInfo().getString("accountName"));
        // The userId is kept so it can be compared with what the user-info request returns.
        String userId = logged.account.getAccountInfo().getString("userId");

        Result<Bundle> at = new Result<>();
        // Exchanges the service token from the log-in for an access token; the answer comes back
        // through complete(at) on another thread.
        CloudAccountManager.changeSTToAT(app, "https://www.huawei.com/auth/account", "oob", "YOUR_CLIENT_ID",
                logged.account.getServiceToken(), new Bundle(), complete(at));
        waitFor(() -> at.value != null);
        assertTrue(OutReturn.isRequestSuccess(at.value));
        String accessToken = OutReturn.getAccessToken(at.value);
        CloudAccountManager.storeAccessToken(app, accessToken);
        // The stored access token must read back unchanged, because logOut is later checked by it
        // becoming null.
        assertEquals(accessToken, CloudAccountManager.getAccessToken(app));

        Result<Bundle> info = new Result<>();
        OpenHwID.userInfoRequest(app, userInfo(info), accessToken);
        waitFor(() -> info.value != null);
        // The user-info answer carries its JSON in the return content, with the same userID and
        // name as the log-in returned.
        JSONObject user = new JSONObject(OutReturn.getRetContent(info.value));
        assertEquals(userId, user.getString("userID"));
        assertEquals(name, user.getString("userName"));
        assertEquals("1", user.getString("userValidStatus"));

        OpenHwID.logOut(app, "YOUR_CLIENT_ID", "hwaccount_access_token", null);
        // After logOut the stored access token is gone and the account is logged out, so the next
        // lookup without popLogin ends in error 12.
        assertNull(CloudAccountManager.getAccessToken(app));
        Login none = new Login();
        CloudAccount.getAccountsByType(app, "com.huawei.android.hwpay", new Bundle(), none);
        assertEquals(12, none.error.getErrorCode());
    }

    /** Cancelling the log-in dialog the SDK opened ends in onError 3002 (the pay app's "cancel"). */
    @Test
    public void cancelledLoginDialogTellsTheSdkCaller() {
        Bundle options = new Bundle();
        options.putBoolean("popLogin", true);
        Login cancelled = new Login();
        CloudAccount.getAccountsByType(app, "com.huawei.android.hwpay", options, cancelled);
        Robolectric.buildActivity(LoginDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().cancel();
        // The cancel is handled on the main looper, so idling it is enough and no waitFor is
        // needed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.account);
        assertEquals(3002, cancelled.error.getErrorCode());
    }

    /** Names: e-mail or phone; the button stays off until name and password are valid; the name error on leaving the field; a logged-in name is refused. */
    @Test
    public void loginRules() throws Exception {
        assertTrue(AccountNameValidator.isValidUserName("a.b@mail.example"));
        assertTrue(AccountNameValidator.isValidUserName("+8613812345678"));
        // "a@b" has no dot in its domain and "12ab" is neither an e-mail address nor all digits,
        // so both are refused.
        assertFalse(AccountNameValidator.isValidUserName("a@b"));
        assertFalse(AccountNameValidator.isValidUserName("12ab"));
        // Built without startedByMerchant because these rules do not depend on a caller.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        EditText user = login.findViewById(R.id.user_name);
        Button button = login.findViewById(R.id.btn_login);
        type(login.findViewById(R.id.user_password), "secret");
        // A password alone does not enable the button while the name is empty.
        assertFalse(button.isEnabled());
        type(user, "not a name");
        user.getOnFocusChangeListener().onFocusChange(user, false);
        assertEquals(login.getString(R.string.CS_login_username_error), user.getError().toString());
        assertFalse(button.isEnabled());
        // Once the name is valid and the password is already filled in, the button turns on.
        type(user, "logged@mail.example");
        assertTrue(button.isEnabled());

        Bundle kept = new Bundle();
        kept.putString("userName", "logged@mail.example");
        LoginStateManager.getInstance(app).addAccount(new HwAccount().fromBundle(kept));
        // The name is now already logged in, so the click is refused at once on the main thread,
        // and the password field is cleared.
        button.performClick();
        assertEquals(login.getString(R.string.CS_username_already_login), user.getError().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.user_password)).getText().toString());
    }

    /** The gateway's refusals: an unknown service token, and NSP_STATUS 6 for an unknown access token. */
    @Test
    public void gatewayRefusesUnknownTokens() {
        Result<Bundle> at = new Result<>();
        CloudAccountManager.changeSTToAT(app, "scope", "oob", "id", "no-such-token", new Bundle(), complete(at));
        Result<Bundle> info = new Result<>();
        OpenHwID.userInfoRequest(app, userInfo(info), "no-such-token");
        // Both requests are started before the wait, so they run side by side and the wait ends
        // only when both have answered.
        waitFor(() -> at.value != null && info.value != null);
        assertFalse(OutReturn.isRequestSuccess(at.value));
        assertEquals(400, OutReturn.getRetResCode(at.value));
        assertFalse(OutReturn.isRequestSuccess(info.value));
        assertEquals("6", OutReturn.getNSPSTATUS(info.value));
    }

    /**
     * A holder that a callback fills on its own thread and that waitFor polls until it is no
     * longer null.
     */
    static class Result<T> {
        T value;
    }

    /** Registers a new e-mail account at the stand-in, as the registration screen sends it (the pay app's tests use it too). */
    public static String register(String password) throws Exception {
        // A random eight-character part keeps each registration unique on the class-wide server.
        return register("u" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example", password);
    }

    static String register(String name, String password) throws Exception {
        registerUserId(name, password);
        return name;
    }

    /** Registers the account at the stand-in; returns its user id (the wallet tests use it). */
    public static String registerUserId(String name, String password) throws Exception {
        String body = "<RegisterReq><userAccount>" + name + "</userAccount><password>"
                + PasswordEncrypter.encrypter(RuntimeEnvironment.getApplication(), password) + "</password></RegisterReq>";
        HttpURLConnection conn = (HttpURLConnection) new URL("https://setting.hicloud.com/AccountServer/IUserInfoMng/register").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        String reply = new String(conn.getInputStream().readAllBytes(), "UTF-8");
        // The reply must carry resultCode="0"; anything else, such as an existing account, fails
        // the test here.
        assertTrue(reply.contains("resultCode=\"0\""));
        // The (?s) flag lets the dots match across line breaks, so the whole reply is replaced by
        // the word characters inside userID.
        return reply.replaceAll("(?s).*<userID>(\\w+)</userID>.*", "$1");
    }

    static void type(EditText field, String text) {
        // setText fires the field's TextWatchers, which is how the log-in button gets enabled or
        // disabled.
        field.setText(text);
    }

    /** Waits for a result of another thread, letting the main looper run (its clock 50 ms a turn); also used by the wallet tests. */
    public static void waitFor(Callable<Boolean> done) {
        // Allows 20 seconds of real time; the timeout AssertionError is an Error, so the catch
        // below does not wrap it again.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // The real sleep gives worker threads time to run; idleFor then moves the main
                // looper's clock forward by the same 50 ms and runs what is due, so a condition
                // that turns true after three turns costs about 150 ms of each clock.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            // Wraps exceptions thrown by the condition, so a broken check fails the test instead
            // of ending the wait silently.
            throw new AssertionError(e);
        }
    }

    /**
     * The handler for the opensdk ResReqHandler type, which changeSTToAT takes.
     */
    private static ResReqHandler complete(Result<Bundle> result) {
        return new ResReqHandler() {
            @Override
            public void onComplete(Bundle bundle) {
                result.value = bundle;
            }
        };
    }

    /** Plays HwAccountUtil's LoginHandler: keeps the account logged in or the error. */
    static class Login implements LoginHandler {
        CloudAccount account;
        ErrorStatus error;

        @Override
        public void onLogin(CloudAccount[] accounts, int index) {
            // Keeps the selected account; onLogout and onFinish are ignored because the tests
            // check only the account or the error.
            account = accounts[index];
        }

        @Override
        public void onLogout(CloudAccount[] accounts, int index) {
        }

        @Override
        public void onFinish(CloudAccount[] accounts) {
        }

        @Override
        public void onError(ErrorStatus status) {
            error = status;
        }
    }

    /**
     * OpenHwID.userInfoRequest takes a different ResReqHandler type, from openapi.out, so it needs
     * its own factory even though it fills the same Result.
     */
    private static com.huawei.hwid.openapi.out.ResReqHandler userInfo(Result<Bundle> result) {
        return new com.huawei.hwid.openapi.out.ResReqHandler() {
            @Override
            public void onComplete(Bundle bundle) {
                result.value = bundle;
            }
        };
    }
}
