/*
 * Lets the user edit the nickname: the field is prefilled from UserCenter.userInfo and capped at
 * 14 characters, and saving checks a trimmed length of 3 to 14 before posting it to the user-info
 * endpoint while a progress dialog is shown. A reply with state 1 stores the user info, notifies
 * the login listener and reopens the user-info settings list; other states show a status message.
 * Back reopens that list without sending anything.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Response;

public class UserNameSetDialog extends BaseDialog implements View.OnClickListener {
	//成员控件
	private TextView mSaveBtn;
	private Button mBackBtn;
	private TextView mTitle;
	private EditText mNickEdit;
	private ImageView mClearImg;
	
	public UserNameSetDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_user_name"));
		
		findViewById();
		initData();
		addListener();
	}
	private void findViewById() {
		//昵称编辑框
		mNickEdit = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_nick_et"));
		//右侧保存按钮
		mSaveBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common"));
		//左侧返回按钮
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		//中间标题
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		//清除用户名按钮
		mClearImg=(ImageView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_userinfo_clear_content"));
	}
	private void initData() {
		//初始化数据
		mTitle.setText("昵称");
		
		// The filter caps typing at 14 characters; the save check re-checks the same 3 to 14 range
		// on the trimmed text.
		mNickEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
		mNickEdit.setHint("请输入3-14位长度的昵称");
		mNickEdit.setText(UserCenter.userInfo.getNickname());
		
		mSaveBtn.setTextColor(Color.WHITE);
		mSaveBtn.setVisibility(View.VISIBLE);
		
	}
	/**
	 * 初始化监听器
	 */
	private void addListener() {
		mBackBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mClearImg.setOnClickListener(this);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")){//点击返回按钮
			this.dismiss();
			UserInfoSettingDialog userInfoSettingDialog=new UserInfoSettingDialog(mContext);
			userInfoSettingDialog.show();
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_userinfo_clear_content")){
			// Clearing only empties the field; nothing is sent until save is pressed.
			mNickEdit.setText("");
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common")){//点击保存按钮
			// The text is trimmed first, so "  ab  " counts as 2 characters and is rejected by the
			// length check.
			String newNickName = mNickEdit.getText().toString().trim();
			// The empty case is checked first so it gets its own message rather than the length
			// message.
			if (TextUtils.isEmpty(newNickName)) {
				ToastUtils.showShort(mContext, "没有输入昵称，请重新填写");
			} else if (!(14>=newNickName.length()&&newNickName.length()>=3)) {
				ToastUtils.showShort(mContext, "请输入长度3-14位的昵称");
			} else {
				updateNickname(newNickName);
			}
		}
		
	}
	/**
	 * @param nickname 用户昵称
	 */
	private void updateNickname(final String nickname) {
		if(!PhoneInfo.isNetworkAvailable(mContext)){
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		}else{
			// The progress dialog shown here is dismissed in both callbacks below.
			ProgressDialogBuilder.buildProgressDialog(mContext);
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Same request fields as the birthday save, with nickname as the changed field.
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("nickname", nickname);
			OkHttpUtils.post(Url.getAlterUserInfoUrl)
					.postJson(UserCenterParams.Params(map))
					.execute(new JsonCallback<String>(String.class) {

						@Override
						public void onErrorResponse(Response arg0, Exception arg1) {
							// On error only the progress dialog is dismissed; this dialog stays
							// open with the typed text, so saving can be tried again.
							ProgressDialogBuilder.dismissProgressDialog();		
						}

						@Override
						public void onSuccessResponse(String s) {
							ProgressDialogBuilder.dismissProgressDialog();	
							if (s != null) {
								int state = PersonalCenterJsonUtils.getUserInfoSettingData(s);
								// A state of 1 means the change was accepted; any other code is
								// shown as the text StatusUtil gives for it.
								if(state == 1){
									ToastUtils.showShort(mContext, "昵称修改成功");
									SharedPreferencesUtil.saveObject(mContext,"UserInfo", UserCenter.userInfo);
									PersonCenter.mLoginListener.onSuccess(UserCenter.userInfo);
									
									// The editor is dismissed and a fresh settings list is shown,
									// whose constructor reads UserCenter.userInfo again.
									UserNameSetDialog.this.dismiss();
									UserInfoSettingDialog userInfoSettingDialog=new UserInfoSettingDialog(mContext);
									userInfoSettingDialog.show();
								}else{
									ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(state));
								}
							}

						}

					});

		}
		
		
		
	}

}
