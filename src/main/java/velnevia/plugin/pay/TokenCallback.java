/*
 * Stores uniqueid and accessToken from a token reply and starts the user-info query only when
 * resultcode is "000". A null reply or one without uniqueid is ignored. A reply that lacks
 * resultcode still stores the ids, then stops.
 */
package velnevia.plugin.pay;

import cm.pass.sdk.auth.TokenListener;

import com.sytavik.velnevia.VelneVia;

import org.json.JSONObject;

public final class TokenCallback
implements TokenListener {
    final VelneVia pay;

    public TokenCallback(final VelneVia pay) {
        this.pay = pay;
    }

    @Override
    public final void onGetTokenComplete(final JSONObject json) {
        // has guards only uniqueid; optString turns a missing accessToken or resultcode into an
        // empty string.
        if (json == null || !json.has("uniqueid")) return;
        VelneVia.setUniqueId(this.pay, json.optString("uniqueid"));
        VelneVia.setAccessToken(this.pay, json.optString("accessToken"));
        if (!json.optString("resultcode").equals("000")) return;
        VelneVia.startUserInfoQuery(this.pay);
    }
}
