package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QQ open SDK's thread helper: a Handler on the main thread.
 */
public class ThreadManager {
	public static Handler getMainHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
