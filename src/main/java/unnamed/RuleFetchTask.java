/*
 * Background job that downloads event collection rules and applies them to the ErrorReporter. A
 * usable reply is saved and rebuilt into ruleRanges, a map from log type to its start and end.
 * When the request went by domain, the host's resolved IP is cached in the config file. A reply
 * without success that carries an "hc" value, on a domain request, is reported, and the rules are
 * fetched again through the cached IP. manager.running stays true while the job runs and is
 * cleared in the finally blocks.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.sydenix.log.dtd.data.EventCollectRuleData;
import com.sydenix.log.dtd.result.EventCollectRuleResult;

import java.util.HashMap;
import java.util.List;

class RuleFetchTask implements Runnable {
	final ErrorReporter manager;
	private final String appId;
	RuleFetchTask(final ErrorReporter manager, final String appId) {
		this.manager = manager;
		this.appId = appId;
	}
	@Override
	public void run() {
		try {
            this.manager.running = true;
            // oldDomain is the host part of the fixed rule address, cut between the scheme prefix
            // and the path.
            String oldDomain = "http://dc.analytics.example/l/api/eventCollectRule/rule".substring("http://".length(),"http://dc.analytics.example/l/api/eventCollectRule/rule".indexOf("/l/api"));
            // A domain (for the Host header) is passed only when appId, the address with the saved IP, is set.
            String domain = TextUtils.isEmpty(appId)?null:oldDomain;
            String rules = HttpClient3.fetch(this.manager.getContext(),appId,domain);
			boolean result = !TextUtils.isEmpty(rules);
            // Empty replies and replies that start like an HTML page are treated as failures.
            if(result && !rules.startsWith("<html>") && !rules.startsWith("<!DOCTYPE")) {
                try {
                    EventCollectRuleResult ruleResult = this.manager.parseResult(rules);
                    if (ruleResult.isSuccess()) {
                        if(TextUtils.isEmpty(appId)){
                            // Only a request that went by domain refreshes the cached IP, stored
                            // under "surl_ip" for later retries.
                            String ip = FileHelper.resolveIp(oldDomain);
                            if(!TextUtils.isEmpty(ip)){
                                if (this.manager.config == null) {
                                    // The config file is created lazily under
                                    // logDir/ConfigData/config.ini.
                                    this.manager.config = new PropertyFile((new StringBuilder()).append(this.manager.logDir).append("/ConfigData/").append("config.ini").toString());
                                }
                                this.manager.config.put("surl_ip",ip);
                                this.manager.config.save();
                            }
                        }
                        this.manager.saveRules(rules);
                        List<EventCollectRuleData> data = ruleResult.getRules();
                        // A new map replaces the old one; for a repeated type, the last rule wins.
                        this.manager.ruleRanges = new SparseArray<int[]>();
                        for(EventCollectRuleData datum : data){
                            int logType = datum.getType();
                            int[] range = new int[]{datum.getStart(),datum.getEnd()};
                            this.manager.ruleRanges.put(logType,range);
                        }
                    } else {
                        // A reply without success is read as key-value pairs, and only its "hc"
                        // entry is acted on.
                        HashMap<String,String> map = FileHelper.parseResponse(rules);
                        String hc = map.get("hc");
                        if(!TextUtils.isEmpty(hc)) {
                            if (this.manager.config == null) {
                                this.manager.config = new PropertyFile((new StringBuilder()).append(this.manager.logDir).append("/ConfigData/").append("config.ini").toString());
                            }
                            // retry against the cached server ip when the request went to the domain
                            String ip = this.manager.config.get("surl_ip");
                            if(TextUtils.isEmpty(appId)) {
                                HttpClient3.report(manager.getClientId(),this.manager.getContext(),hc,"0");
                                if(!TextUtils.isEmpty(ip)) {
                                    // The retry address is the rule address with its host replaced
                                    // by the cached IP.
                                    String ipUrl = "http://dc.analytics.example/l/api/eventCollectRule/rule".replace(oldDomain,ip);
                                    this.manager.fetchRules(ipUrl);
                                }
                            }
                        }
                    }
                }catch(Throwable e) {
                    e.printStackTrace();
                } finally{
                    this.manager.running = false;
                }
            }else{
                this.manager.running =false;
            }
		} catch (Throwable e) {
			e.printStackTrace();
        } finally {
            this.manager.running = false;
        }
	}
}
