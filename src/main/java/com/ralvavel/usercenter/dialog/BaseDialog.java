package com.ralvavel.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ralvavel.usercenter.utils.ProgressDialogBuilder;

/**
 * Superclass of the centers' dialogs: a title-less dialog that keeps its Context.
 */
public class BaseDialog extends Dialog {
	protected Context mContext;

	public BaseDialog(Context context) {
		this(context, 0);
	}

	/** Theme 0 is the default dialog theme. */
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// This must run before any content is set; requesting a window feature after
		// setContentView throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public BaseDialog(Context context, int theme, boolean cancelable) {
		this(context, theme);
		setCancelable(cancelable);
	}

	/**
	 * The progress dialog belongs to ProgressDialogBuilder and uses this dialog's Context, so
	 * dismissing goes through it too.
	 */
	public void buildProgressDialog() {
		ProgressDialogBuilder.buildProgressDialog(mContext);
	}

	public void buildProgressDialog(String msg) {
		ProgressDialogBuilder.buildProgressDialog(mContext, msg);
	}

	public void dismissProgressDialog() {
		ProgressDialogBuilder.dismissProgressDialog();
	}
}
