/*
 * Runs a full Robolectric launch of SplCardAndroid as a smoke run with no assertions. It builds
 * the launcher Intent and brings the activity up. It then dumps the visible view tree with global
 * bounds, renders the decor view to a PNG and prints the engine calls logged meanwhile. After that
 * it clicks the topmost decor child and repeats the dump, render and print. Engine.mark and
 * Engine.since bracket each phase, so each print lists only that phase's calls.
 */
package com.im82.famoushero;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game as the home screen's launcher would (the LAUNCHER activity of the manifest, with
 * its meta-data), prints what is on the screen and writes target/game-1-start.png; then taps the
 * splash video and does the same (target/game-2-after-tap.png).
 * Run: mvn -q test -pl 002_famoushero -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameLauncher {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.im82.famoushero.titan.HUAWEI", SplCardAndroid.class.getName());
        int mark = Engine.mark();
        // setup() creates, starts and resumes the activity and makes its window visible, so the
        // decor view has a size when it is drawn.
        SplCardAndroid game = Robolectric.buildActivity(SplCardAndroid.class, launch).setup().get();
        show(game, "game-1-start");
        System.out.println("   engine calls: " + Engine.since(mark));
        mark = Engine.mark();

        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The last child of the decor view is drawn on top; clicking it is how the splash video
        // gets tapped.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        show(game, "game-2-after-tap");
        System.out.println("   engine calls: " + Engine.since(mark));
    }

    private static void show(SplCardAndroid game, String name) throws Exception {
        View decor = game.getWindow().getDecorView();
        System.out.println("== screen: " + name);
        print(decor, "");
        // A decor view with zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so under Maven the file lands in the
        // module's target folder.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   written " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        // TextViews, buttons included, also print their text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + r.toShortString() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
