package com.ralvavel.usercenter.interfaces;

/**
 * Success carries the status and valicodeseq, as read into ValiCode.
 */
public interface ValicodeListener {
	void onSuccess(int status, String valicodeseq);

	void onFailure();
}
