package com.ralvavel.usercenter.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Input checks of the forms; each check shows its own toast when the input is refused.
 */
public class CheckFormatUtil {

    public static boolean IsTelephone(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(activity, "请输入手机号码");
            return false;
        }
        // 11 digits starting with 1, e.g. 13812345678; spaces, dashes or a +86 prefix are refused.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.showShort(activity, "电话号码格式错误，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * 6-12 letters or digits. type names the password in the toast: 1 login, 2 pay, 3 register,
     * 4 and 5 the old password.
     */
    public static boolean CheckPwd(Context context, String pwd, int type) {
        // Types 1 and 3, and any other value, use the plain name.
        String name = type == 2 ? "支付密码" : (type == 4 || type == 5) ? "原密码" : "密码";
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort(context, "请输入" + name);
            return false;
        }
        if (!pwd.matches("[A-Za-z0-9]{6,12}")) {
            ToastUtils.showShort(context, name + "应为6-12位数字和字母");
            return false;
        }
        return true;
    }

    public static boolean CheckRepwd(Context context, String pwd, String repwd) {
        // The same rule as CheckPwd, checked before the two entries are compared.
        if (TextUtils.isEmpty(pwd) || !pwd.matches("[A-Za-z0-9]{6,12}")) {
            ToastUtils.showShort(context, "新密码应为6-12位数字和字母");
            return false;
        }
        if (!pwd.equals(repwd)) {
            ToastUtils.showShort(context, "新密码两次输入不一致");
            return false;
        }
        return true;
    }

    public static boolean IsIdentyCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(context, "请输入验证码");
            return false;
        }
        if (!code.matches("\\d{4,6}")) {
            ToastUtils.showShort(context, "请输入正确的验证码");
            return false;
        }
        return true;
    }

    /** Yuan text ("5", "12.5") to whole fen (500, 1250); -1 when it is not an amount. */
    public static int GetMoneyInt(String yuan) {
        // At most two decimals; signs, commas and "5." are refused.
        if (yuan == null || !yuan.trim().matches("\\d+(\\.\\d{1,2})?")) {
            return -1;
        }
        try {
            // e.g. 12.5 gives 1250; more than Integer.MAX_VALUE fen, about 21.47 million yuan,
            // gives -1.
            return new BigDecimal(yuan.trim()).movePointRight(2).intValueExact();
        } catch (ArithmeticException e) {
            return -1;
        }
    }
}
