/*
 * Checks the self-update step that runs when a pay screen starts. Each test sets which versions
 * the update server holds through its control calls, starts the screen with a signed merchant
 * order and follows the dialogs either to the method list or to the installer. Before each test,
 * free space is registered for the data directory and the static update info and database
 * singleton are cleared. After each test, version 2 is removed, so no test sees a version another
 * test added.
 */
package com.huawei.android.hwpay;

import static com.huawei.android.hwpay.PayLauncher.await;
import static com.huawei.android.hwpay.PayLauncher.merchant;
import static com.huawei.android.hwpay.PayLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ProgressBar;

import com.huawei.android.selfupdate.util.HwSelfUpdateUtility;
import com.huawei.cloudplus.common.db.DBManager;
import com.huawei.cloudplus.common.uiutil.CommonDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** At the start of a pay the pay app asks the update stand-in for a newer version of itself. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    private static final String PKG = "com.huawei.android.hwpay";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void roomToDownloadAndNoCachedMerchant() {
        // ShadowStatFs reports 100000 blocks for the data directory, 50000 of them free and
        // available, so the download has room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        // Clears the result of an earlier check, so getApplicationInfo reflects only this test's
        // check.
        HwSelfUpdateUtility.setApplicationInfo(null);
        // A pay screen of an earlier test left open keeps the database (and its 30-minute merchant
        // cache, which skips the check) in the static DBManager.
        DBManager.setThisNull();
    }

    @After
    public void removeNewVersion() throws Exception {
        // Runs even when the test added no version.
        server("remove?packageName=" + PKG + "&versionCode=2");
    }

    /** The server holds no version above the installed 1: the method list follows. */
    @Test
    public void noneNewerGoesOnWithThePay() throws Exception {
        ActivityController<HuaweiPayActivity> c = start();
        await(() -> c.get().findViewById(R.id.pay_list) != null);
        assertNotNull(c.get().findViewById(R.id.pay_list));
        // Pins STATUS at 1 for a check that found nothing newer.
        assertEquals(1, HwSelfUpdateUtility.getApplicationInfo().STATUS);
        c.pause().stop().destroy();
    }

    /** "Not now" on the update dialog goes on to the method list. */
    @Test
    public void newerDeclinedGoesOnWithThePay() throws Exception {
        // Once the server holds version 2, above the installed 1, the update offer appears.
        server("version?packageName=" + PKG + "&versionCode=2&versionName=2.0");
        ActivityController<HuaweiPayActivity> c = start();
        CommonDialog update = updateDialog();
        // The negative button carries the no-update string resource.
        assertEquals(app.getString(R.string.huaweipay_no_update), update.getNegative().getText());
        update.getNegative().performClick();
        await(() -> c.get().findViewById(R.id.pay_list) != null);
        assertNotNull(c.get().findViewById(R.id.pay_list));
        // Declining the update leaves the pay screen running.
        assertFalse(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /**
     * An order key this version does not know: the must-update dialog, the check, the download with
     * its progress, then "install" hands the package to the installer and pay returns 30006.
     */
    @Test
    public void newerDownloadedAndInstallStarted() throws Exception {
        // The control reply is kept because it is checked later against the MD5 of the downloaded
        // file.
        String added = server("version?packageName=" + PKG + "&versionCode=2&versionName=2.0");
        MerchantApp merchant = new MerchantApp();
        Map<String, Object> order = MerchantApp.order();
        // payTypes is the key this version does not know; the dialog it brings up is confirmed
        // first.
        order.put("payTypes", "1,4");
        ActivityController<HuaweiPayActivity> c = merchant.pay(order);
        ((CommonDialog) ShadowDialog.getLatestDialog()).getPositive().performClick();
        // The update offer follows; its positive button starts the download.
        updateDialog().getPositive().performClick();
        CommonDialog download = (CommonDialog) ShadowDialog.getLatestDialog();
        // The progress bar id is looked up by name in the pay package's resources.
        ProgressBar progress = download.findViewById(app.getResources().getIdentifier("update_progress", "id", PKG));
        // The test waits until the download dialog shows its positive button, then expects the
        // progress at 100.
        await(() -> download.getPositive().isShown());
        assertEquals(100, progress.getProgress());
        download.getPositive().performClick();
        c.pause().stop().destroy();
        assertEquals("30006", merchant.returnCode());
        // The install is started on the application, so the test reads it from the application's
        // started activities.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        // The MD5 of the downloaded file, in lowercase hex, must appear in the reply to the add;
        // that reply is also the failure message.
        assertTrue(added, added.contains(md5(apk)));
    }

    /** The package is gone when the download starts: the failure is shown, then the pay goes on. */
    @Test
    public void downloadFailureGoesOnWithThePay() throws Exception {
        server("version?packageName=" + PKG + "&versionCode=2&versionName=2.0");
        ActivityController<HuaweiPayActivity> c = start();
        CommonDialog update = updateDialog();
        // The version is removed after the offer is shown but before the click, so the download
        // itself finds nothing.
        server("remove?packageName=" + PKG + "&versionCode=2");
        update.getPositive().performClick();
        CommonDialog download = (CommonDialog) ShadowDialog.getLatestDialog();
        // The two strings joined form the single text the download dialog shows.
        String failed = app.getString(R.string.huaweipay_update_download_fail)
                + app.getString(R.string.huaweipay_update_addresserror);
        await(() -> texts(download.getWindow().getDecorView()).contains(failed));
        download.getNegative().performClick();
        await(() -> c.get().findViewById(R.id.pay_list) != null);
        assertNotNull(c.get().findViewById(R.id.pay_list));
        c.pause().stop().destroy();
    }

    /** A new version whose name marks a device-firmware build ("E") is not offered. */
    @Test
    public void firmwareVersionIsNotOffered() throws Exception {
        // The versionName ends in .E.
        server("version?packageName=" + PKG + "&versionCode=2&versionName=2.0.E");
        ActivityController<HuaweiPayActivity> c = start();
        await(() -> c.get().findViewById(R.id.pay_list) != null);
        assertNotNull(c.get().findViewById(R.id.pay_list));
        // The check still recorded the version name, yet the method list came without an offer.
        assertEquals("2.0.E", HwSelfUpdateUtility.getApplicationInfo().VERSION_NAME);
        c.pause().stop().destroy();
    }

    private static ActivityController<HuaweiPayActivity> start() throws Exception {
        // Starts the pay screen directly with the signed merchant Intent, without going through
        // the service.
        return Robolectric.buildActivity(HuaweiPayActivity.class, merchant(true)).setup();
    }

    private CommonDialog updateDialog() throws Exception {
        // The offer is recognised by its positive button's update-now text, which tells it apart
        // from other CommonDialogs such as the must-update dialog.
        String now = app.getString(R.string.huaweipay_now_update);
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof CommonDialog && d.isShowing() && now.equals(((CommonDialog) d).getPositive().getText());
        });
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    /** A control call of the update stand-in (its versions). */
    private static String server(String control) throws Exception {
        // Sends a POST to the update server's control path under /stub/ and returns the reply body
        // as UTF-8 text.
        HttpURLConnection c = (HttpURLConnection) new URL("http://update-check.example/stub/" + control).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder b = new StringBuilder();
        // Each of the 16 digest bytes becomes two lowercase hex digits (a byte of -1 formats as
        // ff), so the result has 32 characters.
        for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }
}
