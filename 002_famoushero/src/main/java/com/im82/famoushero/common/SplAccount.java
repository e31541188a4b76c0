/*
 * Holds the activity passed to init and a wiki flag in package-private statics, so other classes
 * in this package can reach them without a reference.
 */
package com.im82.famoushero.common;

import com.im82.famoushero.SplCardAndroid;

/**
 * Account side of the game: keeps the activity whose channel adapter logs the player in, and
 * whether the game shows its wiki.
 */
public class SplAccount {
	static SplCardAndroid m_androidInstance = null;
	static boolean s_showWiki = false;

	public static void init(SplCardAndroid context) {
		m_androidInstance = context;
	}

	public static void setShowWiki(boolean show) {
		s_showWiki = show;
	}
}
