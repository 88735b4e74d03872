/*
 * Maps the chosen spinner position to a card-type code stored on the activity and refreshes the
 * hints of the card number and password fields.
 */
package velnevia.plugin.pay;

import android.view.View;
import android.widget.AdapterView;

import com.sytavik.velnevia.VelneViaActivity;

public final class PhoneCardTypeSelectListener implements AdapterView.OnItemSelectedListener 
{
	final VelneViaActivity activity;
	
	public PhoneCardTypeSelectListener(final VelneViaActivity act) 
	{
		this.activity = act;
	}

	public final void onNothingSelected(AdapterView<?> parent){}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		// Positions 1, 2 and 3 map to codes 11, 13 and 12, and position 0 maps to -1, the no-card
		// value the focus listeners check; any other position leaves the stored code as it was.
		switch (position) 
		{
		case 1:
			VelneViaActivity.setSelectedCardType(this.activity, 11);
			break;
		case 2:
			VelneViaActivity.setSelectedCardType(this.activity, 13);
			break;
		case 3:
			VelneViaActivity.setSelectedCardType(this.activity, 12);
			break;
		case 0:
			VelneViaActivity.setSelectedCardType(this.activity, -1);
			break;
		}
			// Hints are set for every position, element 0 for the number and element 1 for the
			// password.
			final String[] strGapExample = PayUtil.getCardHelpTextShort(position);
			VelneViaActivity.getCardNumEdit(this.activity).setHint(strGapExample[0]);
			VelneViaActivity.getCardPwdEdit(this.activity).setHint(strGapExample[1]);
	}
}
