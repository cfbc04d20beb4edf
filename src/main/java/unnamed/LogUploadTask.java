/*
 * Uploads one log record and updates the owning ErrorReporter from the server's reply. On success
 * it caches the upload host's resolved IP in the owner's config and records the server clock
 * offset. On failure it retries once through the cached IP or saves the record to a
 * PendingLogStore, depending on the reply and the tag.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

class LogUploadTask implements Runnable {
    final ErrorReporter owner;
    private final String sessionId;
    private final int type;
    private final String content;
    private final String tag;


    LogUploadTask(ErrorReporter owner, String sessionId, int type, String content, String tag) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.type = type;
        this.content = content;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            String sessionId = this.sessionId;
            // The owner's client id is passed as the request string, while this task's sessionId
            // goes into the parameters.
            final String requestStr = this.owner.getClientId();
            String paramsStr = FileHelper.buildParams(this.type, 0L, this.content, sessionId);
            // The host is cut out between the scheme and the API path. It is sent only when no tag
            // is set, and on retry the cached IP replaces it.
            String host4Url = "http://dr.example/l/api/log/timely/write";
            host4Url = host4Url.substring("http://".length(), host4Url
                    .indexOf("/l/api"));
            String rtv = HttpClient3.sendRequest(
                    requestStr,
                    paramsStr,
                    this.tag,
                    TextUtils.isEmpty(this.tag) ? null : host4Url);
            HashMap<String, String> rtvM = FileHelper
                    .parseResponse(rtv);
            // Success requires a non-empty map whose content is "ok", and anything else takes a
            // failure branch.
            if (rtvM == null || rtvM.size() == 0 || !"ok".equals(rtvM.get("content"))) {
                // An explicit error or a missing hc value leaves nothing to retry with. The record
                // is stored only if enabledTypes exists and marks this type false, and only types
                // 0, 1 and 2 are recorded.
                if ("error".equals(rtvM.get("content")) || TextUtils.isEmpty(rtvM.get("hc"))) {
                    if (this.owner.enabledTypes != null && !this.owner.enabledTypes[this.type]) {
                        PendingLogStore mc2 = new PendingLogStore(this.owner.logDir);
                        if (this.type == 2)
                            mc2.recordType2(paramsStr);
                        else if (this.type == 0)
                            mc2.recordType0(paramsStr);
                        else if (this.type == 1)
                            mc2.recordType1(paramsStr);
                        mc2.flush();
                    }
                } else {
                    // The config is created lazily from ConfigData/config.ini under the log
                    // directory and kept on the owner.
                    if (this.owner.config == null) {
                        String configHome = this.owner.logDir + "/" + "ConfigData" + "/" + "config.ini";
                        this.owner.config = new TaggedException(configHome);
                    }
                    String ip = this.owner.config.get("iurl_ip");
                    // With a tag set there is no retry, and the record falls back to the pending
                    // store.
                    if (!TextUtils.isEmpty(this.tag)) {
                        if (this.owner.enabledTypes != null && !this.owner.enabledTypes[this.type]) {
                            PendingLogStore mc2 = new PendingLogStore(this.owner.logDir);
                            if (this.type == 2)
                                mc2.recordType2(paramsStr);
                            else if (this.type == 0)
                                mc2.recordType0(paramsStr);
                            else if (this.type == 1)
                                mc2.recordType1(paramsStr);
                            mc2.flush();
                        }
                    } else {
                        // The reply's hc value is reported first, then one retry goes to the
                        // cached IP in place of the host.
                        HttpClient3.report(
                                requestStr,
                                this.owner.context,
                                rtvM.get("hc"),
                                "1");
                        if (!TextUtils.isEmpty(ip)) {
                            String url2 = "http://dr.example/l/api/log/timely/write".replace(host4Url, ip);//使用缓存的ip
                            this.owner.retryUpload(this.type, this.content, sessionId, url2);
                        } else {
                            if (this.owner.enabledTypes != null && !this.owner.enabledTypes[this.type]) {
                                PendingLogStore mc2 = new PendingLogStore(this.owner.logDir);
                                if (this.type == 2)
                                    mc2.recordType2(paramsStr);
                                else if (this.type == 0)
                                    mc2.recordType0(paramsStr);
                                else if (this.type == 1)
                                    mc2.recordType1(paramsStr);
                                mc2.flush();
                            }
                        }
                    }
                }

            } else {
                // The IP is cached only after an untagged success, since only then was the named
                // host passed in.
                if (TextUtils.isEmpty(this.tag)) {
                    String ip = FileHelper
                            .resolveHost(host4Url);
                    if (!TextUtils.isEmpty(ip)) {
                        if (this.owner.config == null) {
                            String configHome = this.owner.logDir + "/" + "ConfigData" + "/" + "config.ini";
                            this.owner.config = new TaggedException(configHome);
                        }
                        this.owner.config.put("iurl_ip", ip);
                        this.owner.config.save();
                    }
                }
                String date = rtvM.get("date");
                long dt = FileHelper.parseDate(date);
                // A parsed date of 0 leaves the offset unchanged. Otherwise the offset is server
                // time minus local time, so a server 1000 ms ahead gives +1000.
                if (dt != 0)
                    this.owner.serverTimeOffset = dt - System.currentTimeMillis();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
