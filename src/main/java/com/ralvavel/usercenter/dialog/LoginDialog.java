/*
 * Shows the phone-and-password login dialog and starts QQ, WeChat or Weibo login from the same
 * screen. A phone login first passes CheckPrelogin and is then posted as JSON. handleResponse
 * parses the reply into the shared UserCenter.userInfo, saves the login flags and records the
 * behavior event. It then sends the server state code to mHandler, which dismisses the dialog,
 * rebuilds it or shows a toast. Third-party logins store a StateListener in the static mTlistener
 * before handing off to ThridLoginActivity or WXUtil. The static fields isAllowClose, dest,
 * mTlistener and instance are shared by every LoginDialog.
 */
package com.ralvavel.usercenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.activity.ThridLoginActivity;
import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.interfaces.ICloseListener;
import com.ralvavel.usercenter.interfaces.LoginListener;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.StateListener;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.CommonUtils;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "LoginDialog";
    private TextView mBackBtn;
    private TextView mToRegisterBtn;
    private TextView mRegistBtn;
    private EditText mLoginPhoneEdt;
    private EditText mLoginPwdEdt;
    private TextView mLoginBtn;
    private TextView mForgetBtn;
    private ImageView mWeiXinBtn;
    private ImageView mQQBtn;
    private ImageView mWbBtn;
    /**
     * Caller's callback; it is passed on to the register and forgot-password dialogs and told of
     * close, success and failure.
     */
    private LoginListener listener;
    // 登录用到的变量
    private String inputPhoneNum;
    /**
     * Filled only by CheckPrelogin once every input check passes; doLogin sends these values, not
     * the live text fields.
     */
    private String inputPwd;
    /**
     * Static, so the latest constructed dialog's close setting is what handleResponse and mHandler
     * reuse when they rebuild the dialog.
     */
    public static boolean isAllowClose;
    private ICloseListener mCloseListener;
    public static boolean isLogined = false;
    /**
     * Reset to 0 by each full constructor and passed back in when a replacement dialog is built.
     */
    public static int dest = 0;
    /**
     * Static so the current third-party callback outlives the method that created it; each QQ,
     * WeChat or Weibo click replaces the previous one.
     */
    public static StateListener<String> mTlistener;
    /**
     * Single shared instance: once created, later getInstance calls from the same context return
     * it and ignore their destination, allowClose and listener arguments.
     */
    private static LoginDialog instance;

    /**
     * 获取实例
     */
    public static LoginDialog getInstance(Context context, int destination, boolean allowClose, LoginListener listener){
        // Only the first call from a context builds the dialog; to apply new arguments, construct a
        // LoginDialog directly, as the retry paths below do.
        if(instance == null || instance.mContext != context){
            instance = new LoginDialog(context,destination, allowClose, listener);
        }
        return instance;
    }
    public LoginDialog(Context context) {
        super(context);
    }

    /**
     * The order of steps matters: the layout must be set before findViewById can find views, and
     * addListener and initData need those views to exist.
     */
    public LoginDialog(Context context, int destination, boolean allowClose,LoginListener listener) {
        super(context,0,allowClose);
        this.listener = listener;
        // Resets the shared dest and overwrites the static isAllowClose, so the newest instance
        // decides both values for every later rebuild.
        dest = 0;
        isAllowClose = allowClose;
        setContentView(MResource.getIdByName(context, "layout", "uc_login"));
        findViewById();
        addListener();
        initData();
    }
    
    /**
     * 初始化一些加载的数据
     */
    private void initData() {
        // The HTML turns the second half of the prompt into green, underlined text.
        String text = "还没有账户,"
                + "<font color='#8cc63E'><u>" + "注册新用户" +"</u></font>";
        mRegistBtn.setGravity(Gravity.CENTER);
        mRegistBtn.setText(Html.fromHtml(text));
        // Masks the typed characters while keeping a plain text keyboard.
        mLoginPwdEdt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Each third-party button is hidden when its configuration values are empty strings, so
        // only configured platforms are offered.
        if(PlatmInfo.QQ_APP_ID.equals("")){
            mQQBtn.setVisibility(View.GONE);
        }
        if(PlatmInfo.WX_APP_ID.equals("") || PlatmInfo.WX_App_Secret.equals("")){
            mWeiXinBtn.setVisibility(View.GONE);
        }
        if(PlatmInfo.WB_APP_KEY.equals("") || PlatmInfo.WB_REDIRECT_URL.equals("")){
            mWbBtn.setVisibility(View.GONE);
        }
        if(!isAllowClose){
            // INVISIBLE rather than GONE keeps the back button's space in the layout, so the
            // header does not shift when closing is not allowed.
            mBackBtn.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 找到控件
     */
    private void findViewById() {
        // Each view id is resolved by its resource name through MResource instead of a generated R
        // constant.
        mBackBtn = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "txt_back"));
        mToRegisterBtn = (TextView) findViewById(MResource.getIdByName(
                mContext, "id", "toregister"));
        this.mRegistBtn = (TextView) findViewById(MResource.getIdByName(
                mContext, "id", "lgsp_user_login_regist_button"));
        this.mLoginPhoneEdt = (EditText) findViewById(MResource.getIdByName(
                mContext, "id", "lgsp_user_login_login_phone_editview"));
        this.mLoginPwdEdt = (EditText) findViewById(MResource.getIdByName(
                mContext, "id", "lgsp_user_login_login_pwd_editview"));
        this.mLoginBtn = (TextView) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_user_login_login_button"));
        this.mForgetBtn = (TextView) findViewById(MResource.getIdByName(
                mContext, "id", "lgsp_user_login_forget_secret_button"));
        this.mWeiXinBtn = (ImageView) findViewById(MResource.getIdByName(
                mContext, "id", "lgsp_user_login_weixin_login_button"));
        this.mQQBtn = (ImageView) findViewById(MResource.getIdByName(mContext,
                "id", "lgsp_user_login_qq_login_button"));
        this.mWbBtn = (ImageView) findViewById(MResource.getIdByName(mContext, "id", "login_button_style1"));
    }

    /**
     * 设置点击监听
     */
    private void addListener() {
        // All eight views route to onClick, which tells them apart by comparing resolved ids.
        this.mBackBtn.setOnClickListener(this);
        this.mToRegisterBtn.setOnClickListener(this);
        this.mRegistBtn.setOnClickListener(this);
        this.mLoginBtn.setOnClickListener(this);
        this.mForgetBtn.setOnClickListener(this);
        this.mWeiXinBtn.setOnClickListener(this);
        this.mQQBtn.setOnClickListener(this);
        this.mWbBtn.setOnClickListener(this);
    }

    /**
     * 部分设置点击事件
     */
    @Override
    public void onClick(View view) {
        // Closing tells the listener first, then dismisses, then records a close event with result
        // 0.
        if(view.getId() == MResource.getIdByName(mContext, "id", "txt_back")) {
            listener.onCloseState();
            this.dismiss();
            int behaveResult = 0;
            String behaveStatus = UserBehaviorUtils.HEHAVE_LOGIN_CLOSE;
            UserBehaviorUtils.behaveAddCloseLoginRegister(mContext, behaveResult,
                    behaveStatus);
        }else if(view.getId() == MResource.getIdByName(mContext, "id", "toregister")) {
            doRegist();
        }else if(view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_login_button")) {
            doLogin();
        }else if(view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_forget_secret_button"))
        {
            doForgetSecret();
        }else if(view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_weixin_login_button"))
        {
            // Unlike initData, these checks also treat null configuration as missing, and they
            // show a no-permission toast instead of starting the login.
            if(PlatmInfo.WX_APP_ID == null || PlatmInfo.WX_APP_ID.equals("")
              || PlatmInfo.WX_App_Secret == null ||PlatmInfo.WX_App_Secret.equals("")){
                ToastUtils.showShort(mContext,"没有权限使用");
            }else{
                L.e("微信账号的信息","微信APPId"+
                        PlatmInfo.WX_APP_ID);
                doWxLogin();
            }
        }else if(view.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_login_qq_login_button")) {
            if(PlatmInfo.QQ_APP_ID == null || PlatmInfo.QQ_APP_ID.equals("")){
                ToastUtils.showShort(mContext,"没有权限使用");
            }else {
                doQQLogin();
            }
        }else if(view.getId() == MResource.getIdByName(mContext, "id", "login_button_style1")){
            if(PlatmInfo.WB_APP_KEY == null || PlatmInfo.WB_APP_KEY.equals("")){
                ToastUtils.showShort(mContext,"没有权限使用");
            }else{
                doWbLogin();
            }
        }
    }
    
    ///////////////////////////    点击事件    ///////////////////////////////
    
    /**
     * 启动注册
     */
    private void doRegist() {
        // The new dialog gets the same listener, so registration results reach the original
        // caller.
        RegisterDialog registerDialog = new RegisterDialog(mContext, listener);
        registerDialog.show();
        this.dismiss();
    }

    /**
     * 登录账号
     */
    private void doLogin() {
        // Network is checked here with the login behavior type and again inside CheckPrelogin with
        // the one-argument overload.
        if(!PhoneInfo.isNetworkAvailable(mContext,UserBehaviorUtils.HEHAVE_TYPE_PHONE_LOGIN)){
            ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
        }else {
            if (CheckPrelogin()) {
                buildProgressDialog();
                HashMap<String, Object> map = new HashMap<>();
                // The userId comes from the shared UserCenter.userInfo as it stands before this
                // login, not from anything typed.
                map.put("userId", UserCenter.userInfo.getUserId());
                map.put("platId", "1");
                map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);//版本序列号
                map.put("phone", inputPhoneNum);//手机号码
                map.put("password", inputPwd);//登陆密码
                map.put("longitude", TerminalInfo.longitude);//经度
                map.put("latitude", TerminalInfo.latitude);//纬度
                //回调
                JsonCallback<String> callback = new JsonCallback<String>(String.class) {
                    @Override
                    public void onErrorResponse(Response response, Exception exception) {
                        // On a transport or HTTP failure the progress dialog is closed, isLogin is
                        // cleared, the listener gets failure code 2, and the phone-login failure
                        // is recorded with result 1.
                        dismissProgressDialog();
                        HandleErrorResponseUtil.handleErrorResponse(mContext, response, exception);
                        SharedPreferencesUtil.putValue(mContext, "isLogin", false);
                        listener.onFailure(2);
                        UserCenter.code=UserBehaviorUtils.SDK_PHONE_LOGIN_FAIL;
                        UserCenter.behaveResult = 1;
                        UserBehaviorUtils.behaveAddPhoneLogin(mContext, UserCenter.behaveResult,
                                UserCenter.code);
                    }

                    @Override
                    public void onSuccessResponse(String responseJsonStr) {
                        dismissProgressDialog();
                        // A reply body, even one with an error state, goes to handleResponse,
                        // which decides success from the parsed state.
                        handleResponse(responseJsonStr);
                    }
                };
                // The parameter map is wrapped by UserCenterParams.Params before it is posted as
                // the JSON body.
                OkHttpUtils.post(Url.getUserLandUrl)
                        .postJson(UserCenterParams.Params(map))
                        .execute(callback);
            }
        }
    }

    /**
     * QQ登录
     */
    private void doQQLogin() {
        // Unlike the WeChat and Weibo paths, the network is checked here before the fast-click
        // guard.
        if(!PhoneInfo.isNetworkAvailable(mContext,UserBehaviorUtils.HEHAVE_TYPE_QQ_LOGIN)){
            ToastUtils.showShort(mContext,"请检查您的网络连接是否正常！");
        }else{
            /**
             * 统计日志
             */
            if(!CommonUtils.isFastClick()){
                // A touch event with result -1 is recorded as soon as the click is accepted,
                // before any authorization outcome.
                int behaveResult = -1;
                String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
                UserBehaviorUtils.behaveAddQQLogin(mContext,behaveResult,
                        behaveStatus);
                mTlistener = new StateListener<String>() {
                    // These defaults mean failure; each callback overwrites them before recording.
                    int behaveResult = 1;
                    String behaveStatus = "";
                    @Override
                    public void onComplete(String t) {
                        // On QQ success only this dialog is dismissed here; nothing in this method
                        // calls the caller's listener.
                        LoginDialog.this.dismiss();
                        this.behaveResult = 0;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
                        UserBehaviorUtils.behaveAddQQLogin(mContext,this.behaveResult,
                                this.behaveStatus);
                    }

                    @Override
                    public void onError(String err) {
                        this.behaveResult = 1;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
                        UserBehaviorUtils.behaveAddQQLogin(mContext,this.behaveResult,
                                this.behaveStatus);
                    }

                    @Override
                    public void onCancel() {
                        this.behaveResult = 1;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
                        UserBehaviorUtils.behaveAddQQLogin(mContext,this.behaveResult,
                                this.behaveStatus);
                    }
                };
                Intent intent = new Intent(mContext, ThridLoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a
                // context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The type extra is 1 for QQ and 2 on the Weibo path, and from is 1 on both.
                intent.putExtra("type", 1);
                intent.putExtra("from", 1);
                mContext.startActivity(intent);

            }

        }
    }

    /**
     * 微信登录
     */
    private void doWxLogin() {
        // A rapid second tap is ignored before the network check is even made.
        if(!CommonUtils.isFastClick()){
            if(!PhoneInfo.isNetworkAvailable(mContext,UserBehaviorUtils.HEHAVE_TYPE_WX_LOGIN)){
                ToastUtils.showShort(mContext,"请检查您的网络连接是否正常！");
            }else{
                /**
                 * 统计日志
                 */
                int behaveResult = -1;
                String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
                UserBehaviorUtils.behaveAddWXLogin(mContext,behaveResult, behaveStatus);
                mTlistener = new StateListener<String>() {
                    int behaveResult = 1;
                    String behaveStatus = "";
                    @Override
                    public void onComplete(String response) {
                        try {
                            // getString throws JSONException if openid, nickname or headimgurl is
                            // missing, and that skips the server login.
                            JSONObject userInfoObject = new JSONObject(response);
                            String wxOpenid = userInfoObject.getString("openid");
                            String wxNickName = userInfoObject.getString("nickname");
                            String wxAvatarUrl = userInfoObject.getString("headimgurl");
                            //设置微信登录相关的信息 并向服务器发送请求
                            ProgressDialogBuilder.dismissProgressDialog();
                            buildProgressDialog("正在登录,请稍后...");
                            // Every outcome closes this dialog and its progress dialog; success and
                            // failure are passed on to the caller's listener.
                            UserCenter.doWXLogin(mContext, wxOpenid, wxNickName, wxAvatarUrl, new LoginListener() {
                                @Override
                                public void onSuccess(UserInfo user) {
                                    LoginDialog.this.dismiss();
                                    dismissProgressDialog();
                                    listener.onSuccess(user);
                                }

                                @Override
                                public void onFailure(int state) {
                                    LoginDialog.this.dismiss();
                                    dismissProgressDialog();
                                    listener.onFailure(state);
                                }

                                @Override
                                public void onCloseState() {
                                    LoginDialog.this.dismiss();
                                    dismissProgressDialog();
                                }
                            });
                        } catch (JSONException e) {
                            // A malformed authorization reply only closes the progress dialog and
                            // leaves this dialog open.
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                        // The success event comes after the try block, so it is recorded whether
                        // or not parsing succeeded.
                        this.behaveResult = 0;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
                        UserBehaviorUtils.behaveAddWXLogin(mContext,this.behaveResult, this.behaveStatus);
                    }

                    @Override
                    public void onError(String err) {
                        // On error or cancel this dialog stays open and a toast explains why.
                        ProgressDialogBuilder.dismissProgressDialog();
                        ToastUtils.showShort(mContext, "微信授权错误");
                        this.behaveResult = 1;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
                        UserBehaviorUtils.behaveAddWXLogin(mContext,this.behaveResult, this.behaveStatus);
                    }

                    @Override
                    public void onCancel() {
                        ProgressDialogBuilder.dismissProgressDialog();
                        ToastUtils.showShort(mContext, "微信授权取消");
                        this.behaveResult = 1;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
                        UserBehaviorUtils.behaveAddWXLogin(mContext,this.behaveResult, this.behaveStatus);
                    }
                };
                // The listener is attached before login is called so that the authorization result
                // has somewhere to go.
                WXUtil wxUtil = WXUtil.getInstance(mContext);
                wxUtil.setStateListener(LoginDialog.mTlistener);
                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException here.
                wxUtil.login((Activity) mContext, 1);
            }
        }
    }

    /**
     * 微博登录
     */
    private void doWbLogin() {
        // Same flow as QQ login, but with type 2 and the Weibo behavior records, and with the
        // fast-click guard checked before the network.
        if(!CommonUtils.isFastClick()){
            if(!PhoneInfo.isNetworkAvailable(mContext,UserBehaviorUtils.HEHAVE_TYPE_WB_LOGIN)){
                ToastUtils.showShort(mContext,"请检查您的网络连接是否正常！");
            }else {
                /**
                 * 统计日志
                 */
                int behaveResult = -1;
                String behaveStatus = UserBehaviorUtils.HEHAVE_TOUCH;
                UserBehaviorUtils.behaveAddWBLogin(mContext,behaveResult, behaveStatus);
                mTlistener = new StateListener<String>() {
                    int behaveResult = 1;
                    String behaveStatus = "";
                    @Override
                    public void onComplete(String t) {
                        // As with QQ, success only dismisses this dialog and records the event.
                        LoginDialog.this.dismiss();
                        this.behaveResult = 0;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_SUCCESS;
                        UserBehaviorUtils.behaveAddWBLogin(mContext,this.behaveResult,
                                this.behaveStatus);
                    }

                    @Override
                    public void onError(String err) {
                        this.behaveResult = 1;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_FAILURE;
                        UserBehaviorUtils.behaveAddWBLogin(mContext,this.behaveResult,
                                this.behaveStatus);
                    }

                    @Override
                    public void onCancel() {
                        this.behaveResult = 1;
                        this.behaveStatus = UserBehaviorUtils.HEHAVE_LOGINTHIRD_CANCEL;
                        UserBehaviorUtils.behaveAddWBLogin(mContext,this.behaveResult,
                                this.behaveStatus);
                    }
                };
                Intent intent = new Intent(mContext, ThridLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 2);
                intent.putExtra("from", 1);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 忘记密码
     */
    private void doForgetSecret() {
        // The typed phone text, possibly empty, is passed to the forgot-password dialog along with
        // the caller's listener.
        this.dismiss();
        String phone = mLoginPhoneEdt.getText().toString();
        ForgetPwdNewDialog forgetPwdNewDialog = new ForgetPwdNewDialog(
                mContext, listener,phone);
        forgetPwdNewDialog.show();
    }

    /**
     * The checks run in order, and the first failure shows its own toast and returns false:
     * network, empty phone, phone format, empty password, password format. Only when all pass are
     * inputPhoneNum and inputPwd updated. For example, a valid phone with an empty password shows
     * the password toast and keeps the previous inputPwd.
     */
    private boolean CheckPrelogin() {
        boolean isRight = false;
        if (!PhoneInfo.isNetworkAvailable(mContext)) {
            ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
            isRight = false;
        } else {
            String telephoneNum = mLoginPhoneEdt.getText().toString();
            // Only the exact empty string is rejected here; whitespace-only input goes on to
            // IsTelephone.
            if ("".equals(telephoneNum)) {
                ToastUtils.showShort(mContext, "手机号不能为空！");
                isRight = false;
            } else {
                // The cast requires mContext to be an Activity.
                if (CheckFormatUtil.IsTelephone((Activity) mContext,
                        telephoneNum)) {
                    String secret = mLoginPwdEdt.getText().toString();
                    if (TextUtils.isEmpty(secret)) {
                        ToastUtils.showShort(mContext, "密码不能为空");
                        isRight = false;
                    } else {
                        // The third argument, 1, is the mode passed to CheckFormatUtil.CheckPwd.
                        if (CheckFormatUtil.CheckPwd(mContext, secret, 1)) {
                            inputPhoneNum = telephoneNum;
                            inputPwd = secret;
                            isRight = true;
                        } else {
                            isRight = false;
                        }
                    }
                } else {
                    isRight = false;
                }
            }
        }
        return isRight;
    }


    /**
     * The reply is parsed into the shared UserCenter.userInfo in place, so the state read next is
     * the server's answer.
     */
    private void handleResponse(String responseJsonStr) {
        if (responseJsonStr == null) {
            ToastUtils.showShort(mContext, "服务器错误");
            SharedPreferencesUtil.putValue(mContext, "isLogin", false);
            // A null body clears isLogin and replaces this dialog with a new one that uses the
            // static dest and isAllowClose and UserCenter.mLoginListener rather than
            // this.listener.
            this.dismiss();
            new LoginDialog(mContext, dest, isAllowClose, UserCenter.mLoginListener).show();
        } else {
            // 解析服务器返回的数据
            UserCenterJsonResolver.GetLoginData(UserCenter.userInfo, responseJsonStr);
            // 根据返回的状态判断是否登录成功
            if (UserCenter.userInfo.getState() == StatusUtil.STATUS_CODE_SUCCESS) {
                // Success stores login type 1, saves the whole user object, sets isLogin to true
                // and sets UserType to 2.
                UserCenter.userInfo.setLoginType(1);
                SharedPreferencesUtil.saveObject(mContext, "UserInfo", UserCenter.userInfo);
                SharedPreferencesUtil.putValue(mContext, "isLogin", true);
                SharedPreferencesUtil.putValue(mContext, "UserType", 2);
                // The behavior code is built from the raw state, so a state of 105 gives
                // SERVER_105.
                UserCenter.code = "SERVER_"+UserCenter.userInfo.getState();
                UserCenter.behaveResult = 0;
            } else {
                SharedPreferencesUtil.putValue(mContext, "isLogin", false);
                UserCenter.code = "SERVER_"+UserCenter.userInfo.getState();
                UserCenter.behaveResult = 1;
            }
            UserBehaviorUtils.behaveAddPhoneLogin(mContext, UserCenter.behaveResult,
                    UserCenter.code);
            // The caller's listener gets the parsed user info before mHandler acts on the state.
            listener.onSuccess(UserCenter.userInfo);
            // The server state becomes the message's what value, and mHandler switches on it.
            mHandler.sendEmptyMessage(UserCenter.userInfo.getState());
        }
    }

    /**
     * The Handler() constructor binds to the looper of the thread that builds the dialog, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case StatusUtil.STATUS_CODE_SUCCESS:
                    // Success only closes this dialog; the login flags were already saved in
                    // handleResponse.
                    LoginDialog.this.dismiss();
                    break;
                // An invalid token clears isLogin and shows a fresh dialog built from the static
                // settings and UserCenter.mLoginListener.
                case StatusUtil.STATUS_CODE_TOKEN_INVALID:
                    SharedPreferencesUtil.putValue(mContext, "isLogin", false);
                    LoginDialog.this.dismiss();
                    new LoginDialog(mContext,
                            dest, isAllowClose, UserCenter.mLoginListener).show();
                    break;
                // State 120 is handled exactly like an invalid token.
                case 120:
                    SharedPreferencesUtil.putValue(mContext, "isLogin", false);
                    LoginDialog.this.dismiss();
                    new LoginDialog(mContext,
                            dest, isAllowClose, UserCenter.mLoginListener).show();
                    break;
                case StatusUtil.STATUS_CODE_ACCOUNT_NOT_EXIST://系统无此手机
                    // This case leaves isLogin unchanged and keeps the dialog open so the user can
                    // correct the number.
                    ToastUtils.showShort(mContext, "该手机号未注册！");
                    break;
                case StatusUtil.STATUS_CODE_ACCOUNT_OR_PWD_ERROR://密码错误
                    ToastUtils.showShort(mContext, "账号密码错误");
                    SharedPreferencesUtil.putValue(mContext, "isLogin", false);
                    break;
                default:
                    // Any other state shows the text that StatusUtil.getStatusMsg gives for that
                    // code, and the dialog stays open.
                    ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
                    break;
            }
        }

    };

}
