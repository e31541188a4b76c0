/*
 * Checks the report screen opened after a native crash: sending a report, closing without one, and
 * opening at most once an hour. openReportScreen makes the crash call, takes the intent the game
 * started and builds the screen from it. The sending test starts a local server for the report
 * host and waits for the thanks dialog. It then reads back what the server stored to check the
 * posted form.
 */
package com.im82.famoushero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.im82.famoushero.Engine;
import com.im82.famoushero.R;
import com.im82.famoushero.SplCardAndroid;
import com.im82.famoushero.SplConfig;
import com.im82.famoushero.SplCrashHandler;
import com.im82.famoushero.SplLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;

/** The native game reports its crash through SplUserDefault.onNativeCrashed (the tests make that call). */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final SplCardAndroid game = Robolectric.buildActivity(SplCardAndroid.class).setup().get();

    private SplCrashHandler openReportScreen() {
        SplUserDefault.onNativeCrashed();
        Intent crash = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SplCrashHandler.class, crash).setup().get();
    }

    @Test
    public void reportIsSentAndThanked() throws Exception {
        StandIns.start("GameServer", "api.example", 80);
        // This line is logged before the crash so that it should appear in the posted log content.
        SplLog.info("boss fight lost at level 7");
        SplCrashHandler screen = openReportScreen();
        screen.findViewById(R.id.report).performClick();
        String thanks = game.getString(R.string.after_post);
        // The dialog is polled rather than checked once, since the thanks message comes only after
        // the post has finished.
        Engine.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && thanks.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        String kept;
        try (InputStream in = new URL("http://api.example/Crash/reports").openStream()) {
            kept = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The fixed prefix is matched as sent, while the log text is matched after URL-decoding,
        // because form values are posted encoded.
        assertTrue(kept, kept.contains("packagename=com.im82.famoushero.titan.HUAWEI&versionname=1.0&logcontent="));
        assertTrue(kept, URLDecoder.decode(kept, "UTF-8").contains("Spl: boss fight lost at level 7"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeLeavesWithoutAReport() {
        SplCrashHandler screen = openReportScreen();
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reportScreenOpensAtMostOnceAnHour() {
        SplUserDefault.onNativeCrashed();
        assertNotNull(shadowOf(game).getNextStartedActivity());
        SplUserDefault.onNativeCrashed();
        // The first crash stored its hour, so a second crash within that hour starts no activity.
        assertNull(shadowOf(game).getNextStartedActivity());

        // Builds an hour key two hours back in yyyyMMddHH form: at hour 14 of a day it reads hour
        // 12. That lies outside the one-hour window, so the next crash opens the screen again.
        String twoHoursAgo = new SimpleDateFormat("yyyyMMddHH").format(new Date(System.currentTimeMillis() - 7200000));
        game.getSharedPreferences(SplConfig.SP_FILE_NAME, 0).edit()
                .putString(SplConfig.SPL_BUG_TRACE_TIME, twoHoursAgo).commit();
        SplUserDefault.onNativeCrashed();
        assertEquals(SplCrashHandler.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
