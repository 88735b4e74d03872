/*
 * Builds dialogs entirely in code, with no layout resources: a modal network-error box with cancel
 * and open-settings buttons, a toast-like banner that closes itself, an error banner with a title
 * row, a modal install prompt, and a loading spinner. Each builder reads the default display's
 * pixel size and picks padding, text size and window width from fixed size bands. The toast closes
 * in three steps: showToast starts a DismissThread, the thread sleeps five seconds and posts
 * message 0 to mHandler, and DismissHandler then dismisses toastDialog on the handler's thread.
 * Every show method first checks that the Activity is not finishing, and does nothing if it is.
 * The static networkDialog is shared with the two button listeners so they can close it without an
 * instance.
 */
package velnevia.plugin.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.ui.CustomProgressDialog;

import java.io.IOException;
import java.io.InputStream;

/**
 * An instance is bound to one Activity, which supplies the display metrics and the context for
 * every dialog it builds; the toast, error and loading dialogs are kept in fields and reused
 * across calls.
 */
public final class DialogUtil {
    /**
     * These colors are public static and not final, so changing one affects every dialog built
     * afterwards by any instance; the toast and error banners use fixed black and white instead.
     */
    public static int colorDeep = Color.rgb(17, 112, 37);
    public static int colorBackground = Color.rgb(243, 243, 243);
    public static int colorText = Color.rgb(63, 63, 63);
    public static int colorAccent = Color.rgb(89, 201, 81);
    public static int colorWhite = Color.rgb(255, 255, 255);
    /**
     * Static so that CancelClickListener and OpenSettingsClickListener can reach it; each
     * showNetworkError call overwrites it, so the listeners act on the most recently created
     * network dialog.
     */
    static AlertDialog networkDialog = null;
    public AlertDialog dialog = null;
    protected ProgressDialog progressDialog = null;
    public Activity activity = null;
    private RelativeLayout layoutRoot = null;
    private ImageView img_exit_prompt = null;
    private ImageView iconOne = null;
    private ImageView iconTwo = null;
    private CustomProgressDialog loadingDialog = null;
    SelectionListener callback = null;
    private static String purchaseTitle = "购买提示：";
    private AlertDialog errorDialog = null;
    /**
     * Package-private because DismissHandler reads it when the five-second timer message arrives;
     * it is created once and reused by later showToast calls.
     */
    AlertDialog toastDialog = null;
    /**
     * Replaced by a new dialog on every showInstallDialog call.
     */
    AlertDialog installDialog = null;
    /**
     * Handler's no-argument constructor binds to the Looper of the thread running this
     * constructor, so DialogUtil must be built on a Looper thread, normally the main thread, for
     * the timed dismissal to be delivered there.
     */
    Handler mHandler = new DismissHandler(this);
    /**
     * Holds only the timer started by the latest showToast call.
     */
    private Thread dismissThread = null;

    /**
     * The context must be an Activity, because it is cast to one here and a ClassCastException
     * would follow otherwise; the method returns without showing anything if that Activity is
     * finishing.
     */
    public static void showNetworkError(Context context) {
        if (!((Activity)context).isFinishing()) {
            DisplayMetrics  metrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            if (!((Activity)context).isFinishing()) {
                LinearLayout layoutRoot = new LinearLayout(context);
                layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // Border width and padding follow the screen height, while text sizes, margins and
                // button padding follow the width; for example, an 800x480 landscape screen has
                // height 480, which is not under 480, so it gets a 15 px border and 25 px padding,
                // and its width of 800 falls in the middle band, giving a 16 sp title.
                int borderWidth = 0;
                if (screenHeight < 480) {
                    borderWidth = 5;
                } else {
                    borderWidth = 15;
                }

                int borderColor = DialogUtil.colorAccent;
                int backgroundColor = DialogUtil.colorBackground;
                // The GradientDrawable paints both the light fill and the accent-colored stroke,
                // which gives the box its frame.
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(backgroundColor);
                gd.setStroke(borderWidth, borderColor);

                if (screenHeight < 480) {
                    layoutRoot.setPadding(10, 10, 10, 10);
                } else {
                    layoutRoot.setPadding(25, 25, 25, 25);
                }

                layoutRoot.setBackgroundDrawable(gd);
                layoutRoot.setOrientation(LinearLayout.VERTICAL);
                layoutRoot.setGravity(Gravity.CENTER_VERTICAL);
                TextView tv_title=new TextView(context);
                tv_title.setText("温馨提示：");
                // Three width bands are used here and repeated for the message, the margins and
                // both buttons: under 480, over 960, and 480 to 960 inclusive.
                if (screenWidth < 480) {
                    tv_title.setPadding(5, 5, 0, 5);
                    tv_title.setTextSize(14);
                } else if (screenWidth > 960) {
                    tv_title.setPadding(15, 10, 0, 15);
                    tv_title.setTextSize(18);
                } else {
                    tv_title.setPadding(10, 8, 0, 10);
                    tv_title.setTextSize(16);
                }
                tv_title.setTextColor(DialogUtil.colorText);
                tv_title.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                layoutRoot.addView(tv_title);
                TextView errorTxt=new TextView(context);
                errorTxt.setGravity(Gravity.CENTER_VERTICAL);
                errorTxt.setText("网络连接不畅，请设置后重试！");
                if (screenWidth < 480) {
                    errorTxt.setPadding(0, 0, 0, 5);
                    errorTxt.setTextSize(14);
                } else if (screenWidth > 960) {
                    errorTxt.setPadding(0, 0, 0, 20);
                    errorTxt.setTextSize(18);
                } else {
                    errorTxt.setPadding(0, 0, 0, 15);
                    errorTxt.setTextSize(16);
                }
                errorTxt.setTextColor(DialogUtil.colorText);
                LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.gravity=Gravity.CENTER_HORIZONTAL;
                errorTxt.setLayoutParams(params);
                layoutRoot.addView(errorTxt);
                LinearLayout layoutButton=new LinearLayout(context);
                layoutButton.setOrientation(LinearLayout.HORIZONTAL);
                // A width of 0 with weight 1.0 makes the horizontal row split its width equally
                // between the two buttons, which share this same params object.
                LayoutParams  weightParam =
                        new LayoutParams  (0,LayoutParams.WRAP_CONTENT,1.0f);
                weightParam.gravity = Gravity.CENTER;
                if (screenWidth < 480) {
                    weightParam.setMargins(5, 5, 5, 5);
                } else if (screenWidth > 960) {
                    weightParam.setMargins(15, 15, 15, 15);
                } else {
                    weightParam.setMargins(10, 10, 10, 10);
                }
                TextView btnTv = new TextView(context);
                if (screenWidth < 480) {
                    btnTv.setPadding(0, 7, 0, 7);
                    btnTv.setTextSize(15);
                } else if (screenWidth > 960) {
                    btnTv.setPadding(0, 12, 0, 12);
                    btnTv.setTextSize(21);
                } else {
                    btnTv.setPadding(0, 11, 0, 11);
                    btnTv.setTextSize(18);
                }
                btnTv.setText("取消");
                btnTv.setTextColor(DialogUtil.colorWhite);
                btnTv.setGravity(Gravity.CENTER);
                // The grey background marks cancel as the secondary action, while the settings
                // button uses the accent color.
                btnTv.setBackgroundColor(0xffd6d6d6);
                btnTv.setOnClickListener(new CancelClickListener());
                btnTv.setLayoutParams(weightParam);
                layoutButton.addView(btnTv);

                TextView btnTv2 = new TextView(context);
                if (screenWidth < 480) {
                    btnTv2.setPadding(0, 7, 0, 7);
                    btnTv2.setTextSize(15);
                } else if (screenWidth > 960) {
                    btnTv2.setPadding(0, 12, 0, 12);
                    btnTv2.setTextSize(21);
                } else {
                    btnTv2.setPadding(0, 11, 0, 11);
                    btnTv2.setTextSize(18);
                }
                btnTv2.setText("打开网络");
                btnTv2.setTextColor(DialogUtil.colorWhite);
                btnTv2.setGravity(Gravity.CENTER);
                btnTv2.setBackgroundColor(DialogUtil.colorAccent);
                // The listener is given this context, from which it starts the system Settings
                // screen after dismissing the dialog.
                btnTv2.setOnClickListener(new OpenSettingsClickListener(context));
                btnTv2.setLayoutParams(weightParam);
                layoutButton.addView(btnTv2);
                layoutRoot.addView(layoutButton);
                // A new dialog is created on each call and stored in the static field before it is
                // shown, so the button listeners dismiss this one.
                networkDialog = new AlertDialog.Builder(context).create();
                networkDialog.setInverseBackgroundForced(false);
                // The dialog is not cancelable, so neither the back key nor a tap outside closes
                // it, and only the two buttons dismiss it.
                networkDialog.setCancelable(false);
                networkDialog.setCanceledOnTouchOutside(false);
                networkDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dialog is shown before its content is set because AlertDialog installs its
                // default content when first shown; calling setContentView afterwards replaces
                // that content with layoutRoot, and setLayout is likewise applied to the live
                // window.
                networkDialog.show();

                networkDialog.getWindow().setContentView(layoutRoot);
                // The window width is 3/5 of the screen in landscape under 480 px, 1/2 in other
                // landscape screens, and 3/4 in portrait, using integer division; for example, a
                // 720-wide portrait screen gives 540 px and a 1280-wide landscape screen gives 640
                // px.
                if (context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    if (screenWidth < 480) {
                        networkDialog.getWindow().setLayout(
                                screenWidth * 3 / 5, LayoutParams.WRAP_CONTENT);
                    } else {
                        networkDialog.getWindow().setLayout(
                                screenWidth * 1 / 2, LayoutParams.WRAP_CONTENT);
                    }
                } else {
                    networkDialog.getWindow().setLayout(
                            screenWidth * 3 / 4, LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    /**
     * The Activity is used for display metrics, for the isFinishing checks and as the context of
     * every instance dialog.
     */
    public DialogUtil(Activity a, SelectionListener callback){
        activity = a;
        this.callback = callback;
    }

    @SuppressLint("NewApi")
    public final void showToast(final String msg) {
        DisplayMetrics  metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The orientation is read from the current configuration here, whereas showErrorDialog
        // takes it as a parameter.
        int orientationFlag = activity.getResources().getConfiguration().orientation;
        if (!activity.isFinishing()) {
            if (toastDialog == null) {
                toastDialog = new AlertDialog.Builder(activity).create();
            }
            WindowManager.LayoutParams params = toastDialog.getWindow().getAttributes();
            LinearLayout layoutMsg=new LinearLayout(activity);
            layoutMsg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
            layoutMsg.setPadding(15, 15, 15, 15);
            layoutMsg.setBackgroundColor(Color.BLACK);
            layoutMsg.setOrientation(LinearLayout.HORIZONTAL);
            layoutMsg.setGravity(Gravity.CENTER_HORIZONTAL);
            // Portrait text scales against a 1280 px height: heights from 961 to 1280 give
            // 15*h/1280, truncated, so 1080 gives 16200/1280 = 12; heights over 1280 give 18, and
            // 960 or less give 12.
            if (orientationFlag == Configuration.ORIENTATION_PORTRAIT) {
                TextView tipTxt=new TextView(activity);
                tipTxt.setGravity(Gravity.CENTER_VERTICAL);
                tipTxt.setText(msg);
                if (screenHeight > 960) {
                    if (screenHeight <= 1280) {
                        tipTxt.setTextSize(15 * screenHeight / 1280);
                    } else {
                        tipTxt.setTextSize(18);
                    }
                } else {
                    tipTxt.setTextSize(12);
                }
                tipTxt.setTextColor(Color.WHITE);
                tipTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                layoutMsg.addView(tipTxt);
                // The y offset counts from the top because TOP gravity is set before the
                // attributes are applied; for example, a height of 1920 gives 1920*850/1280 = 1275
                // px.
                params.y=screenHeight * 850 / 1280;
            } else {
                TextView tipTxt=new TextView(activity);
                tipTxt.setGravity(Gravity.CENTER_VERTICAL);
                tipTxt.setText(msg);
                // Landscape text scales against a 720 px height: heights from 541 to 720 give
                // 15*h/720, so 600 gives 9000/720 = 12; heights over 720 give 18, and 540 or less
                // give 12.
                if (screenHeight > 540) {
                    if (screenHeight <= 720) {
                        tipTxt.setTextSize(15 * screenHeight / 720);
                    } else {
                        tipTxt.setTextSize(18);
                    }
                } else {
                    tipTxt.setTextSize(12);
                }
                tipTxt.setTextColor(Color.WHITE);
                tipTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                layoutMsg.addView(tipTxt);
                // Screens 480 px tall or less put the banner halfway down; taller ones use 300/720
                // of the height, so 1080 gives 450 px.
                if (screenHeight <= 480) {
                    params.y= screenHeight * 1 / 2;
                } else {
                    params.y= screenHeight * 300 / 720;
                }
            }
            // Unlike the network and install dialogs, this banner can also be closed by the back
            // key or by a tap outside.
            toastDialog.setCancelable(true);
            toastDialog.setCanceledOnTouchOutside(true);
            toastDialog.show();
            // The timer starts right after show; about five seconds later its message reaches
            // mHandler, which dismisses toastDialog.
            dismissThread = new DismissThread(this);
            dismissThread.start();
            // This is set after show so that it replaces the content AlertDialog installed.
            toastDialog.getWindow().setContentView(layoutMsg);
            toastDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Clearing FLAG_DIM_BEHIND leaves the screen behind the banner undimmed.
            toastDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // This writes back the attributes fetched before the layout was built, now carrying
            // the computed y offset.
            toastDialog.getWindow().setAttributes(params);
            //添加动画
            toastDialog.getWindow().setWindowAnimations(ResourceMap.getStyle_mywindowAnimation());
            // Measuring with UNSPECIFIED specs gives the banner's natural width, meaning its text
            // plus padding; the window is then sized to that width so it fits the text rather than
            // the default dialog width.
            layoutMsg.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            toastDialog.getWindow().setLayout(layoutMsg.getMeasuredWidth(),
                    LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the error message in reused errorDialog with a title row. A portrait screenOrientation
     * selects the 1280-based sizing; any other value selects the 720-based layout.
     */
    @SuppressLint("NewApi")
    public final void showErrorDialog(String msg, int screenOrientation) {
        DisplayMetrics  metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // A null msg throws NullPointerException from the StringBuilder constructor before any
        // dialog work is done.
        StringBuilder message = new StringBuilder(msg);
        //每14个字符插入一个换行
        int spanCount = 15;
        int indexSpan = spanCount - 1;
        while (indexSpan < message.length()) {
            message.insert(indexSpan, "\n");
            indexSpan += spanCount;
        }
        String errMsg = message.toString();
        if (!activity.isFinishing()) {
            // Created once and reused, so each call replaces the content of the same dialog.
            if (errorDialog == null) {
                errorDialog = new AlertDialog.Builder(activity).create();
            }
            WindowManager.LayoutParams params = errorDialog.getWindow().getAttributes();
            LinearLayout layoutMsg=new LinearLayout(activity);
            layoutMsg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layoutMsg.setPadding(5, 5, 5, 5);
            layoutMsg.setBackgroundColor(Color.BLACK);
            layoutMsg.setOrientation(LinearLayout.VERTICAL);
            layoutMsg.setGravity(Gravity.CENTER_VERTICAL);
            // The parameter is compared with an ActivityInfo screen-orientation constant, so
            // callers must pass that kind of value rather than reading the current configuration.
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                LinearLayout innerLinear=new LinearLayout(activity);
                innerLinear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                innerLinear.setOrientation(LinearLayout.VERTICAL);
                // Padding scales as 10 px per 1280 px of height, truncated, so a 1920 px screen
                // gets 15 px and a 960 px screen gets 7 px.
                innerLinear.setPadding(10 * screenHeight / 1280, 10 * screenHeight / 1280,
                        10 * screenHeight / 1280, 10 * screenHeight / 1280);
                LinearLayout innerTitleLinear=new LinearLayout(activity);
                innerTitleLinear.setOrientation(LinearLayout.HORIZONTAL);
                innerTitleLinear.setGravity(Gravity.CENTER_HORIZONTAL);
                // This TextView exists only to show the error image as its background, to the left
                // of the title text.
                TextView imgError=new TextView(activity);
                imgError.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                imgError.setBackgroundResource(ResourceMap.getId_inputnumber_error());
                imgError.setGravity(Gravity.CENTER_VERTICAL);
                innerTitleLinear.addView(imgError);
                TextView tipError=new TextView(activity);
                tipError.setGravity(Gravity.CENTER_VERTICAL );
                tipError.setText("错误提示");
                if (screenHeight > 960) {
                    if (screenHeight <= 1280) {
                        tipError.setTextSize(15 * screenHeight / 1280);
                    } else {
                        tipError.setTextSize(18);
                    }
                } else {
                    tipError.setTextSize(12);
                }
                tipError.setTextColor(Color.WHITE);
                tipError.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tipError.setPadding(10 * screenHeight / 1280, 0, 0, 0);
                innerTitleLinear.addView(tipError);
                innerLinear.addView(innerTitleLinear);
                layoutMsg.addView(innerLinear);
                TextView tipTxt=new TextView(activity);
                tipTxt.setGravity(Gravity.CENTER_VERTICAL);
                tipTxt.setText(errMsg);
                tipTxt.setLineSpacing(0f, 1.1f);
                if (screenHeight > 960) {
                    if (screenHeight <= 1280) {
                        tipTxt.setTextSize(15 * screenHeight / 1280);
                    } else {
                        tipTxt.setTextSize(18);
                    }
                } else {
                    tipTxt.setTextSize(12);
                }
                tipTxt.setTextColor(Color.WHITE);
                tipTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tipTxt.setPadding(10 * screenHeight / 1280, 10 * screenHeight / 1280, 10 * screenHeight / 1280, 10 * screenHeight / 1280);
                layoutMsg.addView(tipTxt);
                // The banner sits at 800/1280 of the screen height from the top, so a 1280 px
                // screen places it at 800 px.
                params.y=screenHeight * 800 / 1280;
            } else {
                LinearLayout innerLinear=new LinearLayout(activity);
                innerLinear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                innerLinear.setOrientation(LinearLayout.VERTICAL);
                // Landscape padding scales as 10 px per 720 px of height, so a 1080 px height
                // gives 15 px.
                innerLinear.setPadding(10 * screenHeight / 720, 10 * screenHeight / 720,
                        10 * screenHeight / 720, 10 * screenHeight / 720);
                LinearLayout innerTitleLinear=new LinearLayout(activity);
                innerTitleLinear.setOrientation(LinearLayout.HORIZONTAL);
                innerTitleLinear.setGravity(Gravity.CENTER_HORIZONTAL);
                TextView imgError=new TextView(activity);
                imgError.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                imgError.setBackgroundResource(ResourceMap.getId_inputnumber_error());
                imgError.setGravity(Gravity.CENTER_VERTICAL);
                innerTitleLinear.addView(imgError);
                TextView tipError=new TextView(activity);
                tipError.setGravity(Gravity.CENTER_VERTICAL );
                tipError.setText("错误提示");
                if (screenHeight > 540) {
                    if (screenHeight <= 720) {
                        tipError.setTextSize(15 * screenHeight / 720);
                    } else {
                        tipError.setTextSize(18);
                    }
                } else {
                    tipError.setTextSize(12);
                }
                tipError.setTextColor(Color.WHITE);
                tipError.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tipError.setPadding(10 * screenHeight / 720, 0, 0, 0);
                innerTitleLinear.addView(tipError);
                innerLinear.addView(innerTitleLinear);
                layoutMsg.addView(innerLinear);
                TextView tipTxt=new TextView(activity);
                tipTxt.setGravity(Gravity.CENTER_VERTICAL);
                tipTxt.setText(errMsg);
                tipTxt.setLineSpacing(0f, 1.1f);
                if (screenHeight > 540) {
                    if (screenHeight <= 720) {
                        tipTxt.setTextSize(15 * screenHeight / 720);
                    } else {
                        tipTxt.setTextSize(18);
                    }
                } else {
                    tipTxt.setTextSize(12);
                }
                tipTxt.setTextColor(Color.WHITE);
                tipTxt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tipTxt.setPadding(10 * screenHeight / 720, 10 * screenHeight / 720, 10 * screenHeight / 720, 10 * screenHeight / 720);
                layoutMsg.addView(tipTxt);
                if (screenHeight <= 480) {
                    params.y= screenHeight * 1 / 2;
                } else {
                    params.y= screenHeight * 300 / 720;
                }
            }
            // No timer is started here, so the banner stays until the back key or a tap outside
            // closes it.
            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.show();
            // As in showToast, the content and attributes are applied only after show, so the
            // default AlertDialog content is replaced.
            errorDialog.getWindow().setContentView(layoutMsg);
            errorDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            errorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            errorDialog.getWindow().setAttributes(params);
            //添加动画
            errorDialog.getWindow().setWindowAnimations(ResourceMap.getStyle_mywindowAnimation());
            layoutMsg.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            errorDialog.getWindow().setLayout(layoutMsg.getMeasuredWidth(),
                    LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds a new modal prompt on each call: a title row with a close icon, the given message,
     * and an accent-colored confirm button.
     */
    public final void showInstallDialog(String message) {
        DisplayMetrics  metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (!activity.isFinishing()) {
            LinearLayout layoutRoot = new LinearLayout(activity);
            layoutRoot.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // The top padding is zero so that the title row sits at the top edge of the box.
            if (screenHeight < 480) {
                layoutRoot.setPadding(10, 0, 10, 10);
            } else {
                layoutRoot.setPadding(20, 0, 20, 20);
            }
            layoutRoot.setBackgroundColor(DialogUtil.colorBackground);
            layoutRoot.setOrientation(LinearLayout.VERTICAL);

            LinearLayout titleLayout = new LinearLayout(activity);
            if (screenWidth < 480) {
                titleLayout.setPadding(15, 5, 0, 5);
            } else {
                titleLayout.setPadding(30, 10, 0, 10);
            }
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleLayout.setGravity(Gravity.CENTER);
            TextView titleText = new TextView(activity);
            titleText.setGravity(Gravity.CENTER);
            titleText.setText("友情提示");
            // Weight 1.0 lets the title take the row's remaining width, which pushes the close
            // icon to the right end.
            titleText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,  1.0f));
            titleText.setTextColor(DialogUtil.colorAccent);
            if (screenWidth < 480) {
                titleText.setTextSize(15);
            } else {
                titleText.setTextSize(21);
            }
            titleLayout.addView(titleText);
            ImageView closePrompt = new ImageView(activity);
            InputStream imgStream = null;
            try {
                // The icon is read from the app's assets rather than its resources; an IOException
                // is only logged.
                imgStream = activity.getAssets().open("velnevia_close_clear_cancel.png");
            } catch (IOException e) {
                Log.e("DialogUtil", e.getMessage());
            }
            Drawable drawable = Drawable.createFromStream(imgStream, null);
            closePrompt.setImageDrawable(drawable);
            // The int setAlpha sets opacity on a 0 to 255 scale, so 125 draws the icon about half
            // transparent.
            closePrompt.setAlpha(125);
            // The icon is a square of 18, 30, 35 or 40 px for widths under 480, from 480 to 800,
            // from 801 to 1280, and over 1280.
            if (screenWidth < 480) {
                closePrompt.setLayoutParams(new ViewGroup.LayoutParams(18, 18));
            } else if (screenWidth > 800) {
                if (screenWidth > 1280) {
                    closePrompt.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                } else {
                    closePrompt.setLayoutParams(new ViewGroup.LayoutParams(35, 35));
                }
            } else {
                closePrompt.setLayoutParams(new ViewGroup.LayoutParams(30, 30));
            }

             closePrompt.setScaleType(ImageView.ScaleType.FIT_XY);
             closePrompt.setOnClickListener(new ExitPromptClickListener(this, screenWidth));
             titleLayout.addView(closePrompt);
             layoutRoot.addView(titleLayout);
             TextView topText = new TextView(activity);
             topText.setText(message);
             if (screenWidth < 480) {
                 topText.setTextSize(12);
                 topText.setPadding(0, 4, 0, 4);
             } else if (screenWidth > 800) {
                 topText.setTextSize(14);
                 topText.setPadding(0, 10, 0, 10);
             } else {
                 topText.setTextSize(13);
                 topText.setPadding(0, 8, 0, 8);
             }
             topText.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
             topText.setTextColor(DialogUtil.colorText);
             layoutRoot.addView(topText);
             TextView tipsText = new TextView(activity);
             tipsText.setBackgroundColor(DialogUtil.colorAccent);
             tipsText.setText("确 认 安 装");
             if (screenWidth < 480) {
                 tipsText.setPadding(20, 5, 20, 5);
                 tipsText.setTextSize(12);
             } else {
                 tipsText.setPadding(60, 10, 60, 10);
                 tipsText.setTextSize(18);
             }
             tipsText.setGravity(Gravity.CENTER);
             tipsText.setTextColor(DialogUtil.colorWhite);
             tipsText.setOnClickListener(new ConfirmInstallListener(this));
             // MATCH_PARENT lets the confirm button span the full inner width of the box.
             tipsText.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
             layoutRoot.addView(tipsText);
             // The new dialog overwrites installDialog, so the field only refers to the latest
             // prompt.
             installDialog = new AlertDialog.Builder(activity).create();
            installDialog.setInverseBackgroundForced(false);
            // The dialog is not cancelable, so the back key and taps outside do not close it.
            installDialog.setCancelable(false);
            installDialog.setCanceledOnTouchOutside(false);
            installDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            installDialog.show();
            installDialog.getWindow().setContentView(layoutRoot);
            // The width is 3/5 of the screen in landscape under 480, 3/7 in landscape over 800,
            // 1/2 in other landscape screens, and 3/4 in portrait; a 1920-wide landscape screen
            // gives 1920*3/7 = 822 px.
            if (activity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                if (screenWidth < 480) {
                    installDialog.getWindow().setLayout(
                            screenWidth * 3 / 5, LayoutParams.WRAP_CONTENT);
                } else if (screenWidth > 800) {
                    installDialog.getWindow().setLayout(
                            screenWidth * 3 / 7, LayoutParams.WRAP_CONTENT);
                } else {
                    installDialog.getWindow().setLayout(
                            screenWidth * 1 / 2, LayoutParams.WRAP_CONTENT);
                }
            } else {
                installDialog.getWindow().setLayout(
                        screenWidth * 3 / 4, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public final void showLoading() {
        if (!activity.isFinishing()) {
            // A loading dialog already made is shown again, so dismissLoading closes the one shown.
            if (loadingDialog == null) {
                loadingDialog = CustomProgressDialog.createDialog(activity);
            }
            WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
            // An alpha of 0.7 makes the whole loading window 70% opaque.
            params.alpha = 0.7f;
            loadingDialog.getWindow().setAttributes(params);
            // The dialog is not cancelable, so it stays until dismissLoading is called.
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    public final void dismissLoading() {
        // This does nothing when there is no dialog or it is not showing; after a dismissal the
        // field is cleared, so the next showLoading creates a fresh dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
