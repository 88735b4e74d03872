/*
 * A bottom-sheet style dialog shows the signed-in user from the static UserCenter.userInfo:
 * nickname, phone account, balance, markers for bound QQ/wx/wb accounts, avatar, and a grid of
 * entries that dismiss this dialog and open another one. The constructor runs a fixed order: bind
 * views, build the empty adapter, fill its data, attach listeners, fill the text, load the avatar.
 * The avatar loads from a cached file path in SharedPreferences, then from a URL on a background
 * thread that saves the image and posts it to mHandler. Changing the avatar registers
 * PhotoReceiveBroadCast, starts CameraActivity, and reloads when the broadcast reports success.
 */
package com.ralvavel.personalcenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.personalcenter.activity.CameraActivity;
import com.ralvavel.personalcenter.utils.FileUtil;
import com.ralvavel.personalcenter.view.RoundImageView;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 用户个人中心
 */
public class PersonalCenterDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	// 用户个人信息
	private ImageView mBackBtn;
	/**
	 * These views are static, so every new dialog overwrites them, and the handler and download
	 * thread update whichever dialog was constructed last.
	 */
	private static TextView mNickText;
	private TextView mAccontText;
	private static TextView mMoneyText;
	private TextView mRechargeBtn;
	private static RoundImageView mPhotoImage;
	
	// GridView相关
	private GridView mGridView;
	/**
	 * Parallel arrays of five drawable ids chosen per item by whether a phone is bound; they
	 * differ only at positions 1 and 4, the entries that need a bound phone.
	 */
	private int[] imageIds, noPhoneImageIds;
	/**
	 * Six labels, but initData loops over imageIds.length (5), so only the first five become grid
	 * cells and position 5 never reaches onItemClick.
	 */
	private String[] itemNames = new String[]{ "个人信息", "安全设置" ,
			"账号关联",  "消费记录", "充值记录", "退出登录" };
	/**
	 * Backing list of mAdapter; each map uses the keys "ItemImageView" and "ItemTextView" named in
	 * setAdapter's from-array.
	 */
	private List<HashMap<String, Object>> data;     		//适配数据
	private SimpleAdapter mAdapter;                			//简单的数据适配器
	
	/**
	 * setUserInfo only ever sets these to VISIBLE and never hides them.
	 */
	private ImageView qqImage, wxImage, wbImage;            //显示绑定第三方方式
	
	/**
	 * Message codes for mHandler describing a recharge result.
	 */
	public static final int VELNEVIA_CHARGE_SUCCESS = 1000;
	public static final int VELNEVIA_CHARGE_FAIL = 1001;
	
	/**
	 * Written by the download thread with the saved file path, which is also stored under userId +
	 * "imgPath" for setPhotoImage to read back.
	 */
	private static String mHeaderPath = "";	            // 用户头像路径地址
	public static final int SET_USER_AVATAR = 3000;	    // 获取用户头像
	public static final int LOAD_USER_AVATAR = 3002;	// 设置用户头像
	/**
	 * LOAD_USER_AVATAR re-runs setPhotoImage; SET_USER_AVATAR carries the decoded Bitmap in
	 * msg.obj.
	 */
	public static final int LOAD_USER_AVATAR_FAILURE = 3003;	// 上传头像失败
	
	/**
	 * Created once in initData and reused for every registration made from the photo action sheet.
	 */
	private PhotoReceiveBroadCast mReceiveBroadCast;	// 头像更改广播接收器
	
	/**
	 * 处理充值结果及头像相关消息
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
		// Holds the fee from the most recent successful charge message; nothing else writes it.
		private Integer mfee;

		// The no-argument Handler constructor binds to the looper of the thread that builds the
		// dialog, so the download thread posts here and the avatar view is changed only on that
		// thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each case expects a specific obj: SET_USER_AVATAR needs a Bitmap, and
			// VELNEVIA_CHARGE_SUCCESS needs a map with a String under "velnevia" and an Integer under
			// "mfee". Any other type fails the cast.
			switch(msg.what){
			case SET_USER_AVATAR: // 获取用户的个人头像
				Bitmap btm = (Bitmap) msg.obj;
				mPhotoImage.setImageBitmap(btm);
				break;
			case VELNEVIA_CHARGE_SUCCESS: // 充值成功
				// When the network check fails the message object is not read at all.
				if(!PhoneInfo.isNetworkAvailable(mContext)){
                    ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
                    
                }else{
	                // 这里是请求充值成功后的处理
	            	@SuppressWarnings("unchecked")
					Map<String, Object> map = (HashMap<String, Object>) msg.obj;
	            	String velneVia = (String) map.get("velnevia");
	            	mfee = (Integer) map.get("mfee");
                }
				break;
				
			case VELNEVIA_CHARGE_FAIL: // 充值失败
				ToastUtils.showShort(mContext, "充值失败，请您重新充值");
				break;
				
			case LOAD_USER_AVATAR: // 新线程请求结束后调用本方法重新加载用户的头像
				setPhotoImage(); // 重新设置头像
				break;
				
			case LOAD_USER_AVATAR_FAILURE: // 上传头像失败
				ToastUtils.showShort(mContext, "上传头像失败");
				break;
			}
		}
	};


	/**
	 * Assigned before findViewById() and the other setup calls, which all resolve resource ids
	 * through it.
	 */
	private Context mContext;
	private ActionSheetDialog dialog;

	public PersonalCenterDialog(Context context) {
		super(context, MResource.getIdByName(context, "style", "ActionSheetDialogStyle"));
		setContentView(MResource.getIdByName(context, "layout", "pc_dialog_main")); // 设置布局
		mContext = context;
		
		// setAdapter must run before initData, which appends to data and notifies mAdapter;
		// findViewById must run first because setAdapter uses mGridView.
		findViewById();
		setAdapter();
		initData();
		addListener();
		setUserInfo();
		setPhotoImage();
	}

	/**
	 * 获取控件ID
	 */
	private void findViewById() {
		mBackBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_back_button"));
		mNickText = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_nick_text"));
		mAccontText = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_account_text"));
		mMoneyText = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_glod_text"));
		mRechargeBtn = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_botton"));
		qqImage = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_typeQQ_image"));
		wxImage = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_typeWX_image"));
		wbImage = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_typeWb_image"));
		mGridView = (GridView) findViewById(MResource.getIdByName(mContext, "id", "user_center_gridview"));
		mPhotoImage = (RoundImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_photo_image"));
	}
	
	private void initData() {
		imageIds = new int[]{ MResource.getIdByName(mContext, "drawable", "pc_dialog_userinfo_icon1"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_safe_icon1"),
				MResource.getIdByName(mContext, "drawable","pc_dialog_related_icon1"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_consum_img1"), 
				MResource.getIdByName(mContext, "drawable", "pc_dialog_recharge_icon1")};
		noPhoneImageIds = new int[]{ MResource.getIdByName(mContext, "drawable", "pc_dialog_userinfo_icon1"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_safe_icon2"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_related_icon1"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_consum_img1"), 
				MResource.getIdByName(mContext, "drawable", "pc_dialog_recharge_icon2") };
		// imageIds has five entries, so length is 5 and items 0 to 4 are built.
		int length = imageIds.length;// 数据项的长度
		for (int i = 0; i < length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 装入图标id
			if(!TextUtils.isEmpty(UserCenter.userInfo.getUserPhone())){
			    map.put("ItemImageView", imageIds[i]);
			}else{
				map.put("ItemImageView", noPhoneImageIds[i]);
			}
			// 装入文字
			map.put("ItemTextView", itemNames[i]);
			data.add(map);
		}
		// Tells the grid that the five maps were added after setAdapter attached the empty list.
		mAdapter.notifyDataSetChanged();
		
		//实例化上传头像广播接收器对象
		mReceiveBroadCast = new PhotoReceiveBroadCast();
	}
	
	/**
	 * 设置适配器
	 */
	private void setAdapter(){
		// 数据项目
		data = new ArrayList<HashMap<String, Object>>();		
		// 适配器
		mAdapter = new SimpleAdapter(
				mContext, 
				data, 
				MResource.getIdByName(mContext, "layout", "pc_dialog_gridview_item"),	
				new String[] { 
						"ItemImageView",
						"ItemTextView" }, 
				new int[] {
						MResource.getIdByName(mContext, "id", "imageview"), 
						MResource.getIdByName(mContext, "id", "text") });
		// 设置适配器
		mGridView.setAdapter(mAdapter);
	}
	
	/**
	 * 添加事件监听
	 */
	private void addListener() {
		mGridView.setOnItemClickListener(this);
		mBackBtn.setOnClickListener(this);
		mRechargeBtn.setOnClickListener(this);
		mPhotoImage.setOnClickListener(this);
	}

	/**
	 * 设置用户数据
	 */
	private void setUserInfo() {
		// Each login type shows its own marker unconditionally and the others only when their
		// openid is non-empty; the nickname falls back from Nickname to the platform nickname to a
		// placeholder. Type 1 has no platform fallback, and any type other than 1 to 4 leaves the
		// nickname and markers as the layout set them.
		if(UserCenter.userInfo.getLoginType() == 1){
			// Same test as TextUtils.isEmpty: null or "" falls to the placeholder.
			if (UserCenter.userInfo.getNickname() != null && !UserCenter.userInfo.getNickname().equals("")) {
				mNickText.setText(UserCenter.userInfo.getNickname());
			}else{
				mNickText.setText("有空起个名字吧!");
			}
			if(!TextUtils.isEmpty(UserCenter.userInfo.getQqOpenid())){
				qqImage.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(UserCenter.userInfo.getWxOpenid())){
				wxImage.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(UserCenter.userInfo.getWbOpenId())){
				wbImage.setVisibility(View.VISIBLE);
			}
			
		}else if(UserCenter.userInfo.getLoginType() == 2){ // QQ登录
			qqImage.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(UserCenter.userInfo.getWxOpenid())){
				wxImage.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(UserCenter.userInfo.getWbOpenId())){
				wbImage.setVisibility(View.VISIBLE);
			}
			
			if (!TextUtils.isEmpty(UserCenter.userInfo.getNickname())) {
				mNickText.setText(UserCenter.userInfo.getNickname());
			}else if (!TextUtils.isEmpty(UserCenter.userInfo.getQqNickName())) {
				mNickText.setText(UserCenter.userInfo.getQqNickName());
			}else{
				mNickText.setText("有空起个名字吧!");
			}
		    
		}else if(UserCenter.userInfo.getLoginType() == 3){ // 微信登录
			wxImage.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(UserCenter.userInfo.getQqOpenid())){
				qqImage.setVisibility(View.VISIBLE);
			}
			if(!TextUtils.isEmpty(UserCenter.userInfo.getWbOpenId())){
				wbImage.setVisibility(View.VISIBLE);
			}
			
			if (!TextUtils.isEmpty(UserCenter.userInfo.getNickname())) {
				mNickText.setText(UserCenter.userInfo.getNickname());
			}else if (!TextUtils.isEmpty(UserCenter.userInfo.getWxNickName())) {
				mNickText.setText(UserCenter.userInfo.getWxNickName());
			}else{
				mNickText.setText("有空起个名字吧!");
			}
			
		} else if (UserCenter.userInfo.getLoginType() == 4) { // 微博登录
			wbImage.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(UserCenter.userInfo.getQqOpenid())) {
				qqImage.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(UserCenter.userInfo.getWxOpenid())) {
				wxImage.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(UserCenter.userInfo.getNickname())) {
				mNickText.setText(UserCenter.userInfo.getNickname());
			}else if (!TextUtils.isEmpty(UserCenter.userInfo.getWbNickName())) {
				mNickText.setText(UserCenter.userInfo.getWbNickName());
			} else {
				mNickText.setText("有空起个名字吧!");
			}
		}
		// The phone number doubles as the visible account name; an empty one shows the unbound
		// text.
		if(!TextUtils.isEmpty(UserCenter.userInfo.getUserPhone())){
			mAccontText.setText(UserCenter.userInfo.getUserPhone());
		}else{
			mAccontText.setText("尚未绑定手机号");
		}
		
		// An empty balance leaves the layout's default text in place.
		if(!TextUtils.isEmpty(UserCenter.userInfo.getAccountMoney())){
			mMoneyText.setText(UserCenter.userInfo.getAccountMoney());
		}
	}
	
	/**
	 * 设置用户的头像
	 */
	private void setPhotoImage(){
		// The key joins the user id and "imgPath", so user id 42 reads "42imgPath", the key the
		// download thread writes.
		String path = SharedPreferencesUtil.getValue(mContext, UserCenter.userInfo.getUserId()+"imgPath", null); // 获取头像的SharedPreferences地址
		if(path != null){
			// decodeFile returns null when the file is missing or unreadable, and that null is
			// passed straight to the view.
			Bitmap mLocalBm = BitmapFactory.decodeFile(path);
			mPhotoImage.setImageBitmap(mLocalBm);
		}
		// 判断是否有可加载的头像地址
		if (!UserCenter.userInfo.getAvatar_m().equals("") || 
			!UserCenter.userInfo.getQqAvatarUrl().equals("")
			|| !UserCenter.userInfo.getWxAvatarUrl().equals("")
				|| !UserCenter.userInfo.getWbAvatarUrl().equals("")) {
			// 在子线程中加载用户头像
			new Thread(new Runnable() {
				// The outer condition calls equals on all four avatar getters, so none of them may
				// return null at that point.
				public void run() {
					try {
						// avatar_m wins when non-empty; otherwise the URL matches the login type,
						// so type 1 with an empty avatar_m leaves imageURL null and nothing is
						// fetched even if a platform URL exists.
						String imageURL = null;
						if (!TextUtils.isEmpty(UserCenter.userInfo.getAvatar_m())) {
							imageURL =  UserCenter.userInfo.getAvatar_m();
						} else if(UserCenter.userInfo.getLoginType() == 2){
							imageURL =  UserCenter.userInfo.getQqAvatarUrl();
						} else if (UserCenter.userInfo.getLoginType() == 3) {
							imageURL = UserCenter.userInfo.getWxAvatarUrl();
						} else if (UserCenter.userInfo.getLoginType() == 4) {
							imageURL = UserCenter.userInfo.getWbAvatarUrl();
						}
						if (!TextUtils.isEmpty(imageURL)) {
							URL url = new URL(imageURL);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 打开链接
							conn.setRequestMethod("GET");// 设置请求的方式
							// Any status other than 200 saves nothing and sends no message, so the
							// cached image stays on screen.
							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 访问成功
								InputStream in = conn.getInputStream();// 获取服务器响应回来的流
								Bitmap bm = BitmapFactory.decodeStream(in);// 解码得到图片
								in.close();	
								FileUtil.deleteFile(mContext);
								// 设置头像的路径
								mHeaderPath = FileUtil.saveFile(mContext,UserCenter.userInfo.getUserId()+"temphead.jpg", bm); 
								SharedPreferencesUtil.putValue(mContext, UserCenter.userInfo.getUserId()+"imgPath", mHeaderPath); // 保存头像的路径
							
								// The same Bitmap that was saved is handed to mHandler so the view
								// is set on the handler's thread.
								Message message = Message.obtain();
								message.what = SET_USER_AVATAR;
								message.obj = bm;
								mHandler.sendMessage(message);
							}
						}
					} catch (Exception e) {
						// Any failure here (bad URL, I/O, decode) is only printed; no failure
						// message reaches mHandler.
						e.printStackTrace();
					}
				}
			}).start();
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions follow itemNames; positions 1 and 4 open their dialog only with a bound phone
		// and otherwise show the bind prompt.
		switch (position) {
		case 0: // 个人信息中心
			userInfoCenter();
			break;

		case 1: // 安全设置中心
			if(!TextUtils.isEmpty(UserCenter.userInfo.getUserPhone())){
				safeSetCenter();
			}else{
				showBindPhoneDialog();
			}	
			break;
			
		case 2: // 账号关联中心
			accountRelatedCenter();
			break;

		case 3: // 消费记录中心
			historyConsumCenter();
			break;
			
		case 4: // 充值记录中心
			if(!TextUtils.isEmpty(UserCenter.userInfo.getUserPhone())){
				historyRechargeCenter();
			}else{
				showBindPhoneDialog();
			}
			break;
		}
	}

	/**
	 * 进行用户个人信息中心
	 */
	private void userInfoCenter() {
		// Each entry dismisses this dialog before showing the next one with the same context, so
		// only one dialog is visible at a time.
		this.dismiss();
		UserInfoSettingDialog mUserInfoSettingDialog = new UserInfoSettingDialog(mContext);
		mUserInfoSettingDialog.show();// 显示用户个人信息设置
	}

	/**
	 * 进行用户安全设置中心
	 */
	private void safeSetCenter() {
		this.dismiss();
		AccountSafeSettingDialog mSafeSetDialog = new AccountSafeSettingDialog(mContext);
		mSafeSetDialog.show();
	}

	/**
	 * 进行帐号关联中心
	 */
	private void accountRelatedCenter() {
		this.dismiss();
		BindSettingDialog bindSettingDialog = new BindSettingDialog(mContext);
		bindSettingDialog.show();
	}
	
	/**
	 * 进行用户消费历史中心
	 */
	private void historyConsumCenter() {
		this.dismiss();
		ConsumeHistoryDialog consumeHistoryDialog = new ConsumeHistoryDialog(mContext);
		consumeHistoryDialog.show();
	}
	
	/**
	 * 进行用户充值历史中心
	 */
	private void historyRechargeCenter() {
		this.dismiss();
		RechargeHistoryDialog rechargeHistoryDialog = new RechargeHistoryDialog(mContext);
		rechargeHistoryDialog.show();
	}
	
	/**
	 * 退出功能
	 */
	@SuppressWarnings("unused")
	private void exit() {
		// The cast requires mContext to be an Activity.
		CancelBindDialog cancel = new CancelBindDialog((Activity) mContext,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PersonalCenterDialog.this.dismiss();	
						// Needs PersonCenter.mLoginListener to be set, as does the back button in
						// onClick.
						PersonCenter.mLoginListener.onCloseState();
					}
				});
		cancel.show(0); 
	}

	public void onClick(View view) {
		// Ids are resolved by name at click time, using the same names findViewById used to bind
		// these views.
		if (view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_back_button")) {
			PersonCenter.mLoginListener.onCloseState();
			this.dismiss();
		}else if(view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_botton")){
			if(!TextUtils.isEmpty(UserCenter.userInfo.getUserPhone())){
				doRecharge();
			}else{
				showBindPhoneDialog();
			}
			
		}else if(view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_photo_image")){ // 点击进入选择更换头像按钮
			showPhotoDialog();
		}
		
	}
	
	/**
	 * 个人信息中心充值
	 */
	private void doRecharge() {
		this.dismiss();
		PayDialog payDialog = new PayDialog(mContext);
		payDialog.show();
	}
	
	/**
	 * 显示手机绑定提示框
	 */
	@SuppressWarnings("deprecation")
	private void showBindPhoneDialog(){
		final AlertDialog dialogs = new AlertDialog.Builder(mContext).create();
		// Clearing these flags lets the dialog window take focus and work with the input method.
		dialogs.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "pc_dialog_add_show_dialog"), null);
		// show runs before setContentView because AlertDialog installs its own content when first
		// shown, which would replace a view set earlier.
		dialogs.show();
		dialogs.setContentView(view);
		RelativeLayout lgsp_cancle_layout = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "lgsp_cancle_layout"));
		RelativeLayout lgsp_Bind_layout = (RelativeLayout) view.findViewById(MResource.getIdByName(mContext, "id", "lgsp_Bind_layout"));
		lgsp_cancle_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();
			}
		});
		lgsp_Bind_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogs.dismiss();//绑定手机号对话框
				new BindTelephoneDialog(mContext, 0).show(); //跳转到绑定手机号界面
			}
		});
	}
	
	/**
	 * actionSheet的dialog
	 */
	private void showPhotoDialog() {
		// The field keeps only the most recently built action sheet.
		dialog = new ActionSheetDialog(mContext).builder()
		.setCancelable(true).setCanceledOnTouchOutside(false)
		.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Green,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//调用自定义相机Activity
						Intent takeIntent = new Intent(mContext, CameraActivity.class);
						// The type extra tells CameraActivity which sheet item was chosen: 1 here,
						// 2 for the album item.
						takeIntent.putExtra("type", 1);
						// Registered before the activity starts so the result broadcast cannot
						// arrive unheard; the receiver unregisters itself after its first
						// broadcast, so each pick registers it again.
						mContext.registerReceiver(mReceiveBroadCast, new IntentFilter("com.lgsp.lib.photo"));
						mContext.startActivity(takeIntent);
					}
				})
		.addSheetItem("手机相册", ActionSheetDialog.SheetItemColor.Green,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						//相册选择用户头像
						Intent pickIntent = new Intent(mContext, CameraActivity.class);
						pickIntent.putExtra("type", 2);
						mContext.registerReceiver(mReceiveBroadCast, new IntentFilter("com.lgsp.lib.photo"));
						mContext.startActivity(pickIntent);
					}
				});	
		dialog.show();
	}
	
	/**
	 * 修改用户头像广播接收器
	 */
	private class PhotoReceiveBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "state" reads as -1; only 1 reloads the avatar, and every value
			// unregisters the receiver from the same context it was registered on.
			int value = intent.getIntExtra("state", -1);
			if (value == 1) {
				setPhotoImage();//设置用户头像
				ToastUtils.showShort(context, "更改头像成功");
			}
			mContext.unregisterReceiver(mReceiveBroadCast); //注销此广播接收者
		}
	}
}
