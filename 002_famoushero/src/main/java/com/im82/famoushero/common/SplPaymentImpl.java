/*
 * Keeps the activity from init in a package-private static for this package's payment code; a
 * later init call replaces it.
 */
package com.im82.famoushero.common;

import com.im82.famoushero.SplCardAndroid;

/**
 * Payment side of the game: keeps the activity whose channel adapter takes the payments.
 */
public class SplPaymentImpl {
	static SplCardAndroid m_androidInstance = null;

	public static void init(SplCardAndroid context) {
		m_androidInstance = context;
	}
}
