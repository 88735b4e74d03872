package com.ralvavel.usercenter.interfaces;

import com.ralvavel.usercenter.entity.UserInfo;

/**
 * Login result. onCloseState is a third outcome apart from failure and carries no state.
 */
public interface LoginListener {
	void onSuccess(UserInfo user);

	void onFailure(int state);

	void onCloseState();
}
