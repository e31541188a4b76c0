/*
 * Drives the wallet pay and wallet recharge flows through Robolectric. Each flow test starts the
 * merchant-facing pay activity with a signed order and logs in a freshly registered account. It
 * then builds every started activity by hand from the Intent the previous one started, and hands
 * results back up the chain with back(). Balances, bound cards and orders are set and read over
 * HTTP with control(), against the servers started once in servers(). openWallet fills payApp and
 * userId, which payWithPassword and the balance checks read later, so openWallet must run first;
 * the last three tests build single pages from hand-made Intents.
 */
package com.huawei.cloudplus.biz.hwpurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.huawei.hwid.AccountLoginTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.huawei.android.hwpay.HuaweiPayActivity;
import com.huawei.android.hwpay.PayLauncher;
import com.huawei.android.hwpay.R;
import com.huawei.cloudplus.biz.account.AccountInfo;
import com.huawei.cloudplus.biz.account.HwAccountUtil;
import com.huawei.cloudplus.biz.bank.bankUi.BankInputCardNumUI;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.hwid.AccountLoginTest;
import com.huawei.hwid.ui.common.login.LoginDialog;
import com.yeepay.huawei.plugin.App;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

/** Wallet pay (P4) and wallet recharge (P5) from the merchant's Intent, against the pay and account stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The pay activity of the current order: openWallet sets it, and the second order in
     * walletPayReachesTheMerchant replaces it so that payWithPassword reads the result of the
     * right activity.
     */
    private HuaweiPayActivity payApp;
    /**
     * Account id from openWallet's registration, used as clientID in every balance query.
     */
    private String userId;
    /**
     * JUnit makes a new instance per test, so each test gets its own "R" plus 8 UUID characters; a
     * second order in the same test appends "b" to keep it distinct on the server.
     */
    private final String requestId = "R" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * Running at both ends clears the database before a test even if the previous one failed
     * midway, and leaves none behind.
     */
    @Before
    @After
    public void freshStart() {
        // the app's data is new for each test; its cache singleton is not
        DBManager.setThisNull();
    }

    /**
     * Runs once for the class; the pay server's host must match the one control() calls, or every
     * balance and order query fails.
     */
    @BeforeClass
    public static void servers() {
        StandIns.start("PayServer", "trade.example", 443);
        StandIns.start("AccountServer", "setting.hicloud.com", 443);
        StandIns.start("UpdateServer", "update-check.example", 80);
    }

    /** Wallet in the method list, log-in, 5.00 in the wallet, a wrong then the right password, paid; the logged-in account's next order opens the small wallet dialog (an empty password is refused there). */
    @Test
    public void walletPayReachesTheMerchant() throws Exception {
        // 500 fen, which the wallet page shows as "￥5.00".
        IntentForResult toWallet = openWallet(500);
        PursePayActivity wallet = Robolectric.buildActivity(PursePayActivity.class, toWallet.intent).setup().get();
        assertEquals("￥5.00", text(wallet, R.id.huaweipay_account_balance));
        // With a balance that covers the 1.00 order, this bottom button reads now_pay; with zero
        // balance the same id reads now_recharge, as the recharge tests check.
        Button pay = wallet.findViewById(R.id.huaweipay_bottom_cancle_button);
        assertEquals(wallet.getString(R.string.now_pay), text(pay));
        pay.performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        EditText field = password.findViewById(R.id.huaweipay_small_password_edit);
        field.setText("wrong");
        password.findViewById(R.id.huaweipay_small_account_pay_btn).performClick();
        // The wrong password is refused only after a round trip, so the error appears later and
        // must be waited for before it is read.
        waitFor(() -> field.getError() != null);
        assertEquals(wallet.getString(R.string.returnCode900009des), field.getError().toString());
        // Paying 1.00 (100 fen) from 500 fen leaves 400, which the server reports next.
        payWithPassword(password, toWallet, wallet, requestId);
        assertEquals(400, control("balance?clientID=" + userId).getLong("balance"));

        // Same logged-in account, new requestId: the app now starts the wallet straight away with
        // showSmall set, skipping the method list and the log-in.
        payApp = Robolectric.buildActivity(HuaweiPayActivity.class, order(requestId + "b")).setup().get();
        waitFor(() -> shadowOf(payApp).peekNextStartedActivityForResult() != null);
        toWallet = shadowOf(payApp).getNextStartedActivityForResult();
        assertTrue(toWallet.intent.getBooleanExtra("showSmall", false));
        wallet = Robolectric.buildActivity(PursePayActivity.class, toWallet.intent).setup().get();
        Dialog small = ShadowDialog.getLatestDialog();
        // 400 fen left after the first order, shown as "4.00元".
        assertEquals("余额：4.00元", text(small.findViewById(R.id.huaweipay_balance_left)));
        small.findViewById(R.id.huaweipay_purse_button).performClick();
        password = ShadowDialog.getLatestDialog();
        // The field is still empty here; the assertion runs without waiting, so the empty check
        // happens within the click itself.
        password.findViewById(R.id.huaweipay_small_account_pay_btn).performClick();
        EditText empty = password.findViewById(R.id.huaweipay_small_password_edit);
        assertEquals(wallet.getString(R.string.huaweipay_account_password_empty), String.valueOf(empty.getError()));
        payWithPassword(password, toWallet, wallet, requestId + "b");
        // 400 − 100 = 300 fen after the second order.
        assertEquals(300, control("balance?clientID=" + userId).getLong("balance"));
    }

    /** The password dialog, the wallet pay at the stand-in, the success dialog; the merchant gets the paid order. */
    private void payWithPassword(Dialog password, IntentForResult toWallet, PursePayActivity wallet, String order) throws Exception {
        ((EditText) password.findViewById(R.id.huaweipay_small_password_edit)).setText("secret");
        // Unlike the wrong password, the right one goes on to the success dialog, which is told
        // apart by having the requestid view; waitFor polls until it shows.
        password.findViewById(R.id.huaweipay_small_account_pay_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.huaweipay_small_requestid) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.huaweipay_small_sure).performClick();
        // Confirming the success dialog finishes the wallet; its result reaches payApp only
        // through back().
        assertTrue(wallet.isFinishing());
        back(payApp, toWallet, wallet);
        // payApp finishes some time after receiving the wallet's result, so this waits rather than
        // asserting at once.
        waitFor(payApp::isFinishing);
        Bundle result = shadowOf(payApp).getResultIntent().getExtras();
        assertEquals("0", result.getString("returnCode"));
        // The server's copy of the order must be marked "1" and carry the same orderID that payApp
        // handed to the merchant.
        JSONObject paid = control("order?requestId=" + order);
        assertEquals("1", paid.getString("status"));
        assertEquals(paid.getString("orderID"), result.getString("orderID"));
    }

    /** An empty wallet offers the recharge: 50 yuan, signed, a channel that does not pay, the fail page, back to the wallet. */
    @Test
    public void rechargeFromEmptyWalletComesBackToIt() throws Exception {
        // Zero balance, so the wallet offers a recharge instead of pay.
        IntentForResult toWallet = openWallet(0);
        PursePayActivity wallet = Robolectric.buildActivity(PursePayActivity.class, toWallet.intent).setup().get();
        Button button = wallet.findViewById(R.id.huaweipay_bottom_cancle_button);
        assertEquals(wallet.getString(R.string.now_recharge), text(button));
        button.performClick();
        // The wallet starts the amount page with request code 800.
        IntentForResult toAmount = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(800, toAmount.requestCode);
        RechargeMoneyActivity amount = Robolectric.buildActivity(RechargeMoneyActivity.class, toAmount.intent).setup().get();
        amount.findViewById(R.id.fifty_yuan).performClick();
        // The quick button fills "50"; the Intent to the channel page carries it formatted as
        // "50.00".
        assertEquals("50", text(amount, R.id.recharge_amount_edit));
        amount.findViewById(R.id.huaweipay_bottom_cancle_button).performClick();
        waitFor(() -> shadowOf(amount).peekNextStartedActivityForResult() != null);
        IntentForResult toChannels = shadowOf(amount).getNextStartedActivityForResult();
        // The amount page starts the channel page with request code 801.
        assertEquals(801, toChannels.requestCode);
        assertEquals("50.00", toChannels.intent.getStringExtra("amount"));

        RechargeActivity channels = Robolectric.buildActivity(RechargeActivity.class, toChannels.intent).setup().get();
        ListView list = channels.findViewById(R.id.pay_list);
        // Checks the first channel type in the list the amount page passed along.
        assertEquals(2, (int) channels.getIntent().getIntegerArrayListExtra("paytype").get(0));
        // The first row starts the plugin App for a result; App is built and its result handed
        // back untouched, so nothing is paid.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> shadowOf(channels).peekNextStartedActivityForResult() != null);
        IntentForResult toPlugin = shadowOf(channels).getNextStartedActivityForResult();
        assertEquals(App.class.getName(), toPlugin.intent.getComponent().getClassName());
        back(channels, toPlugin, Robolectric.buildActivity(App.class, toPlugin.intent).setup().get());
        // The channel page finishes on its own once the plugin's result arrives.
        waitFor(channels::isFinishing);

        // With nothing paid, the amount page switches to its fail page.
        back(amount, toChannels, channels);
        assertEquals(amount.getString(R.string.recharge_fail), text(amount, R.id.huaweipay_result_title));
        // On the fail page the same bottom button returns to the wallet, with returnCode "-1" and
        // 0 as the balance after.
        amount.findViewById(R.id.huaweipay_bottom_cancle_button).performClick();
        Bundle recharged = shadowOf(amount).getResultIntent().getExtras();
        assertEquals("-1", recharged.getString("returnCode"));
        assertEquals(0, recharged.getLong("rechargeMoneyAfter"));
        // After the failed recharge the wallet still shows 0.00 and still offers the recharge.
        back(wallet, toAmount, amount);
        assertEquals(wallet.getString(R.string.now_recharge), text(wallet, R.id.huaweipay_bottom_cancle_button));
        assertEquals("￥0.00", text(wallet, R.id.huaweipay_account_balance));
    }

    /** Paid: a bound card pays the 50.00 recharge (the test's call pays the order); the wallet page shows 50.00 and offers to pay. */
    @Test
    public void rechargeByBoundCardFillsTheWallet() throws Exception {
        // Zero balance and one card bound beforehand on the server.
        IntentForResult toWallet = openWallet(0, "4367420012345673");
        PursePayActivity wallet = Robolectric.buildActivity(PursePayActivity.class, toWallet.intent).setup().get();
        wallet.findViewById(R.id.huaweipay_bottom_cancle_button).performClick();
        IntentForResult toAmount = shadowOf(wallet).getNextStartedActivityForResult();
        RechargeMoneyActivity amount = Robolectric.buildActivity(RechargeMoneyActivity.class, toAmount.intent).setup().get();
        amount.findViewById(R.id.fifty_yuan).performClick();
        amount.findViewById(R.id.huaweipay_bottom_cancle_button).performClick();
        waitFor(() -> shadowOf(amount).peekNextStartedActivityForResult() != null);
        IntentForResult toChannels = shadowOf(amount).getNextStartedActivityForResult();
        // The recharge order's requestId, used below to poll for and then pay that order on the
        // server.
        String recharge = toChannels.intent.getStringExtra("requestId");
        // The controller is kept so the channel page can be paused once the card page covers it.
        ActivityController<RechargeActivity> shown = Robolectric.buildActivity(RechargeActivity.class, toChannels.intent).setup();
        RechargeActivity channels = shown.get();
        ListView list = channels.findViewById(R.id.pay_list);
        // The third row starts the card page with a plain start, not for a result, hence
        // peekNextStartedActivity.
        list.performItemClick(list.getChildAt(2), 2, 2);
        waitFor(() -> shadowOf(channels).peekNextStartedActivity() != null);
        shown.pause();
        Activity card = Robolectric.buildActivity(BankInputCardNumUI.class, shadowOf(channels).getNextStartedActivity()).setup().get();
        // the new-card entry: a number accepted, then refused; after the bound card and back, "next" stays off
        Spinner cards = card.findViewById(R.id.card_choose_spiner);
        EditText number = card.findViewById(R.id.creditcard_input);
        // Index 1 is the new-card entry, index 0 the bound card.
        select(cards, 1);
        number.setText("4270180012345679");
        number.setText("99990000123");
        select(cards, 0);
        select(cards, 1);
        assertFalse(card.findViewById(R.id.first_bottom_button).isEnabled());
        select(cards, 0);
        ((EditText) card.findViewById(R.id.card_password_edit)).setText("secret");
        card.findViewById(R.id.first_bottom_button).performClick();
        // The card page creates the recharge order asynchronously; waits until the server knows
        // it.
        waitFor(() -> exists(recharge));
        // The test itself marks the order paid; the card page then learns of it and shows success.
        control("paid?requestId=" + recharge);
        // The success text has no id to look up, so it is searched among all visible texts of the
        // page.
        waitFor(() -> texts(card.getWindow().getDecorView()).contains(card.getString(R.string.huaweipay_pay_success)));
        find(card.getWindow().getDecorView(), card.getString(R.string.back)).performClick();
        // Pressing back on the card page makes the channel page finish.
        waitFor(channels::isFinishing);
        back(amount, toChannels, channels);
        Bundle recharged = shadowOf(amount).getResultIntent().getExtras();
        assertEquals("0", recharged.getString("returnCode"));
        // 0 + 50.00 yuan recharged = 5000 fen.
        assertEquals(5000, recharged.getLong("rechargeMoneyAfter"));
        back(wallet, toAmount, amount);
        // 5000 fen shown as "￥50.00", enough for the 1.00 order, so the button turns to now_pay.
        assertEquals("￥50.00", text(wallet, R.id.huaweipay_account_balance));
        assertEquals(wallet.getString(R.string.now_pay), text(wallet, R.id.huaweipay_bottom_cancle_button));
    }

    /**
     * Switches the card spinner and idles the main looper, so the page reacts to the new selection
     * before the next step runs.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Runs the queued main-thread work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the pay stand-in holds an order of that request. */
    private static boolean exists(String requestId) {
        try {
            // Any failed call, an HTTP error included, counts as no order, so waitFor keeps
            // polling instead of failing.
            return control("order?requestId=" + requestId).has("status");
        } catch (Exception noOrder) {
            return false;
        }
    }

    /**
     * Collects texts depth-first from visible views only: a view that is not VISIBLE hides its
     * whole subtree, so hidden success text never counts. Buttons are TextViews and are included.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(text(view));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first TextView, depth-first, whose text matches exactly, or null; unlike texts()
     * it does not look at visibility.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(text(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The amount: at most 2 decimals (trailing zeros pass), above 0, at most 500, and enough with the balance for the order. */
    @Test
    public void rechargeAmountRules() {
        // Balance 30 fen against a 1.00 order, so 70 fen is the least recharge that suffices.
        AccountInfo account = new AccountInfo();
        account.setAccountName("a@mail.example");
        account.setBalance(30);
        Intent intent = new Intent().putExtra("amount", "1.00").putExtra("accountInfo", account);
        RechargeMoneyActivity page = Robolectric.buildActivity(RechargeMoneyActivity.class, intent).setup().get();
        EditText field = page.findViewById(R.id.recharge_amount_edit);
        Button recharge = page.findViewById(R.id.huaweipay_bottom_cancle_button);
        // Pairs of input and the name of the expected error string, resolved by name at each step;
        // "0.69" plus 30 fen is 99, one short of 100.
        String[][] cases = {{"", "huaweipay_recharge_empty"}, {".", "huaweipay_recharge_fail"},
                {"12.345", "huaweipay_recharge_fail"}, {"0.00", "huaweipay_recharge_zero"},
                {"500.01", "huaweipay_recharge_higher"}, {"0.69", "huaweipay_recharge_smaller"}};
        for (String[] c : cases) {
            field.setText(c[0]);
            // Only the "0.69" input, which is well formed but too small, leaves the button
            // enabled; the input is the assertion message.
            assertEquals(c[0], c[1].endsWith("smaller"), recharge.isEnabled());
            // Clicked in every case; the error text on the field is read afterwards.
            recharge.performClick();
            int id = page.getResources().getIdentifier(c[1], "string", page.getPackageName());
            assertEquals(c[0], page.getString(id), String.valueOf(field.getError()));
        }
        // Four decimals pass when the extra ones are zeros.
        field.setText("12.3400");
        assertTrue(recharge.isEnabled());
        // 500 itself is allowed, while 500.01 is refused above.
        field.setText("500");
        assertTrue(recharge.isEnabled());
        // The quick button overwrites the field with "10".
        page.findViewById(R.id.ten_yuan).performClick();
        assertEquals("10", field.getText().toString());
    }

    /** The recharge result: paid shows the new balance, "continue" reopens the amounts, "return to buy" hands it back; a cancelled channel reopens the amounts. */
    @Test
    public void rechargeResultPage() {
        // Balance 20 fen.
        AccountInfo account = new AccountInfo();
        account.setBalance(20);
        RechargeMoneyActivity page = Robolectric.buildActivity(RechargeMoneyActivity.class,
                new Intent().putExtra("amount", "1.00").putExtra("accountInfo", account)).setup().get();
        // The channel's paid answer: 5020 fen after the recharge, shown as "50.20元".
        Intent paid = new Intent().putExtra("returnCode", "0").putExtra("errMsg", "success")
                .putExtra("serverResponse", "YES").putExtra("rechargeMoneyAfter", 5020L);
        channelAnswers(page, paid);
        assertEquals(page.getString(R.string.recharge_success), text(page, R.id.huaweipay_result_title));
        assertEquals("账户余额：50.20元", text(page, R.id.huaweipay_balance_note));
        Button buy = page.findViewById(R.id.huaweipay_unagreement_button);
        Button more = page.findViewById(R.id.huaweipay_agreement_button);
        assertEquals(page.getString(R.string.huaweipay_return_to_buy), text(buy));
        // "continue" goes back to the amount selection.
        more.performClick();
        assertEquals(page.getString(R.string.select_amount), text(page, R.id.select_recharge_amount));
        // An answer without returnCode "0" also lands on the amount selection.
        channelAnswers(page, new Intent().putExtra("returnCode", "30000"));
        assertEquals(page.getString(R.string.select_amount), text(page, R.id.select_recharge_amount));
        // Paid once more, then "return to buy" finishes the page and passes the channel's
        // returnCode, errMsg and balance through.
        channelAnswers(page, paid);
        page.findViewById(R.id.huaweipay_unagreement_button).performClick();
        assertTrue(page.isFinishing());
        Bundle result = shadowOf(page).getResultIntent().getExtras();
        assertEquals("0", result.getString("returnCode"));
        assertEquals("success", result.getString("errMsg"));
        assertEquals(5020, result.getLong("rechargeMoneyAfter"));
    }

    /** Plays the channel page (801) that the amount page starts: its answer comes back to the amount page. */
    private static void channelAnswers(RechargeMoneyActivity page, Intent answer) {
        // receiveResult finds the request code by the Intent recorded in startActivityForResult,
        // so the start must come first even though nothing is built from it.
        Intent channels = new Intent(page, RechargeActivity.class);
        page.startActivityForResult(channels, 801);
        shadowOf(page).receiveResult(channels, Activity.RESULT_OK, answer);
        // Lets the page finish reacting to the result before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The small wallet dialog short of the amount keeps "recharge" with the server's tip, and opens the amounts. */
    @Test
    public void smallWalletDialogShortOfTheAmount() {
        // 99 fen against a 1.00 order: one fen short.
        AccountInfo account = new AccountInfo();
        account.setAccountName("a**@mail.example");
        account.setBalance(99);
        account.setTipBalance("Top up first");
        // showSmall opens the small dialog at once, without the full wallet page.
        PursePayActivity low = Robolectric.buildActivity(PursePayActivity.class, new Intent().putExtra("showSmall", true)
                .putExtra("amount", "1.00").putExtra("accountInfo", account)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额：0.99元", text(dialog.findViewById(R.id.huaweipay_balance_left)));
        assertEquals("Top up first", text(dialog.findViewById(R.id.huaweipay_purse_enough)));
        assertEquals(low.getString(R.string.now_recharge), text(dialog.findViewById(R.id.huaweipay_purse_button)));
        dialog.findViewById(R.id.huaweipay_purse_button).performClick();
        // The dialog's recharge button starts the amount page with the same request code 800 as
        // the full page.
        assertEquals(800, shadowOf(low).getNextStartedActivityForResult().requestCode);
    }

    /** Starts the pay app as a merchant does, picks the wallet, logs in a new account holding {@code fen} (and the cards); returns the wallet page's start. */
    private IntentForResult openWallet(long fen, String... boundCards) throws Exception {
        // A new random name per call, so every test logs in a brand-new account.
        String name = "w" + UUID.randomUUID().toString().substring(0, 8) + "@mail.example";
        userId = AccountLoginTest.registerUserId(name, "secret");
        // The balance is set in fen on the server before the pay app asks for it.
        control("balance?clientID=" + userId + "&balance=" + fen);
        // With no cards given the loop is skipped.
        for (String card : boundCards) {
            // bound earlier from this pay app, which sends the account name as its log-in keeps it (masked)
            control("bind?clientID=" + userId + "&account=" + HwAccountUtil.processUserAccount(name) + "&card=" + card
                    + "&expiry=0628&phone=13800000000");
        }
        payApp = Robolectric.buildActivity(HuaweiPayActivity.class, order(requestId)).setup().get();
        // The method list fills asynchronously; waits until it has at least one row.
        waitFor(() -> payApp.findViewById(R.id.pay_list) != null && ((ListView) payApp.findViewById(R.id.pay_list)).getChildCount() > 0);
        ListView methods = payApp.findViewById(R.id.pay_list);
        // The wallet must be the first row, the one clicked next.
        assertEquals(payApp.getString(R.string.huaweipay_huaweipay), text(methods.getChildAt(0).findViewById(R.id.pay_title)));
        methods.performItemClick(methods.getChildAt(0), 0, 0);
        // The log-in activity is built only so that its dialog shows; its result is never handed
        // back, and payApp goes on to the wallet after the log-in by itself.
        Robolectric.buildActivity(LoginDialog.class, shadowOf(payApp).getNextStartedActivityForResult().intent).setup();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(payApp).peekNextStartedActivityForResult() != null);
        IntentForResult toWallet = shadowOf(payApp).getNextStartedActivityForResult();
        // payApp starts the wallet page with request code 900.
        assertEquals(900, toWallet.requestCode);
        return toWallet;
    }

    /** The extras a merchant app sends for 1.00. */
    private static Intent order(String requestId) throws Exception {
        // Signs the extras with that merchant id's key; 1.00 here is the 100 fen that each wallet
        // pay takes off.
        return PayLauncher.sign(new Intent().putExtra("userName", "Shop").putExtra("userID", "900086000000000001")
                .putExtra("applicationID", "10000001").putExtra("amount", "1.00").putExtra("productName", "Gems")
                .putExtra("productDesc", "100 gems").putExtra("requestId", requestId), PayLauncher.merchantKey("900086000000000001"));
    }

    /** Hands the finished activity's result to the activity that started it. */
    private static void back(Activity caller, IntentForResult started, Activity done) {
        // Forwards the finished activity's result code and Intent, then idles the looper so the
        // caller's reaction to the result has run before any assertion.
        shadowOf(caller).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** A control call of the pay stand-in (/stub/...). */
    private static JSONObject control(String query) throws Exception {
        // Always the pay server's /stub/ path; the query string chooses what to set or read.
        HttpURLConnection conn = (HttpURLConnection) new URL("https://trade.example/stub/" + query).openConnection();
        // getInputStream throws on an HTTP error status, so a missing order or a refused call
        // fails here rather than returning JSON.
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
    }
}
