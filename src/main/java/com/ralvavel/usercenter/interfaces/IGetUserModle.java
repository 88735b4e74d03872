package com.ralvavel.usercenter.interfaces;

/**
 * Receives a user type together with a phone number.
 */
public interface IGetUserModle {
	void onUserType(int type, String phone);
}
