package com.ralvavel.usercenter.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialogUtils {

    public static ProgressDialog buildProgressDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // Touches outside never close it; when cancelable, back still does.
        dialog.setCanceledOnTouchOutside(false);
        // Shown at once; the caller owns dismissing it.
        dialog.show();
        return dialog;
    }

    public static ProgressDialog buildProgressDialog(Context context, boolean cancelable) {
        return buildProgressDialog(context, "请稍后…", cancelable);
    }
}
