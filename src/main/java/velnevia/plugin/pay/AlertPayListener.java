/*
 * Reacts to the three outcomes of an Egame payment by showing an alert from the shared dialog
 * builder, with a message naming the item's toolsAlias. It then routes the result through
 * VelneVia's static helpers. Cancel reports 210 with the result's serial. Failure advances the SDK
 * index and requests payment again with the shared pay-info map. Success tags orderMap and hands
 * the unipay map to onThirdSdkPaySuccess before reporting 0.
 */
package velnevia.plugin.pay;

import android.app.AlertDialog;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.sytavik.velnevia.VelneVia;

import java.util.Map;

public final class AlertPayListener implements EgamePayListener {
	/**
	 * Only written on success, where it receives reqSdkType "7"; it is never read here.
	 */
	private final Map orderMap;
	private final AlertDialog.Builder dialogBuilder;
	final VelneVia pay;

	public AlertPayListener(final VelneVia pay,
			final AlertDialog.Builder builder, final Map map) {
		this.pay = pay;
		this.dialogBuilder = builder;
		this.orderMap = map;
	}

	@Override
	public final void payCancel(Map resultMap) {
		final String message = "道具" + (String) resultMap.get("toolsAlias") + "支付取消";
		this.dialogBuilder.setMessage(message);
		// The same builder is reused, so each show creates a new dialog that carries only the
		// latest message.
		this.dialogBuilder.show();
		VelneVia.notifyPayListener(this.pay, 210,
				(String) resultMap.get("serial"), 7);
	}

	@Override
	public final void payFailed(Map resultMap, int code) {
		final String message = "道具" + (String) resultMap.get("toolsAlias")
				+ "支付失败 错误代码:" + code;
		this.dialogBuilder.setMessage(message);
		this.dialogBuilder.show();
		VelneVia.setCurrentSdkIndex(this.pay,
				VelneVia.getCurrentSdkIndex(this.pay) + 1);
		// Retry the payment with the next SDK
		VelneVia.requestPay(this.pay, VelneVia.getPayInfoMap());
	}

	@Override
	public final void paySuccess(Map resultMap) {
		final String message = "道具" + (String) resultMap.get("toolsAlias")
				+ "支付成功";
		this.dialogBuilder.setMessage(message);
		this.dialogBuilder.show();
		this.orderMap.put("reqSdkType", "7");
		this.pay.onThirdSdkPaySuccess(VelneVia.getUnipayMap(this.pay));
		VelneVia.notifyPayFinishedFor(this.pay, 0, (String) resultMap.get("serial"), 7);
	}
}
