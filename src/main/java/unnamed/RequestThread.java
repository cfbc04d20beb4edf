/*
 * Runs one HTTP GET on its own thread: it builds a client, lets the fetcher adjust the request,
 * adds the shared default header and any cookies, then passes the response to the given handler.
 * Failures are logged and sent to callback.onError; success is reported by the handler.
 */
package unnamed;

import org.apache.http.client.HttpClient;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;

class RequestThread extends Thread {
    final HttpFetcher fetcher;
    final String url;
    final Map cookies;
    final ResponseHandler handler;
    final HttpFetchCallback callback;
    RequestThread(HttpFetcher fetcher, String url, Map cookies, ResponseHandler handler,
            HttpFetchCallback callback) {
        this.fetcher = fetcher;
        this.url = url;
        this.cookies = cookies;
        this.handler = handler;
        this.callback = callback;
    }

    @Override public void run() {
        HttpClient client = null;
        try {
            // Each run gets its own client, which is shut down in finally.
            client = NetworkUtils.createHttpClient();
            HttpClientParams.setRedirecting(client.getParams(), true); // enable following redirection
            final HttpUriRequest request = new HttpGet(url);
            // The fetcher's setup runs first, so the default and Cookie headers are added after
            // whatever it sets.
            fetcher.setupRequest(request);
            request.addHeader(HttpFetcher.defaultHeader);
            // A null map means no Cookie header is sent.
            if (cookies != null)
                request.addHeader("Cookie", HttpFetcher.encodeCookies(cookies));
            // The handler, not this thread, reports the result, as StringResponseHandler does
            // through its own callback.
            client.execute(request, handler);
        } catch (ClientProtocolException e) {
            Log.e("Launcher.Global", "HTTP protocol error.", e);
            callback.onError(e);
        } catch (IOException e) {
            Log.e("Launcher.Global", "Perform GET request failed.", e);
            callback.onError(e);
        } catch (Throwable t) {
            Log.e("Launcher.Global", "Unexpected exception has thrown.", t);
            callback.onError(t);
        } finally {
            // client is null when createHttpClient threw; errors from shutdown are ignored so they cannot
            // replace the outcome already reported.
            if (client != null) {
                try { client.getConnectionManager().shutdown(); } catch (Exception e) {
                }
            }
        }
    }
}
