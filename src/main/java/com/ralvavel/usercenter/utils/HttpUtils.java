/*
 * Asks the server whether the stored user id and token are still logged in, showing a progress
 * dialog while the request runs. The answer is stored under "isLogin" in shared preferences and
 * reported through the listener. The request takes its input from UserCenter.userInfo and uses
 * ProgressDialogBuilder's single static dialog.
 */
package com.ralvavel.usercenter.utils;

import android.content.Context;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.interfaces.IsLoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;

import java.util.HashMap;

import okhttp3.Response;

public class HttpUtils {
    //检查是否已经登录
    public static void doTokenCheck(final Context mContext, final IsLoginListener listener) {
        // Shown before the request is sent, and each callback path dismisses it first.
        ProgressDialogBuilder.buildProgressDialog(mContext, "检查是否登录");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", UserCenter.userInfo.getUserId());
        // platId is always sent as the string "1".
        hashMap.put("platId", "1");
        hashMap.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        hashMap.put("token", UserCenter.userInfo.getToken());
        // UserCenterParams turns the map into the JSON body posted below.
        String paramsStr = UserCenterParams.Params(hashMap);

        L.e("检查是否登录的地址", Url.getIsLoginedUrl);
        OkHttpUtils.post(Url.getIsLoginedUrl)
                .postJson(paramsStr)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(Response response, Exception e) {
                        ProgressDialogBuilder.dismissProgressDialog();
                        // On a transport or HTTP error the user is treated as logged out. The
                        // listener is told before the false flag is stored and before the error
                        // handler runs.
                        listener.onUnLogined();
                        SharedPreferencesUtil.putValue(mContext, "isLogin", false);
                        HandleErrorResponseUtil.handleErrorResponse(mContext, response, e);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        ProgressDialogBuilder.dismissProgressDialog();
                        L.e("判断是否登录", "返回的 参数 " + response);
                        int states = UserCenterJsonResolver.getIsLoginedState(response);
                        L.e("判断是否登录", "状态" + states);
                        // Only the success status code counts as logged in. Every other state
                        // clears the flag and calls onUnLogined.
                        if (states == StatusUtil.STATUS_CODE_SUCCESS) {
                            SharedPreferencesUtil.putValue(mContext, "isLogin", true);
                            listener.onLogined(UserCenter.userInfo.getUserId(), UserCenter.userInfo.getToken());
                        } else {
                            SharedPreferencesUtil.putValue(mContext, "isLogin", false);
                            listener.onUnLogined();
                        }
                    }
                });
    }
}
