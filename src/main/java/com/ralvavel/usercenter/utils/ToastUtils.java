package com.ralvavel.usercenter.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public class ToastUtils {

    public static void showShort(final Context context, final CharSequence text) {
        // Always posted, even from the main thread, so the toast appears after the current work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShort(Context context, int resId) {
        showShort(context, context.getText(resId));
    }
}
