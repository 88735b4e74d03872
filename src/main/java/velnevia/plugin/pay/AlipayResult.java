package velnevia.plugin.pay;

import java.util.HashMap;
import java.util.Map;

/** An Alipay SDK result string ("resultStatus={N};memo={…};result={…}") and its status texts. */
public final class AlipayResult {
	public static final Map<String, String> statusMessages = new HashMap<String, String>();
	static {
		statusMessages.put("9000", "支付成功");
		statusMessages.put("8000", "正在处理中");
		statusMessages.put("4000", "支付失败");
		statusMessages.put("6001", "用户取消");
		statusMessages.put("6002", "网络连接出错");
	}
	public String result;
	public String statusMessage;

	public AlipayResult(String raw) {
		this.result = raw;
	}

	/**
	 * Returns the text after the first start up to the next end, the rest of src when end is
	 * absent, and "" when start is absent. For example, "resultStatus={9000};memo={}" with
	 * "resultStatus={" and "}" gives "9000".
	 */
	public static String getValueBetween(String src, String start, String end) {
		int from = src.indexOf(start);
		if (from < 0) {
			return "";
		}
		from += start.length();
		int to = src.indexOf(end, from);
		return to < 0 ? src.substring(from) : src.substring(from, to);
	}
}
