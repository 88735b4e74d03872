package com.sytavik.velnevia;

import static com.ralvavel.usercenter.UserCenterTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import cm.pass.sdk.auth.AuthnHelper;
import cn.cmgame.billing.api.GameInterface;
import com.alipay.sdk.app.PayTask;
import com.priviren.biscuit.R;
import com.unicom.dcLoader.Utils;
import com.unionpay.UPPayAssistEx;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.PayEndpoints;
import standin.StandInServer;
import velnevia.plugin.pay.DialogUtil;
import velnevia.plugin.pay.PayType;

/**
 * Robolectric tests that drive VelneVia payments against a StandInServer on which PayEndpoints
 * registers its routes. Each test gets a fresh server, and the static payServerUrl points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class VelneViaTest {
	private StandInServer server;
	private Activity game;
	private final List<String> finished = new ArrayList<String>();
	private ActivityController<VelneViaActivity> controller;
	private VelneViaActivity screen;

	@Before
	public void setUp() throws Exception {
		// Routes are registered before payServerUrl is set, so the first request from the SDK
		// already finds them.
		server = StandInServer.start();
		PayEndpoints.register(server);
		VelneVia.payServerUrl = server.url();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The stubbed SDKs keep their settings in static fields that outlive a test. They are put back
	 * here so every test starts from the same answers. PayTask goes back to "6001" and
	 * GameInterface to 3, their initial values.
	 */
	@After
	public void tearDown() {
		// Tests that already destroyed the screen themselves skip this.
		if (screen != null && !screen.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		server.stop();
		VelneVia.payServerUrl = null;
		PayTask.setResultStatus("6001");
		UPPayAssistEx.setPluginInstalled(false);
		GameInterface.setBillingResult(3);
		Utils.setStatus(3);
		AuthnHelper.signIn(null, null, null);
	}

	/**
	 * Builds the map that startPay reads. The serial comes back unchanged in onPayFinished, so
	 * propId "1" shows up as "m7-1-1-42" in finished.
	 */
	private Map<String, Object> request(String propId, boolean phoneFee) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("activity", game);
		map.put("propID", propId);
		map.put("showResult", true);
		map.put("serial", "m7-1-" + propId + "-42");
		map.put("screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		map.put("usePhoneFee", phoneFee);
		return map;
	}

	/**
	 * Each finished payment is recorded as "state serial payType", so finished.toString() reads
	 * like "[0 m7-1-1-42 2]".
	 */
	private void startPay(Map<String, Object> map) {
		VelneVia.getInstance().startPay(game, map, new VelneViaPayListener() {
			@Override
			public void onPayFinished(int state, String serial, int payType) {
				finished.add(state + " " + serial + " " + payType);
			}
		});
	}

	/** Starts a payment from the game and opens the checkout screen it asks for. */
	private void openCheckout(Map<String, Object> map) throws Exception {
		startPay(map);
		final Intent[] started = new Intent[1];
		// The checkout Intent is only visible once startPay has got that far, so the test polls
		// for it. The array holder exists because a lambda can only capture effectively final
		// locals.
		await(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
		// Robolectric does not launch started activities, so the screen is built from the captured
		// Intent here.
		controller = Robolectric.buildActivity(VelneViaActivity.class, started[0]).setup();
		screen = controller.get();
	}

	/**
	 * Returns the `type` of each offered PayType in screen order, separated by spaces. It gives ""
	 * when nothing is offered.
	 */
	private String types() {
		StringBuilder types = new StringBuilder();
		for (Object type : VelneViaActivity.getPayTypes(screen)) {
			types.append(((PayType) type).type).append(' ');
		}
		return types.toString().trim();
	}

	private void pick(int position) {
		// as the pay type row reports a tap
		screen.onItemClick((AdapterView<?>) screen.findViewById(R.id.choose_pay_type_horizontal), null, position, position);
		// Runs the handlers posted by the tap before the caller asserts on the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pay() {
		screen.findViewById(R.id.pay_btn).performClick();
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The result code changes only after asynchronous work, so this polls instead of reading it
	 * once.
	 */
	private void waitResult(final int code) throws Exception {
		await(() -> VelneViaActivity.getResultCode(screen) == code);
	}

	private boolean reported(String part) {
		// Holds the list's monitor while iterating, so a writer that locks the same list cannot
		// change it mid-loop. `part` may match the path or the body. Only /thirdPay/ reports
		// count.
		synchronized (server.requests) {
			for (String report : server.requests) {
				if (report.startsWith("/thirdPay/") && report.contains(part)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Depth-first search that clicks the first TextView whose whole text equals `text`. Labels
	 * such as "放  弃" must therefore match their spacing exactly.
	 */
	private static boolean click(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (click(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches `text` as a substring anywhere in the dialog's views. A null or dismissed dialog
	 * gives false.
	 */
	private static boolean dialogShows(Dialog dialog, String text) {
		return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void checkoutOffersTheServersChannelsThatFitTheRecharge() throws Exception {
		Map<String, Object> map = request("", false);
		map.put("propName", "充值");
		// 20000 is shown as 200.0元, so the amount is divided by 100.
		map.put("propPrice", "20000");
		openCheckout(map);

		// Only the channels whose range fits 200.0元 are offered, in the server's order.
		assertEquals("alipay unionpay phonecard timecard", types());
		assertEquals("支付金额 :【200.0元】", text(R.id.defray_amount));
		assertEquals("道具名称 :【充值】", text(R.id.defray_prop_name));
		assertEquals("游戏名称 :【Bubble】", text(R.id.defray_gameName));
		assertEquals(screen.getString(R.string.pay_btn_alipay), text(R.id.pay_btn));
	}

	@Test
	public void pickingAPayTypeShowsItsForm() throws Exception {
		openCheckout(request("1", false));
		assertEquals("支付金额 :【6.0元】", text(R.id.defray_amount));
		assertEquals("道具名称 :【金币礼包】", text(R.id.defray_prop_name));

		// Positions index the pay type row. In these tests 2 opens the card form and 4 the WeChat
		// choice.
		pick(2);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.velnevia_phone_card_select_layout).getVisibility());
		assertEquals("6.0元", text(R.id.velnevia_card_amount));
		assertEquals(View.GONE, screen.findViewById(R.id.commonthrid_defray_alert_layout).getVisibility());

		pick(4);
		assertEquals(View.GONE, screen.findViewById(R.id.velnevia_card_num_layout).getVisibility());
		assertEquals(screen.getString(R.string.pay_btn_weixin), text(R.id.pay_btn));
	}

	@Test
	public void alipayPaidClosesByItselfAndReportsToTheGameAndServer() throws Exception {
		openCheckout(request("1", false));
		// Makes the next Alipay answer "paid".
		PayTask.setResultStatus("9000");
		// A zero countdown lets the screen close without waiting.
		VelneViaActivity.setCountdownSeconds(screen, 0);
		pay();
		waitResult(0);
		assertEquals(screen.getString(R.string.pay_Success), text(R.id.defray_result_text));
		await(() -> screen.isFinishing());
		controller.pause().stop().destroy();

		// finished is read only after the screen is destroyed.
		assertEquals("[0 m7-1-1-42 2]", finished.toString());
		// The sync report must carry Alipay's own resultStatus.
		await(() -> reported("/thirdPay/syncPayResult") && reported("\"result\":\"9000\""));
		await(() -> reported("/thirdPay/addUserBehavior"));
	}

	@Test
	public void noOrderFromTheServerEndsTheWaitWithAnError() throws Exception {
		openCheckout(request("1", false));
		// With the gateway failing, no order comes back, and the loading dialog must still be
		// closed.
		server.on("/gateway/alipay", body -> {
			throw new IllegalStateException("down");
		});
		pay();
		waitResult(403);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Two shows followed by one dismiss must leave no dialog open, so a second show must not stack
	 * another loading dialog.
	 */
	@Test
	public void loadingShownTwiceClosesWithOneDismiss() {
		DialogUtil dialogs = new DialogUtil(game, null);
		dialogs.showLoading();
		dialogs.showLoading();
		dialogs.dismissLoading();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void noChannelFitsThePriceAndPayingDoesNothing() throws Exception {
		Map<String, Object> map = request("", false);
		// 200000 is 2000.0元, and no channel's range covers it.
		map.put("propPrice", "200000");
		openCheckout(map);
		assertEquals("", types());
		pay();
		// With nothing offered, paying sets 210 at once, with no server call to wait for.
		assertEquals(210, VelneViaActivity.getResultCode(screen));
	}

	@Test
	public void alipayCancelledOffersAnotherChoice() throws Exception {
		openCheckout(request("1", false));
		// PayTask's default answer "6001" is a user cancel. The screen stays open and offers
		// another choice.
		pay();
		waitResult(201);
		assertEquals(screen.getString(R.string.pay_Failure), text(R.id.defray_result_text));
		assertEquals(screen.getString(R.string.pay_btn_reselect), text(R.id.pay_btn));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void unionPayAsksForThePluginThenTakesItsResult() throws Exception {
		openCheckout(request("1", false));
		pick(1);
		pay();
		// Without the plugin, the first attempt ends in 402 and asks for the plugin to be
		// installed.
		waitResult(402);
		assertTrue(dialogShows(ShadowDialog.getLatestDialog(), "请安装银联支付插件"));

		UPPayAssistEx.setPluginInstalled(true);
		pay();
		final Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(UPPayAssistEx.ACTION_PAY, started[0].getAction());
		// Hands back the plugin's answer as an activity result, since Robolectric never runs the
		// plugin.
		shadowOf(screen).receiveResult(started[0], Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		assertEquals(0, VelneViaActivity.getResultCode(screen));
		await(() -> reported("\"result\":\"success\"") && reported("\"channelCode\":\"c1\""));
	}

	@Test
	public void weChatPayNeedsTheWeChatAppAndTakesThePluginsAnswer() throws Exception {
		openCheckout(request("1", false));
		pick(4);
		pay();
		// The test device has no WeChat app, so paying only shows this toast.
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

		// the WX plugin's answer comes back by broadcast
		screen.sendBroadcast(new Intent("com.velnevia.Intent.ACTION_REFRESH_WXPAY_RQF" + screen.getPackageName())
				.putExtra("errCode", -1));
		// Lets the registered receiver handle the broadcast before the result is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(402, VelneViaActivity.getResultCode(screen));
		assertEquals(screen.getString(R.string.pay_Failure), text(R.id.defray_result_text));
	}

	@Test
	public void prepaidCardIsCheckedThenRefusedOrPaidByTheServer() throws Exception {
		openCheckout(request("1", false));
		pick(2);
		Spinner operators = (Spinner) screen.findViewById(R.id.velnevia_phone_card_type_spinner);
		// Operator 1 is the one expected to be sent as "cardType":11 below.
		operators.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		EditText number = (EditText) screen.findViewById(R.id.velnevia_card_num);
		EditText password = (EditText) screen.findViewById(R.id.velnevia_card_pwd);

		// A 4-digit number is refused on the screen itself: the error shows and /gateway/19pay is
		// never called.
		number.setText("1234");
		password.setText("123456789012345678");
		pay();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.velnevia_card_num_error).getVisibility());
		assertFalse(server.requests.toString().contains("/gateway/19pay"));

		// 17 typed digits are regrouped in fours: "1234 5678 9012 3456 7".
		number.setText("12345678901234567");
		assertEquals("1234 5678 9012 3456 7", number.getText().toString());
		pay();
		waitResult(402);
		assertTrue(dialogShows(ShadowDialog.getLatestDialog(), "充值卡余额不足"));
		// A refused card clears the password, which is why it is typed again below.
		assertEquals("", password.getText().toString());

		// From here on PayEndpoints accepts cards.
		PayEndpoints.cardsPaid = true;
		password.setText("123456789012345678");
		pay();
		waitResult(0);
		assertEquals(screen.getString(R.string.pay_Success), text(R.id.defray_result_text));
		assertTrue(server.requests.toString().contains("\"cardType\":11"));
	}

	@Test
	public void givingUpClosesTheScreenWithCode210() throws Exception {
		openCheckout(request("1", false));
		screen.findViewById(R.id.pay_cancel).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(dialogShows(prompt, "若放弃购买"));
		// The label holds two spaces, and click needs an exact match.
		assertTrue(click(prompt.getWindow().getDecorView(), "放  弃"));
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		// Giving up reports payType 0 to the game, and ",210," to the server.
		assertEquals("[210 m7-1-1-42 0]", finished.toString());
		await(() -> reported("/thirdPay/addUserBehavior") && reported(",210,"));
	}

	@Test
	public void noNetworkShowsTheNetworkDialog() throws Exception {
		openCheckout(request("1", false));
		ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pay();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialogShows(dialog, "网络连接不畅"));
		assertTrue(click(dialog.getWindow().getDecorView(), "打开网络"));
		assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void phoneBillFailsWithOneCarrierThenPaysWithTheNext() throws Exception {
		// Billing through GameInterface fails (2), so the payment has to go through the next
		// carrier, Utils. No checkout screen is opened when usePhoneFee is true.
		GameInterface.setBillingResult(2);
		Utils.setStatus(1);
		startPay(request("2", true));
		await(() -> !finished.isEmpty());
		assertEquals("[0 m7-1-2-42 7]", finished.toString());
		// Prop "2" is billed with fee "3000".
		assertTrue(server.requests.toString().contains("/miGu/createBill {\"propId\":\"2\",\"fee\":\"3000\""));
		assertTrue(server.requests.toString().contains("/woStore/createBill"));
		await(() -> reported("/thirdPay/sdkPaySuccess") && reported("\"reqSdkType\":\"6\""));
	}

	@Test
	public void initReports122AndLooksUpThePhoneNumber() throws Exception {
		final List<Integer> codes = new ArrayList<Integer>();
		VelneViaInitListener listener = new VelneViaInitListener() {
			@Override
			public void onInitFinished(int code) {
				codes.add(code);
			}
		};
		VelneVia.getInstance().init(game, listener);
		// Before anyone signs in, the phone number is "".
		assertEquals("", VelneVia.getInstance().getPhoneNumber());
		AuthnHelper.signIn("13800000000", "广东", "正常");
		// this time a native library is there that does not load
		for (String name : new String[] {"libcryto_zywx.so", "libcryto_zywx.x64.so"}) {
			// Files in the app's temp dir that are not real libraries. init must still finish with
			// 122 and still look up the number.
			Files.write(new File(game.getDir("temp", Context.MODE_PRIVATE), name).toPath(), "broken".getBytes());
		}
		VelneVia.getInstance().init(game, listener);
		assertEquals("13800000000", VelneVia.getInstance().getPhoneNumber());
		await(() -> codes.size() == 2);
		assertEquals("[122, 122]", codes.toString());
	}

	@Test
	public void exitCanBeCancelled() throws Exception {
		VelneVia.getInstance().exitGame(game);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertNotNull(prompt);
		((android.app.AlertDialog) prompt).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
	}
}
