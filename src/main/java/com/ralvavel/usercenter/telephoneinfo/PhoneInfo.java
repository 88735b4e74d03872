package com.ralvavel.usercenter.telephoneinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class PhoneInfo {
	public static String IMEI = "";
	/**
	 * Starts with one SIM whose operators is empty, that is unknown.
	 */
	public static SimInfo[] Sim = { new SimInfo() };

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network instead of throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The same check, made for the user behaviour behaviorId. */
	public static boolean isNetworkAvailable(Context context, int behaviorId) {
		return isNetworkAvailable(context);
	}

	public static String getUUID() {
		// 32 hex digits: the 36-character UUID with its four hyphens removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
