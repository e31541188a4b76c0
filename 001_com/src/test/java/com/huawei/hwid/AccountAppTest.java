/*
 * Tests the account app's settings screens and the SDK's ways of reaching its account, against the
 * AccountServer started once per class by StandIns.start. Before each test accountAppAccount
 * registers and logs in a fresh random account over HTTP, then stores it in the AccountManager
 * with its userId, siteId and "cloud" service token, the state that every test reads. The settings
 * tests go from RequestUserInfoActivity through openSettings to PIMSettings and check what was
 * saved by querying the server directly. The bridge tests first call installAccountApp to register
 * the com.huawei.hwid authenticator with its service bound or unbindable, then call
 * CloudAccount.getAccountsByType and wait with AccountLoginTest.waitFor. post and field are the
 * shared HTTP and XML helpers.
 */
package com.huawei.hwid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.huawei.hwid.AccountLoginTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.accounts.AuthenticatorDescription;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import com.huawei.android.hwpay.R;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.hwid.api.common.apkimpl.DummyActivity;
import com.huawei.hwid.app.RemoteAccountService;
import com.huawei.hwid.core.datatype.HwAccount;
import com.huawei.hwid.core.encrypt.PasswordEncrypter;
import com.huawei.hwid.core.util.RequestHelper;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.ui.common.setting.PIMSettings;
import com.huawei.hwid.ui.common.setting.RequestUserInfoActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;

/** With the account app installed: its account's settings (RequestUserInfoActivity, PIMSettings), and the SDK getting its account (service, DummyActivity); against the account stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountAppTest {
    /**
     * Request paths are appended as they are, so this base must end with a slash.
     */
    private static final String SERVER = "https://setting.hicloud.com/AccountServer/";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * name, userId and serviceToken are set again for each test by accountAppAccount and compared
     * with what the screens and the SDK return.
     */
    private String name;

    private String userId;

    private String serviceToken;

    @BeforeClass
    public static void startServer() {
        StandIns.start("AccountServer", "setting.hicloud.com", 443);
    }

    /** Plays the account app: an account registered and logged in on this device, kept in the account manager. */
    @Before
    public void accountAppAccount() throws Exception {
        // Fixes ANDROID_ID before the login below sends RequestHelper.getDeviceId, so every run
        // uses the same device value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-14");
        name = "s" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        // The password goes in the encrypted form PasswordEncrypter produces, and the same element
        // is reused for register and login so both carry one value.
        String pwd = "<password>" + PasswordEncrypter.encrypter(app, "secret") + "</password>";
        post("IUserInfoMng/register", "<RegisterReq><userAccount>" + name + "</userAccount>" + pwd + "</RegisterReq>");
        String login = post("IUserInfoMng/login", "<LoginReq><userAccount>" + name + "</userAccount>" + pwd
                + "<deviceID>" + RequestHelper.getDeviceId(app) + "</deviceID><deviceType>6</deviceType></LoginReq>");
        // field asserts the tag is present, so a refused login fails here with the reply in the
        // message.
        userId = field(login, "userID");
        // The account type matches the authenticator that installAccountApp registers, so the
        // bridge tests find this account.
        Account account = new Account(name, "com.huawei.hwid");
        Bundle data = new Bundle();
        data.putString("userId", userId);
        data.putString("siteId", "1");
        AccountManager manager = AccountManager.get(app);
        manager.addAccountExplicitly(account, null, data);
        serviceToken = field(login, "serviceToken");
        // Stored under the "cloud" token type; bridgeRules adds a second token under the pay app's
        // package name.
        manager.setAuthToken(account, "cloud", serviceToken);
    }

    /** Settings: the user info opens PIMSettings; the nickname and the device name saved reach the server. */
    @Test
    public void settingsSaveNicknameAndDeviceName() throws Exception {
        PIMSettings settings = openSettings();
        EditText nick = settings.findViewById(R.id.edit_name);
        EditText device = settings.findViewById(R.id.devicename_edit);
        // A newly registered account has no nickname yet, so the field starts empty.
        assertEquals("", nick.getText().toString());
        // The spaces around the value are there to check that saving trims it, as the "Nick"
        // expected from the server shows.
        nick.setText(" Nick ");
        device.setText("My phone");
        settings.findViewById(R.id.btn_done).performClick();
        // Saving is asynchronous; the screen finishes only after the save completes, so the server
        // check below runs after the save.
        waitFor(settings::isFinishing);

        String info = post("IUserInfoMng/getUserInfo", "<GetUserInfoReq><userID>" + userId + "</userID><queryRange>3</queryRange></GetUserInfoReq>");
        assertEquals("Nick", field(info, "nickName"));
        assertEquals("My phone", field(info, "deviceAliasName"));
        // A second settings screen opened from scratch must show the saved values, not only the
        // screen that saved them.
        PIMSettings again = openSettings();
        assertEquals("Nick", ((EditText) again.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("My phone", ((EditText) again.findViewById(R.id.devicename_edit)).getText().toString());
    }

    /** A blank nickname cannot be saved; a device unbound meanwhile (70002013) logs the account out here and the screen stays. */
    @Test
    public void settingsRules() throws Exception {
        PIMSettings settings = openSettings();
        EditText nick = settings.findViewById(R.id.edit_name);
        nick.setText("   ");
        // Calling the focus listener directly does what leaving the field does, which is when the
        // blank check runs.
        nick.getOnFocusChangeListener().onFocusChange(nick, false);
        assertEquals(settings.getString(R.string.CS_input_exist_invalid_blank), nick.getError().toString());
        assertFalse(settings.findViewById(R.id.btn_done).isEnabled());

        Bundle kept = new Bundle();
        kept.putString("userName", name);
        // Gives LoginStateManager a logged-in entry for this name, keyed only by userName, so the
        // logout after the device is unbound can be observed.
        LoginStateManager.getInstance(app).addAccount(new HwAccount().fromBundle(kept));
        // the user's other device unbinds this one
        post("IUserDeviceMng/unbindDevice", "<UnbindDeviceReq><userID>" + userId + "</userID><deviceID>"
                + RequestHelper.getDeviceId(app) + "</deviceID></UnbindDeviceReq>");
        nick.setText("Nick");
        EditText device = settings.findViewById(R.id.devicename_edit);
        device.setText("Old phone");
        settings.findViewById(R.id.btn_done).performClick();
        // The device-name field being disabled marks that the screen has handled the server's
        // refusal; the asserts need that to have happened first.
        waitFor(() -> !device.isEnabled());
        assertFalse(LoginStateManager.getInstance(app).isAccountLoggedIn(name));
        assertFalse(settings.isFinishing());
    }

    /** Bridge: the pay app's getAccountsByType gets the account app's account from its service. */
    @Test
    public void accountFromTheAccountAppService() {
        RemoteAccountService service = installAccountApp(true);
        AccountLoginTest.Login login = new AccountLoginTest.Login();
        CloudAccount.getAccountsByType(app, "com.huawei.android.hwpay", new Bundle(), login);
        // Either outcome ends the wait; an error leaves login.account null, and the next line then
        // fails.
        waitFor(() -> login.account != null || login.error != null);
        assertEquals(name, login.account.getAccountInfo().getString("accountName"));
        assertEquals(userId, login.account.getAccountInfo().getString("userId"));
        // The token returned over the service is the serviceToken that accountAppAccount stored as
        // the "cloud" token.
        assertEquals(serviceToken, login.account.getServiceToken());
        // The service must release its request once the answer has been delivered, or its open
        // count stays above zero until the wait times out.
        waitFor(() -> service.openRequests() == 0);
    }

    /** An account app without the service: the account through DummyActivity and the account manager; with no account: error 12. */
    @Test
    public void bridgeRules() {
        installAccountApp(false);
        // the account app's authenticator has a token for the pay app
        AccountManager.get(app).setAuthToken(new Account(name, "com.huawei.hwid"), "com.huawei.android.hwpay", serviceToken);
        AccountLoginTest.Login login = new AccountLoginTest.Login();
        CloudAccount.getAccountsByType(app, "com.huawei.android.hwpay", new Bundle(), login);
        // Robolectric does not launch started activities itself, so the DummyActivity the SDK
        // started is built from the Intent it recorded.
        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> login.account != null);
        // DummyActivity only relays the account and then finishes itself.
        assertTrue(dummy.isFinishing());
        assertEquals(name, login.account.getAccountInfo().getString("accountName"));
        assertEquals(serviceToken, login.account.getServiceToken());

        AccountManager.get(app).removeAccountExplicitly(new Account(name, "com.huawei.hwid"));
        AccountLoginTest.Login none = new AccountLoginTest.Login();
        CloudAccount.getAccountsByType(app, "com.huawei.android.hwpay", new Bundle(), none);
        // There is no wait here, so the no-account error has to reach the handler during the call
        // itself.
        assertEquals(12, none.error.getErrorCode());
    }

    /** Installs the account app as the authenticator of its accounts, its background service bindable or not. */
    private RemoteAccountService installAccountApp(boolean withService) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.hwid";
        // The package and its authenticator are both registered, so the SDK sees the account app
        // as installed and as the owner of the com.huawei.hwid account type.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(AccountManager.get(app)).addAuthenticator(new AuthenticatorDescription("com.huawei.hwid", "com.huawei.hwid", 0, 0, 0, 0));
        Intent bind = new Intent("com.huawei.hwid.IRemoteService").setPackage("com.huawei.hwid");
        RemoteAccountService service = Robolectric.setupService(RemoteAccountService.class);
        if (withService) {
            // Routes bindService calls for this action to the real service's binder, so the SDK's
            // remote calls run in RemoteAccountService.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.huawei.hwid", RemoteAccountService.class.getName()), service.onBind(bind));
        } else {
            // Makes the bind fail, which forces the SDK to fall back on DummyActivity and the
            // account manager.
            shadowOf(app).declareActionUnbindable(bind.getAction());
        }
        return service;
    }

    /** RequestUserInfoActivity as another app starts it, up to the PIMSettings it opens. */
    private PIMSettings openSettings() {
        // An empty Intent is what another app would send, with no extras for the screen to rely
        // on.
        RequestUserInfoActivity request = Robolectric.buildActivity(RequestUserInfoActivity.class, new Intent()).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the Intent it captured, since a lambda
        // cannot assign a local variable.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // RequestUserInfoActivity only forwards to the settings screen, finishing itself as it
        // does so.
        assertTrue(request.isFinishing());
        return Robolectric.buildActivity(PIMSettings.class, next[0]).setup().get();
    }

    static String field(String xml, String tag) {
        // Takes the first element with no nested tags, for example "<userID>42</userID>" gives
        // "42"; an element carrying attributes or child elements does not match.
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        assertTrue(tag + " in " + xml, m.find());
        return m.group(1);
    }

    /**
     * setDoOutput makes the request a POST; the body stream is closed before the reply is read,
     * and an HTTP error status makes getInputStream throw, which fails the test.
     */
    static String post(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return new String(conn.getInputStream().readAllBytes(), "UTF-8");
    }
}
