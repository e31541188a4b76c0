package com.huawei.cloudplus.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.ProgressBar;

import com.huawei.android.hwpay.HuaweiPayActivity;
import com.huawei.android.hwpay.R;
import com.huawei.android.hwpay.service.MerchantApp;
import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.cloudplus.common.uiutil.CommonDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;

import stubs.StandIns;

/** P9: at the start of a pay the pay app asks the update stand-in for a newer version of itself. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    private static final String PKG = "com.huawei.android.hwpay";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServers() {
        StandIns.start("UpdateServer", "update-check.example", 80);
        StandIns.start("PayServer", "trade.example", 443);
    }

    @Before
    public void installed() {
        // As installed: signed (the check names the package only then) and with room to download.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG);
        info.signatures = new Signature[] {new Signature("30820122300d06092a864886f70d0101")};
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        HwSelfUpdateUtility.setApplicationInfo(null);
    }

    @After
    public void removeNewVersion() throws Exception {
        server("remove?packageName=" + PKG + "&versionCode=2");
    }

    /** The server holds no version above the installed 1: the method list follows. */
    @Test
    public void noneNewerGoesOnWithThePay() throws Exception {
        ActivityController<HuaweiPayActivity> c = start();
        MerchantApp.until(() -> c.get().findViewById(R.id.pay_list) != null);
        assertEquals(1, HwSelfUpdateUtility.getApplicationInfo().STATUS);
        c.pause().stop().destroy();
    }

    /** "Not now" on the update dialog goes on to the method list (it used to end the pay with 30000). */
    @Test
    public void newerDeclinedGoesOnWithThePay() throws Exception {
        server("version?packageName=" + PKG + "&versionCode=2&versionName=2.0");
        ActivityController<HuaweiPayActivity> c = start();
        final CommonDialog update = updateDialog();
        assertEquals(app.getString(R.string.huaweipay_no_update), update.getNegative().getText());
        update.getNegative().performClick();
        MerchantApp.until(() -> c.get().findViewById(R.id.pay_list) != null);
        assertFalse(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /**
     * An order key this version does not know: the must-update dialog, the check, the download with
     * its progress, then "install" hands the package to the installer and pay returns 30006.
     */
    @Test
    public void newerDownloadedAndInstallStarted() throws Exception {
        String added = server("version?packageName=" + PKG + "&versionCode=2&versionName=2.0");
        MerchantApp merchant = new MerchantApp();
        Map<String, Object> order = MerchantApp.order();
        order.put("payTypes", "1,4");
        ActivityController<HuaweiPayActivity> c = merchant.pay(order);
        ((CommonDialog) ShadowDialog.getLatestDialog()).getPositive().performClick();
        updateDialog().getPositive().performClick();
        final CommonDialog download = (CommonDialog) ShadowDialog.getLatestDialog();
        ProgressBar progress = download.findViewById(
                app.getResources().getIdentifier("update_progress", "id", PKG));
        MerchantApp.until(() -> download.getPositive().isShown());
        assertEquals(100, progress.getProgress());
        download.getPositive().performClick();
        c.pause().stop().destroy();
        assertEquals("30006", merchant.returnCode());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertTrue(added, added.contains(md5(apk)));
    }

    /** The package is gone when the download starts: the failure is shown, then the pay goes on. */
    @Test
    public void downloadFailureGoesOnWithThePay() throws Exception {
        server("version?packageName=" + PKG + "&versionCode=2&versionName=2.0");
        ActivityController<HuaweiPayActivity> c = start();
        CommonDialog update = updateDialog();
        server("remove?packageName=" + PKG + "&versionCode=2");
        update.getPositive().performClick();
        final CommonDialog download = (CommonDialog) ShadowDialog.getLatestDialog();
        final String failed = app.getString(R.string.huaweipay_update_download_fail)
                + app.getString(R.string.huaweipay_update_addresserror);
        MerchantApp.until(() -> ShadowView.innerText(download.getWindow().getDecorView()).contains(failed));
        download.getNegative().performClick();
        MerchantApp.until(() -> c.get().findViewById(R.id.pay_list) != null);
        c.pause().stop().destroy();
    }

    /** A new version whose name marks a device-firmware build ("E") is not offered. */
    @Test
    public void firmwareVersionIsNotOffered() throws Exception {
        server("version?packageName=" + PKG + "&versionCode=2&versionName=2.0.E");
        ActivityController<HuaweiPayActivity> c = start();
        MerchantApp.until(() -> c.get().findViewById(R.id.pay_list) != null);
        assertEquals("2.0.E", HwSelfUpdateUtility.getApplicationInfo().VERSION_NAME);
        c.pause().stop().destroy();
    }

    /** The merchant starts the pay screen with the Intent extras of a pay. */
    private static ActivityController<HuaweiPayActivity> start() {
        Intent intent = new Intent().setClassName(PKG, HuaweiPayActivity.class.getName())
                .putExtra("userName", "Merchant").putExtra("userID", "900086000000000001")
                .putExtra("applicationID", "10000001").putExtra("amount", "1.00").putExtra("productName", "Gems")
                .putExtra("productDesc", "100 gems").putExtra("requestId", "req-1").putExtra("sign", "c2lnbg==");
        return Robolectric.buildActivity(HuaweiPayActivity.class, intent).setup();
    }

    private CommonDialog updateDialog() throws Exception {
        MerchantApp.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof CommonDialog && d.isShowing() && app.getString(R.string.huaweipay_now_update)
                    .equals(((CommonDialog) d).getPositive().getText().toString());
        });
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    private static String server(String control) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://update-check.example/stub/" + control).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }
}
