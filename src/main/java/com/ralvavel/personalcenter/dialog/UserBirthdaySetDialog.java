/*
 * Shows a birthday picker built from three linked wheels for year, month and day, seeded from the
 * stored birthday, and posts the chosen date to the user-info endpoint. The constructor binds the
 * views, fills the wheels and only then attaches listeners, so the first fill runs without any
 * select callbacks. After that, a year change rebuilds the month and day lists and a month change
 * rebuilds the day list, which keeps the offered dates from running past today. Saving joins the
 * three selections into a zero-padded year-month-day string; a reply with state 1 stores the user
 * info, notifies the login listener and goes back to the user-info settings list.
 */
package com.ralvavel.personalcenter.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.personalcenter.view.WheelView;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Response;

public class UserBirthdaySetDialog extends BaseDialog implements View.OnClickListener {
	//成员控件
	private TextView mSaveBtn;
	private Button mBackBtn;
	private TextView mTitle;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private TextView birthdayText;
	
	public UserBirthdaySetDialog(Context context) {
		super(context);
		// The layout and every view id are looked up by resource name through MResource, and
		// onClick compares clicked ids against the same names, so renaming a resource in the
		// layout files breaks both places.
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_user_alter_birthday"));
		
		findViewById();
		initData();
		addListener();
	}
	private void findViewById() {
		//右侧保存按钮
		mSaveBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common"));
		//左侧返回按钮
		mBackBtn = (Button) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common"));
		//中间标题
		mTitle = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_title_name_tv_common"));
		//生日
		birthdayText = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_birthday_tv"));
		
		// The list builders below read these three wheels through getSelectedText, so they must be
		// bound before initData runs.
		year = (WheelView) findViewById(MResource.getIdByName(mContext, "id", "year"));
		month = (WheelView) findViewById(MResource.getIdByName(mContext, "id", "month"));
		day = (WheelView) findViewById(MResource.getIdByName(mContext, "id", "day"));
	}
	private void initData() {
		//初始化数据
		mSaveBtn.setVisibility(View.VISIBLE);
		mTitle.setText("生日");
		
		birthdayText.setTextColor(Color.BLACK);
		birthdayText.setText(UserCenter.userInfo.getBirthday());
		
		year.setData(getYearData());
		// The birthday is split on '-' and three parts are indexed, so fewer than three parts
		// throws ArrayIndexOutOfBoundsException here; when this dialog is opened from
		// UserInfoSettingDialog, its CheckBirthday has already rewritten the birthday into
		// year-MM-dd form.
		String[] strs =UserCenter.userInfo.getBirthday().split("-");
		year.setSelectedText(strs[0]);
		// The month and day lists depend on the year and month selected before them.
		month.setData(getMonthData(2));
		String monthText=strs[1];
		String dayText=strs[2];
		// The wheel items are unpadded numbers, so a stored "05" is cut to "5" to match an item;
		// the day below is handled the same way.
		if(strs[1].startsWith("0")){
			monthText=strs[1].substring(1);
		}
		month.setSelectedText(monthText);
		// The day list is built only after the month is selected because getDayData reads the
		// month wheel's selection.
		day.setData(getDayData());
		
		if(strs[2].startsWith("0")){
			dayText=strs[2].substring(1);
		}
		day.setSelectedText(dayText);
	}
	/**
	 * 初始化监听器
	 */
	private void addListener() {
		mSaveBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		// Picking a year rebuilds both dependent lists, both while the wheel is still moving and
		// when it stops.
		year.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				day.resetData(getDayData());
				month.resetData(getMonthData(2));
			}
			
			@Override
			public void endSelect(int id, String text) {			
				day.resetData(getDayData());
				month.resetData(getMonthData(2));
			}
		});
		
		// A month change only changes the day count; for example, choosing 2 with year 2001
		// selected gives 28 days.
		month.setOnSelectListener(new WheelView.OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
				day.resetData(getDayData());
			}
			
			@Override
			public void endSelect(int id, String text) {
				day.resetData(getDayData());
			}
		});
	}
	
	/**
	 * Years are listed newest first, from the current year down to 1900, so with current year Y
	 * the list has Y - 1899 entries and Y at index 0.
	 */
	private ArrayList<String> getYearData(){
		Calendar calendar=Calendar.getInstance();
		int curYear=calendar.get(Calendar.YEAR);
		ArrayList<String> list=new ArrayList<String>();
		for(int i=curYear;i>=1900;i--){
			list.add(String.valueOf(i));
		}
		return list;
	}
	
	/**
	 * Calendar.MONTH is zero-based, hence the +1 below; if the current month is the fifth,
	 * selecting the current year offers "1" to "5", while any earlier year offers "1" to "12", and
	 * an empty year selection gives an empty list.
	 */
	private ArrayList<String> getMonthData(int flag){
		Calendar calendar=Calendar.getInstance();		
		ArrayList<String> list=new ArrayList<String>();
		if(flag==1){
			// With flag 1, the month list is filled only when the selected year plus one equals
			// the current year; otherwise an empty list is returned.
			if(Integer.parseInt(year.getSelectedText())+1==calendar.get(Calendar.YEAR)){
				for(int i=1;i<=(calendar.get(Calendar.MONTH)+1);i++){
					list.add(String.valueOf(i));
				}
				
				return list;
			}
		}else{
			String mYear=year.getSelectedText();
			if(mYear.equals("")){
				return list;
			}
			//今年
			if(Integer.parseInt(mYear)==calendar.get(Calendar.YEAR)){
				for(int i=1;i<=(calendar.get(Calendar.MONTH)+1);i++){
					list.add(String.valueOf(i));
				}
				return list;
			}
			for(int i=1;i<=12;i++){
				list.add(String.valueOf(i));
			}
		}		 			
		return list;
	}
	
	/**
	 * An empty year selection gives an empty list; the empty-month check comes after the
	 * current-month check, which is safe because an empty month text never equals a month number.
	 */
	private ArrayList<String> getDayData(){
		Calendar calendar=Calendar.getInstance();	
		ArrayList<String> list=new ArrayList<String>();
		
		String selectedyear=year.getSelectedText();//已选择年
		String selectedmonth=month.getSelectedText();//已选择月		
		
		String mYear=year.getSelectedText();//选择年
		
		if(mYear.equals("")){
			return list;
		}
		
		// In the current year's current month, the list runs from 1 to today's day of month.
		if( Integer.parseInt(mYear)==calendar.get(Calendar.YEAR)
				&& selectedmonth.equals(String.valueOf(calendar.get(Calendar.MONTH)+1))){
			for (int i = 1; i <= calendar.get(Calendar.DATE); i++) {
				list.add(String.valueOf(i));
			}
			return list;
		}
		if(selectedyear.equals("") || selectedmonth.equals("")){
			return list;
		}
		// In every other case, getDaysOfMonth gives the number of days, so February 2000 gives 29 and
		// 2023-04 gives 30.
		for(int i=1;i<=getDaysOfMonth(Integer.parseInt(selectedyear),Integer.parseInt(selectedmonth));i++){
			list.add(String.valueOf(i));
		}
		return list;	
	}
	
	/**
	 * A year counts as leap when year % 4 is 0, so 2004 gives February 29 and 2003 gives 28;
	 * months 4, 6, 9 and 11 and any value outside 1 to 12 fall to the default of 30.
	 */
	private int getDaysOfMonth(int year,int month){
		int day=30;
		boolean leapYear=false;
		switch(year%4){
	      case 0:
	        leapYear=true;
	        break;
	      default:
	        leapYear=false;
	        break;
		}
		switch (month){
		  case 1:
		  case 3:
		  case 5:
		  case 7:
		  case 8:
		  case 10:
		  case 12:
		    day=31;
		    break;
		  case 2:
		    day=leapYear?29:28;
		    break;
		  default:
		    day=30;
		    break;
		  }
		return day;
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Back dismisses this picker and opens a fresh UserInfoSettingDialog, whose constructor
		// reads UserCenter.userInfo again.
		if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_return_btn_common")){//点击返回按钮
			this.dismiss();
			UserInfoSettingDialog userInfoSettingDialog=new UserInfoSettingDialog(mContext);
			userInfoSettingDialog.show();
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_title_login_tv_common")){//点击保存按钮	
			// Single-digit month and day get a leading zero, so year "1995", month "3" and day
			// "12" give "1995-03-12".
			String data = year.getSelectedText();
			String  formatMonth;
			String formatDay;
			if(month.getSelectedText().length()==1){
				formatMonth = "0"+month.getSelectedText();
			   data +=  "-" + formatMonth;
			}else{
				data +=  "-" +month.getSelectedText();
			}
			if(day.getSelectedText().length()==1){
				formatDay = "0"+day.getSelectedText();
			    data +=  "-" + formatDay;
			}else{
				data +=  "-" +day.getSelectedText();
			}
			
			updateBirthday(data);
		}
		
	}
	/**
	 * @param birthday 生日
	 */
	private void updateBirthday(final String birthday) {
		// With no network only a toast is shown and nothing is sent.
		if(!PhoneInfo.isNetworkAvailable(mContext)){
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
		}else{
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The body carries the platform id, PlatmInfo.chanAppVerSeq, the session token and
			// user id plus the one changed field, and UserCenterParams.Params wraps the map before
			// it is posted as JSON.
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("birthday", birthday);
			OkHttpUtils.post(Url.getAlterUserInfoUrl)
			.postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {
						@Override
						public void onErrorResponse(Response arg0, Exception arg1) {
							// On error the progress dialog is dismissed and the picker stays open,
							// with no message shown.
							ProgressDialogBuilder.dismissProgressDialog();	
						}

						@Override
						public void onSuccessResponse(String s) {
							ProgressDialogBuilder.dismissProgressDialog();	
							if (s != null) {
								// The reply is turned into a status code; 1 means success, and any
								// other code is shown as the text StatusUtil gives for it.
								int state = PersonalCenterJsonUtils.getUserInfoSettingData(s);
								if(state == 1){
									ToastUtils.showShort(mContext, "生日修改成功");
									// The current UserCenter.userInfo is saved under the
									// "UserInfo" preference key and then passed to
									// PersonCenter.mLoginListener.
									SharedPreferencesUtil.saveObject(mContext,"UserInfo", UserCenter.userInfo);
									PersonCenter.mLoginListener.onSuccess(UserCenter.userInfo);
									
									UserBirthdaySetDialog.this.dismiss();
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
