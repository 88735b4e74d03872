package com.ralvavel.usercenter;

/**
 * Process-wide configuration, held as mutable static strings that any class can read or overwrite.
 */
public class PlatmInfo {

    public static String version = "";//用户中心版本号
    public static String chanAppVerSeq = "";//版本序号
    public static String platKey = "";//平台数字接入密钥
    public static String inviteContent = "";
    public static String smsCenterSign = "";//平台签名
    public static String MODLE_USER_KEY = "";//用户中心 标识
    public static String MODLE_FRIEND_KEY = "";//好友中心 标识
    public static String MODLE_SOCIAL_KEY = "";//社交模块 标识
    public static String MODLE_ATHLETICS_KEY = "";//竞技中心 标识
    public static String MODLE_GAME_DATA = "";//游戏数据 标识
    /**
     * The USE_* switches are strings, not booleans, so callers must compare their text.
     */
    public static String USE_TALKING_DATA = "";//是否接入TalkingData
    public static String USE_QQ_LOGIN = "";//是否集成QQ登录
    public static String USE_WX_LOGIN = "";//是否集成微信登录
    public static String USE_WB_LOGIN = "";//是否集成微博登录
    public static String talkingAppId = "";//TalkingData appId
    public static String QQ_APP_ID = ""; //QQ登陆 用到的AppId
    public static String WX_APP_ID = ""; //微信APPID
    public static String WX_App_Secret = ""; //微信 APPSECRET
    public static String WB_APP_KEY = ""; //微博 APPkey
    public static String WB_REDIRECT_URL = ""; //微博 回调页
    /**
     * This is the only field with a non-empty default: a comma-separated list of scope names with
     * no spaces.
     */
    public static String WB_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    public static String cmccPort = "";//移动基地址
    public static String ctccPort = "";//电信基地址
    public static String cuccPort = "";//联通基地址
    public static String agreementUrl = "";//用户协议地址
    public static String SMSregister = "";//ssc手输号码
    public static String Netregister = "";//更换网络号码
}
