/*
 * Runs a checkout screen that shows one order, lists the payment channels whose amount limits
 * cover its charge, and starts a payment through the chosen channel. onCreate reads the order from
 * the launching intent, filters the list from ThirdPayFilesUtil into payTypes and preselects an
 * entry. onItemClick swaps the visible form for each channel, and onClick checks input before
 * calling the matching launcher with mHandler. Outcomes arrive through onActivityResult, which
 * sets resultCode and shows the result view, or through the inner receiver, which forwards to
 * mHandler. The static payMethod and resultCode are handed to VelneVia.onDefrayFinished in
 * onDestroy.
 */
package com.sytavik.velnevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.ui.HorizontalListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import velnevia.plugin.pay.PaymentLauncher;
import velnevia.plugin.pay.CountdownRunnable;
import velnevia.plugin.pay.ScrollToPositionPoster;
import velnevia.plugin.pay.UnionPayInstallCallback;
import velnevia.plugin.pay.WxPluginInstallCallback;
import velnevia.plugin.pay.BehaviorLogCallback;
import velnevia.plugin.pay.TimeCardTypeAdapter;
import velnevia.plugin.pay.TimeCardTypeSelectListener;
import velnevia.plugin.pay.TimeCardNumFocusListener;
import velnevia.plugin.pay.TimeCardPasswordFocusListener;
import velnevia.plugin.pay.PhoneCardTypeAdapter;
import velnevia.plugin.pay.PhoneCardTypeSelectListener;
import velnevia.plugin.pay.PayTypeAdapter;
import velnevia.plugin.pay.PayTypeLanAdapter;
import velnevia.plugin.pay.PayType;
import velnevia.plugin.pay.DialogUtil;
import velnevia.plugin.pay.GiveUpDialogListener;
import velnevia.plugin.pay.DismissDialogListener;
import velnevia.plugin.pay.ThirdPayFilesUtil;
import velnevia.plugin.pay.PayUtil;
import velnevia.plugin.pay.UnionPayLauncher;
import velnevia.plugin.pay.WXPayLauncher;
import velnevia.plugin.pay.PayResultHandler;
import velnevia.plugin.pay.PhoneCardNumFocusListener;
import velnevia.plugin.pay.PhoneCardPasswordFocusListener;
import velnevia.plugin.pay.InputFormatWatcher;

public class VelneViaActivity
  extends Activity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Element 0 is a prompt entry, not a card kind, so spinner positions line up with the entries
   * after it. This array is the source for the adapter built when a "timecard" entry is picked in
   * onItemClick.
   */
  private static final String[] TIME_CARD_TYPES = {"请选择点卡", "盛付通卡", "征途一卡通", "搜狐一卡通", "盛大一卡通", "久游一卡通", "腾讯Q币卡", "骏网一卡通支付", "完美一卡通", "网易一卡通", "天宏一卡通", "纵游一卡通" };
  /**
   * Same layout as TIME_CARD_TYPES: a prompt at index 0, then the card kinds, used by the
   * "phonecard" branch of onItemClick.
   */
  private static final String[] PHONE_CARD_TYPES = { "请选择运营商", "全国移动充值卡", "全国联通一卡充", "中国电信充值卡" };
  /**
   * Static, so it is shared by every instance. Picking or paying sets it to 2 for "alipay", 3 for
   * "wxpay", 4 for "unionpay", 5 for "phonecard" and 6 for "timecard". onDestroy passes it to
   * VelneVia.onDefrayFinished and then puts it back to 0.
   */
  public static int payMethod = 0;
  /**
   * Broadcast action for payment results from the "wxpay" flow, built in onCreate by appending
   * this app's package name. The receiver's filter and its first check both match against this
   * value.
   */
  String action;
  public String shortUserId;
  /**
   * Order charge from the "defray_charge" extra, defaulting to 0. It is divided by 100.0 for
   * display, so 600 shows as 6.0, and it is the value checked against every channel's minAmount
   * and maxAmount.
   */
  private int charge;
  private String serial;
  private String gameName;
  private String propName;
  /**
   * An empty or null propId makes every launcher receive amount instead of charge. The amount
   * label in onCreate follows the same rule.
   */
  private String propId;
  /**
   * Used in place of charge for sending and display when propId is null or empty; it is never used
   * for channel filtering.
   */
  private int amount;
  private String goodsDes;
  private LinearLayout infoLayout;
  private TextView amountText;
  private TextView gameNameText;
  private TextView propNameText;
  private Button payButton;
  private ImageView cancelButton;
  private LinearLayout alertLayout;
  private TextView alertContentText;
  private LinearLayout resultLayout;
  private TextView resultLayoutSpace;
  private LinearLayout resultAlertLayout;
  private ImageView resultIcon;
  private TextView resultText;
  private TextView resultAlertTail;
  private LinearLayout chooseAnotherLayout;
  private LinearLayout timeCardSelectLayout;
  private LinearLayout phoneCardSelectLayout;
  private LinearLayout cardAmountLayout;
  private TextView cardAmountTypeText;
  private TextView cardAmountText;
  private LinearLayout cardNumLayout;
  private LinearLayout cardNumEditLayout;
  private EditText cardNumEdit;
  private TextView cardNumCancelText;
  private TextView cardNumTypeText;
  private LinearLayout cardPwdLayout;
  private LinearLayout cardPwdEditLayout;
  private TextView cardPwdCancelText;
  private EditText cardPwdEdit;
  private TextView cardPwdTypeText;
  private TextView cardNumErrorText;
  private TextView cardPwdErrorText;
  private Spinner timeCardTypeSpinner;
  private Spinner phoneCardTypeSpinner;
  private LinearLayout alert19payLayout;
  private LinearLayout alertContentLayout;
  private TextView goodsDesText;
  private TextView logoText;
  private ImageView logoImage;
  private Activity activity;
  private PayTypeLanAdapter listAdapter;
  private PayTypeAdapter horizontalAdapter;
  private ListView payTypeList;
  private HorizontalListView horizontalPayTypeList;
  /**
   * The Bundle most recently passed to onSaveInstanceState, which onPause calls explicitly.
   * onResume feeds it back to onRestoreInstanceState.
   */
  private Bundle savedState;
  private DialogUtil dialogHelper;
  /**
   * Taken from the intent, with landscape as the default. Landscape builds payTypeList with
   * listAdapter, and any other value builds horizontalPayTypeList with horizontalAdapter, so only
   * one of each pair is set.
   */
  private int screenOrientation;
  private ArrayAdapter spinnerAdapter;
  private WXPayBroadCastReceiver wxPayReceiver;
  private PayType defaultPayType;
  /**
   * Type of payTypes entry 0 after filtering. onCreate uses it to choose the initial channel
   * fields and selection.
   */
  private String firstPayType;
  /**
   * Set just before a launcher is called and cleared in onActivityResult or through
   * clearPayInProgress. While it is true, taps on the pay button do nothing.
   */
  private boolean payInProgress;
  private String cardNum;
  private String cardPwd;
  /**
   * Channel type reported with the result, taken from a sub type for "unionpay" entries. It is
   * read by syncPayResult and addUserBehavior in onActivityResult.
   */
  private String payType;
  /**
   * Channel id paired with payType, taken from the entry's payTypeId or, for "unionpay", from its
   * first sub type.
   */
  private String channelCode;
  private final String TAG;
  /**
   * Outcome of the checkout. It is 210 until a result arrives, 0 on success, 402 on a reported
   * failure and 403 when no result data comes back. A value of 0 makes the pay and cancel controls
   * and list taps close the screen.
   */
  private int resultCode;
  /**
   * Position in payTypes of the current channel, or -1 when none is chosen. onClick starts nothing
   * while it is negative.
   */
  private int selectedIndex;
  /**
   * Card kind chosen for the card channels, or -1 for none. onItemClick resets it to -1, and
   * onClick blocks submission until it changes.
   */
  private int selectedCardType;
  /**
   * Channels offered for this charge, in the order they were kept from the loaded list. A "19pay"
   * entry is stored here as a "phonecard" entry followed by a "timecard" entry.
   */
  private ArrayList payTypes;
  private boolean cardNumHighlighted;
  private boolean cardPwdHighlighted;
  private String behaviorUserId;
  private String behaviorAppId;
  private String selectedPayTypeName;
  /**
   * Starting value for the countdown run after a success, read and written through the static
   * accessors.
   */
  private int countdownSeconds;
  /**
   * Created in the constructor so it exists before onCreate. It is passed to every launcher and is
   * the target of the receiver's messages.
   */
  private Handler mHandler;
  
  /**
   * Sets starting values before any lifecycle call: no selection (-1), no card kind (-1), result
   * 210, an empty channel list, a 5 second countdown and the handler bound to this instance.
   */
  public VelneViaActivity()
  {
    this.TAG = "VelneViaActivity";
    this.resultCode = 210;
    this.selectedIndex = -1;
    this.selectedCardType = -1;
    this.payTypes = new ArrayList();
    this.cardNumHighlighted = false;
    this.cardPwdHighlighted = false;
    this.behaviorUserId = "";
    this.behaviorAppId = "";
    this.selectedPayTypeName = "";
    this.countdownSeconds = 5;
    this.mHandler = new PayResultHandler(this);
  }
  
  /**
   * The static methods that take a VelneViaActivity read or write one private field or view of
   * that instance. They let code outside the class work on this screen's state without the fields
   * being public.
   */
  public static LinearLayout getCardPwdLayout(VelneViaActivity ctx)
  {
    return ctx.cardPwdLayout;
  }
  
  public static LinearLayout get19payAlertLayout(VelneViaActivity ctx)
  {
    return ctx.alert19payLayout;
  }
  
  public static LinearLayout getAlertContentLayout(VelneViaActivity ctx)
  {
    return ctx.alertContentLayout;
  }
  
  public static TextView getGoodsDesText(VelneViaActivity ctx)
  {
    return ctx.goodsDesText;
  }
  
  public static int getResultCode(VelneViaActivity ctx)
  {
    return ctx.resultCode;
  }
  
  /**
   * Logs the missing or outdated plugin and shows an install prompt whose callback is bound to
   * this activity. The DialogUtil created here is local and does not replace dialogHelper.
   */
  public static void promptInstallUnionPayPlugin(VelneViaActivity ctx)
  {
    Log.e(ctx.TAG, " plugin not found or need upgrade!!!");
    DialogUtil dialogHelper = 
      new DialogUtil(ctx.activity, new UnionPayInstallCallback(ctx));
    dialogHelper.showInstallDialog("请安装银联支付插件后重新支付,否则无法提供银联支付服务");
  }
  
  public static ArrayList getPayTypes(VelneViaActivity ctx)
  {
    return ctx.payTypes;
  }
  
  public static int getSelectedIndex(VelneViaActivity ctx)
  {
    return ctx.selectedIndex;
  }
  
  public static Handler getHandler(VelneViaActivity ctx)
  {
    return ctx.mHandler;
  }
  
  public static EditText getCardNumEdit(VelneViaActivity ctx)
  {
    return ctx.cardNumEdit;
  }
  
  public static boolean isCardNumHighlighted(VelneViaActivity ctx)
  {
    return ctx.cardNumHighlighted;
  }
  
  public static LinearLayout getCardNumEditLayout(VelneViaActivity ctx)
  {
    return ctx.cardNumEditLayout;
  }
  
  public static String getCardNum(VelneViaActivity ctx)
  {
    return ctx.cardNum;
  }
  
  public static TextView getCardNumCancelText(VelneViaActivity ctx)
  {
    return ctx.cardNumCancelText;
  }
  
  public static int getSelectedCardType(VelneViaActivity ctx)
  {
    return ctx.selectedCardType;
  }
  
  public static TextView getCardNumErrorText(VelneViaActivity ctx)
  {
    return ctx.cardNumErrorText;
  }
  
  public static boolean isCardPwdHighlighted(VelneViaActivity ctx)
  {
    return ctx.cardPwdHighlighted;
  }
  
  public static LinearLayout getCardPwdEditLayout(VelneViaActivity ctx)
  {
    return ctx.cardPwdEditLayout;
  }
  
  public static String getCardPwd(VelneViaActivity ctx)
  {
    return ctx.cardPwd;
  }
  
  public static TextView getCardPwdErrorText(VelneViaActivity ctx)
  {
    return ctx.cardPwdErrorText;
  }
  
  public static TextView getCardPwdCancelText(VelneViaActivity ctx)
  {
    return ctx.cardPwdCancelText;
  }
  
  public static int getCountdownSeconds(VelneViaActivity ctx)
  {
    return ctx.countdownSeconds;
  }
  
  public static ListView getPayTypeList(VelneViaActivity ctx)
  {
    return ctx.payTypeList;
  }
  
  public static DialogUtil getDialogHelper(VelneViaActivity ctx)
  {
    return ctx.dialogHelper;
  }
  
  /**
   * Only has an effect in landscape; in portrait it returns without change. The cast requires
   * infoLayout's parent to give it LinearLayout parameters, and the margin is the dimension
   * resource given by dimenId, converted to pixels.
   */
  private void applyTopMargin(int dimenId)
  {
    if (this.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    {
      LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)this.infoLayout.getLayoutParams();
      p.topMargin = ((int)getResources().getDimension(dimenId));
      this.infoLayout.setLayoutParams(p);
    }
  }
  
  /**
   * Attaches a new InputFormatWatcher, given this activity, the tag and the field. The card
   * branches of onItemClick call it with "CardNum" and "CardPwd".
   */
  private void addCardTextWatcher(EditText editText, String type)
  {
    editText.addTextChangedListener(new InputFormatWatcher(this, type, editText));
  }
  
  public static void setResultCode(VelneViaActivity ctx, int code)
  {
    ctx.resultCode = code;
  }
  
  public static void setCardNum(VelneViaActivity ctx, String val)
  {
    ctx.cardNum = val;
  }
  
  public static void setDialogHelper(VelneViaActivity ctx, DialogUtil dialog)
  {
    ctx.dialogHelper = dialog;
  }
  
  public static void setCardNumHighlighted(VelneViaActivity ctx, boolean highlighted)
  {
    ctx.cardNumHighlighted = highlighted;
  }
  
  public static void clearPayInProgress(VelneViaActivity ctx)
  {
    ctx.payInProgress = false;
  }
  
  public static void setSelectedCardType(VelneViaActivity ctx, int type)
  {
    ctx.selectedCardType = type;
  }
  
  public static void setCardPwd(VelneViaActivity ctx, String val)
  {
    ctx.cardPwd = val;
  }
  
  public static void setCardPwdHighlighted(VelneViaActivity ctx, boolean highlighted)
  {
    ctx.cardPwdHighlighted = highlighted;
  }
  
  public static LinearLayout getInfoLayout(VelneViaActivity ctx)
  {
    return ctx.infoLayout;
  }
  
  public static void setCountdownSeconds(VelneViaActivity ctx, int seconds)
  {
    ctx.countdownSeconds = seconds;
  }
  
  public static LinearLayout getAlertLayout(VelneViaActivity ctx)
  {
    return ctx.alertLayout;
  }
  
  /**
   * Works only in portrait, where horizontalPayTypeList exists, and needs at least one child.
   * Every item is taken to be as wide as child 0. For example, a child 120 px wide and index 4
   * give 120 * 5 = 600; on a 540 px screen that is past the edge, so the list scrolls to 600.
   * Index 0 always scrolls back to the start, and other indexes that fit on screen do not scroll.
   */
  public static void scrollToPayType(VelneViaActivity ctx, int selectedIndex)
  {
    DisplayMetrics dm = new DisplayMetrics();
    ctx.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int dw = dm.widthPixels;
    int selectedPayTypeWidth = ctx.horizontalPayTypeList.getChildAt(0).getMeasuredWidth() * (selectedIndex + 1);
    if (selectedIndex == 0) {
      ctx.horizontalPayTypeList.scrollTo(0);
    } else if (selectedPayTypeWidth > dw) {
      ctx.horizontalPayTypeList.scrollTo(selectedPayTypeWidth);
    }
  }
  
  public static LinearLayout getResultLayout(VelneViaActivity ctx)
  {
    return ctx.resultLayout;
  }
  
  /**
   * Each call starts a new background thread running CountdownRunnable for this activity.
   */
  private void startCountdown()
  {
    new Thread(new CountdownRunnable(this)).start();
  }
  
  /**
   * Returns true only when the active network exists and is available and at least one entry in
   * getAllNetworkInfo reports CONNECTED. A missing active network or a null array gives false.
   */
  private static boolean isNetworkAvailable(Context context)
  {
    ConnectivityManager connectivity = 
      (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
    if ((activeNetInfo != null) && (activeNetInfo.isAvailable()))
    {
      ConnectivityManager cm = 
        (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm != null)
      {
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
          for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }
  
  public static ImageView getResultIcon(VelneViaActivity ctx)
  {
    return ctx.resultIcon;
  }
  
  public static TextView getResultText(VelneViaActivity ctx)
  {
    return ctx.resultText;
  }
  
  public static TextView getResultLayoutSpace(VelneViaActivity ctx)
  {
    return ctx.resultLayoutSpace;
  }
  
  public static LinearLayout getResultAlertLayout(VelneViaActivity ctx)
  {
    return ctx.resultAlertLayout;
  }
  
  public static void startCountdownFor(VelneViaActivity ctx)
  {
    ctx.startCountdown();
  }
  
  public static String getBehaviorUserId(VelneViaActivity ctx)
  {
    return ctx.behaviorUserId;
  }
  
  public static String getSerial(VelneViaActivity ctx)
  {
    return ctx.serial;
  }
  
  public static String getBehaviorAppId(VelneViaActivity ctx)
  {
    return ctx.behaviorAppId;
  }
  
  public static int getCharge(VelneViaActivity ctx)
  {
    return ctx.charge;
  }
  
  public static String getPayType(VelneViaActivity ctx)
  {
    return ctx.payType;
  }
  
  public static TextView getResultAlertTail(VelneViaActivity ctx)
  {
    return ctx.resultAlertTail;
  }
  
  public static Button getPayButton(VelneViaActivity ctx)
  {
    return ctx.payButton;
  }
  
  public static String getChannelCode(VelneViaActivity ctx)
  {
    return ctx.channelCode;
  }
  
  public static String getSelectedPayTypeName(VelneViaActivity ctx)
  {
    return ctx.selectedPayTypeName;
  }
  
  public static Activity getActivity(VelneViaActivity ctx)
  {
    return ctx.activity;
  }
  
  public static int getScreenOrientation(VelneViaActivity ctx)
  {
    return ctx.screenOrientation;
  }
  
  public static EditText getCardPwdEdit(VelneViaActivity ctx)
  {
    return ctx.cardPwdEdit;
  }
  
  public static LinearLayout getTimeCardSelectLayout(VelneViaActivity ctx)
  {
    return ctx.timeCardSelectLayout;
  }
  
  public static LinearLayout getPhoneCardSelectLayout(VelneViaActivity ctx)
  {
    return ctx.phoneCardSelectLayout;
  }
  
  public static LinearLayout getCardAmountLayout(VelneViaActivity ctx)
  {
    return ctx.cardAmountLayout;
  }
  
  public static LinearLayout getCardNumLayout(VelneViaActivity ctx)
  {
    return ctx.cardNumLayout;
  }
  
  /**
   * Consumes every back key event, down and up alike, so the back key never reaches the default
   * handling that would close the screen. Leaving goes through the cancel control or finish calls.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }
  
  /**
   * Handles the return from a launched payment. It clears the busy flag and loading dialog,
   * resolves which channel to report, maps the "pay_result" extra to resultCode, reports it
   * through VelneVia, and then switches the screen to the result view.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    this.payInProgress = false;
    // Drops the helper after hiding its loading view, so the next action creates a fresh
    // DialogUtil.
    if (this.dialogHelper != null)
    {
      this.dialogHelper.dismissLoading();
      this.dialogHelper = null;
    }
    // With no channel list, defaultPayType supplies the type and id to report.
    if ((this.payTypes == null) || (this.payTypes.isEmpty()))
    {
      this.channelCode = this.defaultPayType.payTypeId;
      this.payType = this.defaultPayType.type;
    }
    else
    {
      // For the selected entry, only the first sub type is used. If it has none, payType and
      // channelCode keep the values set by onCreate or onItemClick.
      PayType selectedPayType = (PayType)this.payTypes.get(this.selectedIndex);
      Iterator iterator = selectedPayType.subTypes.iterator();
      if (iterator.hasNext())
      {
        PayType subPayType = (PayType)iterator.next();
        this.channelCode = subPayType.payTypeId;
        this.payType = subPayType.type;
      }
    }
    // A null result Intent counts as a failure with code 403. It is reported as "fail", and no
    // user behavior is logged.
    if (data == null)
    {
      this.resultCode = 403;
      VelneVia.syncPayResult(this, this.payType, this.channelCode, "fail", this.serial, this.charge);
    }
    else
    {
      Bundle e = data.getExtras();
      // The "pay_result" string is compared ignoring case with "success", "fail" and "cancel". Any
      // other value leaves resultCode unchanged and reports nothing.
      String strRet = e.getString("pay_result");
      // The 14-digit local timestamp is joined to the serial with a dot, giving an id of the form
      // yyyyMMddHHmmss.serial for addUserBehavior.
      SimpleDateFormat s1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE);
      String dateType = s1.format(new Date());
      if (strRet.equalsIgnoreCase("success"))
      {
        // Success gives code 0 and logs behavior status 0; "fail" below gives 402 and "cancel"
        // gives 210, each also used as the logged status. The charge is sent as a string, so 600
        // becomes "600".
        this.resultCode = 0;
        VelneVia.syncPayResult(this, this.payType, this.channelCode, "success", this.serial, this.charge);
        VelneVia.addUserBehavior(this.behaviorUserId, dateType + "." + this.serial, this.behaviorAppId, 0, 
          System.currentTimeMillis(), 0, 0, 0, 0L, this.charge + "", this.payType, 0, "", this.shortUserId);
      }
      else if (strRet.equalsIgnoreCase("fail"))
      {
        this.resultCode = 402;
        VelneVia.syncPayResult(this, this.payType, this.channelCode, "fail", this.serial, this.charge);
        
        VelneVia.addUserBehavior(this.behaviorUserId, dateType + "." + this.serial, this.behaviorAppId, 402, 
          System.currentTimeMillis(), 0, 0, 0, 0L, this.charge + "", this.payType, 0, "", this.shortUserId);
      }
      else if (strRet.equalsIgnoreCase("cancel"))
      {
        this.resultCode = 210;
        VelneVia.syncPayResult(this, this.payType, this.channelCode, "cancel", this.serial, this.charge);
        
        VelneVia.addUserBehavior(this.behaviorUserId, dateType + "." + this.serial, this.behaviorAppId, 210, 
          System.currentTimeMillis(), 0, 0, 0, 0L, this.charge + "", this.payType, 0, "", this.shortUserId);
      }
    }
    // The result view replaces the order info, the channel notice and the goods description,
    // whatever the outcome.
    this.alertContentLayout.setVisibility(View.VISIBLE);
    this.infoLayout.setVisibility(View.GONE);
    this.alertLayout.setVisibility(View.GONE);
    this.resultLayout.setVisibility(View.VISIBLE);
    this.goodsDesText.setVisibility(View.GONE);
    // On success the alert section is hidden, a fixed-height spacer fills the gap and the
    // countdown starts. On failure the reason text shows and the pay button is relabelled, while
    // resultCode stays non-zero so the next tap goes through the normal payment flow again.
    if (this.resultCode == 0)
    {
      this.resultIcon.setImageResource(ResourceMap.getImage_velnevia_pay_succeed_icon());
      this.resultText.setText(getString(ResourceMap.getString_pay_Success()));
      this.resultAlertLayout.setVisibility(View.GONE);
      this.resultLayoutSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(
        ResourceMap.getDefray_result_layout_success_lan_space_dip())));
      
      startCountdown();
    }
    else
    {
      this.resultIcon.setImageResource(ResourceMap.getImage_velnevia_pay_failure_icon());
      this.resultText.setText(getString(ResourceMap.getString_pay_Failure()));
      this.resultAlertLayout.setVisibility(View.VISIBLE);
      this.resultAlertTail.setText(getString(ResourceMap.getString_pay_Failure_context()));
      this.payButton.setText(getString(ResourceMap.getString_pay_btn_reselect()));
    }
  }
  
  /**
   * Handles the pay button and the cancel image. The pay button closes the screen after a success,
   * otherwise checks the network and dispatches on the selected entry's type. The cancel image
   * closes after a success, otherwise it builds and shows the give-up dialog.
   */
  @Override
  public void onClick(View v)
  {
    if (v.getId() == ResourceMap.getId_pay_btn())
    {
      // Ignores taps while a payment is running, so one tap cannot launch two payments.
      if (!this.payInProgress)
      {
        if (this.resultCode == 0)
        {
          finish();
        }
        else if (!isNetworkAvailable(this.activity))
        {
          DialogUtil.showNetworkError(this.activity);
        }
        else if (this.selectedIndex >= 0)
        {
          PayType selectedPayType = (PayType)this.payTypes.get(this.selectedIndex);
          if (selectedPayType.type.equalsIgnoreCase("alipay"))
          {
            payMethod = 2;
            this.payInProgress = true;
            if (this.dialogHelper == null) {
              this.dialogHelper = new DialogUtil(this.activity, null);
            }
            this.dialogHelper.showLoading();
            // The same choice appears in every branch below: an empty propId sends amount,
            // otherwise charge, converted with String.valueOf, so 600 becomes "600".
            if ((this.propId == null) || (this.propId.length() == 0)) {
              PaymentLauncher.startPayment(this, String.valueOf(this.amount), this.serial, this.propId, 
                selectedPayType.payTypeId, selectedPayType.gatewayUrl, this.mHandler);
            } else {
              PaymentLauncher.startPayment(this, String.valueOf(this.charge), this.serial, this.propId, 
                selectedPayType.payTypeId, selectedPayType.gatewayUrl, this.mHandler);
            }
          }
          else if (selectedPayType.type.equalsIgnoreCase("unionpay"))
          {
            payMethod = 4;
            // Walks the sub types and uses the first that is "cups" or "alipay". "cups" starts
            // UnionPayLauncher with the sub type's own id and gateway. "alipay" starts
            // PaymentLauncher but with the parent entry's id and gateway. If no sub type matches,
            // payMethod is still 4 and nothing starts.
            Iterator iterator = selectedPayType.subTypes.iterator();
            while (iterator.hasNext())
            {
              PayType subPayType = (PayType)iterator.next();
              if (subPayType.type.equalsIgnoreCase("cups"))
              {
                this.payInProgress = true;
                if (this.dialogHelper == null) {
                  this.dialogHelper = new DialogUtil(this.activity, null);
                }
                this.dialogHelper.showLoading();
                if ((this.propId == null) || (this.propId.length() == 0)) {
                  UnionPayLauncher.startPay(this, String.valueOf(this.amount), this.serial, this.propId, 
                    subPayType.payTypeId, subPayType.gatewayUrl, this.mHandler);
                } else {
                  UnionPayLauncher.startPay(this, String.valueOf(this.charge), this.serial, this.propId, 
                    subPayType.payTypeId, subPayType.gatewayUrl, this.mHandler);
                }
                break;
              }
              if (subPayType.type.equalsIgnoreCase("alipay"))
              {
                this.payInProgress = true;
                if (this.dialogHelper == null) {
                  this.dialogHelper = new DialogUtil(this.activity, null);
                }
                this.dialogHelper.showLoading();
                if ((this.propId == null) || (this.propId.length() == 0)) {
                  PaymentLauncher.startPayment(this, String.valueOf(this.amount), this.serial, this.propId, 
                    selectedPayType.payTypeId, selectedPayType.gatewayUrl, this.mHandler);
                } else {
                  PaymentLauncher.startPayment(this, String.valueOf(this.charge), this.serial, this.propId, 
                    selectedPayType.payTypeId, selectedPayType.gatewayUrl, this.mHandler);
                }
                break;
              }
            }
          }
          else if ((selectedPayType.type.equalsIgnoreCase("phonecard")) || (selectedPayType.type.equalsIgnoreCase("timecard")))
          {
            String cardName;
            if (selectedPayType.type.equalsIgnoreCase("phonecard"))
            {
              payMethod = 5;
              cardName = "充值卡";
            }
            else
            {
              payMethod = 6;
              cardName = "点卡";
            }
            // Trims and removes every space so that formatted input such as "1234 5678" is checked
            // and sent as "12345678".
            String inputCardNum = this.cardNumEdit.getText().toString().trim().replace(" ", "");
            String inputCardPwd = this.cardPwdEdit.getText().toString().trim().replace(" ", "");
            // Checks run in a fixed order, and each stops at the first problem: card kind chosen,
            // number present, number format for that kind, password present, password format. Each
            // check creates dialogHelper on demand before toasting.
            if (this.selectedCardType == -1)
            {
              if (this.dialogHelper == null) {
                this.dialogHelper = new DialogUtil(this.activity, null);
              }
              this.dialogHelper.showToast("请选择" + cardName + "类型");
            }
            else if (inputCardNum.equalsIgnoreCase(""))
            {
              if (this.dialogHelper == null) {
                this.dialogHelper = new DialogUtil(this.activity, null);
              }
              this.dialogHelper.showToast("请输入" + cardName + "卡号");
            }
            else if (!PayUtil.isValidCardNumber(this.selectedCardType, inputCardNum))
            {
              if (this.dialogHelper == null) {
                this.dialogHelper = new DialogUtil(this.activity, null);
              }
              this.dialogHelper.showToast(cardName + "卡号格式错误");
              // A format error also shows the field's error text and moves focus to the field, so
              // the user lands on the input to correct.
              this.cardNumErrorText.setVisibility(View.VISIBLE);
              this.cardNumEdit.requestFocus(this.cardNumEdit.getSelectionEnd());
            }
            else if (inputCardPwd.equalsIgnoreCase(""))
            {
              if (this.dialogHelper == null) {
                this.dialogHelper = new DialogUtil(this.activity, null);
              }
              this.dialogHelper.showToast("请输入" + cardName + "密码");
            }
            else if (!PayUtil.isValidPassword(this.selectedCardType, inputCardPwd))
            {
              if (this.dialogHelper == null) {
                this.dialogHelper = new DialogUtil(this.activity, null);
              }
              this.dialogHelper.showToast(cardName + "密码格式错误");
              this.cardPwdErrorText.setVisibility(View.VISIBLE);
              this.cardPwdEdit.requestFocus(this.cardNumEdit.getSelectionEnd());
            }
            else
            {
              // All checks passed: the busy flag and loading view come first, then the error texts
              // are hidden, and the cleaned number and password go to PayUtil.startPay19Thread
              // with the chosen card kind.
              this.payInProgress = true;
              if (this.dialogHelper == null) {
                this.dialogHelper = new DialogUtil(this.activity, null);
              }
              this.dialogHelper.showLoading();
              this.cardNumErrorText.setVisibility(View.GONE);
              this.cardPwdErrorText.setVisibility(View.GONE);
              if ((this.propId == null) || (this.propId.length() == 0)) {
                PayUtil.startPay19Thread(this.activity, String.valueOf(this.amount), this.serial, this.propId, 
                  selectedPayType.payTypeId, selectedPayType.gatewayUrl, this.mHandler, this.selectedCardType, 
                  inputCardNum, inputCardPwd);
              } else {
                PayUtil.startPay19Thread(this.activity, String.valueOf(this.charge), this.serial, this.propId, 
                  selectedPayType.payTypeId, selectedPayType.gatewayUrl, this.mHandler, this.selectedCardType, 
                  inputCardNum, inputCardPwd);
              }
            }
          }
          else if (selectedPayType.type.equalsIgnoreCase("wxpay"))
          {
            payMethod = 3;
            // Two apps must be installed: the messaging client, then the payment plugin package. A
            // missing client shows only a toast; a missing plugin opens an install prompt.
            if (!WXPayLauncher.isPackageInstalled(this, "com.tencent.mm"))
            {
              Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_LONG).show();
            }
            else if (!WXPayLauncher.isPackageInstalled(this, "com.velnevia.wxplugin"))
            {
              // Replaces any existing helper with one whose callback handles the plugin install.
              this.dialogHelper = new DialogUtil(this.activity, new WxPluginInstallCallback(this));
              this.dialogHelper.showInstallDialog("请安装微信支付插件后重新支付,否则无法提供微信支付服务");
            }
            else
            {
              this.payInProgress = true;
              if (this.dialogHelper == null) {
                this.dialogHelper = new DialogUtil(this.activity, null);
              }
              this.dialogHelper.showLoading();
              if ((this.propId == null) || (this.propId.length() == 0)) {
                WXPayLauncher.doWXPay(this, String.valueOf(this.amount), this.serial, this.propId, 
                  selectedPayType.payTypeId, selectedPayType.gatewayUrl, this.mHandler);
              } else {
                WXPayLauncher.doWXPay(this, String.valueOf(this.charge), this.serial, this.propId, 
                  selectedPayType.payTypeId, selectedPayType.gatewayUrl, this.mHandler);
              }
            }
          }
        }
      }
    }
    else if (v.getId() == ResourceMap.getId_pay_cancel()) {
      // After a success the cancel image simply closes; otherwise it asks for confirmation.
      if (this.resultCode == 0)
      {
        finish();
      }
      else
      {
        if (this.dialogHelper != null) {
          this.dialogHelper = null;
        }
        // The new helper's callback is a BehaviorLogCallback bound to this activity. The dialog
        // below is built on this helper and kept in its dialog field.
        this.dialogHelper = new DialogUtil(this.activity, new BehaviorLogCallback(this));
        // Builds and shows the dialog asking whether to give up the purchase
        DialogUtil helper = this.dialogHelper;
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels drives every size choice below. Height picks padding and stroke,
        // and width picks text size and dialog width.
        helper.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dw = dm.widthPixels;
        int dh = dm.heightPixels;
        // Skips the dialog when the activity is already finishing, since a dialog cannot be
        // attached to a closing window.
        if (!helper.activity.isFinishing())
        {
          LinearLayout contentLayout = new LinearLayout(helper.activity);
          contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          // Thin border and tight padding below 480 px height; for example, a 400 px tall screen
          // gets a 5 px stroke and 10 px padding, while 800 px gets 15 and 25.
          int strokeWidth = dh < 480 ? 5 : 15;
          int strokeColor = DialogUtil.colorAccent;
          int fillColor = DialogUtil.colorBackground;
          GradientDrawable background = new GradientDrawable();
          background.setColor(fillColor);
          background.setStroke(strokeWidth, strokeColor);
          if (dh < 480) {
            contentLayout.setPadding(10, 10, 10, 10);
          } else {
            contentLayout.setPadding(25, 25, 25, 25);
          }
          contentLayout.setBackgroundDrawable(background);
          contentLayout.setOrientation(LinearLayout.VERTICAL);
          contentLayout.setGravity(Gravity.CENTER_VERTICAL);
          TextView messageText = new TextView(helper.activity);
          messageText.setText("若放弃购买,您将无法获得最佳体验,是否返回？");
          // Three text tiers by width: under 480 px gets 14, 480 to 960 gets 17, and wider screens
          // get 20.
          if (dw < 480)
          {
            messageText.setPadding(7, 5, 7, 5);
            messageText.setTextSize(14.0F);
          }
          else if (dw <= 960)
          {
            messageText.setPadding(12, 8, 12, 12);
            messageText.setTextSize(17.0F);
          }
          else
          {
            messageText.setPadding(15, 10, 15, 15);
            messageText.setTextSize(20.0F);
          }
          messageText.setTextColor(DialogUtil.colorText);
          messageText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          contentLayout.addView(messageText);
          LinearLayout buttonLayout = new LinearLayout(helper.activity);
          if (dh < 480) {
            buttonLayout.setPadding(0, 5, 0, 7);
          } else {
            buttonLayout.setPadding(0, 10, 0, 15);
          }
          buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
          // Weight 1.0 on a shared params object makes the two buttons split the row equally.
          LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
          if (dh < 480) {
            buttonParams.setMargins(7, 0, 7, 0);
          } else {
            buttonParams.setMargins(15, 0, 15, 0);
          }
          TextView giveUpButton = new TextView(helper.activity);
          if (dh < 480)
          {
            giveUpButton.setPadding(0, 7, 0, 7);
            giveUpButton.setTextSize(13.0F);
          }
          else
          {
            giveUpButton.setPadding(0, 15, 0, 15);
            giveUpButton.setTextSize(18.0F);
          }
          giveUpButton.setText("放  弃");
          giveUpButton.setTextColor(DialogUtil.colorWhite);
          giveUpButton.setGravity(Gravity.CENTER);
          giveUpButton.setBackgroundColor(0xFFD6D6D6);
          // The give-up choice is handled by GiveUpDialogListener, and the return choice below by
          // DismissDialogListener, both given this helper.
          giveUpButton.setOnClickListener(new GiveUpDialogListener(helper));
          giveUpButton.setLayoutParams(buttonParams);
          buttonLayout.addView(giveUpButton);
          TextView returnButton = new TextView(helper.activity);
          if (dh < 480)
          {
            returnButton.setPadding(0, 7, 0, 7);
            returnButton.setTextSize(13.0F);
          }
          else
          {
            returnButton.setPadding(0, 15, 0, 15);
            returnButton.setTextSize(18.0F);
          }
          returnButton.setText("返  回");
          returnButton.setTextColor(DialogUtil.colorWhite);
          returnButton.setGravity(Gravity.CENTER);
          returnButton.setBackgroundColor(DialogUtil.colorAccent);
          returnButton.setOnClickListener(new DismissDialogListener(helper));
          returnButton.setLayoutParams(buttonParams);
          buttonLayout.addView(returnButton);
          contentLayout.addView(buttonLayout);
          // The content view is set on the window after show(), so the custom layout replaces the
          // dialog's default content.
          helper.dialog = new AlertDialog.Builder(helper.activity).create();
          helper.dialog.setInverseBackgroundForced(false);
          // Neither the back key nor a tap outside closes it; one of the two buttons must be used.
          helper.dialog.setCancelable(false);
          helper.dialog.setCanceledOnTouchOutside(false);
          helper.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
          helper.dialog.show();
          helper.dialog.getWindow().setContentView(contentLayout);
          // Dialog width is a share of screen width. In landscape, under 480 px it is 3/5, up to
          // 800 px it is 1/2, and wider it is 3/7, so 800 px gives 400. In portrait it is always
          // 3/4, so 720 px gives 540. Integer division truncates.
          if (helper.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
          {
            if (dw < 480) {
              helper.dialog.getWindow().setLayout(dw * 3 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
            } else if (dw <= 800) {
              helper.dialog.getWindow().setLayout(dw * 1 / 2, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
              helper.dialog.getWindow().setLayout(dw * 3 / 7, WindowManager.LayoutParams.WRAP_CONTENT);
            }
          }
          else
          {
            helper.dialog.getWindow().setLayout(dw * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT);
          }
        }
      }
    }
  }
  
  /**
   * Sets up the window, reads the order from the intent, registers the result receiver, inflates
   * the layout for the orientation, binds the views, builds the filtered channel list and
   * preselects the first entry. With no channels it returns early, leaving nothing selected.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A missing extra falls back to landscape, which then selects the landscape layout and
    // vertical list.
    this.screenOrientation = getIntent().getIntExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    setRequestedOrientation(this.screenOrientation);
    this.activity = this;
    // Appending the package name keeps the action unique to the hosting app.
    this.action = ("com.velnevia.Intent.ACTION_REFRESH_WXPAY_RQF" + this.activity.getPackageName());
    this.charge = getIntent().getIntExtra("defray_charge", 0);
    this.serial = getIntent().getStringExtra("defray_serial");
    this.gameName = getIntent().getStringExtra("defray_game_name");
    this.propName = getIntent().getStringExtra("defray_prop_name");
    this.shortUserId = getIntent().getStringExtra("defray_short_user_id");
    this.propId = getIntent().getStringExtra("defray_prop_id");
    this.amount = getIntent().getIntExtra("defray_amount", 0);
    this.goodsDes = getIntent().getStringExtra("third_pay_goods_des");
    VelneVia.addActivities(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction(this.action);
    this.wxPayReceiver = new WXPayBroadCastReceiver();
    // Registered here and unregistered in onDestroy; the filter holds only this.action.
    registerReceiver(this.wxPayReceiver, filter);
    // Only one list and adapter are created, so code using listAdapter or horizontalAdapter must
    // check the orientation first, as onResume and onItemClick do.
    if (this.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    {
      setContentView(ResourceMap.getlayout_velnevia_landscape());
      this.payTypeList = ((ListView)findViewById(ResourceMap.getId_choose_pay_type_landscape()));
      this.listAdapter = new PayTypeLanAdapter(this);
      this.payTypeList.setOnItemClickListener(this);
      this.payTypeList.setAdapter(this.listAdapter);
    }
    else
    {
      setContentView(ResourceMap.getlayout_velnevia_portrait());
      this.horizontalPayTypeList = ((HorizontalListView)findViewById(ResourceMap.getId_choose_pay_type_horizontal()));
      this.horizontalAdapter = new PayTypeAdapter(this);
      this.horizontalPayTypeList.setOnItemClickListener(this);
      this.horizontalPayTypeList.setAdapter(this.horizontalAdapter);
    }
    super.onCreate(savedInstanceState);
    this.logoImage = ((ImageView)findViewById(ResourceMap.getId_velnevia_logo_image()));
    this.logoText = ((TextView)findViewById(ResourceMap.getId_velnevia_logo_text()));
    this.cancelButton = ((ImageView)findViewById(ResourceMap.getId_pay_cancel()));
    this.cancelButton.setOnClickListener(this);
    this.infoLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_defray_info_layout()));
    this.amountText = ((TextView)findViewById(ResourceMap.getId_defray_amount()));
    this.gameNameText = ((TextView)findViewById(ResourceMap.getId_defray_gameName()));
    this.propNameText = ((TextView)findViewById(ResourceMap.getId_defray_prop_name()));
    // Shows charge when propId is set, otherwise amount, in the same choice used for sending. Both
    // are divided by 100.0, so 1250 shows as 12.5.
    if ((this.propId != null) && (this.propId.length() != 0)) {
      this.amountText.setText("支付金额 :【" + this.charge / 100.0D + "元】");
    } else {
      this.amountText.setText("支付金额 :【" + this.amount / 100.0D + "元】");
    }
    this.gameNameText.setText("游戏名称 :【" + this.gameName + "】");
    this.propNameText.setText("道具名称 :【" + this.propName + "】");
    this.payButton = ((Button)findViewById(ResourceMap.getId_pay_btn()));
    this.payButton.setOnClickListener(this);
    this.alertLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_commonthrid_defray_alert_layout()));
    this.alertContentText = ((TextView)findViewById(ResourceMap.getId_commonthrid_defray_alert_content()));
    this.resultLayout = ((LinearLayout)findViewById(ResourceMap.getId_defray_result_layout()));
    this.resultLayoutSpace = ((TextView)findViewById(ResourceMap.getId_defray_result_layout_space()));
    
    this.goodsDesText = ((TextView)findViewById(ResourceMap.getId_defray_alert_goodsDes()));
    
    this.timeCardSelectLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_velnevia_time_card_select_layout()));
    this.timeCardTypeSpinner = 
      ((Spinner)findViewById(ResourceMap.getId_velnevia_time_card_type_spinner()));
    this.phoneCardSelectLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_velnevia_phone_card_select_layout()));
    this.phoneCardTypeSpinner = 
      ((Spinner)findViewById(ResourceMap.getId_velnevia_phone_card_type_spinner()));
    this.cardAmountLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_velnevia_card_amount_layout()));
    this.cardAmountText = ((TextView)findViewById(ResourceMap.getId_velnevia_card_amount()));
    this.cardNumLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_velnevia_card_num_layout()));
    this.cardNumEditLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_velnevia_card_num_edit_layout()));
    this.cardNumEdit = ((EditText)findViewById(ResourceMap.getId_velnevia_card_num()));
    this.cardNumCancelText = ((TextView)findViewById(ResourceMap.getId_inputnumber_cancel()));
    this.cardNumErrorText = ((TextView)findViewById(ResourceMap.getId_velnevia_card_num_error()));
    this.cardPwdLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_velnevia_card_pwd_layout()));
    this.cardPwdEditLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_velnevia_card_pwd_edit_layout()));
    this.cardPwdCancelText = 
      ((TextView)findViewById(ResourceMap.getId_inputpwd_cancel()));
    this.cardPwdEdit = ((EditText)findViewById(ResourceMap.getId_velnevia_card_pwd()));
    this.cardPwdErrorText = ((TextView)findViewById(ResourceMap.getId_velnevia_card_pwd_error()));
    this.alert19payLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_velnevia_19pay_card_alert()));
    this.cardAmountTypeText = ((TextView)findViewById(ResourceMap.getId_velnevia_card_amount_type()));
    this.cardNumTypeText = ((TextView)findViewById(ResourceMap.getId_velnevia_card_num_type()));
    this.cardPwdTypeText = ((TextView)findViewById(ResourceMap.getId_velnevia_card_pwd_type()));
    this.alertContentLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_pay_alertcontent_layout()));
    this.resultIcon = ((ImageView)findViewById(ResourceMap.getId_defray_result_icon()));
    this.resultText = ((TextView)findViewById(ResourceMap.getId_defray_result_text()));
    this.resultAlertLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_defray_result_alert_layout()));
    this.resultAlertTail = ((TextView)findViewById(ResourceMap.getId_defray_result_alert_tail()));
    this.chooseAnotherLayout = 
      ((LinearLayout)findViewById(ResourceMap.getId_defray_choose_another_layout()));
    // A null result leaves payTypes as the empty list from the constructor, so the early return
    // below follows.
    ArrayList payTypes = 
      ThirdPayFilesUtil.loadChannels(this.activity, "myepaythirdpayTypeList");
    if (payTypes != null)
    {
      // With a channel list present, the logo image is swapped for the logo text.
      this.logoImage.setVisibility(View.GONE);
      this.logoText.setVisibility(View.VISIBLE);
      this.payTypes = new ArrayList();
      for (PayType payType : (ArrayList<PayType>)payTypes)
      {
        // A "unionpay" entry is kept once if any "cups" or "alipay" sub type has limits covering
        // the charge; the entry's own limits are not checked. Entries with null or empty sub types
        // are dropped.
        if ((payType.type.equalsIgnoreCase("unionpay")) && (payType.subTypes != null) && (!payType.subTypes.isEmpty()))
        {
          // Union pay is offered once if any cups or alipay sub type covers the charge
          Iterator iterator = payType.subTypes.iterator();
          while (iterator.hasNext())
          {
            PayType subPayType = (PayType)iterator.next();
            if ((subPayType.minAmount <= this.charge) && (subPayType.maxAmount >= this.charge) && 
              ((subPayType.type.equalsIgnoreCase("cups")) || (subPayType.type.equalsIgnoreCase("alipay"))))
            {
              this.payTypes.add(payType);
              break;
            }
          }
        }
        // The "alipay" and "wxpay" entries are kept only when minAmount <= charge <= maxAmount.
        // With limits 100 to 50000, a charge of 600 is kept and a charge of 60000 is not.
        if ((payType.type.equalsIgnoreCase("alipay")) && (payType.minAmount <= this.charge) && (payType.maxAmount >= this.charge)) {
          this.payTypes.add(payType);
        }
        // A "19pay" entry that covers the charge is replaced by two new entries, "phonecard" then
        // "timecard". Both copy its id, gateway, limits and selected flag, and share its sub type
        // list.
        if ((payType.type.equalsIgnoreCase("19pay")) && (payType.minAmount <= this.charge) && (payType.maxAmount >= this.charge))
        {
          PayType payType_phonecard = new PayType();
          PayType payType_timecard = new PayType();
          payType_phonecard.subTypes = payType_timecard.subTypes = payType.subTypes;
          payType_phonecard.gatewayUrl = payType_timecard.gatewayUrl = payType.gatewayUrl;
          payType_phonecard.maxAmount = payType_timecard.maxAmount = payType.maxAmount;
          payType_phonecard.selected = payType_timecard.selected = payType.selected;
          payType_phonecard.minAmount = payType_timecard.minAmount = payType.minAmount;
          payType_phonecard.payTypeId = payType_timecard.payTypeId = payType.payTypeId;
          
          payType_timecard.type = "timecard";
          payType_phonecard.type = "phonecard";
          
          this.payTypes.add(payType_phonecard);
          this.payTypes.add(payType_timecard);
        }
        if ((payType.type.equalsIgnoreCase("wxpay")) && (payType.minAmount <= this.charge) && (payType.maxAmount >= this.charge)) {
          this.payTypes.add(payType);
        }
      }
    }
    // An empty list means no selection, so selectedIndex stays -1 and the pay button does nothing.
    if ((this.payTypes == null) || (this.payTypes.size() == 0)) {
      return;
    }
    this.firstPayType = ((PayType)this.payTypes.get(0)).type;
    // A "unionpay" first entry reports its first sub type's type and id; this relies on the filter
    // above, which keeps such entries only with a non-empty sub type list.
    if (this.firstPayType.equalsIgnoreCase("unionpay"))
    {
      this.payType = ((PayType)((PayType)this.payTypes.get(0)).subTypes.get(0)).type;
      this.channelCode = ((PayType)((PayType)this.payTypes.get(0)).subTypes.get(0)).payTypeId;
    }
    else
    {
      this.payType = this.firstPayType;
      this.channelCode = ((PayType)this.payTypes.get(0)).payTypeId;
    }
    // Every entry whose type equals firstPayType sets selectedIndex, so it ends on the last match;
    // with one match that is index 0. Only "alipay", "unionpay" and "wxpay" get their notice and
    // button set up here, and the card types get their form only in onItemClick.
    for (int i = 0; i < this.payTypes.size(); i++)
    {
      PayType payType = (PayType)this.payTypes.get(i);
      if (payType.type.equalsIgnoreCase(this.firstPayType))
      {
        this.selectedIndex = i;
        if (payType.type.equalsIgnoreCase("alipay"))
        {
          applyTopMargin(ResourceMap.getDefray_info_layout_commonthrid_lan_top_dip());
          this.alertLayout.setVisibility(View.VISIBLE);
          this.alertContentText.setText(getString(ResourceMap.getString_pay_type_alipay_alert()));
          this.resultLayout.setVisibility(View.GONE);
          this.payButton.setVisibility(View.VISIBLE);
          this.alertContentText.setText(getString(ResourceMap.getString_pay_type_alipay_alert()));
          this.payButton.setText(getString(ResourceMap.getString_pay_btn_alipay()));
          if ((this.goodsDes != null) && (!this.goodsDes.equals("")))
          {
            this.goodsDesText.setVisibility(View.VISIBLE);
            this.goodsDesText.setText(this.goodsDes);
          }
          else
          {
            this.goodsDesText.setVisibility(View.GONE);
          }
        }
        else if (payType.type.equalsIgnoreCase("unionpay"))
        {
          applyTopMargin(ResourceMap.getDefray_info_layout_commonthrid_lan_top_dip());
          this.alertLayout.setVisibility(View.VISIBLE);
          this.alertContentText.setText(getString(ResourceMap.getString_pay_type_unionpay_alert()));
          this.resultLayout.setVisibility(View.GONE);
          this.payButton.setVisibility(View.VISIBLE);
          this.payButton.setText(getString(ResourceMap.getString_pay_btn_unionpay()));
          if ((this.goodsDes != null) && (!this.goodsDes.equals("")))
          {
            this.goodsDesText.setVisibility(View.VISIBLE);
            this.goodsDesText.setText(this.goodsDes);
          }
          else
          {
            this.goodsDesText.setVisibility(View.GONE);
          }
        }
        else if (payType.type.equalsIgnoreCase("wxpay"))
        {
          applyTopMargin(ResourceMap.getDefray_info_layout_commonthrid_lan_top_dip());
          this.alertLayout.setVisibility(View.VISIBLE);
          this.alertContentText.setText(getString(ResourceMap.getString_pay_type_weixin_alert()));
          this.resultLayout.setVisibility(View.GONE);
          this.payButton.setVisibility(View.VISIBLE);
          this.payButton.setText(getString(ResourceMap.getString_pay_btn_weixin()));
          if ((this.goodsDes != null) && (!this.goodsDes.equals("")))
          {
            this.goodsDesText.setVisibility(View.VISIBLE);
            this.goodsDesText.setText(this.goodsDes);
          }
          else
          {
            this.goodsDesText.setVisibility(View.GONE);
          }
        }
        else if (payType.type.equalsIgnoreCase("timecard")) {}
        else if (payType.type.equalsIgnoreCase("phonecard")) {}
      }
    }
  }
  
  /**
   * Reports resultCode, serial and payMethod to VelneVia before resetting payMethod, so the next
   * checkout starts at 0. The receiver is then unregistered before the superclass teardown.
   */
  @Override
  protected void onDestroy()
  {
    VelneVia.onDefrayFinished(this.activity, this.resultCode, this.serial, payMethod);
    payMethod = 0;
    VelneVia.destroyFlow();
    if (this.wxPayReceiver != null) {
      unregisterReceiver(this.wxPayReceiver);
    }
    super.onDestroy();
  }
  
  /**
   * Switches the screen to the tapped channel. It shows that channel's notice or card form,
   * records payMethod, payType and channelCode, and refreshes the list. After a success any tap
   * closes the screen, and with no network it only shows the error.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
      if (this.resultCode == 0)
      {
        finish();
      }
      else if (!isNetworkAvailable(this.activity))
      {
        DialogUtil.showNetworkError(this.activity);
      }
      else
      {
        PayType selectedPayType = (PayType)this.payTypes.get(position);
        this.selectedIndex = position;
        // Sets the entry's own id first; the "unionpay" branch then replaces both values with its
        // first sub type's.
        this.channelCode = ((PayType)this.payTypes.get(this.selectedIndex)).payTypeId;
        if (selectedPayType.type.equalsIgnoreCase("alipay"))
        {
          payMethod = 2;
          this.selectedPayTypeName = "alipay";
          this.payType = "alipay";
          this.infoLayout.setVisibility(View.VISIBLE);
          applyTopMargin(ResourceMap.getDefray_info_layout_commonthrid_lan_top_dip());
          this.chooseAnotherLayout.setVisibility(View.GONE);
          this.timeCardSelectLayout.setVisibility(View.GONE);
          this.phoneCardSelectLayout.setVisibility(View.GONE);
          this.cardAmountLayout.setVisibility(View.GONE);
          this.cardNumLayout.setVisibility(View.GONE);
          this.cardPwdLayout.setVisibility(View.GONE);
          this.alert19payLayout.setVisibility(View.GONE);
          this.alertLayout.setVisibility(View.VISIBLE);
          this.resultLayout.setVisibility(View.GONE);
          this.payButton.setVisibility(View.VISIBLE);
          this.alertContentText.setText(getString(ResourceMap.getString_pay_type_alipay_alert()));
          this.payButton.setText(getString(ResourceMap.getString_pay_btn_alipay()));
          if ((this.goodsDes != null) && (!this.goodsDes.equals("")))
          {
            this.goodsDesText.setVisibility(View.VISIBLE);
            this.goodsDesText.setText(this.goodsDes);
          }
          else
          {
            this.goodsDesText.setVisibility(View.GONE);
          }
        }
        else if (selectedPayType.type.equalsIgnoreCase("unionpay"))
        {
          payMethod = 4;
          this.selectedPayTypeName = "unionpay";
          this.payType = ((PayType)((PayType)this.payTypes.get(this.selectedIndex)).subTypes.get(0)).type;
          this.channelCode = ((PayType)((PayType)this.payTypes.get(this.selectedIndex)).subTypes.get(0)).payTypeId;
          this.infoLayout.setVisibility(View.VISIBLE);
          applyTopMargin(ResourceMap.getDefray_info_layout_commonthrid_lan_top_dip());
          this.chooseAnotherLayout.setVisibility(View.GONE);
          this.timeCardSelectLayout.setVisibility(View.GONE);
          this.phoneCardSelectLayout.setVisibility(View.GONE);
          this.cardAmountLayout.setVisibility(View.GONE);
          this.cardNumLayout.setVisibility(View.GONE);
          this.cardPwdLayout.setVisibility(View.GONE);
          this.alert19payLayout.setVisibility(View.GONE);
          this.alertLayout.setVisibility(View.VISIBLE);
          this.resultLayout.setVisibility(View.GONE);
          this.alertContentText.setText(getString(ResourceMap.getString_pay_type_unionpay_alert()));
          this.payButton.setVisibility(View.VISIBLE);
          this.payButton.setText(getString(ResourceMap.getString_pay_btn_unionpay()));
          if ((this.goodsDes != null) && (!this.goodsDes.equals("")))
          {
            this.goodsDesText.setVisibility(View.VISIBLE);
            this.goodsDesText.setText(this.goodsDes);
          }
          else
          {
            this.goodsDesText.setVisibility(View.GONE);
          }
        }
        else if (selectedPayType.type.equalsIgnoreCase("timecard"))
        {
          payMethod = 6;
          this.selectedPayTypeName = "timecard";
          this.payType = "timecard";
          this.infoLayout.setVisibility(View.VISIBLE);
          applyTopMargin(ResourceMap.getDefray_info_layout_19pay_lan_top_dip());
          this.chooseAnotherLayout.setVisibility(View.GONE);
          // Choosing a card channel clears the stored number, password and card kind, so input
          // from an earlier selection is never submitted.
          this.cardNum = "";
          this.cardPwd = "";
          this.selectedCardType = -1;
          this.timeCardSelectLayout.setVisibility(View.VISIBLE);
          this.phoneCardSelectLayout.setVisibility(View.GONE);
          this.cardAmountLayout.setVisibility(View.VISIBLE);
          this.cardNumLayout.setVisibility(View.VISIBLE);
          this.cardPwdLayout.setVisibility(View.VISIBLE);
          this.cardNumCancelText.setVisibility(View.GONE);
          this.cardPwdCancelText.setVisibility(View.GONE);
          // The error texts become INVISIBLE rather than GONE, so they keep their space and the
          // form does not shift when one appears.
          this.cardNumErrorText.setVisibility(View.INVISIBLE);
          this.cardPwdErrorText.setVisibility(View.INVISIBLE);
          this.cardAmountTypeText.setText("点卡面额：");
          // Face value shown is charge / 100.0 even when propId is empty and amount is what gets
          // sent.
          this.cardAmountText.setText(this.charge / 100.0D + "元");
          this.cardNumTypeText.setText("点卡卡号：");
          this.cardPwdTypeText.setText("点卡密码：");
          this.alert19payLayout.setVisibility(View.VISIBLE);
          this.alertLayout.setVisibility(View.GONE);
          // Clears the text and focus so the focus listeners attached below start from a blank,
          // unfocused field.
          this.cardNumEdit.setText(null);
          this.cardNumEdit.clearFocus();
          this.cardPwdEdit.setText(null);
          this.cardPwdEdit.clearFocus();
          // A new adapter and selection listener are built on every tap, and spinnerAdapter holds
          // whichever card list was shown last.
          this.spinnerAdapter = new TimeCardTypeAdapter(this, this, 
            ResourceMap.getLayout_velnevia_spinner(), TIME_CARD_TYPES);
          this.spinnerAdapter.setDropDownViewResource(ResourceMap.getSpinner_style_mySpinnerStyle());
          this.timeCardTypeSpinner.setAdapter(this.spinnerAdapter);
          this.timeCardTypeSpinner.setOnItemSelectedListener(new TimeCardTypeSelectListener(this));
          addCardTextWatcher(this.cardNumEdit, "CardNum");
          addCardTextWatcher(this.cardPwdEdit, "CardPwd");
          this.cardNumEdit.setOnFocusChangeListener(new TimeCardNumFocusListener(this));
          this.cardPwdEdit.setOnFocusChangeListener(new TimeCardPasswordFocusListener(this));
          
          this.resultLayout.setVisibility(View.GONE);
          this.payButton.setVisibility(View.VISIBLE);
          this.payButton.setText(getString(ResourceMap.getString_pay_btn_telephone()));
          if ((this.goodsDes != null) && (!this.goodsDes.equals("")))
          {
            this.goodsDesText.setVisibility(View.VISIBLE);
            this.goodsDesText.setText(this.goodsDes);
          }
          else
          {
            this.goodsDesText.setVisibility(View.GONE);
          }
        }
        else if (selectedPayType.type.equalsIgnoreCase("phonecard"))
        {
          payMethod = 5;
          this.selectedPayTypeName = "phonecard";
          this.payType = "phonecard";
          this.cardNum = "";
          this.cardPwd = "";
          this.selectedCardType = -1;
          this.infoLayout.setVisibility(View.VISIBLE);
          applyTopMargin(ResourceMap.getDefray_info_layout_19pay_lan_top_dip());
          this.chooseAnotherLayout.setVisibility(View.GONE);
          this.timeCardSelectLayout.setVisibility(View.GONE);
          this.phoneCardSelectLayout.setVisibility(View.VISIBLE);
          this.cardAmountLayout.setVisibility(View.VISIBLE);
          this.cardNumLayout.setVisibility(View.VISIBLE);
          this.cardPwdLayout.setVisibility(View.VISIBLE);
          this.cardNumCancelText.setVisibility(View.GONE);
          this.cardPwdCancelText.setVisibility(View.GONE);
          this.cardNumErrorText.setVisibility(View.INVISIBLE);
          this.cardPwdErrorText.setVisibility(View.INVISIBLE);
          this.cardAmountTypeText.setText("充值卡面额：");
          this.cardAmountText.setText(this.charge / 100.0D + "元");
          this.cardNumTypeText.setText("充值卡卡号：");
          this.cardPwdTypeText.setText("充值卡密码：");
          this.alert19payLayout.setVisibility(View.VISIBLE);
          this.alertLayout.setVisibility(View.GONE);
          this.cardNumEdit.setText(null);
          // Unlike the "timecard" branch, this one also removes the hints from both fields.
          this.cardNumEdit.setHint(null);
          this.cardNumEdit.clearFocus();
          this.cardPwdEdit.setText(null);
          this.cardPwdEdit.setHint(null);
          this.cardPwdEdit.clearFocus();
          this.spinnerAdapter = new PhoneCardTypeAdapter(this, this, 
            ResourceMap.getLayout_velnevia_spinner(), PHONE_CARD_TYPES);
          this.spinnerAdapter.setDropDownViewResource(ResourceMap.getSpinner_style_mySpinnerStyle());
          this.phoneCardTypeSpinner.setAdapter(this.spinnerAdapter);
          this.phoneCardTypeSpinner.setOnItemSelectedListener(new PhoneCardTypeSelectListener(this));
          this.resultLayout.setVisibility(View.GONE);
          this.payButton.setVisibility(View.VISIBLE);
          this.payButton.setText(getString(ResourceMap.getString_pay_btn_telephone()));
          
          addCardTextWatcher(this.cardNumEdit, "CardNum");
          addCardTextWatcher(this.cardPwdEdit, "CardPwd");
          this.cardNumEdit.setOnFocusChangeListener(new PhoneCardNumFocusListener(this));
          this.cardPwdEdit.setOnFocusChangeListener(new PhoneCardPasswordFocusListener(this));
          if ((this.goodsDes != null) && (!this.goodsDes.equals("")))
          {
            this.goodsDesText.setVisibility(View.VISIBLE);
            this.goodsDesText.setText(this.goodsDes);
          }
          else
          {
            this.goodsDesText.setVisibility(View.GONE);
          }
        }
        else if (selectedPayType.type.equalsIgnoreCase("wxpay"))
        {
          payMethod = 3;
          this.selectedPayTypeName = "wxpay";
          this.payType = "wxpay";
          this.infoLayout.setVisibility(View.VISIBLE);
          applyTopMargin(ResourceMap.getDefray_info_layout_commonthrid_lan_top_dip());
          this.chooseAnotherLayout.setVisibility(View.GONE);
          this.timeCardSelectLayout.setVisibility(View.GONE);
          this.phoneCardSelectLayout.setVisibility(View.GONE);
          this.cardAmountLayout.setVisibility(View.GONE);
          this.cardNumLayout.setVisibility(View.GONE);
          this.cardPwdLayout.setVisibility(View.GONE);
          this.alert19payLayout.setVisibility(View.GONE);
          this.alertLayout.setVisibility(View.VISIBLE);
          this.resultLayout.setVisibility(View.GONE);
          this.payButton.setVisibility(View.VISIBLE);
          this.alertContentText.setText(getString(ResourceMap.getString_pay_type_weixin_alert()));
          this.payButton.setText(getString(ResourceMap.getString_pay_btn_weixin()));
          if ((this.goodsDes != null) && (!this.goodsDes.equals("")))
          {
            this.goodsDesText.setVisibility(View.VISIBLE);
            this.goodsDesText.setText(this.goodsDes);
          }
          else
          {
            this.goodsDesText.setVisibility(View.GONE);
          }
        }
        // Scrolling runs through ScrollToPositionPoster on a new thread for the new selectedIndex.
        new Thread(new ScrollToPositionPoster(this, this.selectedIndex)).start();
        // The adapter is chosen by orientation, because only the one for the current orientation
        // was created in onCreate.
        if (this.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
          this.listAdapter.notifyDataSetChanged();
        } else {
          this.horizontalAdapter.notifyDataSetChanged();
        }
      }
    }
  
  /**
   * Saves state into a fresh Bundle on every pause, which onSaveInstanceState keeps in savedState
   * for onResume.
   */
  @Override
  protected void onPause()
  {
    onSaveInstanceState(new Bundle());
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    // Restores the state saved at the last pause, then refreshes whichever adapter exists so the
    // list redraws.
    if (this.savedState != null) {
      onRestoreInstanceState(this.savedState);
    }
    if (this.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      this.listAdapter.notifyDataSetChanged();
    } else {
      this.horizontalAdapter.notifyDataSetChanged();
    }
    super.onResume();
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Keeps a reference to the Bundle rather than a copy, so onResume restores exactly what was
    // saved.
    this.savedState = outState;
  }
  
  /**
   * Turns result broadcasts into messages on mHandler. It also handles package-added broadcasts by
   * deleting a stored plugin installer once the plugin package is installed.
   */
  class WXPayBroadCastReceiver
    extends BroadcastReceiver
  {
    WXPayBroadCastReceiver() {}
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equalsIgnoreCase(VelneViaActivity.this.action))
      {
        // The "errCode" extra defaults to 500 when absent. A value of 0 becomes message 429 and
        // any other value becomes 430, with the code itself in arg1.
        int err = 500;
        if (intent != null) {
          err = intent.getIntExtra("errCode", 500);
        }
        Message message = Message.obtain();
        message.arg1 = err;
        if (err == 0) {
          message.what = 429;
        } else {
          message.what = 430;
        }
        VelneViaActivity.getHandler(VelneViaActivity.this).sendMessage(message);
      }
      else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED"))
      {
        // The data string has the form "package:<name>". For "package:com.example.app" the scheme
        // is at index 0, so the name starts at 0 + 8 and substring(8) keeps "com.example.app".
        String packageName = intent.getDataString();
        if (!TextUtils.isEmpty(packageName))
        {
          String SCHEME_PACKAGE = "package:";
          int schemeLen = SCHEME_PACKAGE.length();
          int schemeIndex = packageName.indexOf(SCHEME_PACKAGE);
          if (schemeIndex != -1)
          {
            int pkgLen = schemeIndex + schemeLen;
            // Cuts only when at least one character follows the scheme; a bare "package:" keeps
            // the whole string. A string without the scheme becomes null and is then logged.
            if ((pkgLen >= schemeLen) && (pkgLen < packageName.length())) {
              packageName = packageName.substring(pkgLen);
            }
          }
          else
          {
            packageName = null;
          }
        }
        if (TextUtils.isEmpty(packageName))
        {
          Log.e("VelneViaActivity", 
            "ApkReceiver's 'Intent.APK' packageName is null!");
        }
        else if (packageName.equalsIgnoreCase("com.velnevia.wxplugin"))
        {
          String path = Environment.getExternalStorageDirectory().toString() + File.separator + 
            "zywx" + File.separator + "VelneVia" + File.separator + 
            "wxplugin" + File.separator + "velnevia_wxplugin.apk";
          File file = new File(path);
          if (file.exists()) {
            file.delete();
          }
        }
      }
    }
  }
}
