/*
 * Robolectric tests of the game's forced update. SplUserDefault.forceUpdateFromStore shows the
 * out-of-date dialog. Accepting it downloads the package from the GameServer process into external
 * storage, after which an install dialog and an install intent follow. Before each test the server
 * is started, storage is mounted, and the bytes the server will serve are read, so the downloaded
 * file can be compared byte for byte. Dialogs follow one another, so the helpers wait for each one
 * by its message text.
 */
package com.im82.famoushero.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.im82.famoushero.Engine;
import com.im82.famoushero.R;
import com.im82.famoushero.SplCardAndroid;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/** Forced update: the package comes from the package host stand-in (stubs/packages). */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {
    private static final String APK = "com.im82.famoushero.titan.HUAWEI.apk";
    private final SplCardAndroid game = Robolectric.buildActivity(SplCardAndroid.class).setup().get();
    /**
     * The path where the download must land; both tests check the package at this path.
     */
    private final File target = new File(Environment.getExternalStorageDirectory(), "SplCard/download/" + APK);
    private byte[] served;

    @Before
    public void serve() throws Exception {
        StandIns.start("GameServer", "packages.example", 443);
        // Storage must report as mounted so the game can write the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These are the same bytes GameServer serves from its packages directory.
        served = Files.readAllBytes(new File(StandIns.dir(), "packages/" + APK).toPath());
    }

    private AlertDialog awaitDialog(int message) {
        String text = game.getString(message);
        // An earlier dialog can still be the latest one, so this waits until the newest dialog's
        // message matches the expected text.
        Engine.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the main-thread work the click posted, so the next dialog or intent exists when the
        // test looks for it.
        ShadowLooper.idleMainLooper();
    }

    private void acceptUpdate() {
        // Clears the recorded dialogs so that one from a previous step cannot satisfy awaitDialog.
        ShadowAlertDialog.reset();
        SplUserDefault.forceUpdateFromStore();
        press(awaitDialog(R.string.version_old_content), DialogInterface.BUTTON_POSITIVE);
    }

    private void assertInstallOf(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(target), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void forcedUpdateDownloadsThePackageAndOffersTheInstall() throws Exception {
        acceptUpdate();
        AlertDialog install = awaitDialog(R.string.down_install);

        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
        assertEquals(game.getString(R.string.down_task_begin), ShadowToast.getTextOfLatestToast());
        // The finished download raises a notification with the done icon, and tapping it installs
        // the same file.
        Notification done = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(android.R.drawable.stat_sys_download_done, done.icon);
        assertInstallOf(shadowOf(done.contentIntent).getSavedIntent());

        press(install, DialogInterface.BUTTON_POSITIVE);
        assertInstallOf(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void packageAlreadyThereIsInstalledOrDownloadedAgain() throws Exception {
        target.getParentFile().mkdirs();
        // A three-byte file already at the target makes the game offer a reinstall. The positive
        // button installs that file, while the neutral one downloads again and overwrites it with
        // the served bytes.
        Files.write(target.toPath(), new byte[] {1, 2, 3});
        acceptUpdate();
        press(awaitDialog(R.string.reinstall), DialogInterface.BUTTON_POSITIVE);
        assertInstallOf(shadowOf(game).getNextStartedActivity());

        acceptUpdate();
        press(awaitDialog(R.string.reinstall), DialogInterface.BUTTON_NEUTRAL);
        awaitDialog(R.string.down_install);
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }
}
