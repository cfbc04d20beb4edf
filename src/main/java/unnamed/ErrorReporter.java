package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the statistic events and error reports that StatManager dispatches and sends them,
 * with the identity given to init, in one POST when upload is called. Records wait in memory;
 * the oldest are dropped beyond MAX_RECORDS.
 */
public class ErrorReporter {

	public static final int RESULT_SENT = 0;
	public static final int RESULT_NOT_READY = 1;
	public static final int RESULT_NO_NETWORK = 2;
	public static final int RESULT_FAILED = 3;

	private static final String TAG = "Launcher.ErrorReporter";
	private static final String DEFAULT_URL = "http://stat.launcher.example/errors";
	private static final int MAX_RECORDS = 500;

	private static ErrorReporter instance;

	private Context context;
	private String source;
	private String pid;
	private String channel;
	private String language;
	private String versionCode;
	private String appVersion;
	private String userId;
	private boolean debugMode;
	private boolean logEnabled;
	private boolean autoReport;

	private final List<JSONObject> events = new ArrayList<JSONObject>();
	private final List<JSONObject> errors = new ArrayList<JSONObject>();

	public static synchronized ErrorReporter getInstance() {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	public synchronized void init(Context context, String source, String pid, String channel,
			String language, String versionCode) {
		this.context = context.getApplicationContext();
		this.source = source;
		this.pid = pid;
		this.channel = channel;
		this.language = language;
		this.versionCode = versionCode;
	}

	public synchronized void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public synchronized void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public synchronized void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	/**
	 * When on, every error is sent as soon as it is recorded.
	 */
	public synchronized void setAutoReport(boolean autoReport) {
		this.autoReport = autoReport;
	}

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized void setUserId(String userId) {
		this.userId = userId;
	}

	public void onEvent(String key) {
		addEvent("event", key, null);
	}

	public void onEventWithValue(String key, String value) {
		addEvent("event", key, value);
	}

	public void onEventWithMaps(String key, HashMap<String, String>[] maps) {
		addEvent("event", key, toJson(maps));
	}

	public void onAverage(String key) {
		addEvent("average", key, null);
	}

	public void onValue(String key, String value) {
		addEvent("value", key, value);
	}

	public void onValueMaps(String key, HashMap<String, String>[] maps) {
		addEvent("value", key, toJson(maps));
	}

	public void onCount(String key) {
		addEvent("count", key, null);
	}

	/**
	 * Records a start of the app (key labels it) with its time.
	 */
	public void onStart(String key) {
		addEvent("start", key, null);
	}

	public void onError(String error) {
		if (TextUtils.isEmpty(error)) {
			return;
		}
		boolean sendNow;
		synchronized (this) {
			add(errors, newRecord("error", null, error));
			sendNow = autoReport;
		}
		if (sendNow) {
			upload(null, null);
		}
	}

	public synchronized boolean hasPendingErrors() {
		return !errors.isEmpty();
	}

	/**
	 * Sends every waiting record on the calling thread, to url or the default address when url is
	 * empty. The records are dropped once the server has them; on failure they wait for the next
	 * call. The callback, when given, is told the result.
	 */
	public void upload(ReportCallback callback, String url) {
		List<JSONObject> sentEvents;
		List<JSONObject> sentErrors;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Context ctx;
		synchronized (this) {
			ctx = context;
			if (ctx == null || (events.isEmpty() && errors.isEmpty())) {
				tell(callback, RESULT_NOT_READY);
				return;
			}
			sentEvents = new ArrayList<JSONObject>(events);
			sentErrors = new ArrayList<JSONObject>(errors);
			params.add(new BasicNameValuePair("src", source));
			params.add(new BasicNameValuePair("pid", pid));
			params.add(new BasicNameValuePair("channel", channel));
			params.add(new BasicNameValuePair("lang", language));
			params.add(new BasicNameValuePair("vc", versionCode));
			params.add(new BasicNameValuePair("ver", appVersion));
			params.add(new BasicNameValuePair("uid", userId));
			params.add(new BasicNameValuePair("events", new JSONArray(sentEvents).toString()));
			params.add(new BasicNameValuePair("errors", new JSONArray(sentErrors).toString()));
		}
		if (!NetworkUtils.isAnyNetworkConnectingOrConnected(ctx)) {
			tell(callback, RESULT_NO_NETWORK);
			return;
		}
		String response = new HttpFetcher(ctx).post(TextUtils.isEmpty(url) ? DEFAULT_URL : url,
				params, true, null);
		if (response == null) {
			log("upload failed");
			tell(callback, RESULT_FAILED);
			return;
		}
		synchronized (this) {
			events.removeAll(sentEvents);
			errors.removeAll(sentErrors);
		}
		log("uploaded " + sentEvents.size() + " events, " + sentErrors.size() + " errors");
		tell(callback, RESULT_SENT);
	}

	private void addEvent(String type, String key, Object value) {
		synchronized (this) {
			add(events, newRecord(type, key, value));
		}
		log(type + " " + key + (value == null ? "" : " = " + value));
	}

	private void add(List<JSONObject> records, JSONObject record) {
		if (record == null) {
			return;
		}
		records.add(record);
		while (records.size() > MAX_RECORDS) {
			records.remove(0);
		}
	}

	private JSONObject newRecord(String type, String key, Object value) {
		try {
			JSONObject record = new JSONObject();
			record.put("type", type);
			record.put("time", System.currentTimeMillis());
			if (key != null) {
				record.put("key", key);
			}
			if (value != null) {
				record.put("value", value);
			}
			return record;
		} catch (Exception e) {
			return null;
		}
	}

	private static JSONArray toJson(HashMap<String, String>[] maps) {
		JSONArray array = new JSONArray();
		if (maps != null) {
			for (HashMap<String, String> map : maps) {
				if (map != null) {
					array.put(new JSONObject(map));
				}
			}
		}
		return array;
	}

	private static void tell(ReportCallback callback, int result) {
		if (callback != null) {
			callback.onReportResult(result);
		}
	}

	private void log(String message) {
		if (logEnabled || debugMode) {
			Log.d(TAG, message);
		}
	}
}
