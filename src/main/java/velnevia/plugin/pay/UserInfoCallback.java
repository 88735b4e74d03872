/*
 * Handles a user-info reply. Only resultcode "401001" stores msisdn as the phone number and
 * province, then starts the status query. Any other code stops after logging the whole reply.
 * optString stores a missing field as an empty string.
 */
package velnevia.plugin.pay;

import android.util.Log;

import cm.pass.sdk.auth.TokenListener;

import com.sytavik.velnevia.VelneVia;

import org.json.JSONObject;

public final class UserInfoCallback
implements TokenListener {
    final VelneVia pay;

    public UserInfoCallback(final VelneVia pay) {
        this.pay = pay;
    }

    @Override
    public final void onGetTokenComplete(final JSONObject json) {
        Log.e("getUserInfo", "" + json.toString());
        if (!json.optString("resultcode").equals("401001")) return;
        VelneVia.setPhoneNumber(this.pay, json.optString("msisdn"));
        VelneVia.setProvince(this.pay, json.optString("province"));
        VelneVia.startStatusQuery(this.pay);
    }
}
