package com.tencent.android.tpush;

import android.content.Context;

/** Stand-in for Tencent XG push registration: registering gives the device a local token. */
public class XGPushManager {
	public static void registerPush(Context context) {
		if (XGPushConfig.token == null) {
			XGPushConfig.token = Long.toHexString(System.nanoTime());
		}
	}
}
