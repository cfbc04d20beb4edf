package unnamed;

import android.content.Context;
import android.util.Pair;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistic Reporting.
 */
public class StatReporter {

	private static Map<String, Long> startedDates = new HashMap<String, Long>();

	/**
	 * 启动一次,控制不能多次启动
	 *
	 * @return
	 */
	public static boolean reportStartOnce(Context context) {
		boolean suc = false;
		String caseValue = "start";
		if (!isStartedToday(context, caseValue)) {
			suc = StatManager.report(-1, "IC", null);
			if (suc) {
				long current = System.currentTimeMillis();
				startedDates.put(caseValue, current);
				PrefsHelper.putLong(context, "pref_stat_" + caseValue, current);
			}
		}
		return suc;
	}

	/**
	 * 网络动态加载上报
	 *
	 * @param label 统计标签
	 * @param suc   成功或失败
	 * @return
	 */
	public static boolean reportDynamicLoad(final String label, final boolean suc) {
		if (suc) {
			reportEvent(label, "dcl");
		}
		return false;
	}

	/**
	 * 下载结束上报
	 *
	 * @param label 统计标签
	 * @param suc   成功或失败
	 * @return
	 */
	public static boolean reportDownloadFinish(final String label, final boolean suc) {
		if (suc) {
			reportEvent(label, "df");
		}
		return false;
	}

	/**
	 * 安装方式上报
	 *
	 * @param label   统计标签
	 * @param suc   成功或失败
	 * @return
	 */
	public static boolean reportInstall(final String label, final boolean suc) {
		if (suc) {
			reportEvent(label, "ins");
		}
		return false;
	}

	private static void reportEvent(final String label, final String event) {
		AsyncWorkTask.execute(new StatUploadTask(label, event));
	}

	/**
	 * 记录一个计数器.
	 *
	 * @param app 统计标签
	 * @return boolean
	 */
	public static boolean reportCounter(String app) {
		return StatManager.report(6, app, null);
	}

	/**
	 * 记录数字数据统计.
	 *
	 * @param app    统计标签
	 * @param value  数字
	 * @return boolean
	 */
	public static boolean reportValue(String app, final Object value) {
		return StatManager.report(4, app, value);
	}

	/**
	 * 批量统计数据.
	 *
	 * @param values 批量统计事件
	 * @return boolean
	 */
	public static boolean reportValues(final List<Pair<String, Object>> values) {
		return StatManager.reportBatch(4, values);
	}

	/**
	 * 记录HashMap数据统计.
	 *
	 * @param app   统计标签
	 * @param array HashMap数据
	 * @return boolean
	 */
	public static boolean reportArray(String app, HashMap[] array) {
		return StatManager.report(5, app, array);
	}

	/**
	 * 记录当前异常.
	 *
	 * @param context
	 * @param e       待记录的异常
	 */
	public static void reportError(Context context, final Throwable e) {
		if (e != null) {
			StatManager.report(9, null, e);
		}
	}

	/**
	 * 是否今日已经启动过.
	 *
	 * @param context
	 * @param caseValue
	 * @return boolean
	 */
	private static boolean isStartedToday(final Context context, String caseValue) {
		boolean suc = false;
		Long time = startedDates.get(caseValue);
		if (time == null) {
			time = PrefsHelper.getLong(context, "pref_stat_" + caseValue, -1L);
		}
		if (time > 0) {
			final Calendar date = Calendar.getInstance();
			date.setTimeInMillis(time);
			final Calendar today = Calendar.getInstance();
			if (today.get(Calendar.YEAR) == date.get(Calendar.YEAR)
					&& today.get(Calendar.MONTH) == date.get(Calendar.MONTH)
					&& today.get(Calendar.DATE) == date.get(Calendar.DATE)) {
				suc = true;
			}
		}
		return suc;
	}
}
