package velnevia.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPayFilesUtilTest {

	private static ArrayList load(String json) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("velnevia", Context.MODE_PRIVATE).edit()
				.putString("myepaythirdpayTypeList", json).commit();
		return ThirdPayFilesUtil.loadChannels(context, "myepaythirdpayTypeList");
	}

	@Test
	public void storedChannelListIsParsedWithItsBankEntries() {
		ArrayList channels = load("[{\"type\":\"unionpay\",\"payTypeId\":\"u1\",\"gatewayUrl\":\"http://127.0.0.1/u\","
				+ "\"lowMoney\":\"100\",\"highMoney\":\"\",\"eBank\":[{\"eBankType\":\"cups\",\"payTypeId\":\"c1\","
				+ "\"gatewayUrl\":\"http://127.0.0.1/c\",\"lowMoney\":\"\",\"highMoney\":\"50000\"}]},"
				+ "{\"type\":\"19pay\",\"payTypeId\":\"p19\",\"gatewayUrl\":\"http://127.0.0.1/19\","
				+ "\"lowMoney\":\"500\",\"highMoney\":\"30000\",\"eBank\":[]}]");
		assertEquals(2, channels.size());
		PayType union = (PayType) channels.get(0);
		assertEquals("u1", union.label);
		assertEquals(100, union.minAmount);
		assertEquals(0, union.maxAmount);
		PayType cups = (PayType) union.subTypes.get(0);
		assertEquals("cups", cups.type);
		assertEquals("http://127.0.0.1/c", cups.description);
		assertEquals(50000, cups.maxAmount);
		PayType card = (PayType) channels.get(1);
		assertEquals("19pay", card.type);
		assertEquals(500, card.minAmount);
		assertEquals(0, card.subTypes.size());
	}

	@Test
	public void listMissingARequiredKeyOrAbsentGivesNull() {
		assertNull(load("[{\"type\":\"alipay\",\"payTypeId\":\"a1\",\"gatewayUrl\":\"g\","
				+ "\"lowMoney\":\"1\",\"highMoney\":\"2\"}]"));
		assertNull(load(null));
	}
}
