package velnevia.plugin.pay;

import android.view.View;

/**
 * The install dialog's confirm button: reports result 0 before closing the dialog; the callback
 * may be null.
 */
final class ConfirmInstallListener implements View.OnClickListener {
	final DialogUtil host;

	ConfirmInstallListener(DialogUtil d) {
		this.host = d;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		if (this.host.callback != null) {
			this.host.callback.onSelect(0);
		}
		// The dialog closes even when no callback is set.
		this.host.installDialog.dismiss();
	}
}
