/*
 * Offers five share targets in a grid and sends the user's QR-code card image to the one tapped.
 * On every tap, getQrcodeUrl first returns the path of a saved JPEG of the code, building and
 * saving one when none is stored. The grid position then picks Weibo, ContactsDialog, QQ, or one
 * of the two WeChat methods, whose bodies are empty here. Weibo requests go through the API object
 * registered in the constructor, and its replies are shown by onResponse. The dialog is kept per
 * context like FCCodeAndShareDialog, and its close button returns to that dialog.
 */
package com.ralvavel.friendscenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavel.personalcenter.utils.FileUtil;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.zxing.QRCodeUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.connect.share.QQShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享对话框
 * 
 */
public class ShareDialog extends BaseDialog implements OnClickListener, OnItemClickListener,IWeiboHandler.Response{
	// 关闭按钮
	private ImageView closeBtn;
	private GridView mGridView;
	/**
	 * Holds one map per grid cell, with the keys "ItemImageView" and "ItemTextView" that the
	 * adapter's from-array matches.
	 */
	private ArrayList<HashMap<String, Object>> data;
	/**
	 * The instance returned by getInstance, replaced whenever a caller passes a different context.
	 */
	private static ShareDialog shareDialog;
	private IWeiboShareAPI  mWeiboAPI;


	/**
	 * The Weibo API is created and registered once per instance, so once for each context the
	 * dialog is built on.
	 */
	private ShareDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(context, "layout", "friendscenter_invite_friend_dialog"));
		// initData must run first, because findViewById builds the adapter from data.
		initData();
		findViewById();
		if(mWeiboAPI == null){
			mWeiboAPI = WeiboShareSDK.createWeiboAPI(context, PlatmInfo.WB_APP_KEY);  
			mWeiboAPI.registerApp();
		}
	}
	
	public static ShareDialog getInstance(Context mContext){
		// A caller with another context than the dialog's gets a new dialog on its own context.
		if(shareDialog == null || shareDialog.mContext != mContext){
			// Locks on FCCodeAndShareDialog.class, so this creation and that class's getInstance
			// never run at the same time.
			synchronized (FCCodeAndShareDialog.class) {
				if(shareDialog == null || shareDialog.mContext != mContext){
					shareDialog = new ShareDialog(mContext);
				}
			}
		}
		return shareDialog;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The array order fixes the grid positions handled in onItemClick (0 Weibo through 4
		// moments). The loop runs over imageIds.length, so both arrays must have the same length.
		String[] itemNames = { "新浪微博", "通讯录", "QQ好友", "微信好友", "朋友圈" };
		int[] imageIds = { 
				MResource.getIdByName(mContext, "drawable", "fc_wb_share")
				, MResource.getIdByName(mContext, "drawable", "fc_contact_share")
				, MResource.getIdByName(mContext, "drawable", "fc_qq_share")
				, MResource.getIdByName(mContext, "drawable", "fc_wx_share")
				, MResource.getIdByName(mContext, "drawable", "fc_qq_friendsshare") };
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0, len = imageIds.length; i < len; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImageView", imageIds[i]);
			map.put("ItemTextView", itemNames[i]);
			data.add(map);
		}
	}

	/**
	 * 查找控件
	 */
	private void findViewById() {
		((TextView) findViewById(MResource.getIdByName(mContext, "id", "title"))).setText("分享到我的名片");
		closeBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "friendscenter_back_button"));
		mGridView = (GridView) findViewById(MResource.getIdByName(mContext, "id", "friends_invite_gridview"));
		// SimpleAdapter binds the Integer under ItemImageView as a drawable resource on the image
		// view and the String as the label text.
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, data, MResource.getIdByName(mContext, "layout",
				"friendscenter_gridview_item"), new String[] { "ItemImageView", "ItemTextView" }, new int[] {
				MResource.getIdByName(mContext, "id", "imageview"), MResource.getIdByName(mContext, "id", "text") });
		mGridView.setAdapter(simpleAdapter);

		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing goes back to the QR-card dialog for the same context before this dialog
				// is dismissed.
				FCCodeAndShareDialog.getInstance(mContext).show();
				dismiss();
			}
		});
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The QR image path is resolved and, if needed, built before the switch, even for
			// targets that then only toast that they are unavailable.
			String url = getQrcodeUrl();
			switch (position) {
			case 0:// 新浪微博
				// A null or empty Weibo app key disables this entry with a toast instead of
				// sending.
				if(PlatmInfo.WB_APP_KEY == null || PlatmInfo.WB_APP_KEY.equals("")){
					Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
				}else {
					shareSina(url);
				}
				break;
			case 1:// 通迅录
				addContacts(url);
				break;
			case 2:// qq
				ShareQQ(url);
				break;
			case 3:// 微信
				if(PlatmInfo.WX_APP_ID == null || PlatmInfo.WX_APP_ID.equals("")){
					Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
				}else {
					WXShare(url);
				}
				break;
			case 4:// 微信朋友圈
				if(PlatmInfo.WX_APP_ID == null || PlatmInfo.WX_APP_ID.equals("")){
					Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
				}else {
					WXFriendShare(url);
				}
				break;
			}
	}
	/**
	 * 通讯录
	 * @param url
	 */
	private void addContacts(String url){
		// Passes the image path and the value 2 to ContactsDialog, then closes this dialog.
		new ContactsDialog(mContext, url,2).show();
		dismiss();
	}
	/**
	 * 微信朋友圈
	 * @param url
	 */
	protected void WXFriendShare(String url){
		
	}
	/**
	 * 微信
	 * @param url
	 */
	protected void WXShare(String url){
	}
	
	/**
	 * 分享到新浪微博
	 * @param url
	 */
	private void shareSina(String url){
		// Weibo gets a text object and an image object; every other content flag is false.
		sendMultiMessage(true, true, false, false, false, false,url);
	}
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic,
			boolean hasVideo, boolean hasVoice, String url) {

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasText) {
			weiboMessage.textObject = getTextObj();
		}
		if (hasImage) {
			weiboMessage.imageObject = getImageObj(url);
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// The cast requires that the dialog was built on an Activity context; any other context
		// throws ClassCastException here.
		mWeiboAPI.sendRequest((Activity) mContext, request);
	}
	private ImageObject getImageObj(String url) {
		System.out.println("url" + url);
		// decodeFile returns null when the path cannot be decoded, and that null is what the image
		// object receives.
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		System.out.println("Bitmap" + bitmap);
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = "我的二维码名片";
		return textObject;
	}

	/**
	 * 获取二维码
	 * @return
	 */
	private String getQrcodeUrl() {
		// For user "42" this reads the key "42QRCode". An empty value means nothing was saved yet,
		// so the bitmap is loaded from "42imgQRCodePath" or built at <cacheDir>/42QRCodeImage. It
		// is then saved as "42myqrcode.jpg" through FileUtil, and the returned path is stored
		// under "42QRCode". Once stored, that path is returned on later calls without reading the
		// file.
		String url = SharedPreferencesUtil.getValue(mContext, UserCenter.userInfo.getUserId() + "QRCode", "");
		if (url.equals("")) {
			Bitmap mQRCodeBm = null;
			String mQRCodePath = SharedPreferencesUtil.getValue(mContext, UserCenter.userInfo.getUserId()
					+ "imgQRCodePath", null);
			if (mQRCodePath != null) {
				mQRCodeBm = BitmapFactory.decodeFile(mQRCodePath);
			}else {
				mQRCodePath = mContext.getCacheDir() + File.separator + UserCenter.userInfo.getUserId() + "QRCodeImage";
				Bitmap mLogoBm = null;
				String imgPath = SharedPreferencesUtil.getValue(mContext, UserCenter.userInfo.getUserId() + "imgPath", null);
				if (imgPath != null) {
					mLogoBm = BitmapFactory.decodeFile(imgPath);
					// As in FCCodeAndShareDialog.loadQrcode, the cache path is stored only when a
					// user photo supplied the logo.
					SharedPreferencesUtil.putValue(mContext, UserCenter.userInfo.getUserId() + "imgQRCodePath", mQRCodePath);
				} else {
					mLogoBm = BitmapFactory.decodeResource(mContext.getResources(), MResource.getIdByName(mContext, "drawable", "default_img"));
					new File(mQRCodePath).delete();
				}
				mQRCodeBm = QRCodeUtil.createQRImage(UserCenter.userInfo.getUserId(), 300, 300, mLogoBm, mQRCodePath);
			}
			String savePath = FileUtil.saveFile(mContext, UserCenter.userInfo.getUserId()+"myqrcode.jpg", mQRCodeBm);
			SharedPreferencesUtil.putValue(mContext, UserCenter.userInfo.getUserId() + "QRCode", savePath);
			url = savePath;
		}
		return url;
	}

	/**
	 * QQ
	 * @param url
	 */
	private void ShareQQ(String url) {
		Bundle params = new Bundle();

		// Shares as an image-only message that points at the local JPEG path.
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");

		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);

		doShareToQq(params);
	}

	private void doShareToQq(final Bundle params) {
		// The QQ call is posted to the main handler, so it runs on the UI thread whichever thread
		// calls this.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				QQUtil.getInstance(mContext).shareToQq((Activity) mContext, params, qqShareListener);
			}
		});
	}

	/**
	 * Passed to every QQ share request; none of its callbacks act on the result.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onComplete(Object response) {

		}
	};
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only ERR_OK, ERR_CANCEL and ERR_FAIL show a toast; any other code is ignored.
		switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
        	Toast.makeText(mContext, "成功！！", Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
        	Toast.makeText(mContext, "用户取消！！", Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
        	Toast.makeText(mContext, baseResp.errMsg + ":失败！！", Toast.LENGTH_LONG).show();
            break;
    }
	}
	
	/**把bitmap转换成byte数组*/
	 public byte[] bitMapToBytes(Bitmap bitmap){
	        ByteArrayOutputStream baos = null;
	        try{
	            baos = new ByteArrayOutputStream();
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	            return baos.toByteArray();// 压缩成功,返回baos对应的byte数组
	        }catch (Exception e) {
	            e.printStackTrace();
	        }finally{
	            try{
	                if(baos!=null){
	                    baos.close();
	                }
	            }catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        return null;
	    }
	
}
