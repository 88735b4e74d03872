/*
 * Holds service endpoints as mutable static strings: seven base hosts that start empty, plus many
 * request URLs that getUrls builds by appending fixed paths to those hosts. Until getUrls runs,
 * the derived fields stay null, so the base hosts must be assigned first and getUrls called
 * afterwards. Each derived value copies the host text current at that call, so changing a host
 * later has no effect on existing URLs until getUrls is called again.
 */
package com.ralvavel.usercenter;

public class Url {
	/**
	 * 用户中心接口地址
	 */
	public static String userSystemHost = "";
	/**
	 * 账户系统地址
	 */
	public static String accountSystemHost = "";
	/**
	 * 数据中心接口地址
	 */
	public static String dataSystemHost = "";
	/**
	 * 用户操作记录地址
	 */
	public static String behaviorSysHost = "";
	/**
	 * 服务器IP地址
	 */
	public static String ServerIP = "";
	/**
	 * 配置文件 更新地址
	 */
	public static String getconfigfileUrl = "";
	/**
	 * 下载资源地址
	 */
	public static String downLoadSysHost = "";

	/**
	 * Unlike its neighbours this has no initializer, but as a static reference it is still null
	 * until getUrls builds it from getconfigfileUrl.
	 */
	public static String getConfigUrl;
	// 获取用户ID
	public static String getUserIdUrl = null;
	// 获取新信息
	public static String getNewMessageUrl = null;
	public static String getHandleMessageURL = null;// 处理个推消息
	// 获取个推消息
	public static String getGenGetMessageURL = null;
	// 好友详细接口
	public static String getFriendDetailUrl = null;
	// 创建PK或擂台
	public static String createPkOrLeitaiInfoUrl = null;
	// 根据ARENA_ID获取对战信息
	public static String GenLeiTaiDetailsURL = null;
	// 根据challengeObjectUserId 获取对战信息
	public static String GenPkDetailsURL = null;
	// 获取我的挑战清单
	public static String GenMyChallengeURL = null;
	// 上传成绩
	public static String GenUpLeiTaiorPKResultURL = null;
	// 加入挑战
	public static String GenJoinLeiTaiorPKURL = null;
	// 获取我的挑战列表
	public static String GenLeiTaiorPKURL = null;
	// 个推发送
	public static String GenSendMessageURL = null;
	// 上报通讯录
	public static String GetUploadFriendsURL = null;
	// 解绑的接口
	public static String GetUnBindURL = null;
	// 绑定的接口
	public static String GetBindingURL = null;

	/**
	 * Built from downLoadSysHost, the only derived URL that uses that host; with a host of "H" it
	 * becomes "H/dataupgrade/check/", keeping the trailing slash.
	 */
	public static String dataUpgradeUrl = null;
	// 微信登录
	public static String GetWxLoginURL = null;
	// QQ登陆
	public static String GetQqLoginURL = null;

	// 获取签到信息
	public static String GenDownUserHistorySignURL = null;
	// 签到,
	public static String GenUpUserSignURL = null;
	// 上传地理位置
	public static String UploadLocationURL = null;
	// 分页获取排行榜信息
	public static String GenDownUserSortByPageURL = null;

	// 获取用户信息
	public static String getUserInfoUrl = null;
	// 获取验证码
	public static String getIdentyCodeUrl = null;

	// 获取注册授权码
	public static String getRegisterTrustClientUrl = null;
	// 验证验证码
	public static String getCheckIdentyCodeUrl = null;
	// 用户注册
	public static String getRegistUrl = null;
	// 修改密码
	public static String getAlterSecretUrl = null;
	// 令牌登录
	public static String getQuickLandUrl = null;

	// 用户登录
	public static String getUserLandUrl = null;
	// 修改支付密码
	public static String getAlterDefraySecretUrl = null;
	// 修改免密支付额度
	public static String getUnsecretDefrayLimitUrl = null;
	// 上传游戏进度
	public static String getGamePrograssUrl = null;
	// 下载游戏进度
	public static String getDownGamePrograssUrl = null;
	// 行为日志
	public static String getUserBehaviorUrl = null;
	// 余额消费
	public static String getBalancePayUrl = null;
	// 一键注册
	public static String getQuickRegistUrl = null;
	// 历史交易
	public static String getHistoryTradeUrl = null;
	// 历史充值
	public static String getHistoryRechargeUrl = null;
	// 获取充值结果
	public static String getRechargeResultUrl = null;
	// 更换个人资料
	public static String getAlterUserInfoUrl = null;
	// 获取最新通知
	public static String getNotificationUrl = null;
	// 个人排行榜上传
	public static String getUpUserSortUrl = null;

	/**
	 * Built from accountSystemHost with no trailing slash, giving "H/account/getAccountMoney" for
	 * an account host of "H".
	 */
	public static String getAccountMonery = null;

	// 图片上传
	public static String uploadImagUrl = null;

	/**
	 * Filled from userSystemHost alongside the other social login endpoints.
	 */
	public static String GetWbLoginURL = null;
	// 上传微博好友
	public static String uploadWeiboFriends = null;
	// 获取排行榜
	public static String getTopMenUrl = null;
	// 获取附近玩家
	public static String getNearMenUrl = null;
	// 处理好友（添加和删除好友）
	public static String getHandleFriendURL = null;
	// 获取当前好友
	public static String getFriendsUrl = null;

	// 获取邀请码
	public static String getInviteCodeUrl = null;

	// 输入邀请码加好友
	public static String getInviteFriendUrl = null;

	// 获取随机陌生人
	public static String getRandomStrangerUrl = null;

	// 判断是否登陆
	public static String getIsLoginedUrl = null;

	// 初始化所有url
	public static void getUrls() {
		// Plain string concatenation: a host still at its default "" leaves only the path, e.g.
		// "/config/getconfigfile", and a host set to null yields the text "null" followed by the
		// path.
		getConfigUrl = getconfigfileUrl + "/config/getconfigfile";
		// Guest login uses userSystemHost, whereas the messaging and athletics endpoints that
		// follow all use ServerIP.
		getUserIdUrl = userSystemHost + "/login/guest";
		getNewMessageUrl = ServerIP + "/message/checknewmsg";

		getHandleMessageURL = ServerIP + "/message/dealmessage";// 处理个推消息
		getGenGetMessageURL = ServerIP + "/message/getmessage";
		createPkOrLeitaiInfoUrl = ServerIP + "/athletics/createAthletics";
		GenLeiTaiDetailsURL = ServerIP + "/athletics/getArenaDetail";
		GenPkDetailsURL = ServerIP + "/athletics/getPKDetail";
		GenMyChallengeURL = ServerIP + "/athletics/getAboutMe";
		GenUpLeiTaiorPKResultURL = ServerIP + "/athletics/uploadResult";
		GenJoinLeiTaiorPKURL = ServerIP + "/athletics/joinAthletics";
		GenLeiTaiorPKURL = ServerIP + "/athletics/getMyAthletics";
		GenSendMessageURL = ServerIP + "/message/sendmessage";
		GetUploadFriendsURL = ServerIP + "/friends/uploadFriends";

		// These user-system paths end with "/", unlike most ServerIP paths; the slash is stored
		// verbatim in the resulting URL.
		GetUnBindURL = userSystemHost + "/uinfo/unbinding/";
		GetBindingURL = userSystemHost + "/uinfo/binding/";
		dataUpgradeUrl = downLoadSysHost + "/dataupgrade/check/";

		GetWxLoginURL = userSystemHost + "/login/wx";

		GetQqLoginURL = userSystemHost + "/login/qq";

		// Sign-in history keeps a trailing slash while the sign-in upload below it does not.
		GenDownUserHistorySignURL = ServerIP + "/usersign/getsign/";

		GenUpUserSignURL = ServerIP + "/usersign/signin";

		UploadLocationURL = ServerIP + "/friends/uploadLocation";

		GenDownUserSortByPageURL = ServerIP + "/rank/pagegetrankinfo";

		getUserInfoUrl = userSystemHost + "/uinfo/getuinfo/";

		// Verification-code, registration and login paths below all hang off userSystemHost.
		getIdentyCodeUrl = userSystemHost + "/getvalicode/";

		getRegisterTrustClientUrl = userSystemHost + "/regist/trustClient/";

		getCheckIdentyCodeUrl = userSystemHost + "/checkValicode/";

		getRegistUrl = userSystemHost + "/regist/registpwd/";

		getAlterSecretUrl = userSystemHost + "/uinfo/modifyLoginPwd/";

		getQuickLandUrl = userSystemHost + "/login/loginToken/";

		getUserLandUrl = userSystemHost + "/login/loginPwd/";

		// Payment-password, balance, trade and recharge endpoints are built from
		// accountSystemHost, so that host must be set before this call for them to be absolute.
		getAlterDefraySecretUrl = accountSystemHost + "/account/modifypaypwd";

		getUnsecretDefrayLimitUrl = accountSystemHost + "/account/modifypaypwdlimit";

		// Game progress upload and download use dataSystemHost, a separate host from the user
		// system.
		getGamePrograssUrl = dataSystemHost + "/game/addprogress";

		getDownGamePrograssUrl = dataSystemHost + "/game/getprogress";

		// The behaviour log is the only URL built from behaviorSysHost.
		getUserBehaviorUrl = behaviorSysHost + "/behavior/add";

		getBalancePayUrl = accountSystemHost + "/account/accountcost";

		getQuickRegistUrl = userSystemHost + "/regist/onekeyresult/";

		getHistoryTradeUrl = accountSystemHost + "/account/getcostlist/";

		getHistoryRechargeUrl = accountSystemHost + "/account/getrechargelist";

		getRechargeResultUrl = accountSystemHost + "/account/getRechargeResult";

		getAlterUserInfoUrl = userSystemHost + "/uinfo/modifypersonalinfo";

		getNotificationUrl = ServerIP + "/notice/getunotice";

		// Rank upload keeps a trailing slash, giving "H/rank/addrankinfo/" for a ServerIP of "H".
		getUpUserSortUrl = ServerIP + "/rank/addrankinfo/";

		getAccountMonery = accountSystemHost + "/account/getAccountMoney";

		uploadImagUrl = userSystemHost + "/upload/uploadImg";

		GetWbLoginURL = userSystemHost + "/login/wb";

		uploadWeiboFriends = ServerIP + "/friends/uploadWbFriends";

		// Friend, nearby-player, invite-code and random-stranger endpoints all share ServerIP.
		getFriendsUrl = ServerIP+ "/friends/getFriends";
		getTopMenUrl = ServerIP + "/friends/getGameFavourite";
		getNearMenUrl = ServerIP + "/nearly/nearByAppUser";
		getFriendDetailUrl = ServerIP + "/friends/getFriendByUserId";
		getNearMenUrl = ServerIP + "/nearly/nearByAppUser";
		getHandleFriendURL = ServerIP + "/friends/addAndDelFriendByUserId";
		getInviteCodeUrl = ServerIP + "/friends/getInviteNum";
		getInviteFriendUrl = ServerIP + "/friends/addFriendByInviteNum";
		getRandomStrangerUrl=ServerIP + "/stranger/random";
		// The login-state check returns to userSystemHost, so it depends on the same host as the
		// login endpoints.
		getIsLoginedUrl = userSystemHost + "/token/check";

	}
}
