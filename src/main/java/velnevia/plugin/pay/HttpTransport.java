package velnevia.plugin.pay;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Posts byte bodies through one HttpClient that is created on first use and shared by all later
 * calls.
 */
public final class HttpTransport {
    private static HttpClient client = null;
    public static boolean debugMode = false;

    public static String apiHost = "10.0.0.172";
    public static String payHost = "10.0.0.172";
    public static String fallbackHost = "10.0.0.200";

    private static HttpPost buildPost(String uri, byte[] data) {
        HttpPost req = null;
        try {

            req = new HttpPost(uri);
            Log.e("outDataoutData","outData:  "+data);
            if (data != null) {
                ByteArrayEntity bae = new ByteArrayEntity(data);
                req.setEntity(bae);
            }
        } catch (Exception e) {
            Log.e("HttpTransport", e.getMessage());
            req = null;
        }
        return req;
    }

    /**
     * Makes at most two attempts. Returns null for a null URL, for a URL that HttpPost rejects, or
     * when both attempts throw or get a status other than 200 or 202.
     */
    public static HttpResult postData(String mainURL, byte[] data) {
        int count = 0;
        String uri = mainURL;
        HttpResult result = null;
        Log.d("HttpTransport", "uri=======" + uri);
        if (uri == null) {
            return result;
        }

        // count rises before each execute, so a non-OK status and an exception each use up one of
        // the two attempts.
        while (count < 2) {
            HttpUriRequest req = buildPost(uri, data);
            if (req == null) {
                break;
            }
            Log.d("HttpTransport", "currCount====" + count);
            if (HttpTransport.client == null) {
                BasicHttpParams httpparams = new BasicHttpParams();
                HttpProtocolParams.setVersion(httpparams, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(httpparams, "UTF-8");
                HttpProtocolParams.setUseExpectContinue(httpparams, false);
                // Waits up to 30 s for a pooled connection, 30 s to connect and 120 s per socket
                // read. Across two attempts, one call can block for several minutes.
                ConnManagerParams.setTimeout(httpparams, 30000L);
                ConnManagerParams.setMaxTotalConnections(httpparams, 800);
                ConnPerRouteBean connPerRoute = new ConnPerRouteBean(400);
                ConnManagerParams.setMaxConnectionsPerRoute(httpparams, connPerRoute);
                HttpConnectionParams.setConnectionTimeout(httpparams, 30000);
                HttpConnectionParams.setSoTimeout(httpparams, 120000);
                SchemeRegistry schemeregistry = new SchemeRegistry();
                schemeregistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeregistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpparams, schemeregistry);
                // The retry handler set next allows 0 retries, so this loop's two attempts are the
                // only requests sent.
                HttpTransport.client = new DefaultHttpClient(manager, httpparams);
                ((AbstractHttpClient) HttpTransport.client).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            }
            HttpClient httpclient = HttpTransport.client;
            try {
                count++;
                final HttpResponse resp = httpclient.execute(req);
                int statusCode = resp.getStatusLine().getStatusCode();

                if (statusCode != 200 && statusCode != 202) {
                    Log.v("HttpTransport", "response not ok, abort.--statusCode==" + statusCode);
                    continue;
                }
                result = new HttpResult();
                Log.v("HttpTransport", "response ok.");
                result.statusCode = statusCode;
                result.headers = resp.getAllHeaders();
                result.body = EntityUtils.toString(resp.getEntity(), "UTF-8");
                // Setting count to 2 ends the loop after a response is accepted.
                count = 2;
            } catch (Exception e) {
                Log.w("HttpTransport", "Exception : " + e.toString());
            } finally {
                // Aborting after every attempt releases the request's connection back to the
                // shared pool.
                if (req != null) req.abort();
            }
        }

        return result;
    }
}
