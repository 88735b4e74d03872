/*
 * Click handler that empties the card-password field, hides its clear button and hides its error
 * text, which still keeps its layout space.
 */
package velnevia.plugin.pay;

import android.view.View;

import com.sytavik.velnevia.VelneViaActivity;

final class PasswordClearListener implements View.OnClickListener {
	final InputFormatWatcher host;
	
	PasswordClearListener(InputFormatWatcher watcher) {
		host = watcher;
	}

	public final void onClick(View v) {
		VelneViaActivity.getCardPwdEdit(host.activity).setText(null);
		VelneViaActivity.getCardPwdCancelText(host.activity).setVisibility(View.GONE);
		VelneViaActivity.getCardPwdErrorText(host.activity).setVisibility(View.INVISIBLE);
	}
}
