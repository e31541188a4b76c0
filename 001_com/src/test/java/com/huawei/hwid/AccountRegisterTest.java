/*
 * Drives the registration screens under Robolectric against the account server: e-mail and phone
 * registration, the code countdown, the terms page, input rules, and quick registration by an
 * up-link SMS. Each screen is followed by taking the started Intent from the application shadow
 * with next and building that activity. Flows started by another app end with clearTopTo, which
 * hands the CLEAR_TOP Intent back to the log-in screen, followed by assertAnsweredMerchant. The
 * server is read and steered through its control endpoints: smsCode reads the texted code, and
 * control posts forced failures and incoming SMS. Each new account is then checked with logIn,
 * which clears local state and signs in through LoginActivity.
 */
package com.huawei.hwid;

import static com.huawei.hwid.AccountLoginTest.assertAnsweredMerchant;
import static com.huawei.hwid.AccountLoginTest.startedByMerchant;
import static com.huawei.hwid.AccountLoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.hwpay.R;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.ui.common.login.LoginActivity;
import com.huawei.hwid.ui.common.login.PrivacyPolicyActivity;
import com.huawei.hwid.ui.common.login.QuickLoginActivity;
import com.huawei.hwid.ui.common.login.QuickRegisterActivity;
import com.huawei.hwid.ui.common.login.QuickRegisterConfirmActivity;
import com.huawei.hwid.ui.common.login.RegisterPhoneNumActivity;
import com.huawei.hwid.ui.common.login.RegisterTypeActivity;
import com.huawei.hwid.ui.common.login.RegisterViaEmailActivity;
import com.huawei.hwid.ui.common.login.RegisterViaPhoneNumVerificationActivity;
import com.huawei.hwid.ui.common.login.RegisterViaPhoneNumberActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StandIns;

/** Registration (by e-mail, by phone number) and the terms screen, against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        StandIns.start("AccountServer", "setting.hicloud.com", 443);
    }

    /** E-mail: the agreement box enables next; the new account is logged in and the emotion registration returns OK; the name then logs in; from another app's log-in screen, that app gets the new account. */
    @Test
    public void registerByEmail() throws Exception {
        // With isEmotionIntroduce set, the finished registration comes back to the type screen
        // carrying emotionRegisterOk.
        Intent start = new Intent().putExtra("isEmotionIntroduce", true);
        ActivityController<RegisterTypeActivity> type = Robolectric.buildActivity(RegisterTypeActivity.class, start).setup();
        Button next = type.get().findViewById(R.id.btn_next);
        // Next stays disabled until the agreement box is checked.
        assertFalse(next.isEnabled());
        ((CheckBox) type.get().findViewById(R.id.agree_policy)).setChecked(true);
        // Telephony is not switched on here, so only one row is listed; phoneToCodeStep switches
        // it on and gets two.
        assertEquals(1, ((ListView) type.get().findViewById(R.id.phone_email_list)).getCount());
        next.performClick();
        RegisterViaEmailActivity email = Robolectric.buildActivity(RegisterViaEmailActivity.class, next(RegisterViaEmailActivity.class)).setup().get();

        String name = "r" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        register(email, name, "secret1");
        // Registration is asynchronous, so the test waits for the screen it starts.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent done = next(RegisterTypeActivity.class);
        assertTrue(done.getBooleanExtra("emotionRegisterOk", false));
        // newIntent delivers done to the existing type screen, which then finishes with RESULT_OK.
        type.newIntent(done);
        assertTrue(type.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(type.get()).getResultCode());
        assertEquals(name, LoginStateManager.getInstance(app).getAccounts().get(0).getAccountName());

        logIn(name, "secret1");

        RegisterViaEmailActivity again = Robolectric.buildActivity(RegisterViaEmailActivity.class, new Intent()).setup().get();
        // Registering the same address again is refused, with the error on the e-mail field.
        register(again, name, "secret2");
        EditText field = again.findViewById(R.id.email_name);
        waitFor(() -> field.getError() != null);
        assertEquals(again.getString(R.string.CS_username_already_exist), field.getError().toString());

        // From another app's log-in screen, the register row leads through the same e-mail screen,
        // and the new account must be handed back to that app.
        ActivityController<LoginActivity> login = startedByMerchant(LoginActivity.class, new Intent()).setup();
        registerRow(login.get()).findViewById(R.id.btn_next).performClick();
        String other = "r" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        register(Robolectric.buildActivity(RegisterViaEmailActivity.class, next(RegisterViaEmailActivity.class)).setup().get(), other, "secret4");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        clearTopTo(login);
        assertAnsweredMerchant(login.get(), other);
    }

    /** Phone: country from the SIM, the code sent to the phone (a wrong one refused), the password, then the log-in screen gets the account and answers the app that started it. */
    @Test
    public void registerByPhone() throws Exception {
        // The national number is "7700" followed by 100000 to 899999, so it is unique per run;
        // with the UK set up it becomes +44 7700….
        VerifyStep step = phoneToCodeStep("7700" + (100000 + (int) (Math.random() * 800000)));
        String number = step.number;
        // If the real code is 000000, 111111 is typed instead, so the typed code is always wrong.
        type(step.activity, R.id.verifycode_edittext, "000000".equals(smsCode(number)) ? "111111" : "000000");
        step.activity.findViewById(R.id.btn_submit).performClick();
        EditText code = step.activity.findViewById(R.id.verifycode_edittext);
        waitFor(() -> code.getError() != null);
        assertEquals(step.activity.getString(R.string.CS_incorrect_verificode), code.getError().toString());

        type(step.activity, R.id.verifycode_edittext, smsCode(number));
        step.activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        RegisterPhoneNumActivity pwd = Robolectric.buildActivity(RegisterPhoneNumActivity.class, next(RegisterPhoneNumActivity.class)).setup().get();
        Button register = pwd.findViewById(R.id.btn_next);
        // Five characters keep register disabled.
        type(pwd, R.id.password, "12345");
        assertFalse(register.isEnabled());
        type(pwd, R.id.password, "secret3");
        register.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The finished registration starts the log-in screen with CLEAR_TOP, and clearTopTo
        // delivers it to the screen that began the flow.
        clearTopTo(step.login);
        assertAnsweredMerchant(step.login.get(), number);

        logIn(number, "secret3");
    }

    /** The resend button counts down 60 s from the sent code (on the device clock), then asks for a new code, which replaces the old one. */
    @Test
    @Config(instrumentedPackages = "com.huawei.hwid.ui.common.login")
    public void codeCountdown() throws Exception {
        VerifyStep step = phoneToCodeStep("7700" + (100000 + (int) (Math.random() * 800000)));
        Button resend = step.activity.findViewById(R.id.btn_retrieve);
        assertFalse(resend.isEnabled());
        assertEquals(step.activity.getString(R.string.CS_count_down, "60"), resend.getText().toString());
        // After 30 s of looper time the button reads 30. After 31 s more, 61 s in all, the
        // countdown has ended and the button is enabled with the retrieve text.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(step.activity.getString(R.string.CS_count_down, "30"), resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(31, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        assertEquals(step.activity.getString(R.string.CS_retrieve), resend.getText().toString());

        String first = smsCode(step.number);
        resend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(resend.isEnabled());
        // The resend replaces the server's code, so the wait ends when the code read back changes,
        // and that new code then passes.
        waitFor(() -> !first.equals(smsCode(step.number)));
        type(step.activity, R.id.verifycode_edittext, smsCode(step.number));
        step.activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(RegisterPhoneNumActivity.class.getName(), next(RegisterPhoneNumActivity.class).getComponent().getClassName());
    }

    /** Terms: the links open the terms ("0") and the policy ("2"); a failed fetch shows retry; the retry unpacks and shows the page. */
    @Test
    public void termsFetchedUnpackedAndShown() throws Exception {
        RegisterTypeActivity type = Robolectric.buildActivity(RegisterTypeActivity.class, new Intent()).setup().get();
        TextView intro = type.findViewById(R.id.intro_agent);
        ClickableSpan[] links = ((Spanned) intro.getText()).getSpans(0, intro.length(), ClickableSpan.class);
        // The spans come in text order: links[1] opens the policy (privacyType "2") and links[0]
        // the terms ("0").
        links[1].onClick(intro);
        assertEquals("2", next(PrivacyPolicyActivity.class).getStringExtra("privacyType"));
        links[0].onClick(intro);
        Intent terms = next(PrivacyPolicyActivity.class);
        assertEquals("0", terms.getStringExtra("privacyType"));

        // Makes the server fail the next getAgreement request, so the first fetch fails and the
        // retry layout is shown.
        control("/stub/fail", "path=/AccountServer/IUserInfoMng/getAgreement");
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, terms).setup().get();
        View retry = policy.findViewById(R.id.retry_lay);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        policy.findViewById(R.id.Btn_retry).performClick();
        WebView web = policy.findViewById(R.id.webview);
        // The retry fetches the agreement, unpacks it under the files directory's agreement
        // folder, and loads terms_en.html from there into the web view.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("terms_en.html") && web.getVisibility() == View.VISIBLE);
        File page = new File(policy.getFilesDir(), "agreement/terms_en.html");
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("Placeholder terms_en.html"));
    }

    /** Input rules: the e-mail field's errors on leaving it, next off until a valid address and a 6-character password; phone number and code checks. */
    @Test
    public void inputRules() {
        RegisterViaEmailActivity email = Robolectric.buildActivity(RegisterViaEmailActivity.class, new Intent()).setup().get();
        EditText field = email.findViewById(R.id.email_name);
        Button next = email.findViewById(R.id.btn_next);
        type(email, R.id.email_name, "no-at-sign");
        // The e-mail check runs when the field loses focus, so the listener is called directly
        // with false.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        assertEquals(email.getString(R.string.CS_email_address_error), field.getError().toString());
        // Sixty-one characters before the '@' give the user-name-length error instead of the
        // format error.
        type(email, R.id.email_name, "a" + "b".repeat(60) + "@mail.example");
        field.getOnFocusChangeListener().onFocusChange(field, false);
        assertEquals(email.getString(R.string.CS_username_error), field.getError().toString());
        // Leading spaces are removed from the field as the text is set.
        type(email, R.id.email_name, "   ok@mail.example");
        assertEquals("ok@mail.example", field.getText().toString());
        type(email, R.id.email_password, "12345");
        assertFalse(next.isEnabled());
        type(email, R.id.email_password, "123456");
        assertTrue(next.isEnabled());

        RegisterViaPhoneNumberActivity phone = Robolectric.buildActivity(RegisterViaPhoneNumberActivity.class, new Intent()).setup().get();
        // An empty phone number sets an error and starts no screen.
        phone.findViewById(R.id.btn_next).performClick();
        assertEquals(phone.getString(R.string.CS_enter_phone), ((EditText) phone.findViewById(R.id.phone_number_edit)).getError().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        RegisterViaPhoneNumVerificationActivity verify = Robolectric.buildActivity(RegisterViaPhoneNumVerificationActivity.class,
                new Intent().putExtra("phoneNumber", "+441234567")).setup().get();
        // A code containing a letter is refused before anything is sent.
        type(verify, R.id.verifycode_edittext, "12a");
        verify.findViewById(R.id.btn_submit).performClick();
        assertEquals(verify.getString(R.string.CS_input_right_verifycode),
                ((EditText) verify.findViewById(R.id.verifycode_edittext)).getError().toString());
    }

    /** Quick: another app's offer, the up-link SMS with the access code, the confirm screen (19), the app gets the account; it logs in; the same phone later gets the quick log-in screen. */
    @Test
    public void quickRegistration() throws Exception {
        // A random UK mobile number, so each run's quick registration uses a new account.
        String number = "+44" + (7700100000L + (long) (Math.random() * 800000));
        QuickRegisterActivity quick = quickRegisterUpToSms();
        SmsManager sms = SmsManager.getDefault();
        // The access code is the text of the SMS the screen sent, read from the SmsManager shadow.
        String accessCode = shadowOf(sms).getLastSentTextMessageParams().getText();
        // Tells the server an SMS with the access code came from the number; the screen only
        // learns of it by asking again, so retrying moves the looper forward.
        control("/stub/upsms", "from=" + URLEncoder.encode(number, "UTF-8") + "&text=" + accessCode);
        retrying(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = next(QuickRegisterConfirmActivity.class);
        assertEquals(number, shown.getStringExtra("huaweiid"));
        String password = shown.getStringExtra("password");
        QuickRegisterConfirmActivity confirm = Robolectric.buildActivity(QuickRegisterConfirmActivity.class, shown).setup().get();
        assertEquals(password, ((TextView) confirm.findViewById(R.id.quickregister_showpswd_tv)).getText().toString());
        confirm.findViewById(R.id.start_use_btn).performClick();
        // The start-use button finishes with result 19, which is then passed to the quick screen
        // as the confirm screen's answer.
        assertEquals(19, shadowOf(confirm).getResultCode());
        shadowOf(quick).receiveResult(shown, 19, null);
        assertAnsweredMerchant(quick, number);

        logIn(number, password);

        // ANDROID_ID still has the value used for the registration, so the server knows this
        // device and the quick screen goes on to QuickLoginActivity.
        QuickRegisterActivity again = Robolectric.buildActivity(QuickRegisterActivity.class, new Intent()).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        QuickLoginActivity login = Robolectric.buildActivity(QuickLoginActivity.class, next(QuickLoginActivity.class)).setup().get();
        login.findViewById(R.id.ok_btn).performClick();
        assertEquals(19, shadowOf(login).getResultCode());
        assertEquals(number, LoginStateManager.getInstance(app).getAccounts().get(0).getAccountName());
    }

    /** An SMS that never reaches the server: ten retries 3 s apart, then the no-network dialog, which leaves the offer open. */
    @Test
    public void quickRegistrationGivesUpAfterTenRetries() throws Exception {
        QuickRegisterActivity quick = quickRegisterUpToSms();
        // In Robolectric, uptimeMillis moves with the looper's clock, so this measures the time
        // that was idled.
        long start = SystemClock.uptimeMillis();
        String noNetwork = quick.getString(R.string.CS_no_network_content);
        retrying(() -> noNetwork.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        long waited = SystemClock.uptimeMillis() - start;
        // Ten retries 3 s apart take at least 30000 ms; the upper bound leaves room for the 250 ms
        // steps and the first request.
        assertTrue(waited + " ms", waited >= 30000 && waited < 45000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        // Dismissing the no-network dialog leaves the quick screen open.
        assertFalse(quick.isFinishing());
    }

    /** Waits while the screen asks the server again every 3 s (a quarter second of the looper's clock a turn). */
    private static void retrying(Callable<Boolean> done) {
        try {
            // Each turn sleeps 20 ms of real time for background work and then moves the looper
            // 250 ms, so 12 turns make one 3 s retry; 400 turns allow 100 s of looper time before
            // the test fails.
            for (int turn = 0; !done.call(); turn++) {
                assertTrue("timed out", turn < 400);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A device the server does not know: another app's offer, its agreement box, "register", and the SMS sent. */
    private QuickRegisterActivity quickRegisterUpToSms() throws Exception {
        // A new ANDROID_ID for each call makes the device unknown to the server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-" + UUID.randomUUID());
        QuickRegisterActivity quick = startedByMerchant(QuickRegisterActivity.class, new Intent()).setup().get();
        waitFor(() -> quick.findViewById(R.id.next_btn) != null);
        Button register = quick.findViewById(R.id.next_btn);
        assertFalse(register.isEnabled());
        ((CheckBox) quick.findViewById(R.id.policy_ck)).setChecked(true);
        SmsManager sms = SmsManager.getDefault();
        // Keeps the last sent SMS so the wait below ends only on a new one, compared by identity.
        Object earlier = shadowOf(sms).getLastSentTextMessageParams();
        register.performClick();
        waitFor(() -> shadowOf(sms).getLastSentTextMessageParams() != earlier);
        // Sends the SMS's sent PendingIntent with RESULT_OK. The empty finish callback makes the
        // broadcast ordered, so the receiver reads RESULT_OK as its result code.
        try {
            // the radio reports "sent" as the result code of an ordered broadcast
            shadowOf(sms).getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null, (p, i, c, d, e) -> { }, null);
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        return quick;
    }

    /**
     * Holds the code screen, the full number with country code, and the log-in controller the flow
     * must return to.
     */
    static class VerifyStep {
        RegisterViaPhoneNumVerificationActivity activity;
        String number;
        ActivityController<LoginActivity> login;
    }

    /** From another app's log-in screen's register row (a phone in the UK) to the code step of a national number. */
    private VerifyStep phoneToCodeStep(String national) throws Exception {
        // Telephony switched on, with both country codes set to gb, makes the type screen list two
        // rows with phone checked at position 1, and makes the country spinner default to the UK,
        // so the number gets +44.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkCountryIso("gb");
        shadowOf(tm).setSimCountryIso("gb");
        VerifyStep step = new VerifyStep();
        step.login = startedByMerchant(LoginActivity.class, new Intent()).setup();
        RegisterTypeActivity type = registerRow(step.login.get());
        ListView list = type.findViewById(R.id.phone_email_list);
        assertEquals(2, list.getCount());
        assertEquals(1, list.getCheckedItemPosition());
        type.findViewById(R.id.btn_next).performClick();
        RegisterViaPhoneNumberActivity phone = Robolectric.buildActivity(RegisterViaPhoneNumberActivity.class, next(RegisterViaPhoneNumberActivity.class)).setup().get();
        // The country spinner is filled asynchronously; typing before that could be checked
        // against no country.
        waitFor(() -> phone.findViewById(R.id.countryregion_spinner) != null
                && ((android.widget.Spinner) phone.findViewById(R.id.countryregion_spinner)).getAdapter() != null);
        type(phone, R.id.phone_number_edit, national);
        phone.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = next(RegisterViaPhoneNumVerificationActivity.class);
        // The number passed on to the code screen is +44 followed by the national number.
        step.number = "+44" + national;
        assertEquals(step.number, intent.getStringExtra("phoneNumber"));
        step.activity = Robolectric.buildActivity(RegisterViaPhoneNumVerificationActivity.class, intent).setup().get();
        return step;
    }

    /** The log-in screen's register row: the type screen, its terms agreed. */
    private RegisterTypeActivity registerRow(LoginActivity login) {
        ListView rows = login.findViewById(R.id.listview_register_reset);
        // Row 1 of the log-in list is the register row; row 0 opens the forgotten-password flow.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        RegisterTypeActivity type = Robolectric.buildActivity(RegisterTypeActivity.class, next(RegisterTypeActivity.class)).setup().get();
        ((CheckBox) type.findViewById(R.id.agree_policy)).setChecked(true);
        return type;
    }

    /** E-mail, password and next. */
    private static void register(RegisterViaEmailActivity email, String name, String password) {
        type(email, R.id.email_name, name);
        type(email, R.id.email_password, password);
        email.findViewById(R.id.btn_next).performClick();
    }

    /** Plays the system: the CLEAR_TOP Intent to the singleTop log-in screen below goes to that screen's onNewIntent. */
    private void clearTopTo(ActivityController<LoginActivity> login) throws Exception {
        Intent intent = next(LoginActivity.class);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The manifest must declare singleTop, which is why the Intent goes to onNewIntent instead
        // of opening a new log-in screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode);
        login.newIntent(intent);
    }

    /** Logs the account out on this device, then in again through LoginActivity. */
    private void logIn(String name, String password) {
        // Clears every signed-in account, so after the log-in the first account listed must be
        // this one.
        LoginStateManager.getInstance(app).clearAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        type(login, R.id.user_name, name);
        type(login, R.id.user_password, password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(name, LoginStateManager.getInstance(app).getAccounts().get(0).getAccountName());
    }

    private Intent next(Class<?> activity) {
        // getNextStartedActivity removes the start from the queue, so each call uses up exactly
        // one started screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The code the stand-in sent to the phone, read as the phone's owner would. */
    private static String smsCode(String number) throws Exception {
        URL url = new URL("https://setting.hicloud.com/control/sms?to=" + URLEncoder.encode(number, "UTF-8"));
        return new String(url.openStream().readAllBytes(), "UTF-8");
    }

    private static String control(String path, String form) throws Exception {
        // Posts the form to a control path and returns the server's reply text.
        HttpURLConnection conn = (HttpURLConnection) new URL("https://setting.hicloud.com" + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new String(conn.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * setText has no key events, but it still runs the field's text watchers, which is where the
     * screens enable or disable their buttons.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
