package com.ralvavel.usercenter.interfaces;

/**
 * Result of binding a third-party account; success carries its openId.
 */
public interface BindThirdListener {
	void onBindSuccess(String userId, String openId);

	void onBindFailure(int state);
}
