/*
 * Makes the calls the native game makes into SplUserDefault and checks what each one does to the
 * running activity. The calls cover the network check and update start, the update dialogs, a web
 * overlay, the keep-screen-on flag and folder creation. Most of them post their work to the main
 * thread, so each test idles the main looper before looking, which dialog() and press() wrap.
 * Engine calls are compared only from a mark taken just before the call under test.
 */
package com.im82.famoushero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.im82.famoushero.Engine;
import com.im82.famoushero.R;
import com.im82.famoushero.SplCardAndroid;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The jobs the native game starts through SplUserDefault's static methods (the tests make its calls). */
@RunWith(RobolectricTestRunner.class)
public class SplUserDefaultTest {
    private final SplCardAndroid game = Robolectric.buildActivity(SplCardAndroid.class).setup().get();

    /**
     * Idles first so that a dialog posted by the call just made is showing before the latest one
     * is read.
     */
    private static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initSdkWithANetworkStartsTheEngineUpdateCheck() {
        int mark = Engine.mark();
        SplUserDefault.beginInitSDK();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("beginCheckUpdate"), Engine.since(mark));
    }

    @Test
    public void withoutANetworkRetryAsksAgainUntilConnected() {
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the init path shows the no-connection dialog. The saved info is
        // put back later so the retry can succeed.
        shadowOf(cm).setActiveNetworkInfo(null);
        int mark = Engine.mark();

        SplUserDefault.beginInitSDK();
        AlertDialog first = dialog();
        assertEquals(game.getString(R.string.no_connect), shadowOf(first).getMessage().toString());
        press(first, DialogInterface.BUTTON_POSITIVE);
        AlertDialog second = dialog();
        // Retrying while still offline shows a new dialog rather than reusing the first one, and
        // still nothing reaches the engine.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(List.of(), Engine.since(mark));

        shadowOf(cm).setActiveNetworkInfo(network);
        press(second, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("beginCheckUpdate"), Engine.since(mark));
    }

    @Test
    public void updateDialogsAnswerTheEngineWithTheirCode() {
        int mark = Engine.mark();
        SplUserDefault.alertPrepareUpdate();
        assertEquals(game.getString(R.string.need_update), shadowOf(dialog()).getTitle().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        SplUserDefault.alertUpdateDownloadError();
        assertEquals(game.getString(R.string.down_retry), shadowOf(dialog()).getMessage().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        SplUserDefault.alertUpdateUnzipError();
        assertEquals(game.getString(R.string.zip_error), shadowOf(dialog()).getMessage().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Each dialog answers with its own code: 1 for the prepare prompt, 2 for the download
        // error and 3 for the unzip error, in the order they were pressed.
        assertEquals(List.of("showAlertWindowCallBack 1", "showAlertWindowCallBack 2", "showAlertWindowCallBack 3"),
                Engine.since(mark));
    }

    @Test
    public void webOverlayShowsAtTheRectangleAndGoes() {
        WebView web = (WebView) SplUserDefault.createWebView(10, 20, 300, 200, "<p>News</p>");
        ShadowLooper.idleMainLooper();
        View container = (View) web.getParent();
        // The web view sits in its own container, which is added straight to the decor view so it
        // overlays the whole window. Removing the web view detaches that container.
        assertSame(game.getWindow().getDecorView(), container.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
        // The four numbers given to createWebView map to left margin, top margin, width and
        // height, in that order.
        assertEquals(List.of(10, 20, 300, 200), List.of(lp.leftMargin, lp.topMargin, lp.width, lp.height));
        assertEquals("<p>News</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        SplUserDefault.removeWebView();
        ShadowLooper.idleMainLooper();
        assertNull(container.getParent());
    }

    @Test
    public void screenStaysOnWhileAskedAndFilesGetAFolder() {
        SplUserDefault.keepScreenOn();
        ShadowLooper.idleMainLooper();
        int flags = game.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        SplUserDefault.keepScreenOff();
        ShadowLooper.idleMainLooper();
        flags = game.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String path = SplUserDefault.getPath("save");
        // The returned path ends with the given name and a slash, and the folder exists once the
        // call returns.
        assertTrue(path.endsWith("/save/"));
        assertTrue(new File(path).isDirectory());
    }
}
