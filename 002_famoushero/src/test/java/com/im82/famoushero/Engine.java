/*
 * Lets tests read the engine call log and pump the main looper until asynchronous work shows up.
 * mark and since slice the log by line count, so a test takes a mark before an action and then
 * reads only the calls made after it.
 */
package com.im82.famoushero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: reads what the engine's JNI stand-in wrote to $ENGINE_LOG, and waits for work that
 * the game runs on background threads.
 */
public final class Engine {
    private Engine() {
    }

    /** The number of engine calls so far. */
    public static int mark() {
        return calls().size();
    }

    /** The engine calls after the given mark. */
    public static List<String> since(int mark) {
        List<String> all = calls();
        // subList is a view of the freshly read list. A mark larger than the current line count
        // throws IndexOutOfBoundsException.
        return all.subList(mark, all.size());
    }

    private static List<String> calls() {
        try {
            // If ENGINE_LOG is unset, new File throws, and that surfaces as IllegalStateException.
            // A missing file just means no calls yet.
            File log = new File(System.getenv("ENGINE_LOG"));
            return log.exists() ? Files.readAllLines(log.toPath()) : new ArrayList<>();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the tasks queued on the paused main looper, such as runOnUiThread posts.
            // The sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
