/*
 * Uploads the host ErrorReporter's pending log and then picks the next step from the server reply.
 * It does nothing unless a client id exists and the network is up. On an "ok" reply it clears the
 * pending flags and the log store and records stats. Depending on host.retrying and
 * host.retryCount, it then retries or returns to normal scheduling. On any other reply it may fall
 * back to a saved IP address for the upload host.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

class PendingLogUploadTask implements Runnable {
	private final String key;
	final ErrorReporter host;

	PendingLogUploadTask(ErrorReporter reporter, String indentifier) {
		host = reporter;
		key = indentifier;
	}

	public void run() {
		try {
			if (!TextUtils.isEmpty(host.getClientId())
					&& FileHelper.isNetworkAvailable(host.context)) {
				String log = host.getPendingLog();
				// With nothing to send, the retry state is reset and only the next regular upload
				// is scheduled.
				if (TextUtils.isEmpty(log)) {
					host.retrying = false;
					host.retryCount = 0;
					host.scheduleUpload(null);
				} else {
					// host part of the upload url, only sent along with a key
					String wurl = "http://log.upload.example/l/api/log/timely/write"
							.substring("http://".length(),
									"http://log.upload.example/l/api/log/timely/write".indexOf("/l/api"));
					// The host part is passed along only when a key is present; otherwise null
					// goes in its place.
					String result = HttpClient3.sendRequest(host.getClientId(), log,
							key, !TextUtils.isEmpty(key) ? wurl : null);
					HashMap<String, String> map = FileHelper
							.parseResponse(result);
					// Success needs a parsed, non-empty reply whose "content" is exactly "ok".
					if ((map != null) && (map.size() > 0)
							&& "ok".equals(map.get("content"))) {

						// Only keyless uploads resolve the upload host to an address and save it
						// as iurl_ip. The config file at logDir/ConfigData/config.ini is created
						// on first use.
						if (TextUtils.isEmpty(key)) {
							String url = FileHelper.resolveHost(wurl);
							if (!TextUtils.isEmpty(url)) {
								if (host.config == null) {
									host.config = new TaggedException(
											host.logDir + "/ConfigData/"
													+ "config.ini");
								}
								host.config.put(
										"iurl_ip", url);
								host.config.save();
							}
						}

						final PendingLogStore confObj = new PendingLogStore(
								host.logDir);
						if (host.pendingFlags != null
								&& host.pendingFlags[0]) {
							host.pendingFlags[0] = false;
						}
						if (host.pendingFlags != null
								&& host.pendingFlags[1]) {
							host.pendingFlags[1] = false;
						}
						if (host.pendingFlags != null
								&& host.pendingFlags[2]) {
							host.pendingFlags[2] = false;
						}
						confObj.clear();
						StatsManager.getInstance().onUploadSucceeded();
						StatsManager.getInstance().onUploadFinished();

						// A parseable server "date" sets the clock offset as server time minus
						// local time, stored on the ErrorReporter singleton.
						long time = FileHelper
								.parseDate(map.get("date"));
						if (time != 0) {
							ErrorReporter reporter = ErrorReporter.getInstance();
							reporter.serverTimeOffset = time - System.currentTimeMillis();
						}
						// retryCount is incremented before the test, so counts 1 to 3 retry again
						// and the fourth success ends retrying.
						if (host.retrying) {
							if ((++host.retryCount) <= 3) {
								host.retryUpload(null);
							} else {
								host.retrying = false;
								host.retryCount = 0;
								host.scheduleUpload(null);
							}
						} else {
							host.retrying = false;
							host.retryCount = 0;
							host.scheduleUpload(null);
						}
					} else {
						if (host.pendingFlags != null
								&& host.pendingFlags[0]) {
							host.pendingFlags[0] = false;
						}
						if (host.pendingFlags != null
								&& host.pendingFlags[1]) {
							host.pendingFlags[1] = false;
						}
						if (host.pendingFlags != null
								&& host.pendingFlags[2]) {
							host.pendingFlags[2] = false;
						}

						StatsManager.getInstance().onUploadFailed();

						// On failure, the offset is stored on host rather than on the singleton.
						long time = FileHelper
								.parseDate(map.get("date"));
						if (time != 0) {
							host.serverTimeOffset = time - System.currentTimeMillis();
						}
						host.retrying = false;
						host.retryCount = 0;
						// An "error" reply or a missing "hc" value gives up until the next regular
						// upload. Otherwise a keyless upload reports hc and, if an IP was saved
						// earlier, retries against it.
						if ("error".equals(map.get("content"))
								|| TextUtils.isEmpty(map.get("hc"))) {
							host.scheduleUpload(null);
						} else {
							if (host.config == null) {
								host.config = new TaggedException(
										host.logDir + "/ConfigData/"
												+ "config.ini");
							}
							String ipBackupUrl = host.config
									.get("iurl_ip");
							if (TextUtils.isEmpty(key)) {
								HttpClient3.report(host.getClientId(),
										host.context,
										map.get("hc"), "1");
								if (!TextUtils.isEmpty(ipBackupUrl)) {
									// retry with the host replaced by its saved IP
									host.retryUpload("http://log.upload.example/l/api/log/timely/write"
											.replace(wurl, ipBackupUrl));
								} else {
									host.scheduleUpload(null);
								}
							} else {
								host.scheduleUpload(null);
							}
						}
					}
				}
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			host.retrying = false;
			host.retryCount = 0;
		}
	}
}
