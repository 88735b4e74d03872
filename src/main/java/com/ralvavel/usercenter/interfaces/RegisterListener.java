package com.ralvavel.usercenter.interfaces;

/**
 * Registration result; success carries a status code, failure nothing.
 */
public interface RegisterListener {
	void onSuccess(int status);

	void onFailure();
}
