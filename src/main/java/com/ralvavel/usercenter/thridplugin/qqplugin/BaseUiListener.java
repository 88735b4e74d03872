package com.ralvavel.usercenter.thridplugin.qqplugin;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ listener whose completion hands the reply on as a JSONObject to doComplete; subclasses
 * override what they need.
 */
public class BaseUiListener implements IUiListener {
	@Override
	public void onComplete(Object response) {
		// Throws ClassCastException if QQ completes with anything other than a JSONObject.
		doComplete((JSONObject) response);
	}

	protected void doComplete(JSONObject values) {
	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}
}
