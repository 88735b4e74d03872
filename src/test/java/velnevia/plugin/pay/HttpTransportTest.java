package velnevia.plugin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {
	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();

	private String serve(int status) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			byte[] body = exchange.getRequestBody().readAllBytes();
			byte[] reply = ("got:" + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/miGu/createBill";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void bodyIsPostedAndReplyReturned() throws Exception {
		HttpResult result = HttpTransport.postData(serve(200), "{\"id\":\"7\"}".getBytes(StandardCharsets.UTF_8));
		assertEquals(200, result.statusCode);
		assertEquals("got:{\"id\":\"7\"}", result.body);
		assertEquals(1, requests.get());
	}

	@Test
	public void errorStatusIsTriedTwiceThenNull() throws Exception {
		assertNull(HttpTransport.postData(serve(500), new byte[] {1}));
		assertEquals(2, requests.get());
	}
}
