/*
 * Defines the integer status codes a server response can carry and turns each one into a Chinese
 * message for the user. The class keeps no state, so getStatusMsg gives the same text for the same
 * code and can be called at any time. The codes fall into three groups: general codes (1 to 5,
 * 400, 500 and -1), business validation codes 10100 to 10132, and business operation codes 10201
 * to 10210. Every declared constant has its own case in the switch. Any other value gets one
 * shared retry message, so the method never returns null.
 */
package com.ralvavel.usercenter.service;

/**
 * 服务器返回状态码
 */
public class StatusUtil {
	/**
	 * Success is 1, not 0, so getStatusMsg(0) finds no case and returns the generic unknown-error
	 * text.
	 */
	public static final int STATUS_CODE_SUCCESS = 1;// 0x01
	/** 自定义错误码 */
	public static final int STATUS_CODE_PROCESS_FAIL = 2;// 0x2 操作失败

	/**
	 * These values sit in the same int space as the business codes and are matched by the same
	 * switch, so they must not collide with any other constant.
	 */
	public static final int STATUS_CODE_NET_ERROR = 400; // 网络连接失败
	public static final int STATUS_CODE_UNKONWN_ERROR = 500; // 未知错误
	/**
	 * This is the only negative code; the switch on int handles it like any positive value.
	 */
	public static final int STATUS_SERVERDATA_ERROR = -1; // 服务器返回数据出错

	/** 业务错误码 */
	public static final int STATUS_CODE_PARAMETER_NULL = 10100; // 参数为空
	public static final int STATUS_CODE_PLATID_ERROR = 10101; // platid校验失败
	public static final int STATUS_CODE_IMEI_ERROR = 10102; // imei校验失败
	public static final int STATUS_CODE_PHONE_ERROR = 10103; // 电话号码格式错误，请重新输入
	public static final int STATUS_CODE_ENTERED_PASSWORDS_DIFFER = 10104; // 新密码两次输入不一致
	public static final int STATUS_CODE_VERIFICATION_OVERDUE = 10105; // 验证码已过期，请重新输入
	public static final int STATUS_CODE_ACCOUNT_REGISTERED = 10106; // 该账号已注册过，请您直接登录！
	public static final int STATUS_CODE_OLD_NEW_PASSWORD_SAME = 10107; // 新旧密码一样，请重新输入
	public static final int STATUS_CODE_VERIFICATION_NOT_EXIST = 10108; // 请输入正确的验证码
	public static final int STATUS_CODE_FUNCTION_ERROR = 10109; // function校验失败
	public static final int STATUS_CODE_OLD_PASSWORD_ERROR = 10110; // 原密码输入有误，请重新输入
	public static final int STATUS_CODE_ACCOUNT_NOT_EXIST = 10111; // 您不是注册用户，请先注册
	public static final int STATUS_CODE_ACCOUNT_OR_PWD_ERROR = 10112; // 账户或密码错误
	public static final int STATUS_CODE_BALANCE_NOT_ENOUGH = 10113; // 账户余额不足
	public static final int STATUS_CODE_DIGITAL_TYPE_PARAMETER_ERROR = 10114; // 数字类型参数格式不对
	public static final int STATUS_CODE_PAY_PWD_ERROR = 10115; // 支付密码错误，请重新输入
	public static final int STATUS_CODE_CHANAPPVERSEQ_NOT_EXIST = 10116; // chanAppVerSeq不存在
	public static final int STATUS_CODE_GET_ACCOUNT_INFO_FAIL = 10117; // 帐号已经存在，但获取帐号信息失败
	public static final int STATUS_CODE_RANKCODE_NOT_EXIST = 10118; // 上传排行榜时的排行榜标识rankCode在数据库不存在
	public static final int STATUS_CODE_USER_UNREGISTERED = 10119; // 上传排行榜时的用户不是已经注册的用户
	public static final int STATUS_CODE_THIRD_PARTY_ACCOUNT_CHECK_FAILED = 10120; // 第三方登录账户校验失败
	public static final int STATUS_CODE_THIRD_PARTY_ACCOUNT_BIND_TYPE_CHECK_FAILED = 10121; // 绑定第三方账户类型校验失败
	public static final int STATUS_CODE_THIRD_PARTY_ACCOUNT_REGISTERED = 10122; // 第三方账户已注册，不能被绑定
	public static final int STATUS_CODE_THIRD_PARTY_ACCOUNT_BOUND = 10123; // 第三方账户已被绑定
	public static final int STATUS_CODE_QUERY_SIGN_IN_DATE_ERROR = 10124; // 查询签到记录日期错误
	public static final int STATUS_CODE_SDK_VERSION_ERROR = 10125; // sdk文件版本校验错误
	public static final int STATUS_CODE_DATA_VERSION_ERROR = 10126; // 游戏数据文件版本校验错误
	public static final int STATUS_CODE_ORIGINAL_PHONE_ERROR = 10127; // 原手机号码错误
	public static final int STATUS_CODE_ORIGINAL_NEW_PHONE_SAME = 10128; // 新手机号和原手机号相同
	public static final int STATUS_CODE_PHONE_REGISTERED_OR_BOUND = 10129; // 您的手机号已经被其他账号绑定了，请您换个号码吧
	public static final int STATUS_CODE_MESSAGE_NOT_EXIST = 10130; // 消息不存在
	public static final int STATUS_CODE_PK_CHALLENGE_NOT_EXIST = 10131; // Pk或擂台不存在
	public static final int STATUS_CODE_PK_CHALLENGE_RECORD_NOT_EXIST = 10132; // Pk或擂台挑战记录不存在

	/**
	 * The second block starts at 10201. Case labels must be distinct constant values, so a
	 * constant that repeats any other value in this class stops the switch from compiling.
	 */
	public static final int STATUS_CODE_ISSUED_VERIFICATION_ERROR = 10201;// 下发验证码失败
	public static final int STATUS_CODE_CANNOT_REPEAT_SIGN_IN = 10202;// 用户已签到

	public static final int STATUS_CODE_UNBIND_ERROR_THIRD_PARTY_ACCOUNT_IS_REGISTER_ACCOUNT = 10203;// 解绑的第三方账号为注册时账号，不能解绑

	/**
	 * The trailing comment carries on onto the next line.
	 */
	public static final int STATUS_CODE_TOKEN_INVALID = 10204;// Token无效,
																// 需重登录

	public static final int STATUS_CODE_PK_CHALLENGE_UNDER_CHALLENGE = 10205;// Pk或擂台正在挑战中
	public static final int STATUS_CODE_PK_CHALLENGE_FINISHED = 10206;// Pk或擂台已结束
	public static final int STATUS_CODE_PK_CHALLENGE_EXPIRED = 10207;// Pk或擂台已过期
	public static final int STATUS_CODE_PROPS_LACK = 10208;// 道具数量不足
	public static final int STATUS_CODE_GAME_SERVICE_EXCEPTION = 10209;// 访问游戏服务器异常，
	public static final int STATUS_CODE_NOT_GOOD_FRIENDS = 10210; // 不是好友关系信息

	// 根据状态码获取对应的文字描述信息
	public static String getStatusMsg(int statusCode) {

		// The text starts as null so that the check after the switch can tell an unmatched code
		// from a matched one.
		String statusMsg = null;
		switch (statusCode) {
		case STATUS_CODE_SUCCESS:
			statusMsg = "操作成功";
			break;
		case STATUS_CODE_PROCESS_FAIL:
			statusMsg = "服务器异常，请您稍后再试";
			break;
		// Codes 3, 4 and 5 have no named constant and are matched only by these literals. A
		// constant added later with one of these values would clash with these labels.
		case 3:
			statusMsg = "无网络";
			break;
		case 4:
			statusMsg = "初始化未成功";
			break;
		case 5:
			statusMsg = "自动登陆无用户信息";
			break;
		case STATUS_CODE_NET_ERROR:
			statusMsg = "网络连接失败，请您稍后再试";
			break;
		case STATUS_CODE_UNKONWN_ERROR:
			statusMsg = "未知错误";
			break;
		case STATUS_SERVERDATA_ERROR:
			statusMsg = "服务器返回数据错误";
			break;

		// Business cases mostly follow the constant order, but order has no effect in a switch,
		// since every label is unique and exactly one can match.
		case STATUS_CODE_PARAMETER_NULL:
			statusMsg = "参数为空";
			break;
		case STATUS_CODE_PLATID_ERROR:
			statusMsg = "platid校验失败";
			break;
		case STATUS_CODE_IMEI_ERROR:
			statusMsg = "imei校验失败";
			break;
		case STATUS_CODE_PHONE_ERROR:
			statusMsg = "电话号码格式错误，请重新输入";
			break;
		case STATUS_CODE_ENTERED_PASSWORDS_DIFFER:
			statusMsg = "新密码两次输入不一致";
			break;
		case STATUS_CODE_VERIFICATION_OVERDUE:
			statusMsg = "验证码已过期，请重新输入";
			break;
		case STATUS_CODE_ACCOUNT_REGISTERED:
			statusMsg = "该账号已注册过，请您直接登录！";
			break;
		case STATUS_CODE_OLD_NEW_PASSWORD_SAME:
			statusMsg = "新旧密码一样，请重新输入";
			break;
		case STATUS_CODE_VERIFICATION_NOT_EXIST:
			statusMsg = "请输入正确的验证码";
			break;
		case STATUS_CODE_FUNCTION_ERROR:
			statusMsg = "function校验失败";
			break;
		case STATUS_CODE_OLD_PASSWORD_ERROR:
			statusMsg = "原密码输入有误，请重新输入";
			break;
		case STATUS_CODE_ACCOUNT_NOT_EXIST:
			statusMsg = "您不是注册用户，请先注册";
			break;
		case STATUS_CODE_ACCOUNT_OR_PWD_ERROR:
			statusMsg = "账户或密码错误";
			break;
		case STATUS_CODE_BALANCE_NOT_ENOUGH:
			statusMsg = "账户余额不足";
			break;
		case STATUS_CODE_DIGITAL_TYPE_PARAMETER_ERROR:
			statusMsg = "数字类型参数格式不对";
			break;
		case STATUS_CODE_PAY_PWD_ERROR:
			statusMsg = "支付密码错误，请重新输入";
			break;
		case STATUS_CODE_CHANAPPVERSEQ_NOT_EXIST:
			statusMsg = "chanAppVerSeq不存在";
			break;
		case STATUS_CODE_GET_ACCOUNT_INFO_FAIL:
			statusMsg = "帐号已经存在，但获取帐号信息失败";
			break;
		case STATUS_CODE_RANKCODE_NOT_EXIST:
			statusMsg = "上传排行榜时的排行榜标识rankCode在数据库不存在";
			break;
		case STATUS_CODE_USER_UNREGISTERED:
			statusMsg = "上传排行榜时的用户不是已经注册的用户";
			break;
		case STATUS_CODE_THIRD_PARTY_ACCOUNT_CHECK_FAILED:
			statusMsg = "第三方登录账户校验失败";
			break;
		case STATUS_CODE_THIRD_PARTY_ACCOUNT_BIND_TYPE_CHECK_FAILED:
			statusMsg = "绑定第三方账户类型校验失败";
			break;
		case STATUS_CODE_THIRD_PARTY_ACCOUNT_REGISTERED:
			statusMsg = "第三方账户已注册，不能被绑定";
			break;
		case STATUS_CODE_THIRD_PARTY_ACCOUNT_BOUND:
			statusMsg = "第三方账户已被绑定";
			break;
		case STATUS_CODE_QUERY_SIGN_IN_DATE_ERROR:
			statusMsg = "查询签到记录日期错误";
			break;
		case STATUS_CODE_SDK_VERSION_ERROR:
			statusMsg = "sdk文件版本校验错误";
			break;
		case STATUS_CODE_DATA_VERSION_ERROR:
			statusMsg = "游戏数据文件版本校验错误";
			break;
		case STATUS_CODE_ORIGINAL_PHONE_ERROR:
			statusMsg = "原手机号码错误";
			break;
		case STATUS_CODE_ORIGINAL_NEW_PHONE_SAME:
			statusMsg = "新手机号和原手机号相同";
			break;
		case STATUS_CODE_PHONE_REGISTERED_OR_BOUND:
			statusMsg = "您的手机号已经被其他账号绑定了，请您换个号码吧";
			break;
		case STATUS_CODE_MESSAGE_NOT_EXIST:
			statusMsg = "消息不存在";
			break;
		case STATUS_CODE_PK_CHALLENGE_NOT_EXIST:
			statusMsg = "Pk或擂台不存在";
			break;
		case STATUS_CODE_PK_CHALLENGE_RECORD_NOT_EXIST:
			statusMsg = "Pk或擂台挑战记录不存在";
			break;
		// The returned text does not always match the constant's comment word for word. Here it
		// adds a request to retry, and for 10210 further down it is shorter. Callers get the
		// strings in these cases, not the comments.
		case STATUS_CODE_ISSUED_VERIFICATION_ERROR:
			statusMsg = "下发验证码失败,请重试！";
			break;
		case STATUS_CODE_TOKEN_INVALID:
			statusMsg = "Token无效，需重新登录";
			break;
		case STATUS_CODE_PK_CHALLENGE_UNDER_CHALLENGE:
			statusMsg = "Pk或擂台正在挑战中";
			break;
		case STATUS_CODE_PK_CHALLENGE_FINISHED:
			statusMsg = "Pk或擂台已结束";
			break;
		case STATUS_CODE_PK_CHALLENGE_EXPIRED:
			statusMsg = "Pk或擂台已过期";
			break;
		// 10202 and 10203 are handled after the later codes. Only the value matters for matching,
		// not where the case sits.
		case STATUS_CODE_CANNOT_REPEAT_SIGN_IN:
			statusMsg = "用户已签到，不能重复签到";
			break;
		case STATUS_CODE_PROPS_LACK:
			statusMsg = "道具数量不足";
			break;
		case STATUS_CODE_GAME_SERVICE_EXCEPTION:
			statusMsg = "访问游戏服务器异常";
			break;
		case STATUS_CODE_NOT_GOOD_FRIENDS:
			statusMsg = "不是好友关系";
			break;
		case STATUS_CODE_UNBIND_ERROR_THIRD_PARTY_ACCOUNT_IS_REGISTER_ACCOUNT:
			statusMsg = "解绑的第三方账号为注册时账号，不能解绑";
			break;
		// Unmatched codes leave the text null; the fallback below replaces it.
		default:
			break;
		}

		// Trace: getStatusMsg(10133) matches no case, so the text stays null and this branch
		// returns the generic retry message. The caller therefore always gets a non-null string,
		// even for a code that this table does not know.
		if (statusMsg == null) {
			statusMsg = "出现了未知错误，请重试";
		}
		return statusMsg;
	}

}
