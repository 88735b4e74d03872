package velnevia.plugin.pay;

import org.apache.http.Header;

/**
 * postData builds this only for status 200 or 202. Otherwise the caller gets null.
 */
public final class HttpResult {
    public int statusCode;
    public Header[] headers;
    public String body;
}
