package com.ralvavel.usercenter.telephoneinfo;

/**
 * One SIM card: operators is "1" China Mobile, "2" China Unicom, "3" China Telecom, "" unknown.
 */
public class SimInfo {
	/**
	 * Starts empty, so it is never null.
	 */
	public String operators = "";
}
