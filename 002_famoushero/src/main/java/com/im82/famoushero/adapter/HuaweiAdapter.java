/*
 * Implements the channel adapter contract for a store build whose log-in and payment screens live
 * in a separate pay app. login and requestPayment each register a one-shot callback on
 * SplCardAndroid and then start that app's activity for a result. Each callback unregisters itself
 * first, and destroy clears both. Payment builds an order from the activity's meta-data plus the
 * game's arguments, and adds an RSA signature when the merchant key parses. Most lifecycle and UI
 * hooks are empty; buildQuitUI shows a confirm dialog.
 */
package com.im82.famoushero.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.im82.famoushero.R;
import com.im82.famoushero.SplBaseAdapter;
import com.im82.famoushero.SplCardAndroid;
import com.im82.famoushero.SplConfig;
import com.im82.famoushero.SplLog;
import com.im82.famoushero.common.SplUserDefault;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Channel adapter for the Huawei store build. Log-in and payment are done by the pay app
 * (package com.huawei.android.hwpay), reached by explicit Intents; its results come back through
 * SplCardAndroid.onActivityResult.
 */
public class HuaweiAdapter extends SplBaseAdapter {
	private static final String PAY_PACKAGE = "com.huawei.android.hwpay";
	private static final String LOGIN_ACTIVITY = "com.huawei.hwid.ui.common.login.LoginActivity";
	private static final String PAY_ACTIVITY = "com.huawei.android.hwpay.HuaweiPayActivity";
	/**
	 * These request codes are passed to startActivityForResult, but the callbacks shown never
	 * check them; routing depends on which listener is registered.
	 */
	private static final int REQUEST_LOGIN = 1001;
	private static final int REQUEST_PAY = 1002;

	// The order's fields the merchant signs, sorted by key.
	private static final String[] SIGNED = {"amount", "applicationID", "productDesc", "productName", "requestId", "userID"};

	private SplCardAndroid m_activity = null;

	/**
	 * The param argument is ignored; only the activity is kept.
	 */
	public HuaweiAdapter(SplCardAndroid activity, Object param) {
		m_activity = activity;
	}

	@Override
	public boolean hasLoginInterface() {
		return true;
	}

	@Override
	public void init() {
	}

	/**
	 * Opens the pay app's log-in screen. On success the account's user id and name are kept; the
	 * login listener is cleared when the screen returns, so later pay results reach the pay
	 * listener.
	 */
	@Override
	public void login() {
		m_activity.setLoginActivityResult(new SplCardAndroid.LoginActivityResult() {
			@Override
			public void onLogin(int requestCode, int resultCode, Intent data) {
				// Unregistering comes first, so even the early return below leaves no stale
				// listener.
				m_activity.setLoginActivityResult(null);
				// The account arrives as a Bundle under the extra "bundle". A missing Intent or
				// extra is treated like a cancel.
				Bundle account = data == null ? null : data.getBundleExtra("bundle");
				if (resultCode != Activity.RESULT_OK || account == null) {
					SplLog.warn("login ended without an account, result " + resultCode);
					return;
				}
				// getString yields null for a missing key, and that null is what gets passed to
				// the store.
				SplUserDefault.setSPValueForKey(SplConfig.SPL_USER_ID_KEY, account.getString("userId"));
				SplUserDefault.setSPValueForKey(SplConfig.SPL_USER_NAME_KEY, account.getString("userName"));
			}
		});
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(PAY_PACKAGE, LOGIN_ACTIVITY));
		m_activity.startActivityForResult(intent, REQUEST_LOGIN);
	}

	@Override
	public void switchAccount() {
		// Switching, managing and registering all reopen the same log-in screen, which replaces
		// any login callback already registered.
		login();
	}

	@Override
	public void manageAccount() {
		login();
	}

	@Override
	public void register() {
		login();
	}

	@Override
	public void antiAddiction(String userId, String token) {
	}

	/**
	 * Starts the pay app's pay screen with the order, signed with the merchant's key. The merchant's
	 * ids and key are meta-data of the game's activity. The game server's share (server, role and
	 * balance) travels in extReserved.
	 */
	@Override
	public void requestPayment(String userId, String productId, String productName, String price,
			int serverId, int role, int balance) {
		m_activity.setPayActivityResult(new SplCardAndroid.PayActivityResult() {
			@Override
			public void onPay(int requestCode, int resultCode, Intent data) {
				// The outcome is only logged here; nothing from it is passed back to the game.
				m_activity.setPayActivityResult(null);
				String code = data == null ? null : data.getStringExtra("returnCode");
				String order = data == null ? null : data.getStringExtra("orderID");
				SplLog.info("pay result " + resultCode + " returnCode=" + code + " orderID=" + order);
			}
		});
		Bundle merchant = merchant();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(PAY_PACKAGE, PAY_ACTIVITY));
		// userName carries the app's display name, while the player's name goes in accountName
		// below.
		intent.putExtra("userName", m_activity.getString(R.string.app_name));
		// userID, applicationID and partnerIDs are merchant ids from meta-data, not the player's;
		// the player's id goes in accountId.
		intent.putExtra("userID", merchant.getString("huawei_user_id"));
		intent.putExtra("applicationID", merchant.getString("huawei_application_id"));
		intent.putExtra("partnerIDs", merchant.getString("huawei_partner_ids"));
		intent.putExtra("amount", price);
		intent.putExtra("productName", productName);
		// productDesc carries the product id, so that id is part of the signed string.
		intent.putExtra("productDesc", productId);
		// requestId joins product, server, role and the current millisecond time. For example,
		// gem60 on server 3 with role 2 at time t gives gem60_3_2_t, so repeated purchases get
		// different ids.
		intent.putExtra("requestId", productId + "_" + serverId + "_" + role + "_" + System.currentTimeMillis());
		// The game's values are packed with | separators; user u1, server 3, role 2 and balance 50
		// give u1|3|2|50.
		intent.putExtra("extReserved", userId + "|" + serverId + "|" + role + "|" + balance);
		intent.putExtra("accountId", userId);
		intent.putExtra("accountName", SplUserDefault.s_uName);
		intent.putExtra("packageName", m_activity.getPackageName());
		// Signing must come after every putExtra of a signed field, because sign reads those
		// values back from the Intent.
		String sign = sign(intent, merchant.getString("huawei_private_key"));
		// When there is no usable key the order is still sent, only without the sign extra.
		if (sign != null) {
			intent.putExtra("sign", sign);
		}
		m_activity.startActivityForResult(intent, REQUEST_PAY);
	}

	/** The merchant's settings: the meta-data of the game's activity. */
	private Bundle merchant() {
		try {
			// The result is the meta-data declared under this activity's own manifest entry.
			return m_activity.getPackageManager().getActivityInfo(m_activity.getComponentName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown component yields an empty Bundle, whose getString calls return null.
			return new Bundle();
		}
	}

	/**
	 * SHA256withRSA over the signed fields as key=value joined by &, with the merchant's private key
	 * (PKCS#8, Base64); the sign in Base64. Null when the key is no key (the placeholder).
	 */
	private static String sign(Intent order, String privateKey) {
		StringBuilder content = new StringBuilder();
		for (String key : SIGNED) {
			// Builds, for example,
			// amount=6.00&applicationID=A&productDesc=gem60&productName=Gems&requestId=R&userID=U.
			// An absent extra is appended as the text null.
			content.append(content.length() == 0 ? "" : "&").append(key).append('=').append(order.getStringExtra(key));
		}
		try {
			Signature rsa = Signature.getInstance("SHA256withRSA");
			// The key text is Base64-decoded into PKCS#8 bytes and parsed as an RSA private key. A
			// null key, bad Base64 or a wrong format all throw into the catch below.
			rsa.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			rsa.update(content.toString().getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, with no newline characters.
			return Base64.encodeToString(rsa.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			SplLog.warn("order not signed: no merchant key (" + e + ")");
			return null;
		}
	}

	@Override
	public void activityResume() {
	}

	@Override
	public void activityStart() {
	}

	@Override
	public void activityPause() {
	}

	@Override
	public void activityDestroy() {
	}

	@Override
	public void showPauseUI() {
	}

	/**
	 * Asks before leaving the game; yes ends it.
	 */
	@Override
	public boolean buildQuitUI() {
		new AlertDialog.Builder(m_activity)
			.setMessage(R.string.quit_msg)
			.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// destroy unregisters both result callbacks before the activity finishes.
					destroy();
					m_activity.finish();
				}
			})
			.setNegativeButton(R.string.quit_no, null)
			.show();
		// Returns true at once; the player's choice arrives later through the dialog buttons.
		return true;
	}

	@Override
	public void gotoBBS(int x) {
	}

	@Override
	public void showFeedbackWindow() {
	}

	@Override
	public void movieFinish() {
	}

	@Override
	public void destroy() {
		m_activity.setLoginActivityResult(null);
		m_activity.setPayActivityResult(null);
	}
}
