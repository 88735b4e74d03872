/*
 * Handles a choice from a prompt: choice 1 logs a user-behaviour record of type 210 through
 * VelneVia.addUserBehavior and then closes the activity; other choices do nothing.
 */
package velnevia.plugin.pay;

import com.sytavik.velnevia.VelneVia;
import com.sytavik.velnevia.VelneViaActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BehaviorLogCallback implements SelectionListener {
	final VelneViaActivity activity;

	public BehaviorLogCallback(final VelneViaActivity act) {
		this.activity = act;
	}

	@Override
	public final void onSelect(int selection) 
	{
		if (selection == 1)
		{
			// The record key is a yyyyMMddHHmmss timestamp joined to the activity's serial by a
			// dot, and the charge is passed as a string.
			String datetime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINESE).format(new Date());
			VelneVia.addUserBehavior(VelneViaActivity.getBehaviorUserId(this.activity), datetime + "." + VelneViaActivity.getSerial(this.activity), VelneViaActivity.getBehaviorAppId(this.activity), 210, System.currentTimeMillis(), 0, 0, 0, 0, String.valueOf(VelneViaActivity.getCharge(this.activity)), "0", 0, "", activity.shortUserId);
			activity.finish();
		}
	}
}
