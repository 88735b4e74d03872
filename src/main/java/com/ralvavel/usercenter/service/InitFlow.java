package com.ralvavel.usercenter.service;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralvavel.netframework.OkHttpUtils;
import com.ralvavel.usercenter.PlatmInfo;
import com.ralvavel.usercenter.TerminalInfo;
import com.ralvavel.usercenter.Url;
import com.ralvavel.usercenter.UserCenter;
import com.ralvavel.usercenter.entity.GameTotalGoogsInfo;
import com.ralvavel.usercenter.entity.GoodInfo;
import com.ralvavel.usercenter.interfaces.InitListener;
import com.ralvavel.usercenter.telephoneinfo.PhoneInfo;
import com.ralvavel.usercenter.thridplugin.wxplugin.WXUtil;
import com.ralvavel.usercenter.utils.FileUtil;
import com.ralvavel.usercenter.utils.L;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;
import com.sytavik.velnevia.VelneVia;
import com.sytavik.velnevia.VelneViaInitListener;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets up the user center from assets/settings.json: "platm" holds PlatmInfo's values, "hosts" the
 * seven Url hosts, "wxApiHost" the WeChat API host, "goods" the goods list. serverUrl, when set,
 * takes the place of every host.
 */
public class InitFlow {
	/**
	 * Set this before Init to send every request, including the WeChat API, to one host. Null
	 * keeps the settings.json hosts.
	 */
	public static String serverUrl;

	public void Init(Activity activity, InitListener listener) {
		JSONObject settings;
		try {
			settings = VelneVia.readSettings(activity);
			set(PlatmInfo.class, settings.getJSONObject("platm"));
			JSONObject hosts = settings.getJSONObject("hosts");
			for (Iterator<String> keys = hosts.keys(); keys.hasNext();) {
				String key = keys.next();
				// Only the values change, so set() below still finds the Url fields by key.
				hosts.put(key, serverUrl != null ? serverUrl : hosts.getString(key));
			}
			set(Url.class, hosts);
			WXUtil.API_HOST = serverUrl != null ? serverUrl : settings.getString("wxApiHost");
		} catch (Exception e) {
			L.e("InitFlow", "no settings: " + e);
			// Any missing section or bad key stops init here, before Url.getUrls, networking or
			// device setup run. PlatmInfo may already be partly filled.
			listener.OnInitFinished(4, PlatmInfo.chanAppVerSeq);// 初始化未成功
			return;
		}
		// Must run only after the Url fields hold the hosts.
		Url.getUrls();
		OkHttpUtils.init(activity);
		device(activity);

		GameTotalGoogsInfo goodsInfo = new GameTotalGoogsInfo();
		JSONArray goods = settings.optJSONArray("goods");
		// A missing goods array stores an empty list. An entry that is not an object makes good
		// null and throws out of Init.
		for (int i = 0; goods != null && i < goods.length(); i++) {
			JSONObject good = goods.optJSONObject(i);
			goodsInfo.getGoodList().add(new GoodInfo(good.optString("propCode"), good.optString("propFee"),
					good.optString("propName")));
		}
		// The stored list is replaced on every start and read back under the same key.
		SharedPreferencesUtil.saveObject(activity, "GAMEGOOGINFO", goodsInfo);

		VelneVia.getInstance().init(activity, new VelneViaInitListener() {
			@Override
			public void onInitFinished(int code) {
				// The pay plugin's result is only logged. Init reports success regardless of it.
				L.e("InitFlow", "pay plugin init: " + code);
			}
		});
		UserCenter.mContext = activity;
		// These are set just before the success callback, so the listener can rely on them.
		UserCenter.mFinished = true;
		listener.OnInitFinished(StatusUtil.STATUS_CODE_SUCCESS, PlatmInfo.chanAppVerSeq);
	}

	/**
	 * Each key must name a public static String field of c. An unknown key or a field of another
	 * type throws, and Init then reports 4.
	 */
	private static void set(Class<?> c, JSONObject values) throws Exception {
		for (Iterator<String> keys = values.keys(); keys.hasNext();) {
			String key = keys.next();
			c.getField(key).set(null, values.getString(key));
		}
	}

	/** The device's id (kept in lgsp/imei from one start to the next), SIM operator and model. */
	private static void device(Context context) {
		// The id is generated once and read back on later starts, so it stays the same while the
		// file exists.
		String saved = FileUtil.readFile(context, UserCenter.imeiDir(context) + "imei");
		if (saved == null) {
			saved = PhoneInfo.getUUID();
			FileUtil.saveFile(context, UserCenter.imeiDir(context), "imei", saved.getBytes());
		}
		PhoneInfo.IMEI = saved;
		TerminalInfo.imei = saved;
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Maps the MCC-MNC code by pattern. For example, 46002 gives "1", 46006 gives "2", 46011
		// gives "3", and any other or empty code gives empty text.
		PhoneInfo.Sim[0].operators = operator == null ? "" : operator.matches("4600[027]") ? "1"
				: operator.matches("4600[16]") ? "2" : operator.matches("460(03|05|11)") ? "3" : "";
		TerminalInfo.mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
		TerminalInfo.termModel = Build.MODEL;
		TerminalInfo.termType = "android";
	}
}
