package velnevia.plugin.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.app.lib.ResourceMap;
import com.sytavik.velnevia.VelneViaActivity;

/**
 * Landscape counterpart of PayTypeAdapter: same data and selection rules, but inflates the "_lan"
 * row layout and "_lan" icon variants.
 */
public final class PayTypeLanAdapter extends BaseAdapter {
  final VelneViaActivity activity;

  public PayTypeLanAdapter(VelneViaActivity paramVelneViaActivity) {
    this.activity = paramVelneViaActivity;
  }

  @Override
  public final int getCount() {
    return VelneViaActivity.getPayTypes(this.activity).size();
  }

  @Override
  public final Object getItem(int paramInt) {
    return VelneViaActivity.getPayTypes(this.activity).get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt) {
    // Position is returned as the id, matching the position-based selection check below.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    PayType localPayType = (PayType) VelneViaActivity.getPayTypes(this.activity).get(paramInt);
    // Inflated anew each time rather than reusing the convert view, so selection changes always
    // redraw from scratch.
    View localView = LayoutInflater.from(this.activity).inflate(ResourceMap.getlayout_pay_type_item_lan(), null);
    ImageView localImageView = (ImageView) localView.findViewById(ResourceMap.getId_pay_type_icon());
    // The selected entry uses the highlighted ("_2") icon variants.
    if (paramInt == VelneViaActivity.getSelectedIndex(this.activity)) {
      // Case-insensitive match; an unknown type leaves the icon background untouched.
      if (localPayType.type.equalsIgnoreCase("alipay")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_1_lan_2());
      } else if (localPayType.type.equalsIgnoreCase("unionpay")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_12_lan_2());
      } else if (localPayType.type.equalsIgnoreCase("timecard")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_5_lan_2());
      } else if (localPayType.type.equalsIgnoreCase("phonecard")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_4_lan_2());
      } else if (localPayType.type.equalsIgnoreCase("wxpay")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_3_lan_2());
      }
    } else {
      if (localPayType.type.equalsIgnoreCase("alipay")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_1_lan());
      } else if (localPayType.type.equalsIgnoreCase("unionpay")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_12_lan());
      } else if (localPayType.type.equalsIgnoreCase("timecard")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_5_lan());
      } else if (localPayType.type.equalsIgnoreCase("phonecard")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_4_lan());
      } else if (localPayType.type.equalsIgnoreCase("wxpay")) {
        localImageView.setBackgroundResource(ResourceMap.getImage_pay_type_3_lan());
      }
    }
    return localView;
  }
}
