/*
 * Feeds a list widget with payment options owned by the activity, reading them through
 * VelneViaActivity.getPayTypes on every call instead of keeping a copy. getView builds each row
 * and picks its icon from two things: the option's type string, compared without regard to case,
 * and whether the row's position equals the activity's selected index.
 */
package velnevia.plugin.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

public final class PayTypeAdapter extends BaseAdapter {

  final VelneViaActivity activity;

  public PayTypeAdapter(VelneViaActivity activity) {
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
    // Ids are plain positions, so they change if the list is reordered.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    // The cast requires the activity's list to hold only PayType objects, and a position outside
    // the list throws from get.
    PayType payType = (PayType) VelneViaActivity.getPayTypes(this.activity).get(position);
    // Each call inflates a new row and ignores convertView, so a reused row never keeps the icon
    // of its last position.
    View view = LayoutInflater.from(this.activity).inflate(ResourceMap.getlayout_pay_type_item(), null);
    ImageView icon = (ImageView) view.findViewById(ResourceMap.getId_pay_type_icon());
    // The selected entry uses the highlighted ("_2") icon variants.
    if (position == VelneViaActivity.getSelectedIndex(this.activity)) {
      // A type that matches no branch leaves the icon without a background, and a null type throws
      // here.
      if (payType.type.equalsIgnoreCase("alipay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_1_2());
      } else if (payType.type.equalsIgnoreCase("unionpay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_12_2());
      } else if (payType.type.equalsIgnoreCase("timecard")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_5_2());
      } else if (payType.type.equalsIgnoreCase("phonecard")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_4_2());
      } else if (payType.type.equalsIgnoreCase("wxpay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_3_2());
      }
    } else {
      if (payType.type.equalsIgnoreCase("alipay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_1());
      } else if (payType.type.equalsIgnoreCase("unionpay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_12());
      } else if (payType.type.equalsIgnoreCase("timecard")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_5());
      } else if (payType.type.equalsIgnoreCase("phonecard")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_4());
      } else if (payType.type.equalsIgnoreCase("wxpay")) {
        icon.setBackgroundResource(ResourceMap.getImage_pay_type_3());
      }
    }
    // The count and the selection are read live, so a changed list or selected index only shows
    // after the widget redraws its rows.
    return view;
  }
}
