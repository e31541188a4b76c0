/*
 * Launches the game activity under Robolectric and checks how it starts up. It expects the engine
 * view as the first content child, the channel adapter, one vendor call to the engine and the
 * first trace log step. It also expects a splash video on top, and tapping it reports the movie's
 * end and saves the played flag.
 */
package com.im82.famoushero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.im82.famoushero.adapter.HuaweiAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplCardAndroidTest {
    static SplCardAndroid launch() {
        return Robolectric.buildActivity(SplCardAndroid.class).setup().get();
    }

    static SplVideoView splash(SplCardAndroid game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The splash counts only while it is the decor view's last child, so this returns null
        // once it is removed or once another view is added above it.
        View top = decor.getChildAt(decor.getChildCount() - 1);
        return top instanceof SplVideoView ? (SplVideoView) top : null;
    }

    @Test
    public void launchShowsTheGameViewUnderTheSplash() {
        int mark = Engine.mark();
        SplCardAndroid game = launch();

        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
        assertTrue(game.getAdapter() instanceof HuaweiAdapter);
        assertEquals(List.of("setVender huawei"), Engine.since(mark));
        assertTrue(ShadowLog.getLogsForTag(SplLog.TAG).stream()
                .anyMatch(l -> l.msg.equals("traceStep channel=huawei step=1")));
        assertEquals("android.resource://com.im82.famoushero.titan.HUAWEI/" + R.raw.splash,
                shadowOf(splash(game)).getVideoURIString());
    }

    @Test
    public void splashTapTellsTheEngineAndKeepsThePlayedFlag() {
        SplCardAndroid game = launch();
        // The mark is taken after launch here, unlike the first test, so the vendor call from
        // setup is left out and only the tap's call is compared.
        int mark = Engine.mark();

        splash(game).performClick();

        assertNull(splash(game));
        assertEquals(List.of("movieFinish"), Engine.since(mark));
        assertTrue(game.getSharedPreferences(SplConfig.SP_FILE_NAME, 0).getBoolean("VideoPlayed", false));
    }
}
