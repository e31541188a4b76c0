/*
 * Checks that a scheduled local notification is posted only once its delay has passed and that it
 * opens the game. It also checks that a service destroyed early asks to be started again. Services
 * are not started on their own here, so each test takes the start intent the game recorded and
 * builds the service from it, then moves the main looper's clock by hand.
 */
package com.im82.famoushero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.im82.famoushero.R;
import com.im82.famoushero.SplCardAndroid;
import com.im82.famoushero.SplNotification;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    @Test
    public void notificationComesAfterTheDelayAndOpensTheGame() {
        SplCardAndroid game = Robolectric.buildActivity(SplCardAndroid.class).setup().get();
        SplUserDefault.scheduleLocalNotification(60, "Your energy is full");
        // The system starts the service the game asked for.
        Intent start = shadowOf(game).getNextStartedService();
        Robolectric.buildService(SplNotification.class, start).create().startCommand(0, 1);
        NotificationManager nm = game.getSystemService(NotificationManager.class);

        ShadowLooper looper = shadowOf(game.getMainLooper());
        // At 59 of the 60 seconds nothing is posted under id 1, and the next second reaches the
        // delay.
        looper.idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(nm).getNotification(1));
        looper.idleFor(Duration.ofSeconds(1));
        Notification shown = shadowOf(nm).getNotification(1);
        // The title comes from the app name, while the text is the string given to
        // scheduleLocalNotification.
        assertEquals(game.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplCardAndroid.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The service goes away before its notification: it starts itself again with the same delay and text. */
    @Test
    public void serviceDestroyedEarlyStartsAgainWithTheSameNotification() {
        SplCardAndroid game = Robolectric.buildActivity(SplCardAndroid.class).setup().get();
        SplUserDefault.scheduleLocalNotification(60, "Your energy is full");
        Intent start = shadowOf(game).getNextStartedService();
        Robolectric.buildService(SplNotification.class, start).create().startCommand(0, 1).destroy();
        Intent again = shadowOf(game).getNextStartedService();
        // 300 is only the default for a missing extra, so reading 60 shows the restart intent
        // carries the delay.
        assertEquals(60, again.getIntExtra("seconds", 300));
        assertEquals("Your energy is full", again.getStringExtra("content"));
    }
}
