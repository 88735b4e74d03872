/*
 * Fronts the friend features of the user center: opening the friends screen, server calls for
 * friends, strangers, invites and mail, contact upload, and sharing to QQ, WeChat and Weibo. Each
 * network method reads its inputs from a Bundle, shows a progress dialog, fills a HashMap with
 * platId "1", PlatmInfo.chanAppVerSeq and the user id from the static UserCenter.userInfo, and
 * posts it as JSON through OkHttpUtils. Both callbacks dismiss the dialog before telling the
 * listener, and success responses are parsed by FriendsCenterJsonResolver. UserCenter.userInfo
 * must already hold the logged-in user before any request method runs, since it is read with no
 * null check.
 */
package com.ralvavel.friendscenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.friendscenter.dialog.Contacts;
import com.ralvavel.friendscenter.dialog.FCCodeAndShareDialog;
import com.ralvavel.friendscenter.entity.Friends;
import com.ralvavel.friendscenter.entity.FriendsAllInfo;
import com.ralvavel.friendscenter.entity.Stranger;
import com.ralvavel.friendscenter.interfacefolder.FriendsListener;
import com.ralvavel.friendscenter.interfacefolder.IContactsListener;
import com.ralvavel.friendscenter.interfacefolder.IFriendListener;
import com.ralvavel.friendscenter.interfacefolder.RandomStrangerListener;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQManager;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQShareContent;
import com.ralvavel.usercenter.thridplugin.wbplugin.WBManager;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.WBShareContent;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXShareContent;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONArray;

/**
 * Each instance holds one context and its own Weibo and QQ managers; the title is static, so it is
 * shared by every instance.
 */
public class FriendCenter {
	
	/**
	 * Used for the login check, dialogs, toasts, starting the activity and building the share
	 * managers.
	 */
	private Context mContext;
	
	/**
	 * Both managers are built in the constructor and reused by every share call on this instance,
	 * so the last listener set on them wins.
	 */
	private WBManager wbManager;
	private QQManager qqManager;
	
	/**
	 * A new instance starts with null fields, so both managers are created here, bound to the
	 * given context.
	 */
	public FriendCenter(Context context){
		mContext = context;
		if(wbManager == null){
			wbManager = new WBManager(mContext);
		}
		if(qqManager == null){
			qqManager = new QQManager(mContext);
		}
	}

	static FriendCenter friendCenter;
	
	/**
	 * Static, so a title set through any instance is seen by all of them.
	 */
	private static String mTitleString;

	public void setTitle(String str) {
		mTitleString = str;
	}

	/**
	 * Falls back to "好友" when no title was set or it was set to an empty string.
	 */
	public String getTitle() {
		return TextUtils.isEmpty(mTitleString) ? "好友" : mTitleString;
	}
	
	/**
	 * 跳转好友中心页面
	 */
	public void doShowFriendsCenter(){
		// The login state is only the boolean stored under "isLogin" in SharedPreferences,
		// defaulting to false, so a missing flag counts as logged out.
		boolean isLogin = SharedPreferencesUtil.getValue(mContext, "isLogin", false);
		if(isLogin){
			Intent intent = new Intent(mContext,FriendsCenterActivity.class);
			// NEW_TASK is required when mContext is not an Activity, as the platform rejects
			// starting an activity from such a context without it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			}else {
				ToastUtils.showShort(mContext, "还没有登录，请登录");
		}
	}
	
	
	/**
	 * 获取玩家好友列表
	 * 
	 * @param bundle
	 * @param listener
	 */
	public void doGetFriends(Bundle bundle, final FriendsListener listener) {

		// Unlike the later mail and friend-edit calls, this one checks login, bundle and listener
		// and only logs before returning, so the listener is never called in those cases.
		boolean isLogined = SharedPreferencesUtil.getValue(
				mContext, "isLogin", false);
		
		if(!isLogined){
			L.e("获取好友列表接口","未登录");
			return;
		}
		if(bundle == null) {
			L.e("获取好友列表接口","bundle==null");
			return;
		}
		if(null == listener){
			L.e("获取好友列表接口","listener为空");
			return ;
		}

		String type = bundle.getString("type");
		// Bundle.getInt returns 0 for a missing key, so an absent pageNo is sent as "0" and an
		// absent pageSize reaches the default below.
		int pageNo = bundle.getInt("pageNo");
		int pageSize = bundle.getInt("pageSize");
	
		// Defaults: null or empty type becomes "1" and pageSize 0 becomes 10; a bundle holding
		// only pageNo=2 sends type "1", pageSize "10", pageNo "2".
		if(type == null || type.equals("")){
			type = "1";	
		}
		if(pageSize == 0){
			pageSize = 10;
		}
		
		ProgressDialogBuilder.buildProgressDialog(mContext,"正在拉取好友链表...");
		HashMap<String, Object> mHashMap = new HashMap<String, Object>();
		mHashMap.put("platId", "1");
		mHashMap.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		mHashMap.put("userId", UserCenter.userInfo.getUserId());
		mHashMap.put("token", UserCenter.userInfo.getToken());
		mHashMap.put("type", type);
		mHashMap.put("pageSize", pageSize + "");
		mHashMap.put("pageNo", pageNo + "");

		L.e("获取好友信息的url:",Url.getFriendsUrl);

		OkHttpUtils.post(Url.getFriendsUrl)
				.postJson(UserCenterParams.Params(mHashMap))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						listener.onFailure();
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						FriendsAllInfo fi = new FriendsAllInfo();
						// The resolver fills fi from the JSON and returns the status code; the
						// listener gets that code and the list whatever the code is, so the caller
						// must check it.
						int code = FriendsCenterJsonResolver.getFriendsData(fi, response);
						listener.onSuccess(code, fi.getFriendsList());
					}

				});

	}
	
	/**
	 * 获取陌生人数据
	 * 
	 * @param bundle
	 * @param listener
	 */
	public void doGetRandomStranger(Bundle bundle, final RandomStrangerListener listener){
		
		boolean isLogined = SharedPreferencesUtil.getValue(
				mContext, "isLogin", false);
		
		if(!isLogined){
			L.e("获取陌生人接口","未登录");
			return;
		}
		if(bundle == null){
			L.e("获取陌生人接口","bundle==null");
			return;
		}
		if(null == listener){
			L.e("获取陌生人接口","listener为空");
			return;
		}
		
		// These values are passed on unchanged with no defaults, so a missing key goes into the
		// request as null.
		String longitude = bundle.getString("longitude");//经度
		String latitude = bundle.getString("latitude");//纬度
		String rankCode = bundle.getString("rankCode");//排行榜代码
		String rankType = bundle.getString("rankType");//排行榜类型
		String count = bundle.getString("count");//获取的数量
		
		ProgressDialogBuilder.buildProgressDialog(mContext,"正在获取陌生人好友...");
		HashMap<String,Object> mm = new HashMap<String, Object>();
		mm.put("platId", "1");
		mm.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		mm.put("userId", UserCenter.userInfo.getUserId());
		mm.put("token", UserCenter.userInfo.getToken());
		mm.put("longitude", longitude);
		mm.put("latitude", latitude);
		// The bundle key "rankCode" is sent to the server under the name "rankId".
		mm.put("rankId", rankCode);
		mm.put("rankType", rankType);
		mm.put("count", count);
		
		L.e("获取陌生人信息的url:",Url.getRandomStrangerUrl);
		
		OkHttpUtils.post(Url.getRandomStrangerUrl).postJson(UserCenterParams.Params(mm)).execute(new JsonCallback<String>(String.class) {

			@Override
			public void onErrorResponse(Response response, Exception e) {
				ProgressDialogBuilder.dismissProgressDialog();
				listener.onFailure();
			}

			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				ArrayList<Stranger> strangerList = new ArrayList<Stranger>();
				// The list starts empty and is filled by the resolver, so the listener always gets
				// a non-null list alongside the code.
				int code = FriendsCenterJsonResolver.getRandomStranger(strangerList, response);
				listener.onSuccess(code,strangerList);
			}
		});
		
		
	}

	/**
	 * 添加或者删除好友
	 * 
	 * @param bundle
	 * @param listener
	 */
	public void doAddORDelFriends(Bundle bundle,
			final IFriendListener listener) {

		// No login or listener check here; only type and the "ids" list are validated, and an
		// empty list returns without a request or callback.
		String type = bundle.getString("type");
		ArrayList<String> userIdList = bundle.getStringArrayList("ids");

		if (type == null || "".equals(type)) {
			L.e("添加和删除好友接口", "type为空");
			return;
		}
		if (userIdList == null || userIdList.size() == 0) {
			L.e("添加和删除好友接口", "userIdList为空");
			return;
		}

		ProgressDialogBuilder.buildProgressDialog(mContext,"正在添加好友...");
		HashMap<String, Object> mm = new HashMap<String, Object>();

		JSONArray jsonArray = new JSONArray();

		mm.put("platId", "1");
		mm.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		mm.put("userId", UserCenter.userInfo.getUserId());
		mm.put("type", type);
		// Ids go into the JSON array in list order, duplicates included.
		for (String str : userIdList) {
			jsonArray.put(str);
		}
		mm.put("userIdList", jsonArray);

		OkHttpUtils.post(Url.getHandleFriendURL)
				.postJson(UserCenterParams.Params(mm))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						listener.onFailure();
					}

					@Override
					public void onSuccessResponse(String response) {

						ProgressDialogBuilder.dismissProgressDialog();
						int code = FriendsCenterJsonResolver
								.getHandleFriendData(response);
						// Only status 1 counts as success; any other code is reported through
						// onFailure with no detail.
						if (code == 1) {
							listener.onSuccess();
						} else {
							listener.onFailure();
						}
					}

				});
	}

	public void doAddFriendByCode(Bundle bundle, final IFriendListener listener) {
		String inviteCode = bundle.getString("inviteCode");
		// Only null is rejected, so an empty invite code is still sent.
		if (inviteCode == null) {
			L.e("通过邀请码邀请好友接口", "inviteCode为空");
			return;
		}
		ProgressDialogBuilder.buildProgressDialog(mContext,"正在添加好友...");
		HashMap<String, Object> mm = new HashMap<String, Object>();

		mm.put("platId", "1");
		mm.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		mm.put("userId", UserCenter.userInfo.getUserId());
		// The bundle key "inviteCode" is sent as "inviteNum".
		mm.put("inviteNum", inviteCode);

		OkHttpUtils.post(Url.getInviteFriendUrl)
				.postJson(UserCenterParams.Params(mm))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						listener.onFailure();
					}

					@Override
					public void onSuccessResponse(String response) {

						ProgressDialogBuilder.dismissProgressDialog();
						Friends friends = new Friends();
						// The resolver fills friends from the response, but the listener hears
						// only success or failure.
						int code = FriendsCenterJsonResolver
								.getInviteFriendData(friends, response);
						if (code == 1) {
							listener.onSuccess();
						} else {
							listener.onFailure();
						}
					}

				});
	}

	public void doSendMail(Bundle bundle, final IFriendListener listener) {
		// None of these values is checked, so missing keys are sent as null; the bundle key
		// "mailType" becomes "msgType" in the request.
		String toUser = bundle.getString("toUser");
		String content = bundle.getString("content");
		String msgType = bundle.getString("mailType");
		String toUserType = bundle.getString("toUserType");
		ProgressDialogBuilder.buildProgressDialog(mContext,"正在发送邮件...");
		HashMap<String, Object> mm = new HashMap<String, Object>();

		mm.put("platId", "1");
		mm.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		mm.put("userId", UserCenter.userInfo.getUserId());
		mm.put("token", UserCenter.userInfo.getToken());
		mm.put("toUser", toUser);
		mm.put("content", content);
		mm.put("msgType", msgType);
		mm.put("toUserType", toUserType);

		OkHttpUtils.post(Url.GenSendMessageURL)
				.postJson(UserCenterParams.Params(mm))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						listener.onFailure();
					}

					@Override
					public void onSuccessResponse(String response) {

						ProgressDialogBuilder.dismissProgressDialog();
						// Only the status is read, so callers learn success or failure only.
						int code = FriendsCenterJsonResolver
								.getHandleFriendData(response);
						if (code == 1) {
							listener.onSuccess();
						} else {
							listener.onFailure();
						}
					}

				});
	}

	public void doGetMail(Bundle bundle, final IFriendListener listener) {
		// Paging values are read as strings here, unlike the int values in doGetFriends, so a
		// missing key sends null with no default of 10.
		String pageSize = bundle.getString("pageSize");
		String pageNo = bundle.getString("pageNo");
		String msgType = bundle.getString("mailType");

		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> mm = new HashMap<String, Object>();

		mm.put("platId", "1");
		mm.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		mm.put("userId", UserCenter.userInfo.getUserId());
		mm.put("token", UserCenter.userInfo.getToken());
		mm.put("pageSize", pageSize);
		mm.put("pageNo", pageNo);
		mm.put("msgType", msgType);

		OkHttpUtils.post(Url.getGenGetMessageURL)
				.postJson(UserCenterParams.Params(mm))
				.execute(new JsonCallback<String>(String.class) {

					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						listener.onFailure();
					}

					@Override
					public void onSuccessResponse(String response) {
						ProgressDialogBuilder.dismissProgressDialog();
						// This reuses the friend-edit resolver, which yields only a status, so
						// fetched mail is not handed to the listener; only code 1 means success.
						int code = FriendsCenterJsonResolver
								.getHandleFriendData(response);
						if (code == 1) {
							listener.onSuccess();
						} else {
							listener.onFailure();
						}
					}
				});
	}

	public void doHandleMail(Bundle bundle, final IFriendListener listener) {
		// The bundle key is read as "massageId" exactly as spelled and sent as "messageId"; "type"
		// is sent as "resType".
		String messageId = bundle.getString("massageId");
		String resType = bundle.getString("type");

		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> mm = new HashMap<String, Object>();

		mm.put("platId", "1");
		mm.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		mm.put("userId", UserCenter.userInfo.getUserId());
		mm.put("token", UserCenter.userInfo.getToken());
		mm.put("messageId", messageId);
		mm.put("resType", resType);

		OkHttpUtils.post(Url.getHandleMessageURL)
				.postJson(UserCenterParams.Params(mm))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse(Response response, Exception e) {
						ProgressDialogBuilder.dismissProgressDialog();
						listener.onFailure();
					}

					@Override
					public void onSuccessResponse(String response) {

						ProgressDialogBuilder.dismissProgressDialog();
						int code = FriendsCenterJsonResolver
								.getHandleFriendData(response);
						if (code == 1) {
							listener.onSuccess();
						} else {
							listener.onFailure();
						}
					}
				});
	}

	public void doUploadContacts(IContactsListener listener) {

		// All upload work is left to the Contacts constructor, which gets the context and
		// listener; the created object is not kept.
		new Contacts(mContext, listener);

	}
	
	public void sharedMessageToQQ( Bundle bundle,StateListener listener){
		// Without a QQ app id the call only logs and returns, and the listener is never notified.
		if(PlatmInfo.QQ_APP_ID == null || PlatmInfo.QQ_APP_ID.equals("")){
			L.e("FriendCenter","没有设置QQKey");
			return;
		}
		QQShareContent content_qq  = new QQShareContent();
		
		String title = bundle.getString("qqtitle");
		String target_url = bundle.getString("qqtargeturl");
		String image_url = bundle.getString("qqImgturl");
		String summary = bundle.getString("summary");
		int qqtype = bundle.getInt("qqtype");
		// qqtype 1 shares title, target URL and image with share type 1; 2 adds ShareExt 1 and the
		// summary; 3 uses share type 5 with the "qqImgturl" value as a local image path. Any other
		// value, including a missing key read as 0, shares an unconfigured content object.
		if(qqtype == 1){		
			content_qq.setShareType(1).setTitle(title).setTarget_url(target_url).setImage_url(image_url);
		}else if(qqtype == 2){
			content_qq.setShareType(1).setShareExt(1).setTitle(title).setTarget_url(target_url).setImage_url(image_url).setSummary(summary);
		}else if(qqtype==3){
			content_qq.setShareType(5).setImage_path(image_url);
		}
		
		// The listener is set on the shared manager before sharing so this share's result reaches
		// it, replacing any earlier listener.
		qqManager.setListener(listener);
		qqManager.share(content_qq);
	}

	public void sharedMessageToWX(Activity mActivity,WXShareContent content,StateListener shareListener){
		// Returns silently when no WeChat app id is set, leaving shareListener uncalled.
		if(PlatmInfo.WX_APP_ID == null || PlatmInfo.WX_APP_ID.equals("")){
			return ;
		}
		// WXUtil is obtained through getInstance with the stored context, while the sharing
		// Activity is passed separately to share.
		WXUtil wx = WXUtil.getInstance(mContext);
		wx.setStateListener(shareListener);
		wx.share(mActivity, content);
	}
	
	public void sharedMessageToWB(Bundle bundle,StateListener listener){
		// Like the WeChat path, a missing Weibo key returns without notifying the listener.
		if(PlatmInfo.WB_APP_KEY == null || PlatmInfo.WB_APP_KEY.equals("")){
			return;
		}
		
		String content = bundle.getString("wbcontent");
		String image_url = bundle.getString("imgurl");
		WBShareContent content_wb = new WBShareContent();
		wbManager.setListener(listener);
		// Share method 3 and share type 1 are fixed; only the text from "wbcontent" and the image
		// URL from "imgurl" vary.
		content_wb.setShare_method(3).setShare_type(1).setStatus(content).setImage_url(image_url);
		wbManager.share(content_wb);
	}
	
	
	/**
	 * Static, so it uses the Activity passed in rather than an instance field; the parameter name
	 * shadows the mContext field.
	 */
	public static void doAddStranger(Activity mContext){
		boolean isLogined = SharedPreferencesUtil.getValue(
				mContext, "isLogin", false);
		
		if(isLogined){
			// When logged in, the invite-code and share dialog comes from
			// FCCodeAndShareDialog.getInstance for this Activity; otherwise only a toast asks the
			// user to log in.
			FCCodeAndShareDialog.getInstance(mContext).show();	
		}else{
			ToastUtils.showShort(mContext, "请登录");
		}
	}
}
