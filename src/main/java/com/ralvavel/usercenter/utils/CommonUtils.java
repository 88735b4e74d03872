package com.ralvavel.usercenter.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {
    private static final long FAST_CLICK_MS = 800;
    private static long lastClickTime;

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A click within 800 ms of the previous one is fast; every call, fast or not, restarts the
        // clock.
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }
}
