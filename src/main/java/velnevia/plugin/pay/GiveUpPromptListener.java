/*
 * Handles the prompt's give-up button. It closes the prompt, reports 1 to the callback if one is
 * set, then closes the install dialog behind it, reaching all three through owner.host.
 */
package velnevia.plugin.pay;

import android.view.View;

final class GiveUpPromptListener implements View.OnClickListener {
	final ExitPromptClickListener owner;

	GiveUpPromptListener(ExitPromptClickListener e) {
		this.owner = e;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View arg0) {
		// 放弃
		this.owner.host.dialog.dismiss();
		if (this.owner.host.callback != null) {
			this.owner.host.callback.onSelect(1);
		}
		this.owner.host.installDialog.dismiss();
	}
}
