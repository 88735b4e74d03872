package com.ralvavel.usercenter.thridplugin.wbplugin;

/**
 * Result of a Weibo sign-in: the account's id, name and avatar URL, or a failure.
 */
public interface loadListener {
	void wbLoginNetAccess(String id, String name, String avatarUrl);

	void wbLoginFailure();
}
