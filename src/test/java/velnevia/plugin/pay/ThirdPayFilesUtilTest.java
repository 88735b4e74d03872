package velnevia.plugin.pay;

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
		// commit writes synchronously, so loadChannels reads the new value.
		context.getSharedPreferences("velnevia", Context.MODE_PRIVATE).edit()
				.putString("myepaythirdpayTypeList", json).commit();
		return ThirdPayFilesUtil.loadChannels(context, "myepaythirdpayTypeList");
	}

	@Test
	public void listMissingARequiredKeyOrAbsentGivesNull() {
		// An entry that lacks a key loadChannels needs makes the whole list null, as does a stored
		// null.
		assertNull(load("[{\"type\":\"alipay\",\"payTypeId\":\"a1\",\"gatewayUrl\":\"g\","
				+ "\"lowMoney\":\"1\",\"highMoney\":\"2\"}]"));
		assertNull(load(null));
	}
}
