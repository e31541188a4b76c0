/*
 * Computes MD5 digests of a string or of a whole file and renders them through the shared toHex
 * helper. Both public methods turn every failure into a null result instead of throwing, so
 * callers must check for null before use.
 */
package com.huawei.android.selfupdate.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Calculator
{
	/**
	 * Digest of the UTF-8 bytes of the text; null for null.
	 */
	public static String getMD5Value(String text)
	{
		if (text == null)
		{
			return null;
		}
		try
		{
			// A new MessageDigest is created on each call, so concurrent callers share no digest
			// state.
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(text.getBytes("UTF-8")));
		}
		catch (NoSuchAlgorithmException e)
		{
			return null;
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}
	}

	/**
	 * Digest of a file's content; null if it cannot be read.
	 */
	public static String getFileMD5Value(File file)
	{
		InputStream in = null;
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Only the n bytes actually read are hashed, so a short final read does not mix stale
			// buffer bytes into the digest.
			while ((n = in.read(buffer)) != -1)
			{
				md.update(buffer, 0, n);
			}
			return toHex(md.digest());
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			// in stays null when the file cannot be opened, so close is skipped; a failure while
			// closing is ignored because the result is already decided.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	private static String toHex(byte[] digest)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : digest)
		{
			// Each byte is split into high and low nibble, and masking with 0xF undoes sign
			// extension: byte -1 (0xFF) gives "ff", byte 0x0A gives "0a", so every byte yields
			// exactly two digits.
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
