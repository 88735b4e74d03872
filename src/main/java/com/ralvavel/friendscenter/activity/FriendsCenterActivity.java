/*
 * Hosts the friends centre screen as a sized window holding a ViewPager with three tabs of friend
 * fragments, plus a popup menu whose items start QR scanning, open an invite-sharing dialog or
 * open an invite-code dialog. Sharing goes out through Weibo, QQ, WX, a contacts dialog or the
 * clipboard, and the Weibo objects exist only when its keys are configured in PlatmInfo.
 * Invite-code and QR lookups post to the server, refill the static friend and then show its detail
 * dialog, either through mHandler or directly from the static receiver. The static mContext and
 * friend are shared by the activity, the handler and that receiver, so friend must be filled
 * before showFriendDetail runs.
 */
package com.ralvavel.friendscenter.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavel.friendscenter.FriendCenter;
import com.ralvavel.friendscenter.dialog.ContactsDialog;
import com.ralvavel.friendscenter.dialog.FriendsPhotoDialog;
import com.ralvavel.friendscenter.entity.Friends;
import com.ralvavel.friendscenter.fragment.GameTopMenFragment;
import com.ralvavel.friendscenter.fragment.MyFriendsFragment;
import com.ralvavel.friendscenter.fragment.NearMenFragment;
import com.ralvavel.friendscenter.net.FriendsCenterJsonResolver;
import com.ralvavel.friendscenter.view.BasePopupWindow;
import com.ralvavel.friendscenter.view.FriendDetailDialog;
import com.ralvavel.friendscenter.view.InviteCodeDialog;
import com.ralvavel.friendscenter.view.InviteFriendsDialog;
import com.ralvavel.friendscenter.view.MenuPopupWindow;
import com.ralvavel.friendscenter.view.TabPageIndicator;
import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.ralvavel.usercenter.thridplugin.wbplugin.AccessTokenKeeper;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXShareContent;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.zxing.MipcaActivityCapture;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings({"unused", "deprecation"})
public class FriendsCenterActivity extends FragmentActivity implements OnClickListener, OnItemSelectedListener,
		IWeiboHandler.Response {
	/**
	 * FragmentPagerAdapter 的数据填充如下：
	 */
	private static final String[] TITLE = new String[] {"我的好友","游戏达人","附近的人" };
	// Set in onCreate and read by the static showFriendDetail and the static receiver, which have
	// no activity instance of their own.
	static Activity mContext;
	// Screen width in pixels captured in onCreate; it is passed as the width of the invite and
	// invite-code dialogs.
	private int displayWidth;
	/**好友详情**/
	static Friends friend;
	/** 标题栏关闭按钮（左上角）*/
	private ImageView closebtn;
	/** 标题栏一级弹框按钮 */
	private Button popupButton;
	private TabPageIndicator indicator;
	private ViewPager mpager;
	private MenuPopupWindow  menuPop ;
	/**微博授权对话框*/
	private SsoHandler mSsoHandler;
	private AuthInfo authInfo;
	private IWeiboShareAPI mWeiboShareAPI;
	private boolean isInstalledWeibo; 	//判断是否安装微博客户端 
	private InviteFriendsDialog inviteFriendsDialog;
	private InviteCodeDialog inviteCodeDialog;
	// Status codes handled by mHandler; commitInvitCode sends the resolver's result directly as
	// the message code, and 1, handled as a literal case, means the invite succeeded.
	private final int GET_USER_DETAIL_SUCCESS = 100;
	private final int INVITE_HASINVITED = 10211;
	private final int ADD_MYSELF_ERROR = 10136;
	private final int INVITECODE_ERROR = 10135;
	private Handler mHandler ;
	{
		 // Bound to the main looper so the dialogs and toasts it triggers run on the UI thread
		 // whatever thread the network callback uses; because dispatchMessage is overridden, every
		 // message goes through this switch.
		 mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case GET_USER_DETAIL_SUCCESS:
					//定义一个dailog，将获取的数据传入
					showFriendDetail();
					break;
				// Success: toast, show the newly added friend, then close the invite-code dialog,
				// which popUpDialog created before the request was sent.
				case 1:
					//邀请成功
					ToastUtils.showShort(mContext, "添加成功");
					showFriendDetail();
					inviteCodeDialog.dismiss();
					break;
				// Already added: the detail dialog is still shown, but the invite-code dialog
				// stays open.
				case INVITE_HASINVITED:
					ToastUtils.showShort(mContext, "已经添加了");
					showFriendDetail();
					break;
				case ADD_MYSELF_ERROR:
					ToastUtils.showShort(mContext, "无法添加自己");
					break;
				case INVITECODE_ERROR:
					ToastUtils.showShort(mContext, "邀请码错误");
					break;
				// Any unlisted status, for example 0, ends up here and is reported as a generic
				// invite failure.
				default:
					ToastUtils.showShort(mContext, "邀请码邀请失败");
					break;
				}
			}
		};
	}
	
	
	/*
	 * QQ Share Function Section
	 */
	IUiListener qqShareListener = new IUiListener() {

		// Listener handed to each QQ share in doShareToQq; every outcome is only reported as a
		// toast with the raw error message or response text.
		@Override
		public void onCancel() {
			ToastUtils.showShort(mContext, "onCancel: ");
		}

		@Override
		public void onError(UiError e) {
			ToastUtils.showShort(mContext,
					"onError: " + e.errorMessage);
		}

		@Override
		public void onComplete(Object response) {
			ToastUtils.showShort(mContext,
					"onComplete: " + response.toString());
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first because the MResource lookups and static helpers below all read mContext.
		mContext=this;
		/**设置布局*/
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		// The display rotation decides the sizing; only ROTATION_0 takes the first branch, and
		// every other rotation uses the second.
		int orientaion = display.getOrientation();
		displayWidth = displayMetrics.widthPixels;
		int displayHeight = displayMetrics.heightPixels;
		// 80dp and 360dp converted to pixels for the current density, for example 240 and 1080 px
		// at density 3.
		int space = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80,mContext.getResources().getDisplayMetrics());
		int space_NoLand = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,360,mContext.getResources().getDisplayMetrics());
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Unrotated: width minus 80dp and two thirds of the height; e.g. 1080x1920 at density 3
		// gives 1080-240=840 wide and 1920*2/3=1280 high.
		if(orientaion == Surface.ROTATION_0) {
			lp.width = displayWidth - space;
			lp.height = (int) (displayHeight*2/3 + 0.5f);
		} else {
			// Rotated: width minus 360dp at full height; e.g. 1920x1080 at density 3 gives
			// 1920-1080=840 wide and 1080 high.
			lp.width = displayWidth - space_NoLand;
			lp.height = displayHeight;
		}
		// The window size is applied before setContentView inflates the layout into it.
		window.setAttributes(lp);
		// Layouts, ids and animations are resolved by name through MResource, so every name used
		// in this class must exist as a resource of the given type.
		setContentView(MResource.getIdByName(mContext, "layout", "friendscenter_activity_center"));
		// The image loader is a process-wide singleton, so it is initialised with default settings
		// only if nothing has done so yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		/**初始化组件**/
		findViewById();
		/**填充数据然后对事件等添加Linstener**/
		initData(savedInstanceState);
		// findViewById must run before initData and addListener because both use the views it
		// assigns.
		addListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData(Bundle savedInstanceState) {
		/**Adapter*/
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		// The adapter is set before the indicator is bound, so the indicator attaches to a pager
		// that already has its three pages.
		mpager.setAdapter(adapter);
		indicator.setViewPager(mpager);
		/**菜单项popWindow*/
		menuPop = new MenuPopupWindow(this,popupButton,this);
		// The popup above was given the activity as its listener; its item choices are handled in
		// onItemSelected.
		menuPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuPop.dismiss();
			}
		});

		// Weibo objects are built only when an app key and a redirect URL are set; otherwise
		// mSsoHandler, authInfo and mWeiboShareAPI stay null, and the two getters below return
		// null.
		if (PlatmInfo.WB_APP_KEY!=null&&!PlatmInfo.WB_APP_KEY.equals("")&&!PlatmInfo.WB_REDIRECT_URL.equals("")) {
			//做微博分享
			ShareWeiboInit(savedInstanceState);
		}
	}

	
	public SsoHandler getSsoHandler() {
		return mSsoHandler;
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}


	

	/**
	 * 显示好友详情对话框
	 */
	static void showFriendDetail() {
		// Reads the static friend, so callers must fill it first, as commitInvitCode and the QR
		// receiver do before triggering this.
		FriendDetailDialog.Builder builder = FriendDetailDialog.Builder.getInstance(mContext);
		builder.setName(friend.getNickName())
				.setTitle("好友信息")
				.setImgUrl(friend.getFriendSPhoto())
				.setFlag(3)
				.setSex(friend.getFriendSex())
				.setAge(friend.getFriendAge())
				.setName(friend.getNickName())
				.setFriendId(friend.getUserId())
				.setFriendStatus(friend.getFriendFlag())
				.setLoginTime(friend.getOnlineTime())
				.setImgButton(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the image opens FriendsPhotoDialog with getFriendPhoto, a
						// different field from the getFriendSPhoto shown in the dialog itself.
						new FriendsPhotoDialog(mContext, friend.getFriendPhoto()).show();
					}
				});
		builder.create().show();
	}
	private void addListener() {
		// The page-change callbacks are registered on the indicator rather than the pager, and all
		// three are empty.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		//设置按键监听
		popupButton.setOnClickListener(this);
		// Both buttons route to this activity's onClick, which tells them apart by resource id.
		closebtn.setOnClickListener(this);
	}

	/**
	 * 寻找id
	 */
	private void findViewById() {
		closebtn = (ImageView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_friendscenter_back_button"));
		popupButton = (Button)findViewById(MResource.getIdByName(mContext, "id", "lgsp_friendscenter_popup_common"));
		indicator = (TabPageIndicator)findViewById(MResource.getIdByName(mContext, "id", "indicator"));
		mpager = (ViewPager)findViewById(MResource.getIdByName(mContext, "id", "pager"));
		// The title text comes from a new FriendCenter built on this context.
		TextView titletv = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		/**设置标题名称*/
		titletv.setText(new FriendCenter(mContext).getTitle());
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click and compared with the clicked view's id.
		if(v.getId() ==MResource.getIdByName(mContext, "id", "lgsp_friendscenter_popup_common") ) {
			Animation rotateAnim = AnimationUtils.loadAnimation(mContext,MResource.getIdByName(mContext, "anim", "fc_img_rotate"));
			rotateAnim.setFillAfter(true);	//添加动画残留
			v.startAnimation(rotateAnim);
			//显示弹框
			menuPop.showPopupWindow(popupButton);
		} else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_friendscenter_back_button")) {
			L.e("FriendsCenterActivity", "Close");
			// Result code 110 is set for whatever started this activity for a result, before it
			// closes.
			setResult(110);
			finish();
		}
	}

	/**适配器*/
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position within the three titles; for example, position 4 maps
			// to index 1.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a fresh fragment carrying its tab title under the key arg;
			// FragmentPagerAdapter calls this only when no fragment exists yet for the position,
			// and positions beyond 2 return null.
			Fragment fragment = null;
			switch (position) {
			//跳转至不同的fragment
			case 0:
				fragment = new MyFriendsFragment();
				Bundle args = new Bundle();
				args.putString("arg", TITLE[position]);
				fragment.setArguments(args);
				break;
			case 1:
				fragment = new GameTopMenFragment();
				Bundle args1 = new Bundle();
				args1.putString("arg",TITLE[position]);
				fragment.setArguments(args1);
				break;
			case 2:
				fragment = new NearMenFragment();
				Bundle args2 = new Bundle();
				args2.putString("arg",TITLE[position]);
				fragment.setArguments(args2);
				break;
			default:
				break;
			}
			return fragment;
		}
	}

	/**
	 * 显示popWindow中的item项（具体实现的跳转功能），并作出相应的处理
	 * 0:扫描二维码添加好友
	 * 1:邀请好友
	 * 2:填写邀请码
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		switch(position) {
		case 0:
			//扫描二维码
			Intent QRIntent=new Intent();
			QRIntent.setClass(mContext, MipcaActivityCapture.class);
			// CLEAR_TOP removes any activities above an existing scanner instance in the task.
			QRIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(QRIntent);
			//注册广播，接收摄像头扫描出来的二维码id
			IntentFilter filter = new IntentFilter();
			// A receiver is created and registered on every scan selection and kept in the static
			// field, from which it unregisters itself after handling one broadcast.
			filter.addAction("com.ralvavel.friendscenter.QRCODE");//动作
			qrCodeReceiver = new QrCodeFriendReceiver();
			mContext.registerReceiver(qrCodeReceiver, filter);
			break;
		case 1:
			//好友邀请
			popupShareDialog();
			break;
		case 2:
			//填写邀请码
			popUpDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 完成抽象的图标选择dialog功能界面
	 */
     private void popupShareDialog() {
		InviteFriendsDialog.FriendBuilder friendBuild = new InviteFriendsDialog.FriendBuilder(mContext);
		friendBuild.setTitle("邀请好友").setWidth(displayWidth)
				.setItemIcon(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						String mContent = PlatmInfo.inviteContent+"; 我的邀请码是 ： "+ UserCenter.userInfo.getInvitenum();
						int startHttpNum = mContent.indexOf("http");
						switch(position) {
						case 0:
							//微博好友分享
							if (PlatmInfo.WB_APP_KEY==null||PlatmInfo.WB_APP_KEY.equals("")) {
								// With no Weibo key, a toast is shown and the switch ends without
								// sharing.
								Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
								break;
							}
							shareSina(mContent,mContent);
							break;
						case 1:
							//通讯录分享
							addContacts(mContent);
							break;
						case 2:
							//QQshare
							String mHttpAddresss = null;
							if (startHttpNum != -1) {
								mHttpAddresss = mContent.substring(startHttpNum);
							}else {
								// Without any http in the text, the target falls back to the bare
								// scheme string.
								mHttpAddresss="http://";
							}
							QQShare(mContent,mHttpAddresss);
							break;
						case 3:
				        	//微信好友
							if(PlatmInfo.WX_APP_ID==null||PlatmInfo.WX_APP_ID.equals("")){
								// Cases 3 and 4 both need WX_APP_ID and differ only in which share
								// method they call.
								Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
								break;
							}
							WXShare(mContent);
							break;
						case 4:
							//朋友圈
							if(PlatmInfo.WX_APP_ID==null||PlatmInfo.WX_APP_ID.equals("")){
								Toast.makeText(mContext, "该功能暂时无法使用", Toast.LENGTH_SHORT).show();
								break;
							}
							WXFriendShare(mContent);
							break;
						case 5:
							//复制邀请信息
							copyAddress(mContent);
							break;
						}
					}

				});
		// Kept in a field so that addContacts and shareSina can dismiss it after their choice.
		inviteFriendsDialog = friendBuild.create();
		inviteFriendsDialog.show();
	}
	/**
	 * 通讯录分享功能
	 * @param mContent
	 */
	public void addContacts(String mContent) {
		// Opens the contacts dialog with the invite text and mode 1, then closes the invite
		// dialog, which popupShareDialog must already have created.
		new ContactsDialog(mContext, mContent,1).show();
		inviteFriendsDialog.dismiss();
	}

	/**
	 * 支持SSO
	 * @param title
	 * @param content
	 */
	protected void shareSina(String title, String content) {
		//SSO授权
		WeiboAuth(title);
		// The invite dialog closes right after the Weibo request is issued.
		inviteFriendsDialog.dismiss();
	}
	/**
	 * 微博创建授权对话框
	 */
	private void WeiboAuth(String content) {
		// Exceptions from building or sending the message are logged and not rethrown, so no error
		// reaches the user.
		try {
			sendMultiMessage(true, false, true, false, false, false,content);
		} catch (Exception e) {
			L.e("微博绑定出错", e.toString());
		}
	}

	/**
	 * QQ分享
	 *
	 * @param mContent
	 * @param mHttpAddresss
	 */
	protected void QQShare(String mContent, String mHttpAddresss) {
		//QQ分享的父函数
		final Bundle params = new Bundle();
		//分享标题
		params.putString("title", mContent);
		//分享跳转
		params.putString("targetUrl", mHttpAddresss);
		ArrayList<String> imageUrlList = new ArrayList<String>();
		String imageUrl = "http://image.baidu.com/search/detail?ct=503316480&z=0&ipn=d&word=%E7%A4%BA%E4%BE%8B%E5%9B%BE%E7%89%87&step_word=&pn=22&spn=0&di=47670665471&pi=&rn=1&tn=baiduimagedetail&is=&istype=0&ie=utf-8&oe=utf-8&in=&cl=2&lm=-1&st=undefined&cs=2245263110%2C632320449&os=1667779248%2C163107155&simid=0%2C0&adpicid=0&ln=76&fr=&fmq=1464691241022_R&fm=&ic=undefined&s=undefined&se=&sme=&tab=0&width=&height=&face=undefined&ist=&jit=&cg=&bdtype=15&oriquery=&objurl=http%3A%2F%2Fphotocdn.sohu.com%2F20160317%2FImg440786831.jpg&fromurl=ippr_z2C%24qAzdH3FAzdH3F42w4j_z%26e3Bf5i7_z%26e3Bv54AzdH3Fda8man80AzdH3Fg99a0bmbdm_z%26e3Bfip4s&gsm=0&rpstart=0&rpnum=0";
		//传入图像资料
		params.putString("imageUrl", imageUrl);
		imageUrlList.add(imageUrl);
		// Putting the list under the same key replaces the single string, so the bundle ends up
		// holding only the list for imageUrl.
		params.putStringArrayList("imageUrl", imageUrlList);
		doShareToQq(params);
	}


	/**
	 * 实际QQ的分享操作
	 * @param params	参数
	 */
	private void doShareToQq(final Bundle params) {
		//QQ分享要在主线程做
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// QQUtil's shared instance performs the share, with qqShareListener reporting the
				// result.
				QQUtil.getInstance(mContext)
						.shareToQq(mContext, params,qqShareListener);
			}
		});
	}

	/**
	 * @param wxShareContent
	 */
	protected void WXFriendShare(String wxShareContent) {
		WXShareContent wxShare=new WXShareContent();
		wxShare.setScene(1)// 朋友圈
		.setType(WXShareContent.share_type.Text)//
		.setTitle("邀请信息")//
		.setText(wxShareContent);
		// Sending goes through a new FriendCenter; the listener maps error, completion and cancel
		// to three toasts.
		new FriendCenter(this).sharedMessageToWX(this, wxShare, new StateListener<String>() {
			@Override
			public void onError(String error) {
				ToastUtils.showShort(FriendsCenterActivity.this,"分享错误");

			}

			@Override
			public void onComplete(String result) {
				ToastUtils.showShort(FriendsCenterActivity.this,"分享成功");

			}

			@Override
			public void onCancel() {
				ToastUtils.showShort(FriendsCenterActivity.this,"取消分享");

			}
		});
	}
	// Same as WXFriendShare except that it uses scene 0.
	protected void WXShare(String wxShareContent) {
		WXShareContent wxShare=new WXShareContent();
		wxShare.setScene(0)// 微信好友
		.setType(WXShareContent.share_type.Text)//
		.setTitle("邀请信息")//
		.setText(wxShareContent);
		new FriendCenter(this).sharedMessageToWX(this, wxShare, new StateListener<String>() {
			@Override
			public void onError(String error) {
				ToastUtils.showShort(FriendsCenterActivity.this,"分享错误");

			}

			@Override
			public void onComplete(String result) {
				ToastUtils.showShort(FriendsCenterActivity.this,"分享成功");

			}

			@Override
			public void onCancel() {
				ToastUtils.showShort(FriendsCenterActivity.this,"取消分享");

			}
		});
	}

	protected void copyAddress(String mContent) {
		// Uses android.content.ClipboardManager, whose setText stores plain text; the toast is
		// shown before the copy runs.
		ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ToastUtils.showShort(mContext, "复制成功");
		cmb.setText(mContent);
	}


	/**
	 * 加载自定义dialog
	 */
	private void popUpDialog() {
		InviteCodeDialog.Builde  inviteDialog = new InviteCodeDialog.Builde(mContext);
		inviteDialog.setTitle("填写邀请码").setWidth(displayWidth)
				.setCommitButton(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The code is read through a static getter on the builder when commit is
						// pressed; empty or null input shows a toast and sends nothing.
						String inviteCode = InviteCodeDialog.Builde.getInviteCode();
						if(TextUtils.isEmpty(inviteCode)) {
							Toast.makeText(mContext, "邀请码为空！", Toast.LENGTH_SHORT).show();
						} else {
							commitInvitCode(inviteCode);
						}
					}
				});
		// Stored so that mHandler can dismiss it once the invite succeeds.
		inviteCodeDialog = inviteDialog.create();
		inviteCodeDialog.show();
	}
	/**
	 *邀请码填写
	 * @param inviteCode
	 */
	protected void commitInvitCode(String inviteCode) {
		// The progress dialog is dismissed in both callbacks, so it closes on success and on
		// failure.
		ProgressDialogBuilder.buildProgressDialog(mContext);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// platId is always the string 1; the map is wrapped by UserCenterParams.Params before it
		// is posted as JSON.
		map.put("platId", "1");
		map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
		map.put("userId",UserCenter.userInfo.getUserId());
		map.put("inviteNum", inviteCode);
		OkHttpUtils.post(Url.getInviteFriendUrl)
		.postJson(UserCenterParams.Params(map))
		.execute(new JsonCallback<String>(String.class) {
			@Override
			public void onSuccessResponse(String response) {
				ProgressDialogBuilder.dismissProgressDialog();
				// A fresh Friends replaces the static friend; the resolver fills it and returns
				// the status that mHandler switches on, e.g. 10135 shows the wrong-code toast.
				friend = new Friends();
				int dataState = FriendsCenterJsonResolver.getInviteFriendData(friend, response);
				mHandler.sendEmptyMessage(dataState);
			}

			@Override
			public void onErrorResponse(Response response, Exception e) {
				// A failed request only closes the progress dialog; no message reaches mHandler.
				ProgressDialogBuilder.dismissProgressDialog();
			}
		});
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {		
	}

	/**
	 * 接口回调中，通过调用该方法，来进行微博的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-null only when Weibo keys were configured; it forwards the SSO authorization result.
		if(mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}



	//微博Share Fuction
	/**
	 * 配置Share初始化数据
	 */
	private void ShareWeiboInit(Bundle savedInstanceState) {
		//可以设置授权和授权回调：第一步初始化authinfo通过PlatmInfo.xx初始化其值；
		authInfo = new AuthInfo(this, PlatmInfo.WB_APP_KEY, PlatmInfo.WB_REDIRECT_URL,PlatmInfo.WB_SCOPE);
		//通过Context和Authinfo创建mSSOhandler,通过传递处理流程到该类处理
		mSsoHandler = new SsoHandler(mContext, authInfo);
		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, PlatmInfo.WB_APP_KEY);	
		// 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();
		// Installation is checked once here, so sendMultiMessage picks its path from the state at
		// creation time.
		isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
	}


	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 *
	 * @param hasText    分享的内容是否有文本
	 * @param hasImage   分享的内容是否有图片
	 * @param hasWebpage 分享的内容是否有网页
	 * @param hasMusic   分享的内容是否有音乐
	 * @param hasVideo   分享的内容是否有视频
	 * @param hasVoice   分享的内容是否有声音
	 * @param contant    分享的文本内容
	 */
	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage, boolean hasMusic, boolean hasVideo, boolean hasVoice,String contant) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		// The text flag adds the content as the message's TextObject.
		if (hasText) {
			TextObject textObject = new TextObject();
			textObject.text = contant;
			weiboMessage.textObject = textObject;
		}

		
		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		
		if(isInstalledWeibo) {
			// With the client installed, the request goes straight to it, and the reply comes back
			// through onNewIntent and onResponse.
			mWeiboShareAPI.sendRequest(mContext, request);
		} else {
			// Without the client, the stored token, or an empty one when none is saved, is sent
			// with authInfo so the SDK can handle authorization.
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
			String token = "";
			if (accessToken != null) {
				token = accessToken.getToken();
			}
			mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

				@Override
				public void onWeiboException( WeiboException e ) {
				}

				@Override
				public void onComplete( Bundle bundle ) {
					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
					// A token from a new authorization is saved so that the next share without the
					// client can read it.
					AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
					ToastUtils.showShort(mContext,"onAuthorizeComplete token = " + newToken.getToken());
				}

				@Override
				public void onCancel() {
				}
			});
		}
		
	}
		
	
	/**
	 * 在收到微博客户端返回的消息时的处理方式
	 *
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}


	/**
	 * 在微博客户端完成分享操作后 收到Request回调,在onNewintent中解析Intent通过handle返回
	 */
	@Override
	public void onResponse( BaseResponse baseResp ) {
		// Only OK, cancel and fail are toasted; any other code is ignored.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			ToastUtils.showShort(mContext, "成功");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			ToastUtils.showShort(mContext, "取消");
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			ToastUtils.showShort(mContext, "出错");
			break;
		}
	}





	/**
	 * 接收从二维码返回的intent,获取反回数据
	 */
	private static QrCodeFriendReceiver qrCodeReceiver;
	// Static nested receiver: it reaches the activity only through the static mContext and friend
	// fields, and it unregisters the static qrCodeReceiver from the context it was given.
	public static class QrCodeFriendReceiver extends	BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// result holds the scanned friend id; a null id shows a toast and unregisters right
			// away.
			String friendsId = intent.getExtras().getString("result");
			L.e("friendsId", friendsId);
			if(friendsId == null) {
				Toast.makeText(context, "扫描二维码失败，请重试！", Toast.LENGTH_LONG).show();
				context.unregisterReceiver(qrCodeReceiver);
			} else {
				ProgressDialogBuilder.buildProgressDialog(context, "正在努力加载数据...");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
				map.put("userId", UserCenter.userInfo.getUserId());
				map.put("platId", "1");
				map.put("friendUserId", friendsId);
				// Looks up the scanned user's details; the request keeps running after the
				// receiver is unregistered below, and its callback uses the static fields.
				OkHttpUtils.post(Url.getFriendDetailUrl)
				.postJson(UserCenterParams.Params(map))
				.execute(new JsonCallback<String>(String.class) {
					@Override
					public void onErrorResponse( Response response, Exception e ) {
						ProgressDialogBuilder.dismissProgressDialog();
					}
					@Override
					public void onSuccessResponse( String response ) {
						ProgressDialogBuilder.dismissProgressDialog();
						friend = new Friends();
						int state = FriendsCenterJsonResolver.getFriendsDetailData(friend, response);
						// Status 1 and status 10211 both show the detail dialog, 10136 and 10134
						// show toasts, and any other status shows nothing.
						if(state == 1) {
							showFriendDetail();
						} else if(state == 10211){
							showFriendDetail();
						} else if(state == 10136) {
							ToastUtils.showShort(mContext, "无法添加自己为好友");
						} else if(state == 10134) {
							ToastUtils.showShort(mContext, "用户信息不存在");
						}	
					}
				});
				//收到消息后取消注册
				context.unregisterReceiver(qrCodeReceiver);
			}
		}
	}

}
