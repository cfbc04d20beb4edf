package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP calls on the caller's thread: strings, files and bitmaps. Parameters, when given,
 * go as a UTF-8 form in a POST; cookies go in one Cookie header. A failure or a status other than
 * 2xx gives null (or false).
 */
public class HttpFetcher {
    /** Asks for a gzip body; readBody unpacks it. */
    static final Header defaultHeader = new BasicHeader("Accept-Encoding", "gzip");

    /**
     * When this system property holds a base address (http://host:port), every request goes
     * there instead, with the original host in the Host header.
     */
    static final String SERVER_PROPERTY = "launcher.server";

    private final Context context;

    public HttpFetcher(Context context) {
        this.context = context;
    }

    public String fetch(String url, Map cookies) {
        return request(url, null, false, cookies, null);
    }

    public String fetchString(String url, Map cookies) {
        return fetch(url, cookies);
    }

    public String get(String url, Map cookies) {
        return fetch(url, cookies);
    }

    public String fetch(String url, List<NameValuePair> params, boolean gzip, Map cookies) {
        return request(url, params, gzip, cookies, null);
    }

    public String post(String url, List<NameValuePair> params, boolean gzip, Map cookies) {
        return send(url, false, params, gzip, cookies, null);
    }

    /**
     * POSTs when params is not null, else GETs. The cookies the server sets are put into
     * responseCookies (name to value) when it is given.
     */
    public String request(String url, List<NameValuePair> params, boolean gzip, Map cookies,
            Map<String, String> responseCookies) {
        return send(url, params == null, params, gzip, cookies, responseCookies);
    }

    public boolean download(String url, Map cookies, File file) {
        HttpClient client = NetworkUtils.createHttpClient();
        InputStream in = null;
        OutputStream out = null;
        try {
            HttpResponse response = execute(client, url, true, null, true, cookies);
            if (!isOk(response)) {
                return false;
            }
            in = NetworkUtils.getDecodedStream(response);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Throwable t) {
            Log.e("Launcher.HttpFetcher", "download failed: " + url, t);
            return false;
        } finally {
            close(in);
            close(out);
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * A GET whose body the caller reads as it comes (with its length), or null for a status other
     * than 2xx; the caller shuts the client down.
     */
    public HttpResponse open(HttpClient client, String url) throws IOException {
        HttpResponse response = execute(client, url, true, null, false, null);
        return isOk(response) ? response : null;
    }

    public boolean downloadToFile(String url, Map cookies, File file) {
        return download(url, cookies, file);
    }

    /**
     * A bitmap that is not cacheable is asked for with "Cache-Control: no-cache", so no cache on
     * the way answers with an old copy.
     */
    public Bitmap fetchBitmap(String url, Map cookies, boolean cacheable) {
        HttpClient client = NetworkUtils.createHttpClient();
        InputStream in = null;
        try {
            HttpRequestBase request = newRequest(url, true, null, true, cookies);
            if (!cacheable) {
                request.addHeader("Cache-Control", "no-cache");
            }
            HttpResponse response = client.execute(request);
            if (!isOk(response)) {
                return null;
            }
            in = NetworkUtils.getDecodedStream(response);
            return BitmapFactory.decodeStream(in);
        } catch (Throwable t) {
            Log.e("Launcher.HttpFetcher", "fetch bitmap failed: " + url, t);
            return null;
        } finally {
            close(in);
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Sends the request to the address in the launcher.server property when it is set, keeping
     * the path and query and naming the original host in the Host header.
     */
    static void setupRequest(HttpUriRequest request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || !(request instanceof HttpRequestBase)) {
            return;
        }
        URI uri = request.getURI();
        request.setHeader("Host", uri.getHost());
        String query = uri.getRawQuery();
        ((HttpRequestBase) request).setURI(URI.create(server + uri.getRawPath()
                + (query != null ? "?" + query : "")));
    }

    /** Gives "name=value; name=value". */
    static String encodeCookies(Map cookies) {
        StringBuilder sb = new StringBuilder();
        for (Iterator it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /** The body as UTF-8 text, unpacked when gzip; null when there is none or it can't be read. */
    static String readBody(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return null;
        }
        Header encoding = response.getFirstHeader("Content-Encoding");
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            entity = new GzipEntity(entity);
        }
        try {
            return EntityUtils.toString(entity, "UTF-8");
        } catch (Throwable t) {
            Log.e("Launcher.HttpFetcher", "read body failed", t);
            return null;
        }
    }

    private String send(String url, boolean isGet, List<NameValuePair> params, boolean gzip,
            Map cookies, Map<String, String> responseCookies) {
        HttpClient client = NetworkUtils.createHttpClient();
        try {
            HttpResponse response = execute(client, url, isGet, params, gzip, cookies);
            String body = readBody(response);
            if (!isOk(response)) {
                return null;
            }
            if (responseCookies != null) {
                for (Header header : response.getHeaders("Set-Cookie")) {
                    String pair = header.getValue().split(";", 2)[0];
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        responseCookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            return body;
        } catch (Throwable t) {
            Log.e("Launcher.HttpFetcher", "request failed: " + url, t);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private HttpResponse execute(HttpClient client, String url, boolean isGet,
            List<NameValuePair> params, boolean gzip, Map cookies) throws IOException {
        return client.execute(newRequest(url, isGet, params, gzip, cookies));
    }

    private HttpRequestBase newRequest(String url, boolean isGet, List<NameValuePair> params,
            boolean gzip, Map cookies) throws IOException {
        HttpRequestBase request = NetworkUtils.createRequest(context, url, isGet, gzip);
        if (cookies != null && !cookies.isEmpty()) {
            request.addHeader("Cookie", encodeCookies(cookies));
        }
        if (!isGet && params != null) {
            ((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        }
        return request;
    }

    private static boolean isOk(HttpResponse response) {
        int code = response.getStatusLine().getStatusCode();
        return code >= 200 && code < 300;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
