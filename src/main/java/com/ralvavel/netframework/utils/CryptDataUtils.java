package com.ralvavel.netframework.utils;

import java.nio.charset.StandardCharsets;

/**
 * Wire format of requests and replies. The server's cipher is not known, so the JSON text is
 * carried unchanged as UTF-8 bytes (the stand-in server speaks the same format).
 */
public class CryptDataUtils {

	public static byte[] EnCodeData(String data) {
		return data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
	}

	/** Returns "" for null input. */
	public static String DecCodeData(byte[] data) {
		return data == null ? "" : new String(data, StandardCharsets.UTF_8);
	}
}
