package com.ralvavel.usercenter.thridplugin.wbplugin.listener;

/**
 * T is the success result; errors arrive only as message text.
 */
public interface StateListener<T> {
	void onComplete(T result);

	void onError(String error);

	void onCancel();
}
