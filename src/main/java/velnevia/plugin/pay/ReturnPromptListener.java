/*
 * Handles the prompt's return button. It closes only the prompt in owner.host.dialog, leaving the
 * install dialog open and reporting nothing to the callback.
 */
package velnevia.plugin.pay;

import android.view.View;

final class ReturnPromptListener implements View.OnClickListener {
	final ExitPromptClickListener owner;

	ReturnPromptListener(ExitPromptClickListener e) {
		this.owner = e;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		// 返回
		this.owner.host.dialog.dismiss();
	}
}
