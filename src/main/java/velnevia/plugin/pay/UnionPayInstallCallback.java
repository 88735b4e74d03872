/*
 * Selection callback that asks UPPayAssistEx to install the UnionPay payment plugin when choice 0
 * is picked; any other choice is ignored.
 */
package velnevia.plugin.pay;

import com.unionpay.UPPayAssistEx;
import com.sytavik.velnevia.VelneViaActivity;

public final class UnionPayInstallCallback implements SelectionListener {
	final VelneViaActivity activity;
	
	public UnionPayInstallCallback(final VelneViaActivity act) {
		this.activity = act;
	}

	@Override
	public final void onSelect(int selection) 
	{
		if (selection == 0) 
		{
			UPPayAssistEx.installUPPayPlugin(VelneViaActivity.getActivity(activity));
		}
	}
}
