package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.minilauncher.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * Requests to the log server. Each call goes to its own address unless url is given (the same
 * address with the server's saved IP in place of its host); host then names the server in the
 * Host header.
 */
final class HttpClient3 {
    private static final String TAG = "Launcher.HttpClient3";
    static final String ERROR_URL = "http://logs.example/l/api/log/err/write";
    static final String TIMELY_URL = "http://dr.example/l/api/log/timely/write";
    static final String RULE_URL = "http://dc.analytics.example/l/api/eventCollectRule/rule";
    static final String HC_URL = "http://dc.analytics.example/l/api/log/hc";

    private HttpClient3() {
    }

    /**
     * Posts the zipped error log of the client uid; the server's answer or null.
     */
    static String upload(String uid, byte[] data, String url, String host) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("data", Base64.encode(data)));
        return send(App.getContext(), TextUtils.isEmpty(url) ? ERROR_URL : url, host, params);
    }

    /**
     * Posts one log record (FileHelper.buildParams) of the client uid; the server's answer or
     * null.
     */
    static String sendRequest(String uid, String record, String url, String host) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("data", record));
        return send(App.getContext(), TextUtils.isEmpty(url) ? TIMELY_URL : url, host, params);
    }

    /**
     * The event collection rules; the server's answer or null.
     */
    static String fetch(Context context, String url, String host) {
        return send(context, TextUtils.isEmpty(url) ? RULE_URL : url, host, null);
    }

    /**
     * Tells the server the code hc that an answer of the request kind type carried.
     */
    static String report(String uid, Context context, String hc, String type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("hc", hc));
        params.add(new BasicNameValuePair("type", type));
        return send(context, HC_URL, null, params);
    }

    static String sendStatus(Context context, String uid, String hc, String type) {
        return report(uid, context, hc, type);
    }

    /**
     * POSTs params, or GETs when params is null. The body of a 2xx answer, else null.
     */
    private static String send(Context context, String url, String host,
            List<NameValuePair> params) {
        if (context == null) {
            context = App.getContext();
        }
        HttpClient client = NetworkUtils.createHttpClient();
        try {
            HttpRequestBase request = NetworkUtils.createRequest(context, url, params == null, true);
            if (!TextUtils.isEmpty(host)) {
                request.setHeader("Host", host);
            }
            if (params != null) {
                ((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            }
            HttpResponse response = client.execute(request);
            int code = response.getStatusLine().getStatusCode();
            String body = HttpFetcher.readBody(response);
            return code >= 200 && code < 300 ? body : null;
        } catch (Throwable t) {
            Log.e(TAG, "request failed: " + url, t);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
