/*
 * Static helpers that map three severity levels onto Log.e, Log.i and Log.w, so filtering logcat
 * by TAG shows all of the shell's output.
 */
package com.im82.famoushero;

import android.util.Log;

/**
 * Log wrapper of the game shell: every message goes out under one tag.
 */
public class SplLog {
	public static final String TAG = "Spl";

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}
}
