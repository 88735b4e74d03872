package com.ralvavel.usercenter.jsonresolver;

import static org.junit.Assert.assertEquals;

import com.ralvavel.usercenter.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterJsonResolverTest {

	@Test
	public void failedLoginAfterASuccessIsNotASuccess() {
		UserInfo user = new UserInfo();
		UserCenterJsonResolver.GetLoginData(user, "{\"status\":\"1\",\"userId\":\"7\",\"token\":\"t\"}");
		// A null reply after a success must set the state to -1 and not keep the earlier 1.
		UserCenterJsonResolver.GetLoginData(user, null);
		assertEquals(-1, user.getState());
	}
}
