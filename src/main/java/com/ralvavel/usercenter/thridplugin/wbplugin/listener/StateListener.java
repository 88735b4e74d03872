package com.ralvavel.usercenter.thridplugin.wbplugin.listener;

/**
 * Result of a third-party sign-in or share: the result, an error text, or a cancel.
 */
public interface StateListener<T> {
	void onComplete(T result);

	void onError(String error);

	void onCancel();
}
