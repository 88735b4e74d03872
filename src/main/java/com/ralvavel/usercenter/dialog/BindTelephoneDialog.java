/*
 * Dialog that lets the signed-in user bind a new phone number in three server steps: request an
 * SMS code, check the code, then submit the binding. Tapping get-code validates the number, posts
 * the code request and starts a one-second Timer whose ticks go through mhandler to drive a
 * 60-second countdown on the button, and reSetTimer stops it. A successful code request starts
 * HookSMS listening, and the returned ValiCode is kept in valiCodeData so its valicodeseq can go
 * with the check. Tapping bind stops the listener and countdown, then chains the check and bind
 * requests, with results going to the optional BindTelephoneListener, the UserCenter statics and
 * SharedPreferences.
 */
package com.ralvavel.usercenter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.ValiCode;
import com.ralvavel.usercenter.interfaces.BindTelephoneListener;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.usercenter.jsonresolver.UserCenterJsonResolver;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.service.HandleErrorResponseUtil;
import com.ralvavel.usercenter.service.StatusUtil;
import com.ralvavel.usercenter.telephoneinfo.HookSMS;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.ralvavel.usercenter.utils.UserBehaviorUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

/**
 * 手机绑定
 */
public class BindTelephoneDialog extends BaseDialog implements View.OnClickListener {
    private TextView mBackBtn;  // 后退键
    private EditText mBindPhone; //手机号码
    private EditText mIdentyCode; //验证码
    private TextView mGetIdentyBtn; //获取验证码
    private TextView mBindBtn; //绑定
    /**
     * Seconds left in the countdown; reSetTimer sets it back to 60 and each tick lowers it by one.
     */
    protected int mlastTime = 60;
    /**
     * msg.what for countdown ticks; server status codes are posted to the same handler as their
     * own what values.
     */
    private final static int UPDATE_TIME = 10;
    private HookSMS mHookSMS = null; //拦截
    private Timer timer = null;
    /**
     * Set by each code request and replaced by the check response; doBind needs it non-null with a
     * non-empty valicodeseq before it will check a code.
     */
    private ValiCode valiCodeData;
    /**
     * Optional; every use in the callbacks is null-checked.
     */
    private BindTelephoneListener listener;
    private int flag; // 1 时请求功能码 "15"，否则 "11"

    public BindTelephoneDialog(Context context, int flag) {
        this(context, flag, null);
    }

    public BindTelephoneDialog(Context context, int flag, BindTelephoneListener bindTelephoneListener) {
        super(context);
        this.flag = flag;
        if (bindTelephoneListener != null) {
            this.listener = bindTelephoneListener;
        }
        // Layout and view ids are resolved by name through MResource, so the layout must be set
        // before findViewById runs.
        setContentView(MResource.getIdByName(mContext, "layout", "uc_layout_bind_telephone"));
        findViewById();
        addListener();
    }

    /**
     * 加载控件
     */
    private void findViewById() {
        mBackBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_back_button"));
        mBindPhone = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_telephone_text"));
        mIdentyCode = (EditText) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_identycode_text"));
        mGetIdentyBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_get_identy_botton"));
        mBindBtn = (TextView) findViewById(MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_bind_botton"));
    }

    /**
     * 监听器
     */
    private void addListener() {
        // 获取验证码按钮为可点击状态
        mGetIdentyBtn.setClickable(true);
        mBackBtn.setOnClickListener(this);
        mGetIdentyBtn.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name again on each click and compared with the clicked view.
        if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_back_button")) {
            if (mHookSMS != null) // 停止自动读验证码
            {
                // The SMS listener is stopped and dropped before the dialog is dismissed.
                mHookSMS.StopHookSMS();
                mHookSMS = null;
            }
            dismiss();

        } else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_get_identy_botton")) {
            mGetIdentyBtn.setClickable(true);
            getIdentyCode();

        } else if (v.getId() == MResource.getIdByName(mContext, "id", "lgsp_bind_telephone_bind_botton")) {

            doBind();
        }

    }

    /**
     * 获取验证码
     */
    private void getIdentyCode() {
        String telephone = mBindPhone.getText().toString().trim(); //新手机号
        // mContext must be an Activity, or this cast throws ClassCastException.
        if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
            // Binding the number the user already has is refused before any request is sent;
            // UserCenter.userInfo must already be set.
            if (telephone.equals(UserCenter.userInfo.getUserPhone())) {
                ToastUtils.showShort(mContext, "新手机号和原手机号相同");
            } else {
                mIdentyCode.requestFocus();
                String function;
                if (flag == 1) {
                    function = "15";
                } else {
                    function = "11";
                }
                // The request is asynchronous; the countdown below starts at once whatever its
                // result, and a failure status later stops it through mhandler.
                getVerification(telephone, function);

                mGetIdentyBtn.setClickable(false);
                // A daemon Timer; a new one is made for each request because a cancelled Timer
                // cannot be scheduled again.
                timer = new Timer(true);
                final TimerTask task = new TimerTask() {
                    public void run() {

                        // TimerTask runs on the timer's own thread, so the tick is posted to
                        // mhandler, which updates the button on the handler's thread.
                        mhandler.sendEmptyMessage(UPDATE_TIME);

                    }
                };

                // The first tick fires at once, then one every second.
                timer.schedule(task, 0, 1 * 1000);
            }
        }
    }

    private void getVerification(final String telephone, String function) {
        // With no network nothing is sent and no message is shown here, while the countdown
        // started by the caller still runs.
        if (PhoneInfo.isNetworkAvailable(mContext)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userId", UserCenter.userInfo.getUserId());
            map.put("platId", "1");
            map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
            map.put("token", UserCenter.userInfo.getToken());
            map.put("phone", telephone);
            map.put("function", function);

            OkHttpUtils.post(Url.getIdentyCodeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

                @Override
                public void onErrorResponse(Response resp, Exception e) {
                    HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e);  // 处理请求失败的问题

                    // A transport failure is counted as a failed code request in the user
                    // behaviour totals.
                    UserCenter.code = UserBehaviorUtils.SDK_INVALICODE_FAIL_BINDPHONE;
                    UserCenter.behaveResult = 1;
                    // 用户行为累加
                    UserBehaviorUtils.behaveAddInvalicode(mContext, UserCenter.behaveResult, UserCenter.code);
                }

                @Override
                public void onSuccessResponse(String response) {
                    valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
                    // If the resolver returns null, no behaviour is recorded and the countdown
                    // keeps running.
                    if (valiCodeData != null) {
                        switch (valiCodeData.getStatus()) {
                            case StatusUtil.STATUS_CODE_SUCCESS: // 成功
                                // One HookSMS is reused across repeated code requests.
                                if (mHookSMS == null) {
                                    //创建短信监听
                                    mHookSMS = new HookSMS(mContext);
                                }
                                //开始监听
                                mHookSMS.StartHookSMS(0);
                                UserCenter.code = "SERVER_" + valiCodeData.getStatus();
                                UserCenter.behaveResult = 0;
                                break;

                            default:
                                // Any other status goes to mhandler, which shows a message (none
                                // for the already-bound code) and resets the countdown.
                                mhandler.sendEmptyMessage(valiCodeData.getStatus());
                                UserCenter.code = "SERVER_" + valiCodeData.getStatus();
                                UserCenter.behaveResult = 1;
                                break;
                        }

                        // 用户行为累加
                        UserBehaviorUtils.behaveAddInvalicode(mContext, UserCenter.behaveResult, UserCenter.code);
                    }
                }
            });
        }
    }

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * dialog; both timer ticks and server statuses are handled here.
     */
    public Handler mhandler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME: {
                    // Trace: starting at 60, the first tick shows 59s and the sixtieth shows 0s;
                    // the sixty-first drops to -1 and reSetTimer at once replaces the text and
                    // re-enables the button.
                    mlastTime--;
                    mGetIdentyBtn.setText("        " + mlastTime + "s       ");
                    if (mlastTime < 0) {
                        reSetTimer();
                    }
                    break;
                }
                //绑定成功
                case StatusUtil.STATUS_CODE_SUCCESS: {
                    // A successful code check needs no UI here; binding goes on in bindTelephone.
                    break;
                }
                case StatusUtil.STATUS_CODE_ACCOUNT_REGISTERED:

                    ToastUtils.showShort(mContext, "您的手机号已经被其他账号绑定了，请您换个号码吧");
                    reSetTimer();
                    break;

                // Resets the countdown without a toast.
                case StatusUtil.STATUS_CODE_PHONE_REGISTERED_OR_BOUND:

                    reSetTimer();
                    break;

                default:

                    // Any status not handled above is turned into text by StatusUtil.getStatusMsg.
                    ToastUtils.showShort(mContext, StatusUtil.getStatusMsg(msg.what));
                    reSetTimer();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void doBind() {
        if (mHookSMS != null) // 停止自动读验证码
        {
            mHookSMS.StopHookSMS();
            mHookSMS = null;
        }

        // The countdown is reset before any input is checked, so tapping bind always re-enables
        // the get-code button.
        reSetTimer();
        if (!PhoneInfo.isNetworkAvailable(mContext)) {
            ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
        } else {
            // Unlike getIdentyCode, the number is not trimmed here.
            String telephone = mBindPhone.getText().toString();
            if (CheckFormatUtil.IsTelephone((Activity) mContext, telephone)) {
                String identyCode = mIdentyCode.getText().toString();
                if (CheckFormatUtil.IsIdentyCode(mContext, identyCode)) {
                    // Requires an earlier code request whose response carried a sequence number.
                    if (valiCodeData == null || valiCodeData.getValicodeseq().equals("")) {
                        ToastUtils.showShort(mContext, "获取验证码错误");
                        return;
                    }

                    // Function "150" is sent to the check endpoint whatever flag is.
                    doCheckIdentyCode(identyCode, telephone, "150");
                }
            }
        }

    }

    /**
     * 验证验证码
     */
    private void doCheckIdentyCode(String identyCode, final String telephone, String function) {

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", UserCenter.userInfo.getUserId());
        map.put("platId", "1");
        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("token", UserCenter.userInfo.getToken());
        map.put("phone", telephone);
        map.put("function", function);
        map.put("valicode", identyCode);
        // Links the typed code to the sequence from the latest response.
        map.put("valicodeseq", valiCodeData.getValicodeseq());

        OkHttpUtils.post(Url.getCheckIdentyCodeUrl).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

            @Override
            public void onErrorResponse(Response resp, Exception e) {
                HandleErrorResponseUtil.handleErrorResponse(mContext, resp, e); // 处理请求失败的问题
            }

            @Override
            public void onSuccessResponse(String response) {
                // The check response replaces valiCodeData, so a later bind attempt sends the
                // sequence from this response.
                valiCodeData = UserCenterJsonResolver.getValiCodeData(response);
                int status = valiCodeData.getStatus();
                if (status == StatusUtil.STATUS_CODE_SUCCESS) {
                    bindTelephone(telephone);
                }

                // Posted for every status, so failures show a message and reset the button, while
                // success falls into the empty case.
                mhandler.sendEmptyMessage(status);

            }
        });
    }

    /**
     * 绑定手机号
     */
    private void bindTelephone(String phone) {
        reSetTimer();
        // The progress dialog is dismissed in both callbacks.
        ProgressDialogBuilder.buildProgressDialog(mContext);  //显示进度条

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", UserCenter.userInfo.getUserId());
        map.put("platId", "1");
        map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
        map.put("token", UserCenter.userInfo.getToken());
        map.put("nickName", UserCenter.userInfo.getNickname());
        map.put("avatarUrl", UserCenter.userInfo.getAvatar_m());
        // The phone number goes in as openId, with bindingType "1".
        map.put("openId", phone);
        map.put("bindingType", "1");

        OkHttpUtils.post(Url.GetBindingURL).postJson(UserCenterParams.Params(map)).execute(new JsonCallback<String>(String.class) {

            @Override
            public void onErrorResponse(Response resp, Exception e) {
                ProgressDialogBuilder.dismissProgressDialog();
                if (listener != null) {
                    // A transport failure reports the fixed code 10401 instead of a server status.
                    listener.onBindFailure(10401);
                }
            }

            @Override
            public void onSuccessResponse(String response) {
                ProgressDialogBuilder.dismissProgressDialog();
                //得到状态信息 根据这个状态信息判断是否绑定成功
                int status = PersonalCenterJsonUtils.getBindPhoneData(response);
                if (status == StatusUtil.STATUS_CODE_SUCCESS) {
                    // Only user type 2 is written here; other types leave the stored value as it
                    // was.
                    if (UserCenter.UserType == 2) {
                        SharedPreferencesUtil.putValue(mContext, "UserType", 2);
                    }
                    // 将用户信息保存到本地
                    SharedPreferencesUtil.saveObject(mContext, "UserInfo", UserCenter.userInfo);
                    if (listener != null) {
                        // The user id is passed as both arguments.
                        listener.onBindSuccess(UserCenter.userInfo.getUserId(), UserCenter.userInfo.getUserId());
                    }
                } else {
                    if (listener != null) {
                        listener.onBindFailure(status);
                    }

                }
            }
        });
    }

    /**
     * 重置Timer为初始状态
     */
    private void reSetTimer() {
        // Does nothing until a countdown has started; timer is cancelled but not cleared, so later
        // calls still restore the button text and clickability.
        if (timer != null) {
            timer.cancel();
            mlastTime = 60;
            mGetIdentyBtn.setClickable(true);
            mGetIdentyBtn.setText("获取验证码");
        }
    }


}
