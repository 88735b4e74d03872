package com.ralvavel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvavel.usercenter.entity.GameTotalGoogsInfo;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import org.junit.Test;

public class InitTest extends UserCenterTestBase {

	@Test
	public void initReadsTheSettingsAndReportsTheChannel() throws Exception {
		UserCenter.initialize(activity, "1", initListener);
		assertEquals("init 1 1001", waitHeard());
		assertTrue(UserCenter.mFinished);
		assertEquals(activity, UserCenter.mContext);
		assertEquals(server.url() + "/login/loginPwd/", Url.getUserLandUrl);
		assertEquals("100000001", PlatmInfo.QQ_APP_ID);
		assertEquals(TerminalInfo.imei, com.ralvavel.usercenter.telephoneinfo.PhoneInfo.IMEI);
		GameTotalGoogsInfo goods = (GameTotalGoogsInfo) SharedPreferencesUtil.getObject(activity, "GAMEGOOGINFO");
		assertEquals("600", goods.getGoodList().get(0).getPropFee());
	}
}
