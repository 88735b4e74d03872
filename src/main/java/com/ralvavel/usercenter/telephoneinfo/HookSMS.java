package com.ralvavel.usercenter.telephoneinfo;

import android.content.Context;

/**
 * Watches for the verification code message while a code dialog is open. Reading messages is
 * not open to ordinary apps, so nothing is read; the user types the code.
 */
public class HookSMS {

	/**
	 * Every method does nothing and keeps nothing, so they may be called in any order.
	 */
	public HookSMS(Context context) {
	}

	public void StartHookSMS(int mode) {
	}

	public void StopHookSMS() {
	}
}
