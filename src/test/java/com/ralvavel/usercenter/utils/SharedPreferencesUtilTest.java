package com.ralvavel.usercenter.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ralvavel.usercenter.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

	@Test
	public void savedUserInfoComesBack() {
		Context context = RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setUserId("7");
		user.setToken("t");
		user.setLoginType(5);
		SharedPreferencesUtil.saveObject(context, "UserInfo", user);

		UserInfo back = (UserInfo) SharedPreferencesUtil.getObject(context, "UserInfo");
		assertEquals("7", back.getUserId());
		assertEquals("t", back.getToken());
		assertEquals(5, back.getLoginType());
	}
}
