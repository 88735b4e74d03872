package com.ralvavel.usercenter.thridplugin.wbplugin;

public interface loadListener {
	/**
	 * Carries the Weibo user's id, name and avatar URL.
	 */
	void wbLoginNetAccess(String id, String name, String avatarUrl);

	void wbLoginFailure();
}
