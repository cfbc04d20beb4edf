package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.sydenix.log.dtd.data.EventCollectRuleData;
import com.sydenix.log.dtd.result.EventCollectRuleResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the statistic events and error reports that StatManager dispatches and sends them,
 * with the identity given to init, in one POST when upload is called: by StatManager when errors
 * wait, and every PENDING_INTERVAL from init on. Records wait in memory; the oldest are dropped
 * beyond MAX_RECORDS. init takes the event collection rules from the server (fetchRules,
 * RuleFetchTask) and starts the schedule (scheduleUpload), which also sends the log records kept
 * after a failed send (PendingLogUploadTask); report sends the errors instead as a zipped log file
 * (ErrorReportTask). They keep their files under logDir, and send on AsyncWorkTask's IO executor,
 * not on the serial one that the desktop's own tasks wait in.
 */
public class ErrorReporter {

	public static final int RESULT_SENT = 0;
	public static final int RESULT_NOT_READY = 1;
	public static final int RESULT_NO_NETWORK = 2;
	public static final int RESULT_FAILED = 3;

	private static final String TAG = "Launcher.ErrorReporter";
	private static final String DEFAULT_URL = "http://stat.launcher.example/errors";
	private static final int MAX_RECORDS = 500;
	/** Time between two sends of the kept log records. */
	static final long PENDING_INTERVAL = 30 * 60 * 1000L;
	private static final Object PENDING_TOKEN = new Object();

	private static ErrorReporter instance;

	Context context;
	/** Folder of the packed logs and of ConfigData/config.ini; ends with a slash. */
	String logDir;
	/** ConfigData/config.ini: the servers' addresses saved after a success. */
	PropertyFile config;
	/** Server time minus local time, from the last answer that gave a date. */
	long serverTimeOffset;
	/** True while RuleFetchTask runs. */
	volatile boolean running;
	/** The collection rules: for each log type its start and end. */
	SparseArray<int[]> ruleRanges = new SparseArray<int[]>();
	/**
	 * Per log type (0 to 2), true when a record of the type that could not be sent is dropped
	 * instead of kept in logDir (PendingLogStore).
	 */
	boolean[] enabledTypes = new boolean[3];
	/** Per log type (0 to 2), set while the pending log being sent holds records of the type. */
	boolean[] pendingFlags = new boolean[3];
	/** True while the pending log is sent again after a success or to the saved IP. */
	boolean retrying;
	/** Sends again since the last regular one. */
	int retryCount;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean uploading;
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
		this.logDir = this.context.getFilesDir().getAbsolutePath() + "/stat/";
		fetchRules(null);
		scheduleUpload(null);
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
			AsyncWorkTask.IO_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					upload(null, null);
				}
			});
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

	/**
	 * Sends the waiting errors as a zipped log file on a worker thread, to url (the error address
	 * with the server's saved IP in place of its host) or the error address when url is empty.
	 * The callback, when given, is told 0 when an upload runs already, 1 without network, 2
	 * without a client id, 3 when the log could not be zipped, 4 when sent, 5 when the server
	 * refused it, 6 when there was nothing to send.
	 */
	public void report(ReportCallback callback, String url) {
		AsyncWorkTask.IO_EXECUTOR.execute(new ErrorReportTask(this, callback, url));
	}

	/** Sends the record again to url, the record address with the server's saved IP as host. */
	void retryUpload(int type, String content, String session, String url) {
		AsyncWorkTask.IO_EXECUTOR.execute(new LogUploadTask(this, session, type, content, url));
	}

	/**
	 * The kept log records (PendingLogStore), marking their types in pendingFlags.
	 */
	String getPendingLog() {
		return new PendingLogStore(logDir).read(pendingFlags);
	}

	/**
	 * Once PENDING_INTERVAL has passed, sends the waiting records (upload) and the kept log
	 * records (PendingLogUploadTask, to url or the record address when url is empty).
	 */
	public void scheduleUpload(final String url) {
		handler.removeCallbacksAndMessages(PENDING_TOKEN);
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				AsyncWorkTask.IO_EXECUTOR.execute(new Runnable() {
					@Override
					public void run() {
						upload(null, null);
						new PendingLogUploadTask(ErrorReporter.this, url).run();
					}
				});
			}
		}, PENDING_TOKEN, SystemClock.uptimeMillis() + PENDING_INTERVAL);
	}

	/** Sends the kept log records again now, to url or the record address when url is empty. */
	void retryUpload(String url) {
		retrying = true;
		AsyncWorkTask.IO_EXECUTOR.execute(new PendingLogUploadTask(this, url));
	}

	/**
	 * Fetches the event collection rules on a worker thread, from url or the rule address when
	 * url is empty; nothing when a fetch is running.
	 */
	public void fetchRules(String url) {
		if (!running) {
			AsyncWorkTask.IO_EXECUTOR.execute(new RuleFetchTask(this, url));
		}
	}

	synchronized Context getContext() {
		return context;
	}

	/** The id that the server issued to this client (the user id). */
	synchronized String getClientId() {
		return userId;
	}

	/** True while a log upload runs: a second one waits. */
	boolean isBlocked() {
		return uploading;
	}

	void setUploading(boolean uploading) {
		this.uploading = uploading;
	}

	/**
	 * The file in logDir where errors kept on disk wait; packLogs takes its content along. Its
	 * folder is made when mkdirs is set.
	 */
	String getPendingLogPath(boolean mkdirs) {
		File dir = new File(logDir);
		if (mkdirs && !dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "errors.log").getAbsolutePath();
	}

	/**
	 * Writes into logDir/name the errors of the file at pendingPath followed by the waiting ones,
	 * one JSON record a line. With take set, both are emptied once written. False when there is
	 * nothing to write or it can't be written.
	 */
	boolean packLogs(String pendingPath, String name, boolean take) {
		File pending = new File(pendingPath);
		List<JSONObject> taken;
		synchronized (this) {
			taken = new ArrayList<JSONObject>(errors);
		}
		StringBuilder sb = new StringBuilder();
		try {
			if (pending.isFile()) {
				sb.append(FileSystemUtils.readText(pending));
			}
			for (JSONObject record : taken) {
				sb.append(record.toString()).append('\n');
			}
			if (sb.length() == 0) {
				return false;
			}
			FileSystemUtils.writeString(new File(logDir, name), sb.toString(), false);
		} catch (Exception e) {
			Log.e(TAG, "pack logs failed", e);
			return false;
		}
		if (take) {
			pending.delete();
			synchronized (this) {
				errors.removeAll(taken);
			}
		}
		return true;
	}

	/**
	 * The rules answer: content and the list "rules" of {type, start, end}.
	 */
	EventCollectRuleResult parseResult(String json) throws Exception {
		JSONObject object = new JSONObject(json);
		EventCollectRuleResult result = new EventCollectRuleResult();
		result.setContent(object.optString("content", null));
		List<EventCollectRuleData> rules = new ArrayList<EventCollectRuleData>();
		JSONArray array = object.optJSONArray("rules");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			EventCollectRuleData rule = new EventCollectRuleData();
			rule.setType(item.getInt("type"));
			rule.setStart(item.optInt("start"));
			rule.setEnd(item.optInt("end"));
			rules.add(rule);
		}
		result.setRules(rules);
		return result;
	}

	/** Keeps the rules answer in logDir/ConfigData/rules.json. */
	void saveRules(String json) {
		try {
			FileSystemUtils.writeString(new File(logDir + "ConfigData", "rules.json"), json, false);
		} catch (Exception e) {
			Log.e(TAG, "save rules failed", e);
		}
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
