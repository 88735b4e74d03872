package velnevia.plugin.pay;

import com.sytavik.velnevia.VelneVia;

/**
 * Posts a create-bill request for one channel, stores the reply body on the VelneVia instance,
 * then calls the callback.
 */
public final class BillingTask
        implements Runnable {
    final VelneVia pay;
    private final String channel;
    private final String id;
    private final String fee;
    private final Refreshable callback;

    public BillingTask(VelneVia pay, String channel, String id, String fee, Refreshable callback) {
        this.pay = pay;
        this.channel = channel;
        this.id = id;
        this.fee = fee;
        this.callback = callback;
    }

    public final void run() {
        // Only "unipay" and "migu" send a request. Any other channel goes straight to the
        // callback, and the stored reply is left unchanged.
        if (channel.equals("unipay")) {
            String url = (new StringBuilder(String.valueOf(VelneVia.getUnipayUrl(pay)))).append("/woStore/createBill").toString();
            String strX = VelneVia.buildOrderJson(pay, id, fee, "unipay");
            byte bytes[] = strX.getBytes();
            VelneVia.getActivity(pay);
            HttpResult result = HttpTransport.postData(url, bytes);
            VelneVia.setCreateBillReply(pay ,result.body);

        } else if (channel.equals("migu")) {
            String url = (new StringBuilder(String.valueOf(VelneVia.getUnipayUrl(pay)))).append("/miGu/createBill").toString();
            String strX = VelneVia.buildOrderJson(pay, id, fee, "migu");
            byte bytes[] = strX.getBytes();
            VelneVia.getActivity(pay);
            HttpResult result = HttpTransport.postData(url, bytes);
            VelneVia.setCreateBillReply(pay ,result.body);
        }
        // Called after setCreateBillReply, so the callback reads this request's reply.
        callback.refresh();
    }

}
