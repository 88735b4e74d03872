package velnevia.plugin.pay;

import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.sytavik.velnevia.VelneVia;

import java.util.Map;

/**
 * Result handler for one China Mobile billing order. Code 1 is success, 2 is failure, and any
 * other code is treated as a cancel.
 */
public final class PayResultCallback
        implements GameInterface.IPayCallback {
    final VelneVia pay;
    private final Map map;
    private final String fee;
    private final String orderId;

    public PayResultCallback(VelneVia pay, Map map, String fee, String orderId) {
        this.pay = pay;
        this.map = map;
        this.fee = fee;
        this.orderId = orderId;
    }

    public final void onResult(int resultCode, String billingIndex, Object object) {
        String tips;
        switch (resultCode) {
            case 1:
                tips = "购买道具：[" + billingIndex + "] 成功！";

                // Set before onThirdSdkPaySuccess, so the map it receives carries type "5".
                map.put("reqSdkType", "5");
                pay.onThirdSdkPaySuccess(map);
                VelneVia.notifyPayFinishedFor(pay, 0, (String) map.get("serial"), 7);
                break;
            case 2:
                tips = "购买道具：[" + billingIndex + "] 失败！";
                VelneVia.logDebugPublic("VelneVia", "咪咕支付失败  mCurrentSdkCode==" + VelneVia.getCurrentSdkIndex(pay) + ";proFee==" + fee + ";code==" + resultCode + ";billingIndex==" + billingIndex
                        + "   mCurrentSdkCode: " + VelneVia.getCurrentSdkIndex(pay) + "   : " + VelneVia.getSdkCount(pay) + "  ;:  " + (VelneVia.getSdkCount(pay) == 1)
                        + "   ;;;:  " + (VelneVia.getCurrentSdkIndex(pay) + 1 == VelneVia.getSdkCount(pay)));

                // Only the last SDK reports failure, that is when index + 1 equals the count. For
                // example, with count 3 that is index 2. Earlier SDKs move on to the next one.
                if ((VelneVia.getSdkCount(pay) == 1) || (VelneVia.getCurrentSdkIndex(pay) + 1 == VelneVia.getSdkCount(pay))) {

                    if (VelneVia.getPayListener(pay) != null) {
                        VelneVia.getPayListener(pay).onPayFinished(1, orderId, 7);
                        // Cleared after reporting, so the failure reaches the listener once.
                        VelneVia.clearPayListener(pay);

                        pay.unregisterDefrayReceiver(VelneVia.getActivity(pay));
                        pay.getSdkOrderString();

                    }
                    // Returning here skips the toast for the final failure.
                    return;
                } else {
                    //判断是否后面还有支付点 没有则失败
                    VelneVia.setCurrentSdkIndex(pay, VelneVia.getCurrentSdkIndex(pay) + 1);
                    VelneVia.dispatchPayFor(pay, VelneVia.getPayInfoMap());
                }
                break;
            default:
                tips = "购买道具：[" + billingIndex + "] 取消！";
                // A cancel reports 210 directly and does not try other SDKs.
                VelneVia.notifyPayListener(pay, 210, (String) map.get("serial"), 7);
                break;
        }
        Toast.makeText(VelneVia.getActivity(pay), tips, Toast.LENGTH_SHORT).show();
    }
}
