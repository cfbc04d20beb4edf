/*
 * Sends one event to the statistics server as a GET request whose query holds the event label and
 * type, a device token, Base64-encoded device identifiers, the app version code, and pid, channel
 * and language values. Nothing is sent unless some network is connecting or connected. Any
 * failure, including while building the parameters, is swallowed, so callers get no result.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

final class StatUploadTask implements Runnable {
	final String measureType;
	final String type;

	StatUploadTask(String measureType, String type) {
		this.measureType = measureType;
		this.type = type;
	}

	/**
	 * Base64 of the UTF-8 bytes; null stays null (a device without that identifier).
	 */
	private static String encode(String value) {
		return value == null ? null : Base64.encode(value.getBytes(java.nio.charset.Charset.forName("UTF-8")));
	}

	@Override
	public void run() {
		try {
			Context context = App.getContext();
			if (NetworkUtils.isAnyNetworkConnectingOrConnected(context)) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pkg", "com.qihoo360.minilauncher"));
				params.add(new BasicNameValuePair("token", UserActivator.buildDeviceToken(context)));
				params.add(new BasicNameValuePair("mt", measureType));
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("c", encode(DeviceIdUtils.getImei1(context))));
				params.add(new BasicNameValuePair("d", encode(DeviceIdUtils.getAndroidId(context))));
				params.add(new BasicNameValuePair("b", encode(DeviceIdUtils.getMacAddress(context))));
				params.add(new BasicNameValuePair("v", String.valueOf(AppUtils.getVersionCode(context,
						context.getPackageName()))));
				params.add(new BasicNameValuePair("pid", AppInfo.getPid(context)));
				params.add(new BasicNameValuePair("vc", AppInfo.getChannel(context)));
				params.add(new BasicNameValuePair("lc", AppInfo.getLanguage(context)));

				// URLEncodedUtils form-encodes each name and value as UTF-8 and joins them with
				// ampersands, so a label of "a b" is sent as mt=a+b.
				String url = "https://stat.launcher.example/st?" + URLEncodedUtils.format(params, "UTF-8");
				// The fetch result is not read or checked.
				new HttpFetcher(context).fetch(url, null);
			}
		} catch (Throwable t) {
			// ignored.
		}
	}
}
