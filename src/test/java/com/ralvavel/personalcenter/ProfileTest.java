package com.ralvavel.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ralvavel.usercenter.UserCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.UserEndpoints;

/** 个人信息: nickname, sex, birthday and the QR card. */
public class ProfileTest extends PersonalCenterBase {

	private Dialog profileRow(int position) throws InterruptedException {
		// Grid row 0 opens 个人信息. Its list rows are 0 nickname, 1 sex, 2 birthday and 3 QR card.
		Dialog info = row(openCenter(), "user_center_gridview", 0);
		return row(info, "lgsp_user_info_lv", position);
	}

	@Test
	public void nicknameOfThreeToFourteenIsSaved() throws Exception {
		Dialog name = profileRow(0);
		// "ab" has 2 characters, below the 3 to 14 allowed.
		type(name, "lgsp_user_nick_et", "ab");
		click(name, "lgsp_title_login_tv_common");
		// The length check gives its toast at once and keeps the dialog open, so nothing is
		// awaited.
		assertEquals("请输入长度3-14位的昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(name.isShowing());

		// Spaces at both ends are trimmed: " Bubbly " is saved as the 6-character "Bubbly".
		type(name, "lgsp_user_nick_et", " Bubbly ");
		click(name, "lgsp_title_login_tv_common");
		awaitToast("昵称修改成功");
		assertEquals("Bubbly", account.profile.get("nickname"));
		assertEquals("Bubbly", UserCenter.userInfo.getNickname());
		assertTrue(heard.get(0).startsWith("success"));
		// On success the center moves on to another dialog.
		next(name);
	}

	@Test
	public void sexIsSaved() throws Exception {
		Dialog sex = profileRow(1);
		click(sex, "girl_layout");
		click(sex, "lgsp_title_login_tv_common");
		awaitToast("性别修改成功");
		assertEquals("2", account.profile.get("sex"));
	}

	@Test
	public void sexIsSavedWhenTheReplyHasNoNicknameOrBirthday() throws Exception {
		// The reply carries null nickname and birthday. userInfo must keep the birthday it already
		// had instead of taking the nulls.
		server.on("/uinfo/modifypersonalinfo", body -> UserEndpoints.reply(1, "nickname", JSONObject.NULL, "sex", "2",
				"birthday", JSONObject.NULL));
		Dialog sex = profileRow(1);
		click(sex, "girl_layout");
		click(sex, "lgsp_title_login_tv_common");
		awaitToast("性别修改成功");
		assertEquals("2 1990-05-20", UserCenter.userInfo.getSex() + " " + UserCenter.userInfo.getBirthday());
	}

	@Test
	public void birthdayWheelsStartOnThePlayersBirthday() throws Exception {
		Dialog birthday = profileRow(2);
		// Dragging up 40 pixels moves the day wheel one step, from the 20th to the 21st. The month
		// is written padded, as 05.
		drag(view(birthday, "day"), -40);
		click(birthday, "lgsp_title_login_tv_common");
		awaitToast("生日修改成功");
		assertEquals("1990-05-21", account.profile.get("birthday"));
	}

	@Test
	public void qrCardShowsTheCode() throws Exception {
		Dialog card = profileRow(3);
		assertNotNull(((BitmapDrawable) ((ImageView) view(card, "user_qrcode_image")).getDrawable()).getBitmap());
	}

	/** A finger drawn up (negative) or down across a wheel. */
	private void drag(android.view.View wheel, float dy) {
		// All three events share one time, so the move is treated as a drag rather than a fling.
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
