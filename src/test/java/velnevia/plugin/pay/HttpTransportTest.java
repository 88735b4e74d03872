package velnevia.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start()
				.on("/woStore/createBill", body -> {
					throw new IllegalStateException("refused");
				});
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void errorStatusIsTriedTwiceThenNull() {
		// postData tries once more after an error status, then gives null, so exactly two requests
		// arrive.
		assertNull(HttpTransport.postData(server.url() + "/woStore/createBill", new byte[] {1}));
		assertEquals(2, server.requests.size());
	}
}
