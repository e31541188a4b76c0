/*
 * Plays each pay channel end to end, starting from the method list. start signs a merchant order,
 * starts the pay screen with the pay server running and waits for the list; choose taps a method.
 * The test then plays the channel's side: a plugin installed through the offer, a card plugin
 * activity, a carrier billing activity, or an SMS billing screen with its server. Each channel's
 * result is fed back to the pay screen with receiveResult and checked as returnCode, orderID and
 * sign. control reads and sets server state, and the local await polls for up to 60 seconds and
 * fails on timeout.
 */
package com.huawei.cloudplus.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.PayService;
import com.bralenix.iap.TypaySdkActivity;
import com.linktech.PaymentActivity;
import com.yeepay.huawei.plugin.App;
import com.huawei.android.hwpay.HuaweiPayActivity;
import com.huawei.android.hwpay.PayLauncher;
import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.common.db.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
    /**
     * The applicationID of every order in this class.
     */
    private static final String APP = "10010";

    /**
     * Runs both before and after each test, so a screen left open by any test cannot pass its
     * cached data on.
     */
    @Before
    @After
    public void freshStart() {
        // the app's data is new for each test; its cache singleton is not
        DBManager.setThisNull();
    }

    @Test
    public void walletPluginInstalledThroughTheOfferThenNotPaid() throws Exception {
        // A null IMSI leaves the telephony shadow's subscriber id unset.
        HuaweiPayActivity pay = start(null);
        ShadowActivity.IntentForResult installer = walletPluginInstalled(pay);
        // The installer answers cancelled, yet by now the plugin package is installed and can be
        // bound, so the pay goes on through it.
        shadowOf(pay).receiveResult(installer.intent, Activity.RESULT_CANCELED, null);
        // the plugin takes the signed order (4001 would leave the pay app open) and answers 4000, not paid
        await(pay::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("-1", shadowOf(pay).getResultIntent().getStringExtra("returnCode"));
    }

    @Test
    public void walletPluginPaysTheOrderAndTheServersSignGoesBack() throws Exception {
        HuaweiPayActivity pay = start(null);
        ShadowActivity.IntentForResult installer = walletPluginInstalled(pay);
        // the wallet may pay the order the pay server made for this request (its out_trade_no)
        String orderID = control("https://trade.example/stub/order?requestId=" + pay.getIntent().getStringExtra("requestId"))
                .replaceAll(".*\"orderID\":\"([^\"]*)\".*", "$1");
        // The regex keeps only the orderID value from the pay server's order for this requestId,
        // so a reply such as {"orderID":"X1",...} gives X1; a reply without orderID would come
        // back whole. pay then lets the plugin's service pay this order.
        PayService.pay(orderID);
        shadowOf(pay).receiveResult(installer.intent, Activity.RESULT_CANCELED, null);
        // 9000 with the wallet's signed answer, reported to the pay server, whose sign goes back to the merchant
        await(pay::isFinishing);
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0", result.getStringExtra("returnCode"));
        assertEquals(orderID, result.getStringExtra("orderID"));
        // The sign comes from the pay server; the length check only shows that a real value is
        // present.
        assertTrue(result.getStringExtra("sign").length() > 20);
    }

    /** Chooses the wallet plugin, accepts the install offer and plays the installer; returns the installer's start. */
    private static ShadowActivity.IntentForResult walletPluginInstalled(HuaweiPayActivity pay) {
        // 5 is the type the list uses for the wallet plugin.
        choose(pay, 5);
        // The install offer appears only after the server answers, so the test polls until its
        // confirm button, found by text, is shown.
        await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Takes the entry off the shadow's queue, so later reads see only newer starts.
        ShadowActivity.IntentForResult installer = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(200, installer.requestCode);
        assertEquals(Intent.ACTION_VIEW, installer.intent.getAction());
        // The offered plugin file is temp.apk, opened with ACTION_VIEW under request code 200.
        assertTrue(installer.intent.getData().getPath().endsWith("/temp.apk"));
        // the system installer installs the plugin app, which serves its pay service
        PackageInfo plugin = new PackageInfo();
        // Recording the package as installed lets a package lookup find the plugin.
        plugin.packageName = "com.alipay.android.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(plugin);
        // From now on, binding with the plugin's action and package yields the binder of a created
        // PayService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.alipay.android.app.IAlixPay").setPackage("com.alipay.android.app"),
                new ComponentName(plugin.packageName, PayService.class.getName()),
                Robolectric.buildService(PayService.class).create().get().onBind(null));
        return installer;
    }

    @Test
    public void cardPluginAnswersNotPaidAndTheOutcomeIsReported() throws Exception {
        HuaweiPayActivity pay = start(null);
        Intent order = cardPlugin(pay, false);
        // The card plugin's Intent names its App activity and carries support CH_MOBILE and the
        // order's amount 0.53 unchanged.
        assertEquals(App.class.getName(), order.getComponent().getClassName());
        assertEquals("CH_MOBILE", order.getStringExtra("support"));
        assertEquals("0.53", order.getStringExtra("amount"));
        // reported to the pay server, whose sign of the outcome goes back to the merchant
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("-1", result.getStringExtra("returnCode"));
        // The orderID handed back is the requestId the plugin received.
        assertEquals(order.getStringExtra("requestId"), result.getStringExtra("orderID"));
        assertTrue(result.getStringExtra("sign").length() > 0);
    }

    @Test
    public void cardPluginPaysTheOrderAndTheOutcomeIsReported() throws Exception {
        HuaweiPayActivity pay = start(null);
        Intent order = cardPlugin(pay, true);
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0", result.getStringExtra("returnCode"));
        assertEquals(order.getStringExtra("requestId"), result.getStringExtra("orderID"));
        assertTrue(result.getStringExtra("sign").length() > 20);
    }

    /** Chooses the phone card, runs the card plugin with the pay app's order (paid when the test lets the card pay it) until the pay app ends. */
    private static Intent cardPlugin(HuaweiPayActivity pay, boolean paid) {
        // 2 is the phone card's type in the list.
        choose(pay, 2);
        ShadowActivity.IntentForResult order = awaitStarted(pay);
        assertEquals(300, order.requestCode);
        if (paid) {
            // Marks this requestId as paid for the card before the plugin activity is built, so
            // the plugin answers paid.
            App.pay(order.intent.getStringExtra("requestId"));
        }
        Activity plugin = Robolectric.buildActivity(App.class, order.intent).setup().get();
        // The plugin's own result code and Intent go back to the pay screen, as if the system
        // returned them.
        shadowOf(pay).receiveResult(order.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        await(pay::isFinishing);
        return order.intent;
    }

    @Test
    public void carrierBillingNotChargedThenChargedAndReported() throws Exception {
        // The subscriber id is set on the telephony shadow before the screen starts.
        HuaweiPayActivity pay = start("460010123456789");
        Intent charge = carrierBilling(pay);
        // The amount 0.53 reaches the billing activity as money 53, in hundredths.
        assertEquals("53", charge.getCharSequenceExtra("money").toString());
        // the keys as the pay server sent them, decrypted with the SDK key
        assertTrue(charge.getCharSequenceExtra("keys").toString().matches("[0-9a-f]+"));
        // not charged: the pay app stays on the method list for another try
        assertFalse(pay.isFinishing());
        // The method list is still on screen, so choose can tap carrier billing again.
        assertTrue(pay.findViewById(R.id.pay_list).isShown());
        // From now on the billing activity charges this softcode, so the second run succeeds.
        PaymentActivity.bill(charge.getCharSequenceExtra("softcode").toString());
        charge = carrierBilling(pay);
        await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0", shadowOf(pay).getResultIntent().getStringExtra("returnCode"));
        // The orderID handed back is the softserver value of the charging Intent.
        assertEquals(charge.getCharSequenceExtra("softserver"), shadowOf(pay).getResultIntent().getStringExtra("orderID"));
    }

    /** Chooses the carrier billing and runs its activity with the Intent the pay app starts it with. */
    private static Intent carrierBilling(HuaweiPayActivity pay) {
        // 15 is carrier billing's type; the list is tapped afresh on each call, so the call also
        // works after a failed try.
        choose(pay, 15);
        ShadowActivity.IntentForResult charge = awaitStarted(pay);
        assertEquals(1000, charge.requestCode);
        Activity billing = Robolectric.buildActivity(PaymentActivity.class, charge.intent).setup().get();
        shadowOf(pay).receiveResult(charge.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        // Runs what receiveResult posted before the caller checks the screen.
        ShadowLooper.idleMainLooper();
        return charge.intent;
    }

    @Test
    public void carrierSmsBillingPaysWithTheCodeFromTheSms() throws Exception {
        HuaweiPayActivity pay = start("460030123456789");
        TypaySdkActivity typay = smsBillingUpToTheCode(pay);
        String[] sms = smsSent(typay);
        // this transaction may be charged to the subscriber's bill: the billing server's control call
        control("http://billing.example/stub/paid?transactionID=" + sms[0]);
        // The SMS arrives as a PDU from sender 100000, under the pdus extra of an SMS_RECEIVED
        // broadcast.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("100000", sms[1])});
        // The broadcast is sent with the BROADCAST_SMS permission, the one the system's
        // SMS_RECEIVED broadcast carries.
        typay.sendBroadcast(received, "android.permission.BROADCAST_SMS");
        assertEquals("支付成功", result(typay));
        assertEquals(0, shadowOf(typay).getResultIntent().getIntExtra("resultCode", -1));
        // The billing screen's result goes back under its own Intent, the one the pay screen
        // started it with.
        shadowOf(pay).receiveResult(typay.getIntent(), shadowOf(typay).getResultCode(), shadowOf(typay).getResultIntent());
        await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0", shadowOf(pay).getResultIntent().getStringExtra("returnCode"));
        // The orderID handed back is the requestId of the billing screen's Intent.
        assertEquals(typay.getIntent().getStringExtra("requestId"), shadowOf(pay).getResultIntent().getStringExtra("orderID"));
    }

    @Test
    public void carrierSmsBillingCodeTypedAfterTheTimeoutIsNotCharged() throws Exception {
        // another subscriber (phone) than the other SMS billing test
        HuaweiPayActivity pay = start("460050123456789");
        TypaySdkActivity typay = smsBillingUpToTheCode(pay);
        // \D removes every non-digit, so a text like "code 123456" leaves 123456.
        String code = smsSent(typay)[1].replaceAll("\\D", "");
        // no SMS reaches the app: the 60 s timer's message, then the user types the code read on the phone
        typay.handler.sendEmptyMessage(1003);
        // Runs the 1003 message, which opens the dialog where the code is typed.
        ShadowLooper.idleMainLooper();
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(input.getWindow().getDecorView(), v -> v instanceof EditText)).setText(code);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("支付失败", result(typay));
        assertEquals("本次支付未成功，未扣费", ((TextView) typay.findViewById(id(typay, "dec"))).getText().toString());
        // resultCode 1005 goes back, and the pay screen stays on its list.
        assertEquals(1005, shadowOf(typay).getResultIntent().getIntExtra("resultCode", -1));
        shadowOf(pay).receiveResult(typay.getIntent(), shadowOf(typay).getResultCode(), shadowOf(typay).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertFalse(pay.isFinishing());
    }

    @Test
    public void carrierSmsBillingSelfCheckFailsForAnUnsignedPayPackage() throws Exception {
        // No signPackage call here, unlike in smsBillingUpToTheCode, so the package has no signing
        // certificate.
        HuaweiPayActivity pay = start("460031123456789");
        TypaySdkActivity typay = smsBilling(pay);
        // the pay package has no signing certificate: the security SDK's self-check fails, nothing is billed
        await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "初始化失败") != null);
        // The failure dialog is closed by the button whose text matches, after which the billing
        // screen finishes.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        await(typay::isFinishing);
        // resultCode 1008 marks the failed self-check.
        assertEquals(1008, shadowOf(typay).getResultIntent().getIntExtra("resultCode", -1));
    }

    /** Chooses the SMS billing and runs its screen with the pay app's Intent. */
    private static TypaySdkActivity smsBilling(HuaweiPayActivity pay) {
        // The billing server is started here, because start only starts the pay server.
        StandIns.start("BillingServer", "billing.example", 80);
        choose(pay, 12);
        ShadowActivity.IntentForResult charge = awaitStarted(pay);
        // requestCode 600 marks the SMS billing start; chargeName carries the order's productName,
        // Gold.
        assertEquals(600, charge.requestCode);
        assertEquals("Gold", charge.intent.getStringExtra("chargeName"));
        return Robolectric.buildActivity(TypaySdkActivity.class, charge.intent).setup().get();
    }

    /** The SMS billing of the installed (signed) pay package, until the code is sent. */
    private static TypaySdkActivity smsBillingUpToTheCode(HuaweiPayActivity pay) {
        // Signs the package before the screen is built, so the billing screen's check finds a
        // signing certificate.
        PayLauncher.signPackage();
        TypaySdkActivity typay = smsBilling(pay);
        // the product screen, once the billing server has checked the app and named the phone to bill
        TextView phone = typay.findViewById(id(typay, "phonenum"));
        // The phone number appears only after the server's answer, so the test polls for it before
        // tapping send.
        await(() -> phone.getText().length() > 0);
        typay.findViewById(id(typay, "sendBtn")).performClick();
        return typay;
    }

    /** The transaction and text of the code SMS the billing server sends to the phone of the screen. */
    private static String[] smsSent(TypaySdkActivity typay) {
        String mobile = ((TextView) typay.findViewById(id(typay, "phonenum"))).getText().toString();
        String[] sms = new String[1];
        // Polls the server for an SMS to this phone until the reply has a text field; the lambda
        // stores each reply in the array.
        await(() -> (sms[0] = control("http://billing.example/stub/sms?mobile=" + mobile)).contains("\"text\":\""));
        // Each regex keeps one value from the JSON reply; a reply without that field would come
        // back whole.
        return new String[] {sms[0].replaceAll(".*\"transactionID\":\"([^\"]*)\".*", "$1"),
                sms[0].replaceAll(".*\"text\":\"([^\"]*)\".*", "$1")};
    }

    /** Waits for the result screen, confirms it and returns its message. */
    private static String result(TypaySdkActivity typay) {
        // Polls until the result screen's confirm view exists, then reads its message before
        // confirming.
        await(() -> typay.findViewById(id(typay, "resultsure")) != null);
        String message = ((TextView) typay.findViewById(id(typay, "successmsg"))).getText().toString();
        typay.findViewById(id(typay, "resultsure")).performClick();
        await(typay::isFinishing);
        return message;
    }

    private static int id(Activity a, String name) {
        // Views are found by resource name in the activity's package; getIdentifier gives 0 for an
        // unknown name.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** A GSM SMS-DELIVER PDU from sender (digits), text in UCS-2. */
    private static byte[] pdu(String sender, String text) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(0x00); // no service centre
        out.write(0x04); // SMS-DELIVER
        // The address length counts digits (6 for 100000), not bytes.
        out.write(sender.length());
        out.write(0x81);
        // An odd digit count is padded with F to fill the last byte.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair of digits is written swapped: 100000 gives 0x01 0x00 0x00, and 12345,
            // padded to 12345F, gives 0x21 0x43 0xF5.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00); // protocol
        out.write(0x08); // UCS-2
        out.writeBytes(new byte[] {0x62, 0x21, 0x51, 0, 0, 0, 0});
        // UTF-16BE gives two bytes per character, as the UCS-2 scheme byte above declares; the
        // length byte written next counts these bytes.
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.writeBytes(body);
        return out.toByteArray();
    }

    /**
     * Sends a GET to any server path and returns the UTF-8 body; IOException is rethrown unchecked
     * so that control can run inside await's BooleanSupplier.
     */
    private static String control(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ShadowActivity.IntentForResult awaitStarted(Activity pay) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started entry off the shadow's queue, and the array carries the
        // entry found out of the lambda.
        await(() -> (started[0] = shadowOf(pay).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    private HuaweiPayActivity start(String imsi) throws Exception {
        StandIns.start("PayServer", "trade.example", 443);
        if (imsi != null) {
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                    .setSubscriberId(imsi);
        }
        // packageName and environment are not among the signed fields; a requestId built from
        // nanoTime is new for every start.
        Intent merchant = new Intent()
                .putExtra("userName", "Shop").putExtra("userID", "900010").putExtra("applicationID", APP)
                .putExtra("amount", "0.53").putExtra("productName", "Gold").putExtra("productDesc", "100 gold")
                .putExtra("requestId", "R" + System.nanoTime())
                .putExtra("packageName", "com.example.shop").putExtra("environment", "ENV_LIVE");
        // merchantKey registers the public key for userID 900010 at the pay server before sign
        // uses that key.
        HuaweiPayActivity pay = Robolectric.buildActivity(HuaweiPayActivity.class,
                PayLauncher.sign(merchant, PayLauncher.merchantKey("900010"))).setup().get();
        await(() -> pay.findViewById(R.id.pay_list) != null);
        return pay;
    }

    /** Taps the method's row of the list, through "other methods" when it is not among the first. */
    private static void choose(Activity pay, int type) {
        // At most two rounds: first the rows shown, then the rows shown after the last row, the
        // other-methods row, has been tapped.
        for (int round = 0; round < 2; round++) {
            ListView list = pay.findViewById(R.id.pay_list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The item's equals is called with the boxed type, so an Integer item matches by
                // value.
                if (list.getAdapter().getItem(i).equals(type)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    return;
                }
            }
            int more = list.getAdapter().getCount() - 1;
            list.performItemClick(list.getAdapter().getView(more, null, list), more, more);
            ShadowLooper.idleMainLooper();
        }
        // Reached only when neither round found the type.
        fail("no method " + type);
    }

    private static View find(View v, String text) {
        // Matches only shown TextViews, buttons included, whose text is exactly equal.
        return find(v, w -> w instanceof TextView && text.equals(((TextView) w).getText().toString()) && w.isShown());
    }

    /**
     * Searches depth first, parent before children, and returns the first match, or null if none.
     */
    private static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void await(BooleanSupplier done) {
        // The deadline is 60 seconds after the call. The condition is checked before each idle, so
        // a condition that already holds returns at once, without the final idle PayLauncher.await
        // makes.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
