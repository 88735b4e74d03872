/*
 * Click handler that empties the card-number field, hides its clear button and hides its error
 * text, which still keeps its layout space.
 */
package velnevia.plugin.pay;

import android.view.View;

import com.sytavik.velnevia.VelneViaActivity;

final class CardNumClearListener implements View.OnClickListener {
	final InputFormatWatcher host;
	
	CardNumClearListener(InputFormatWatcher watcher) {
		host = watcher;
	}

	@Override
	public final void onClick(View v) {
		VelneViaActivity.getCardNumEdit(host.activity).setText(null);
		VelneViaActivity.getCardNumCancelText(host.activity).setVisibility(View.GONE);
		VelneViaActivity.getCardNumErrorText(host.activity).setVisibility(View.INVISIBLE);
	}
}
