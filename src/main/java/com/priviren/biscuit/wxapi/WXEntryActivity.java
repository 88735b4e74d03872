package com.priviren.biscuit.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;

/**
 * Where the WeChat app returns a sign-in or share answer (the WeChat SDK names this class after
 * the app's package); the answer goes on to WXUtil.
 */
public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXUtil.getInstance(this).handleIntent(getIntent());
		finish();
	}
}
