package com.ralvavel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.ralvavel.personalcenter.PersonCenter;
import com.ralvavel.usercenter.dialog.BalancePayDialog;
import com.ralvavel.usercenter.entity.PayResultEntity;
import com.ralvavel.usercenter.interfaces.BindThirdListener;
import com.ralvavel.usercenter.interfaces.BindTelephoneListener;
import com.ralvavel.usercenter.interfaces.PayListener;
import com.sytavik.velnevia.VelneVia;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.BindPayEndpoints;
import standin.PayEndpoints;
import standin.PersonalEndpoints;
import standin.UserEndpoints;

/** Binding a phone to the logged-in account, and paying from the balance. */
public class BindPayTest extends UserCenterTestBase {
	private BindPayEndpoints bindPay;

	/** Hears a phone bind: the userId twice. */
	private class Bind implements BindTelephoneListener {
		@Override
		public void onBindSuccess(String userId, String id) {
			// A bound phone reports the userId both as userId and as id.
			heard.add("bound " + userId + " " + id);
		}

		@Override
		public void onBindFailure(int status) {
			heard.add("not bound " + status);
		}
	}

	/** What Bubble's charge listener reads. */
	private final PayListener pay = new PayListener() {
		@Override
		public void onPaySuccess(PayResultEntity r) {
			heard.add("paid " + fields(r));
		}

		@Override
		public void onPayFailure(PayResultEntity r) {
			heard.add("unpaid " + fields(r));
		}

		private String fields(PayResultEntity r) {
			// The fields are state, propId, serial, goods money, type and chanAppVerSeq, in that
			// order.
			return r.getState() + " " + r.getPropId() + " " + r.getSerial() + " " + r.getGoodsMoney() + " " + r.getType() + " "
					+ r.getChanAppVerSeq();
		}
	};

	@Before
	public void bindPay() {
		bindPay = BindPayEndpoints.register(server, users);
		PersonalEndpoints.register(server, users, bindPay);
		PayEndpoints.register(server);
		VelneVia.payServerUrl = server.url();
	}

	@After
	public void noPayServer() {
		VelneVia.payServerUrl = null;
	}

	/** Pays with type 3, which tries the balance first; a second after the last. */
	private void charge(String serial) throws Exception {
		// The clock is moved a second on before every charge.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bundle b = new Bundle();
		b.putInt("type", 3);
		b.putString("serior", serial);
		b.putString("propID", "1");
		UserCenter.doPay(activity, b, pay);
	}

	@Test
	public void bindPhone() throws Exception {
		init();
		// A WeChat login makes an account with no phone to bind to.
		UserCenter.doWXLogin(activity, "wx-7", "Lan", "http://wx/7.png", login);
		String got = waitHeard();
		String userId = UserCenter.userInfo.getUserId();
		assertEquals("success 1 " + userId, got);
		UserCenter.doBindTelephone(activity, new Bind());
		Dialog dialog = shown();
		type(dialog, "lgsp_bind_telephone_telephone_text", "13900000002");
		click(dialog, "lgsp_bind_telephone_get_identy_botton");
		type(dialog, "lgsp_bind_telephone_identycode_text", sentCode("13900000002"));
		click(dialog, "lgsp_bind_telephone_bind_botton");
		assertEquals("bound " + userId + " " + userId, waitHeard());
		assertEquals("13900000002", UserCenter.userInfo.getUserPhone());
		// The phone now finds the same account, so no new account was made.
		assertEquals(userId, users.byPhone("13900000002").userId);

		UserCenter.doBindTelephone(activity, new Bind());
		// An account that already has a phone fails with -1.
		assertEquals("not bound -1", waitHeard());

		// a guest then has no phone of the account before
		UserCenter.doGuestLogin(activity, login);
		waitHeard();
		UserCenter.doBindTelephone(activity, new Bind());
		// A guest account has no phone, so the bind dialog opens again, as a new dialog.
		assertTrue(shown() != dialog && shown().isShowing());
	}

	@Test
	public void aGuestBindsWeChatWithNoLoginListenerKept() throws Exception {
		// The bind must still report through its own listener when no login listener is kept.
		UserCenter.mLoginListener = null; // neither the login dialog nor quick login ran
		init();
		UserCenter.doGuestLogin(activity, login);
		waitHeard();
		UserCenter.doBindWeChat(activity, "wx-8", "Lan", "http://wx/8.png", new BindThirdListener() {
			@Override
			public void onBindSuccess(String userId, String openId) {
				heard.add("bound " + userId);
			}

			@Override
			public void onBindFailure(int state) {
				heard.add("not bound " + state);
			}
		});
		assertEquals("bound " + UserCenter.userInfo.getUserId(), waitHeard());
	}

	@Test
	public void payByBalanceOnceTheAccountIsFundedWithThePayPasswordSetThere() throws Exception {
		UserEndpoints.Account a = account("13800000005", "abc123");
		init();
		assertEquals("success 1 " + a.userId, loginWith(a.phone, a.password));
		charge("S2");
		// An unfunded account cannot pay from the balance.
		assertEquals("unpaid 210 1 S2 600 7 1001", waitHeard());

		// The account is funded with 1000, more than the 600 charged, so the balance dialog opens.
		bindPay.fund(a, 1000);
		charge("S3");
		await(() -> shown() instanceof BalancePayDialog);
		Dialog dialog = shown();
		// The forgot-pay-password path must work without the personal center's listener.
		PersonCenter.mLoginListener = null; // the personal center never opened
		click(dialog, "tv_fogot_pay_pwd");
		Dialog set = shown();
		click(set, "lgsp_change_pay_pwd_get_verification_tv");
		type(set, "lgsp_change_pay_pwd_verification_code_et", sentCode(a.phone));
		type(set, "lgsp_change_pay_pwd_set_pwd_et", "654321");
		click(set, "lgsp_title_login_tv_common");
		await(() -> "设置支付密码成功".equals(toast()));
		type(dialog, "lgsp_input_pay_pwd_et", "654321");
		click(dialog, "lgsp_btn_okPay");
		// A balance payment reports state 0 and type -1.
		assertEquals("paid 0 1 S3 600 -1 1001", waitHeard());
	}
}
