package unnamed;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip and adds the client's own headers to each request.
 */
class RequestInterceptor implements HttpRequestInterceptor {

    final HttpClient2 client;

    RequestInterceptor(HttpClient2 client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
        for (Map.Entry<String, String> header : client.headers.entrySet()) {
            request.setHeader(header.getKey(), header.getValue());
        }
    }
}
