package com.ralvavel.usercenter.thridplugin.qqplugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shares a QQShareContent to QQ and reports the outcome to the listener. The context must be an
 * Activity.
 */
public class QQManager {
	private Context mContext;
	private StateListener listener;

	public QQManager(Context context) {
		mContext = context;
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	public void share(QQShareContent content) {
		// Captured now, so the listener must be set before share; a later setListener does not
		// redirect this share's answer.
		final StateListener shareListener = listener;
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, content.getShareType());
		// An image share sends only the local path; the link fields are not sent then.
		if (content.getShareType() == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, content.getImage_path());
		} else {
			params.putString(QQShare.SHARE_TO_QQ_TITLE, content.getTitle());
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.getTarget_url());
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, content.getImage_url());
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content.getSummary());
		}
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, content.getShareExt());
		// The cast fails unless the constructor got an Activity.
		QQUtil.getInstance(mContext).shareToQq((Activity) mContext, params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// The QQ reply is passed on as its string form; it is called without a null check.
				shareListener.onComplete(String.valueOf(response));
			}

			@Override
			public void onError(UiError e) {
				shareListener.onError(e.errorMessage);
			}

			@Override
			public void onCancel() {
				shareListener.onCancel();
			}
		});
	}
}
