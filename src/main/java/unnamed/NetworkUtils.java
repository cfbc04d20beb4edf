/*
 * Network helpers: connectivity checks through ConnectivityManager, a preset Apache HttpClient,
 * building GET or POST requests with the system proxy on non-Wi-Fi networks, and unwrapping
 * response bodies. A request built with enableGzip asks for a gzip body, which getDecodedStream
 * unwraps. The connectivity checks swallow every Throwable and answer false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkUtils {

	/**
	 * Wi-Fi counts when connected or still connecting; a missing service or any error gives false.
	 */
	public static boolean isWifiConnected(Context ctx) {
		boolean connected = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info != null) {
					connected = info.isConnectedOrConnecting();
				}
			}
		} catch (Throwable e) {
		}

		return connected;
	}

	/**
	 * True when any network is connected or connecting; stops at the first match.
	 */
	public static boolean isAnyNetworkConnectingOrConnected(Context ctx) {
		boolean connected = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] info = cm.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; ++i) {
						if (info[i].isConnectedOrConnecting()) {
							connected = true;
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
		}

		return connected;
	}

	/**
	 * Stricter than the method above: a network that is only connecting doesn't count.
	 */
	public static boolean isAnyNetworkConnected(Context ctx) {
		boolean connected = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] info = cm.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; ++i) {
						if (info[i].isConnected()) {
							connected = true;
							break;
						}
					}
				}
			}
		} catch (Throwable e) {
		}

		return connected;
	}

	public static HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();

		HttpClientParams.setRedirecting(params, true);

		// 20000 ms, used both for connecting and for each socket read.
		int timeout = 20000;
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);

		int buffer = 8192;
		HttpConnectionParams.setSocketBufferSize(params, buffer);

		HttpProtocolParams.setUserAgent(params, "360launcher");

		return new DefaultHttpClient(params);
	}

	public static InputStream getDecodedStream(HttpResponse response) {
		// A null response gives a null stream rather than an exception.
		if (null == response) {
			return null;
		}

		InputStream source = null;
		InputStream target = null;

		try {
			source = response.getEntity().getContent();

			Header encoding = response.getFirstHeader("Content-Encoding");

			// Only a gzip Content-Encoding, in any letter case, is unwrapped; any other encoding
			// comes back as raw bytes.
			if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
				target = new GZIPInputStream(source);
			} else {
				target = source;
			}
		} catch (IOException e) {
			// passed on unchecked, the method declares no exceptions
			throw NetworkUtils.<RuntimeException>sneakyThrow(e);
		}

		return target;
	}

	/**
	 * T is chosen by the caller and cast unchecked: the object is an HttpGet when isGet is true,
	 * else an HttpPost, and a mismatched target type fails with ClassCastException where the
	 * result is assigned.
	 */
	public static <T> T createRequest(Context context, String url,
			boolean isGet, boolean enableGzip) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// determine if we need to use a proxy
		String proxyHost = null;
		int proxyPort = -1;
		boolean proxied = false;

		// No manager or no active network means no proxy.
		NetworkInfo activeInfo = null != conMgr ? conMgr
				.getActiveNetworkInfo() : null;

		// if the current active network is not wifi, use proxy
		if (null != activeInfo
				&& activeInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			proxyHost = Proxy.getHost(context);
			proxyPort = Proxy.getPort(context);
			// The system proxy is used only when a host is set and the port is positive; the -1
			// default keeps it off.
			proxied = (proxyHost != null && proxyPort > 0);
		}

		HttpRequestBase request;
		if (isGet) {
			request = new HttpGet(url);
		} else {
			request = new HttpPost(url);
		}
		// With the launcher.server setting, the request goes to that server instead.
		HttpFetcher.setupRequest(request);

		if (proxied) {
			HttpHost proxy = new HttpHost(proxyHost, proxyPort);
			// Set on this request's own params, so only this request goes through the proxy.
			ConnRouteParams.setDefaultProxy(request.getParams(), proxy);
		}

		if (enableGzip) {
			request.addHeader("Accept-Encoding", "gzip");
		}

		return (T) request;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
