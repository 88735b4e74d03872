/*
 * Records user behaviour events (login, register, SMS, exit and so on) and sends them to the
 * server in batches. Each behaveAdd wrapper passes a fixed behaviour id to addUserBehavior, which
 * builds a DefrayStatis record from terminal, platform and user data and adds it to the static
 * list. addUserBehavior then calls upload. upload writes that list to storage through
 * SerializeUtil and empties it. When the network is up, it reads back every stored record and
 * posts up to 20 of them as one JSON array. After a success reply, only the records that were sent
 * are deleted from storage.
 */
package com.ralvavel.usercenter.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.DefrayStatis;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  上传用户的行为操作
 */
public class UserBehaviorUtils {
    private static final String TAG = "UploadUserBehavior";

    private static UserBehaviorUtils instance;

    private String defrayStatis = PlatmInfo.version + TAG;

    private Context mContext;

    private static boolean isUploading;

    /**
     * Formats the mobileTime of each record as a 24-hour timestamp to the second, in the device's
     * default zone. It is only used inside the synchronized addUserBehavior, so calls to format
     * never overlap.
     */
    private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final String SP_START_TIME = "SP_START_TIME";
    public static final String HEAVE_TIME_TAG = "";
    public static final String HEHAVE_TAG = "SDK_";  // 统计码前缀
    /**
     * handleRes values. addUserBehavior stores them as strings in handleStat, so -1 is sent as
     * "-1".
     */
    public static final int HEHAVE_RESULT_SUC = 0;  // 计费统计信息表示成功
    public static final int HEHAVE_RESULT_FAIL = 1; // 计费统计信息表示失败
    public static final int HEHAVE_RESULT_TOUCH = -1; // 计费统计信息表示触发

    /**
     * 请求初始化的接口数据
     */
    public static final String SDK_INIT_CODE_VELNEVIA_FAILURE = HEHAVE_TAG + "1002"; // 返回失败
    /**
     * Error codes are the prefix plus a number, so this one is "SDK_1003"; they reach the server
     * as eventResCode.
     */
    public static final String SDK_INIT_CODE_VELNEVIA_EXCEPTION = HEHAVE_TAG + "1003"; // 返回异常
    public static final String SDK_INIT_CODE_ANALYTIC_EXCEPTION = HEHAVE_TAG + "1004"; // 解析异常
    public static final String HEHAVE_TOUCH = "21100"; // 触发

    /**
     * 用户上传渠道统计接口请求数据统计
     */
    public static final String SDK_UMA_CODE_EXCEPTION = HEHAVE_TAG + "1103"; // 获取UMA解析异常


    /**
     * 访问后台短信接口
     */
    public static final String SDK_SMS_CODE_SUCCESS = HEHAVE_TAG + "1201"; // 成功
    public static final String SDK_SMS_CODE_FAIL = HEHAVE_TAG + "1202"; // 失败
    public static final String SDK_NET_CODE = HEHAVE_TAG + "20000";

    /**
     * 短信登录异常
     */
    public static final String SDK_SMS_LOGIN_FAIL = HEHAVE_TAG + "1302"; // 失败
    public static final String SDK_SMS_LOGIN_EXCEPTION = HEHAVE_TAG + "1303"; // 异常

    /**
     * 手机登录
     */
    public static final String SDK_PHONE_LOGIN_FAIL = HEHAVE_TAG + "1402"; // 失败
    public static final String SDK_PHONE_LOGIN_EXCETION = HEHAVE_TAG + "1403"; // 异常

    /**
     * 手机注册
     */
    public static final String SDK_PHONE_REGISTER_FAIL = HEHAVE_TAG + "1502"; // 失败


    /**
     * 请求注册码
     */
    public static final String SDK_INVALICODE_FAIL = HEHAVE_TAG + "2502"; // 失败
    public static final String SDK_INVALICODE_FAIL_FOGOT = HEHAVE_TAG + "2512"; // 失败
    public static final String SDK_INVALICODE_FAIL_BINDPHONE = HEHAVE_TAG + "2532"; // 失败

    /**
     * 以下为应用的操作
     */
    public static final String HEHAVE_LOGIN_CLOSE = "21102"; // 登录关闭
    public static final String HEHAVE_REGISTER_CLOSE = "21103"; // 注册
    public static final String HEHAVE_LOGINTHIRD_CANCEL = "21104"; // 登录取消
    public static final String HEHAVE_LOGINTHIRD_FAILURE = "21105"; // 登录失败
    public static final String HEHAVE_LOGINTHIRD_SUCCESS = "21106"; // 登录成功


    /**
     * 以下为自登录用到的状态
     */
    public static final String HEHAVE_AUTOSMS_LOGIN = "2102"; // 记住密码
    public static final String HEHAVE_REGISTER_LOGIN = "2202"; // 注册登录
    public static final String HEHAVE_TRUST_LOGIN = "2302"; // 直接登录
    public static final String HEHAVE_AUTO_LOGIN = "2302"; // 直接登录

    public static final String HEHAVE_FLAG_SERVER ="SERVER_";


    /**
     * 以下为跳转页面的标记
     */
    public static final int HEHAVE_TYPE_INIT = 10; // 初始化
    /**
     * Behaviour ids passed as behaId by the behaveAdd wrappers and sent as the behavId string. Two
     * names share 16, so both close wrappers record the same id.
     */
    public static final int HEHAVE_TYPE_UAM = 11;
    public static final int HEHAVE_TYPE_SMS = 12; // 发送短信
    public static final int HEHAVE_TYPE_SMS_LOGIN = 13; // 密码登录
    public static final int HEHAVE_TYPE_PHONE_LOGIN = 14; // 点击手机登录
    public static final int HEHAVE_TYPE_PHONE_REGISTER = 15; // 点击手机注册
    public static final int HEHAVE_TYPE_LOGIN_REGISTR_CLOSE= 16; // 注册&登录关闭
    public static final int HEHAVE_TYPE_LOGIN_CLOSE = 16; // 注册&登录关闭
    public static final int HEHAVE_TYPE_GUEST_LOGIN = 17; // 游客登录
    public static final int HEHAVE_TYPE_QQ_LOGIN = 18; // qq登录
    public static final int HEHAVE_TYPE_WX_LOGIN= 19; // 微信登录
    public static final int HEHAVE_TYPE_WB_LOGIN = 20; // 微博录
    public static final int HEHAVE_TYPE_AUTOSMS_LOGIN = 21; // 密码登录
    public static final int HEHAVE_TYPE_REGISTER_LOGIN = 22; // 注册登录
    public static final int HEHAVE_TYPE_AUTO_LOGIN = 23; // 自动登录
    public static final int HEHAVE_TYPE_TRUST_LOGIN = 24; // 游戏安全登录
    public static final int HEHAVE_TYPE_INVALCODE = 25; // 请求验证码
    public static final int HEHAVE_TYPE_EXIT= 27; // 退出

    private UserBehaviorUtils() {
    }

    /**
     * Creates the instance on first call. All the recording and upload methods are static and do
     * not use it.
     */
    public static UserBehaviorUtils getInstance() {
        if (instance == null) {
            instance = new UserBehaviorUtils();
        }
        return instance;

    }

    /**
     * Staging list for new records. addUserBehavior creates it, and upload empties it right after
     * saving it. upload reads it without a null check, so upload needs at least one earlier
     * addUserBehavior call.
     */
    private static ArrayList<DefrayStatis> saveInfoList;

    /**
     * Each wrapper below only fixes the behaviour id. handleRes is one of the HEHAVE_RESULT
     * values, and errRes is one of the code strings or null.
     */
    public static void behaveAddInit(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_INIT, handleRes, errRes);
    }
    public static void behaveAddUam(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_UAM, handleRes, errRes);
    }
    public static void behaveAddSms(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_SMS, handleRes, errRes);
    }  public static void behaveAddCloseLoginRegister(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_LOGIN_REGISTR_CLOSE, handleRes, errRes);
    }
    public static void behaveAddSmsLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_SMS_LOGIN, handleRes, errRes);
    }
    public static void behaveAddPhoneLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_PHONE_LOGIN, handleRes, errRes);
    }
    public static void behaveAddPhoneRegister(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_PHONE_REGISTER, handleRes, errRes);
    }
    public static void behaveAddInvalicode(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_INVALCODE, handleRes, errRes);
    } public static void behaveAddCloseLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_LOGIN_CLOSE, handleRes, errRes);
    } public static void behaveAddGuestLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_GUEST_LOGIN, handleRes, errRes);
    } public static void behaveAddQQLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_QQ_LOGIN, handleRes, errRes);
    } public static void behaveAddWXLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_WX_LOGIN, handleRes, errRes);
    } public static void behaveAddWBLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_WB_LOGIN, handleRes, errRes);
    } public static void behaveAddAutoSmsLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_AUTOSMS_LOGIN, handleRes, errRes);
    } public static void behaveAddRegisterLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_REGISTER_LOGIN, handleRes, errRes);
    }  public static void behaveAddAutoLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_AUTO_LOGIN, handleRes, errRes);
    }  public static void behaveAddTrustLogin(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_TRUST_LOGIN, handleRes, errRes);
    } public static void behaveAddExit(Context mContext, int handleRes, String errRes){
        addUserBehavior(mContext, HEHAVE_TYPE_EXIT, handleRes, errRes);
    }

    /**
     * Runs under the class lock, so concurrent callers build, stage and upload their records one
     * at a time. The upload step, and any network request it starts, also runs inside this lock.
     */
    public static synchronized void addUserBehavior(Context mContext, int behaId, int handleRes, String errRes) {
        if (saveInfoList == null) {
            saveInfoList = new ArrayList<>();
        }

        DefrayStatis defrayStatis = new DefrayStatis(); // 创建一个实例保存自己的用户行为


        defrayStatis.chanAppVerSeq = PlatmInfo.chanAppVerSeq;
        // userId is never null: a missing or empty user id both become "".
        if (UserCenter.userInfo.getUserId() != null && !UserCenter.userInfo.getUserId().equals("")) {
            defrayStatis.userId = UserCenter.userInfo.getUserId();
        } else {
            defrayStatis.userId = "";
        }
        defrayStatis.behavId = behaId;
        defrayStatis.IMEI = TerminalInfo.imei;
        defrayStatis.IMSI = TerminalInfo.imsi;
        defrayStatis.mac = TerminalInfo.mac;
        defrayStatis.longitude = TerminalInfo.longitude;
        defrayStatis.latitude = TerminalInfo.latitude;
        defrayStatis.termModel = TerminalInfo.termModel;
        defrayStatis.termType = TerminalInfo.termType;
        defrayStatis.mobileTime = formatter.format(new Date());
        defrayStatis.platId = "1";
        // The result code is sent as text, e.g. 0 becomes "0".
        defrayStatis.handleStat = handleRes + "";

        // The network state is taken when the event happens, not when it is uploaded: 2 means
        // offline and 1 means online.
        if (!PhoneInfo.isNetworkAvailable(mContext)) {
            defrayStatis.eventNetStat = 2;
        } else {
            defrayStatis.eventNetStat = 1;
        }

        defrayStatis.eventResCode = errRes; //对应错误码

        System.out.println("eventResCode :" + errRes);

        defrayStatis.SDKVer = PlatmInfo.version;

        // This id is how the upload callback finds the records it sent, so each record needs a
        // distinct one.
        defrayStatis.id = PhoneInfo.getUUID(); // 唯一标识一次充值计费接口
        saveInfoList.add(defrayStatis);
        // Every new record triggers an upload attempt. Records stored while offline are retried on
        // the next event that happens with the network up.
        upload(mContext);
    }

    /**
     * Saving before clearing keeps a record when there is no network. It stays in storage, and the
     * next upload with the network up sends it along with every other stored record.
     */
    public static void upload(Context mContext) {
        //保存计费统计文件
        SerializeUtil.putUserBehavior(mContext, saveInfoList);
        saveInfoList.clear();
        if (PhoneInfo.isNetworkAvailable(mContext)) {
            Log.v(TAG, " 网络可用，通过网络上传计费统计信息");
            // Reads the whole stored set, not just the new record, so older unsent records are
            // retried too. A null result means nothing is sent.
            ArrayList<DefrayStatis> allInfoList = SerializeUtil.getAllUserBehavior(mContext);
            if (allInfoList != null) {
                uploadBehaviorThread(mContext, allInfoList);
            }
        }
    }

    /**
     * 上传已保存的用户行为，成功后清除本地记录
     */
    private static void uploadBehaviorThread(final Context mContext, final ArrayList<DefrayStatis> allInfoList) {
        // Builds the request body from the stored records and posts it. Storage changes only in
        // the success callback, when the status is "1".
        Log.v(TAG, "==========new Thread===========++++" + allInfoList.size());
        String url = Url.getUserBehaviorUrl;
        L.e("===========>url", url);
        L.e("需要上传的用户行为的个数", allInfoList.size() + "");
        // The body holds at most the first 20 records, and the success callback relies on that
        // same limit.
        String stringdata = getOutData(allInfoList);
        OkHttpUtils
                .post(url)
                .postJson(stringdata)
                .execute(new JsonCallback<String>(String.class) {
                    @Override
                    public void onSuccessResponse(String callback) {
                        // A null body, a non-JSON body or one without "status" leaves storage as
                        // it is, so the records are sent again later.
                        if (callback != null) {
                            try {
                                JSONObject jSONObject = null;
                                jSONObject = new JSONObject(callback);
                                String status = jSONObject.getString("status");
                                // On status "1" the records sent (at most the first 20) are deleted;
                                // those past the 20, or stored while this request was out, are
                                // stored again for a later upload.
                                if ("1".equals(status)) {
                                    HashSet<String> sent = new HashSet<String>();
                                    // Collects the ids of exactly the records getOutData put in
                                    // the body. This limit of 20 must match getOutData's limit.
                                    for (int i = 0; i < allInfoList.size() && i < 20; i++) {
                                        sent.add(allInfoList.get(i).id);
                                    }
                                    // Records are matched by id, not by position, so the order in
                                    // storage does not matter.
                                    ArrayList<DefrayStatis> kept = SerializeUtil.getAllUserBehavior(mContext);
                                    allInfoList.clear();
                                    // Storage is wiped and then rewritten with only the unsent
                                    // records. If storage returned null, it stays empty.
                                    SerializeUtil.cleanAllBehavior(mContext);
                                    if (kept != null) {
                                        for (Iterator<DefrayStatis> it = kept.iterator(); it.hasNext(); ) {
                                            if (sent.contains(it.next().id)) {
                                                it.remove();
                                            }
                                        }
                                        SerializeUtil.putUserBehavior(mContext, kept);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onErrorResponse(Response errorResponse, Exception exception) {
                        // Nothing is deleted on failure, so every stored record stays for the next
                        // upload attempt.
                        L.e("===========================>", "上传用户行为失败");
                    }

                });
    }

    /**
     * Builds a JSON array by hand from at most the first 20 records. With 25 records it writes
     * items 0 to 19 with a comma after 0 to 18. With 3 records it writes commas after 0 and 1. An
     * empty list gives "[]".
     */
    @SuppressLint("NewApi")
    private static String getOutData(ArrayList<DefrayStatis> list) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        if (list.size() > 20) {
            for (int i = 0; i < 20; i++) {
                DefrayStatis statis = list.get(i);
                String itemstring = statisItem2json(statis);
                if (i < 19) {
                    itemstring = itemstring + ",";
                }
                stringBuffer.append(itemstring);
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                DefrayStatis statis = list.get(i);
                String itemstring = statisItem2json(statis);
                if (i < list.size() - 1) {
                    itemstring = itemstring + ",";
                }
                stringBuffer.append(itemstring);
            }
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }

    /**
     * Maps one record to the server's field names; note that id goes out as "uuid". Fields joined
     * with "" are never null: a null eventResCode is sent as the text "null". Other fields that
     * are null are left out, because putting null into a JSONObject removes the key. If a put
     * fails, the object is returned with only the fields written up to that point.
     */
    private static String statisItem2json(DefrayStatis statis) {
        JSONObject json = new JSONObject();
        try {
            json.put("SDKVer", statis.SDKVer + "");
            json.put("imei", statis.IMEI);
            json.put("imsi", statis.IMSI);
            json.put("behavId", statis.behavId + "");
            json.put("chanAppVerSeq", statis.chanAppVerSeq);
            json.put("latitude", statis.latitude);
            json.put("longitude", statis.longitude);
            json.put("mac", statis.mac);
            json.put("mobileTime", statis.mobileTime);
            json.put("termModel", statis.termModel);
            json.put("termType", statis.termType);
            json.put("userId", statis.userId);
            json.put("platId", statis.platId + "");
            json.put("uuid", statis.id + "");
            json.put("eventResCode", statis.eventResCode + "");
            json.put("eventNetStat", statis.eventNetStat + "");
            json.put("handleStat", statis.handleStat + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String getUUID() {
        // Removes the four hyphens from the standard 36-character UUID text, giving 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

}
