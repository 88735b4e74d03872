/*
 * Shared constants: result codes 1 for success and -1 for failure, plus string constants, each
 * equal to its own name, for bound account data.
 */
package com.ralvavel.personalcenter.entity;

/**
 * @Description: 操作结果常量
 */
public class PersonCenterConstants {
    //操作成功
    public  static final int RESULT_SUCCESS = 1;
    //操作失败
    public  static final int RESULT_FAILURE = -1;

    // 第三方账户绑定相关（头像和用户名）
    public static final String BIND_OPENID = "BIND_OPENID";
    public static final String BIND_NICKNAME = "BIND_NICKNAME";
    public static final String BIND_AVATARURL = "BIND_AVATARURL";
}
