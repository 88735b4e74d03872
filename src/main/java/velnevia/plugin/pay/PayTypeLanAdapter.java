/*
 * Works the same way as the standard pay-type adapter: it reads the activity's payment options
 * live for count, items and rows. It differs only in using the "lan" row layout and the "lan" icon
 * set. The row at the activity's selected index gets the "_lan_2" icon for its type, and every
 * other row gets the plain "_lan" icon. Type strings are compared without regard to case.
 */
package velnevia.plugin.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

public final class PayTypeLanAdapter extends BaseAdapter {
  final VelneViaActivity activity;

  public PayTypeLanAdapter(VelneViaActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return VelneViaActivity.getPayTypes(this.activity).size();
  }

  @Override
  public final Object getItem(int position) {
    return VelneViaActivity.getPayTypes(this.activity).get(position);
  }

  @Override
  public final long getItemId(int position) {
    // A row's position doubles as its id, so ids do not survive a reordering.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // A non-PayType element in the activity's list makes this cast throw.
    PayType payType = (PayType) VelneViaActivity.getPayTypes(this.activity).get(position);
    // A new row is inflated on each call and convertView is never reused.
    View view = LayoutInflater.from(this.activity).inflate(ResourceMap.getlayout_pay_type_item_lan(), null);
    ImageView icon = (ImageView) view.findViewById(ResourceMap.getId_pay_type_icon());
    // The selected entry uses the highlighted ("_2") icon variants.
    if (position == VelneViaActivity.getSelectedIndex(this.activity)) {
      // A type outside these five leaves the icon without a background, and a null type throws.
      if (payType.type.equalsIgnoreCase("alipay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_1_lan_2());
      } else if (payType.type.equalsIgnoreCase("unionpay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_12_lan_2());
      } else if (payType.type.equalsIgnoreCase("timecard")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_5_lan_2());
      } else if (payType.type.equalsIgnoreCase("phonecard")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_4_lan_2());
      } else if (payType.type.equalsIgnoreCase("wxpay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_3_lan_2());
      }
    } else {
      if (payType.type.equalsIgnoreCase("alipay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_1_lan());
      } else if (payType.type.equalsIgnoreCase("unionpay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_12_lan());
      } else if (payType.type.equalsIgnoreCase("timecard")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_5_lan());
      } else if (payType.type.equalsIgnoreCase("phonecard")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_4_lan());
      } else if (payType.type.equalsIgnoreCase("wxpay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_3_lan());
      }
    }
    // Changes to the list or the selected index appear only after the widget redraws.
    return view;
  }
}
