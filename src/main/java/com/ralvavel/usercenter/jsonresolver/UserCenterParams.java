package com.ralvavel.usercenter.jsonresolver;

import java.util.Map;

import org.json.JSONObject;

/**
 * Request body of every user system call: the map as JSON text (null values are left out).
 */
public class UserCenterParams {

	/**
	 * Keys must be non-null Strings; an empty map gives "{}".
	 */
	public static String Params(Map<String, ?> map) {
		return new JSONObject(map).toString();
	}
}
