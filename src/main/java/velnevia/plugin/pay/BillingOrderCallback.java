package velnevia.plugin.pay;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.sytavik.velnevia.VelneVia;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs after the create-bill request. It reads the order id from the stored reply and starts China
 * Mobile game billing for this prop.
 */
public final class BillingOrderCallback
        implements Refreshable {
    final VelneVia pay;
    private final String propId;
    private final GameInterface.IPayCallback payCallback;

    public BillingOrderCallback(VelneVia pay, String propId, GameInterface.IPayCallback payCallback) {
        this.pay = pay;
        this.propId = propId;
        this.payCallback = payCallback;
    }

    @Override
    public final void refresh() {
        Log.e("respStrrespStr","respStr:  "+VelneVia.getCreateBillReply(pay));
        String orderId = null;
        try {
            JSONObject respJson = new JSONObject(VelneVia.getCreateBillReply(pay));
            // A reply without "orderId", or one that is not JSON, leaves orderId null, and billing
            // still starts with it.
            orderId = (String) respJson.opt("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("respStrrespStr","orderId:  "+orderId+ "  propId: "+propId);
        GameInterface.doBilling(VelneVia.getActivity(pay), 2, 2, propId, orderId, payCallback);
    }

}
