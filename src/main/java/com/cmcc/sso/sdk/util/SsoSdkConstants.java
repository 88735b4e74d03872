package com.cmcc.sso.sdk.util;

/**
 * SDK <--> Server interface values
 * 
 */
public interface SsoSdkConstants {
	/**
	 * These are field names exchanged with the server. They are matched exactly and
	 * case-sensitively, so mixed-case keys such as isMasterPhone must keep their spelling.
	 */
	public static final String VALUES_KEY_APPID = "appid";
	public static final String VALUES_KEY_APPKEY = "appkey";
	public static final String VALUES_KEY_USERLIST = "userlist";
	public static final String VALUES_KEY_SOURCEID = "sourceid";
	public static final String VALUES_KEY_EPACKAGE = "epackage";
	public static final String VALUES_KEY_ESIGN = "esign";
	public static final String VALUES_KEY_PASSID = "passid";
	public static final String VALUES_KEY_USERNAME = "username";
	public static final String VALUES_KEY_VALIDCODE = "validcode";
	public static final String VALUES_KEY_ISTEST = "istest";
	public static final String VALUES_KEY_PASSWORD = "password";
	public static final String VALUES_KEY_TOKEN = "token";
	public static final String VALUES_KEY_LOGINTYPE = "logintype";
	public static final String VALUES_KEY_VALIDATE = "validate";
	public static final String VALUES_KEY_AUTHNTYPE = "authntype";
	public static final String VALUES_KEY_COMMANDID = "commandid";
	public static final String VALUES_KEY_SIMNO = "simno";
	public static final String VALUES_KEY_SHOW_UNAME = "showuname";
	public static final String VALUES_KEY_ISDEFAULT = "isdefault";
	public static final String VALUES_KEY_LASTUSERNAME = "lastusername";
	public static final String VALUES_KEY_BUSITYPE = "busitype";
	public static final String VALUES_KEY_NEWPASSWORD = "newpassword";
	public static final String VALUES_KEY_SESSIONID = "sessionid";
	public static final String VALUES_KEY_ISMASTERPHONE = "isMasterPhone"; // 是否主流厂商
	public static final String VALUES_KEY_MANUFACTURER = "manufacturer";
	public static final String VALUES_KEY_NEXTCOMMANDID = "nextcommandid";
	public static final String VALUES_KEY_ISDOULSIM = "isDoubleSim";
	public static final String VALUES_KEY_SQN = "sqn";
	public static final String VALUES_KEY_CONNECTSMSPORT="connectSmsPort";
	public static final String VALUES_KEY_CONNECTURL="connectUrl";
	public static final String VALUES_KEY_RANDOMSSO="randomsso";
	public static final String VALUES_KEY_ISSIPAPP="issipapp";
	public static final String VALUES_KEY_PACKAGENAME = "packagename";
	public static final String VALUES_KEY_SDKVERSION = "sdkVersion";
	
	
	
	public static final String VALUES_KEY_THIRDCOMMANDID = "thirdcommandid";
	/**
	 * HttpUtil.parseResponse reads the download URL under this key; changing it makes
	 * getLatestAPKUri return "".
	 */
	public static final String VALUES_KEY_APKURI = "apkUrl";
	public static final String VALUES_KEY_RESULT_CODE = "resultCode";
	public static final String VALUES_KEY_RESULT_STRING = "resultString";
	/**
	 * Sent as the strings "2" and "1", not as numbers or booleans.
	 */
	public static final String VALUES_ISSIPAPP_TRUE = "2"; // 对方是sip app
	public static final String VALUES_ISSIPAPP_FALSE = "1"; // 对方非sip app
	/**
	 * Short values 1 to 3; each must stay distinct so the authentication kinds can be told apart.
	 */
	public static final short AUTHN_ACCOUNT_SELECTED = 1; // 已选中账号短信认证
	public static final short AUTHN_ACCOUNT_PASSWORD = 2; // 账号密码认证
	public static final short AUTHN_ACCOUNT_SMSCODE = 3; // 账号短信认证

	/**
	 * BUSI_TYPE and GET_SMSCODE number the same purposes differently: register is "1" here but "0"
	 * in GET_SMSCODE_REGISTER. Keep each group with its own field.
	 */
	public static final String BUSI_TYPE_REGISTER = "1"; // 注册
	public static final String BUSI_TYPE_RESETPWD = "2"; // 重置密码
	public static final String BUSI_TYPE_SMSLOGIN = "3"; // 短信认证登录
	public static final String LOGIN_TYPE_DEFAULT = "default";
	public static final String LOGIN_TYPE_MANNAL = "mannal";
	public static final String LOGIN_TYPE_DATASMS = "datasms";
	public static final String LOGIN_TYPE_WAP = "wap";
	public static final String LOGIN_TYPE_GBA = "gba";
	public static final String GET_SMSCODE_REGISTER = "0"; // 获取短信验证码用于注册
	public static final String GET_SMSCODE_RESETPASSWORD = "1"; // 获取短信验证码用于重置密码
	public static final String GET_SMSCODE_LOGIN = "2"; // 获取短信验证码用于登录
	public static final String GET_SMSCODE_OTHER = "99"; // 获取短信验证码用于其他用途
	public static final String PHONE_TIANYU = "";
	public static final String PHONE_HTC = "";
	public static final String PHONE_YULONG = "";
	public static final String PHONE_SANXING = "samsung";
	public static final String PHONE_HUAWEI = "huawei"; // 华为手机
	public static final String PHONE_IMSI = "IMSI";
	/**
	 * Service command IDs are unique but not contiguous; 20 to 32 are unused. A new ID must not
	 * reuse an existing one.
	 */
	public static final int SERVICE_AUTOLOGIN = 1;
	public static final int SERVICE_CANCELLOGIN=14;
	public static final int SERVICE_CHANGEPASSWORD = 12;
	public static final int SERVICE_CHECKSMSCODE = 17;
	public static final int SERVICE_CHANGEACCOUNT = 8;
	public static final int SERVICE_CHECKAPPSIGN = 2;
	public static final int SERVICE_CHECKCOMPATIBILITY = 34;
	public static final int SERVICE_CLEANSSO = 9;
	public static final int SERVICE_DATASMSFORSELECT = 16;
	public static final int SERVICE_GETSMSCODE = 13;
	public static final int SERVICE_GETACCOUNTLIST = 7;
	public static final int SERVICE_GETTOKEN = 3;
	public static final int SERVICE_GETTOKENBYSELECTED = 4;
	public static final int SERVICE_GETTOKENBYPWD = 5;
	public static final int SERVICE_GETTOKENBYSMSCODE = 6;
	public static final int SERVICE_REGISTERUSER = 10;
	public static final int SERVICE_RESETPASSWORD = 11;
	public static final int SERVICE_REGISTERFORRANDOM = 18;
	public static final int SERVICE_RESETPWDFORRANDOM = 19;
	
	public static final int SERVICE_SETCONNECTURL = 33;
	public static final int SERVICE_VALIDATECODE = 15;
	/* 选择SIM卡 */
	public static final int SELECT_SIM_1 = 1;
	/**
	 * SELECT_SIM and MESSAGE values overlap (1 and 2). They belong to separate groups and are only
	 * compared within their own group.
	 */
	public static final int SELECT_SIM_2 = 2;
	/* 显示进度条 */
	public static final int MESSAGE_PROGRESS_SHOW = 1;
	/* 消息取消对话框 */
	public static final int MESSAGE_PROGRESS_CANCEL = 2;
	/* 显示取消框 */
	public static final int MESSAGE_DIALOG_SHOW = 3;
	
	             

}
