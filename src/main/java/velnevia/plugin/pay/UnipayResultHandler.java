/*
 * Maps a Unicom payment status to VelneVia actions and reaches VelneVia through owner.poster.pay.
 * Status 1 tags the unipay map with reqSdkType "6", passes it to onThirdSdkPaySuccess and reports
 * 0. Status 2 shows a toast, then either retries with the next SDK or reports 1 to the pay
 * listener and tears down. Status 3 reports 210. Any other status does nothing.
 */
package velnevia.plugin.pay;

import android.util.Log;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;
import com.sytavik.velnevia.VelneVia;

final class UnipayResultHandler implements Utils.UnipayPayResultListener {
	final OnlinePayRunnable owner;
	private final String serial;
	
	UnipayResultHandler(final OnlinePayRunnable owner,
			final String serial) {
		this.owner = owner;
		this.serial = serial;
	}
	
	public final void PayResult(String payCode, int status,
			int subStatus, String error) {
		switch (status) {
		case 1:
			VelneVia.getUnipayMap(this.owner.poster.pay).put("reqSdkType",
					"6");
			this.owner.poster.pay.onThirdSdkPaySuccess(VelneVia.getUnipayMap(this.owner.poster.pay));
			VelneVia.notifyPayFinishedFor(this.owner.poster.pay,
					0, (String) VelneVia.getUnipayMap(this.owner.poster.pay)
					.get("serial"), 7);
			break;
		case 2:
			Log.e("showPayResultOffLine", "showPayResultOffLine");
			Toast.makeText(VelneVia
					.getActivity(this.owner.poster.pay),
					"联通支付失败", Toast.LENGTH_SHORT).show();
			// A retry happens only when more than one SDK is configured and the next index is
			// still below the count. With 3 SDKs, index 0 moves to 1, while index 2 gives 3 == 3
			// and falls through to the final report.
			if ((VelneVia.getSdkCount(this.owner.poster.pay) != 1)
					&& ((VelneVia.getCurrentSdkIndex(this.owner.poster.pay) + 1) != VelneVia
					.getSdkCount(this.owner.poster.pay))) {
				VelneVia.setCurrentSdkIndex(this.owner.poster.pay, VelneVia.getCurrentSdkIndex(this.owner.poster.pay) + 1);
				// Retry the payment with the next SDK
				VelneVia.requestPay(this.owner.poster.pay, VelneVia.getPayInfoMap());
				break;
			}
			// The final report uses the serial passed to the constructor; statuses 1 and 3 read
			// the serial from the unipay map instead.
			if (VelneVia.getPayListener(this.owner.poster.pay) != null) {
				VelneVia.getPayListener(this.owner.poster.pay)
						.onPayFinished(1, this.serial, 7);
				VelneVia.clearPayListener(this.owner.poster.pay);
				this.owner.poster.pay
						.unregisterDefrayReceiver(VelneVia
								.getActivity(this.owner.poster.pay));
				this.owner.poster.pay.getSdkOrderString();
			}
			break;
		case 3:
			VelneVia.notifyPayListener(this.owner.poster.pay, 210, (String) VelneVia
					.getUnipayMap(this.owner.poster.pay)
					.get("serial"), 7);
		default:
			break;
		}

	}
}
