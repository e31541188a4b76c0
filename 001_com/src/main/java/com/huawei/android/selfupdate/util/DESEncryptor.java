/*
 * A single static helper turns a string into DES ciphertext written as hex, for the ids in a check
 * request.
 */
package com.huawei.android.selfupdate.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts the device ids sent with a version check (IMEI, start of the IMSI) so they do not
 * travel in clear text: DES (ECB, PKCS5 padding) with the key agreed with the update server,
 * written as upper-case hex.
 */
public class DESEncryptor
{
	/**
	 * Eight bytes, the key length DESKeySpec reads; the server needs the same bytes to read the
	 * ids back.
	 */
	private static final byte[] KEY = { 0x14, 0x20, 0x20, 0x78, 0x68, 0x33, 0x5B, 0x1A };

	/**
	 * Null (no id, e.g. no SIM) stays null; a failure gives null too.
	 */
	public static String desEncrypt(String text)
	{
		if (text == null)
		{
			return null;
		}
		try
		{
			Key key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Text is encoded as UTF-8 before encryption, and padding rounds it up to a multiple
			// of 8 bytes, so a 15-digit id gives 16 bytes and 32 hex characters.
			byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : out)
			{
				// The 0xFF mask turns each byte into a value from 0 to 255, so every byte prints
				// as exactly two digits.
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			HwSelfUpdateUtility.LOG_D(DESEncryptor.class, "desEncrypt failed: " + e);
			return null;
		}
	}
}
