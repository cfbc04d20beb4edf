/*
 * Runs one error-log upload for an ErrorReporter and sends the outcome to an optional callback as
 * an integer code. Upload is blocked unless reporting is not blocked, the network is up and a
 * client id exists. Pending logs are then packed into a text file, zipped, uploaded and the reply
 * parsed. An "ok" reply records the resolved host address and the server clock offset. The
 * reporter's uploading flag is set before packing and cleared on every later exit.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

class ErrorReportTask
implements Runnable{
    final ErrorReporter reporter;
    private final ReportCallback callback;
    private final String overrideUrl;
    ErrorReportTask(ErrorReporter reporter,ReportCallback callback,String overrideUrl){
        super();
        this.reporter=reporter;
        this.callback=callback;
        this.overrideUrl=overrideUrl;
    }

    @Override
    public void run() {
		try{
			// Each early exit counts a failed upload and sends its own code: 0 blocked, 1 no
			// network, 2 no client id.
			if(reporter.isBlocked()){
				StatsManager.getInstance().onUploadFailed();
				if(callback!=null){
					callback.onReportResult(0);
				}
				return;
			}else if(!FileHelper.isNetworkAvailable(reporter.context)){
				StatsManager.getInstance().onUploadFailed();
				if(callback!=null){
					callback.onReportResult(1);
				}
				return;
			}else if(TextUtils.isEmpty(reporter.getClientId())){
				StatsManager.getInstance().onUploadFailed();
				if(callback!=null){
					callback.onReportResult(2);
				}
				return;
			}else {
                reporter.setUploading(true);
                // The key joins the first two and last four characters of the client id, so
                // "abcdef1234" gives "ab1234". An id shorter than four characters throws here, and
                // the outer catch turns that into code 5.
                String logKey = reporter.getClientId().substring(0, 2) + reporter.getClientId().substring(reporter.getClientId().length() - 4, reporter.getClientId().length());

                long timeEnd = System.currentTimeMillis();//java log 文件名的时间
                String _log = logKey + timeEnd + ".txt";
				String oldLogPath = reporter.getPendingLogPath(true);

				boolean isOldReady = reporter.packLogs(oldLogPath, _log,true);
				if (isOldReady) {  //把打包的txt转为zip
                    // If the zip does not exist after this step, the task ends with code 3.
                    FileHelper.zip(reporter.logDir + "/" + _log, reporter.logDir + logKey + timeEnd + ".zip", true, "java zip");
                    File data = new File(reporter.logDir + logKey + timeEnd + ".zip");
                    if(!data.exists()){
                        StatsManager.getInstance().onUploadFailed();
                        reporter.setUploading(false);
                        if(callback!=null){
                            callback.onReportResult(3);
                        }
                        return ;
                    }else{
                        byte _data[] = FileHelper.readBytes(data);

                        String ip = "http://logs.example/l/api/log/err/write";
                        String url = ip;
                        // Keeps only the host between the scheme and "/l/api". It goes to upload
                        // only when an override URL is given.
                        ip = ip.substring("http://".length(), ip.indexOf("/l/api"));
                        String response = HttpClient3.upload(reporter.getClientId(), _data, overrideUrl,
                                (TextUtils.isEmpty(overrideUrl) ? null : ip));
                        // The zip is deleted once upload returns, whatever the reply.
                        data.delete();
                        HashMap<String, String> map = FileHelper.parseResponse(response);
                        // Success needs a non-empty parsed reply whose content is "ok".
                        if (map != null && map.size() > 0
                                && "ok".equals(map.get("content"))) {
                            //record eurl ip
                            if (TextUtils.isEmpty(overrideUrl)) {
                                // Only an upload to the default address records the host's
                                // resolved address as eurl_ip in config.ini. The config is created
                                // on first use.
                                String newIp = FileHelper.resolveHost(ip);
                                if (!TextUtils.isEmpty(newIp)) {
                                    if(reporter.config == null){
                                        reporter.config = new TaggedException(reporter.logDir + "/ConfigData/" + "config.ini");
                                    }
                                    reporter.config.put("eurl_ip", newIp);
                                    reporter.config.save();
                                }
                            }

                            //write succ
                            StatsManager.getInstance().onUploadSucceeded();
                            StatsManager.getInstance().onUploadFinished();

                            long timeStamp = FileHelper.parseDate((String) map.get("date"));
                            // A parsed date of 0 leaves the offset unchanged. Otherwise the offset
                            // is server time minus local time, so a server 500 ms ahead gives 500.
                            if(timeStamp!=0)
                                reporter.serverTimeOffset=timeStamp- System.currentTimeMillis();
                            if(callback!=null){
                                callback.onReportResult(4);
                            }
                            reporter.setUploading(false);
                        } else {
                            StatsManager.getInstance().onUploadFailed();
                            reporter.setUploading(false);
                            // A reply with an hc value and a content other than "error" triggers
                            // status "3". When no override was given and eurl_ip is stored, the
                            // report is rerun with the host swapped for that IP. All other cases
                            // end with code 5.
                            if (map != null && !"error".equals(map.get("content"))
                                    && !TextUtils.isEmpty((CharSequence) map.get("hc"))) {
                                if(reporter.config == null){
                                    reporter.config = new TaggedException(reporter.logDir + "/ConfigData/" + "config.ini");
                                }
                                String ip_ = reporter.config.get("eurl_ip");
                                if(TextUtils.isEmpty(overrideUrl)){
                                    HttpClient3.sendStatus(reporter.context, reporter.getClientId(),
                                            (String)map.get("hc"),"3");
                                    if(!TextUtils.isEmpty(ip_)){
                                        url = url.replace(ip, ip_);//use eurl_ip
                                        reporter.report(callback,url);
                                    }else if(callback!=null){
                                        callback.onReportResult(5);
                                    }
                                }else if(callback!=null){
                                    callback.onReportResult(5);
                                }
                                return ;
                            }
                            if(callback!=null){
                                callback.onReportResult(5);
                            }
                        }
                    }
                }else{
                    // packLogs had nothing ready, so the result is code 6.
                    StatsManager.getInstance().onUploadFailed();
                    reporter.setUploading(false);
                    if(callback!=null){
                        callback.onReportResult(6);
                    }
                }
                return ;
            }
		}catch(Throwable th){
			th.printStackTrace();
			StatsManager.getInstance().onUploadFailed();
			reporter.setUploading(false);
			if(callback!=null){
				callback.onReportResult(5);
			}
		}
    }
}
