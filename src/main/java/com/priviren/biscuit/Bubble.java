/*
 * Hosts the native "game" library as a Cocos2d-x activity and bridges it to Android-side SDKs.
 * onCreate publishes the instance as NativeInterface.activity, builds the screen wake lock, and
 * starts analytics, push, crash reporting and SDKBox. The lifecycle callbacks then forward to
 * TalkingDataGA and SDKBox. The public account, payment, contacts and centre methods post
 * UserCenter, FriendCenter or PersonCenter calls onto mHandler, and most report results back to
 * native code through NativeInterface.callC as semicolon-joined strings. The isLogined flag gates
 * showSdkLogin, and td_sdkError turns SDK error codes into analytics events.
 */
package com.priviren.biscuit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.friendscenter.activity.FriendsCenterActivity;
import com.ralvavel.friendscenter.interfacefolder.IContactsListener;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.PayResultEntity;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.interfaces.IGetUserModle;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXShareContent;
import com.sdkbox.plugin.SDKBox;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;
import com.priviren.NativeInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Bubble extends Cocos2dxActivity {

	private UserCenter gamePlugin;

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity, the main thread. Every runnable posted below runs its SDK call there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Package-private so BSHandle can acquire and release it through NativeInterface.activity. It
	 * stays null until onCreate runs.
	 */
	PowerManager.WakeLock     wakeLock;
	/**
	 * Shared result slot for isOldUser. It holds "new" unless the lookup callback has set "old".
	 */
	static String                    oldOrNew = "";
	/**
	 * Holds the channel string from OnInitFinished, which is also forwarded to native code with
	 * "sdkinitok".
	 */
	static String                    chanAppVer = "";

	WXShareContent wxParams = new WXShareContent();

	/**
	 * While this static flag is true, BSHandle's quit request goes to UserCenter.exitGame instead
	 * of its own confirmation dialog.
	 */
	public static boolean isMigu = true;

	/**
	 * Set true by the login success paths and by guest login, and cleared by logOut. showSdkLogin
	 * does nothing while it is true.
	 */
	public boolean isLogined = false;

	static {
		// Loaded during class initialization, so the native library is in the process before any
		// instance code runs.
		System.loadLibrary("game");
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set right after super.onCreate. BSHandle and every runnable below reach the activity
		// through this static field.
		NativeInterface.activity = this;
		// Not reference-counted, so a release without an acquire held does nothing.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Bubble");
		wakeLock.setReferenceCounted(false);

		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "android_channel");

		// 启动service
		Context context = getApplicationContext();
			// 启动push 推送； 不然不会启动service的
			XGPushManager.registerPush(context);
			Intent service = new Intent(context, XGPushService.class);
			context.startService(service);

			// 获取TOKEN值
			String deviceTokenStr = XGPushConfig.getToken(context);
			Log.d("device token", deviceTokenStr);
			CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
			SDKBox.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TalkingDataGA.onResume(this);
		SDKBox.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
		SDKBox.onPause();

		// The lock is dropped whenever the activity leaves the foreground, so a WakeupLock request
		// has to be sent again after resume.
		if (wakeLock != null) {
			wakeLock.release();
		}
	}

	@Override
	public void onBackPressed() {
		// SDKBox gets the back key first, and the default handling only runs when it reports the
		// key unhandled.
		if(!SDKBox.onBackPressed()){
			super.onBackPressed();
		}
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent makes later getIntent calls return the newest intent instead
		// of the launch intent.
		setIntent(intent);

	}

	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}

		// Only action type 0 passes this check, and nothing further is done for it.
		if (message.getActionType() != 0L) {
			// 通知在通知栏被手动删除、未被点击
			return;
		}
	}

	@Override
	protected void onDestroy() {
		// All of teardown sits in one try, so an exception from the superclass skips the lock
		// release and engine end and is only printed.
		try {
			super.onDestroy();

			if (wakeLock != null) {
				wakeLock.release();
			}

			Cocos2dxHelper.end();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看用户是老用户，还是新用户
	 */
	public String isOldUser() {
		// The lookup answers at once, so it runs here, before the value is returned.
		oldOrNew = "new";
		new Runnable() {

			@Override
			public void run() {

				UserCenter.doSelectLoginModel(NativeInterface.activity, new IGetUserModle() {

					@Override
					public void onUserType(int type, String phone) {
						if (type == 2) {// type值为2表示老用户
							oldOrNew = "old";

						}
					}
				});

			}
		}.run();
		// The result is "old" only if onUserType reported type 2 before doSelectLoginModel
		// returned. Otherwise the "new" set above is returned.
		return oldOrNew;
	}

	/**
	 * 切换用户，显示登陆界面
	 */
	public void changeAccount() {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				// Passes true to doChangeLogin, where logOut passes false, and handles the result
				// the same way as showSdkLogin.
				UserCenter.doChangeLogin(NativeInterface.activity, true, new LoginListener() {

					@Override
					public void onCloseState() {

					}

					@Override
					public void onSuccess(UserInfo user) {

						int state = user.getState();
						//state=1时代表login成功，其余为错误码
						if (state == 1) {
							String userid = user.getUserId();
							String token = user.getToken();
							String photo = user.getAvatar_s();
							String nickname = user.getNickname();
							String gender = user.getSex();

							// Builds userid;token;photo;nickname;gender, for example
							// "42;abc;url;Tom;1". A null field becomes the text "null".
							String param = new StringBuilder(String.valueOf(userid)).append(";")
									.append(token).append(";")
									.append(photo).append(";")
									.append(nickname).append(";")
									.append(gender).toString();


							if (state == 1) {
								isLogined = true;
								NativeInterface.callC("loginResponse",param );
							}

						} else {
							// Any state other than 1 goes to analytics through td_sdkError, and
							// native code gets no response.
							td_sdkError(state);
						}

					}

					@Override
					public void onFailure(int status) {

						// A failure status is reported the same way, with no call into native
						// code.
						td_sdkError(status);
					}
				});

			}
		});

	}


	/**
	 * 试玩接口
	 */
	public void doGuestLogin() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
	
				UserCenter.doGuestLogin(NativeInterface.activity, new LoginListener() {

					@Override
					public void onCloseState() {

					}

					@Override
					public void onFailure(int status) {
						td_sdkError(status);

					}

					@Override
					public void onSuccess(UserInfo user) {

						String userid = user.getUserId();
						String token = user.getToken();
						String photo = user.getAvatar_s();
						String nickname = user.getNickname();
						String gender = user.getSex();

						// The guest result has only four fields and ends with a semicolon, for
						// example "42;abc;url;Tom;". It goes to "OnGuestResonse" instead of
						// "loginResponse", and the user state is not checked.
						String param = new StringBuilder(String.valueOf(userid)).append(";")
								.append(token).append(";")
								.append(photo).append(";")
								.append(nickname).append(";").toString();


						isLogined = true;
						NativeInterface.callC("OnGuestResonse",param);
					}
				});

			}
		});

	}
	
	/**
	 * 用户协议接口
	 */
	public void showUserAgreeMent() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				
				UserCenter.doShowAgreement(NativeInterface.activity, new ICloseListener() {
					@Override
					public void onClose() {
						
					}
				});

			}
		});

	}
	
	/**
	 * 显示登录面板
	 */
	public void showSdkLogin() {
		// Calls made after a login are ignored. logOut clears the flag so the panel can be shown
		// again.
		if(!isLogined){
		    Log.d("cocos2d-x", "showLogin");
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {

					Bundle bundle = new Bundle();

					bundle.putInt("logintype", 0);// 快速登陆

					bundle.putBoolean("isClose", false);// 是否显示每次试玩登陆提示

					UserCenter.doQiuckLogin(NativeInterface.activity, new LoginListener() {

						@Override
						public void onCloseState() {

						}

						@Override
						public void onSuccess(UserInfo user) {
							int state = user.getState();

							//state=1时代表login成功，其余为错误码
							if (state==1) {
								String userid = user.getUserId();
								String token = user.getToken();
								String photo = user.getAvatar_s();
								String nickname = user.getNickname();
								String gender = user.getSex();

								String param = new StringBuilder(String.valueOf(userid)).append(";")
										.append(token).append(";")
										.append(photo).append(";")
										.append(nickname).append(";")
										.append(gender).toString();

								if (state == 1) {
									isLogined = true;
									NativeInterface.callC("loginResponse",param );
								}
							} else {
								td_sdkError(state);
							}
						}

						@Override
						public void onFailure(int status) {
							td_sdkError(status);
						}
					});

				}
			});
			
		}
	}


	public  void charge(final String propId,final String serial)

	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("activity", this);
		params.put("mSerial", serial);
		params.put("mPropID",propId);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Bundle b = new Bundle();
				// The order id goes under "serior" and the charge-point id under "propID", with
				// type 1.
				b.putInt("type", 1);
				b.putString("serior", serial);// 商户订单号
				b.putString("propID", propId);// 计费点ID（短代码）
				UserCenter.doPay(NativeInterface.activity, b, new PayListener() {

					@Override
					public void onPaySuccess(PayResultEntity payRusult) {
						String state = payRusult.getState();
						Log.d("onPaySuccess-x","onPaySuccess -state " +payRusult.getState());
						// Only state "0" counts as paid. Any other state in this callback reaches
						// neither native code nor analytics.
						if (payRusult.getState().equals("0")) {
							String goodsMoney = payRusult.getGoodsMoney();
							String propId = payRusult.getPropId();
							String chanAppVerSeq = payRusult.getChanAppVerSeq();
							String serial = payRusult.getSerial();
							String pid = payRusult.getPropId();
							Log.d("onPaySuccess-x","onPaySuccess - PropId" + pid);
							// Sends serial;propId;type to "sdkChargeOk", for example "S1001;P7;1".
							String RetMsg = new StringBuilder(String.valueOf(payRusult.getSerial())).append(";")
									.append(payRusult.getPropId()).append(";")
									.append(payRusult.getType()).toString();

							Log.d("onPaySuccess-x","onPaySuccess -getSerial " +RetMsg);
							NativeInterface.callC("sdkChargeOk",RetMsg );
						}
					}

					@Override
					public void onPayFailure(PayResultEntity payRusult) {
						String state = payRusult.getState();
						String goodsMoney = payRusult.getGoodsMoney();
						String propId = payRusult.getPropId();
						String chanAppVerSeq = payRusult.getChanAppVerSeq();
						String serial = payRusult.getSerial();

						String serial1 = payRusult.getSerial();
						// A failure sends only the order serial to "sdkChargefail", whatever the
						// state.
						NativeInterface.callC("sdkChargefail",serial1 );
					}
				});
			}
		});

	}

	public   void getFriends(String param)
	{

	}
    public   void initUserCenter()
	{
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				String fileVer = "1.1.0.1";
				Log.d("cocos2d-x", "cocos2d-x  oncreate");
				System.out.print("cocos2d-x  oncreate");
				UserCenter.initialize(NativeInterface.activity, fileVer, new InitListener() {

				@Override
				public void OnInitFinished(int initResult,
										   String chan) {
					// On success the channel string is stored in the static chanAppVer and handed
					// to native code. Any other result code goes to td_sdkError.
					if(StatusUtil.STATUS_CODE_SUCCESS==initResult){
						chanAppVer = chan;
						NativeInterface.callC("sdkinitok", chanAppVer);
					}else{
						td_sdkError(initResult);
					}

				}

				@Override
				public void OnInitUpdateApkData(String[] apkData) {

				}
			});


			}
		});
	}
	public   void uploadContacts()
	{           Log.d("cocos2dx","uploadContacts ");
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				FriendCenter friendCenter = new FriendCenter(NativeInterface.activity);

				//开始上传通讯录
				friendCenter.doUploadContacts(new IContactsListener() {

					@Override
					public void onSuccess(int size) {
						// Only success reaches native code, with an empty argument. A failure is
						// only logged.
						NativeInterface.callC("uploadContactsOk", "");
					}

					@Override
					public void onFailure() {
						Log.d("cocos2dx","uploadContacts onFailure");
					}

				});
			}
		});
	}
	public   void openFriendCenter()
	{
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Opens the friends screen as a separate activity on top of the game.
				Intent intent = new Intent(NativeInterface.activity, FriendsCenterActivity.class);
				NativeInterface.activity.startActivity(intent);
			}
		});
    }

	public   void openUserCenter()
	{
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				PersonCenter personCenter = new PersonCenter();
                // All three listener callbacks are empty, so native code hears nothing back from
                // the personal centre.
                personCenter.doShowPersonalCenter(NativeInterface.activity, new LoginListener() {
					@Override
					public  void onSuccess(UserInfo user) {

					}
					@Override
					public void onFailure(int status) {

					}
					@Override
					public void onCloseState() {

					}
				});
			}
		});
	}
	public void onWxShare(final String param)
	{
	}
	@Override
	protected void onStart() {
		super.onStart();
		SDKBox.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKBox.onStop();
	}

	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		try{

			super.onActivityResult(requestCode, resultCode, data);

			if(!SDKBox.onActivityResult(requestCode , resultCode , data)){
				super.onActivityResult(requestCode , resultCode , data);
			}

			// Only RESULT_OK results are inspected, and any other result code reaches native code
			// with nothing.
			if(resultCode == RESULT_OK){
				String state = Environment.getExternalStorageState();
			    String photoPath = NativeInterface.photoPath;
				String fileread = NativeInterface.photoSavePath;
				// Request code 1 is the photo result: it reads the file at photoSavePath and
				// reports that path. The decoded bitmap is unused.
				if (requestCode == 1) {
					// A missing or unreadable file throws here. The outer catch prints the
					// exception and "photoOk" is not sent.
					FileInputStream is = new FileInputStream(fileread);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					NativeInterface.callC("photoOk", fileread);

				}
			}

		}catch(Exception  e){	
			e.printStackTrace();
		}

	}
	
	//参照sdcard的地址，自己写一个文件存储地址（比如：地址为：xxx/yyy/ccc     ；参数：地址   文件名.png)
	public   void saveFile(Bitmap bm, String fileName) {  
        try {  
              
            // The directory is everything before the last slash, so "a/b/c.png" gives "a/b". A
            // name without a slash makes substring throw, and the catch prints the exception.
            int index = fileName.lastIndexOf("/");  
            String dirPath = fileName.substring(0, index);  
            File dirFile = new File(dirPath);  
            if(!dirFile.exists()){
            	// mkdir creates only the last level. If a parent is missing, the directory stays
            	// absent and opening the stream below fails into the catch.
            	dirFile.mkdir();
            }  
            FileOutputStream out = new FileOutputStream(fileName);
            BufferedOutputStream bos = new BufferedOutputStream(out);  
            // PNG is lossless and ignores the quality argument of 80.
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);  
            bos.flush();  
            bos.close();  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  

public void logOut()
{
	// The flag is cleared before the post, so showSdkLogin can run again even before doChangeLogin
	// completes.
	isLogined = false;
	mHandler.post(new Runnable() {

		@Override
		public void run() {
			UserCenter.doChangeLogin(NativeInterface.activity, false, new LoginListener() {

				@Override
				public void onCloseState() {

				}

				@Override
				public void onSuccess(UserInfo user) {
				}

				@Override
				public void onFailure(int status) {

				}
			});

		}
	});
}

    public static void td_sdkError(int state) {
		String reason = String.valueOf(state);
		Map<String,Object> map = new HashMap<String,Object>();
		// A negative code is written without its sign after a "1_" prefix, so -3 gives event
		// "sdk_1_3" while 5 gives "sdk_5". The map always keeps the raw code, "-3" or "5".
		// Integer.MIN_VALUE stays negative when negated, giving "sdk_1_-2147483648".
		if(state<0){
			int stateNum = -state;
			reason = "1" + '_' +stateNum;
		}

		map.put("error",  String.valueOf(state));
		TalkingDataGA.onEvent("sdk_"+reason,map);
	}

}
