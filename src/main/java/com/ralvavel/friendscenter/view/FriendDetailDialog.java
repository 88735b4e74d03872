/*
 * Shows a dialog with a person's avatar, sex, age, last-online text, title and message, plus a
 * button that adds or removes that person as a friend. Builder collects the values, and create()
 * inflates a layout looked up by name, sizes the window to the screen and wires the button. The
 * button, its status and its two images are held in static fields, so each create() overwrites
 * them and only the newest dialog's state is live. A button tap calls handleFriend, whose server
 * reply reaches the static mHandler, which updates the button's text, image and mStatus. On
 * dismiss, the close listener learns the final state through its view argument.
 */
package com.ralvavel.friendscenter.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavel.friendscenter.entity.NearMen;
import com.ralvavel.friendscenter.entity.TopMen;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.utils.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;

public class FriendDetailDialog extends Dialog {
	/** 添加好友的view */
	private static Button mBtnStatus;
	/** 好友状态，2 表示已添加 */
	static int mStatus;
	/**
	 * Drawable ids resolved in create() and reused by mHandler to repaint the button.
	 */
	private static int mAddImg;
	private static int mHasAddImg;
	/**
	 * The close listener of the most recently created dialog; dismiss() calls it.
	 */
	private static View.OnClickListener mOnDismissListener;
	/* 每当需要更新 UI 时执行的 handler */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what carries the server state, and only state 1 changes the button; any other
			// state leaves it as it is.
			switch (msg.what) {
			case 1:
				mBtnStatus.setText(msg.arg2 == 2 ? "已添加" : "加好友");
				mBtnStatus.setBackgroundResource(msg.arg2 == 2 ? mHasAddImg : mAddImg);
				mStatus = msg.arg2;
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		if (mOnDismissListener != null) {
			// Passing null when the friend is added (mStatus 2) and the button otherwise lets the
			// listener tell the outcome from the view it receives.
			mOnDismissListener.onClick(mStatus == 2 ? null : mBtnStatus);
		}
		super.dismiss();
	}

	public FriendDetailDialog(Context context) {
		super(context);
	}

	public FriendDetailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public FriendDetailDialog(Context context, int theme) {
		super(context, theme);
	}
	
	
	/**
	 * The click listener sends type 2 when mStatus is 2 and type 1 otherwise. All ids go into one
	 * JSON array under "userIdList".
	 */
	public static void handleFriend(final int type,List<String> friendids){
		JSONArray arrayjson = new JSONArray();
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("type", type);
		for(String id:friendids){
			arrayjson.put(id);
		}
		map.put("userIdList", arrayjson);
		

		OkHttpUtils.post(Url.getHandleFriendURL)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					// Errors are dropped, so the button and mStatus keep their old values.
					@Override
					public void onErrorResponse(Response response, Exception e) {

					}

					@Override
					public void onSuccessResponse(String response) {
						int state = FriendsCenterJsonResolver.getHandleFriendData(response);
						Message msg = Message.obtain();
						// The new status is the opposite of the request: a successful type 2 sets
						// status 1, and a successful type 1 sets status 2 ("已添加").
						msg.arg2 = type == 2 ? 1 : 2;
						msg.what = state;
						mHandler.sendMessage(msg);

					}
				});
	}

	public static class Builder {
		/**
		 * Static, so every new Builder overwrites the context used by all builders, including ones
		 * created earlier.
		 */
		private static Context context;
		private String message;
		private String title;
		int mfriendStatus;
		private View.OnClickListener imgButtonClickListener;
		View.OnClickListener closeButtonClickListener;
		private static int flag;
		private View contentView;
		private String sex;
		private String age;
		private Bitmap bm;
		String mFriendId;
		NearMen mNearMen;
		TopMen mTopMen;

		/**
		 * Writes the same field as setMessage, so whichever of the two is called last wins.
		 */
		public Builder setName(String name) {
			this.message = name;
			return this;
		}

		private String mloginTime;

		public Builder setFlag(int flag) {
			this.flag = flag;
			return this;
		}

		private String url;
		/**
		 * Holds only the most recent getInstance result; each call replaces it with a new Builder.
		 */
		private static Builder builder;

		public Builder(Context context) {
			this.context = context;
		}

		public static Builder getInstance(Context context) {
			builder = new Builder(context);
			return builder;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setImg(Bitmap bm) {
			this.bm = bm;
			return this;
		}

		public Builder setSex(String sex) {
			this.sex = sex;
			return this;
		}

		public Builder setAge(String age) {
			this.age = age;
			return this;
		}

		public Builder setImgUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setLoginTime(String time) {
			this.mloginTime = time;
			return this;
		}

		public Builder setFriendStatus(int status) {
			this.mfriendStatus = status;
			return this;
		}

		public Builder setNearMen(NearMen nearman) {
			this.mNearMen = nearman;
			return this;
		}

		public Builder setTopMen(TopMen topmen) {
			this.mTopMen = topmen;
			return this;
		}

		public Builder setFriendId(String mFriendId) {
			this.mFriendId = mFriendId;
			return this;
		}

		public Builder setCloseButton(View.OnClickListener onClickListener) {
			this.closeButtonClickListener = onClickListener;
			return this;
		}

		/**
		 * 此时的状态需要在外界捕获
		 * @return 状态
		 */
		public int getStatus() {
			// Returns the shared static status, which is the latest created dialog's state after
			// any server updates, not this builder's mfriendStatus.
			return mStatus;
		}

		public Builder setImgButton(View.OnClickListener onClickListener) {
			this.imgButtonClickListener = onClickListener;
			return this;
		}

		/**
		 * The window width depends on rotation: 80dp is subtracted at ROTATION_0 and 360dp
		 * otherwise. At density 3 on a 1080px-wide portrait display, that gives 1080 - 240 =
		 * 840px.
		 */
		public FriendDetailDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			final FriendDetailDialog dialog = new FriendDetailDialog(context,
					MResource.getIdByName(context, "style", "Dialog"));
			View layout = inflater.inflate(MResource.getIdByName(context,
					"layout", "friendscenter_dialog_layout"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 定义两个长度
			int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
			int space_NoLand = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, context.getResources().getDisplayMetrics());
			// 获得窗口对象
			Window mWindow = dialog.getWindow();
			// 获得LayoutParams
			
			WindowManager wm = mWindow.getWindowManager();
			Display d = wm.getDefaultDisplay();
			WindowManager.LayoutParams p = mWindow.getAttributes();
			
			int orientation = d.getOrientation();
			if (orientation == Surface.ROTATION_0) {
				p.width = d.getWidth() - space;
			} else {
				p.width = d.getWidth() - space_NoLand;
			}

			mWindow.setAttributes(p);

			RoundImageView mImag = (RoundImageView) layout
					.findViewById(MResource.getIdByName(context, "id",
							"friendscenter_friendinfo_img"));
			ImageView mSex = (ImageView) layout
					.findViewById(MResource.getIdByName(context, "id",
							"friendscenter_dialog_sex"));
			TextView mAge = (TextView) layout.findViewById(MResource
					.getIdByName(context, "id", "friendscenter_dialog_age"));
			
			// Static assignment: this dialog's button replaces any earlier dialog's button as
			// mHandler's target.
			mBtnStatus = (Button) layout.findViewById(MResource
					.getIdByName(context, "id", "btn_status"));
			mHasAddImg = MResource
					.getIdByName(context, "drawable", "fc_ic_detail_has_add");
			mAddImg = MResource
					.getIdByName(context, "drawable", "fc_ic_detail_add");
			// Only the background reflects the initial status here; the text stays as the layout
			// has it until mHandler applies a server reply.
			mBtnStatus.setBackgroundResource(mfriendStatus == 2 ? mHasAddImg
					: mAddImg);
			// 将此时的状态保存到全局变量中
			mStatus = mfriendStatus;
			mOnDismissListener = closeButtonClickListener;
			mBtnStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses mStatus, which the handler flips after a successful change, so a second
					// tap sends the reverse request.
					int type = -1;
					if (mStatus == 2) {
						type = 2;
					} else {
						type = 1;
					}
					// handleFriend takes a list, but a tap always sends just this dialog's id.
					List<String> idList = new ArrayList<String>();
					idList.add(mFriendId);
					handleFriend(type,idList);

				}
			});
			TextView mLoginTime = (TextView) layout.findViewById(MResource
					.getIdByName(context, "id",
							"friendscenter_topmen_itemdate"));
			String mlogin = "";
			// Null or empty leaves the text blank. A numeric code 1 to 5 picks a fixed text and
			// any other number falls to the default, while non-numeric text makes parseInt throw
			// out of create().
			if (mloginTime != null && !mloginTime.equalsIgnoreCase("")) {
				int code = Integer.parseInt(mloginTime);
				switch (code) {
				case 1:
					mlogin = "今日在线";
					break;
				case 2:
					mlogin = "一天前在线";
					break;
				case 3:
					mlogin = "三天前在线";
					break;
				case 4:
					mlogin = "一周前在线";
					break;
				case 5:
					mlogin = "一月前在线";
					break;
				default:
					mlogin = "很久没来了";
					break;
				}
			}
			mLoginTime.setTextColor(Color.parseColor("#bfbfbf"));
			mLoginTime.setText(mlogin);
			// The bitmap is shown first; displayImage then replaces it once the url loads, or
			// shows the default image if loading fails or the url is empty.
			if (bm != null)
				mImag.setImageBitmap(bm);
			int defaultImg = MResource.getIdByName(context, "drawable",
					"uc_dialog_default_img_middle");
			DisplayImageOptions option = new DisplayImageOptions.Builder()
					.showImageOnFail(defaultImg).showImageForEmptyUri(
							defaultImg).build();
			ImageLoader.getInstance().displayImage(url, mImag, option);
			if (imgButtonClickListener != null)
				mImag.setOnClickListener(imgButtonClickListener);

			mSex.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// "1" selects the male icon and any other non-null value the female icon; null keeps
			// the layout's image.
			if (sex != null) {
				if ("1".equals(sex))// 男
				{
					mSex.setImageResource(MResource.getIdByName(context, "drawable",
							"fc_userinfo_sex_male"));
				} else// 女
				{
					mSex.setImageResource(MResource.getIdByName(context, "drawable",
							"fc_userinfo_sex_female"));
				}
			}
			mAge.setTextColor(Color.parseColor("#bfbfbf"));
			// The "".equals check is null-safe, and a null or empty age shows "0岁".
			if (!"".equals(age) && age != null) {
				mAge.setText(age + "岁");
			} else {
				mAge.setText("0岁");
			}

			// Touches outside do not close the dialog, so it ends only through the back button or
			// a call to dismiss, which also notifies the close listener.
			dialog.setCanceledOnTouchOutside(false);
			((TextView) layout.findViewById(
					MResource.getIdByName(context, "id", "title")))
					.setText(title);
			layout.findViewById(MResource.getIdByName(context,
					"id", "friendscenter_back_button"))
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// 后退
							dialog.dismiss();
						}
					});
			// 设置内容
			if (message != null) {
				((TextView) layout.findViewById(MResource.getIdByName(context,
						"id", "message"))).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(MResource.getIdByName(
						context, "id", "content"))).removeAllViews();
				((LinearLayout) layout.findViewById(MResource.getIdByName(
						context, "id", "content"))).addView(contentView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
