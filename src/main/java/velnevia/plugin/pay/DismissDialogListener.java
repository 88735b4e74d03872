/*
 * Click handler that closes whatever dialog the shared DialogUtil currently holds in its dialog
 * field, without reporting anything to the callback.
 */
package velnevia.plugin.pay;

import android.view.View;

public final class DismissDialogListener
		implements View.OnClickListener {
	final DialogUtil host;

	public DismissDialogListener(DialogUtil d) {
		this.host = d;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		this.host.dialog.dismiss();
	}
}
