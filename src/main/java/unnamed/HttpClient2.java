/*
 * Issues HTTP GET requests with Apache HttpClient, either synchronously on the caller's thread or
 * asynchronously on a small worker pool that reports to a ResponseCallback. Each instance builds
 * its own client, connection manager and context, with 15-second timeouts and interceptors that
 * are given this instance. The thread pool is static and shared by all instances. buildUrl forms
 * the query string before either path runs.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpClient2 {

    private static int maxConnectionsPerRoute = 10;
    /**
     * One value in milliseconds serves three purposes: the wait for a pooled connection, the
     * connect timeout and the socket read timeout.
     */
    private static int timeoutMs = 15000;
    private static int retryCount = 1;

    private static final ThreadFactory threadFactory = new HttpThreadFactory();

    /**
     * poolSize must stay declared above executor, because static fields initialize in textual
     * order; a pool built while poolSize is still 0 would throw IllegalArgumentException.
     */
    private static int poolSize  = 3;

    /**
     * A fixed pool of three threads is shared by every HttpClient2, so at most three asynchronous
     * requests run at once and further ones wait in the queue.
     */
    private static final Executor executor = Executors.newFixedThreadPool(poolSize, threadFactory);

    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;

    private String charset = "utf-8";

    final Map<String, String> headers;

    public HttpClient2() {
        HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParams, timeoutMs);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));
        // Total connections are capped at 10, the same as the per-route limit, so one host can use
        // the whole pool.
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager manager =
                new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        // SyncBasicHttpContext synchronizes attribute access, which matters because every request
        // from this instance shares this one context, including async requests on pool threads.
        this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        this.httpClient = new DefaultHttpClient(manager, httpParams);

        this.httpClient.addRequestInterceptor(new RequestInterceptor(this));
        this.httpClient.addResponseInterceptor(new ResponseInterceptor(this));

        this.httpClient.setHttpRequestRetryHandler(new HttpRetryHandler(retryCount));

        headers = new HashMap<String, String>();
    }

    /**
     * Only the most recent async task and GET are kept; each new call overwrites them.
     */
    private HttpRequestTask<?> asyncTask;
    private HttpGet lastRequest;
    public void get(String uri, ResponseCallback<?> responseCall) {
        this.getWithParams(uri, null, responseCall);
    }

    public void getWithParams(String uri, RequestParams params,
                              ResponseCallback<?> responseCall) {
        lastRequest = new HttpGet(buildUrl(uri, params));
        executeAsync(this.httpClient, this.httpContext, lastRequest, null,
                responseCall);
    }

    public Object requestSync(String uri) {
        return requestSyncWithParams(uri, null);
    }

    public Object requestSyncWithParams(String uri, RequestParams params) {
        HttpGet get = new HttpGet(buildUrl(uri, params));
        return executeSync(this.httpClient, this.httpContext, get, null);
    }

    protected <T> void executeAsync(DefaultHttpClient client, HttpContext httpContext,
                                    HttpUriRequest uriRequest, String contentType, ResponseCallback<T> responseCall)
    {
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }

        asyncTask = new HttpRequestTask<T>(client, httpContext, responseCall, this.charset);
        // The request is passed as the single task argument and runs on the shared pool.
        asyncTask.executeOn(executor, new Object[] { uriRequest });
    }

    protected Object executeSync(DefaultHttpClient client, HttpContext httpContext,
                                 HttpUriRequest uriRequest, String contentType)
    {
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }

        SyncHttpExecutor httpExecutor = new SyncHttpExecutor(client, httpContext,
                this.charset);
        // The result type depends on SyncHttpExecutor; HotwordsManager checks for a String before
        // using it.
        return httpExecutor.execute(uriRequest);
    }

    /**
     * Appends "?" and the parameter string. For params whose string is "a=1", "/news" becomes
     * "/news?a=1"; null params leave the uri unchanged.
     */
    public static String buildUrl(String uri, RequestParams params) {
        String url = uri;
        if (params != null) {
            url += ("?" + params.getParamString());
        }
        return url;
    }

}
