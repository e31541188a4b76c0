/*
 * Robolectric tests of the pay activity's entry screen: the merchant check, which methods the list
 * shows, the agreement page, the cancel paths and their result codes, the cache-clearing
 * broadcasts and the other-currency offer. The helpers methodList, dialog and click build the
 * activity or wait for its views and dialogs through PayLauncher.await, and assertCancelled reads
 * what the merchant receives. DBManager's singleton is cleared around each test, so one test's
 * database never serves another.
 */
package com.huawei.android.hwpay;

import static com.huawei.android.hwpay.PayLauncher.await;
import static com.huawei.android.hwpay.PayLauncher.merchant;
import static com.huawei.android.hwpay.PayLauncher.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.huawei.cloudplus.common.db.AccountBindInfo;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.hwid.core.store.AccountStore;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.Map;

import java.util.List;

import com.huawei.cloudplus.common.uiutil.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPayActivityTest {

    @Before
    @After
    public void freshStart() {
        // the app's data is new for each test; its cache singleton is not
        DBManager.setThisNull();
    }

    private static HuaweiPayActivity methodList() throws Exception {
        // merchant(true) is the signed order; the list appearing shows that the merchant check and
        // the parallel checks are done.
        HuaweiPayActivity activity = Robolectric.buildActivity(HuaweiPayActivity.class, merchant(true)).setup().get();
        await(() -> activity.findViewById(R.id.pay_list) != null);
        return activity;
    }

    /** A merchant's Intent → merchant check and the parallel checks → the method list; "more" → the rest. */
    @Test
    public void payByIntentShowsTheMethodsTheServerAllows() throws Exception {
        HuaweiPayActivity activity = methodList();
        // the stand-in allows 1,2,3,4,5,12,15; no telecom SIM drops 12 and 15; over four: three and "more"
        assertEquals("[选择支付方式, 60 gems, ￥6.00, 华为钱包, 充值卡, 游戏点卡, 其他支付方式, 华为支付用户协议, 客服电话：4000000000]",
                texts(activity.getWindow().getDecorView()).toString());
        ListView list = activity.findViewById(R.id.pay_list);
        // Position 3 is the "more" row; it opens the rest of the methods under the other-ways
        // title.
        list.performItemClick(null, 3, 3);
        await(() -> true);
        List<String> more = texts(activity.getWindow().getDecorView());
        assertTrue(more.toString(), more.get(0).equals("其他支付方式") && more.contains("银行卡") && more.contains("支付宝"));
    }

    private static CommonDialog dialog() throws Exception {
        // Waits until the latest dialog is a showing CommonDialog, so a dialog of another class,
        // or one created but not yet shown, is not returned.
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private static void assertCancelled(Activity activity) {
        // The merchant's result data echoes the order: the 6.00 amount the list shows and a
        // requestId starting with R.
        Intent data = shadowOf(activity).getResultIntent();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("30000", data.getStringExtra("returnCode"));
        assertEquals("6.00", data.getStringExtra("amount"));
        assertTrue(data.getStringExtra("requestId").startsWith("R"));
    }

    /** Cancel and exit: back on the method list → confirm → the merchant gets RESULT_CANCELED, 30000. */
    @Test
    public void backAndConfirmGiveTheMerchantACancel() throws Exception {
        HuaweiPayActivity activity = methodList();
        // The back key is sent straight to onKeyDown, where the method list answers it with the
        // exit dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        CommonDialog exit = dialog();
        assertEquals("[取消支付, 确定放弃本次支付吗？, 取消, 确定]", texts(exit.getWindow().getDecorView()).toString());
        // Only confirming in the exit dialog finishes the pay with the cancel.
        exit.getPositive().performClick();
        assertCancelled(activity);
    }

    /** No sign: the sign-fail dialog; no network: the connect-fail dialog; either ends the pay with 30000. */
    @Test
    public void noSignOrNoNetworkTellTheUserAndCancel() throws Exception {
        // merchant(false) carries no sign, so the merchant check fails before any list is shown.
        HuaweiPayActivity activity = Robolectric.buildActivity(HuaweiPayActivity.class, merchant(false)).setup().get();
        CommonDialog fail = dialog();
        assertTrue(texts(fail.getWindow().getDecorView()).contains("商户签名校验失败"));
        fail.getPositive().performClick();
        assertCancelled(activity);

        ActivityController<HuaweiPayActivity> offline = Robolectric.buildActivity(HuaweiPayActivity.class, merchant(true));
        // The active network is removed before setup, so the checks run during setup already see
        // no connection.
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        offline.setup();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("网络连接失败，请检查网络设置"));
    }

    /** The game's order (its extras, no pay-app log-in) signed with another key: sign-fail, 30000; with its own key: the methods. */
    @Test
    public void gameOrderPassesTheMerchantCheckOnlyWithItsOwnKey() throws Exception {
        // The extras are added before either signing, so the forged and the properly signed
        // Intents carry the same order.
        Intent game = merchant(false).putExtra("userName", "Hero").putExtra("partnerIDs", "P1").putExtra("accountId", "90001")
                .putExtra("accountName", (String) null).putExtra("extReserved", "90001|3|7|120")
                .putExtra("packageName", "com.im82.famoushero.titan.HUAWEI");
        // new Intent(game) copies the extras, so signing the copy with a newly generated RSA key
        // pair leaves game unsigned for the second half.
        Intent forged = PayLauncher.sign(new Intent(game), KeyPairGenerator.getInstance("RSA").generateKeyPair());
        HuaweiPayActivity activity = Robolectric.buildActivity(HuaweiPayActivity.class, forged).setup().get();
        CommonDialog fail = dialog();
        assertTrue(texts(fail.getWindow().getDecorView()).contains("商户签名校验失败"));
        fail.getPositive().performClick();
        assertCancelled(activity);

        // merchantKey gives the key pair for the Intent's userID; with this sign the check passes
        // and the list is shown.
        PayLauncher.sign(game, PayLauncher.merchantKey(game.getStringExtra("userID")));
        HuaweiPayActivity pay = Robolectric.buildActivity(HuaweiPayActivity.class, game).setup().get();
        await(() -> pay.findViewById(R.id.pay_list) != null);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("选择支付方式"));
    }

    /** The licence link opens the agreement; declining blocks the methods, accepting frees them. */
    @Test
    public void agreementPageDeclineAndAccept() throws Exception {
        HuaweiPayActivity activity = methodList();
        // The licence link replaces the list with the agreement page, so pay_list disappears.
        activity.findViewById(R.id.check_box_content).performClick();
        await(() -> activity.findViewById(R.id.pay_list) == null);
        List<String> page = texts(activity.getWindow().getDecorView());
        assertTrue(page.toString(), page.contains("华为支付用户协议") && page.contains("同意") && page.contains("不同意")
                && page.toString().contains("Payment agreement of the example pay server"));
        // Declining brings the list back, but a method tap is then refused with a toast.
        click(activity, "huaweipay_unagreement_button");
        ((ListView) activity.findViewById(R.id.pay_list)).performItemClick(null, 0, 0);
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        // Opening the agreement again and accepting lets the "more" row at position 3 open.
        activity.findViewById(R.id.check_box_content).performClick();
        await(() -> activity.findViewById(R.id.pay_list) == null);
        click(activity, "huaweipay_agreement_button");
        ((ListView) activity.findViewById(R.id.pay_list)).performItemClick(null, 3, 3);
        await(() -> true);
        assertEquals("其他支付方式", texts(activity.getWindow().getDecorView()).get(0));
    }

    private static void click(Activity activity, String id) throws Exception {
        // The button is looked up by its resource name at run time and clicked only once its
        // listener is set; the list's return shows the agreement page has closed.
        View button = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        await(() -> button.hasOnClickListeners());
        button.performClick();
        await(() -> activity.findViewById(R.id.pay_list) != null);
    }

    /** The account app's removal clears the account caches and logs out; the pay app's own broadcast the developer cache. */
    @Test
    public void deletCacheBroadcastsClearTheCaches() throws Exception {
        // The method list is shown first; the developer entry queried later must survive the
        // account removal and be cleared only by the pay app's own broadcast.
        methodList();
        Context app = RuntimeEnvironment.getApplication();
        AccountBindInfo bind = new AccountBindInfo();
        bind.setClientID("C1");
        bind.setClientAcc("a@example");
        bind.setBindFlag("1");
        // A bind record and an access token for the account make up the cached account state that
        // the removal broadcast must clear.
        DBManager.getInstance(app).addOne(bind);
        new AccountStore(app).saveAccessToken("AT1");
        app.sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT").putExtra("removedAccountName", "a@example"));
        // Idling the main looper delivers the broadcast to its receivers before the assertions.
        ShadowLooper.idleMainLooper();
        assertTrue(DBManager.getInstance(app).queryAllAccountBindInfo().isEmpty());
        assertNull(CloudAccountManager.getAccessToken(app));
        assertTrue(DBManager.getInstance(app).queryDeveloperByIdInfo(3, "10086001") != null);
        app.sendBroadcast(new Intent("com.huawei.android.hwpay.deletCache"));
        ShadowLooper.idleMainLooper();
        assertNull(DBManager.getInstance(app).queryDeveloperByIdInfo(3, "10086001"));
    }

    /** A merchant binds the service and pays in USD; the pay app offers the other app; declined → 30000. */
    @Test
    public void otherCurrencyOffersTheOtherAppDeclinedCancels() throws Exception {
        // MerchantApp stands for a merchant that binds the pay service; its returnCode is what the
        // pay reported to it.
        MerchantApp merchant = new MerchantApp();
        ActivityController<HuaweiPayActivity> pay = payInUsd(merchant);
        CommonDialog offer = dialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("该币种需要使用其他支付应用，是否下载？"));
        offer.getNegative().performClick();
        // The return code is read only after the pay activity is destroyed; declining the offer
        // gives 30000.
        pay.destroy();
        assertEquals("30000", merchant.returnCode());
    }

    /** Accepted: the package the pay server names is downloaded and handed to the installer; the pay ends with 30000. */
    @Test
    public void otherCurrencyAcceptedDownloadsAndInstallsTheOtherApp() throws Exception {
        MerchantApp merchant = new MerchantApp();
        ActivityController<HuaweiPayActivity> pay = payInUsd(merchant);
        dialog().getPositive().performClick();
        Intent[] installer = new Intent[1];
        // The installer Intent is captured inside the await condition, because
        // getNextStartedActivity removes it from the queue.
        await(() -> (installer[0] = shadowOf(pay.get()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertArrayEquals(Files.readAllBytes(new File(StandIns.dir(), "packages/otherpay.apk").toPath()),
                Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()));
        pay.destroy();
        assertEquals("30000", merchant.returnCode());
    }

    private static ActivityController<HuaweiPayActivity> payInUsd(MerchantApp merchant) throws Exception {
        // MerchantApp.order() gives the order map; only its currency is changed, to USD, which
        // sends the pay to the other-currency offer.
        Map<String, Object> order = MerchantApp.order();
        order.put("currency", "USD");
        return merchant.pay(order);
    }
}
