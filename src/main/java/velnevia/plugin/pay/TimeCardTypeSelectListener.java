/*
 * Stores the chosen time-card type as the spinner position minus one and refreshes both field
 * hints from PayUtil.getCardHelpText.
 */
package velnevia.plugin.pay;

import android.view.View;
import android.widget.AdapterView;

import com.sytavik.velnevia.VelneViaActivity;

public final class TimeCardTypeSelectListener implements AdapterView.OnItemSelectedListener
{
	final VelneViaActivity activity;
	
	public TimeCardTypeSelectListener(final VelneViaActivity act) 
	{
		this.activity = act;
	}

	public final void onNothingSelected(AdapterView<?> parent){}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
			// Example: position 0 stores -1, the no-card value the focus listeners check, and
			// position 3 stores 2.
			VelneViaActivity.setSelectedCardType(this.activity, position - 1);
			final String[] strGapExample = PayUtil.getCardHelpText(position);
			VelneViaActivity.getCardNumEdit(this.activity).setHint(strGapExample[0]);
			VelneViaActivity.getCardPwdEdit(this.activity).setHint(strGapExample[1]);
	}
}
