package velnevia.plugin.pay;

import android.util.Log;

import cm.pass.sdk.auth.TokenListener;

import com.sytavik.velnevia.VelneVia;

import org.json.JSONObject;

public final class TokenStatusListener
        implements TokenListener {
    final VelneVia pay;

    public TokenStatusListener(VelneVia pay) {
        this.pay = pay;
    }

    public final void onGetTokenComplete(JSONObject json) {

        Log.e("StatusByMobileNumber", json.toString() + "");
        if (json.optString("resultcode").equals("103280")) {
            String status = json.optString("status");
            if (status.equalsIgnoreCase("正常")) {
                VelneVia.setPropFee(pay, "0");
            } else if (status.equalsIgnoreCase("停机")) {
                VelneVia.setPropFee(pay, "1");
            } else if (status.equalsIgnoreCase("预销号")) {
                VelneVia.setPropFee(pay, "2");
            } else if (status.equalsIgnoreCase("销号")) {
                VelneVia.setPropFee(pay, "3");
            }
        }

        pay.setTyrzData(VelneVia.getPhoneNumberValue(pay), VelneVia.getChannelIdValue(pay), VelneVia.getPropFeeValue(pay));
        Log.e("PhoneStatus", VelneVia.getPropFeeValue(pay) + "");
    }
}
