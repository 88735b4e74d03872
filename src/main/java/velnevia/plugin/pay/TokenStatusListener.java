package velnevia.plugin.pay;

import android.util.Log;

import cm.pass.sdk.auth.TokenListener;

import com.sytavik.velnevia.VelneVia;

import org.json.JSONObject;

/**
 * Receives the number lookup result and passes phone, province and number status on to
 * setTyrzData.
 */
public final class TokenStatusListener
        implements TokenListener {
    final VelneVia pay;

    public TokenStatusListener(VelneVia pay) {
        this.pay = pay;
    }

    public final void onGetTokenComplete(JSONObject json) {

        Log.e("StatusByMobileNumber", json.toString() + "");
        // Status is mapped only for resultcode "103280": 正常 to "0", 停机 to "1", 预销号 to "2", 销号 to
        // "3". Any other status keeps the previous value.
        if (json.optString("resultcode").equals("103280")) {
            String status = json.optString("status");
            if (status.equalsIgnoreCase("正常")) {
                VelneVia.setNumberStatus(pay, "0");
            } else if (status.equalsIgnoreCase("停机")) {
                VelneVia.setNumberStatus(pay, "1");
            } else if (status.equalsIgnoreCase("预销号")) {
                VelneVia.setNumberStatus(pay, "2");
            } else if (status.equalsIgnoreCase("销号")) {
                VelneVia.setNumberStatus(pay, "3");
            }
        }

        // Runs on every callback, so an unmatched result still passes on the previously stored
        // status.
        pay.setTyrzData(VelneVia.getPhoneNumberValue(pay), VelneVia.getProvinceValue(pay), VelneVia.getNumberStatusValue(pay));
        Log.e("PhoneStatus", VelneVia.getNumberStatusValue(pay) + "");
    }
}
