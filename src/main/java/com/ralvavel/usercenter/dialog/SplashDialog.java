/*
 * Shows a full-screen, transparent, untitled splash that can close itself after a delay and then
 * notifies UserCenter's SplashListener. show(delayMillis) posts a runnable on a Handler, and the
 * runnable calls cancel. cancel removes that runnable, dismisses the dialog if it is showing, and
 * notifies the listener.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.interfaces.SplashListener;
import com.ralvavel.usercenter.utils.MResource;

public class SplashDialog extends Dialog {
	private Handler handler;
	private Context mContext;

	public SplashDialog(Context context) {
		// The Translucent style is looked up by name at runtime through MResource.
		this(context, MResource.getIdByName(context, "style", "Translucent"));
	}

	public SplashDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// Android requires window features to be requested before setContentView, hence this
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setCanceledOnTouchOutside(false);
		setContentView(MResource.getIdByName(mContext, "layout",
				"uc_layout_splash"));

		// Bound to the constructing thread's Looper, so the delayed cancel runs on that thread.
		handler = new Handler();
	}

	public void show(int delayMillis) {
		super.show();
		// With zero or a negative delay the splash never closes itself and stays until cancel is
		// called.
		if (delayMillis > 0) {
			handler.postDelayed(runnable, delayMillis);
		}
	}

	@Override
	public void cancel() {
		try {
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
		if (isShowing()) {
			super.cancel();
		}
		// Notified on every cancel call, even when the dialog was already closed, so cancelling
		// twice notifies twice.
		SplashListener splashListener = UserCenter.getSplashListener();
		if (splashListener != null) {
			splashListener.onSplashComplete();
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			cancel();
		}
	};
}
