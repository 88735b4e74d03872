/*
 * Shows the personal-info menu: four rows for nickname, gender, birthday and QR card, filled from
 * UserCenter.userInfo, each opening its own editing dialog. Before the rows are built, the stored
 * birthday is rewritten into a zero-padded year-month-day form or reset to a default, so the
 * birthday picker can split it into three parts. Picking a row or pressing back dismisses this
 * dialog before the next one is shown.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.utils.MResource;

public class UserInfoSettingDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView mUserInfoListView;
	private Button mReturnBtn;
	private UserInfoListAdapter mAdapter;
	/**
	 * mItemNames, imageIds and mUserInfoContents are indexed in parallel by row position; all three
	 * must keep the same length and order.
	 */
	private String[] mItemNames = {"昵称", "性别", "生日", "二维码名片"};
	/**
	 * Drawable ids in the same row order as mItemNames.
	 */
	private int[] imageIds;
	private String mSex;
	private String[] mUserInfoContents;

	public UserInfoSettingDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_userinfo_setting"));

		findViewById();
		initData();
		addListener();
	}
	/**
	 * 初始化控件
	 */
	private void findViewById() {
		mUserInfoListView = (ListView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_info_lv"));
		mReturnBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
	}
	
	private void initData() {
		imageIds = new int[]{
				MResource.getIdByName(mContext, "drawable", "pc_dialog_user_info_nickname"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_user_info_sex"),
				MResource.getIdByName(mContext, "drawable", "pc_dialog_user_info_birthday"),
				MResource.getIdByName(mContext, "drawable", "pc_dilalog_qrcode_icon")
		};
		
		mSex = "帅哥";
		// Only the gender code "2" shows as 美女; every other value shows as 帅哥.
		if (UserCenter.userInfo.getSex().equals("2")) {
			mSex = "美女";
		}
		// This must run before mUserInfoContents is built, because it may rewrite the birthday
		// that the array copies.
		CheckBirthday();
		// The QR row's content is empty, which is what makes the adapter show the QR image for
		// that row instead of text.
		mUserInfoContents = new String[]{UserCenter.userInfo.getNickname(), mSex, UserCenter.userInfo.getBirthday(), ""};
		
		mAdapter = new UserInfoListAdapter();
		
		mUserInfoListView.setAdapter(mAdapter);
	}
	/**
	 * 初始化监听器
	 */
	private void addListener() {
		mReturnBtn.setOnClickListener(this);
		
		mUserInfoListView.setOnItemClickListener(this);
	}
	/**
	 * 验证生日
	 */
	private void CheckBirthday() {
		try {
			if(TextUtils.isEmpty(UserCenter.userInfo.getBirthday())){
				UserCenter.userInfo.setBirthday("1980-01-01");
			}else{
				//2001-01-01
				//前四位数字为年份
				int pos =UserCenter.userInfo.getBirthday().indexOf("-");
				String year = UserCenter.userInfo.getBirthday().substring(0, pos);
				if(4 != year.length()){
					UserCenter.userInfo.setBirthday("1980-01-01");
				}else{
					String monthAndday =UserCenter.userInfo.getBirthday().substring(pos +1,UserCenter.userInfo.getBirthday().length() );
					//月为1-2位
					pos =monthAndday.indexOf("-");
					String month =monthAndday.substring(0, pos );
					if(1==month.length()){
						month="0"+month;
					}
					if((1!=month.length())&&(2!=month.length())){
						UserCenter.userInfo.setBirthday("1980-01-01");
					}else{
						//日1-2位
						String day =monthAndday.substring(pos + 1,monthAndday.length());
						if(1==day.length()){
							day="0"+day;
						}
						if((1!=day.length())&&(2!=day.length())){
							UserCenter.userInfo.setBirthday("1980-01-01");
						}else{
							//没问题
							UserCenter.userInfo.setBirthday(year+"-"+month+"-"+day);
						}
					}
				}
			}
		} catch (Exception e) {
			UserCenter.userInfo.setBirthday("1980-01-01");
		}
	}
	@Override
	public void onClick(View v) {
		// Back closes this menu and returns to PersonalCenterDialog.
		if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")) {//点击返回按钮
			this.dismiss();
			PersonalCenterDialog personalCenterDialog=new PersonalCenterDialog(mContext);
			personalCenterDialog.show();
		}
	}
	
	/**
	 * The row count and order come from mItemNames; row content comes from mUserInfoContents and
	 * icons from imageIds at the same position.
	 */
	class UserInfoListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mItemNames.length;
		}

		@Override
		public Object getItem(int position) {
			return mItemNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; every field that changes between rows is set again
			// below, so content left over from another position is overwritten.
			if (convertView == null) {
				convertView = View.inflate(mContext, MResource.getIdByName(mContext, "layout", "pc_dialog_userinfo_list_item"), null);	
			}
			TextView name = (TextView) convertView.findViewById(
					MResource.getIdByName(mContext, "id", "lgsp_info_item_name_tv"));
			ImageView headIcon=(ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id","lgsp_info_item_head_image"));
			ImageView mQrcode = (ImageView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"lgsp_info_item_qrcode_iv"));
			TextView content = (TextView) convertView.findViewById(
					MResource.getIdByName(mContext, "id", "lgsp_info_item_content_tv"));
			name.setText(mItemNames[position]);
			headIcon.setImageResource(imageIds[position]);
			// Only row 3 with empty content hides the text and shows the QR image; every other row
			// shows its text and hides the image.
			if(mUserInfoContents[position].equalsIgnoreCase("") && (position == 3)){
				content.setVisibility(View.GONE);
				mQrcode.setImageResource(MResource.getIdByName(mContext,
						"drawable", "pc_dialog_qrcode_white"));
				mQrcode.setVisibility(View.VISIBLE);
			}else{
				content.setVisibility(View.VISIBLE);
				content.setText(mUserInfoContents[position]);
				mQrcode.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// This menu is dismissed before the chosen dialog is shown; the name and birthday dialogs
		// open a fresh UserInfoSettingDialog when they go back or save, so the rows are rebuilt
		// from the current user info.
		this.dismiss();
		switch (position) {
		case 0:
			UserNameSetDialog userNameSetDialog=new UserNameSetDialog(mContext);
			userNameSetDialog.show();
			break;
		
		case 1:
			UserSexSetDialog userSexSetDialog=new UserSexSetDialog(mContext);
			userSexSetDialog.show();
			break;
			
		case 2:
			UserBirthdaySetDialog userBirthdaySetDialog=new UserBirthdaySetDialog(mContext);
			userBirthdaySetDialog.show();
			break;
			
		case 3:
			UserQrcodeDialog userQrcodeDialog=new UserQrcodeDialog(mContext);
			userQrcodeDialog.show();
			break;
		}
		
	}

}
