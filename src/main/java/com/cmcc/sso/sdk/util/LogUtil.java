package com.cmcc.sso.sdk.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "SsoSdk";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
