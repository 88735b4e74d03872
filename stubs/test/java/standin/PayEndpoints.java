package standin;

import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;

/**
 * Stand-in for the pay plugin's server (com.sytavik.velnevia.VelneVia): the channel list, the
 * channels' order gateways (Alipay order, UnionPay tn, WeChat order, 19pay card payment), the
 * phone-bill createBill calls, and the result and behaviour reports (kept, as every request is, in
 * the server's requests). A card payment is refused unless a test's own call sets cards paid. An
 * order it takes as paid (a card it paid, or a paid result the checkout reports) is told to the
 * account system, which credits the account its serial names.
 */
public final class PayEndpoints {
	/** Card payments succeed only after a test sets this. */
	public static volatile boolean cardsPaid;
	private static final AtomicInteger orders = new AtomicInteger();

	/** Registers the endpoints; the channels' gateways point back at this server. */
	public static void register(StandInServer server) {
		cardsPaid = false;
		final String base = server.url();
		server.on("/thirdPay/getPayTypeList", body -> "["
				+ channel("alipay", "a1", base + "/gateway/alipay", 1, 100000, "[]") + ","
				+ channel("unionpay", "u1", base + "/gateway/unionpay", 1, 100000,
						"[" + bank("cups", "c1", base + "/gateway/unionpay", 1, 100000) + "]") + ","
				+ channel("19pay", "p19", base + "/gateway/19pay", 100, 30000, "[]") + ","
				+ channel("wxpay", "w1", base + "/gateway/wxpay", 1, 10000, "[]") + "]");
		server.on("/gateway/alipay", body -> reply("orderInfo", order(body)));
		server.on("/gateway/unionpay", body -> reply("tn", order(body)));
		server.on("/gateway/wxpay", body -> reply("prepayId", order(body)));
		server.on("/gateway/19pay", body -> {
			if (!cardsPaid) {
				return new JSONObject().put("result", "fail").put("msg", "充值卡余额不足").toString();
			}
			JSONObject r = new JSONObject(body);
			paid(server, r.optString("serial"), r.optInt("amount"), "19pay");
			return reply("result", "success");
		});
		server.on("/miGu/createBill", body -> reply("orderId", order(body)));
		server.on("/woStore/createBill", body -> reply("orderId", order(body)));
		for (String path : new String[] {"/thirdPay/syncPayResult", "/thirdPay/addUserBehavior", "/thirdPay/sdkPaySuccess"}) {
			server.on(path, body -> {
				JSONObject r = path.endsWith("syncPayResult") ? new JSONObject(body) : new JSONObject();
				if (r.optString("result").matches("9000|success|0")) {
					paid(server, r.optString("serial"), r.optInt("charge"), r.optString("payType"));
				}
				return "{}";
			});
		}
	}

	/** Tells the account system (PersonalEndpoints, when it is there) that the order is paid. */
	private static void paid(StandInServer server, String serial, int fen, String type) throws Exception {
		server.call("/account/orderPaid", new JSONObject().put("serial", serial).put("fen", fen).put("type", type).toString());
	}

	private static String order(String body) throws Exception {
		return "o" + orders.incrementAndGet() + "-" + new JSONObject(body).optString("serial");
	}

	private static String reply(String name, String value) throws Exception {
		return new JSONObject().put(name, value).toString();
	}

	private static String bank(String type, String id, String url, int low, int high) {
		return "{\"eBankType\":\"" + type + "\",\"payTypeId\":\"" + id + "\",\"gatewayUrl\":\"" + url
				+ "\",\"lowMoney\":\"" + low + "\",\"highMoney\":\"" + high + "\"}";
	}

	private static String channel(String type, String id, String url, int low, int high, String banks) {
		return "{\"type\":\"" + type + "\",\"payTypeId\":\"" + id + "\",\"gatewayUrl\":\"" + url
				+ "\",\"lowMoney\":\"" + low + "\",\"highMoney\":\"" + high + "\",\"eBank\":" + banks + "}";
	}
}
