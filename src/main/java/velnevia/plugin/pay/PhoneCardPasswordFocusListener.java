/*
 * Toggles the card password field's background, highlight flag and cancel button on each focus
 * change. For the phonecard pay type, it then either asks for a card type or checks the password
 * against the selected card type. State comes from VelneViaActivity's static accessors, and
 * InputFormatWatcher writes the password there as it is typed.
 */
package velnevia.plugin.pay;

import android.view.View;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

/**
 * The same focus handling as PhoneCardNumFocusListener, applied to the card password field. The
 * isCardPwdHighlighted flag picks the branch, and setCardPwdHighlighted is the flag written here.
 */
public final class PhoneCardPasswordFocusListener implements View.OnFocusChangeListener {
	
	final VelneViaActivity activity;

	public PhoneCardPasswordFocusListener(VelneViaActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		// When the highlighted look is applied, the cancel button appears only if a password has
		// been entered.
		if(!VelneViaActivity.isCardPwdHighlighted(this.activity)) {
            VelneViaActivity.getCardPwdEditLayout(this.activity).setBackgroundResource(ResourceMap.getImage_velnevia_text_bg_2());
            VelneViaActivity.setCardPwdHighlighted(this.activity, true);
			if(!VelneViaActivity.getCardPwd(this.activity).equalsIgnoreCase("")) {
                VelneViaActivity.getCardPwdCancelText(this.activity).setVisibility(View.VISIBLE);
            }
		}
        else {
            // Leaving the highlighted look hides the cancel button whether or not the field holds
            // text.
            VelneViaActivity.getCardPwdEditLayout(this.activity).setBackgroundResource(ResourceMap.getImage_velnevia_text_bg());
            VelneViaActivity.setCardPwdHighlighted(this.activity, false);
            VelneViaActivity.getCardPwdCancelText(this.activity).setVisibility(View.GONE);
        }

		// A card type of -1 counts as none chosen. The password is not checked until one is
		// picked.
		if(VelneViaActivity.getSelectedCardType(this.activity) == -1 && VelneViaActivity.getSelectedPayTypeName(this.activity).equalsIgnoreCase("phonecard")) {
			// The DialogUtil is created on first use and shared through the activity with the
			// card-number listener.
			if(VelneViaActivity.getDialogHelper(this.activity) == null) {
                VelneViaActivity.setDialogHelper(this.activity, new DialogUtil(VelneViaActivity.getActivity(this.activity), null));
            }

			VelneViaActivity.getDialogHelper(this.activity).showToast("\u8bf7\u9009\u62e9\u5145\u503c\u5361");
		}
        else {
			// The check needs a chosen card type, a non-empty password and the phonecard pay type.
			if(VelneViaActivity.getSelectedCardType(this.activity) != -1 && !VelneViaActivity.getCardPwd(this.activity).equalsIgnoreCase("") && VelneViaActivity.getSelectedPayTypeName(this.activity).equalsIgnoreCase("phonecard")) {
				// InputFormatWatcher also groups the password with spaces, so they are removed
				// before PayUtil checks it.
				if(!PayUtil.isValidPassword(VelneViaActivity.getSelectedCardType(this.activity), VelneViaActivity.getCardPwd(this.activity).replace(" ", ""))) {
					if(VelneViaActivity.getDialogHelper(this.activity) == null) {
                        VelneViaActivity.setDialogHelper(this.activity, new DialogUtil(VelneViaActivity.getActivity(this.activity), null));
                    }

					VelneViaActivity.getDialogHelper(this.activity).showToast("\u5145\u503c\u5361\u5bc6\u7801\u683c\u5f0f\u9519\u8bef");
					VelneViaActivity.getCardPwdErrorText(this.activity).setVisibility(View.VISIBLE);
					// Returning keeps the cancel button as the branch above left it, and the error
					// text stays visible.
					return;
                }
				else {
					// INVISIBLE rather than GONE keeps the error text's space in the layout, so
					// the form does not shift.
					VelneViaActivity.getCardPwdErrorText(this.activity).setVisibility(View.INVISIBLE);
				}
            }

            // This runs after a valid password or a skipped check. It hides the cancel button even
            // if it was just shown above.
            VelneViaActivity.getCardPwdCancelText(this.activity).setVisibility(View.GONE);
        }
    }
}
