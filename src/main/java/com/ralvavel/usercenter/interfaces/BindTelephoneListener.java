package com.ralvavel.usercenter.interfaces;

/**
 * Result of binding a phone to an account; failure carries an int state.
 */
public interface BindTelephoneListener {
	void onBindSuccess(String userId, String phone);

	void onBindFailure(int state);
}
