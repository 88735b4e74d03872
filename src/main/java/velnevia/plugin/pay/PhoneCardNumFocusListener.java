/*
 * Switches the card-number field between its normal and highlighted background on each focus
 * change and shows or hides its cancel button. For the phonecard pay type, it then either asks for
 * a card type or checks the number. All state is read and written through static accessors on
 * VelneViaActivity, which InputFormatWatcher also fills as the user types.
 */
package velnevia.plugin.pay;

import android.view.View;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

/**
 * Drives the card-number field's focus styling and checks the number format once a card type is
 * chosen. The flag from isCardNumHighlighted, not hasFocus, decides which branch runs, so each call flips
 * between the two looks.
 */
public final class PhoneCardNumFocusListener implements View.OnFocusChangeListener {
	
	final VelneViaActivity activity;

	public PhoneCardNumFocusListener(VelneViaActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		// When the highlighted look is applied, the cancel button shows only if there is text to
		// clear.
		if(!VelneViaActivity.isCardNumHighlighted(this.activity)) {
			VelneViaActivity.getCardNumEditLayout(this.activity).setBackgroundResource(ResourceMap.getImage_velnevia_text_bg_2());
            VelneViaActivity.setCardNumHighlighted(this.activity, true);
			if(!VelneViaActivity.getCardNum(this.activity).equalsIgnoreCase("")) {
                VelneViaActivity.getCardNumCancelText(this.activity).setVisibility(View.VISIBLE);
            }
		}
        else {
            // Leaving the highlighted look always hides the cancel button, even if the field holds
            // text.
            VelneViaActivity.getCardNumEditLayout(this.activity).setBackgroundResource(ResourceMap.getImage_velnevia_text_bg());
            VelneViaActivity.setCardNumHighlighted(this.activity, false);
            VelneViaActivity.getCardNumCancelText(this.activity).setVisibility(View.GONE);
        }

		// A selected card type of -1 is treated as none chosen. For phonecard, this shows a prompt
		// and skips validation.
		if(VelneViaActivity.getSelectedCardType(this.activity) == -1 && VelneViaActivity.getSelectedPayTypeName(this.activity).equalsIgnoreCase("phonecard")) {
			// The DialogUtil is created lazily and stored on the activity, so later calls and the
			// password listener reuse it.
			if(VelneViaActivity.getDialogHelper(this.activity) == null) {
                VelneViaActivity.setDialogHelper(this.activity, new DialogUtil(VelneViaActivity.getActivity(this.activity), null));
            }

			VelneViaActivity.getDialogHelper(this.activity).showToast("\u8bf7\u9009\u62e9\u5145\u503c\u5361");
        }
		else {
			// Validation needs all three: a chosen card type, a non-empty number and the phonecard
			// pay type.
			if(VelneViaActivity.getSelectedCardType(this.activity) != -1 && !VelneViaActivity.getCardNum(this.activity).equalsIgnoreCase("") && VelneViaActivity.getSelectedPayTypeName(this.activity).equalsIgnoreCase("phonecard")) {
				// Spaces added by InputFormatWatcher are removed first, so "1234 5678" is checked
				// as "12345678".
				if(!PayUtil.isValidCardNumber(VelneViaActivity.getSelectedCardType(this.activity), VelneViaActivity.getCardNum(this.activity).replace(" ", ""))) {
					if(VelneViaActivity.getDialogHelper(this.activity) == null) {
                        VelneViaActivity.setDialogHelper(this.activity, new DialogUtil(VelneViaActivity.getActivity(this.activity), null));
                    }

                    VelneViaActivity.getDialogHelper(this.activity).showToast("\u5145\u503c\u5361\u5361\u53f7\u683c\u5f0f\u9519\u8bef");
					VelneViaActivity.getCardNumErrorText(this.activity).setVisibility(View.VISIBLE);
					// Returning here skips the hide below, so the cancel button keeps whatever
					// state the branch above gave it.
					return;
                }
				else {
					// INVISIBLE rather than GONE keeps the error text's space in the layout,
					// so the form does not shift.
					VelneViaActivity.getCardNumErrorText(this.activity).setVisibility(View.INVISIBLE);
				}
            }

            // This is reached after a valid number or when validation is skipped. It hides the
            // cancel button, even one that the highlight branch just showed.
            VelneViaActivity.getCardNumCancelText(this.activity).setVisibility(View.GONE);
        }
    }
}
