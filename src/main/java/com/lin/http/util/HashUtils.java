/*
 * A lazily created single instance whose three public methods all return the same MD5 digest of
 * the text's UTF-8 bytes. Equal input therefore gives equal output whichever method is called.
 */
package com.lin.http.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 in lower-case hex: the password sent to the server, cache file names and picked image names.
 */
public final class HashUtils {
	private static HashUtils instance;

	public static HashUtils getInstance() {
		if (instance == null) {
			instance = new HashUtils();
		}
		return instance;
	}

	public final String encrypt(String password) {
		return md5(password);
	}

	public final String toFileName(String url) {
		return md5(url);
	}

	public final String hash(String text) {
		return md5(text);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned and %02x pads it to two digits, so -1
				// becomes "ff" and 10 becomes "0a". The 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
