package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener (the real SDK cannot be had here): the three
 * callbacks of a login, user-info or share call.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
