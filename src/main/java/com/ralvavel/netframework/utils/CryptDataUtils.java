package com.ralvavel.netframework.utils;

import java.io.UnsupportedEncodingException;

/**
 * Wire format of requests and replies. The server's cipher is not known, so the JSON text is
 * carried unchanged as UTF-8 bytes (the stand-in server speaks the same format).
 */
public class CryptDataUtils {

	public static byte[] EnCodeData(String data) {
		try {
			// null becomes an empty body; UTF-8 is always supported, so the catch never runs.
			return data == null ? new byte[0] : data.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String DecCodeData(byte[] data) {
		try {
			// null decodes to the empty string, never to null.
			return data == null ? "" : new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
