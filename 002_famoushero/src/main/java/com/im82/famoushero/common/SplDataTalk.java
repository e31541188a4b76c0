/*
 * Both methods only format their arguments into an info line through SplLog. initDataTalking
 * ignores its Context, and nothing is kept between calls.
 */
package com.im82.famoushero.common;

import android.content.Context;

import com.im82.famoushero.SplLog;

/**
 * Start-up step tracing of the game (step 1 = app started, step 2 = splash done). No analytics
 * SDK is part of this build, so each step and the set-up are written to the log.
 */
public class SplDataTalk {
	public static void traceStep(String channel, int step) {
		// For example, traceStep("ch", 2) logs "traceStep channel=ch step=2".
		SplLog.info("traceStep channel=" + channel + " step=" + step);
	}

	public static void initDataTalking(Context context, String appId, String channel) {
		SplLog.info("initDataTalking appId=" + appId + " channel=" + channel);
	}
}
