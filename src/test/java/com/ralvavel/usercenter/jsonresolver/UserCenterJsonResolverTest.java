package com.ralvavel.usercenter.jsonresolver;

import static org.junit.Assert.assertEquals;

import com.ralvavel.usercenter.entity.UserInfo;
import com.ralvavel.usercenter.entity.ValiCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterJsonResolverTest {

	@Test
	public void failedLoginAfterASuccessIsNotASuccess() {
		UserInfo user = new UserInfo();
		UserCenterJsonResolver.GetLoginData(user, "{\"status\":\"1\",\"userId\":\"7\",\"token\":\"t\"}");
		UserCenterJsonResolver.GetLoginData(user, null);
		assertEquals(-1, user.getState());
		UserCenterJsonResolver.GetLoginData(user, "{\"status\":\"1\",\"userId\":\"7\",\"token\":\"t\"}");
		UserCenterJsonResolver.GetLoginData(user, "{\"status\":\"x\"}");
		assertEquals(-1, user.getState());
	}

	@Test
	public void validationCodeReply() {
		ValiCode code = UserCenterJsonResolver.getValiCodeData("{\"status\":\"1\",\"valicodeseq\":\"42\"}");
		assertEquals(1, code.getStatus());
		assertEquals("42", code.getValicodeseq());
		ValiCode none = UserCenterJsonResolver.getValiCodeData(null);
		assertEquals(-1, none.getStatus());
		assertEquals("", none.getValicodeseq());
	}
}
