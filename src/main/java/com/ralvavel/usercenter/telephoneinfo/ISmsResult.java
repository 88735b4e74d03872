package com.ralvavel.usercenter.telephoneinfo;

public interface ISmsResult {
	/**
	 * ret is the sent report's outcome, or true when no report was asked for.
	 */
	void smsCallback(boolean ret);
}
