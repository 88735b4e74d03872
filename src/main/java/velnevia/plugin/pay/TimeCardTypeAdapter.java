/*
 * Spinner adapter over time-card names whose drop-down rows use the velnevia_spinner_item layout
 * and show the item string in that layout's text view.
 */
package velnevia.plugin.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

public final class TimeCardTypeAdapter extends ArrayAdapter {
	final VelneViaActivity activity;
	
	public TimeCardTypeAdapter(VelneViaActivity act, Context context, int resource, String[] items) {
		super(context, resource, items);
		this.activity = act;
	}
	
	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		// Reuses convertView when one is given and inflates a row only when it is null; the parent
		// is passed without attaching, so the spinner adds the row itself.
		if (v == null)v = this.activity.getLayoutInflater().inflate(ResourceMap.getLayout_velnevia_spinner_item(), parent, false);
		
		TextView viewText = (TextView) v.findViewById(ResourceMap.getLayout_velnevia_spinner_item_text());
		viewText.setText((String) getItem(position));
		return v;
	}
}
