package com.ralvavel.usercenter.interfaces;

/**
 * Both outcomes have the same shape: a code, the text, and any object.
 */
public interface ResultCallback {
	void onSuccess(int code, String result, Object obj);

	void onFailure(int code, String result, Object obj);
}
