package com.ralvavel.usercenter.interfaces;

/**
 * Result of a validation check; success carries a status code, failure nothing.
 */
public interface CheckValidateListener {
	void onSuccess(int status);

	void onFailure();
}
