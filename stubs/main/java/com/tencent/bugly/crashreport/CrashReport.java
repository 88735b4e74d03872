package com.tencent.bugly.crashreport;

import android.content.Context;

/** Stand-in for Tencent Bugly crash reporting: nothing is reported anywhere. */
public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
