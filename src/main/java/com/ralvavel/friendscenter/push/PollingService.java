/*
 * Runs a new-message check each time the service is started and raises a notification when the
 * server reports any positive count. onCreate prepares the NotificationManager before any start
 * request arrives. Each start sends an asynchronous request with the signed-in user's id and
 * token. The reply callback reads a status and a series of counts, and calls showNotification at
 * most once per reply. The notification opens the friends center when tapped.
 */
package com.ralvavel.friendscenter.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.priviren.biscuit.R;

import android.support.v4.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Started by the service loop's alarm (NotificationReciver); each start request posts one
 * new-message check, and every notification it raises is under notification id 0, so a new one
 * replaces the old.
 */
public class PollingService extends Service {
	public static final String ACTION = "com.ldzspace.lib.service.PollingService";
	private Notification mNotification;
	/**
	 * Assigned in onCreate, which the Service lifecycle runs before onStart, so showNotification
	 * always finds it set.
	 */
	private NotificationManager mManager;

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override public IBinder onBind(Intent intent) {
		return null;
	}

	@Override public void onCreate() {
		// 初始化通知管理器
		initNotifiManager();
	}

	/**
	 * Each start posts one check; the notification is shown when it finds new messages.
	 */
	@Override public void onStart(Intent intent, int startId) {
		checkNewMessage();// 检测是否有新消息
	}
	
	/**
	 * Reads UserCenter.userInfo directly, so a user must be signed in; a null userInfo throws
	 * NullPointerException before any request is sent.
	 */
	private void checkNewMessage() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId", UserCenter.userInfo.getUserId());
		map.put("token", UserCenter.userInfo.getToken());
		
		L.e("获取新信息=====>url", Url.getNewMessageUrl);
		OkHttpUtils.post(Url.getNewMessageUrl)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					// A failed request raises nothing and is not retried; the next start of the
					// service sends a fresh check.
					@Override
					public void onErrorResponse(Response response, Exception e) {

					}

					@Override
					public void onSuccessResponse(String response) {
						// Status is read from key "0" and the counts from keys "1".."size-1".
						Map mdata = FriendsCenterJsonResolver.getNewMessageData(response);
						// Unboxing throws if key "0" is missing. For example, {"0":1,"1":0,"2":3}
						// passes here; the loop skips count 0 at i=1 and notifies at i=2.
						int status = (Integer) mdata.get("0");
						if(status==1){
							// The first count above 0 shows the one notification (id 0).
							for(int i= 1;i<mdata.size();i++){
								int count = (Integer) mdata.get(i + "");
								if(count>0){
									showNotification();
									break;
								}
							}
						} 
					}
				});
	}

	/** * 初始化通知管理器 */
	private void initNotifiManager() {
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.uc_dialog_pay_logo;
		mNotification.tickerText = "New Message";
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		// Plain assignment replaces any earlier flags, while the sound default is OR-ed in.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
	}
	
	/**
	 * Builds a fresh notification with fixed texts and the default image on every call, through
	 * AppNotification's base builder.
	 */
	private void showNotification() {
		mNotification.when = System.currentTimeMillis();
		String title = "标题";
		String content = "内容";
		String ticker = "说明";
		int smallIcon = R.drawable.default_img; 
		String contentInfo = "ok";
		Bitmap contentIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_img);

		// 得到一个NotificationCompat.Builder：构成Notification的各种信息
		Intent resultIntent = new Intent(this, FriendsCenterActivity.class);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent for the same
		// activity intent, so only the newest one stays valid.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = AppNotification.newBaseNotify(this, title,
				content, ticker, smallIcon, contentInfo, contentIcon,
				resultPendingIntent);
		
		mManager.notify(0, builder.build());
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		// Only logs; an in-flight request's callback may still run after this.
		System.out.println("Service:onDestroy");
	}
}
