package com.ralvavel.usercenter.interfaces;

/**
 * Result of fast registration; both outcomes carry an int code.
 */
public interface IFastRegisterListener {
	void onRegisterSuccess(int state);

	void onRegisterFailure(int status);
}
