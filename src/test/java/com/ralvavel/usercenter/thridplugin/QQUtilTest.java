package com.ralvavel.usercenter.thridplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import com.ralvavel.usercenter.thridplugin.qqplugin.BaseUiListener;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQManager;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQShareContent;
import com.ralvavel.usercenter.thridplugin.qqplugin.QQUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQUtilTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> heard = new ArrayList<String>();

	/** Does what ThridLoginActivity and ThirdBindActivity do with a login reply. */
	private final IUiListener login = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			QQUtil.getInstance(activity).initOpenidAndToken(values);
			QQUtil.getInstance(activity).getUserInfoMessage(activity, new IUiListener() {
				@Override
				public void onComplete(Object value) {
					JSONObject user = (JSONObject) value;
					heard.add(user.optString("nickname") + " " + user.optString("figureurl_qq_1"));
				}

				@Override
				public void onError(UiError e) {
					heard.add("error " + e.errorMessage);
				}

				@Override
				public void onCancel() {
					heard.add("cancel");
				}
			});
		}

		@Override
		public void onCancel() {
			heard.add("cancel");
		}
	};

	@Test
	public void signInIsCancelledWithoutAnAccount() {
		QQUtil.getInstance(activity).qqLogin(activity, login);
		assertEquals("[cancel]", heard.toString());
	}

	@Test
	public void aWeiboResultLeavesItThenTheQqAppsSignInReachesTheProfile() {
		// ThridLoginActivity and ThirdBindActivity hand every activity result to Tencent first.
		Tencent.onActivityResultData(32973, Activity.RESULT_OK, new Intent().putExtra("access_token", "WT1"), login);
		String account = "{\"ret\":0,\"openid\":\"OPEN1\",\"access_token\":\"T1\",\"expires_in\":\"7776000\","
				+ "\"nickname\":\"Mei\",\"figureurl_qq_1\":\"http://q/1.png\"}";
		Tencent.onActivityResultData(10100, Activity.RESULT_OK, new Intent().putExtra("response", account), login);
		assertEquals("[Mei http://q/1.png]", heard.toString());
	}

	@Test
	public void aShareErrsWithoutTheQqAppThenTheQqAppsAnswerCompletesIt() {
		HeardListener share = new HeardListener();
		QQManager manager = new QQManager(activity);
		manager.setListener(share);
		manager.share(new QQShareContent().setTitle("Bubble").setTarget_url("http://127.0.0.1/"));
		Tencent.onActivityResultData(10103, Activity.RESULT_OK, new Intent().putExtra("response", "{\"ret\":0}"), login);
		assertEquals("[error QQ is not installed, {\"ret\":0}]", share.toString());
	}
}
