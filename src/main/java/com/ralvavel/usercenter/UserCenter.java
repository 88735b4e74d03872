/*
 * Gives a host app one static entry point for its user-account flows: initialization, guest,
 * quick, automatic, WeChat and trust-number login, phone and WeChat binding, payment, and
 * play-time recording on exit. Nearly all state is static and shared. The userInfo object is
 * restored from SharedPreferences in initialize, filled in place by server responses, and written
 * back. The "isLogin" and "UserType" preference flags decide whether a later quick login can skip
 * registration and how doSelectLoginModel classifies the user. Login requests build a parameter
 * map and post it as JSON through OkHttpUtils. Their replies reach doResponse, which judges
 * success by status code, persists state, notifies the LoginListener and records a behavior event.
 */
package com.ralvavel.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.activity.ThridLoginActivity;
import com.ralvavel.usercenter.dialog.AgreementDialog;
import com.ralvavel.usercenter.dialog.BindTelephoneDialog;
import com.ralvavel.usercenter.dialog.LoginDialog;
import com.ralvavel.usercenter.dialog.PayDialog;
import com.ralvavel.usercenter.dialog.QuickRegisterDialog;
import com.ralvavel.usercenter.dialog.RegisterDialog;
import com.ralvavel.usercenter.dialog.SplashDialog;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.interfaces.BindTelephoneListener;
import com.ralvavel.usercenter.interfaces.BindThirdListener;
import com.ralvavel.usercenter.interfaces.CheckValidateListener;
import com.ralvavel.usercenter.interfaces.ForgetListener;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.interfaces.IFastRegisterListener;
import com.ralvavel.usercenter.interfaces.IGetUserModle;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.interfaces.IsLoginListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.interfaces.LogoutListener;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.ralvavel.usercenter.interfaces.RegisterListener;
import com.ralvavel.usercenter.interfaces.ResultCallback;
import com.ralvavel.usercenter.interfaces.SplashListener;
import com.ralvavel.usercenter.interfaces.ValicodeListener;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.ApkUpdate;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.InitFlow;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.FileUtil;
import com.ralvavel.usercenter.utils.HttpUtils;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;
import com.sytavik.velnevia.VelneVia;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONObject;

/**
主类，用户中心对外接口
 */
public class UserCenter {

    /**
     * Holds the single instance, replaced on every initialize call. doChangeLogin does nothing
     * while it is still null, so initialize must run before any dialog-based login.
     */
    private static UserCenter mUserCenter;
    /**
     * Holds the account state shared by every flow. Each request reads userId and token from it,
     * and response resolvers write back into this same object, so a new login overwrites the
     * previous user's fields in place.
     */
    public static UserInfo userInfo = new UserInfo();

    /**
     * Holds the most recent listener registered by doChangeLogin, doQiuckLogin or doQQLogin.
     * Failure paths reopen a LoginDialog with it, the quick-register success path logs in through
     * it, and a successful WeChat bind reports to it.
     */
    public static LoginListener mLoginListener;
    public static LogoutListener mLogoutListener;
    private static boolean mShowSplash;// 是否展示开屏界面
    /**
     * Acts as a readiness gate: doChangeLogin and doQiuckLogin show the init tip and stop while it
     * is false. doQiuckLogin also reports failure 4.
     */
    public static boolean mFinished = false;
    public static Context mContext;

    // 用户类型 默认为0
    public static int UserType = 0;
    /**
     * Holds the app version read from the package in initialize. It is passed to the upgrade check
     * together with the caller's file version.
     */
    private static String mAppVer;
    /**
     * Created only when the splash flag is set in initialize. dismiss() calls it directly.
     */
    private static SplashDialog splashDialog;
    /**
     * Stored by setSplashListener and handed back by getSplashListener; nothing else in this class
     * reads it.
     */
    private static SplashListener mSplashListener;

    /**
     * Shared result flag for the trust-number behavior record: 0 for success, 1 for failure. The
     * guest and WeChat callbacks declare their own fields with the same name, so they do not touch
     * this static one.
     */
    public static int behaveResult;
    /**
     * Carries the last status string sent to behavior statistics, usually "SERVER_" plus a server
     * status. For example, status 3 gives "SERVER_3". It starts as "0", and initialize reports it
     * as-is.
     */
    public static String code = "0";
    /**
     * Private so that the only way to get an instance is through initialize.
     */
    private UserCenter() {

    }
    /**
     * Delegates with show set to false.
     */
    public static UserCenter initialize(Activity activity, String fileVer, InitListener listener) {
        return initialize(activity, fileVer, false, listener);
    }

    public static UserCenter initialize(Activity activity, final String fileVer, boolean show, InitListener listener) {
        // The start timestamp is read back by exitGame to compute minutes played, and exitGame
        // resets it to 0 afterwards.
        SharedPreferencesUtil.putValue(activity, "SP_START_TIME", System.currentTimeMillis());
        behaveResult = 0;
        mAppVer = CommonUtils.getVersion(activity);
        mShowSplash = false;
        mUserCenter = new UserCenter();
        // A failed read is swallowed and treated like a missing object, so startup continues with
        // a fresh UserInfo.
        try {
            userInfo = (UserInfo) SharedPreferencesUtil.getObject(activity, "UserInfo");
        } catch (Exception e) {
        }
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Writing the object back right away means later getObject calls, such as the one in
        // isLogined, find a stored object even on first launch.
        SharedPreferencesUtil.saveObject(activity, "UserInfo", userInfo);
        UserBehaviorUtils.getInstance();// 初始化行为统计单例
        InitFlow initFlow = new InitFlow();
        initFlow.Init(activity, listener);
        if (mShowSplash) {
            splashDialog = new SplashDialog(activity);
            splashDialog.show(3 * 1000);
            splashDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        }

        // The upgrade check runs when at least one version string is known. Any exception it
        // throws is caught and written to the error log, so initialization still reaches the init
        // behavior record and returns the instance.
        if (mAppVer != null || fileVer != null) {
            try {
                ApkUpdate apkUpdate = new ApkUpdate();
                apkUpdate.checkUpgrade(activity, mAppVer, fileVer, listener);
            } catch (Exception e) {
                L.e("init()", "检查游戏版本更新出现异常" + e.toString());
            }
        }
        // Reports the init event with result 0 and the current code value.
        UserBehaviorUtils.behaveAddInit(activity, 0, code); // 启动-初始化
        return mUserCenter;

    }


    /**
     * 切换账号，显示登录界面
     *
     * @param activity 来源界面的activity
     */

    public static void doChangeLogin(Activity activity, boolean isAllowClose, final LoginListener listener) {
        // Refuses to open the login dialog until the readiness flag is set. After that, a null
        // activity, a null listener or a missing initialize makes the call a silent no-op.
        if (!mFinished) {
            ToastUtils.showShort(activity, MResource.getIdByName(activity, "string", "uc_dialog_init_tip"));
            return;
        }
        if (activity != null && mUserCenter != null && listener != null) {
            // Stored statically so that later failure paths, such as doAutoLogin's error handler,
            // can reopen a login dialog for the same listener.
            mLoginListener = listener;
            final LoginDialog loginDialog = new LoginDialog(activity, 0, isAllowClose, listener);
            loginDialog.show();
        }
    }

    /**
     * 支付，bundle中需传入type、propID和serior
     */
    public static void doPay(final Activity activity, Bundle bundle, final PayListener listener) {
        // When isFastClick reports a repeated tap, the whole payment call is ignored, with no
        // toast and no callback.
        if (!CommonUtils.isFastClick()) {
            // Bundle.getInt returns 0 when "type" is absent, so a missing type falls into the type
            // == 0 check below. Note that the serial is read from the key "serior".
            Integer type = bundle.getInt("type");
            String propID = bundle.getString("propID");
            String serial = bundle.getString("serior");

            if (TextUtils.isEmpty(propID)) {
                ToastUtils.showShort(activity, "未传入道具ID!");
                return;
            }
            if (type == 0) {
                ToastUtils.showShort(activity, "未传入支付类型");
                return;
            }
            if (type == 1) {// 支付类型1按类型2处理
                type = 2;
            }
            // Payment needs a logged-in user id. A null or empty id only shows a toast, and the
            // PayListener is never called in that case.
            if (userInfo.getUserId() == null || userInfo.getUserId().equals("")) {
                ToastUtils.showShort(activity, "未登录,请登录");
            } else {
                PayDialog mPayDialog = new PayDialog(activity, listener);
                mPayDialog.Show(propID, serial, type);
            }
        }
    }

    /**
     * 快速登录接口，点击游客的时候直接调用
     */
    public static void doQiuckLogin(final Activity context, final LoginListener listener) {
        // Does nothing at all when listener is null. Before readiness it reports failure 4 to the
        // listener.
        if (listener != null) {
            if (!mFinished) {
                ToastUtils.showShort(context, MResource.getIdByName(context, "string", "uc_dialog_init_tip"));
                listener.onFailure(4);
                return;
            }
            mLoginListener = listener;
            // The progress dialog opened here is closed later by doAutoLogin, doResponse,
            // registerTrustClient or the register-failure callback, depending on which path runs.
            ProgressDialogBuilder.buildProgressDialog(context, "正在快速登录...");
            boolean isLogined = SharedPreferencesUtil.getValue(context, "isLogin", false);

            // Takes the registration path if any one of these holds: the saved flag is false, the
            // user id is missing, or the token is missing. Otherwise it logs in with the stored
            // credentials. For example, doGuestLogin saves isLogin=false, so a guest always comes
            // back through registration here.
            if (!isLogined || userInfo.getUserId() == null || userInfo.getUserId().equals("")||TextUtils.isEmpty(userInfo.getToken())) {
                // Handed to QuickRegisterDialog. Success continues into automatic login, and
                // failure falls back to the full RegisterDialog.
                final IFastRegisterListener mRegisterListener = new IFastRegisterListener() {
                    @Override
                    public void onRegisterSuccess(final int state) {
                        // 注册成功操作之后登陆
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread because toasts and dialogs are shown
                                // here. Both success codes are accepted; they differ only in the
                                // toast text.
                                if (state == StatusUtil.STATUS_CODE_SUCCESS) {
                                    ToastUtils.showShort(context, "注册成功,马上进入游戏！");
                                } else if (state == StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED) {
                                    ToastUtils.showShort(context, "您已经是注册用户");
                                }
                                // 记录登录类型
                                userInfo.setLoginType(1);
                                // Sets login type 1 before logging in, so the request carries it.
                                // The static mLoginListener is used here, which was set to this
                                // call's listener just above.
                                doAutoLogin(context, mLoginListener, false, UserBehaviorUtils.HEHAVE_TYPE_AUTOSMS_LOGIN);

                            }
                        });

                    }

                    /**
                     * 快速注册失败
                     */
                    @Override
                    public void onRegisterFailure(int status) {
                        // Closes the progress dialog before the fallback RegisterDialog appears,
                        // so the two are not shown together.
                        ProgressDialogBuilder.dismissProgressDialog();
                        // 注册失败 以后弹出普通注册界面
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort(context, "快速注册失败，请稍后重试");
                                RegisterDialog registerDialog = new RegisterDialog(context, listener);
                                registerDialog.show();
                            }
                        });
                    }
                };
                // Picks the registration route from two platform flags. When both are "1", it
                // first tries the phone-number lookup. When only SMS is "1", it opens the SMS
                // quick-register dialog. Otherwise it opens the plain register dialog.
                if ("1".equals(PlatmInfo.SMSregister) && "1".equals(PlatmInfo.Netregister)) {
                    // 能快速注册的平台

                    String phoneNum = VelneVia.getInstance().getPhoneNumber();

                    // An empty or null number from the lookup falls back to SMS registration. A
                    // non-empty number is registered on the server through registerTrustClient.
                    L.e("三网认证", phoneNum + "");
                    if (TextUtils.isEmpty(phoneNum)) {
                        // 三网认证失败 用短信注册
                        new QuickRegisterDialog(context, mRegisterListener, false);

                    } else {
                        // 三网返回号码成功注册并登录

                        registerTrustClient(context, phoneNum, new ResultCallback() {

                            @Override
                            public void onSuccess(int code, String result, Object obj) {
                                try {
                                    // A malformed body throws here and is handled by the catch
                                    // block. The catch shows the register dialog and records the
                                    // exception code.
                                    JSONObject json = new JSONObject(result);

                                    int status = json.optInt("status");

                                    switch (status) {

                                        case StatusUtil.STATUS_CODE_SUCCESS:
                                        case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED: {
                                            // optString returns an empty string when a key is
                                            // absent. The user id is therefore kept only when the
                                            // server sends a non-empty one, while the token is
                                            // always overwritten.
                                            String token = json.optString("token");
                                            String uid = json.optString("userId");
                                            if (uid != null && !uid.equals("")) {
                                                UserCenter.userInfo.setUserId(uid);
                                            }
                                            UserCenter.userInfo.setToken(token);
                                            doAutoLogin(context, listener, false, UserBehaviorUtils.HEHAVE_TYPE_TRUST_LOGIN);
                                            UserCenter.code = "SERVER_" + status;
                                            behaveResult = 0;
                                            break;
                                        }
                                        // Any other server status opens the normal register dialog
                                        // and records a failure with that status. For example,
                                        // status 7 gives code "SERVER_7" and result 1.
                                        default:
                                            new RegisterDialog(context, listener).show();
                                            UserCenter.code = "SERVER_" + status;
                                            behaveResult = 1;
                                            break;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new RegisterDialog(context, listener).show();
                                    UserCenter.code = UserBehaviorUtils.SDK_UMA_CODE_EXCEPTION;
                                    behaveResult = 1;
                                }
                                // Exactly one trust-login behavior record is written per parsed or
                                // failed response, after the switch or the catch has set code and
                                // behaveResult.
                                UserBehaviorUtils.behaveAddUam(context, behaveResult, UserCenter.code); // 登陆-三网登录
                            }

                            @Override
                            public void onFailure(int code, String result, Object obj) {
                                new RegisterDialog(context, listener).show();
                                // registerTrustClient reports transport errors with code -1, so
                                // this records "SERVER_-1".
                                UserCenter.code = "SERVER_" + code;
                                behaveResult = 1;
                                UserBehaviorUtils.behaveAddUam(context, behaveResult, UserCenter.code); // 登陆-三网登录
                            }
                        });
                    }
                } else if ("1".equals(PlatmInfo.SMSregister)) {
                    // 能短信快速注册登录的平台
                    new QuickRegisterDialog(context, mRegisterListener, false);
                } else {
                    // 不能快速注册的平台
                    RegisterDialog registerDialog = new RegisterDialog(context, listener);
                    // This path never opened quick registration, so the register dialog is told
                    // not to show its own progress dialog.
                    registerDialog.setmNeedProgressDialog(false);
                    registerDialog.show();
                }

            } else {
                // Stored credentials are present, so it logs in with them directly under the
                // auto-login behavior id.
                doAutoLogin(context, listener, false, UserBehaviorUtils.HEHAVE_TYPE_AUTO_LOGIN);
            }
        }
    }

    /***************************** 自动登录的相关方法 ************************************************************************/

    /**
     * 调用这个方法检查用户是否已经登录
     *
     * @param context
     */
    public static void isLogined(Context context, IsLoginListener listener) {
        // Reads the persisted object rather than the in-memory one. A missing stored object
        // answers not logged in without any request.
        UserInfo info = (UserInfo) SharedPreferencesUtil.getObject(context, "UserInfo");
        if (listener != null) {
            if (info == null) {
                listener.onUnLogined();
                return;
            }
            boolean isLogined = SharedPreferencesUtil.getValue(context, "isLogin", false);
            // The user id checked here comes from the static in-memory userInfo, not from the info
            // just loaded.
            String userId = userInfo.getUserId();
            // The token is checked with the server only when a user id exists and the saved login
            // flag is true; otherwise the answer is no.
            if (userId != null && isLogined) {
                // The server token check reports its result through the same listener.
                HttpUtils.doTokenCheck(context, listener);
            } else {
                listener.onUnLogined();
            }
        }
    }

    public static void doShowAgreement(Activity activity, ICloseListener listener) {
        // Repeated taps within the fast-click window are ignored.
        if (!CommonUtils.isFastClick()) {
            AgreementDialog agreementDialog = new AgreementDialog(activity, listener);
            agreementDialog.show();
        }

    }

    /**
     * @param context
     * @param callback
     * @param isNeedShowProgressDialog 是否需要显示progressDialog
     */
    public static void doAutoLogin(final Context context, final LoginListener callback, final Boolean isNeedShowProgressDialog, final int behaviorId) {
        // With no network, it shows a toast, closes any progress dialog and reports failure 3. An
        // empty user id or token reports failure 5 without sending anything.
        if (!PhoneInfo.isNetworkAvailable(context, behaviorId)) {
            ToastUtils.showShort(context, "请检查您的网络连接是否正常！");
            ProgressDialogBuilder.dismissProgressDialog();
            callback.onFailure(3);
            return;
        }
        if (TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(userInfo.getToken())) {
            L.e("自动登录信息：==》", "userId or token is empty");
            callback.onFailure(5);
            return;
        }
        if (isNeedShowProgressDialog) {
            ProgressDialogBuilder.buildProgressDialog(context, "自动登录");
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Sends the stored id, token and login type together with the terminal's longitude and
        // latitude. The server uses these to resume the session.
        params.put("platId", "1");
        params.put("userId", userInfo.getUserId());
        params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        params.put("token", userInfo.getToken());
        params.put("loginType", userInfo.getLoginType());
        params.put("longitude", TerminalInfo.longitude);// 经度
        params.put("latitude", TerminalInfo.latitude);// 纬度
        L.e("==========>", Url.getQuickLandUrl);
        OkHttpUtils.post(Url.getQuickLandUrl)
                .postJson(UserCenterParams.Params(params))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        // On a transport error, it clears isLogin so the next quick login goes
                        // through registration again. It then reopens the login dialog for
                        // mLoginListener and reports failure 2 to this call's callback.
                        ProgressDialogBuilder.dismissProgressDialog();
                        HandleErrorResponseUtil.handleErrorResponse(context, resp, e);
                        SharedPreferencesUtil.putValue(context, "isLogin", false);
                        new LoginDialog(context, 0, false, mLoginListener).show();
                        callback.onFailure(2);

                        // Maps the behavior id to its status text for the failure record. An id
                        // outside these four cases records an empty status.
                        String behaveStatus = "";
                        if (behaviorId == UserBehaviorUtils.HEHAVE_TYPE_AUTOSMS_LOGIN) {
                            behaveStatus = UserBehaviorUtils.HEHAVE_AUTOSMS_LOGIN;
                        } else if (behaviorId == UserBehaviorUtils.HEHAVE_TYPE_REGISTER_LOGIN) {
                            behaveStatus = UserBehaviorUtils.HEHAVE_REGISTER_LOGIN;
                        } else if (behaviorId == UserBehaviorUtils.HEHAVE_TYPE_AUTO_LOGIN) {
                            behaveStatus = UserBehaviorUtils.HEHAVE_AUTO_LOGIN;
                        } else if (behaviorId == UserBehaviorUtils.HEHAVE_TYPE_TRUST_LOGIN) {
                            behaveStatus = UserBehaviorUtils.HEHAVE_TRUST_LOGIN; // 同上
                        }
                        UserBehaviorUtils.addUserBehavior(context, behaviorId, 1, behaveStatus);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        // A successful HTTP reply still has to pass the status check in doResponse
                        // before it counts as a login.
                        doResponse(context, response, callback, behaviorId);
                    }
                });
    }

    /**
     * Shared by automatic and WeChat login. It fills userInfo from the reply, decides success from
     * the state code, updates persisted flags and records one behavior event tagged with
     * behaviorId.
     */
    private static void doResponse(Context context, String responseJsonStr, LoginListener callBack, int behaviorId) {

        // Dismisses first, so the progress dialog closes on both outcomes and even when callBack
        // is null.
        ProgressDialogBuilder.dismissProgressDialog();
        if (callBack != null) {
            // The resolver writes the reply's fields, including the state, straight into the
            // shared userInfo.
            UserCenterJsonResolver.GetLoginData(userInfo, responseJsonStr);
            int state = userInfo.getState();
            // Both "success" and "account already registered" count as a login. Any other state
            // reports that state, clears isLogin and reopens the login dialog.
            if (state != StatusUtil.STATUS_CODE_SUCCESS && state != StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED) {
                callBack.onFailure(state);
                SharedPreferencesUtil.putValue(context, "isLogin", false);
                new LoginDialog(context, 0, false, mLoginListener).show();
            } else {
                // Persists the updated user, then marks the session for automatic login. It sets
                // UserType to 2, which doSelectLoginModel reports as a formal user.
                SharedPreferencesUtil.saveObject(context, "UserInfo", userInfo);
                ToastUtils.showShort(context, "登录成功");
                SharedPreferencesUtil.putValue(context, "isLogin", true);
                SharedPreferencesUtil.putValue(context, "UserType", 2);
                callBack.onSuccess(userInfo);

            }
            // For example, state 5 gives code "SERVER_5".
            code = "SERVER_" + state;

            // Only the plain success code records a behavior result of 0. The already-registered
            // state succeeds for the listener but is recorded with result 1.
            if (state == StatusUtil.STATUS_CODE_SUCCESS) {
                UserBehaviorUtils.addUserBehavior(context, behaviorId, 0, code);
            } else {
                UserBehaviorUtils.addUserBehavior(context, behaviorId, 1, code);
            }

        }
    }

    /**
     * 用户SDK 自动判断用户登录类型 传入回调listener
     * <p>
     * 新用户和游客返回 1，正式用户返回 2
     */
    public static void doSelectLoginModel(Context context, IGetUserModle listener) {
        // Reports 1 with an empty phone when no user id exists, or when the stored UserType is 1
        // (guest). Reports 2, with the phone if one is known, when UserType is 2. Any other stored
        // value, such as the default 0, calls no listener method.
        if (UserCenter.userInfo.getUserId() == null || TextUtils.isEmpty(UserCenter.userInfo.getUserId())) {
            // 新用户登录
            listener.onUserType(1, "");
            L.e("用户类型1", "新用户");
        } else {
            int usertype = SharedPreferencesUtil.getValue(context, "UserType", 0);
            if (usertype == 1) {
                // 游客类型
                listener.onUserType(1, "");
                L.e("用户类型1", "游客");
            } else if (usertype == 2) {
                if (UserCenter.userInfo.getUserPhone() != null && !TextUtils.isEmpty(UserCenter.userInfo.getUserPhone())) {
                    listener.onUserType(2, UserCenter.userInfo.getUserPhone());
                } else {
                    listener.onUserType(2, "");
                }

                L.e("用户类型2", "正式用户");
            }
        }
    }
    /***
     ***********************************************游客登录************************************************************************
     *
     */
    /** Where the device id file lgsp/imei is kept. */
    public static String imeiDir(Context context) {
        // Uses external storage when it is mounted and the app's private files directory
        // otherwise. Either way the path ends in "/lgsp/", ready for a file name to be appended.
        String filePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filePath = Environment.getExternalStorageDirectory() + "/lgsp/";
        } else {
            filePath = context.getFilesDir() + "/lgsp/";
        }
        return filePath;
    }

    /**
     * 游客登录
     *
     * @param context
     * @param listener
     */
    public static void doGuestLogin(final Context context, final LoginListener listener) {

        // The guest login type is set before the network check, so it stays on userInfo even when
        // the call fails early.
        userInfo.setLoginType(5);
        if (!PhoneInfo.isNetworkAvailable(context, UserBehaviorUtils.HEHAVE_TYPE_GUEST_LOGIN)) {
            ToastUtils.showShort(context, "请检查您的网络连接是否正常！");
            listener.onFailure(3);
            return;
        }

		/*----------------------获取唯一的ID号---------------------*/
        if (PhoneInfo.IMEI == null || PhoneInfo.IMEI.equals("")) {
            // Fills a missing device id with a generated UUID and writes it to the lgsp/imei file.
            // The request below, however, sends TerminalInfo.imei.
            PhoneInfo.IMEI = PhoneInfo.getUUID();
        }
        FileUtil.saveFile(context, imeiDir(context), "imei", PhoneInfo.IMEI.getBytes());
        /*----------------------获取唯一的ID号---------------------*/


        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("platId", "1");
        params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        params.put("imei", TerminalInfo.imei);
        L.e("获取userId====>", Url.getUserIdUrl);
        OkHttpUtils.post(Url.getUserIdUrl)
                .postJson(UserCenterParams.Params(params))
                .execute(new JsonCallback<String>(String.class) {
                    // These per-request fields shadow the static behaveResult, so guest login
                    // records never change the value used by the trust-number flow.
                    int behaveResult = 1;
                    String behaveStatus = "";

                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        listener.onFailure(2);
                        behaveResult = 1;
                        behaveStatus = "SDK_21702";
                        UserBehaviorUtils.behaveAddGuestLogin(context, behaveResult, behaveStatus);
                    }

                    @Override
                    public void onSuccessResponse(String responseJsonStr) {
                        // A null body is treated as a server error and recorded as "SERVER_2" with
                        // result 1.
                        if (responseJsonStr == null) {
                            ToastUtils.showShort(context, "服务器错误");
                            listener.onFailure(2);
                            behaveResult = 1;
                            behaveStatus = "SERVER_2";
                            UserBehaviorUtils.behaveAddGuestLogin(context, behaveResult, behaveStatus);

                        } else {
                            // The resolver fills userInfo from the reply and returns the state
                            // code that decides the outcome.
                            int state = UserCenterJsonResolver.getUserIdData(userInfo, responseJsonStr);
                            if (state == StatusUtil.STATUS_CODE_SUCCESS) {
                                // Persists the guest, reports success, and stores UserType 1,
                                // which doSelectLoginModel reads as a guest.
                                SharedPreferencesUtil.saveObject(context, "UserInfo", userInfo);
                                SharedPreferencesUtil.putValue(context, "isLogin", false);//游客类型不能自动登陆
                                listener.onSuccess(userInfo);
                                SharedPreferencesUtil.putValue(context, "UserType", 1);
                                behaveResult = 0;
                                behaveStatus = "SERVER_" + state;
                            } else {
                                listener.onFailure(state);
                                behaveResult = 1;
                                behaveStatus = "SERVER_" + state;
                            }

                            UserBehaviorUtils.behaveAddGuestLogin(context, behaveResult, behaveStatus);
                        }
                    }
                });

    }

    /********************************* 其他第三方登录和绑定 ********************************************************************************/

    /**
     * 绑定手机
     *
     * @param activity
     * @param listener
     */
    public static void doBindTelephone(Activity activity, BindTelephoneListener listener) {
        // Opens the bind dialog only when no phone is on record. An existing phone reports
        // onBindFailure(-1) without showing anything.
        if (TextUtils.isEmpty(userInfo.getUserPhone())) {
            BindTelephoneDialog dialog = new BindTelephoneDialog(activity, 0, listener);
            dialog.show();
        } else {
            listener.onBindFailure(-1);
        }

    }

    /********************************* 三网认证注册 ******************************************************************************/


    /**
     * 用三网认证得到的手机号向服务器注册
     */
    private static void registerTrustClient(final Context context, String phoneNum, final ResultCallback listener) {
        // Without a network, it closes the progress dialog opened by doQiuckLogin and returns
        // without calling the listener, so no fallback dialog appears.
        if (!PhoneInfo.isNetworkAvailable(context, UserBehaviorUtils.HEHAVE_TYPE_UAM)) {
            ToastUtils.showShort(context, "请检查您的网络连接是否正常！");
            ProgressDialogBuilder.dismissProgressDialog();
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Sends the current user id and token, which may be empty for a new user, together with
        // the looked-up phone number.
        params.put("userId", UserCenter.userInfo.getUserId()); // userid
        params.put("platId", "1");
        params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        params.put("token", UserCenter.userInfo.getToken());
        params.put("phone", phoneNum);
        L.e("三网认证专用=====>Url", Url.getRegisterTrustClientUrl);


        OkHttpUtils.post(Url.getRegisterTrustClientUrl)
                .postJson(UserCenterParams.Params(params))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        // Transport failures reach the caller as code -1 with an empty result.
                        listener.onFailure(-1, "", null);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        // Passes the raw body on with code 0. Parsing the status is left to the
                        // caller.
                        listener.onSuccess(0, response, null);
                    }
                });

    }

/********************************* 微信登录 ********************************************************************************/

    /**
     * 微信登录接口
     *
     * @param context
     * @param openId
     * @param name
     * @param avatarUrl
     * @param listener
     */
    public static void doWXLogin(final Context context, String openId, String name, String avatarUrl, final LoginListener listener) {

        // Without a network it only shows a toast; the listener gets no callback.
        if (!PhoneInfo.isNetworkAvailable(context, UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN)) {
            ToastUtils.showShort(context, "请检查您的网络连接是否正常！");
            return;
        }
        // Posts the WeChat open id, nickname and avatar URL along with the current id, token and
        // location.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserCenter.userInfo.getUserId());
        params.put("platId", "1");
        params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        params.put("token", UserCenter.userInfo.getToken());
        params.put("longitude", TerminalInfo.longitude);// 经度
        params.put("latitude", TerminalInfo.latitude);// 纬度
        params.put("wxOpenid", openId);
        params.put("wxNickName", name);
        params.put("wxAvatarUrl", avatarUrl);

        L.e("微信登录------>url", Url.GetWxLoginURL);
        OkHttpUtils.post(Url.GetWxLoginURL)
                .postJson(UserCenterParams.Params(params))
                .execute(new JsonCallback<String>(String.class) {
                    int behaveResult = 1;
                    String behaveStatus = "";

                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        ToastUtils.showShort(context, "登录失败！");
                        SharedPreferencesUtil.putValue(context, "isLogin", false);
                        ProgressDialogBuilder.dismissProgressDialog();
                        listener.onFailure(2);
                        // The failure record uses the state left in userInfo by the previous
                        // response, since this request produced none. The result stays at 1.
                        if (userInfo != null) {
                            behaveStatus = userInfo.getState() + "";

                        }
                        UserBehaviorUtils.behaveAddWXLogin(context, behaveResult, behaveStatus);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        ProgressDialogBuilder.dismissProgressDialog();
                        // Sets login type 3 before doResponse, so the copy that doResponse
                        // persists on success already carries it.
                        userInfo.setLoginType(3);
                        doResponse(context, response, listener, UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN);
                    }
                });
    }

    /**
     * 微信绑定接口
     *
     * @param context
     * @param openId
     * @param name
     * @param avatarUrl
     * @param listener
     */
    public static boolean doBindWeChat(final Context context, String openId, String name, String avatarUrl, final BindThirdListener listener) {


        // Binding runs without a network check and sends bindingType "3" together with the WeChat
        // profile.
        L.e("bindWx", "========start binding");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserCenter.userInfo.getUserId());
        params.put("platId", "1");
        params.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        params.put("token", UserCenter.userInfo.getToken());
        params.put("nickName", name);
        params.put("avatarUrl", avatarUrl);
        params.put("openId", openId);
        params.put("bindingType", "3");
        L.e("bindwx-------------->", Url.GetBindingURL);
        OkHttpUtils.post(Url.GetBindingURL)
                .postJson(UserCenterParams.Params(params))
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        listener.onBindFailure(2);
                    }

                    @Override
                    public void onSuccessResponse(String responseJson) {
                        // Reads the bind status from the reply. Only the success code counts as
                        // bound; any other state goes to onBindFailure together with its message
                        // toast.
                        int state = PersonalCenterJsonUtils.getBindPhoneData(responseJson);
                        if (state == StatusUtil.STATUS_CODE_SUCCESS) {
                            // Saves the current userInfo and, when a login listener has been
                            // registered, reports the user to it as well.
                            SharedPreferencesUtil.saveObject(context, "UserInfo", userInfo);
                            // A successful bind also reports the user to the static login
                            // listener, when a login in this session has set one.
                            if (mLoginListener != null) {
                                mLoginListener.onSuccess(userInfo);
                            }
                            ToastUtils.showShort(context, "绑定微信成功");
                            listener.onBindSuccess(userInfo.getUserId(), userInfo.getWxOpenid());

                            // After a successful bind, sends a broadcast with action
                            // "com.lgsp.action" and no extras.
                            Intent intent = new Intent();
                            intent.setAction("com.lgsp.action");
                            context.sendBroadcast(intent);
                        } else {
                            listener.onBindFailure(state);
                            ToastUtils.showShort(context, StatusUtil.getStatusMsg(state));
                        }
                    }
                });

        // Returns false whatever happens; the real outcome arrives later through the listener.
        return false;
    }

    /**
     * 退出游戏时调用此接口，记录游戏时长
     */
    public static void exitGame(Activity activity) {
        // Calls exitGame on the singleton first, then computes whole minutes since the start time
        // that initialize stored.
        VelneVia.getInstance().exitGame(activity);
        long startTime = SharedPreferencesUtil.getValue(activity, "SP_START_TIME", 0L);
        if (startTime != 0) {
            long now = System.currentTimeMillis();
            // Integer division truncates. For example, 150000 ms gives 2 minutes.
            long playTime = (now - startTime) / (60 * 1000);
            L.e("playTime", "startTime----" + startTime + "playTime---" + playTime);
            // Resets the start time to 0, so a second exitGame without a new initialize writes no
            // exit record.
            SharedPreferencesUtil.putValue(activity, "SP_START_TIME", 0L);
            UserBehaviorUtils.behaveAddExit(activity, -1, playTime + "");
        }

    }
    /**
     * ==============================================内部方法，外部不可调用===========================================================
     */
    /**
     * 不显示界面，用手机号和密码登录
     *
     * @param context
     * @param listener
     */
    @SuppressWarnings("unused")
    private static void doLoginByNoShow(final Context context, Bundle bundle, final LoginListener listener) {
        // A missing network returns before any validation. Invalid arguments throw
        // IllegalArgumentException. The phone check casts context to Activity, so a non-Activity
        // context throws ClassCastException.
        if (!PhoneInfo.isNetworkAvailable(context)) {
            ToastUtils.showShort(context, "请检查您的网络连接是否正常！");
            return;
        }

        if (listener == null) {
            throw new IllegalArgumentException("参数listener不能为null");
        }

        String phoneNum = bundle.getString("telephoneNum");   // 手机号码用于登录验证
        String password = bundle.getString("password");          // 密码用于登录验证

        if (phoneNum == null || phoneNum.equals("")) {
            throw new IllegalArgumentException("参数LOGIN_PARAM_TELEPHONE不能为空或者为null");
        }
        if (!CheckFormatUtil.IsTelephone((Activity) context, phoneNum)) {
            throw new IllegalArgumentException("参数LOGIN_PARAM_TELEPHONE格式不对,telephone 必须是11位纯数字");
        }

        if (password == null || password.equals("")) {
            throw new IllegalArgumentException("参数LOGIN_PARAM_PASSWORD不能为空或者为null");
        }
        if (!CheckFormatUtil.CheckPwd(context, password, 1)) {
            throw new IllegalArgumentException("参数LOGIN_PARAM_PASSWORD不正确,至少为6-12位数字和字母");
        }
        // The progress dialog is shown only after every argument check has passed.
        ProgressDialogBuilder.buildProgressDialog(context, "正在登录...");


        /*
         * 用异步的方法向服务器发送登录信息
		 */

        HashMap<String, Object> map = new HashMap<String, Object>();
        // Posts the phone number and password with the current user id and location to the
        // user-login URL.
        map.put("userId", userInfo.getUserId());
        map.put("platId", "1");
        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("phone", phoneNum); // 手机号码用于登录验证
        map.put("password", password); // 密码用于登录验证
        map.put("longitude", TerminalInfo.longitude);// 经度
        map.put("latitude", TerminalInfo.latitude);// 纬度
        L.e("登录url==>url", Url.getUserLandUrl);
        OkHttpUtils.post(Url.getUserLandUrl)
                .postJson(UserCenterParams.Params(map))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        ProgressDialogBuilder.dismissProgressDialog(); // 隐藏登陆框
                        listener.onFailure(2);
                    }

                    @Override
                    public void onSuccessResponse(String responseJsonStr) {
                        ProgressDialogBuilder.dismissProgressDialog(); // 隐藏登陆框
                        if (responseJsonStr == null) {
                            ToastUtils.showShort(context, "服务器错误");
                            listener.onFailure(2);
                        } else {
                            // Fills userInfo and calls onSuccess whatever state the reply carries.
                            // Unlike doResponse, it persists nothing and changes no flags.
                            UserCenterJsonResolver.GetLoginData(userInfo, responseJsonStr);
                            listener.onSuccess(userInfo);
                        }
                    }
                });
    }
    /****************************** 帐号注册和找回密码相关接口 **********************************************************************************/

    /**
     * 注册
     *
     * @param context
     * @param listener
     */
    @SuppressWarnings("unused")
    private static void doRegister(final Context context, Bundle bundle, final RegisterListener listener) {
        // Validates the phone, password, verification code and code sequence, and throws
        // IllegalArgumentException on the first one that fails. With no network it returns after a
        // toast.
        if (!PhoneInfo.isNetworkAvailable(context)) {
            ToastUtils.showShort(context, "请检查您的网络连接是否正常！");
            return;
        }

        String phoneNum = bundle.getString("registertelephone"); // 手机号码
        String password = bundle.getString("registerpassword"); // 密码
        String identyCode = bundle.getString("registeridentycode"); // 验证码
        String valicodeseq = bundle.getString("registervalicodeseq");

        if (phoneNum == null || phoneNum.equals("")) {
            throw new IllegalArgumentException("参数REGISTER_PARAM_TELEPHONE不能为空或者为null");
        }
        if (!CheckFormatUtil.IsTelephone((Activity) context, phoneNum)) {
            throw new IllegalArgumentException("参数REGISTER_PARAM_TELEPHONE格式不对,telephone 必须是11位纯数字");
        }
        if (password == null || password.equals("")) {
            throw new IllegalArgumentException("参数REGISTER_PARAM_PASSWORD不能为空或者为null");
        }
        if (!CheckFormatUtil.CheckPwd(context, password, 1)) {
            throw new IllegalArgumentException("参数REGISTER_PARAM_PASSWORD不正确,至少为6-12位数字和字母");
        }
        if (identyCode == null || identyCode.equals("")) {
            throw new IllegalArgumentException("参数REGISTER_PARAM_IDENTYCODE不能为空或者为null");
        }
        if (valicodeseq == null || valicodeseq.equals("")) {
            throw new IllegalArgumentException("参数REGISTER_PARAM_VALICODESEQ不能为空或者为null");
        }
        // The progress dialog is shown only after validation, and both response paths dismiss it.
        ProgressDialogBuilder.buildProgressDialog(context, "正在注册...");

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userInfo.getUserId());
        map.put("platId", "1");
        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("phone", phoneNum); // 手机号码
        map.put("password", password); // 密码
        map.put("function", "110"); // 验证码的功能，110注册
        map.put("valicode", identyCode); // 验证码
        map.put("valicodeseq", valicodeseq);
        L.e("注册==>url", Url.getRegistUrl);
        OkHttpUtils.post(Url.getRegistUrl)
                .postJson(UserCenterParams.Params(map))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        ProgressDialogBuilder.dismissProgressDialog();
                        listener.onFailure();
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        ProgressDialogBuilder.dismissProgressDialog();
                        // The parsed state goes to onSuccess unchecked, so the listener must
                        // interpret it. Transport errors call onFailure.
                        int state = UserCenterJsonResolver.getRegisterData(response);
                        listener.onSuccess(state);
                    }
                });

    }

    /**
     * 找回密码
     *
     * @param context
     * @param mMessageListener
     */
    @SuppressWarnings("unused")
    private static void doForgetPassword(final Context context, Bundle bundle, final ForgetListener mMessageListener) {
        // Validates only the phone and the password. No progress dialog is shown on this path.
        if (!PhoneInfo.isNetworkAvailable(context)) {
            ToastUtils.showShort(context, "请检查您的网络连接是否正常！");
            return;
        }

        String phoneNum = bundle.getString("forgettelephone");
        String password = bundle.getString("forgetpassword");

        if (phoneNum == null || phoneNum.equals("")) {
            throw new IllegalArgumentException("参数FORGET_PARAM_TELEPHONE不能为空或者为null");
        }

        if (!CheckFormatUtil.IsTelephone((Activity) context, phoneNum)) {
            throw new IllegalArgumentException("参数FORGET_PARAM_TELEPHONE格式不对,telephone 必须是11位纯数字");
        }
        if (password == null || password.equals("")) {
            throw new IllegalArgumentException("参数FORGET_PARAM_PASSWORD不能为空或者为null");
        }

        if (!CheckFormatUtil.CheckPwd(context, password, 1)) {
            throw new IllegalArgumentException("参数FORGET_PARAM_PASSWORD不正确,至少为6-12位数字和字母");
        }

        // Sends the current user id and token along with the phone number and the password fields.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userInfo.getUserId());
        map.put("platId", "1");
        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("token", userInfo.getToken());
        map.put("function", "22"); // 验证码的功能，找回密码
        map.put("accountPwdOri", password); // 原始密码，与新密码相同
        map.put("accountPwdNew", password); // 新密码
        map.put("phone", phoneNum); // 手机号码
        OkHttpUtils.post(Url.getAlterSecretUrl)
                .postJson(UserCenterParams.Params(map))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        mMessageListener.onFailure();
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        // The alter-password resolver's state goes to the listener as-is.
                        int state = PersonalCenterJsonUtils.getAlterUserPwdData(response);
                        mMessageListener.onSuccess(state);
                    }
                });

    }

    /**
     * QQ登录
     *
     * @param activity
     * @param listener
     */

    @SuppressWarnings("unused")
    private static void doQQLogin(final Activity activity, final LoginListener listener) {
        // Throws if listener is null. Otherwise it stores the listener statically before leaving
        // this class.
        if (listener == null) {
            throw new IllegalArgumentException("参数listener不能为null");
        }
        mLoginListener = listener;
        // Starts ThridLoginActivity in a new task with type 1; control returns immediately.
        Intent intent = new Intent(activity, ThridLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * 验证码校验
     *
     * @param context
     * @param mMessageListener
     */

    @SuppressWarnings("unused")
    private static void doValidateCode(Context context, Bundle bundle, final ValicodeListener mMessageListener) {
        // No values are checked. Keys missing from the bundle are sent as null.
        String phone = bundle.getString("phone");
        String function = bundle.getString("function");
        String valicode = bundle.getString("code");
        String valiCodeSeq = bundle.getString("codeseq");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userInfo.getUserId());
        map.put("platId", "1");
        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("token", userInfo.getToken());
        map.put("phone", phone); // 手机号码
        map.put("function", function); // 验证码的功能
        map.put("valicode", valicode); // 验证码
        map.put("valicodeseq", valiCodeSeq); // 验证码序号
        OkHttpUtils.post(Url.getCheckIdentyCodeUrl)
                .postJson(UserCenterParams.Params(map))
                .execute(new JsonCallback<String>(String.class) {

                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        mMessageListener.onFailure();
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        // The resolver returns a ValiCode whose status and sequence are passed to
                        // the listener as-is.
                        ValiCode code = UserCenterJsonResolver.getValiCodeData(response);
                        mMessageListener.onSuccess(code.getStatus(), code.getValicodeseq());
                    }
                });

    }

    /**
     * 验证码获取
     *
     * @param context
     * @param mMessageListener
     */
    @SuppressWarnings("unused")
    private static void doGetValicode(Context context, Bundle bundle, final CheckValidateListener mMessageListener) {
        // Requests a verification code for the given phone number and function. Only the resolved
        // status is reported back.
        String phone = bundle.getString("phone");
        String function = bundle.getString("function");

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userInfo.getUserId());
        map.put("platId", "1");
        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("token", userInfo.getToken());
        map.put("phone", phone); // 手机号码
        map.put("function", function); // 验证码的功能
        OkHttpUtils.post(Url.getIdentyCodeUrl)
                .postJson(UserCenterParams.Params(map))
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(okhttp3.Response resp, Exception e) {
                        mMessageListener.onFailure();
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        ValiCode code = UserCenterJsonResolver.getValiCodeData(response);
                        mMessageListener.onSuccess(code.getStatus());
                    }
                });

    }

    /**
     * 设置开屏界面的监听
     *
     * @param splashListener 监听
     */
    public static void setSplashListener(SplashListener splashListener) {
        // Only stores the listener; nothing in this class calls it.
        UserCenter.mSplashListener = splashListener;
    }

    public static SplashListener getSplashListener() {
        return mSplashListener;
    }


    /**
     * Closes the splash dialog created in initialize.
     */
    public static void dismiss() {
        splashDialog.dismiss();

    }


}
