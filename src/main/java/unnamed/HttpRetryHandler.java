package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Retries a failed request up to the given number of times, but not when the host is unknown or
 * the secure connection failed, which a retry would not mend.
 */
class HttpRetryHandler implements HttpRequestRetryHandler {

    private final int retryCount;

    HttpRetryHandler(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        if (executionCount > retryCount) {
            return false;
        }
        return !(exception instanceof UnknownHostException) && !(exception instanceof SSLException);
    }
}
