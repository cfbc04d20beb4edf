package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one request on an executor and tells the callback on the main thread: the body on status
 * 200, else the failure.
 */
class HttpRequestTask<T> {

    private final SyncHttpExecutor executor;
    private final ResponseCallback<T> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    HttpRequestTask(DefaultHttpClient client, HttpContext context, ResponseCallback<T> callback,
            String charset) {
        this.executor = new SyncHttpExecutor(client, context, charset);
        this.callback = callback;
    }

    /**
     * params[0] is the HttpUriRequest to run.
     */
    void executeOn(Executor pool, Object[] params) {
        final HttpUriRequest request = (HttpUriRequest) params[0];
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Object body = executor.execute(request);
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (body != null) {
                            callback.onSuccess((T) body);
                        } else {
                            String desc = executor.error != null ? executor.error.toString()
                                    : "HTTP status " + executor.statusCode;
                            callback.onFailure(executor.error, executor.statusCode, desc);
                        }
                    }
                });
            }
        });
    }
}
