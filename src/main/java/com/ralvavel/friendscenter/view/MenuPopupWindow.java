/*
 * A three-item popup menu placed beside a target view. It reports the chosen item to an
 * AdapterView.OnItemSelectedListener as position 0, 1 or 2 with a null parent. It relies on
 * mContext, mPopupView, mPopupWindow and mAnimaView from BasePopupWindow. Showing plays a
 * scale-and-fade animation on the container view. Closing plays a reverse-rotation animation on
 * the anchor view and then dismisses the window, and every item click closes the menu.
 */
package com.ralvavel.friendscenter.view;

import android.animation.Animator;
import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;

import com.ralvavel.usercenter.utils.MResource;

public class MenuPopupWindow extends BasePopupWindow implements View.OnClickListener,BasePopupWindow.OnDismissListener{

	/**
	 * Called without a null check in onClick, so it must not be null.
	 */
	private AdapterView.OnItemSelectedListener mListener;
	/**
	 * Receives the rerotate animation on dismiss; it need not be the view later passed to
	 * showPopupWindow.
	 */
	private View anchorView; 
	/**
	 * Reused buffer for getLocationOnScreen: index 0 is x and index 1 is y.
	 */
	private int viewLocation[];
	public MenuPopupWindow(Activity context,View v, AdapterView.OnItemSelectedListener listener) {
		super(context, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT); 
		this.anchorView=v;
		viewLocation=new int[2];
		mPopupView.findViewById(MResource.getIdByName(mContext, "id", "tx_1")).setOnClickListener(this);
		mPopupView.findViewById(MResource.getIdByName(mContext, "id", "tx_2")).setOnClickListener(this);
		mPopupView.findViewById(MResource.getIdByName(mContext, "id", "tx_3")).setOnClickListener(this);
		mListener=listener;
	}

	@Override
	protected Animation getShowAnimation() {
		// Passing true makes the scale and the default fade share the decelerate interpolator.
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		set.addAnimation(getScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0));
		set.addAnimation(getDefaultAlphaAnimation());
		return set;
	}

	@Override
	public Animator getShowAnimator() {
		// With a non-null show animation, this animator path is not used.
		return null;
	}

		@Override
		public  void showPopupWindow(View mTargetView) 
		{
			try {
				// Orientation 0 places the menu left of and above the target; other orientations
				// place it right of the target and seven view heights up. Both take the screen x
				// then y, which getLocationOnScreen already gives for the current rotation.
				mTargetView.getLocationOnScreen(viewLocation);
				WindowManager wm = mContext.getWindowManager();
				// 获得屏幕方向
				int rotation = wm.getDefaultDisplay().getOrientation();
				if (rotation == Surface.ROTATION_0) {
					// 放置在view的左边
					mPopupWindow.showAtLocation(mTargetView, Gravity.LEFT|Gravity.TOP, viewLocation[0]-mTargetView.getMeasuredWidth(),viewLocation[1]-mTargetView.getHeight()*4);
				} else {
					mPopupWindow.showAtLocation(mTargetView, Gravity.LEFT|Gravity.TOP,viewLocation[0]+mTargetView.getMeasuredWidth(), viewLocation[1]-mTargetView.getHeight()*7);
				}

				// getShowAnimation builds a new set on every call, so the started animation is a
				// separate instance from the one tested.
				if(getShowAnimation()!=null&&mAnimaView!=null){
					mAnimaView.clearAnimation();
					mAnimaView.startAnimation(getShowAnimation());
				}
				if(getShowAnimation()==null&&getShowAnimator()!=null&&mAnimaView!=null){
					getShowAnimator().start();
				}

			}catch (Exception e) 
			{
				// Any exception is only logged, so the menu may silently fail to appear.
				Log.e("error", "error");
			}
			
		}
	
	@Override
	protected View getClickToDismissView() {
		return null;
	}

	@Override
	public View getPopupView() {
		return getPopupViewById(MResource.getIdByName(mContext, "layout", "friendscenter_popup_menu"));
	}

	@Override
	public View getAnimaView() {
		return mPopupView.findViewById(MResource.getIdByName(mContext, "id", "popup_contianer"));
	}
	@Override
	public void dismiss() {
		// 图标旋转
		Animation rerotateAnim = AnimationUtils.loadAnimation(mContext, MResource.getIdByName(mContext, "anim", "fc_img_rerotate"));
		// Keeps the anchor at the animation's end rotation after it finishes.
		rerotateAnim.setFillAfter(true);
		anchorView.startAnimation(rerotateAnim);
		mPopupWindow.dismiss();
	}
	@Override
	public void onClick(View v) {
		// Ids are resolved by name on every click; a view matching none of the three gives no
		// callback but still closes the menu.
		if(v.getId()==MResource.getIdByName(mContext, "id", "tx_1"))
			mListener.onItemSelected(null, v, 0, v.getId());
		else if(v.getId()==MResource.getIdByName(mContext, "id", "tx_2"))
			mListener.onItemSelected(null, v, 1, v.getId());
		else if(v.getId()==MResource.getIdByName(mContext, "id", "tx_3"))
			mListener.onItemSelected(null, v, 2, v.getId());
		dismiss();
	}
	@Override
	public void onDismiss() {
		dismiss();
	}
}
