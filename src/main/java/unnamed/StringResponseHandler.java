/*
 * Turns an HTTP response into its body text, reports the status code and body to the callback, and
 * returns the same text to the client.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

class StringResponseHandler implements ResponseHandler<String> {
    final HttpFetcher fetcher;
    final HttpFetchCallback callback;

    StringResponseHandler(HttpFetcher fetcher, HttpFetchCallback callback) {
        this.fetcher = fetcher;
        this.callback = callback;
    }

    public String handleResponse(HttpResponse response) {
        return this.parseResponse(response);
    }

    public String parseResponse(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String result = null;
        // Without a status line, the body is not read, the callback is not called, and null is
        // returned.
        if (status != null) {
            int code = status.getStatusCode();
            result = HttpFetcher.readBody(response);
            callback.onResponse(code, result);
        }
        return result;
    }
}
