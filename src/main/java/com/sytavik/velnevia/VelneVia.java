package com.sytavik.velnevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import cm.pass.sdk.auth.AuthnHelper;
import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import velnevia.plugin.pay.AlertPayListener;
import velnevia.plugin.pay.BillingOrderCallback;
import velnevia.plugin.pay.BillingTask;
import velnevia.plugin.pay.DexLoader;
import velnevia.plugin.pay.EgameExitAdapter;
import velnevia.plugin.pay.ExitCallback;
import velnevia.plugin.pay.HttpResult;
import velnevia.plugin.pay.HttpTransport;
import velnevia.plugin.pay.InitTask;
import velnevia.plugin.pay.PayHandler;
import velnevia.plugin.pay.PayResultCallback;
import velnevia.plugin.pay.PostPayTask;
import velnevia.plugin.pay.TokenCallback;
import velnevia.plugin.pay.TokenStatusListener;
import velnevia.plugin.pay.UserInfoCallback;

/**
 * The pay plugin's entry point. startPay opens the checkout screen (VelneViaActivity) with the
 * channels the pay server offers, or, with usePhoneFee, bills the phone through the carriers' SDKs
 * one after another. It also talks to the pay server for the checkout's orders and results, looks
 * up the phone number through the carrier sign-in, and asks before the game exits.
 *
 * The pay server's base URL and the goods list come from assets/settings.json
 * ({"payServerUrl": "...", "goods": [{"propCode", "propName", "propFee"}]}); payServerUrl, when
 * set, takes the place of the file's URL.
 */
public class VelneVia {
	/**
	 * When set, this replaces the file's payServerUrl for every request, including
	 * addUserBehavior.
	 */
	public static String payServerUrl;
	/** The phone-bill SDKs, in the order they are tried. */
	private static final String[] SDKS = {"migu", "unipay", "egame"};
	private static final String TAG = "VelneVia";
	private static VelneVia instance;
	private static Map payInfoMap;
	private static JSONObject settings;
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	private Activity activity;
	private VelneViaPayListener payListener;
	private Handler handler;
	private Map unipayMap = new HashMap();
	private int currentSdkIndex;
	private String createBillReply;
	private String uniqueId, accessToken, phoneNumber = "", province = "", numberStatus = "";
	private String tyrzPhone = "";

	public static synchronized VelneVia getInstance() {
		if (instance == null) {
			instance = new VelneVia();
		}
		return instance;
	}

	/**
	 * Loads the plugin (InitTask, on a thread) and starts the carrier phone-number lookup. The
	 * listener hears 122 when the plugin cannot be loaded.
	 */
	public void init(Activity activity, VelneViaInitListener listener) {
		this.activity = activity;
		new Thread(new InitTask(this, activity, listener)).start();
		AuthnHelper.getInstance(activity).getToken(new TokenCallback(this));
	}

	public void startPay(final Activity activity, Map<String, Object> map, VelneViaPayListener listener) {
		this.activity = activity;
		this.payListener = listener;
		this.handler = new PayHandler(this, Looper.getMainLooper());
		payInfoMap = map;
		// A missing propID becomes "", and the length check below keeps "" from matching any goods
		// entry.
		String propId = map.get("propID") == null ? "" : (String) map.get("propID");
		String serial = (String) map.get("serial");
		String name = (String) map.get("propName");
		String price = (String) map.get("propPrice");
		JSONArray goods = settings(activity).optJSONArray("goods");
		// Every matching entry overwrites name and price, so the last match in the goods list
		// wins.
		for (int i = 0; goods != null && i < goods.length(); i++) {
			JSONObject good = goods.optJSONObject(i);
			if (propId.length() > 0 && propId.equals(good.optString("propCode"))) {
				name = good.optString("propName");
				price = good.optString("propFee");
			}
		}
		// The charge stays 0 when the price is missing or not a whole number: "600" gives 600,
		// while "6.00" or null gives 0.
		int charge = 0;
		try {
			charge = Integer.parseInt(price);
		} catch (NumberFormatException e) {
			Log.e(TAG, "no price for prop " + propId);
		}
		// A fresh map for each pay, so keys from the previous payment (such as toolsAlias) do not
		// carry over.
		unipayMap = new HashMap();
		unipayMap.put("serial", serial);
		unipayMap.put("propId", propId);
		unipayMap.put("fee", String.valueOf(charge));
		// Only a Boolean TRUE selects phone billing. The string "true" opens the checkout screen
		// instead.
		if (Boolean.TRUE.equals(map.get("usePhoneFee"))) {
			// The chain restarts at the first SDK for every phone-bill payment.
			currentSdkIndex = 0;
			dispatchPayFor(this, map);
			return;
		}
		Object orientation = map.get("screenOrientation");
		// The orientation is used only when it is an Integer; anything else falls back to
		// portrait.
		final Intent intent = new Intent(activity, VelneViaActivity.class)
				.putExtra("screen_orientation", orientation instanceof Integer ? (Integer) orientation : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.putExtra("defray_charge", charge)
				.putExtra("defray_amount", charge)
				.putExtra("defray_serial", serial)
				.putExtra("defray_game_name", String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())))
				.putExtra("defray_prop_name", name)
				.putExtra("defray_short_user_id", "")
				.putExtra("defray_prop_id", propId)
				.putExtra("third_pay_goods_des", "");
		final String request = json("serial", serial, "charge", charge).toString();
		// The download runs off the main thread. The screen opens afterwards on the UI thread
		// whether the download worked or not.
		new Thread(new Runnable() {
			public void run() {
				// The channel list the screen offers; a failed download keeps the stored one.
				String channels = post(getPayUrl(activity) + "/thirdPay/getPayTypeList", request);
				if (channels != null) {
					activity.getSharedPreferences("velnevia", Context.MODE_PRIVATE).edit()
							.putString("myepaythirdpayTypeList", channels).commit();
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.startActivity(intent);
					}
				});
			}
		}).start();
	}

	public String getPhoneNumber() {
		return tyrzPhone;
	}

	/** Asks before the game exits: the China Telecom SDK on its SIMs, the China Mobile one else. */
	public void exitGame(Activity activity) {
		String operator = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
			EgamePay.exit(activity, new EgameExitAdapter(this, activity));
		} else {
			GameInterface.exit(activity, new ExitCallback(this, activity));
		}
	}

	// ---- the checkout screen and its tasks

	public static void addActivities(Activity activity) {
		activities.add(activity);
	}

	public static void destroyFlow() {
		activities.clear();
	}

	public static void onDefrayFinished(Activity activity, int resultCode, String serial, int payMethod) {
		// Checkout results always go to the singleton's listener, whichever activity reports them.
		notifyPayFinishedFor(getInstance(), resultCode, serial, payMethod);
	}

	public static String getAlipayOrderInfo(Activity activity, String amount, String propId, String serial,
			String payTypeId, String gatewayUrl, Handler handler) {
		// field throws IllegalStateException when the reply is null, is not JSON, or lacks
		// orderInfo.
		return field(post(gatewayUrl, order(amount, serial, propId, payTypeId)), "orderInfo");
	}

	public static String getUnionPayOrder(Activity activity, String amount, String serial, String propId,
			String payTypeId, String gatewayUrl, Handler handler) {
		return field(post(gatewayUrl, order(amount, serial, propId, payTypeId)), "tn");
	}

	/** Pays with a prepaid card; answers the handler with 419 paid, 420 refused, 410 no answer, 500 a bad one. */
	public static void do19PayInfo(Activity activity, String amount, String serial, String propId, String payTypeId,
			String gatewayUrl, Handler handler, int cardType, String cardNum, String cardPwd) {
		Message message = Message.obtain();
		try {
			// The card number and password travel in the same body as the order fields.
			JSONObject request = new JSONObject(order(amount, serial, propId, payTypeId));
			request.put("cardType", cardType).put("cardNum", cardNum).put("cardPwd", cardPwd);
			String reply = post(gatewayUrl, request.toString());
			if (reply == null) {
				message.what = 410;
			} else if ("success".equals(new JSONObject(reply).getString("result"))) {
				message.what = 419;
			} else {
				message.what = 420;
				message.getData().putString("errorInfo", new JSONObject(reply).optString("msg"));
			}
		} catch (Exception e) {
			// A reply that is not JSON, or that has no "result", ends here as 500.
			message.what = 500;
		}
		handler.sendMessage(message);
	}

	/** Gets the WeChat order and hands it to the WX plugin app, which answers by broadcast. */
	public static void doWXPay(Activity activity, String amount, String serial, String propId, String payTypeId,
			String gatewayUrl, Handler handler) {
		// Unlike the prepaid-card path, a missing reply throws rather than messaging the handler.
		String reply = post(gatewayUrl, order(amount, serial, propId, payTypeId));
		if (reply == null) {
			throw new IllegalStateException("no WeChat order");
		}
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.velnevia.wxplugin");
		activity.startActivity(intent.putExtra("order", reply).putExtra("package", activity.getPackageName()));
	}

	public static void syncPayResult(Context context, String payType, String channelCode, String result,
			String serial, int charge) {
		postLater(getPayUrl(context) + "/thirdPay/syncPayResult", json("payType", payType, "channelCode", channelCode,
				"result", result, "serial", serial, "charge", charge).toString());
	}

	public static void addUserBehavior(String userId, String recordId, String appId, int code, long time, int a,
			int b, int c, long d, String charge, String payType, int e, String f, String shortUserId) {
		// A URL is only known once payServerUrl is set or the settings have been read; otherwise
		// the behaviour is dropped.
		if (payServerUrl != null || settings != null) {
			postLater(getPayUrl(null) + "/thirdPay/addUserBehavior", new JSONArray(Arrays.asList(userId, recordId,
					appId, code, time, a, b, c, d, charge, payType, e, f, shortUserId)).toString());
		}
	}

	// ---- the phone-bill SDKs

	public static Map getPayInfoMap() {
		return payInfoMap;
	}

	public static void requestPay(VelneVia pay, Map map) {
		dispatchPayFor(pay, map);
	}

	/** Bills the phone through the SDK at the current index; past the last one the pay fails. */
	public static void dispatchPayFor(VelneVia pay, Map map) {
		// Once every SDK has been tried, the handler gets message 1.
		if (pay.currentSdkIndex >= SDKS.length) {
			pay.handler.sendEmptyMessage(1);
			return;
		}
		String sdk = SDKS[pay.currentSdkIndex];
		String propId = (String) pay.unipayMap.get("propId");
		String fee = (String) pay.unipayMap.get("fee");
		String serial = (String) pay.unipayMap.get("serial");
		if (sdk.equals("migu")) {
			new Thread(new BillingTask(pay, sdk, propId, fee, new BillingOrderCallback(pay, propId,
					new PayResultCallback(pay, pay.unipayMap, fee, serial)))).start();
		} else if (sdk.equals("unipay")) {
			new Thread(new BillingTask(pay, sdk, propId, fee, new PostPayTask(pay, propId, serial))).start();
		} else {
			// The China Telecom SDK reads the prop from toolsAlias, so it is put on the shared
			// unipayMap before paying.
			pay.unipayMap.put("toolsAlias", propId);
			EgamePay.pay(pay.activity, pay.unipayMap,
					new AlertPayListener(pay, new AlertDialog.Builder(pay.activity), pay.unipayMap));
		}
	}

	public static void notifyPayListener(VelneVia pay, int code, String serial, int payType) {
		notifyPayFinishedFor(pay, code, serial, payType);
	}

	public static void notifyPayFinishedFor(VelneVia pay, int code, String serial, int payType) {
		// The listener is taken and cleared before it is called, so each payment reports at most
		// once and a later notify is dropped.
		VelneViaPayListener listener = pay.payListener;
		pay.payListener = null;
		if (listener != null) {
			listener.onPayFinished(code, serial, payType);
		}
	}

	public void onThirdSdkPaySuccess(Map map) {
		postLater(getPayUrl(activity) + "/thirdPay/sdkPaySuccess", new JSONObject(map).toString());
	}

	public static int getCurrentSdkIndex(VelneVia pay) {
		return pay.currentSdkIndex;
	}

	public static void setCurrentSdkIndex(VelneVia pay, int index) {
		pay.currentSdkIndex = index;
	}

	public static int getSdkCount(VelneVia pay) {
		return SDKS.length;
	}

	public static Map getUnipayMap(VelneVia pay) {
		return pay.unipayMap;
	}

	public static String getCreateBillReply(VelneVia pay) {
		return pay.createBillReply;
	}

	public static void setCreateBillReply(VelneVia pay, String value) {
		pay.createBillReply = value;
	}

	public static Activity getActivity(VelneVia pay) {
		return pay.activity;
	}

	public static Handler getHandler(VelneVia pay) {
		return pay.handler;
	}

	public static String getUnipayUrl(VelneVia pay) {
		return getPayUrl(pay.activity);
	}

	public static String buildOrderJson(VelneVia pay, String id, String fee, String channel) {
		return json("propId", id, "fee", fee, "channel", channel, "serial", pay.unipayMap.get("serial")).toString();
	}

	public static VelneViaPayListener getPayListener(VelneVia pay) {
		return pay.payListener;
	}

	public static void clearPayListener(VelneVia pay) {
		pay.payListener = null;
	}

	/** Phone-bill payments register no receiver: nothing to undo. */
	public void unregisterDefrayReceiver(Activity activity) {
	}

	public String getSdkOrderString() {
		return createBillReply;
	}

	public static void logDebugPublic(String tag, String msg) {
		Log.d(tag, msg);
	}

	// ---- the carrier phone-number lookup (三网认证)

	public static void setUniqueId(VelneVia pay, String value) {
		pay.uniqueId = value;
	}

	public static void setAccessToken(VelneVia pay, String value) {
		pay.accessToken = value;
	}

	public static void setPhoneNumber(VelneVia pay, String value) {
		pay.phoneNumber = value;
	}

	public static void setProvince(VelneVia pay, String value) {
		pay.province = value;
	}

	public static void setNumberStatus(VelneVia pay, String value) {
		pay.numberStatus = value;
	}

	public static void startUserInfoQuery(VelneVia pay) {
		AuthnHelper.getInstance(pay.activity).getUserInfo(pay.accessToken, new UserInfoCallback(pay));
	}

	public static void startStatusQuery(VelneVia pay) {
		AuthnHelper.getInstance(pay.activity).getStatusByMobileNumber(pay.phoneNumber, new TokenStatusListener(pay));
	}

	public static String getPhoneNumberValue(VelneVia pay) {
		return pay.phoneNumber;
	}

	public static String getProvinceValue(VelneVia pay) {
		return pay.province;
	}

	public static String getNumberStatusValue(VelneVia pay) {
		return pay.numberStatus;
	}

	public void setTyrzData(String phone, String province, String status) {
		// Only the phone is kept; province and status are ignored here.
		this.tyrzPhone = phone;
	}

	/** The plugin dex ships encrypted and FileCrypto decodes nothing, so no plugin is found here. */
	public static boolean loadPluginFor(VelneVia pay, Activity activity) {
		return DexLoader.getDexFile(activity) != null;
	}

	// ---- settings and the pay server

	private static synchronized JSONObject settings(Context context) {
		// The file is read once per process. A failure caches an empty object, so it is not
		// retried and the URL becomes "".
		if (settings == null) {
			try {
				settings = readSettings(context);
			} catch (Exception e) {
				Log.e(TAG, "no settings: " + e);
				settings = new JSONObject();
			}
		}
		return settings;
	}

	/** assets/settings.json, read afresh (the user center's InitFlow reads it too). */
	public static JSONObject readSettings(Context context) throws Exception {
		InputStream in = context.getAssets().open("settings.json");
		// The whole asset is read in one go, sized by available().
		byte[] bytes = new byte[in.available()];
		in.read(bytes);
		in.close();
		return new JSONObject(new String(bytes, "UTF-8"));
	}

	private static String getPayUrl(Context context) {
		// optString returns "" when the key is absent, so request URLs then start with the bare
		// path, e.g. "/thirdPay/getPayTypeList".
		return payServerUrl != null ? payServerUrl : settings(context).optString("payServerUrl");
	}

	private static String order(String amount, String serial, String propId, String payTypeId) {
		return json("amount", amount, "serial", serial, "propId", propId, "payTypeId", payTypeId).toString();
	}

	/**
	 * Arguments alternate key, value, and keys must be Strings. A null value leaves its key out,
	 * and an odd count logs the error after the earlier pairs are put.
	 */
	private static JSONObject json(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return json;
	}

	private static String post(String url, String body) {
		try {
			HttpResult result = HttpTransport.postData(url, body.getBytes("UTF-8"));
			// Null when the transport returns no result; callers treat null as no answer.
			return result == null ? null : result.body;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Fire and forget: the reply is not read and failures are not reported.
	 */
	private static void postLater(final String url, final String body) {
		new Thread(new Runnable() {
			public void run() {
				post(url, body);
			}
		}).start();
	}

	/**
	 * A null reply fails in the JSONObject constructor and ends up as the same
	 * IllegalStateException.
	 */
	private static String field(String reply, String name) {
		try {
			return new JSONObject(reply).getString(name);
		} catch (Exception e) {
			throw new IllegalStateException("no order " + name);
		}
	}
}
