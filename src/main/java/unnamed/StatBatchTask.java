/*
 * Dispatches each name/value pair of a batch in list order on the running thread, skipping a pair
 * with an empty name unless the type is 9, the same rule StatManager.report applies to single
 * reports.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import java.util.List;

final class StatBatchTask implements Runnable {
	final List pairs;
	final int type;

	StatBatchTask(List pairs, int type) {
		super();
		this.pairs = pairs;
		this.type = type;
	}

	@Override
	public void run() {
		for (Object o : pairs) {
			//noinspection unchecked
			Pair<String, Object> pair = (Pair<String, Object>) o;
			String app = pair.first;
			Object value = pair.second;
			if (TextUtils.isEmpty(app) && 9 != type) { // low 非 9时，必须保证 app 非空
				continue;
			}
			StatManager.dispatch(type, app, value);
		}
	}
}
