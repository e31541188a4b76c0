/*
 * Starts the pay screen the way a merchant app does and records what it shows. start builds the
 * activity with the signed Intent from merchant, waits with await for the method list or a dialog,
 * prints every visible text through texts and draws a picture through png. The other tests reuse
 * merchant, merchantKey, sign and signPackage to make a valid signed order, and they also reuse
 * await and texts. The key pair is kept in a static field, so every order signed in one class load
 * uses the same key.
 */
package com.huawei.android.hwpay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import com.huawei.cloudplus.common.uiutil.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;

/**
 * Starts the pay app as a merchant app does (mvn -q test -pl 001_com -Dtest=PayLauncher): the
 * stand-in pay and update servers, then HuaweiPayActivity for a result with the merchant's extras;
 * prints the texts on the screen and writes target/pay-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayLauncher {
    /**
     * Created on first use and reused afterwards; each merchantKey call still registers the public
     * key again.
     */
    private static KeyPair merchantKey;

    @Test
    public void start() throws Exception {
        HuaweiPayActivity activity = Robolectric.buildActivity(HuaweiPayActivity.class, merchant(true)).setup().get();
        // until the method list shows, or a dialog that is not the progress wheel
        await(() -> activity.findViewById(R.id.pay_list) != null
                || ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        System.out.println("--- screen: " + texts(activity.getWindow().getDecorView()));
        // Every dialog that is still showing is printed, not only the latest, because several can
        // be stacked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("--- dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        // The path is relative to the working directory.
        File png = new File("target/pay-app.png");
        png(activity, png);
        System.out.println("--- picture: " + png.getAbsolutePath());
    }

    /** The stand-ins, the pay app installed as a signed package, and the extras a merchant app sends. */
    static Intent merchant(boolean signed) throws Exception {
        StandIns.start("PayServer", "trade.example", 443);
        StandIns.start("UpdateServer", "update-check.example", 80);
        signPackage();
        // The amount goes in as a String; userName is sent but is not one of the signed fields.
        Intent intent = new Intent().setClassName("com.huawei.android.hwpay", HuaweiPayActivity.class.getName())
                .putExtra("userName", "Gem Shop").putExtra("userID", "900086000000000001").putExtra("applicationID", "10086001")
                .putExtra("amount", "6.00").putExtra("productName", "60 gems").putExtra("productDesc", "a bag of 60 gems")
                .putExtra("requestId", "R" + System.currentTimeMillis());
        // merchant(false) returns the same extras without a sign extra.
        return signed ? sign(intent, merchantKey("900086000000000001")) : intent;
    }

    /** The merchant's key pair, its public key registered at the pay stand-in for userID (as with the pay service). */
    public static KeyPair merchantKey(String userID) throws Exception {
        if (merchantKey == null) {
            merchantKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        // Opening and closing the stream sends the GET that registers the Base64 public key for
        // this userID; the key is URL-encoded because Base64 can contain + and /, and the reply
        // body is never read.
        new URL("https://trade.example/stub/merchant?userID=" + userID + "&publicKey="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(merchantKey.getPublic().getEncoded()), "UTF-8"))
                .openStream().close();
        return merchantKey;
    }

    /** Signs the order as a merchant app does: its fields sorted by key, k=v joined by &, SHA256withRSA, Base64. */
    public static Intent sign(Intent order, KeyPair key) throws Exception {
        StringBuilder content = new StringBuilder();
        // The TreeSet sorts the names as amount, applicationID, productDesc, productName,
        // requestId, userID. For the order from merchant, the content starts
        // amount=6.00&applicationID=10086001&productDesc=a bag of 60 gems and ends
        // &userID=900086000000000001; a missing extra appends the text null.
        for (String field : new TreeSet<>(List.of("userID", "applicationID", "amount", "productName", "productDesc", "requestId"))) {
            content.append(content.length() == 0 ? "" : "&").append(field).append('=').append(order.getStringExtra(field));
        }
        java.security.Signature rsa = java.security.Signature.getInstance("SHA256withRSA");
        rsa.initSign(key.getPrivate());
        rsa.update(content.toString().getBytes("UTF-8"));
        // putExtra changes and returns the same Intent, so the caller's Intent now holds the sign
        // too.
        return order.putExtra("sign", Base64.getEncoder().encodeToString(rsa.sign()));
    }

    /** Gives the installed pay package a signature, as a real install has. */
    public static void signPackage() {
        // This edits the shadow package manager's own record of the package, so later lookups of
        // the package see the signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.huawei.android.hwpay").signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x01, 0x02})};
    }

    /** Runs the main looper until the condition holds (the servers answer on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of idling and sleeping 50 ms, about 30 seconds in all; on timeout it
        // returns without failing, so callers assert the condition afterwards.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One more idle, so work posted after the last check runs before the method returns.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the visible views under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Buttons are TextViews too, so their labels are listed; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window and the dialogs over it into a PNG. */
    static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The picture size is fixed at 480 by 800 and does not depend on the device configuration.
        int w = 480;
        int h = 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas, w, h, View.MeasureSpec.EXACTLY);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                // Each dialog gets a width of exactly 440 and a height of at most 800, so it keeps
                // its own height and is drawn centred over the window.
                draw(dialog.getWindow().getDecorView(), canvas, w - 40, h, View.MeasureSpec.AT_MOST);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Measures the view at exactly w wide and h high in the given mode, lays it out at its
     * measured size and draws it centred: a dialog measured at 440 by 300 on the 480 by 800 canvas
     * is moved by 20 and 250.
     */
    private static void draw(View view, Canvas canvas, int w, int h, int mode) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, mode));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // save and restoreToCount undo the translation, so the next view starts again from the
        // canvas origin.
        int save = canvas.save();
        canvas.translate((canvas.getWidth() - view.getMeasuredWidth()) / 2f, (canvas.getHeight() - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restoreToCount(save);
    }
}
