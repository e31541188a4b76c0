package com.huawei.android.hwpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.cloudplus.common.bean.BankCardInfo;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudplus.common.util.CreditCardUtil;
import com.huawei.cloudplus.common.util.Util;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.hwid.AccountLoginTest;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.hwid.manager.LoginStateManager;
import com.huawei.hwid.ui.common.login.LoginDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BankCardPayTest {
    /** A credit card of a supported bank in the BIN tables, Luhn-valid. */
    static final String CARD = "4270180012345679";
    static final String PHONE = "13800138000";

    @Before
    public void phoneInbox() {
        StandIns.start("PayServer", "trade.example", 443);
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
    }

    /** The pay app's process ends with the test: its database singleton goes with it. */
    @After
    public void processEnds() {
        // Closing the database and then clearing the singleton makes the next test's
        // DBManager.getInstance build a new instance instead of returning this test's one.
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDB();
        DBManager.setThisNull();
    }

    /** Bank card in the method list, a new card through the full screens; the order stays unpaid until the test's call fails it; "repay" goes back to the method list, "back" reports to the merchant. */
    @Test
    public void newCardFullScreens() throws Exception {
        // The first pass reaches the card screen through openCardEntry; the second, after "重新支付",
        // reuses the same pay activity and picks bank card again.
        Activity sms = payWithNewCard(openCardEntry());
        failedPayPage(sms);
        click(sms, "重新支付");
        pickMethod(pay, "银行卡");
        Activity again = payWithNewCard(next(pay));
        failedPayPage(again);
        click(again, "返回");
        // The merchant result is read only once the pay activity is finishing; this path, a failed
        // order left with "返回", reports 30004.
        until(pay::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("30004", result.getStringExtra("returnCode"));
        assertEquals(order(requestId).getString("orderID"), result.getStringExtra("orderID"));
    }

    /** The pay is polled while unpaid; the test's call fails the order and the result page says so. */
    private void failedPayPage(Activity sms) throws Exception {
        until(() -> "2".equals(order(requestId).optString("status")));
        assertTrue(texts(sms).contains(sms.getString(R.string.huaweipay_bank_paying)));
        // Only this stub call fails the order; without it the screen keeps polling and the next
        // until times out after a minute.
        stub("fail?requestId=" + requestId);
        until(() -> texts(sms).contains("支付失败"));
        assertTrue(texts(sms).containsAll(List.of("失败原因：\n订单处理失败", "返回", "重新支付")));
    }

    /** After a paid new card, "bind" (the licence was accepted in the method list): not logged in, the log-in is cancelled (bind failed); "bind again", log in, bindcard → bound. */
    @Test
    public void bindTheCardAfterThePay() throws Exception {
        Activity sms = paidNewCard();
        assertTrue(texts(sms).contains("将中国工商银行（尾号5679）绑定到华为帐号，下次支付更快捷"));
        click(sms, "确定"); // bind: no account logged in, so the account's log-in opens
        next(sms);
        // Cancelling the log-in dialog is what makes the bind fail with the log-in error text
        // checked below.
        ShadowDialog.getLatestDialog().cancel();
        until(() -> texts(sms).contains("绑卡失败"));
        assertTrue(texts(sms).contains("银行卡绑定失败" + sms.getString(R.string.account_login_error)));
        StandIns.start("AccountServer", "setting.hicloud.com", 443);
        String name = AccountLoginTest.register("secret8");
        click(sms, "重新绑定");
        next(sms);
        // "重新绑定" opens a new log-in dialog, so the latest dialog is fetched again rather than
        // reused.
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_password)).setText("secret8");
        press(login.findViewById(R.id.btn_login));
        until(() -> texts(sms).contains("绑卡成功"));
        click(sms, "确定");
        // A successful bind ends the pay with RESULT_OK and return code 0.
        until(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0", shadowOf(pay).getResultIntent().getStringExtra("returnCode"));
    }

    /** After a paid new card, the next order's card field holds the stored card masked, with no error, and pays with it. */
    @Test
    public void storedCardNextOrder() throws Exception {
        // The card paid here is stored in the app's database, which lives until processEnds closes
        // it, so the second merchant Intent finds it on the card screen.
        paidNewCard();
        Activity input = openCardEntry();
        EditText number = (EditText) input.findViewById(R.id.creditcard_input);
        assertEquals("4270 **** **** 5679", number.getText().toString());
        assertNull(number.getError());
        payWithCardShown(input);
        until(() -> "2".equals(order(requestId).optString("status")));
        assertEquals("5679", new JSONObject(stub("paidwith?requestId=" + requestId)).getString("card"));
    }

    /** A logged-in account with bound cards gets the small dialog (first bound card), the password dialog, then bank_pay with that card. */
    @Test
    public void smallQuickPay() throws Exception {
        // smallDialogOfBoundAccount leaves the small dialog showing the first bound card, ending
        // 5673, so that card, not CARD, is the one paid with here.
        Activity small = smallDialogOfBoundAccount();
        click(small, "立即支付");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.huaweipay_small_password_edit)).setText("secret6");
        // secret6 is the password the account was registered with in smallDialogOfBoundAccount;
        // click searches the showing password dialog before the activity.
        click(small, "确认支付");
        until(() -> "2".equals(order(requestId).optString("status")));
        assertEquals("5673", new JSONObject(stub("paidwith?requestId=" + requestId)).getString("card"));
        stub("paid?requestId=" + requestId);
        until(() -> texts(small).contains("支付成功"));
        click(small, "确定");
        // The small dialog was started for a result by the pay activity, so its result is handed
        // back through back before the pay activity can finish.
        back(small, pay);
        until(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("0", shadowOf(pay).getResultIntent().getStringExtra("returnCode"));
        assertEquals(order(requestId).getString("orderID"), shadowOf(pay).getResultIntent().getStringExtra("orderID"));
    }

    /** "other way" in the small dialog, bank card in the method list: the bound cards in the spinner; the chosen one is paid with the account password (a wrong one makes no order). */
    @Test
    public void boundCardAndPassword() throws Exception {
        Activity small = smallDialogOfBoundAccount();
        // Choosing another way finishes the small dialog; back then returns its result to the
        // method list.
        click(small, "其他支付方式");
        back(small, pay);
        pickMethod(pay, "银行卡");
        Activity input = next(pay);
        Spinner cards = (Spinner) input.findViewById(R.id.card_choose_spiner);
        assertEquals(3, cards.getCount()); // two bound cards and "use a new card"
        // Index 0 is the first bound card (ending 5673), so 1 selects CARD; idling the looper lets
        // the spinner's posted selection callback update the card name shown.
        cards.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(input).contains("中国工商银行（尾号5679）"));
        EditText password = (EditText) input.findViewById(R.id.card_password_edit);
        password.setText("wrong6");
        press(input.findViewById(R.id.first_bottom_button));
        until(() -> "帐号密码错误".equals(String.valueOf(password.getError())));
        assertFalse(order(requestId).has("status"));
        Thread.sleep(1100); // the screen ignores a tap within a second of the last
        password.setText("secret6");
        press(input.findViewById(R.id.first_bottom_button));
        until(() -> "2".equals(order(requestId).optString("status")));
        assertEquals("5679", new JSONObject(stub("paidwith?requestId=" + requestId)).getString("card"));
        stub("paid?requestId=" + requestId);
        until(() -> texts(input).contains("支付成功"));
        click(input, "返回");
        until(pay::isFinishing);
        assertEquals("0", shadowOf(pay).getResultIntent().getStringExtra("returnCode"));
    }

    /** An account logged in on the account app with two cards bound at the pay server; the merchant's Intent opens the small dialog. */
    private Activity smallDialogOfBoundAccount() throws Exception {
        // The account is logged in through the account app first, because the bind calls below
        // need its user id from LoginStateManager.
        String name = accountAppLoggedIn("secret6");
        String id = LoginStateManager.getInstance(RuntimeEnvironment.getApplication()).getAccounts().get(0).getUserId();
        // Two bind stub calls register cards for this clientID at the pay server; the one bound
        // first, ending 5673, is the one the small dialog shows.
        stub("bind?clientID=" + id + "&account=" + name + "&card=4367420012345673&expiry=0628&phone=" + PHONE);
        stub("bind?clientID=" + id + "&account=" + name + "&card=" + CARD + "&expiry=0628&phone=" + PHONE);
        // With an account logged in, the pay activity starts the small dialog itself, and next
        // builds it on top.
        Activity small = next(payApp());
        until(() -> texts(small).contains("中国建设银行（尾号5673）"));
        return small;
    }

    /** A finished activity's result goes to the one that started it for a result, which comes back on top. */
    private void back(Activity from, Activity to) {
        // A result is delivered only from a finished activity; receiveResult passes from's own
        // Intent as the one it was started with, and to's controller must be in shown, which
        // payApp or next ensures.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shown.get(to).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account app is installed with this account logged in (registered on the account stand-in). */
    private static String accountAppLoggedIn(String password) throws Exception {
        StandIns.start("AccountServer", "setting.hicloud.com", 443);
        Application app = RuntimeEnvironment.getApplication();
        String name = AccountLoginTest.register(password);
        Bundle options = new Bundle();
        // With popLogin set, the call starts an activity, which the test builds below as
        // LoginDialog.
        options.putBoolean("popLogin", true);
        // A one-element array lets the anonymous handler set a flag that this method reads; a
        // plain local boolean could not be assigned from inside it.
        final boolean[] done = new boolean[1];
        CloudAccount.getAccountsByType(app, "com.huawei.hwid", options, new LoginHandler() {
            public void onLogin(CloudAccount[] accounts, int index) {
                done[0] = true;
            }

            public void onLogout(CloudAccount[] accounts, int index) {
            }

            public void onFinish(CloudAccount[] accounts) {
            }

            public void onError(ErrorStatus error) {
            }
        });
        // Robolectric only records started Intents, so the recorded one is built into LoginDialog
        // here.
        Robolectric.buildActivity(LoginDialog.class, shadowOf(app).getNextStartedActivity()).setup();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        press(login.findViewById(R.id.btn_login));
        // Only onLogin sets the flag; an error leaves until to fail after 60 seconds.
        until(() -> done[0]);
        // The account app's package and a system account of its type are added after the log-in,
        // so the pay app finds both when it starts.
        shadowOf(app.getPackageManager()).installPackage(packageOf("com.huawei.hwid"));
        shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.huawei.hwid"));
        return name;
    }

    private static PackageInfo packageOf(String name) {
        // A minimal PackageInfo whose applicationInfo carries the same package name, enough for
        // the shadow package manager to list it as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /** The card rules: BIN look-up, supported bank, length at "next", CVV2 \\d{3}, phone 1\\d{10}, SMS code extraction. */
    @Test
    public void cardRules() throws Exception {
        Activity input = openCardEntry();
        EditText number = (EditText) input.findViewById(R.id.creditcard_input);
        Button next = (Button) input.findViewById(R.id.first_bottom_button);
        number.setText(CARD); // accepted, then refused: "next" goes off
        number.setText("6216610012345678901"); // 中国银行: in the BIN table, bank not supported
        assertEquals(input.getString(R.string.returnCode600053des), String.valueOf(number.getError()));
        assertFalse(next.isEnabled());
        // CARD is typed between the bad numbers so each bad one replaces an accepted number; this
        // shows a refusal turns "next" off again, not merely that it was never on.
        number.setText(CARD);
        number.setText("99990000123"); // no BIN
        assertEquals(input.getString(R.string.returnCode600053des), String.valueOf(number.getError()));
        assertFalse(next.isEnabled());
        number.setText("427018001234"); // BIN of a 16-digit card, 12 digits: refused at "next"
        press(next);
        assertEquals(input.getString(R.string.huaweipay_credit_error), String.valueOf(number.getError()));
        // No activity was started, so the length refusal happens before the next screen.
        assertNull(shadowOf(input).peekNextStartedActivity());
        number.setText(CARD);
        press(next);
        Activity info = next(input);
        // The full, unmasked number reaches the info screen as the cardNum extra.
        assertEquals(CARD, info.getIntent().getStringExtra("cardNum"));
        press(info.findViewById(R.id.cannot_find_cvv2_image)); // where the CVV2 is: the picture from the assets
        ImageView tip = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.image_tip);
        assertTrue(texts(info).contains("卡背面末三位数字（CVV2）"));
        // A positive intrinsic width shows an image was actually decoded from the assets, not an
        // empty drawable.
        assertTrue(tip.getDrawable().getIntrinsicWidth() > 0);
        ShadowDialog.getLatestDialog().dismiss();
        pickExpiry(info);
        EditText cvv2 = (EditText) info.findViewById(R.id.cvv2_editText);
        EditText phone = (EditText) info.findViewById(R.id.phone_number_edit);
        Button infoNext = (Button) info.findViewById(R.id.first_bottom_button);
        // The other fields are valid here, so "next" stays off only because the CVV2 has two
        // digits.
        cvv2.setText("12");
        phone.setText(PHONE);
        assertFalse(infoNext.isEnabled());
        cvv2.setText("1234"); // at most 3 characters are taken
        assertEquals("123", cvv2.getText().toString());
        assertTrue(infoNext.isEnabled());
        // A number not starting with 1 sets the telephone error and turns "next" off again.
        phone.setText("23800138000");
        assertEquals(info.getString(R.string.huaweipay_telephone_error), String.valueOf(phone.getError()));
        assertFalse(infoNext.isEnabled());

        // getPaySms returns the extracted code or "NO": in the second message the digits after the
        // code wording are taken, not the earlier order number, and the third message, without the
        // pay wording, gives "NO".
        assertEquals("123456", Util.getPaySms("【华为】您的支付验证码为123456，请勿泄露。"));
        assertEquals("4321", Util.getPaySms("华为支付：订单1234567890的验证码4321"));
        assertEquals("NO", Util.getPaySms("您的验证码为123456"));
    }

    // ---------------------------------------------------------------- helpers

    private final Map<Activity, ActivityController<?>> shown = new HashMap<Activity, ActivityController<?>>();
    /**
     * Set by payApp from the merchant Intent and used in every stub call about the order; a second
     * payApp replaces it.
     */
    private String requestId;
    private HuaweiPayActivity pay;

    /** A merchant's pay Intent, then "more" and "bank card" in the method list: the card-number screen. */
    private Activity openCardEntry() throws Exception {
        payApp();
        until(() -> pay.findViewById(R.id.pay_list) != null);
        ListView list = pay.findViewById(R.id.pay_list);
        // Position 3 is the "more" row: when more than four methods are allowed, the list shows
        // three, then "more".
        list.performItemClick(null, 3, 3); // "more"
        pickMethod(pay, "银行卡");
        Activity input = next(pay);
        // CreditCardUtil loads the BIN tables on other threads, so the card screen is not used
        // until awaitBins sees them loaded.
        awaitBins();
        return input;
    }

    /** The pay app started by a merchant's Intent. */
    private HuaweiPayActivity payApp() throws Exception {
        // merchant(true) gives the signed merchant Intent; its requestId is kept so stub calls
        // address this order.
        Intent intent = PayLauncher.merchant(true);
        requestId = intent.getStringExtra("requestId");
        ActivityController<HuaweiPayActivity> c = Robolectric.buildActivity(HuaweiPayActivity.class, intent).setup();
        pay = c.get();
        shown.put(pay, c);
        return pay;
    }

    private static void pickMethod(Activity pay, String name) {
        // The row is awaited by its text, then found among the list's child views; the child index
        // is passed as position, which holds while the list is scrolled to its top.
        until(() -> texts(pay).contains(name));
        ListView list = pay.findViewById(R.id.pay_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PayLauncher.texts(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                // Idling runs the item-click handler's posted work before the caller looks for the
                // started activity.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail(name + " not in the list");
    }

    /** The activity the given one started, shown on top of it (the one below pauses). */
    private Activity next(Activity from) {
        // This waits for a started Intent, then takes it off the queue with getNextStartedActivity
        // so a later call sees the next one, and builds the activity its component names.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (shown.containsKey(from)) {
            // Pausing the lower activity, if the test built it, mirrors the real stack, where it
            // pauses as the new one comes on top.
            shown.get(from).pause();
        }
        try {
            // An Intent whose component class cannot be loaded ends the test with
            // IllegalStateException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            shown.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new card paid: the test's call marks the order paid and the result page says so. */
    private Activity paidNewCard() throws Exception {
        Activity sms = payWithNewCard(openCardEntry());
        until(() -> "2".equals(order(requestId).optString("status")));
        stub("paid?requestId=" + requestId);
        until(() -> texts(sms).contains("支付成功"));
        return sms;
    }

    /** Card number, expiry, CVV2, phone, then the SMS code the phone receives; ends on the SMS page after "pay". */
    private Activity payWithNewCard(Activity input) throws Exception {
        EditText number = (EditText) input.findViewById(R.id.creditcard_input);
        number.setText(CARD);
        // The typed number is shown grouped in fours; the unmasked number is what the info screen
        // then receives.
        assertEquals("4270 1800 1234 5679", number.getText().toString());
        return payWithCardShown(input);
    }

    /** "Next" with the card in the field, then expiry, CVV2, phone and the SMS code; ends on the SMS page after "pay". */
    private Activity payWithCardShown(Activity input) throws Exception {
        press(input.findViewById(R.id.first_bottom_button));
        Activity info = next(input);
        // The info screen names the card's bank, found from CARD's BIN.
        assertTrue(texts(info).contains("中国工商银行"));
        pickExpiry(info);
        ((EditText) info.findViewById(R.id.cvv2_editText)).setText("123");
        ((EditText) info.findViewById(R.id.phone_number_edit)).setText(PHONE);
        press(info.findViewById(R.id.first_bottom_button));
        final Activity sms = next(info);
        // The view with id 1010 is taken as the code button; its disabled countdown text shows a
        // code was requested, so smsCode has one to return.
        Button codeButton = (Button) sms.findViewById(1010);
        until(() -> !codeButton.isEnabled() && codeButton.getText().toString().matches("\\d+秒.*")); // 60 s countdown
        String code = smsCode();
        // The message has the first format that cardRules shows getPaySms parsing, so the app can
        // pick the code out of it.
        SmsInbox.receive("【华为】您的支付验证码为" + code + "，请勿泄露。");
        // The code appears on screen only after the app has read the inbox, following receive's
        // notifyChange.
        until(() -> texts(sms).contains(code));
        // This button submits the pay from the SMS page; callers then wait for the order's status
        // to change.
        press(sms.findViewById(R.id.huaweipay_bottom_cancle_button));
        return sms;
    }

    static void pickExpiry(Activity info) {
        // Tapping the expiry field opens a DatePickerDialog; the date set on it and confirmed with
        // the positive button becomes the card's expiry.
        press(info.findViewById(R.id.card_date_spinner));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2028, 5, 1);
        press(date.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    /** A tap on an enabled view, then the main looper runs what it posted. */
    static void press(View v) {
        // performClick runs the listener even on a disabled view, so this check stops a test from
        // tapping what a user could not.
        assertTrue(v + " is disabled", v.isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's SMS inbox (content://sms): rows in SQLite, queried with the caller's selection and order. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Static, so receive, which has no provider instance, writes to the same database that
         * query reads; onCreate replaces it each time the provider is set up before a test.
         */
        static SQLiteDatabase db;

        static void receive(String body) {
            ContentValues row = new ContentValues();
            row.put("body", body);
            // The arrival time is stored so a caller can order messages by date.
            row.put("date", System.currentTimeMillis());
            db.insert("sms", null, row);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .notifyChange(Uri.parse("content://sms/inbox"), null);
        }

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so messages never outlive the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (_id integer primary key autoincrement, body text, date integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null selection becomes "where 1", which keeps every row; the caller's args bind to
            // the selection's placeholders.
            return db.rawQuery("select * from sms where " + (selection == null ? "1" : selection)
                    + (order == null ? "" : " order by " + order), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only reads are served: insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Until the BIN table and the supported banks are loaded (CreditCardUtil loads them on threads). */
    static void awaitBins() {
        // Both look-ups return "EMPTY" until their table is loaded, so the wait ends only once
        // both tables are in.
        until(() -> !"EMPTY".equals(CreditCardUtil.getCreditCardInfo(CARD, new BankCardInfo()))
                && !"EMPTY".equals(CreditCardUtil.getSupportBank("01020000")));
    }

    static void until(BooleanSupplier done) {
        // The deadline is 60000 ms after the first check; at 20 ms a round, that is about 3000
        // polls before fail.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs what the main looper holds, so posted UI work and callbacks from
            // background threads take effect between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Texts of the visible views of an activity and of the dialog on top. */
    static List<String> texts(Activity a) {
        // The dialog's texts follow the activity's; a latest dialog that is no longer showing is
        // left out.
        List<String> out = PayLauncher.texts(a.getWindow().getDecorView());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            out.addAll(PayLauncher.texts(d.getWindow().getDecorView()));
        }
        return out;
    }

    /** The code the pay server sent to PHONE, or null. */
    static String smsCode() {
        try {
            return new JSONObject(stub("sms?phone=" + PHONE)).optString("code", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The order the pay server keeps for a requestId, or an empty object. */
    static JSONObject order(String requestId) {
        try {
            // Any failure, including a reply that is not JSON, gives an empty object, so callers
            // polling optString("status") just keep waiting.
            return new JSONObject(stub("order?requestId=" + requestId));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Clicks the visible view of the activity (or the dialog on top) showing this text. */
    static void click(Activity a, String text) {
        // A showing dialog is searched first, so a label present in both is taken from the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        v = v != null ? v : find(a.getWindow().getDecorView(), text);
        if (v == null) {
            fail(text + " not in " + texts(a));
        }
        press(v);
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first visible TextView whose whole text equals the
        // label; an invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A control call of the pay server stand-in. */
    static String stub(String call) throws Exception {
        // The \A delimiter matches only at the start of input, so next returns the whole body as
        // one token; an empty body makes next throw.
        try (InputStream in = new URL("https://trade.example/stub/" + call).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
