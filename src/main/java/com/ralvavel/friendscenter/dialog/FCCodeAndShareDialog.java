/*
 * Shows the signed-in user's QR-code card in a dialog and lets the user scan someone else's code.
 * The QR image comes from a file path stored in shared preferences under the user id. If that file
 * is missing or unreadable, the image is rebuilt from the user's photo, or from a default
 * drawable, into the cache directory. Tapping scan starts MipcaActivityCapture and registers
 * QrCodeReceiver, which posts the scanned id to the friend-detail URL and parses the reply into
 * the static friend. It then sends a status code to the main-thread handler, which shows a toast
 * and may open FriendDetailDialog. The static context and friend fields are the shared state
 * between these steps, so showFriendDetail works only after a reply has set friend.
 */
package com.ralvavel.friendscenter.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavel.friendscenter.entity.Friends;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.zxing.MipcaActivityCapture;
import com.ralvavel.usercenter.zxing.QRCodeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 二维码名片
 * 
 */
public class FCCodeAndShareDialog extends BaseDialog implements OnClickListener {
	private ImageView mBack;
	private TextView mShareView;
	private ImageView mQrCode;
	private TextView mTitle;
	private TextView mScanningView;
	private final String TAG = "FCCodeAndShareDialog";
	/**
	 * Static, so it holds only the receiver from the latest scan tap.
	 */
	private static QrCodeReceiver qrCodeReceiver;
	
    /**
     * These are result codes from FriendsCenterJsonResolver.getFriendsDetailData, sent unchanged
     * as the message what to mHandler.
     */
    private static final int ADD_MYSELF_ERROR = 10136;//无法添加自己
    private static final int NO_USER_ERROR = 10134;//用户不存在
    private static final int INVITECODE_ERROR = 10135;//邀请错误
    private static final int INVITE_HASINVITED = 10211;//已经是好友
    /**
     * Resolver state 1 is remapped to this value before sending, because sending 1 itself would
     * hit the ADD_SUCCESS case, which has the same value.
     */
    private static final int GET_USER_DETAIL_SUCCESS = 100;//好友详细信息
    /**
     * Overwritten by each construction. It is read by the static handler and showFriendDetail, and
     * getInstance compares against it to decide whether to reuse the dialog.
     */
    private static Context context;
    private static FCCodeAndShareDialog mFCcodeAndShareDialog;

    private final static int ADD_SUCCESS = 1;
	
	/**
	 * Private so that every caller goes through getInstance and shares its context's dialog; the
	 * constructor loads the QR image once, so a later change of user or photo is not redrawn here.
	 */
	private FCCodeAndShareDialog(Context mContext) {
		super(mContext);
		setContentView(MResource.getIdByName(mContext, "layout", "friendscenter_codeandshare_dialog"));
		context = mContext;
		// The ImageLoader singleton is process-wide, so it gets the default configuration only the
		// first time any dialog is built.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
		}
		// Views must be looked up before addListener and loadQrcode touch them.
		findViewById();
		addListener();
		loadQrcode();
	}
	/**
	 * Double-checked creation under the class lock. The dialog is kept while callers pass the
	 * context it was built on; another context gets a new dialog on that one.
	 */
	public static FCCodeAndShareDialog getInstance(Context mContext){
		if(mFCcodeAndShareDialog == null || context != mContext){
			synchronized (FCCodeAndShareDialog.class) {
				if(mFCcodeAndShareDialog == null || context != mContext){
					mFCcodeAndShareDialog = new FCCodeAndShareDialog(mContext);
				}
			}
		}
		return mFCcodeAndShareDialog;
	}
	
	private void findViewById() {
		mTitle = (TextView) findViewById(MResource.getIdByName(context, "id", "lgsp_title_name_tv_common"));
		mBack = (ImageView) findViewById(MResource.getIdByName(context, "id", "lgsp_friendscenter_back_button"));
		mQrCode = (ImageView) findViewById(MResource.getIdByName(context, "id", "user_qrcode_image"));
		Button mPop = (Button) findViewById(MResource.getIdByName(context, "id", "lgsp_friendscenter_popup_common"));
		mScanningView = (TextView) findViewById(MResource.getIdByName(context, "id", "fc_scancode_dialog"));
		mShareView = (TextView) findViewById(MResource.getIdByName(context, "id", "fc_share"));
		mShareView.setVisibility(View.GONE);
		mPop.setVisibility(View.GONE);
		mTitle.setText("我的二维码名片");
	}

	private void addListener() {
		mBack.setOnClickListener(this);
		mScanningView.setOnClickListener(this);
		mShareView.setOnClickListener(this);
	}

	/**
	 * For user id "42" this reads the pref key "42imgQRCodePath". If decoding that file gives a
	 * bitmap, it is shown as is. Otherwise a new image is built at <cacheDir>/42QRCodeImage, using
	 * the bitmap from the "42imgPath" photo as the logo.
	 */
	private void loadQrcode() {
		Bitmap mQRCodeBm = null;
		String mQRCodePath = SharedPreferencesUtil.getValue(mContext, UserCenter.userInfo.getUserId()
				+ "imgQRCodePath", null);
		if (mQRCodePath != null) {
			mQRCodeBm = BitmapFactory.decodeFile(mQRCodePath);
		}
		// A stored path whose file no longer decodes also lands in the rebuild branch.
		if (mQRCodeBm != null){
			mQrCode.setImageBitmap(mQRCodeBm);
		}else {
			mQRCodePath = mContext.getCacheDir() + File.separator + UserCenter.userInfo.getUserId() + "QRCodeImage";
			Bitmap mLogoBm = null;
			String imgPath = SharedPreferencesUtil.getValue(mContext, UserCenter.userInfo.getUserId() + "imgPath",
					null);
			Log.e(TAG, "imgPath==" + imgPath);
			if (imgPath != null) {
				mLogoBm = BitmapFactory.decodeFile(imgPath);
				// The cache path is recorded only when a user photo exists, so an image made with
				// the default logo is rebuilt on the next open.
				SharedPreferencesUtil.putValue(mContext, UserCenter.userInfo.getUserId() + "imgQRCodePath",
						mQRCodePath);
			} else {
				mLogoBm = BitmapFactory.decodeResource(mContext.getResources(), MResource.getIdByName(mContext, "drawable", "default_img"));
				// Removes whatever file is left at the cache path before the image is made with
				// the default logo.
				new File(mQRCodePath).delete();
			}
			// Encodes the user id at 300 by 300 pixels with the chosen logo, passing the cache
			// path as the file target.
			mQRCodeBm = QRCodeUtil.createQRImage(UserCenter.userInfo.getUserId(), 300, 300, mLogoBm, mQRCodePath);
			mQrCode.setImageBitmap(mQRCodeBm);
		}

	}

	@Override
	public void onClick(View v) {
		// Layout ids are resolved by name through MResource on every click and compared with the
		// clicked view's id.
		if (v.getId() == MResource.getIdByName(context, "id", "lgsp_friendscenter_back_button")) {
			dismiss();
		} else if (v.getId() == MResource.getIdByName(context, "id", "fc_scancode_dialog")) {
			dismiss();
			// 点击界面进入二维码扫描界面
			// 进入扫描界面
			Intent QRIntent = new Intent();
			QRIntent.setClass(mContext, MipcaActivityCapture.class);
			// CLEAR_TOP lets an existing scanner instance in the task be reused instead of
			// stacking another one.
			QRIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(QRIntent);
			// The receiver is registered on each scan tap and stored in one static field; the
			// broadcast it takes unregisters it.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralvavel.friendscenter.QRCODE");
			qrCodeReceiver = new QrCodeReceiver();
			// RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out.
			// Older versions use the two-argument overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				mContext.registerReceiver(qrCodeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				mContext.registerReceiver(qrCodeReceiver, filter);
			}
		} else if (v.getId() == MResource.getIdByName(context, "id", "fc_share")){
			// The share dialog is shown before this one is dismissed, so the screen never has
			// neither.
			ShareDialog.getInstance(mContext).show();
			dismiss();
		}
	}

	public static class QrCodeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregistered before anything else, so a second broadcast during loading is not received.
			context.unregisterReceiver(this);
			// The scanner's "result" extra is the scanned text, which is sent as friendUserId.
			String result = intent.getStringExtra("result");
			L.e("friendsId", result);
			if (result == null){
				Toast.makeText(context, "扫描二维码失败，请重试！", Toast.LENGTH_LONG).show();
			} else {
				// The progress dialog opened here is closed in both the error and success
				// callbacks.
				ProgressDialogBuilder.buildProgressDialog(context, "正在努力加载数据...");
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				params.put("userId", UserCenter.userInfo.getUserId());
				params.put("platId", "1");
				params.put("friendUserId", result);
				OkHttpUtils.post(Url.getFriendDetailUrl).postJson(UserCenterParams.Params(params)).execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response response, Exception e) {
						// On a network error only the progress dialog is closed; no message
						// reaches the handler and nothing is shown.
						ProgressDialogBuilder.dismissProgressDialog();
						return;
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						// The parsed friend goes into a static field read later by
						// showFriendDetail on the main thread.
						friend = new Friends();
						int state = FriendsCenterJsonResolver.getFriendsDetailData(friend, response);
						if (state == 1) {
							mHandler.sendEmptyMessage(GET_USER_DETAIL_SUCCESS);
						} else {
							mHandler.sendEmptyMessage(state);
						}
					}
				});
			}
		}
	}

    static Friends friend;

    /**
     * Bound to the main looper, so toasts and dialogs run on the UI thread whatever thread the
     * HTTP callback uses. Overriding dispatchMessage routes every message straight into this
     * switch.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GET_USER_DETAIL_SUCCESS:
				showFriendDetail();
				break;
			case ADD_SUCCESS:
				ToastUtils.showShort(context, "添加成功");
				showFriendDetail();
				break;
			case ADD_MYSELF_ERROR:
				ToastUtils.showShort(context, "无法添加自己");
				break;
			case INVITECODE_ERROR:
				ToastUtils.showShort(context, "邀请码错误");
				break;
			case INVITE_HASINVITED:
				ToastUtils.showShort(context, "已经添加了");
				// An existing friend still gets the detail dialog, after a toast.
				showFriendDetail();
				break;
			// Catches every other code, NO_USER_ERROR included, since it has no case of its own.
			default:
				ToastUtils.showShort(context, "邀请码邀请失败");
				break;
			}
		}
    };

    /**
     * Reads the static friend filled by the last successful reply and builds the detail dialog
     * through the builder shared for the current context.
     */
    private static void showFriendDetail(){
    	
    	
    FriendDetailDialog.Builder builder = FriendDetailDialog.Builder.getInstance(context);

	    builder.setName(friend.getNickName())
	            .setTitle("好友信息").setImgUrl(friend.getFriendSPhoto())
	            .setFlag(3).setSex(friend.getFriendSex()).setAge(friend.getFriendAge()).setName(friend.getNickName())
	            .setFriendId(friend.getUserId()).setFriendStatus(friend.getFriendFlag())
	            .setLoginTime(friend.getOnlineTime())
	            .setImgButton(new View.OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
	                    // The builder is given getFriendSPhoto for its image, while a tap opens
	                    // FriendsPhotoDialog with getFriendPhoto.
	                    new FriendsPhotoDialog(context, friend.getFriendPhoto()).show();
	
	                }
	            });
	
	    builder.create().show();
    }
}
