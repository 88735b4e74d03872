/*
 * Resets a UserInfo when the user logs out: it empties all of the text fields that are set here
 * and gives the numeric fields fixed starting values.
 */
package com.ralvavel.usercenter.utils;

import com.ralvavel.usercenter.entity.UserInfo;

public class UserInfoUtils {

    /**
     * 退出登录是进行初始化
     */
    public static void rmoveUserInfo(UserInfo userInfo){
        userInfo.setAccountMoney("");
        userInfo.setToken("");
        userInfo.setAccountType("");
        userInfo.setAvatar_b("");
        userInfo.setAvatar_m("");
        userInfo.setAvatar_b("");
        userInfo.setAvatar_s("");
        userInfo.setBirthday("");
        // Numeric fields are not emptied: login type, password level and pay password level go
        // back to 1, and state goes back to 0.
        userInfo.setLoginType(1);
        userInfo.setNickname("");
        userInfo.setPasswordLevel(1);
        userInfo.setPayPwdLevel(1);
        userInfo.setQqNickName("");
        userInfo.setQqOpenid("");
        userInfo.setQqAvatarUrl("");
        userInfo.setState(0);
        userInfo.setWxOpenid("");
        userInfo.setWxNickName("");
        userInfo.setWxAvatarUrl("");
        userInfo.setWbOpenId("");
        userInfo.setUserPhone("");
        userInfo.setVirtualCurrency("");
    }
}
