package unnamed;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Runs one request on the calling thread. The body comes back as a String in the client's
 * charset when the status is 200; anything else gives null, with the status and error kept for
 * the caller to read.
 */
class SyncHttpExecutor {

    private final DefaultHttpClient client;
    private final HttpContext context;
    private final String charset;

    int statusCode;
    Throwable error;

    SyncHttpExecutor(DefaultHttpClient client, HttpContext context, String charset) {
        this.client = client;
        this.context = context;
        this.charset = charset;
    }

    /**
     * The request goes to the launcher.server address instead when that property is set.
     */
    public Object execute(HttpUriRequest request) {
        statusCode = 0;
        error = null;
        try {
            HttpFetcher.setupRequest(request);
            HttpResponse response = client.execute(request, context);
            statusCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            String body = entity != null ? EntityUtils.toString(entity, charset) : null;
            return statusCode == 200 ? body : null;
        } catch (Throwable t) {
            Log.e("Launcher.HttpClient2", "request failed: " + request.getURI(), t);
            error = t;
            return null;
        }
    }
}
