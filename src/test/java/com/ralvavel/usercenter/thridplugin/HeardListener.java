package com.ralvavel.usercenter.thridplugin;

import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import java.util.ArrayList;

/** Keeps what a share's StateListener hears: the result, "error ..." or "cancel". */
class HeardListener extends ArrayList<String> implements StateListener<String> {
	@Override
	public void onComplete(String result) {
		add(result);
	}

	@Override
	public void onError(String error) {
		add("error " + error);
	}

	@Override
	public void onCancel() {
		add("cancel");
	}
}
