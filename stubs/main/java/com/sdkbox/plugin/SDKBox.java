package com.sdkbox.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the SDKBox plugin host: no plugins are installed, so it handles neither Back nor
 * activity results.
 */
public class SDKBox {
	public static void init(Activity activity) {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
