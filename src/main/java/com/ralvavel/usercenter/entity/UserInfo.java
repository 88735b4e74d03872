package com.ralvavel.usercenter.entity;

import java.io.Serializable;

/**
 * The signed-in user; stored whole with SharedPreferencesUtil.saveObject. Text fields are never
 * null.
 */
public class UserInfo implements Serializable {
	/**
	 * A fixed id lets a saved user read back after compatible class changes. An incompatible
	 * change makes the stored object unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields start as empty text. Setters do not check their input, so the never-null rule holds
	 * only while callers pass non-null values; UserCenterJsonResolver uses optString, which gives
	 * empty text for missing keys.
	 */
	private String userId = "";
	private String token = "";
	private String userPhone = "";
	private String nickname = "";
	private String sex = "";
	private String birthday = "";
	/**
	 * avatar_s, avatar_m and avatar_b are read from the reply keys "sphoto", "mphoto" and "photo".
	 */
	private String avatar_s = "";
	private String avatar_m = "";
	private String avatar_b = "";
	private String accountMoney = "";
	private String accountType = "";
	private String qqOpenid = "";
	private String qqNickName = "";
	private String qqAvatarUrl = "";
	private String wxOpenid = "";
	private String wxNickName = "";
	private String wxAvatarUrl = "";
	/**
	 * This is filled from the reply key "wbUserId".
	 */
	private String wbOpenId = "";
	private String wbNickName = "";
	private String wbAvatarUrl = "";
	private String virtualCurrency = "";
	private String invitenum = "";
	/**
	 * The status of the last login reply; -1 after a null or unreadable one.
	 */
	private int state;
	private int loginType;
	/**
	 * A reply without passwordLevel or payPwdLevel leaves both at their current values.
	 */
	private int passwordLevel;
	private int payPwdLevel;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAvatar_s() {
		return avatar_s;
	}

	public void setAvatar_s(String avatar_s) {
		this.avatar_s = avatar_s;
	}

	public String getAvatar_m() {
		return avatar_m;
	}

	public void setAvatar_m(String avatar_m) {
		this.avatar_m = avatar_m;
	}

	public void setAvatar_b(String avatar_b) {
		this.avatar_b = avatar_b;
	}

	public String getAccountMoney() {
		return accountMoney;
	}

	public void setAccountMoney(String accountMoney) {
		this.accountMoney = accountMoney;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getQqOpenid() {
		return qqOpenid;
	}

	public void setQqOpenid(String qqOpenid) {
		this.qqOpenid = qqOpenid;
	}

	public String getQqNickName() {
		return qqNickName;
	}

	public void setQqNickName(String qqNickName) {
		this.qqNickName = qqNickName;
	}

	public String getQqAvatarUrl() {
		return qqAvatarUrl;
	}

	public void setQqAvatarUrl(String qqAvatarUrl) {
		this.qqAvatarUrl = qqAvatarUrl;
	}

	public String getWxOpenid() {
		return wxOpenid;
	}

	public void setWxOpenid(String wxOpenid) {
		this.wxOpenid = wxOpenid;
	}

	public String getWxNickName() {
		return wxNickName;
	}

	public void setWxNickName(String wxNickName) {
		this.wxNickName = wxNickName;
	}

	public String getWxAvatarUrl() {
		return wxAvatarUrl;
	}

	public void setWxAvatarUrl(String wxAvatarUrl) {
		this.wxAvatarUrl = wxAvatarUrl;
	}

	public String getWbOpenId() {
		return wbOpenId;
	}

	public void setWbOpenId(String wbOpenId) {
		this.wbOpenId = wbOpenId;
	}

	public String getWbNickName() {
		return wbNickName;
	}

	public void setWbNickName(String wbNickName) {
		this.wbNickName = wbNickName;
	}

	public String getWbAvatarUrl() {
		return wbAvatarUrl;
	}

	public void setWbAvatarUrl(String wbAvatarUrl) {
		this.wbAvatarUrl = wbAvatarUrl;
	}

	public void setVirtualCurrency(String virtualCurrency) {
		this.virtualCurrency = virtualCurrency;
	}

	public String getInvitenum() {
		return invitenum;
	}

	public void setInvitenum(String invitenum) {
		this.invitenum = invitenum;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getPasswordLevel() {
		return passwordLevel;
	}

	public void setPasswordLevel(int passwordLevel) {
		this.passwordLevel = passwordLevel;
	}

	public int getPayPwdLevel() {
		return payPwdLevel;
	}

	public void setPayPwdLevel(int payPwdLevel) {
		this.payPwdLevel = payPwdLevel;
	}
}
