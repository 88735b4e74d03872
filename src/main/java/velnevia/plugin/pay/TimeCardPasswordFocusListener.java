/*
 * Focus handler for the card-password field that switches its border and error text, and checks
 * the password format against the selected card type when a time card is the pay type. It reads
 * the card type set by the card-type select listeners and creates the activity's DialogUtil the
 * first time a toast is needed.
 */
package velnevia.plugin.pay;

import android.view.View;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

public final class TimeCardPasswordFocusListener implements
		View.OnFocusChangeListener {
	final VelneViaActivity activity;
	
	public TimeCardPasswordFocusListener(final VelneViaActivity act) {
		this.activity = act;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) 
	{
		// The border highlight depends on isCardPwdHighlighted, which is toggled through
		// setCardPwdHighlighted, rather than on hasFocus.
		if (VelneViaActivity.isCardPwdHighlighted(activity) == false) 
		{
			// Turning the highlight on shows the password error text whenever the field has text;
			// turning it off hides it with GONE. The clear button is not touched in this part.
			VelneViaActivity.getCardPwdEditLayout(activity).setBackgroundResource(ResourceMap.getImage_velnevia_text_bg_2());
			VelneViaActivity.setCardPwdHighlighted(activity, true);
			if(!VelneViaActivity.getCardPwd(activity).equalsIgnoreCase("")) VelneViaActivity.getCardPwdErrorText(activity).setVisibility(View.VISIBLE);
		} else 
		{
			VelneViaActivity.getCardPwdEditLayout(activity).setBackgroundResource(ResourceMap.getImage_velnevia_text_bg());
			VelneViaActivity.setCardPwdHighlighted(activity, false);
			VelneViaActivity.getCardPwdErrorText(activity).setVisibility(View.GONE);
		}
		// Card type -1 with time-card payment only shows a toast asking for a card to be chosen,
		// skipping the format check.
		if ((VelneViaActivity.getSelectedCardType(activity) == -1) && (VelneViaActivity.getSelectedPayTypeName(activity).equalsIgnoreCase("timecard")))
		{
			if(VelneViaActivity.getDialogHelper(activity) == null) VelneViaActivity.setDialogHelper(activity, new DialogUtil(VelneViaActivity.getActivity(activity), null));
			VelneViaActivity.getDialogHelper(activity).showToast("请选择点卡");
		} else
		{
			if ((VelneViaActivity.getSelectedCardType(activity) != -1) && (!VelneViaActivity.getCardPwd(activity).equalsIgnoreCase("")) && (VelneViaActivity.getSelectedPayTypeName(activity).equalsIgnoreCase("timecard")))
			{
			 // The password is checked with spaces removed. An invalid one shows a toast and the
			 // error text and returns early. A valid one sets the error text to INVISIBLE,
			 // replacing the GONE or VISIBLE set above.
			 if (PayUtil.isValidPassword(VelneViaActivity.getSelectedCardType(activity), VelneViaActivity.getCardPwd(activity).replace(" ", "")) == false)
			 {
				if(VelneViaActivity.getDialogHelper(activity) == null) VelneViaActivity.setDialogHelper(activity, new DialogUtil(VelneViaActivity.getActivity(activity), null));
				VelneViaActivity.getDialogHelper(activity).showToast("点卡密码格式错误");
			    VelneViaActivity.getCardPwdErrorText(activity).setVisibility(View.VISIBLE);
			    return;
			 } else VelneViaActivity.getCardPwdErrorText(activity).setVisibility(View.INVISIBLE);
			}
			// Reached when the check passes or is skipped, and hides the password clear button.
			VelneViaActivity.getCardPwdCancelText(activity).setVisibility(View.GONE);
		}
	}
}
