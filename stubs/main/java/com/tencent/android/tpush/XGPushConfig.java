package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for Tencent XG push settings: the token given at registration, "" before it. */
public class XGPushConfig {
	static String token;

	public static String getToken(Context context) {
		return token == null ? "" : token;
	}
}
