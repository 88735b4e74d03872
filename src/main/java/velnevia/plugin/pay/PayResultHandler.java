/*
 * Turns a payment-result Message into the final state of the pay screen. Each message first
 * dismisses and drops the loading dialog helper and clears the pay-in-progress flag. Then msg.what
 * selects a branch that sets the activity's result code and either switches layouts to a success
 * or failure view or shows an error dialog. Most branches also report the raw outcome with
 * syncPayResult and a behavior record with addUserBehavior. A what value outside the listed cases
 * gets only the first cleanup. Each behavior id is the current yyyyMMddHHmmss time, a dot and the
 * activity's serial.
 */
package velnevia.plugin.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneVia;
import com.sytavik.velnevia.VelneViaActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uses the no-argument Handler constructor, so messages are processed on the Looper of the thread
 * that built this handler.
 */
public final class PayResultHandler extends Handler {
	/**
	 * Every branch reads and changes this activity's views and state through VelneViaActivity's
	 * static accessors.
	 */
	final VelneViaActivity activity;

	public PayResultHandler(final VelneViaActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final void handleMessage(final Message msg) {
		// The helper is nulled after dismissal, and the branches below that show a dialog check
		// for null and create a new DialogUtil when needed.
		if (VelneViaActivity.getDialogHelper(this.activity) != null) {
			VelneViaActivity.getDialogHelper(this.activity).dismissLoading();
			VelneViaActivity.setDialogHelper(this.activity, null);
		}
		VelneViaActivity.clearPayInProgress(this.activity);
		// Formatted once per message, so every behavior record written in this call shares one
		// timestamp prefix.
		final String timeString = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINESE).format(new Date());
		switch (msg.what) {
		// 430 shows the failure screen with result code 402 and reports msg.arg1, as a string, to
		// syncPayResult.
		case 430:
			// 402 is the code that is logged, unless arg1 turns out to be -2 further down.
			VelneViaActivity.setResultCode(this.activity, 402);
			VelneViaActivity.getAlertContentLayout(this.activity)
					.setVisibility(View.VISIBLE);
			VelneViaActivity.getInfoLayout(this.activity)
					.setVisibility(View.GONE);
			VelneViaActivity.getAlertLayout(this.activity).setVisibility(
					View.GONE);
			VelneViaActivity.getResultLayout(this.activity)
					.setVisibility(View.VISIBLE);
			VelneViaActivity.getGoodsDesText(this.activity).setVisibility(
					View.GONE);
			VelneViaActivity.getResultIcon(this.activity)
					.setImageResource(
							ResourceMap.getImage_velnevia_pay_failure_icon());
			VelneViaActivity.getResultText(this.activity).setText(
					this.activity.getString(ResourceMap
							.getString_pay_Failure()));
			VelneViaActivity.getResultAlertLayout(this.activity)
					.setVisibility(View.VISIBLE);
			VelneViaActivity.getResultAlertTail(this.activity).setText(
					this.activity.getString(ResourceMap
							.getString_pay_Failure_context()));
			VelneViaActivity.getPayButton(this.activity).setText(
					this.activity.getString(ResourceMap
							.getString_pay_btn_reselect()));
			VelneVia.syncPayResult(
					this.activity,
					VelneViaActivity.getPayType(this.activity),
					VelneViaActivity.getChannelCode(this.activity),
					String.valueOf(msg.arg1),
					VelneViaActivity.getSerial(this.activity),
					VelneViaActivity.getCharge(this.activity));
			// This runs after syncPayResult and before logging. For arg1 -2 the server still
			// receives "-2", while the result code and behavior record become 210 instead of 402.
			if (msg.arg1 == -2)
				VelneViaActivity.setResultCode(this.activity, 210);

			// Logs whatever result code is now set, so this records either 402 or 210. The charge
			// is passed as a string.
			VelneVia.addUserBehavior(VelneViaActivity.getBehaviorUserId(this.activity), new StringBuilder(String.valueOf(timeString)).append(".").append(VelneViaActivity.getSerial(this.activity)).toString(), VelneViaActivity.getBehaviorAppId(this.activity), VelneViaActivity.getResultCode(this.activity), System.currentTimeMillis(), 0, 0, 0, 0L, new StringBuilder(String.valueOf(VelneViaActivity.getCharge(this.activity))).toString(), VelneViaActivity.getPayType(this.activity), 0, "", this.activity.shortUserId);
			break;
		// 410 sets result code 401. Card payments (timecard or phonecard, compared
		// case-insensitively) keep the card form and show an error dialog over it. Every other pay
		// type gets the failure screen with the reselect button text.
		case 410:
			VelneViaActivity.setResultCode(this.activity, 401);
			if (VelneViaActivity.getSelectedPayTypeName(this.activity)
					.equalsIgnoreCase("timecard")) {
				VelneViaActivity.getResultLayout(this.activity)
						.setVisibility(View.GONE);
				if (VelneViaActivity.getDialogHelper(this.activity) == null) {
					VelneViaActivity
							.setDialogHelper(
									this.activity,
									new DialogUtil(
											VelneViaActivity
													.getActivity(this.activity),
											null));
				}
				VelneViaActivity.getDialogHelper(this.activity)
						.showErrorDialog("暂时无法支付",
								VelneViaActivity.getScreenOrientation(this.activity));
				// Only the result layout is hidden, so the card form stays visible with an empty,
				// unfocused password field ready for another attempt.
				VelneViaActivity.getCardPwdEdit(this.activity).setText(
						null);
				VelneViaActivity.getCardPwdEdit(this.activity)
						.clearFocus();
			} else if (VelneViaActivity.getSelectedPayTypeName(
					this.activity).equalsIgnoreCase("phonecard")) {
				VelneViaActivity.getResultLayout(this.activity)
						.setVisibility(View.GONE);
				if (VelneViaActivity.getDialogHelper(this.activity) == null) {
					VelneViaActivity
							.setDialogHelper(
									this.activity,
									new DialogUtil(
											VelneViaActivity
													.getActivity(this.activity),
											null));
				}
				VelneViaActivity.getDialogHelper(this.activity)
						.showErrorDialog("暂时无法支付",
								VelneViaActivity.getScreenOrientation(this.activity));
				VelneViaActivity.getCardPwdEdit(this.activity).setText(
						null);
				VelneViaActivity.getCardPwdEdit(this.activity)
						.clearFocus();
			} else {
				VelneViaActivity.getInfoLayout(this.activity)
						.setVisibility(View.GONE);
				VelneViaActivity.getAlertLayout(this.activity)
						.setVisibility(View.GONE);
				VelneViaActivity.getResultLayout(this.activity)
						.setVisibility(View.VISIBLE);
				VelneViaActivity.getResultIcon(this.activity)
						.setImageResource(
								ResourceMap.getImage_velnevia_pay_failure_icon());
				VelneViaActivity.getResultText(this.activity).setText(
						this.activity.getString(ResourceMap
								.getString_pay_Failure()));
				VelneViaActivity.getResultAlertLayout(this.activity)
						.setVisibility(View.VISIBLE);
				VelneViaActivity.getResultAlertTail(this.activity)
						.setText(
								this.activity.getString(ResourceMap
										.getString_pay_Failure_context()));
				VelneViaActivity.getPayButton(this.activity).setText(
						this.activity.getString(ResourceMap
								.getString_pay_btn_reselect()));
			}
			// Whatever the pay type, 410 is reported as the literal "410" and logged as 401.
			VelneVia.syncPayResult(this.activity, VelneViaActivity.getPayType(this.activity), VelneViaActivity.getChannelCode(this.activity), "410", VelneViaActivity.getSerial(this.activity), VelneViaActivity.getCharge(this.activity));
			VelneVia.addUserBehavior(VelneViaActivity.getBehaviorUserId(this.activity), new StringBuilder(String.valueOf(timeString)).append(".").append(VelneViaActivity.getSerial(this.activity)).toString(), VelneViaActivity.getBehaviorAppId(this.activity), 401, System.currentTimeMillis(), 0, 0, 0, 0L, new StringBuilder(String.valueOf(VelneViaActivity.getCharge(this.activity))).toString(), VelneViaActivity.getPayType(this.activity), 0, "", this.activity.shortUserId);
			break;
		// -1 prompts to install the UnionPay plugin, then reports "fail" and logs 402 before it
		// switches the layouts to the failure screen. Here syncPayResult receives the activity
		// returned by getActivity, not this.activity.
		case -1:
			VelneViaActivity.promptInstallUnionPayPlugin(this.activity);
			VelneViaActivity.setResultCode(this.activity, 402);
			VelneVia.syncPayResult(VelneViaActivity.getActivity(this.activity),
					VelneViaActivity.getPayType(this.activity),
					VelneViaActivity.getChannelCode(this.activity),
					"fail",
					VelneViaActivity.getSerial(this.activity),
					VelneViaActivity.getCharge(this.activity));
			VelneVia.addUserBehavior(VelneViaActivity
					.getBehaviorUserId(this.activity), new StringBuilder(
					String.valueOf(timeString)).append(".")
					.append(VelneViaActivity.getSerial(this.activity)).toString(),
					VelneViaActivity.getBehaviorAppId(this.activity), 402, System
							.currentTimeMillis(), 0, 0, 0, 0L,
					new StringBuilder(String.valueOf(VelneViaActivity
							.getCharge(this.activity))).toString(),
					VelneViaActivity.getPayType(this.activity), 0, "",
					this.activity.shortUserId);
			VelneViaActivity.getAlertContentLayout(this.activity).setVisibility(
					View.VISIBLE);
			VelneViaActivity.getInfoLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getAlertLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getResultLayout(this.activity).setVisibility(View.VISIBLE);
			VelneViaActivity.getGoodsDesText(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getResultIcon(this.activity).setImageResource(
					ResourceMap.getImage_velnevia_pay_failure_icon());
			VelneViaActivity.getResultText(this.activity).setText(
					this.activity
							.getString(ResourceMap.getString_pay_Failure()));
			VelneViaActivity.getResultAlertLayout(this.activity).setVisibility(View.VISIBLE);
			VelneViaActivity.getResultAlertTail(this.activity).setText(
					this.activity.getString(ResourceMap
							.getString_pay_Failure_context()));
			VelneViaActivity.getPayButton(this.activity).setText(
					this.activity.getString(ResourceMap
							.getString_pay_btn_reselect()));
			break;
		// 10 handles an Alipay result. The raw string in msg.obj fills strings: [0] is the mapped
		// result code, [1] a status message and [2] the raw resultStatus that goes to
		// syncPayResult.
		case 10:
			AlipayResult alipayResult = new AlipayResult((String) msg.obj);
			final String[] strings = new String[3];
			// When the parsed result is null, the fallback {"403", generic message, "500"} is
			// used, so the server receives "500" and the result code becomes 403.
			if (alipayResult.result != null) {
				// Braces are stripped before the value is looked up with the markers
				// "resultStatus=" and ";memo". The returned text must parse as an int, or parseInt
				// throws NumberFormatException out of handleMessage.
				final String resultStatus = AlipayResult.getValueBetween(
						alipayResult.result.replace("{", "").replace("}",
								""), "resultStatus=", ";memo");
				int errorCode = 0;
				// Mapping: 9000 to 0, 4000 to 402, 6001 to 201, anything else to 403. Example:
				// "6001" gives {"201", its message, "6001"}, result code 201, the failure screen,
				// a behavior record with 201 and "6001" sent to syncPayResult.
				switch (Integer.parseInt(resultStatus)) {
				case 9000:
					errorCode = 0;
					break;
				case 4000:
					errorCode = 402;
					break;
				case 6001:
					errorCode = 201;
					break;
				default:
					errorCode = 403;
					break;
				}
				strings[0] = String.valueOf(errorCode);
				// The message comes from the static statusMessages table, keyed by the raw status,
				// with a generic fallback for unknown keys. It is stored in strings[1] but not
				// shown on screen by this method.
				if (AlipayResult.statusMessages.containsKey(resultStatus)) {
					alipayResult.statusMessage = AlipayResult.statusMessages.get(resultStatus);
				} else {
					alipayResult.statusMessage = "其他错误";
				}
				strings[1] = alipayResult.statusMessage;
				strings[2] = resultStatus;
			} else {
				strings[0] = "403";
				strings[1] = "其他错误";
				strings[2] = "500";
			}
			// Set from strings[0] in every path, so a 9000 reply leaves result code 0 and the
			// null-result fallback leaves 403.
			VelneViaActivity.setResultCode(this.activity,
					Integer.parseInt(strings[0]));
			VelneViaActivity.getInfoLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getAlertLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getResultLayout(this.activity).setVisibility(View.VISIBLE);
			// Success is decided by the raw status "9000", not by the mapped code, although only
			// 9000 maps to 0.
			if (strings[2].equalsIgnoreCase("9000")) {
				VelneViaActivity.getResultIcon(this.activity).setImageResource(
						ResourceMap.getImage_velnevia_pay_succeed_icon());
				VelneViaActivity.getResultText(this.activity).setText(
						this.activity.getString(ResourceMap
								.getString_pay_Success()));
				// The success view uses a taller spacer taken from a dimension resource;
				// getDimension returns pixels, and the value is truncated to int.
				VelneViaActivity.getResultLayoutSpace(this.activity)
						.setLayoutParams(
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										(int) this.activity
												.getResources()
												.getDimension(
														ResourceMap
																.getDefray_result_layout_success_lan_space_dip())));
				VelneViaActivity.getResultAlertLayout(this.activity)
						.setVisibility(View.GONE);
				VelneViaActivity.startCountdownFor(this.activity);
				VelneVia.addUserBehavior(VelneViaActivity
						.getBehaviorUserId(this.activity),
						new StringBuilder(String.valueOf(timeString))
								.append(".")
								.append(VelneViaActivity
										.getSerial(this.activity)).toString(),
						VelneViaActivity.getBehaviorAppId(this.activity), 0,
						System.currentTimeMillis(), 0, 0, 0, 0L,
						new StringBuilder(String.valueOf(VelneViaActivity
								.getCharge(this.activity))).toString(),
						VelneViaActivity.getPayType(this.activity), 0, "",
						this.activity.shortUserId);
			} else {
				VelneViaActivity.getResultIcon(this.activity).setImageResource(
						ResourceMap.getImage_velnevia_pay_failure_icon());
				VelneViaActivity.getResultText(this.activity).setText(
						this.activity
								.getString(ResourceMap.getString_pay_Failure()));
				VelneViaActivity.getResultAlertLayout(this.activity)
						.setVisibility(View.VISIBLE);
				VelneViaActivity.getResultAlertTail(this.activity).setText(
						this.activity.getString(ResourceMap
								.getString_pay_Failure_context()));
				VelneViaActivity.getPayButton(this.activity).setText(
						this.activity.getString(ResourceMap
								.getString_pay_btn_reselect()));
				// Logs the mapped code, for example 402 for a 4000 reply or 403 for an unknown
				// status.
				VelneVia.addUserBehavior(VelneViaActivity
						.getBehaviorUserId(this.activity),
						new StringBuilder(String.valueOf(timeString))
								.append(".")
								.append(VelneViaActivity
										.getSerial(this.activity)).toString(),
						VelneViaActivity.getBehaviorAppId(this.activity), Integer.parseInt(strings[0]),
						System.currentTimeMillis(), 0, 0, 0, 0L,
						new StringBuilder(String.valueOf(VelneViaActivity
								.getCharge(this.activity))).toString(),
						VelneViaActivity.getPayType(this.activity), 0, "",
						this.activity.shortUserId);
			}
			// Runs after either branch and sends the raw status, such as "9000" or "6001", not the
			// mapped code.
			VelneVia.syncPayResult(this.activity,
					VelneViaActivity.getPayType(this.activity),
					VelneViaActivity.getChannelCode(this.activity), strings[2],
					VelneViaActivity.getSerial(this.activity),
					VelneViaActivity.getCharge(this.activity));
			break;
		// 420 is a card error. It sets result code 402, clears the password and gives it focus so
		// it can be retyped, and shows an error dialog. The dialog shows the bundle's errorInfo,
		// or a fixed message when that is null or empty. This case makes no syncPayResult call.
		case 420:
			VelneViaActivity.setResultCode(this.activity, 402);
			VelneViaActivity.getCardPwdEdit(this.activity).setText(null);
			VelneViaActivity.getCardPwdEdit(this.activity).requestFocus();
			final String tips = msg.getData().getString("errorInfo");
			if (tips == null || tips.equalsIgnoreCase("")) {
				if (VelneViaActivity.getDialogHelper(this.activity) == null) {
					VelneViaActivity.setDialogHelper(this.activity,
							new DialogUtil(VelneViaActivity
									.getActivity(this.activity), null));
				}
				VelneViaActivity.getDialogHelper(this.activity).showErrorDialog(
						"暂时无法支付",
						VelneViaActivity.getScreenOrientation(this.activity));
			} else {
				if (VelneViaActivity.getDialogHelper(this.activity) == null) {
					VelneViaActivity.setDialogHelper(this.activity,
							new DialogUtil(VelneViaActivity
									.getActivity(this.activity), null));
				}
				VelneViaActivity.getDialogHelper(this.activity).showErrorDialog(
						tips,
						VelneViaActivity.getScreenOrientation(this.activity));
			}
			// Logged as 402 whatever error text was shown.
			VelneVia.addUserBehavior(VelneViaActivity
					.getBehaviorUserId(this.activity),
					new StringBuilder(String.valueOf(timeString))
							.append(".")
							.append(VelneViaActivity
									.getSerial(this.activity)).toString(),
					VelneViaActivity.getBehaviorAppId(this.activity), 402,
					System.currentTimeMillis(), 0, 0, 0, 0L,
					new StringBuilder(String.valueOf(VelneViaActivity
							.getCharge(this.activity))).toString(),
					VelneViaActivity.getPayType(this.activity), 0, "",
					this.activity.shortUserId);
			break;
		// 429 shows the success screen, starts the countdown, reports "0" and logs 0.
		case 429:
			VelneViaActivity.setResultCode(this.activity, 0);
			VelneViaActivity.getAlertContentLayout(this.activity).setVisibility(
					View.VISIBLE);
			VelneViaActivity.getInfoLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getAlertLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getResultLayout(this.activity).setVisibility(View.VISIBLE);
			VelneViaActivity.getGoodsDesText(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getResultIcon(this.activity).setImageResource(
					ResourceMap.getImage_velnevia_pay_succeed_icon());
			VelneViaActivity.getResultText(this.activity).setText(
					this.activity
							.getString(ResourceMap.getString_pay_Success()));
			VelneViaActivity.getResultAlertLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getResultLayoutSpace(this.activity).setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							(int) this.activity
									.getResources()
									.getDimension(
											ResourceMap
													.getDefray_result_layout_success_lan_space_dip())));
			VelneViaActivity.startCountdownFor(this.activity);
			VelneVia.syncPayResult(this.activity,
					VelneViaActivity.getPayType(this.activity),
					VelneViaActivity.getChannelCode(this.activity), "0",
					VelneViaActivity.getSerial(this.activity),
					VelneViaActivity.getCharge(this.activity));
			VelneVia.addUserBehavior(VelneViaActivity
					.getBehaviorUserId(this.activity), new StringBuilder(
					String.valueOf(timeString)).append(".")
					.append(VelneViaActivity.getSerial(this.activity)).toString(),
					VelneViaActivity.getBehaviorAppId(this.activity), 0, System
							.currentTimeMillis(), 0, 0, 0, 0L,
					new StringBuilder(String.valueOf(VelneViaActivity
							.getCharge(this.activity))).toString(),
					VelneViaActivity.getPayType(this.activity), 0, "",
					this.activity.shortUserId);
			break;
		// 419 is a success variant that also hides each card-entry layout (time card, phone card,
		// amount, number, password and the 19pay alert) and makes the pay button visible. Its
		// result code 0 is set only after the countdown starts. It logs 0 but makes no
		// syncPayResult call.
		case 419:
			VelneViaActivity.getInfoLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getTimeCardSelectLayout(this.activity)
					.setVisibility(View.GONE);
			VelneViaActivity.getPhoneCardSelectLayout(this.activity)
					.setVisibility(View.GONE);
			VelneViaActivity.getCardAmountLayout(this.activity)
					.setVisibility(View.GONE);
			VelneViaActivity.getCardNumLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getCardPwdLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.get19payAlertLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getAlertContentLayout(this.activity).setVisibility(
					View.VISIBLE);
			VelneViaActivity.getResultLayout(this.activity).setVisibility(View.VISIBLE);
			VelneViaActivity.getGoodsDesText(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getResultIcon(this.activity).setImageResource(
					ResourceMap.getImage_velnevia_pay_succeed_icon());
			VelneViaActivity.getResultText(this.activity).setText(
					this.activity
							.getString(ResourceMap.getString_pay_Success()));
			VelneViaActivity.getResultAlertLayout(this.activity).setVisibility(View.GONE);
			VelneViaActivity.getResultLayoutSpace(this.activity).setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							(int) this.activity
									.getResources()
									.getDimension(
											ResourceMap
													.getDefray_result_layout_success_lan_space_dip())));
			VelneViaActivity.getPayButton(this.activity).setVisibility(View.VISIBLE);
			VelneViaActivity.startCountdownFor(this.activity);
			VelneViaActivity.setResultCode(this.activity, 0);
			VelneVia.addUserBehavior(VelneViaActivity
					.getBehaviorUserId(this.activity), new StringBuilder(
					String.valueOf(timeString)).append(".")
					.append(VelneViaActivity.getSerial(this.activity)).toString(),
					VelneViaActivity.getBehaviorAppId(this.activity), 0, System
							.currentTimeMillis(), 0, 0, 0, 0L,
					new StringBuilder(String.valueOf(VelneViaActivity
							.getCharge(this.activity))).toString(),
					VelneViaActivity.getPayType(this.activity), 0, "",
					this.activity.shortUserId);
			break;
		// 500 follows the same card-versus-other layout handling as 410, but with result code 403.
		// It is reported as "500" and logged as 403.
		case 500:
			VelneViaActivity.setResultCode(this.activity, 403);
			if (VelneViaActivity.getSelectedPayTypeName(this.activity)
					.equalsIgnoreCase("timecard")) {
				VelneViaActivity.getResultLayout(this.activity)
						.setVisibility(View.GONE);
				if (VelneViaActivity.getDialogHelper(this.activity) == null) {
					VelneViaActivity
							.setDialogHelper(
									this.activity,
									new DialogUtil(
											VelneViaActivity
													.getActivity(this.activity),
											null));
				}
				VelneViaActivity.getDialogHelper(this.activity)
						.showErrorDialog("暂时无法支付",
								VelneViaActivity.getScreenOrientation(this.activity));
				VelneViaActivity.getCardPwdEdit(this.activity).setText(
						null);
				VelneViaActivity.getCardPwdEdit(this.activity)
						.clearFocus();
			} else if (VelneViaActivity.getSelectedPayTypeName(
					this.activity).equalsIgnoreCase("phonecard")) {
				VelneViaActivity.getResultLayout(this.activity)
						.setVisibility(View.GONE);
				if (VelneViaActivity.getDialogHelper(this.activity) == null) {
					VelneViaActivity
							.setDialogHelper(
									this.activity,
									new DialogUtil(
											VelneViaActivity
													.getActivity(this.activity),
											null));
				}
				VelneViaActivity.getDialogHelper(this.activity)
						.showErrorDialog("暂时无法支付",
								VelneViaActivity.getScreenOrientation(this.activity));
				VelneViaActivity.getCardPwdEdit(this.activity).setText(
						null);
				VelneViaActivity.getCardPwdEdit(this.activity)
						.clearFocus();
			} else {
				VelneViaActivity.getInfoLayout(this.activity)
						.setVisibility(View.GONE);
				VelneViaActivity.getAlertLayout(this.activity)
						.setVisibility(View.GONE);
				VelneViaActivity.getResultLayout(this.activity)
						.setVisibility(View.VISIBLE);
				VelneViaActivity.getResultIcon(this.activity)
						.setImageResource(
								ResourceMap.getImage_velnevia_pay_failure_icon());
				VelneViaActivity.getResultText(this.activity).setText(
						this.activity.getString(ResourceMap
								.getString_pay_Failure()));
				VelneViaActivity.getResultAlertLayout(this.activity)
						.setVisibility(View.VISIBLE);
				VelneViaActivity.getResultAlertTail(this.activity)
						.setText(
								this.activity.getString(ResourceMap
										.getString_pay_Failure_context()));
				VelneViaActivity.getPayButton(this.activity).setText(
						this.activity.getString(ResourceMap
								.getString_pay_btn_reselect()));
			}
			VelneVia.syncPayResult(this.activity, VelneViaActivity.getPayType(this.activity), VelneViaActivity.getChannelCode(this.activity), "500", VelneViaActivity.getSerial(this.activity), VelneViaActivity.getCharge(this.activity));
			VelneVia.addUserBehavior(VelneViaActivity.getBehaviorUserId(this.activity), new StringBuilder(String.valueOf(timeString)).append(".").append(VelneViaActivity.getSerial(this.activity)).toString(), VelneViaActivity.getBehaviorAppId(this.activity), 403, System.currentTimeMillis(), 0, 0, 0, 0L, new StringBuilder(String.valueOf(VelneViaActivity.getCharge(this.activity))).toString(), VelneViaActivity.getPayType(this.activity), 0, "", this.activity.shortUserId);
			break;
		}
	}
}
