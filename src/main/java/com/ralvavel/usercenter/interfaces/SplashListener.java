package com.ralvavel.usercenter.interfaces;

/**
 * Called once the splash has completed; it carries no data.
 */
public interface SplashListener {
	void onSplashComplete();
}
