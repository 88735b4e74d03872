package com.ralvavel.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ralvavel.usercenter.dialog.ForgetPwdConfirmDialog;
import com.ralvavel.usercenter.dialog.RegisterDialog;
import com.ralvavel.usercenter.utils.MResource;
import com.ralvavel.usercenter.utils.SharedPreferencesUtil;

import java.util.Timer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.UserEndpoints;

/** Registration and the forgotten password, from the login dialog. */
public class RegisterTest extends UserCenterTestBase {

	/** Asks for a code for the phone in the open dialog and types the code the SMS brought. */
	private void codeFor(String phone) throws Exception {
		// The code request must be answered before the code is typed; sentCode waits for both.
		click(shown(), "lgsp_register_manually_get_verification_tv");
		type(shown(), "lgsp_register_manually_verification_code_et", sentCode(phone));
	}

	@Test
	public void aPhoneRegisteredWithItsCodeLogsIn() throws Exception {
		init();
		UserCenter.doChangeLogin(activity, true, login);
		click(shown(), "toregister");
		Dialog register = shown();
		type(register, "lgsp_register_manually_phone_number_et", "13700000004");
		codeFor("13700000004");
		type(register, "lgsp_register_manually_set_pwd_et", "pass77");
		click(register, "lgsp_register_manually_register_tv");
		await(() -> "登录成功".equals(toast()));
		assertTrue(SharedPreferencesUtil.getValue(activity, "isLogin", false));

		// The new password also works from a fresh login dialog.
		assertEquals("success 1 " + users.byPhone("13700000004").userId, loginWith("13700000004", "pass77"));
	}

	@Test
	public void aForgottenPasswordIsResetWithACodeAndLogsIn() throws Exception {
		UserEndpoints.Account a = account("13700000005", "old111");
		init();
		UserCenter.doChangeLogin(activity, true, login);
		type(shown(), "lgsp_user_login_login_phone_editview", "13700000005");
		// The phone typed in the login dialog is the one the forgotten password flow asks a code
		// for.
		click(shown(), "lgsp_user_login_forget_secret_button");
		codeFor("13700000005");
		click(shown(), "txt_next");
		await(() -> shown() instanceof ForgetPwdConfirmDialog);
		Dialog newPwd = shown();
		type(newPwd, "edt_new_pwd", "new222");
		type(newPwd, "edt_new_pwd_confirm", "new222");
		click(newPwd, "txt_enter_game");
		await(() -> "登录成功".equals(toast()));
		// the reset carries the code and its seq, as the check before it did
		String reset = null;
		for (String request : server.requests) {
			// The last such request is kept; each request is its path, a space, then the JSON
			// body.
			reset = request.startsWith("/uinfo/modifyLoginPwd/ ") ? request : reset;
		}
		// Everything after the first space is the JSON body.
		JSONObject sent = new JSONObject(reset.substring(reset.indexOf(' ') + 1));
		assertEquals(users.sentCodes.get("13700000005"), sent.getString("valicode"));
		// The seq stored when the code was asked must be the one sent with the reset.
		assertEquals(SharedPreferencesUtil.getValue(activity, "VolicodeSeq", ""), sent.getString("valicodeseq"));

		assertEquals("success 1 " + a.userId, loginWith("13700000005", "new222"));
	}

	/** Opens the register dialog from the login dialog. */
	private Dialog registerDialog() {
		UserCenter.doChangeLogin(activity, true, login);
		click(shown(), "toregister");
		return shown();
	}

	@Test
	public void closingTheRegisterDialogStopsItsCountdown() throws Exception {
		init();
		Dialog first = registerDialog();
		type(first, "lgsp_register_manually_phone_number_et", "13700000006");
		codeFor("13700000006");
		// Closing while the countdown runs must stop it, or the next dialog's button would show
		// the count.
		click(first, "txt_back");
		Dialog second = registerDialog();
		// Long enough for a countdown still running to change the button text.
		Thread.sleep(1500);
		settle();
		assertEquals("获取验证码", ((TextView) second.findViewById(
				MResource.getIdByName(activity, "id", "lgsp_register_manually_get_verification_tv"))).getText().toString());
	}

	@Test
	public void aPhoneRegisteredMeanwhileIsToldWithNoCodeAskedThisSession() throws Exception {
		init();
		// The countdown timer is static; none may be left running from an earlier test.
		ReflectionHelpers.setStaticField(RegisterDialog.class, "timer", (Timer) null);
		// Only a seq from an earlier session is stored; no code is asked in this one.
		SharedPreferencesUtil.putValue(activity, "VolicodeSeqRegister", "seq-of-an-earlier-session");
		// The server answers 10106, which the dialog turns into the already registered toast.
		server.on("/regist/registpwd/", body -> UserEndpoints.reply(10106));
		Dialog register = registerDialog();
		type(register, "lgsp_register_manually_phone_number_et", "13700000007");
		type(register, "lgsp_register_manually_verification_code_et", "123456");
		type(register, "lgsp_register_manually_set_pwd_et", "pass77");
		click(register, "lgsp_register_manually_register_tv");
		await(() -> "该手机号已注册，请直接登录！".equals(toast()));
	}
}
