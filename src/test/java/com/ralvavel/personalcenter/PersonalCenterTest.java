package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;

public class PersonalCenterTest extends PersonalCenterBase {

	@Test
	public void opensWithThePlayerAndClosesTellingTheGame() {
		Dialog center = openCenter();
		assertTrue(center.isShowing());
		assertEquals("有空起个名字吧!", text(center, "lgsp_user_center_nick_text"));
		assertEquals("13800000001", text(center, "lgsp_user_center_account_text"));
		click(center, "lgsp_user_center_back_button");
		assertFalse(center.isShowing());
		assertEquals("[close]", heard.toString());
	}
}
