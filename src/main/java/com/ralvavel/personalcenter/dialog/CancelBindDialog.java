package com.ralvavel.personalcenter.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Confirmation before leaving the account, unbinding a third-party account or logging in again.
 * The listener hears only the confirm button.
 */
public class CancelBindDialog {
	/**
	 * Equal to BUTTON_POSITIVE, the value the listener gets as which on confirm.
	 */
	public static final int CANCLE_BINDDLG_CONFIRM = DialogInterface.BUTTON_POSITIVE;

	private Activity mActivity;
	private DialogInterface.OnClickListener mListener;

	public CancelBindDialog(Activity activity, DialogInterface.OnClickListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	/**
	 * @param type 0 exit the account, 2 unbind QQ, 3 unbind WeChat, 4 unbind Weibo, 5 log in again
	 */
	public void show(int type) {
		String message;
		switch (type) {
		case 0:
			message = "确定退出当前账号吗？";
			break;
		case 2:
			message = "确定解除与QQ账号的绑定吗？";
			break;
		case 3:
			message = "确定解除与微信账号的绑定吗？";
			break;
		case 4:
			message = "确定解除与微博账号的绑定吗？";
			break;
		// Type 5 and any value not listed, including 1, land here.
		default:
			message = "该手机号无法绑定到当前账号，是否重新登录？";
			break;
		}
		// Cancel has no listener and only closes the dialog.
		new AlertDialog.Builder(mActivity).setMessage(message)
				.setPositiveButton("确定", mListener)
				.setNegativeButton("取消", null).show();
	}
}
