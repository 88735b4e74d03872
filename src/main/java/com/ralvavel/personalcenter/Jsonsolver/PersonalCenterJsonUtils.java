/*
 * Parses the server's JSON replies for the personal-center requests: recharge and consumption
 * history pages, profile edits, recharge, password changes, phone and third-party binding, and
 * avatar upload. Each method returns -1 or null for a null reply and reads the string field
 * "status" as an integer. Only when that status is 1 does a method copy reply fields into the
 * shared UserCenter.userInfo object; the two history methods instead build and return new
 * entities. The methods keep no state of their own, so the user fields they change are what every
 * later reader of userInfo sees.
 */
package com.ralvavel.personalcenter.Jsonsolver;

import android.text.TextUtils;

import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.entity.ConsumeItem;
import com.ralvavel.personalcenter.entity.HistoryConsumEntity;
import com.ralvavel.personalcenter.entity.HistoryRecordEntity;
import com.ralvavel.personalcenter.entity.RecordItem;
import com.ralvavel.usercenter.UserCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterJsonUtils {
	/**
	 * 解析充值历史接口返回数据
	 * @category 解析充值历史接口返回数据
	 * @param str
	 * @return !null ：解析成功 ;null :解析失败
	 */
	public static HistoryRecordEntity getRecordsReponse(String str){
		if(null ==  str){
		     return null; 
		}
		// Null is returned both for a null reply and for one the catch rejects, so callers cannot
		// tell the two apart.
		HistoryRecordEntity result =null;
		try {
			JSONObject jsonObj = new JSONObject(str);
			
			String status = (String) jsonObj.get("status");
			String totalPage = (String) jsonObj.get("totalPage");
			String totalSize = (String) jsonObj.get("totalSize");
			// "result" is read as text and parsed again as an array, and each element is turned to
			// text by optString and parsed again as an object.
			String json = jsonObj.getString("result");
			JSONArray array = new JSONArray(json);
			ArrayList<RecordItem> mRecordsList = new ArrayList<RecordItem>();
			for (int i = 0; i < array.length(); i++) {
				String o = array.optString(i);
				JSONObject pur = new JSONObject(o);
				RecordItem item = new RecordItem();
				// All four item keys are required: one missing key in any element throws, and the
				// whole page returns null rather than a partial list.
				String userId = pur.getString("userId");
				String createTime = pur.getString("createTime");
				String rechargeMoney = pur.getString("rechargeMoney");
				String rechargeType = pur.getString("rechargeType");
				item.setUserId(userId);
				item.setCreateTime(createTime);
				item.setRechargeMoney(rechargeMoney);
				item.setRechargeType(rechargeType);
				mRecordsList.add(item);
			}
			int state = Integer.parseInt(status);
			// The entity is built only after every item has parsed; totalPage and totalSize stay
			// the strings the server sent.
			result = new HistoryRecordEntity();
			result.setState(state);
			result.setTotalPage(totalPage);
			result.setTotalSize(totalSize);
			result.setRecordsList(mRecordsList);//放入数据Item
		} catch (JSONException e) {
			L.e("解析错误！",e.toString());
		}
		
		return result;
	}
	/**
	 * 消费历史信息
	 * @param str
	 * @return !null ：解析成功 ;null :解析失败
	 */
	public static HistoryConsumEntity getConsumReponse(String str){
		if(null ==  str){
		     return null; 
		}
		HistoryConsumEntity result =null;
		try {
			JSONObject jsonObj = new JSONObject(str);
			
			// The layout matches the recharge history, with costMoney and productName per item,
			// and the same all-or-nothing rule applies.
			String status = (String) jsonObj.get("status");
			String totalPage = (String) jsonObj.get("totalPage");
			String totalSize = (String) jsonObj.get("totalSize");
			
			String json = jsonObj.getString("result");
			JSONArray array = new JSONArray(json);
			ArrayList<ConsumeItem> mConsumList = new ArrayList<ConsumeItem>();
			for (int i = 0; i < array.length(); i++) {
				String o = array.optString(i);
				System.out.println(o);
				JSONObject pur = new JSONObject(o);
				ConsumeItem item = new ConsumeItem();
				String userId = pur.getString("userId");
				String createTime = pur.getString("createTime");
				String costMoney = pur.getString("costMoney");
				String productName = pur.getString("productName");
				item.setUserId(userId);
				item.setCreateTime(createTime);
				item.setCostMoney(costMoney);
				item.setProductName(productName);
				mConsumList.add(item);
			}
			int state = Integer.parseInt(status);
			result = new HistoryConsumEntity();
			result.setState(state);
			result.setTotalPage(totalPage);
			result.setTotalSize(totalSize);
			result.setConsumList(mConsumList);//放入数据Item
		} catch (JSONException e) {
			L.e("解析错误！",e.toString());
		}
		
		return result;
	}
	
	/**
	 * 用户设置资料数据
	 * @category 设置用户资料的返回数据
	 * @param str
	 * @return	-1:数据为空；1：设置成功；其他：设置失败 
	 */
	public static int getUserInfoSettingData (String str){
		if(null ==  str){
		     return -1; 
		}
		int status = -1;
		try {
			JSONObject jsonObj = new JSONObject(str);
			String statuses = (String) jsonObj.get("status");
			status = Integer.parseInt(statuses);
			if(status == 1){
				// isNull is true for an absent key too, so {"status":"1","nickname":"","sex":"m"}
				// returns 1 and changes only sex: nickname is empty and birthday is absent.
				String nickname = jsonObj.isNull("nickname") ? null : jsonObj.getString("nickname");
				String birthday = jsonObj.isNull("birthday") ? null : jsonObj.getString("birthday");
				String sex = jsonObj.isNull("sex") ? null : jsonObj.getString("sex");
				
				// Empty, null or missing values keep the value userInfo already holds.
				if(null != nickname && (!nickname.equals(""))){
					UserCenter.userInfo.setNickname(nickname);
				}
				if(null != birthday && (!birthday.equals(""))){
					UserCenter.userInfo.setBirthday(birthday);
					}
				if(null != sex && (!sex.equals(""))){
					UserCenter.userInfo.setSex(sex);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return status;
	}
	
	/**
	 * 获取充值结果返回数据
	 * @category 充值返回的数据
	 * @param str
	 * @return	 数据第一个数为状态：-1:数据为空；1：成功；
	 *                      数据第二个数表示充值结果，未解析时为-1
	 */
	public static int[] getPayData(String str){
		if(null ==  str){
		     return new int[]{-1,-1}; 
		}
		// data[0] is the status and data[1] the charge result; both start at -1. For example,
		// {"status":"1","accountMonery":"5.00","chargeResult":"2"} gives {1,2} and sets the
		// account money to "5.00", while status "0" gives {0,-1} and reads nothing else.
		int [] data={-1,-1};
		try {
			JSONObject jsonObj = new JSONObject(str);
			data[0] = Integer.parseInt((String) jsonObj.get("status"));
			if(data[0] == 1){
				// The key is spelled accountMonery as the server sends it; if it is absent,
				// getString throws and the catch returns data with data[1] still -1.
				String strmoney = jsonObj.getString("accountMonery");
				if(!TextUtils.isEmpty(strmoney)){
					UserCenter.userInfo.setAccountMoney(strmoney);
				}
				String chargeResult = jsonObj.getString("chargeResult");
				if(!TextUtils.isEmpty(chargeResult)){
					data[1]=Integer.parseInt(chargeResult);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 修改支付密码
	 * @category 修改支付密码返回数据
	 * @param str
	 * @return -1：返回数据为空，1：修改成功，其他：修改失败
	 */
	public static int getAlterPayPwdReponse(String str){
		if(null ==  str){
		     return -1; 
		}
		
		int state = -1;
		try {
			JSONObject jsonObj = new JSONObject(str);
			String status = (String) jsonObj.get("status");
			state = Integer.parseInt(status);
			if(state == 1){
				// payPwdLevel is optional; when it is absent, the level already in userInfo is
				// kept.
				if(jsonObj.has("payPwdLevel")){
				UserCenter.userInfo.setPayPwdLevel(jsonObj.getInt("payPwdLevel"));
				}
			}
		} catch (JSONException e) {
			L.e("解析错误！",e.toString());
		}
		
		return state;
	}
	
	/**
	 * 修改密码数据
	 * @category 修改密码返回的数据
	 * @param str
	 * @return -1：没有返回数据，1：修改成功，其他：修改失败
	 */
	public static int getAlterUserPwdData(String str){
		if(null ==  str){
		     return -1; 
		}
		
		int state = -1;
		try {
			JSONObject jsonObj = new JSONObject(str);
			// This method and the ones below read status with getString and catch every exception,
			// so a numeric status also parses and a non-numeric one leaves -1.
			state = Integer.parseInt(jsonObj.getString("status"));
			if(1 == state){
				// The new userId and token replace the stored ones, and CameraActivity builds its
				// upload URL from these same fields.
				UserCenter.userInfo.setUserId(jsonObj.getString("userId"));
				UserCenter.userInfo.setToken(jsonObj.getString("token"));
				UserCenter.userInfo.setPasswordLevel(jsonObj.getInt("passwordLevel"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 获取绑定手机的结果
	 * @category 获取绑定手机的结果数据
	 * @param str
	 * @return  -1:返回数据为空  1:绑定手机成功  其他：绑定手机失败
	 */
	public static int getBindPhoneData (String str){
		if(null ==  str){
		     return -1; 
		}
		int state = -1;
		try {
			JSONObject jsonObj = new JSONObject(str);
			state = Integer.parseInt(jsonObj.getString("status"));
			
			if(1 == state){
				// The setters run in this order and a missing key throws at that point, so fields
				// after it keep their old values.
				UserCenter.userInfo.setWxOpenid(jsonObj.getString("wxOpenid"));
				UserCenter.userInfo.setQqOpenid(jsonObj.getString("qqOpenid"));
				UserCenter.userInfo.setUserId(jsonObj.getString("userId"));
				UserCenter.userInfo.setUserPhone(jsonObj.getString("phone"));
				UserCenter.userInfo.setQqNickName(jsonObj.getString("qqNickName"));
				UserCenter.userInfo.setQqAvatarUrl(jsonObj.getString("qqAvatarUrl"));
				UserCenter.userInfo.setWxNickName(jsonObj.getString("wxNickName"));
				UserCenter.userInfo.setWxAvatarUrl(jsonObj.getString("wxAvatarUrl"));
				//新浪微博ID	
				UserCenter.userInfo.setWbOpenId(jsonObj.getString("wbUserId"));
				UserCenter.userInfo.setWbNickName(jsonObj.getString("wbNickName"));
				UserCenter.userInfo.setWbAvatarUrl(jsonObj.getString("wbAvatarUrl"));
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 获取解绑的结果
	 * @category 解绑第三方平台之后，返回的数据
	 * @param str
	 * @return -1:返回数据为空，1：解绑成功，其他：解绑失败
	 */
		public static int getUnBindData (String str){
		if(null ==  str){
		     return -1; 
		}
		int state = -1;
		
			try {
				JSONObject jsonObj = new JSONObject(str);
				state = Integer.parseInt(jsonObj.getString("status"));
				
				if(1 == state){
					// Only the open ids and userId are refreshed here; the nicknames and avatar
					// URLs stored in userInfo are left as they were.
					UserCenter.userInfo.setWxOpenid(jsonObj.getString("wxOpenid"));
					UserCenter.userInfo.setQqOpenid(jsonObj.getString("qqOpenid"));
					UserCenter.userInfo.setUserId(jsonObj.getString("userId"));
					
					//新浪微博ID
					UserCenter.userInfo.setWbOpenId(jsonObj.getString("wbUserId"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return state;
	}
	/**
	 * 获取头像更换后的Url
	 * @category 获取上传图片返回数据
	 * @param str
	 * @return  -1:数据为空或解析失败；1:修改成功；其他：修改失败
	 */
	public static int getUploadData(String str){
		if(null ==  str){
		     return -1; 
		}
		int state = -1;
		try {
			JSONObject jsonObj = new JSONObject(str);
			// The upload reply wraps the real result: the outer code must be "10000", and "info"
			// holds a JSON string whose own status decides the result. Any other code returns -1.
			if(jsonObj.getString("code").equals("10000")){
				String json = jsonObj.getString("info");
				JSONObject pur = new JSONObject(json);
				state = Integer.parseInt(pur.getString("status"));
				if(1 == state){
					UserCenter.userInfo.setAvatar_m(pur.getString("mphoto"));
					UserCenter.userInfo.setAvatar_b(pur.getString("photo"));
					UserCenter.userInfo.setAvatar_s(pur.getString("sphoto"));	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, even one after status was read, returns -1, while avatar fields set
			// before the failure stay changed.
			state = -1;
		}
		return state;
	}
}
