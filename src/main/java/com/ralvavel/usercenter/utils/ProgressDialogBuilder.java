/*
 * Keeps at most one loading dialog in a static field. Each build call dismisses the current dialog
 * before creating a new one through LoadingDialogUtils, and dismissProgressDialog closes it.
 */
package com.ralvavel.usercenter.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogBuilder {
    /**
     * Shared by all callers, so a build from one screen replaces any dialog shown by another.
     */
    public static ProgressDialog mProgressDialog;

    public static ProgressDialog buildProgressDialog(Context mContext) {
        dismissProgressDialog();
        // Uses a default message and a cancelable dialog.
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext, "请稍后…", true);
        return mProgressDialog;
    }

    public static ProgressDialog buildProgressDialog(Context mContext, String string) {
        dismissProgressDialog();
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext, string, true);
        return mProgressDialog;
    }

    public static ProgressDialog buildProgressDialog(Context mContext, boolean isCancelable) {
        dismissProgressDialog();
        mProgressDialog = LoadingDialogUtils.buildProgressDialog(mContext, isCancelable);
        return mProgressDialog;
    }

    public static void dismissProgressDialog() {
        // The field is cleared only when the dialog was showing, so a dialog that was built but is
        // hidden stays referenced.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
