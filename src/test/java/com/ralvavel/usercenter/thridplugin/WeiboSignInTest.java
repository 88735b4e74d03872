package com.ralvavel.usercenter.thridplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import com.ralvavel.usercenter.thridplugin.wbplugin.AccessTokenKeeper;
import com.ralvavel.usercenter.thridplugin.wbplugin.AuthListener;
import com.ralvavel.usercenter.thridplugin.wbplugin.WBManager;
import com.ralvavel.usercenter.thridplugin.wbplugin.listener.WBShareContent;
import com.ralvavel.usercenter.thridplugin.wbplugin.loadListener;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboSignInTest {

	@Test
	public void cancelledWithoutAnAccountThenTheWeiboAppsAnswerReachesTheProfileAndKeepsTheToken() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> heard = new ArrayList<String>();
		// As ThridLoginActivity and ThirdBindActivity sign in.
		SsoHandler sso = new SsoHandler(activity, new AuthInfo(activity, "key", "http://redirect", "all"));
		sso.authorize(new AuthListener(activity, new loadListener() {
			@Override
			public void wbLoginNetAccess(String id, String name, String avatarUrl) {
				heard.add(id + " " + name + " " + avatarUrl);
			}

			@Override
			public void wbLoginFailure() {
				heard.add("failure");
			}
		}));
		assertEquals("[failure]", heard.toString());

		heard.clear();
		sso.authorizeCallBack(32973, Activity.RESULT_OK, new Intent().putExtra("uid", "5001")
				.putExtra("access_token", "WT1").putExtra("expires_in", "3600")
				.putExtra("screen_name", "Bo").putExtra("profile_image_url", "http://wb/1.png"));
		assertEquals("[5001 Bo http://wb/1.png]", heard.toString());
		assertEquals("WT1", AccessTokenKeeper.readAccessToken(activity).getToken());
	}

	@Test
	public void aWebShareIsCancelledThenWeibosAnswerCompletesItAndKeepsTheToken() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HeardListener heard = new HeardListener();
		WBManager manager = new WBManager(activity);
		manager.setListener(heard);
		manager.share(new WBShareContent().setStatus("Bubble"));
		// As FriendsCenterActivity.onNewIntent takes the answer.
		WeiboShareSDK.createWeiboAPI(activity, "key").handleWeiboResponse(new Intent().putExtra("uid", "5001")
				.putExtra("access_token", "WT2").putExtra("errCode", 0), response -> heard.add("errCode " + response.errCode));
		assertEquals("[cancel, Bubble, errCode 0]", heard.toString());
		assertEquals("WT2", AccessTokenKeeper.readAccessToken(activity).getToken());
	}
}
