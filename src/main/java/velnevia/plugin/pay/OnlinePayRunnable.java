/*
 * Reads the stored create-bill reply from VelneVia, takes orderId from its JSON and starts a
 * Unicom online payment for propId with that order. It runs when PostPayTask.refresh posts it to
 * VelneVia's handler. It gives payOnline a UnipayResultHandler that carries this runnable and the
 * serial, so the result handler reaches the VelneVia instance through poster.
 */
package velnevia.plugin.pay;

import android.util.Log;

import com.unicom.dcLoader.Utils;
import com.sytavik.velnevia.VelneVia;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

final class OnlinePayRunnable implements Runnable {
	private final String propId;
	private final String serial;
	final PostPayTask poster;
	OnlinePayRunnable(final PostPayTask task,
			final String propId, final String serial) {
		this.poster = task;
		this.propId = propId;
		this.serial = serial;
	}

	@Override
	public final void run() {
		Log.e("respStrrespStr", "respStr:  "
				+ VelneVia.getCreateBillReply(this.poster.pay));
		String orderId = null;
		try {
			final JSONObject jsonObject = new JSONObject(
					VelneVia.getCreateBillReply(this.poster.pay));
			// opt returns null for a missing key, and a JSONException also leaves orderId null, so
			// payOnline can receive a null order id.
			orderId = (String) jsonObject.opt("orderId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("respStrrespStr", "respStr:  " + orderId);
		new SimpleDateFormat("yyyyMMddHHmmss");
		final StringBuilder sb = new StringBuilder("mActivitymActivitymActivity"
				+ " respStr: " + VelneVia.getCreateBillReply(this.poster.pay)
				+ "  proId:  " + this.propId + "  orderId:  " + orderId);
		Log.e("mActivity", sb.toString());
		// The fixed "0" sits between propId and orderId in the payOnline call and is passed as
		// given.
		Utils.getInstances().payOnline(VelneVia.getActivity(this.poster.pay),
				this.propId, "0", orderId, new UnipayResultHandler(this,
						this.serial));
	}
}
