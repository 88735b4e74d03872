/*
 * Shared names and numbers: final string keys for account and image fields, and mutable statics
 * for login routing codes and user, QQ, WeChat and Weibo profile keys. Only the first nine fields
 * are final. Code anywhere can reassign the rest at runtime.
 */
package com.ralvavel.usercenter.utils;

public class ConstantValue {
	public static final String PASSWORDLEVEL = "passwordLevel";
	public static final String BIRTHDAY = "birthday";
	public static final String EMAIL = "email";
	public static final String ACCOUNTTYPE = "accountType";
	public static final String PAYPWD = "payPwdLevel";
	public static final String GAMEGOOGINFO = "GamegoodsInfo";
	public static final String IMGPATH = "imgPath";
	public static final String IMGQRCODEPATH = "imgQRCodePath";
	public static final String UPLOADCONTACTSUCCESS = "uploadContactSuccess";

	/**
	 * Codes for where a login started. They sit in the 200s, with 600 for the interface entry and
	 * 301 below for security settings. They stay apart from the single-digit LOGIN_TO and user
	 * center codes.
	 */
	public static int LOGININ_FROM_MAIL = 201;
	public static int LOGININ_FROM_FRIENDS = 202;
	public static int LOGININ_FROM_RANK = 203;
	public static int LOGININ_FROM_Competive = 204;
	public static int LOGININ_FROM_INTERFACE = 600;

	public static int LOGIN_TO_USER_CENTER = 1;
	public static int LOGIN_TO_FRIEND_CENTER = 2;
	public static int LOGININ_FROM_USER_CENTER = 3;
	public static int LOGININ_FROM_SECURITY_SETTING = 301;

	// Source
	public static String SOURCE = "source";
	/**
	 * Unlike the keys at the top, these string keys are not final.
	 */
	public static String DEST = "dest";
	public static String ISLOAD = "isLoad";
	public static String USERPHONE = "userphone";
	public static String NICKNAME = "nickname";
	public static String TOKEN = "token";
	public static String CONFIGFILE = "configFile";
	public static String QQNICKNAME = "qqNickName";
	public static String QQOPENID = "qqOpenId";
	public static String QQAVATAR = "qqAvatar";
	public static String WXNICKNAME = "wxNickName";
	public static String WXOPENID = "wxOpenId";
	public static String WXAVATAR = "wxAvatar";

	/**
	 * The Weibo keys follow the same openId, avatar and nickname pattern as the QQ and WeChat
	 * triples above.
	 */
	public static String WBOPENID = "wbOpenId";
	public static String WBAVATAR = "wbAvatar";
	public static String WBNICKNAME = "wbNickName";

	public static String USERID = "userId";
	public static String USERTYPE = "usertype";
	public static String USER_AVATAR = "user_avatar";

	public static String PHONE = "phone";
	
	public static String LOGINTYPE="loginType";
}
