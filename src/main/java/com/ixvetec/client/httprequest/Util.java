/*
 * Static string helpers for building requests: MD5 hex digests, turning null into an empty string,
 * and UTF-8 URL encoding.
 */
package com.ixvetec.client.httprequest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

	/**
	 * Lowercase hex of the MD5 of the UTF-8 bytes of s (32 chars).
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so each byte becomes exactly
				// two hex digits; for example, -1 gives ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * null as "".
	 */
	public static String nz(String s) {
		return s == null ? "" : s;
	}

	public static String urlEncode(String s) {
		// Null is encoded as an empty string, and URLEncoder turns spaces into '+'.
		return URLEncoder.encode(nz(s), StandardCharsets.UTF_8);
	}
}
