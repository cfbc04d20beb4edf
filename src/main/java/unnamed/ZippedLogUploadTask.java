package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Zips the collected log and posts it. Every exit records a stat, and once uploading is set, each
 * exit clears it and calls onUploadFinished.
 */
class ZippedLogUploadTask implements Runnable {
    final ErrorReporter owner;
    private final String directory;

    ZippedLogUploadTask(ErrorReporter owner, String directory) {
        this.owner = owner;
        this.directory = directory;
    }

    @Override
    public void run() {
        try {
            // When stopped or not allowed to upload, only a failure is recorded.
            if (!owner.isStopped() && owner.canUpload(owner.context)) {
                if (TextUtils.isEmpty(owner.getUserId())) {
                    StatsManager.getInstance().recordFailure();
                    return;
                }
                if (FileHelper.getStorageDir(owner.context) == null) {
                    StatsManager.getInstance().recordFailure();
                    return;
                }
                owner.setUploading(true);
                // Keeps the first two and last four characters of the id, e.g. "ab1234xyzw" gives
                // "abxyzw". An id shorter than four characters makes substring throw, and the
                // outer catch records a failure.
                String userId = owner.getUserId().substring(0, 2) + owner.getUserId().substring(owner.getUserId().length() - 4, owner.getUserId().length());
                long now = System.currentTimeMillis();
                String filename = userId + now + ".txt";
                String content = owner.collectLogContent();
                if (TextUtils.isEmpty(content)) {
                    owner.setUploading(false);
                    owner.onUploadFinished(null);
                } else {
                    boolean success = owner.copyToFile(content, filename, false);
                    if (success) {
                        // The zip name reuses the same prefix and timestamp. If the zip file is
                        // absent, the upload counts as failed.
                        FileHelper.zipFile(owner.directory + "/" + filename, owner.directory + userId + now + ".zip", false, "java zip");

                        File exists = new File(owner.directory + userId + now + ".zip");
                        if (!exists.exists()) {
                            // Flags 3, 4 and 5 are cleared on every failure path, so the clean-ups
                            // they request run only after a successful upload.
                            if (owner.flags != null && owner.flags[3]) {
                                owner.flags[3] = false;
                            }
                            if (owner.flags != null && owner.flags[4]) {
                                owner.flags[4] = false;
                            }
                            if (owner.flags != null && owner.flags[5]) {
                                owner.flags[5] = false;
                            }

                            StatsManager.getInstance().recordFailure();
                            owner.setUploading(false);
                            owner.onUploadFinished(null);
                            return;
                        }
                        String encoded = Base64Utils.encodeToString(FileHelper.readFile(exists));
                        String paramUrl = "http://log.example/l/api/log/operate/write";
                        // Host part between the scheme and "/l/api". It is passed to post only
                        // when directory is empty.
                        String ip = paramUrl.substring("http://".length(), paramUrl.indexOf("/l/api"));
                        HashMap<String, String> map = FileHelper.parseResponse(HttpClient3.post(owner.getUserId(), encoded, directory, TextUtils.isEmpty(directory) ? null : ip));
                        // Success needs a non-empty response whose "content" is "ok".
                        if (map != null && map.size() > 0 && "ok".equals(map.get("content"))) {
                            // Only uploads without a directory store the host in config.ini under
                            // purl_ip.
                            if (TextUtils.isEmpty(directory)) {
                                String paramIp = FileHelper.extractIp(ip);
                                if (!TextUtils.isEmpty(paramIp)) {
                                    if (owner.config == null) {
                                        owner.config = new PropertyFile(owner.directory + "/ConfigData/" + "config.ini");
                                    }
                                    owner.config.put("purl_ip", paramIp);
                                    owner.config.save();
                                }
                            }
                            FontConverter fontConverter = new FontConverter(owner.context);
                            if (owner.flags != null && owner.flags[3]) {
                                fontConverter.clearCache();
                                owner.flags[3] = false;
                            }
                            if (owner.flags != null && owner.flags[4]) {
                                fontConverter.clearHistory();
                                owner.flags[4] = false;
                            }
                            if (owner.flags != null && owner.flags[5]) {
                                fontConverter.clearLogs();
                                owner.flags[5] = false;
                            }
                            fontConverter.flush();

                            StatsManager.getInstance().reset();
                            StatsManager.getInstance().flush();
                            StatsManager.getInstance().recordSuccess();

                            // A non-zero "date" sets retryDelay to the time left until then; a
                            // past date makes it negative.
                            long timestamp = FileHelper.parseDate(map.get("date"));
                            if (timestamp != 0) {
                                owner.retryDelay = timestamp - System.currentTimeMillis();
                            }

                            owner.setUploading(false);
                            owner.onUploadFinished(null);
                        } else {
                            if (owner.flags != null && owner.flags[3]) {
                                owner.flags[3] = false;
                            }
                            if (owner.flags != null && owner.flags[4]) {
                                owner.flags[4] = false;
                            }
                            if (owner.flags != null && owner.flags[5]) {
                                owner.flags[5] = false;
                            }

                            StatsManager.getInstance().recordFailure();
                            owner.setUploading(false);

                            // An "error" content or a missing "hc" ends without sending a
                            // confirmation.
                            if ("error".equals(map.get("content")) || TextUtils.isEmpty(map.get("hc"))) {
                                owner.onUploadFinished(null);
                                return;
                            }
                            if (owner.config == null) {
                                owner.config = new PropertyFile(owner.directory + "/ConfigData/" + "config.ini");
                            }
                            String value = owner.config.get("purl_ip");

                            // Without a directory, the server is sent confirmation code "2". A
                            // retry follows only when a purl_ip value is stored.
                            if(TextUtils.isEmpty(directory)){
                                HttpClient3.sendConfirm(owner.context, owner.getUserId(), map.get("hc"), "2");

                                if (!TextUtils.isEmpty(value)) {
                                    owner.retryWith("purl_ip".replace(ip, value));
                                } else {
                                    owner.onUploadFinished(null);
                                }
                            } else {
                                owner.onUploadFinished(null);
                            }
                        }
                    } else {
                        if (owner.flags != null && owner.flags[3]) {
                            owner.flags[3] = false;
                        }
                        if (owner.flags != null && owner.flags[4]) {
                            owner.flags[4] = false;
                        }
                        if (owner.flags != null && owner.flags[5]) {
                            owner.flags[5] = false;
                        }

                        StatsManager.getInstance().recordFailure();
                        owner.setUploading(false);
                        owner.onUploadFinished(null);
                    }
                }
            } else {
                StatsManager.getInstance().recordFailure();
            }
        } catch (Throwable t) {
            // Any throwable ends as a recorded failure, with uploading cleared and the finish
            // callback called.
            t.printStackTrace();
            StatsManager.getInstance().recordFailure();
            owner.setUploading(false);
            owner.onUploadFinished(null);
        }
    }
}
