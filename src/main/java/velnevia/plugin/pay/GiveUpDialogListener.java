/*
 * Closes host.dialog first, then reports 1 to the callback when one is set; unlike the prompt's
 * give-up handler, it leaves installDialog open.
 */
package velnevia.plugin.pay;

import android.view.View;

public final class GiveUpDialogListener
		implements View.OnClickListener {
	final DialogUtil host;

	public GiveUpDialogListener(DialogUtil d) {
		this.host = d;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		this.host.dialog.dismiss();
		if (this.host.callback != null) {
			this.host.callback.onSelect(1);
		}
	}
}
