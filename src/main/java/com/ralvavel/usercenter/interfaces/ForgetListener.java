package com.ralvavel.usercenter.interfaces;

/**
 * Result of the forget request; success carries a status code, failure nothing.
 */
public interface ForgetListener {
	void onSuccess(int status);

	void onFailure();
}
