/*
 * Robolectric tests that drive the app's password screens end to end against the AccountServer
 * process, which is started once for the class. Each test registers a fresh account with the
 * AccountLoginTest helpers, builds the activity with Robolectric, types into its fields, clicks
 * its buttons, and uses waitFor to poll until the server's asynchronous replies have shown up.
 * Multi-screen flows are chained with next(), which builds the following activity from the intent
 * the current screen started for a result; the results are then passed back by hand with
 * receiveResult. Each outcome is checked both on screen and at the server: logsIn sends the app's
 * own log-in request, control reads the code or mail the server recorded for an address, and post
 * submits the web reset form.
 */
package com.huawei.hwid;

import static com.huawei.hwid.AccountLoginTest.type;
import static com.huawei.hwid.AccountLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.huawei.android.hwpay.R;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.AccountLoginTest.Result;
import com.huawei.hwid.api.common.CloudAccountHelper;
import com.huawei.hwid.core.encrypt.PasswordEncryptHelper;
import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.core.helper.handler.RequestHandler;
import com.huawei.hwid.core.model.request.RequestSender;
import com.huawei.hwid.core.model.request.impl.LoginRequest;
import com.huawei.hwid.core.util.HwAccountFactory;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.ui.common.login.CheckLoginedPassword;
import com.huawei.hwid.ui.common.login.LoginActivity;
import com.huawei.hwid.ui.common.login.QuickRegisterConfirmActivity;
import com.huawei.hwid.ui.common.password.FindpwdByHwIdActivity;
import com.huawei.hwid.ui.common.password.FindpwdTypeActivity;
import com.huawei.hwid.ui.common.password.FindpwdbyEmailActivity;
import com.huawei.hwid.ui.common.password.FindpwdbyPhonenumberActivity;
import com.huawei.hwid.ui.common.password.QuickResetPasswordActivity;
import com.huawei.hwid.ui.common.password.ResetPwdByPhoneNumberActivity;
import com.huawei.hwid.ui.common.password.ResetPwdByPhoneNumberVerificationActivity;
import com.huawei.hwid.ui.common.setting.ModifyPasswordActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

/** The password screens (check, forgot, quick reset, change) against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    /**
     * The Robolectric application context. Every screen, request and AccountManager lookup in a
     * test goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This instance is used only for its register helpers, which give each test a new account and
     * return its name.
     */
    private final AccountLoginTest accounts = new AccountLoginTest();

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, not before each test. The screens' requests and the
        // control and post helpers all go to this server.
        StandIns.start("AccountServer", "setting.hicloud.com", 443);
    }

    /** An app has the signed-in password checked: wrong shows the error, right answers onFinish; cancel answers 3002. */
    @Test
    public void checkSignedInPassword() throws Exception {
        String name = accounts.register("secret1");
        Check check = new Check();
        // checkPassword starts CheckLoginedPassword through the application. Robolectric only
        // records that start, so the intent is taken with getNextStartedActivity and built here.
        CloudAccountHelper.checkPassword(app, name, check);
        CheckLoginedPassword screen = Robolectric.buildActivity(CheckLoginedPassword.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The screen shows its form as an AlertDialog, so the fields and buttons are looked up in
        // the dialog and not in the activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.user_password);
        assertEquals(name, ((EditText) dialog.findViewById(R.id.user_name)).getText().toString());
        type(password, "wrong12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rejection comes back from the server asynchronously. Polling until the field shows
        // an error keeps the following asserts from running too early.
        waitFor(() -> password.getError() != null);
        assertEquals(app.getString(R.string.CS_error_login_pwd_message), password.getError().toString());
        // A wrong password must leave the screen open and must not call the handler, so
        // check.result stays null.
        assertFalse(screen.isFinishing());
        assertNull(check.result);

        type(password, "secret1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> check.result != null);
        // On success onFinish gets a bundle whose checkPsdResult is true, and the screen finishes.
        assertTrue(check.result.getBoolean("checkPsdResult"));
        assertTrue(screen.isFinishing());

        // A fresh handler is used, so the first check's result cannot satisfy these asserts.
        Check cancelled = new Check();
        CloudAccountHelper.checkPassword(app, name, cancelled);
        Robolectric.buildActivity(CheckLoginedPassword.class, shadowOf(app).getNextStartedActivity()).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the pending main-thread work so that onError has already been called when the
        // asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cancelled.result);
        // Cancel is reported only through onError, with code 3002; onFinish is never called.
        assertEquals(3002, cancelled.error.getErrorCode());
    }

    /** Started for another app: the right password's success broadcast is addressed to that app, as the cancel is. */
    @Test
    public void checkForAnotherAppAnswersThatApp() throws Exception {
        String name = accounts.register("secret1");
        // The screen is built directly rather than through CloudAccountHelper, so the calling
        // package can be set on the controller's activity before setup() runs onCreate.
        ActivityController<CheckLoginedPassword> controller = Robolectric.buildActivity(CheckLoginedPassword.class,
                new Intent().putExtra("authAccount", name));
        shadowOf(controller.get()).setCallingPackage("com.example.game");
        CheckLoginedPassword screen = controller.setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.user_password), "secret1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The success broadcast is expected to be the last one sent. Its package restricts
        // delivery to the app that started the check.
        Intent success = sent.get(sent.size() - 1);
        assertEquals("com.huawei.cloudserive.checkPsdSuccess", success.getAction());
        assertEquals("com.example.game", success.getPackage());
    }

    /** Started by the account manager's screen: the right password logs in again; the account keeps the new tokens and the screen returns them. */
    @Test
    public void checkFromAccountManagerLogsInAgain() throws Exception {
        String name = accounts.register("secret1");
        Account device = new Account(name, "com.huawei.hwid");
        // The account must already exist in the device AccountManager, because the screen stores
        // its new tokens and cookie on it.
        AccountManager.get(app).addAccountExplicitly(device, "x", null);
        // StartCheckLoginPasswordWay 1 is the account-manager start. authTokenType names the extra
        // token type that must be issued for the account.
        Intent intent = new Intent().putExtra("authAccount", name).putExtra("StartCheckLoginPasswordWay", 1)
                .putExtra("authTokenType", "com.example.merchant");
        CheckLoginedPassword screen = Robolectric.buildActivity(CheckLoginedPassword.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.user_password), "secret1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bundle result = shadowOf(screen).getResultIntent().getBundleExtra("bundle");
        // Three places must agree with the bundle the screen returns. The plain token is stored
        // under cloud, and the requested type holds buildAuthToken of that token. The cookie is
        // stored in the Cookie user data.
        assertEquals(result.getString("token"), AccountManager.get(app).peekAuthToken(device, "cloud"));
        assertEquals(HwAccountFactory.buildAuthToken(result.getString("token"), "com.example.merchant"),
                AccountManager.get(app).peekAuthToken(device, "com.example.merchant"));
        assertEquals(result.getString("cookie"), AccountManager.get(app).getUserData(device, "Cookie"));
        // The log-in state manager must also record the account as logged in after the new log-in.
        assertTrue(LoginStateManager.getInstance(app).isAccountLoggedIn(name));
    }

    /** Forgot password from the log-in screen, by phone: account, number, texted code, new password, back to the log-in. */
    @Test
    public void forgotPasswordByPhone() throws Exception {
        // A random number gives each run a new phone account. For example, nextInt returning 42
        // gives +8613800000042, and the largest possible result is +8613899999998.
        String phone = "+86" + (13800000000L + new Random().nextInt(99999999));
        accounts.register(phone, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ListView list = login.findViewById(R.id.listview_register_reset);
        // Item 0 of the log-in screen's register and reset list opens the forgot-password flow.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        FindpwdByHwIdActivity step1 = next(login, FindpwdByHwIdActivity.class);
        FindpwdTypeActivity type = acceptWayOffered(step1, phone);
        FindpwdbyPhonenumberActivity numbers = next(type, FindpwdbyPhonenumberActivity.class);
        Spinner spinner = numbers.findViewById(R.id.phone_findpwd);
        // The account's numbers arrive from the server. Submit is pressed only once the spinner
        // has an adapter.
        waitFor(() -> spinner.getAdapter() != null);
        numbers.findViewById(R.id.Btn_submit).performClick();
        ResetPwdByPhoneNumberVerificationActivity code = next(numbers, ResetPwdByPhoneNumberVerificationActivity.class);
        assertFalse(code.findViewById(R.id.btn_retrieve).isEnabled());
        // control returns an empty string until the server has sent a code to this number.
        waitFor(() -> !control("sms", phone).isEmpty());
        // The typed code is sure to differ from the real one: 111111 if the real code is 000000,
        // and 000000 otherwise. This way the wrong-code error is checked first.
        type(code.findViewById(R.id.verifycode_edittext), "000000".equals(control("sms", phone)) ? "111111" : "000000");
        code.findViewById(R.id.btn_submit).performClick();
        EditText codeField = code.findViewById(R.id.verifycode_edittext);
        waitFor(() -> codeField.getError() != null);
        assertEquals(app.getString(R.string.CS_incorrect_verificode), codeField.getError().toString());
        // The real code from the server is typed only now, after the error path has been checked.
        type(codeField, control("sms", phone));
        code.findViewById(R.id.btn_submit).performClick();
        ResetPwdByPhoneNumberActivity reset = next(code, ResetPwdByPhoneNumberActivity.class);
        type(reset.findViewById(R.id.user_password), "newpass1");
        reset.findViewById(R.id.Btn_submit).performClick();
        waitFor(reset::isFinishing);

        // The pairs go from the last screen back to step1. Each callee must have finished with
        // RESULT_OK before it is delivered to its caller. That delivery makes the caller finish
        // with RESULT_OK, which the next pair then checks. In the end step1 itself has to be
        // finishing with OK.
        for (Activity[] pair : new Activity[][] {{code, reset}, {numbers, code}, {type, numbers}, {step1, type}}) {
            assertEquals(Activity.RESULT_OK, shadowOf(pair[1]).getResultCode());
            shadowOf(pair[0]).receiveResult(pair[1].getIntent(), Activity.RESULT_OK, null);
        }
        assertTrue(step1.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());
        // The server must refuse the old password and accept the new one.
        assertFalse(logsIn(phone, "secret1"));
        assertTrue(logsIn(phone, "newpass1"));
    }

    /** Forgot password by e-mail: the reset link goes to the security address; following it sets the new password. An unknown account is refused. */
    @Test
    public void forgotPasswordByEmail() throws Exception {
        FindpwdByHwIdActivity step1 = Robolectric.buildActivity(FindpwdByHwIdActivity.class, new Intent()).setup().get();
        EditText user = step1.findViewById(R.id.user_name);
        // This account was never registered, so step 1 must refuse it with the not-exist error and
        // leave submit disabled.
        type(user, "nobody@mail.example");
        step1.findViewById(R.id.reset_pwd_step1_submit).performClick();
        waitFor(() -> user.getError() != null);
        assertEquals(app.getString(R.string.CS_username_not_exist), user.getError().toString());
        assertFalse(step1.findViewById(R.id.reset_pwd_step1_submit).isEnabled());

        String name = accounts.register("secret1");
        // The same step1 screen is reused; acceptWayOffered types the registered name over the
        // unknown one and submits again.
        FindpwdTypeActivity type = acceptWayOffered(step1, name);
        FindpwdbyEmailActivity mail = next(type, FindpwdbyEmailActivity.class);
        Spinner spinner = mail.findViewById(R.id.email_findpwd);
        waitFor(() -> spinner.getAdapter() != null);
        // The registered name is what the spinner preselects as the address the reset mail goes
        // to.
        assertEquals(name, spinner.getSelectedItem());
        mail.findViewById(R.id.Btn_submit).performClick();
        // Waits until the server has recorded a mail to that address; the result dialog is closed
        // only after that.
        waitFor(() -> !control("mail", name).isEmpty());
        dismissResultDialog();
        assertEquals(Activity.RESULT_OK, shadowOf(mail).getResultCode());

        // the user follows the link in the mail and sends the web page's form
        String link = control("mail", name).replaceAll("(?s).*(https://\\S+).*", "$1");
        // A 200 answer means the server took the form and set the new password.
        assertEquals(200, post(link, "password=newpass2"));
        assertFalse(logsIn(name, "secret1"));
        assertTrue(logsIn(name, "newpass2"));
    }

    /** Quick reset after a quick registration: the initial password is replaced, the device account keeps its token; result 33. */
    @Test
    public void quickResetAfterQuickRegistration() throws Exception {
        String name = accounts.register("init123");
        AccountManager am = AccountManager.get(app);
        Account device = new Account(name, "com.huawei.hwid");
        // The device account gets its own token. This shows that the quick reset keeps the token
        // and does not replace it.
        am.addAccountExplicitly(device, "x", null);
        am.setAuthToken(device, "cloud", "token1");
        // the quick-registration confirm screen as QuickRegisterHandler starts it, then its change-password button
        Intent shown = new Intent(app, QuickRegisterConfirmActivity.class)
                .putExtra("huaweiid", name).putExtra("password", "init123").putExtra("ori_phoneNum", "");
        QuickRegisterConfirmActivity confirm = Robolectric.buildActivity(QuickRegisterConfirmActivity.class, shown).setup().get();
        confirm.findViewById(R.id.change_password_btn).performClick();
        QuickResetPasswordActivity reset = next(confirm, QuickResetPasswordActivity.class);
        Button ok = reset.findViewById(R.id.ok_btn);
        type(reset.findViewById(R.id.quick_pswd_et), "mine1");
        // A five-character password leaves OK disabled; the six-character one typed next is
        // accepted.
        assertFalse(ok.isEnabled());
        type(reset.findViewById(R.id.quick_pswd_et), "mine12");
        ok.performClick();
        dismissResultDialog();
        // The quick reset screen reports success with result code 33, not RESULT_OK.
        assertEquals(33, shadowOf(reset).getResultCode());
        // Both encryption helpers are applied, so the device password matches only if the screen
        // stored the new password in that same encrypted form.
        assertEquals(PasswordEncryptHelper.encrypt(PasswordEncrypter.encrypter(app, "mine12")), am.getPassword(device));
        // The stored cloud token must be unchanged after the reset.
        assertEquals("token1", am.peekAuthToken(device, "cloud"));
        assertFalse(logsIn(name, "init123"));
        assertTrue(logsIn(name, "mine12"));
    }

    /** Another app starts change password: a wrong old password is refused by the server; the right one changes it (and the device account's). */
    @Test
    public void changePassword() throws Exception {
        String name = accounts.register("secret1");
        shadowOf(AccountManager.get(app)).addAuthenticator(
                new AuthenticatorDescription("com.huawei.hwid", "com.huawei.hwid", 0, 0, 0, 0));
        Account device = new Account(name, "com.huawei.hwid");
        AccountManager.get(app).addAccountExplicitly(device, "x", null);
        // startedByMerchant builds the screen as if another app had started it.
        ModifyPasswordActivity modify = AccountLoginTest.startedByMerchant(ModifyPasswordActivity.class,
                new Intent().putExtra("authAccount", name)).setup().get();
        EditText old = modify.findViewById(R.id.old_pwd_edit);
        // The new password and its confirmation match and are valid, so only the server's check of
        // the old password can fail.
        fill(modify, "wrong12", "newpass3", "newpass3");
        modify.findViewById(R.id.btn_modify).performClick();
        waitFor(() -> old.getError() != null);
        assertEquals(app.getString(R.string.CS_error_old_pwd_message), old.getError().toString());

        fill(modify, "secret1", "newpass3", "newpass3");
        modify.findViewById(R.id.btn_modify).performClick();
        // The screen finishes only after its result dialog is closed, so the dialog is dismissed
        // before checking isFinishing.
        dismissResultDialog();
        assertTrue(modify.isFinishing());
        // Changing the password must also store its encrypted form on the device account.
        assertEquals(PasswordEncryptHelper.encrypt(PasswordEncrypter.encrypter(app, "newpass3")),
                AccountManager.get(app).getPassword(device));
        assertFalse(logsIn(name, "secret1"));
        assertTrue(logsIn(name, "newpass3"));
    }

    /** The screens' own checks, before anything is sent: new and confirmation differ, new equals old, too short, characters not allowed. */
    @Test
    public void passwordRules() {
        // This account is never registered. Every check below is made on the screen itself, before
        // any request is sent.
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                new Intent().putExtra("authAccount", "a@mail.example")).setup().get();
        Button change = modify.findViewById(R.id.btn_modify);
        EditText newField = modify.findViewById(R.id.new_pwd_edit);
        // A confirmation shorter than the new password keeps the button disabled. One of equal
        // length that differs lets the click through, and the click shows the mismatch error.
        fill(modify, "secret1", "newpass", "newpa");
        assertFalse(change.isEnabled());
        fill(modify, "secret1", "newpass", "newpas5");
        change.performClick();
        assertEquals(app.getString(R.string.CS_input_password_is_different), newField.getError().toString());
        // A new password equal to the old one is refused, and the new field is cleared.
        fill(modify, "secret1", "secret1", "secret1");
        change.performClick();
        assertEquals(app.getString(R.string.CS_new_pwd_invalid), newField.getError().toString());
        assertEquals("", newField.getText().toString());
        // A password with a space never enables the button.
        fill(modify, "secret1", "new pass", "new pass");
        assertFalse(change.isEnabled());

        Intent check = new Intent().putExtra("authAccount", "a@mail.example");
        // The check-password dialog applies the same character rule. A space disables OK and shows
        // the invalid-input error, while six plain characters enable it.
        Robolectric.buildActivity(CheckLoginedPassword.class, check).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.user_password);
        type(password, "abc de");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        assertEquals(app.getString(R.string.CS_password_input_invalid), password.getError().toString());
        type(password, "abcdef");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /** Step 1 with the account name; on the next screen, the way it offers first is taken. */
    private static FindpwdTypeActivity acceptWayOffered(FindpwdByHwIdActivity step1, String name) {
        type(step1.findViewById(R.id.user_name), name);
        step1.findViewById(R.id.reset_pwd_step1_submit).performClick();
        // The type screen is started only after the server has found the account, so next waits
        // for it.
        FindpwdTypeActivity type = next(step1, FindpwdTypeActivity.class);
        type.findViewById(R.id.btn_next).performClick();
        return type;
    }

    /** Closes the dialog that shows a request's result (not the progress dialog). */
    private static void dismissResultDialog() {
        // ProgressDialog is a subclass of AlertDialog, so the second check keeps the request's
        // spinner from matching. Requiring isShowing skips a result dialog that was already
        // dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Lets whatever the screen does when its dialog closes, such as setting a result or
        // finishing, run before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the change-password screen's fields in the order old, new, confirmation.
     */
    private static void fill(Activity modify, String old, String newPassword, String confirm) {
        type(modify.findViewById(R.id.old_pwd_edit), old);
        type(modify.findViewById(R.id.new_pwd_edit), newPassword);
        type(modify.findViewById(R.id.confirm_pwd_edit), confirm);
    }

    /** The screen `from` started for a result, built and shown. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeking waits without using up the start. get then removes it, so a later call sees the
        // next screen started.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // Comparing class names makes a wrong route fail here with a clear message, instead of
        // when the activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in with the app's own log-in request. */
    private boolean logsIn(String name, String password) {
        Result<Boolean> ok = new Result<>();
        // The password is encrypted the same way the screens encrypt it, and the request carries
        // the test app's own package name.
        RequestSender.sendRequest(app, new LoginRequest(app, name, PasswordEncrypter.encrypter(app, password),
                app.getPackageName(), null), name, new RequestHandler(app) {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        ok.value = true;
                    }

                    @Override
                    public void onFail(Bundle bundle) {
                        ok.value = false;
                    }
                });
        // Waits until either callback has run; the result is true only if onSuccess ran.
        waitFor(() -> ok.value != null);
        return ok.value;
    }

    /** What the stand-in last sent to an address: the mail, or the SMS code. */
    private static String control(String what, String to) throws Exception {
        // The address is URL-encoded because a plus sign in a query string would otherwise be read
        // as a space.
        URL url = new URL("https://setting.hicloud.com/control/" + what + "?to=" + java.net.URLEncoder.encode(to, "UTF-8"));
        return new String(url.openStream().readAllBytes(), "UTF-8");
    }

    private static int post(String link, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST carrying the form as
        // its body.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // Returns only the status code; the response body is not read.
        return conn.getResponseCode();
    }

    /** Plays the app's handler of the password check. */
    static class Check implements CloudRequestHandler {
        Bundle result;
        ErrorStatus error;

        @Override
        public void onFinish(Bundle bundle) {
            result = bundle;
        }

        @Override
        public void onError(ErrorStatus status) {
            error = status;
        }
    }
}
