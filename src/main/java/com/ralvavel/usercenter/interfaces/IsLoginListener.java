package com.ralvavel.usercenter.interfaces;

/**
 * Login check: either the signed-in user's id and token, or not signed in.
 */
public interface IsLoginListener {
	void onLogined(String userId, String token);

	void onUnLogined();
}
