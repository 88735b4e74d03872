/*
 * Focus handler for the card-number field that flips its border highlight, shows or hides the
 * clear button, and checks the number's format when a time card is the pay type. The highlight
 * follows the activity's isCardNumHighlighted flag, which each call toggles, not hasFocus. The
 * check uses the card type set by the card-type select listeners, and a DialogUtil is created on
 * the activity the first time a toast is needed.
 */
package velnevia.plugin.pay;

import android.view.View;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

public final class TimeCardNumFocusListener implements View.OnFocusChangeListener {
	final VelneViaActivity activity;
	
	public TimeCardNumFocusListener(final VelneViaActivity act) {
		this.activity = act;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) 
	{
		// Turning the highlight on shows the clear button only when the field has text; turning it
		// off always hides it.
		if (VelneViaActivity.isCardNumHighlighted(activity) == false) 
		{
			VelneViaActivity.getCardNumEditLayout(activity).setBackgroundResource(ResourceMap.getImage_velnevia_text_bg_2());
			VelneViaActivity.setCardNumHighlighted(activity, true);
			if(!VelneViaActivity.getCardNum(activity).equalsIgnoreCase("")) VelneViaActivity.getCardNumCancelText(activity).setVisibility(View.VISIBLE);
		} else 
		{
			VelneViaActivity.getCardNumEditLayout(activity).setBackgroundResource(ResourceMap.getImage_velnevia_text_bg());
			VelneViaActivity.setCardNumHighlighted(activity, false);
			VelneViaActivity.getCardNumCancelText(activity).setVisibility(View.GONE);
		}
		// Card type -1 with time-card payment only shows a toast asking for a card to be chosen,
		// skipping the format check.
		if ((VelneViaActivity.getSelectedCardType(activity) == -1) && (VelneViaActivity.getSelectedPayTypeName(activity).equalsIgnoreCase("timecard")))
		{
			if(VelneViaActivity.getDialogHelper(activity) == null) VelneViaActivity.setDialogHelper(activity, new DialogUtil(VelneViaActivity.getActivity(activity), null));
			VelneViaActivity.getDialogHelper(activity).showToast("请选择点卡");
		} else
		{
			if ((VelneViaActivity.getSelectedCardType(activity) != -1) && (!VelneViaActivity.getCardNum(activity).equalsIgnoreCase("")) && (VelneViaActivity.getSelectedPayTypeName(activity).equalsIgnoreCase("timecard")))
			{
			 // Spaces are removed before the check. On failure the error text shows and the method
			 // returns early, leaving the clear button as set above; on success the error text
			 // hides but keeps its space.
			 if (PayUtil.isValidCardNumber(VelneViaActivity.getSelectedCardType(activity), VelneViaActivity.getCardNum(activity).replace(" ", "")) == false)
			 {
				if(VelneViaActivity.getDialogHelper(activity) == null) VelneViaActivity.setDialogHelper(activity, new DialogUtil(VelneViaActivity.getActivity(activity), null));
				VelneViaActivity.getDialogHelper(activity).showToast("点卡卡号格式错误");
			    VelneViaActivity.getCardNumErrorText(activity).setVisibility(View.VISIBLE);
			    return;
			 } else VelneViaActivity.getCardNumErrorText(activity).setVisibility(View.INVISIBLE);
			}
			// Reached when the check passes or is skipped, so the clear button ends hidden even if
			// the highlight branch just showed it.
			VelneViaActivity.getCardNumCancelText(activity).setVisibility(View.GONE);
		}
	}
}
