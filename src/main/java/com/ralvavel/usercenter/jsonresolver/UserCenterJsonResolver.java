package com.ralvavel.usercenter.jsonresolver;

import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.service.StatusUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "info" text of the user system's replies. Every method accepts null (a failed reply).
 */
public class UserCenterJsonResolver {

	/**
	 * getString gives numbers as text too, so a status sent as 1 or "1" both parse. Non-numeric
	 * text throws, and callers treat that as an unreadable reply.
	 */
	private static int status(JSONObject obj) throws JSONException {
		return Integer.parseInt(obj.getString("status"));
	}

	/**
	 * Sets the user's state from the reply (-1 on a null or bad reply) and, on status 1 or 10106,
	 * copies the user's fields.
	 */
	public static void GetLoginData(UserInfo u, String json) {
		// Set first so that any exception below leaves the state at -1.
		u.setState(-1);
		try {
			// A null or malformed reply throws here, and the empty catch keeps the -1.
			JSONObject o = new JSONObject(json);
			int state = status(o);
			if (state == StatusUtil.STATUS_CODE_SUCCESS || state == StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED) {
				u.setUserId(o.optString("userId"));
				u.setToken(o.optString("token"));
				u.setUserPhone(o.optString("phone"));
				u.setNickname(o.optString("nickname"));
				u.setSex(o.optString("sex"));
				u.setBirthday(o.optString("birthday"));
				u.setAvatar_s(o.optString("sphoto"));
				u.setAvatar_m(o.optString("mphoto"));
				u.setAvatar_b(o.optString("photo"));
				// Missing levels keep their current values. Missing text fields become empty text
				// through optString.
				u.setPasswordLevel(o.optInt("passwordLevel", u.getPasswordLevel()));
				u.setPayPwdLevel(o.optInt("payPwdLevel", u.getPayPwdLevel()));
				u.setAccountType(o.optString("accountType"));
				u.setAccountMoney(o.optString("accountMoney"));
				u.setQqOpenid(o.optString("qqOpenid"));
				u.setQqNickName(o.optString("qqNickName"));
				u.setQqAvatarUrl(o.optString("qqAvatarUrl"));
				u.setWxOpenid(o.optString("wxOpenid"));
				u.setWxNickName(o.optString("wxNickName"));
				u.setWxAvatarUrl(o.optString("wxAvatarUrl"));
				u.setWbOpenId(o.optString("wbUserId"));
				u.setWbNickName(o.optString("wbNickName"));
				u.setWbAvatarUrl(o.optString("wbAvatarUrl"));
				u.setInvitenum(o.optString("invitenum"));
				u.setVirtualCurrency(o.optString("virtualCurrency"));
			}
			// Any other status is stored as is, with the user's fields left untouched.
			u.setState(state);
		} catch (Exception e) {
		}
	}

	/** Guest login: on status 1 GetLoginData reads the account into u. Returns the status, -1 on error. */
	public static int getUserIdData(UserInfo u, String json) {
		try {
			JSONObject o = new JSONObject(json);
			int state = status(o);
			if (state == StatusUtil.STATUS_CODE_SUCCESS) {
				// The reply is parsed a second time here. GetLoginData also sets u's state.
				GetLoginData(u, json);
			}
			return state;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Registration: on status 1 the new userId and token go into UserCenter.userInfo. -1 on error. */
	public static int getRegisterData(String json) {
		try {
			JSONObject o = new JSONObject(json);
			int state = status(o);
			if (state == StatusUtil.STATUS_CODE_SUCCESS) {
				// getString throws on a missing key, so a success without userId or token returns
				// -1. If only token is missing, userId has already been replaced.
				UserCenter.userInfo.setUserId(o.getString("userId"));
				UserCenter.userInfo.setToken(o.getString("token"));
			}
			return state;
		} catch (Exception e) {
			return -1;
		}
	}

	public static ValiCode getValiCodeData(String json) {
		ValiCode code = new ValiCode();
		try {
			JSONObject o = new JSONObject(json);
			// The sequence is read before the status, so an unparsable status still leaves
			// valicodeseq filled and status -1.
			code.setValicodeseq(o.optString("valicodeseq"));
			code.setStatus(status(o));
		} catch (Exception e) {
		}
		return code;
	}

	/** The balance text in yuan on status 1, else null. */
	public static String getAccountMoney(String json) {
		try {
			JSONObject o = new JSONObject(json);
			if (status(o) == StatusUtil.STATUS_CODE_SUCCESS) {
				// A success without accountMoney also ends as null.
				return o.getString("accountMoney");
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static int getIsLoginedState(String json) {
		try {
			// Returns any status the reply holds; -1 only when it cannot be read.
			return status(new JSONObject(json));
		} catch (Exception e) {
			return -1;
		}
	}
}
