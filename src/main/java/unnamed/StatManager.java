/*
 * Queues statistic reports on the shared default executor and, on that thread, forwards each to
 * the error reporter singleton by type number. The first dispatch builds the shared info record
 * and initialises the reporter; later dispatches reuse it. Names are rewritten and Boolean values
 * turned into numbers before sending, and type 9 errors upload pending errors at once.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.qihoo360.minilauncher.App;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Statistic Reporting.
 */
public class StatManager {

	private static void reportAppVersion(Context context) {
		ErrorReporter.getInstance().setAppVersion(String.valueOf(AppUtils.getVersionCode(context,
				"com.qihoo360.minilauncher")));
	}

	private static StatInfo statInfo;

	private static void initStatInfo(Context context) {
		if (statInfo == null) {
			statInfo = new StatInfo();
			statInfo.source = String.valueOf("0");
			statInfo.versionCode = String.valueOf(AppUtils.getVersionCode(context,
					"com.qihoo360.minilauncher"));
			statInfo.pid = AppInfo.getPid(context);
			statInfo.channel = AppInfo.getChannel(context);
			statInfo.language = AppInfo.getLanguage(context);
			ErrorReporter.getInstance().setDebugMode(false);
			ErrorReporter.getInstance().setLogEnabled(false);
			ErrorReporter.getInstance().setAutoReport(false);

			// A user id is set only when it is non-empty and differs from the reporter's current
			// one, and this happens before init.
			String userId = UserActivator.getUserId(context);
			if (!TextUtils.isEmpty(userId) && !userId.equals(ErrorReporter.getInstance().getUserId())) {
				ErrorReporter.getInstance().setUserId(userId);
			}

			ErrorReporter.getInstance().init(context, statInfo.source, statInfo.pid, statInfo.channel,
					statInfo.language, statInfo.versionCode);
			reportAppVersion(context);
		}
	}

	/**
	 * 接口.
	 *
	 * @param low   统计类型
	 * @param app   统计标签
	 * @param value 统计数据
	 * @return boolean
	 */
	public static boolean report(final int low, final String app, final Object value) {
		// Type 9 may have an empty name, as errors are reported with a null name; any other type
		// with an empty name returns false and nothing is queued.
		if (TextUtils.isEmpty(app) && 9 != low) { // low 非 9时，必须保证 app 非空
			return false;
		}
		AsyncWorkTask.execute(new StatEventTask(low, app, value));
		return true;
	}

	public static boolean reportBatch(final int low, final List<Pair<String, Object>> list) {
		// No name filter here: StatBatchTask applies it per pair when it runs, so this returns
		// true for any list.
		AsyncWorkTask.execute(new StatBatchTask(list, low));
		return true;
	}

	static void dispatch(final int low, String app, Object value) {
		initStatInfo(App.getContext());
		// Example: "H12" becomes "S12" and "IC" becomes "TC"; a null name skips the rewrite.
		if (app != null) {
			if (app.startsWith("H")) {
				app = "S" + app.substring(1);
			} else if (app.startsWith("I")) {
				app = "T" + app.substring(1);
			}
		}
		// A Boolean becomes 1 or 0, so types 1 and 4 send the text "1" or "0".
		if (value instanceof Boolean) {
			value = ((Boolean) value) ? 1 : 0;
		}
		// Type numbers not listed here are ignored without any report.
		switch (low) {
			case 0:
				ErrorReporter.getInstance().onEvent(app);
				break;
			case 1:
				// String
				ErrorReporter.getInstance().onEventWithValue(app, (value == null) ? null : String.valueOf(value));
				break;
			case 2:
				// HashMap<String, String>[]
				ErrorReporter.getInstance().onEventWithMaps(app, (HashMap<String, String>[]) value);
				break;
			case 3:
				ErrorReporter.getInstance().onAverage(app);
				break;
			case 4:
				// Value
				ErrorReporter.getInstance().onValue(app, value != null ? String.valueOf(value) : null);
				break;
			case 5:
				// Value
				ErrorReporter.getInstance().onValueMaps(app, (HashMap<String, String>[]) value);
				break;
			case 6:
				// Counter
				ErrorReporter.getInstance().onCount(app);
				break;
			case 9:
				// Error
				if (value instanceof Throwable) {
					ErrorReporter.getInstance().onError(stackTraceToString((Throwable) value));
				} else {
					ErrorReporter.getInstance().onError((String) value);
				}
				// Automatic reporting was turned off at init, so pending errors are uploaded here
				// directly and the upload's result code is ignored.
				if (ErrorReporter.getInstance().hasPendingErrors()) {
					ErrorReporter.getInstance().upload(new EmptyStatCallback(), null);
				}
				break;
			case -1:
				// Start
				ErrorReporter.getInstance().onStart(app);
				break;
		}
	}

	/**
	 * Prints the trace of the error and then of each nested cause in turn, writes the text to a
	 * crash log file ignoring any write failure, and logs it before returning it.
	 */
	private static String stackTraceToString(Throwable e) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		final String result = sw.toString();
		try {
			FileSystemUtils.writeString(new File(StorageUtils.resolvePath("crash.log")), result, false);
		} catch (Throwable e1) {
			// ignored.
		}
		Log.e("Launcher.StatManager", "Unexpected exception caught in handler: " + result);
		return new StringBuilder(result).toString();
	}
}
