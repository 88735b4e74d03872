/*
 * Runs a recharge screen in which the user picks one of six preset amounts or types a custom one,
 * then pays through VelneVia and checks the result with the server. The constructor inflates the
 * layout and binds views by resource name. It then selects the 5元 option and registers this dialog
 * as the click listener for every control. onClick keeps one option highlighted and stores the
 * amount in mFee. The pay button calls pay(), which builds an order serial into codeUrI. After a
 * successful payment, delayDeal waits five seconds and then loadData asks the server about that
 * serial.
 */
package com.ralvavel.personalcenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.netframework.callback.JsonCallback;
import com.ralvavel.netframework.utils.L;
import com.ralvavel.personalcenter.Jsonsolver.PersonalCenterJsonUtils;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.dialog.BaseDialog;
import com.ralvavel.usercenter.jsonresolver.UserCenterParams;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.utils.CheckFormatUtil;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.ProgressDialogBuilder;
import com.ralvavel.usercenter.utils.ToastUtils;
import com.sytavik.velnevia.VelneVia;
import com.sytavik.velnevia.VelneViaPayListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Response;

/**
 * Recharge dialog: the user picks a preset amount or types one, then it starts a VelneVia payment
 * and, after a successful payment, asks the server for the recharge result.
 */
public class PayDialog extends BaseDialog implements OnClickListener{
	/** 返回按钮 */
	private Button mReturnBtn;
	/** 账号余额 */
	private TextView mBalanceTV;
	/** 5元 */
	private TextView mFeeSelect5TV;
	/** 10元 */
	private TextView mFeeSelect10TV;
	/** 20元 */
	private TextView mFeeSelect20TV;
	/** 30元 */
	private TextView mFeeSelect30TV;
	/** 50元 */
	private TextView mFeeSelect50TV;
	/** 100元 */
	private TextView mFeeSelect100TV;
	/**自定义充值金额*/
	private EditText mCustomFeeET;
	/**充值*/
	private TextView mPayTv;
	/**
	 * Amount to charge, in hundredths of a yuan: the 5元 option stores 500 and 100元 stores 10000.
	 * pay() does nothing while it is 0.
	 */
	private int mFee;
	/**
	 * When true, the pay button parses the edit text instead of using mFee as it stands; initData
	 * resets it to false before any click can happen.
	 */
	private boolean useCustomFee = true;
	/** The order serial of the last payment started, which the recharge result asks about. */
	private String codeUrI;
	/**
	 * The order matters: the layout must be set before views are looked up, and the views must
	 * exist before initData and addListener touch them.
	 */
	public PayDialog(Context context) {
		super(context);
		setContentView(MResource.getIdByName(mContext, "layout", "pc_dialog_pay_dialog_layout"));
		findViewById();
		initData();
		addListener();
	}
	/**
	 * Ids are resolved by name through MResource at run time, so each name must match an id in the
	 * pc_dialog_pay_dialog_layout resource.
	 */
	private void findViewById(){
		mReturnBtn = (Button)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_return_btn"));
		mBalanceTV = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_balance_tv"));
		mFeeSelect5TV = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_5_tv"));
		mFeeSelect10TV = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_10_tv"));
		mFeeSelect20TV = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_20_tv"));
		mFeeSelect30TV = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_30_tv"));
		mFeeSelect50TV = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_50_tv"));
		mFeeSelect100TV = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_100_tv"));
		mPayTv = (TextView)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_pay_tv"));
		mCustomFeeET = (EditText)findViewById(MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_custom_fee_et"));
	}

	/**
	 * Puts the dialog in the same state as a click on the 5元 option, except for the hint. The edit
	 * text is made non-focusable so a tap on it reaches onClick as a click.
	 */
	private void initData(){
		mBalanceTV.setText(UserCenter.userInfo.getAccountMoney()+"元");
		mFeeSelect5TV.setSelected(true);
		mFeeSelect10TV.setSelected(false);
		mFeeSelect20TV.setSelected(false);
		mFeeSelect30TV.setSelected(false);
		mFeeSelect50TV.setSelected(false);
		mFeeSelect100TV.setSelected(false);
		mCustomFeeET.setSelected(false);
		mCustomFeeET.setFocusable(false);
		useCustomFee = false;
		mFee=500;
	}
	
	/*添加事件*/
	private void addListener(){
		// All nine views share one listener; onClick tells them apart by comparing ids looked up
		// by the same names.
		mReturnBtn.setOnClickListener(this);
		mFeeSelect5TV.setOnClickListener(this);
		mFeeSelect10TV.setOnClickListener(this);
		mFeeSelect20TV.setOnClickListener(this);
		mFeeSelect30TV.setOnClickListener(this);
		mFeeSelect50TV.setOnClickListener(this);
		mFeeSelect100TV.setOnClickListener(this);
		mCustomFeeET.setOnClickListener(this);
		mPayTv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The return button closes this dialog and opens a fresh PersonalCenterDialog in its
		// place.
		if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_return_btn")){
			this.dismiss();
			new PersonalCenterDialog(mContext).show();
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_5_tv")){
			// Each preset branch deselects every other option, makes the edit text non-focusable
			// again, restores its hint and sets mFee; for example, the 20元 branch sets 2000.
			mFeeSelect5TV.setSelected(true);
			mFeeSelect10TV.setSelected(false);
			mFeeSelect20TV.setSelected(false);
			mFeeSelect30TV.setSelected(false);
			mFeeSelect50TV.setSelected(false);
			mFeeSelect100TV.setSelected(false);
			mCustomFeeET.setSelected(false);
			mCustomFeeET.setFocusable(false);
			mCustomFeeET.setHint("请输入5元以上整数");
			useCustomFee = false;
			mFee=500;
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_10_tv")){
			mFeeSelect5TV.setSelected(false);
			mFeeSelect10TV.setSelected(true);
			mFeeSelect20TV.setSelected(false);
			mFeeSelect30TV.setSelected(false);
			mFeeSelect50TV.setSelected(false);
			mFeeSelect100TV.setSelected(false);
			mCustomFeeET.setSelected(false);
			mCustomFeeET.setFocusable(false);
			mCustomFeeET.setHint("请输入5元以上整数");
			useCustomFee = false;
			mFee=1000;
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_20_tv")){
			mFeeSelect5TV.setSelected(false);
			mFeeSelect10TV.setSelected(false);
			mFeeSelect20TV.setSelected(true);
			mFeeSelect30TV.setSelected(false);
			mFeeSelect50TV.setSelected(false);
			mFeeSelect100TV.setSelected(false);
			mCustomFeeET.setSelected(false);
			mCustomFeeET.setFocusable(false);
			mCustomFeeET.setHint("请输入5元以上整数");
			useCustomFee = false;
			mFee=2000;
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_30_tv")){
			mFeeSelect5TV.setSelected(false);
			mFeeSelect10TV.setSelected(false);
			mFeeSelect20TV.setSelected(false);
			mFeeSelect30TV.setSelected(true);
			mFeeSelect50TV.setSelected(false);
			mFeeSelect100TV.setSelected(false);
			mCustomFeeET.setSelected(false);
			mCustomFeeET.setFocusable(false);
			useCustomFee = false;
			mCustomFeeET.setHint("请输入5元以上整数");
			mFee=3000;
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_50_tv")){
			mFeeSelect5TV.setSelected(false);
			mFeeSelect10TV.setSelected(false);
			mFeeSelect20TV.setSelected(false);
			mFeeSelect30TV.setSelected(false);
			mFeeSelect50TV.setSelected(true);
			mFeeSelect100TV.setSelected(false);
			mCustomFeeET.setSelected(false);
			mCustomFeeET.setFocusable(false);
			useCustomFee = false;
			mCustomFeeET.setHint("请输入5元以上整数");
			mFee=5000;
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_100_tv")){
			mFeeSelect5TV.setSelected(false);
			mFeeSelect10TV.setSelected(false);
			mFeeSelect20TV.setSelected(false);
			mFeeSelect30TV.setSelected(false);
			mFeeSelect50TV.setSelected(false);
			mFeeSelect100TV.setSelected(true);
			mCustomFeeET.setSelected(false);
			mCustomFeeET.setFocusable(false);
			mCustomFeeET.setHint("请输入5元以上整数");
			useCustomFee = false;
			mFee=10000;
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_custom_fee_et")){
			// Choosing the custom field leaves mFee untouched, because the amount is read only
			// when paying. Enabling focus in touch mode lets the next tap open the keyboard.
			mCustomFeeET.setSelected(true);
			mFeeSelect5TV.setSelected(false);
			mFeeSelect10TV.setSelected(false);
			mFeeSelect20TV.setSelected(false);
			mFeeSelect30TV.setSelected(false);
			mFeeSelect50TV.setSelected(false);
			mFeeSelect100TV.setSelected(false);
			mCustomFeeET.setHint("");
			mCustomFeeET.setFocusableInTouchMode(true);
			useCustomFee = true;
		}else if(v.getId() == MResource.getIdByName(mContext, "id", "lgsp_user_center_recharge_pay_tv")){
			// The text is parsed with CheckFormatUtil.GetMoneyInt. A result of -1, or any value
			// below 0.01 (for an int, zero or less), shows a toast and keeps the dialog open. A
			// parse exception shows the format toast instead.
			if(useCustomFee){
				try {
					String strMoney = mCustomFeeET.getText().toString();
					mFee = CheckFormatUtil.GetMoneyInt(strMoney);
					if(-1==mFee||mFee<0.01){
						ToastUtils.showShort(mContext, "请输入5元以上的整数");
					}else {
						// The dialog is dismissed before pay(); mContext is still used afterwards
						// for the payment and the later result check.
						dismiss();
						pay();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showShort(mContext, "输入金额格式不正确");
				}
			}else{
				this.dismiss();
				pay();
			}
				
		}
	}

	/**
	 * 支付功能
	 */
	private void pay() {
		if (0 != mFee) {
			VelneVia pay = VelneVia.getInstance();
			// The serial has the form "n" + userId + "-" + chanAppVerSeq + "-00-" + eight random
			// digits; with userId 42 and seq 7 it starts "n42-7-00-". It is kept in a field
			// because loadData sends the same value later.
			codeUrI = "n" + UserCenter.userInfo.getUserId()
					+ "-" + PlatmInfo.chanAppVerSeq;

			codeUrI += ("-00-");
			codeUrI += (getSerial());// 订单号
			// propPrice is mFee as a decimal string. mContext is cast to Activity for startPay, so
			// this dialog must be built with an Activity context or the cast throws
			// ClassCastException.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("activity", mContext);
			map.put("propID", "");
			map.put("propName", "充值");
			map.put("propPrice", mFee+"");
			map.put("showResult", true);
			map.put("serial", codeUrI);
			map.put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			map.put("usePhoneFee", false);
			pay.startPay((Activity) mContext, map, new VelneViaPayListener() {

				@Override
				public void onPayFinished(int resultCode, String resultMessage, int payType) {
					// Only code 0 leads to the server check. Every other code, 210 included,
					// reopens PersonalCenterDialog, and the two non-zero branches do the same
					// thing.
					if(resultCode==0){
						delayDeal(resultCode);
					}else if (resultCode == 210) {
						new PersonalCenterDialog(mContext).show();
					} else {
						new PersonalCenterDialog(mContext).show();
					}

				}
			});
		}

	}
	/**
	 * handleMessage is empty; the handler is used only for postDelayed, whose Runnable runs on the
	 * looper of the thread that created this dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	/**
	 * Shows a progress dialog and runs loadData five seconds later. The progress dialog stays up
	 * until loadData closes it on the offline, error or success path.
	 */
	private void delayDeal(final int state){
		ProgressDialogBuilder.buildProgressDialog(mContext);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadData(state);
			}
		}, 5000);
	}
	private void loadData(final int state){
		// When offline, delayDeal's progress dialog is closed, a toast is shown and no request is
		// made.
		if(!PhoneInfo.isNetworkAvailable(mContext)){
			ProgressDialogBuilder.dismissProgressDialog();
			ToastUtils.showShort(mContext, "请检查您的网络连接是否正常！");
			return;
		}else{
			// Request body: platId is fixed at "1", and orderid is the codeUrI built by the most
			// recent pay().
			HashMap<String,Object> map= new HashMap<String,Object>();
			map.put("platId", "1");
			map.put("chanAppVerSeq", PlatmInfo.chanAppVerSeq);
			map.put("token", UserCenter.userInfo.getToken());
			map.put("userId", UserCenter.userInfo.getUserId());
			map.put("orderid", codeUrI);
			
			// The map goes through UserCenterParams.Params and is posted as JSON. Both callbacks
			// close the progress dialog; an error response shows nothing further.
			OkHttpUtils.post(Url.getRechargeResultUrl).postJson(UserCenterParams.Params(map))
			.execute(new JsonCallback<String>(String.class) {

				@Override
				public void onErrorResponse(Response response, Exception exception) {
					ProgressDialogBuilder.dismissProgressDialog();
				}

				@Override
				public void onSuccessResponse(String response) {
					ProgressDialogBuilder.dismissProgressDialog();
					// The local array shadows the state parameter. Only when state[0] is 1 does
					// anything visible follow: the dialog closes, a toast is chosen by state[1] (1
					// success, 2 could not fetch the record, 3 not yet credited), and
					// PersonalCenterDialog reopens. Any other state[1] value still logs and
					// reopens it, just without a toast.
					int[]  state= PersonalCenterJsonUtils.getPayData(response);
					if(state[0]==1){
						PayDialog.this.dismiss();
						if(state[1]==1){
							ToastUtils.showShort(mContext, "充值成功");
						}else if(state[1]==2){
							ToastUtils.showShort(mContext, "获取充值记录结果失败");
						}else if(state[1]==3){

							ToastUtils.showShort(mContext, "还未到账,请您耐心等待");
						}
						L.e("result",state[1]+"");
						new PersonalCenterDialog(mContext).show();
					}

				}
			});
		}
	}
	/**
	 * Builds eight digits, each 0–9 from a new Random, keeping leading zeros, for 10^8 possible
	 * values. Nothing here checks whether a serial has been used before.
	 */
	private String getSerial() {
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			int j = random.nextInt(10);
			sb.append(j);
		}
		return sb.toString();
	}
}
