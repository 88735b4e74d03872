package com.ralvavel.friendscenter.view;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * A PopupWindow around the view a subclass builds: the popup view and the view its show animation
 * runs on. A touch outside dismisses it.
 */
public abstract class BasePopupWindow {
	protected Activity mContext;
	protected View mPopupView;
	protected PopupWindow mPopupWindow;
	protected View mAnimaView;

	public interface OnDismissListener {
		void onDismiss();
	}

	public BasePopupWindow(Activity context, int width, int height) {
		mContext = context;
		// getPopupView() and getAnimaView() run inside this constructor, before the subclass's own
		// fields are set, so they must not rely on those fields.
		mPopupView = getPopupView();
		mPopupWindow = new PopupWindow(mPopupView, width, height);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// The non-null background is what lets outside touches reach the window and dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mAnimaView = getAnimaView();
	}

	protected abstract Animation getShowAnimation();

	protected abstract View getClickToDismissView();

	public abstract View getPopupView();

	public abstract View getAnimaView();

	public abstract Animator getShowAnimator();

	public abstract void showPopupWindow(View target);

	public abstract void dismiss();

	public View getPopupViewById(int layoutId) {
		// Inflated with no parent, so the layout root's own layout params are not applied.
		return LayoutInflater.from(mContext).inflate(layoutId, null);
	}

	protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType,
			float pivotX, int pivotYType, float pivotY) {
		Animation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotX, pivotYType, pivotY);
		// Both helper animations last 300 ms.
		scale.setDuration(300);
		return scale;
	}

	protected Animation getDefaultAlphaAnimation() {
		Animation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		return alpha;
	}

	/**
	 * Replaces any earlier dismiss listener; listener is called without a null check, so pass a
	 * non-null one.
	 */
	public void setOnDismissListener(final OnDismissListener listener) {
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}
}
