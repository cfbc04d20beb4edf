/*
 * Keeps the current hot-word list in memory, backed by raw JSON stored in a SharedPreferences
 * entry and by a built-in fallback document. getHotwords fills the list lazily from preferences or
 * from the fallback. fetchHotwords downloads a fresh copy, either synchronously or through
 * HotwordsCallback. A successful download replaces the list, stores the JSON and sends a refresh
 * broadcast. The hotwords, prefs and listener fields are package-visible because HotwordsCallback
 * updates them directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotwordsManager {

    private static HotwordsManager instance;

    /**
     * Built-in fallback in the format parseHotwords expects; it is used only when nothing usable
     * is stored.
     */
    private static String DEFAULT_JSON =
            "{\"timestamp\":\"195110\",\"data\":[{\"title\":\"爸爸去哪\",\"search_word\":\"爸爸去哪\",\"n\":20560,\"recordTime\":\"2014-01-06 12:01:26\",\"stats\":\"new\"},{\"title\":\"盘点五大网络爽文\",\"search_word\":\"小说\",\"n\":8490,"
                    + "\"recordTime\":\"2014-01-06 18:15:00\",\"stats\":\"\"},{\"title\":\"最新黄金价格\",\"search_word\":\"黄金价格\",\"n\":6120,\"recordTime\":\"2014-01-06 18:13:12\",\"stats\":\"\"},{\"t"
                    + "itle\":\"汽车违章查询\",\"search_word\":\"查违章\",\"n\":14626,\"recordTime\":\"2014-01-06 12:03:33\",\"stats\":\"\"},{\"title\":\"手机斗地主\",\"search_word\":\"手机斗地主\",\""
                    + "n\":15265,\"recordTime\":\"2014-01-06 12:02:51\",\"stats\":\"new\"},{\"title\":\"双色球开奖结果\",\"search_word\":\"双色球\",\"n\":9190,\"recordTime\":\"2014-01-06 12:00:15\","
                    + "\"stats\":\"\"}]}";

    /**
     * getHotwords and fetchHotwords both return this same list object, which is cleared and
     * refilled in place, so callers holding it see later updates.
     */
    List<HotWord> hotwords = new ArrayList<HotWord>();
    SharedPreferences prefs;
    HotwordsListener listener;

    /**
     * Static bridge that lets HotwordsCallback reach the private parser.
     */
    static List<HotWord> parseHotwords(HotwordsManager manager, String json) {
        return manager.parseHotwords(json);
    }

    public HotwordsManager(Context context) {
        prefs = context.getSharedPreferences("floatwin_hotwords", Context.MODE_PRIVATE);
    }

    /**
     * The application context is used, so the singleton holds no Activity; later calls ignore
     * their context argument.
     */
    public static HotwordsManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotwordsManager(context.getApplicationContext());
        }
        return instance;
    }

    public List<HotWord> getHotwords() {
        if (hotwords.isEmpty()) {
            String json = prefs.getString("HOTS_JSON", null);
            List<HotWord> list = null;
            if (!TextUtils.isEmpty(json)) list = parseHotwords(json);
            if (list == null) {
                list = parseHotwords(DEFAULT_JSON);
                // An empty string is stored after the fallback, so reloadFromPrefs later finds
                // nothing to parse and keeps the built-in list.
                prefs.edit().putString("HOTS_JSON", "").commit();
            }
            hotwords.clear();
            hotwords.addAll(list);
        }
        return hotwords;
    }

    public void reloadFromPrefs() {
        String json = prefs.getString("HOTS_JSON", null);
        List<HotWord> list = null;
        if (!TextUtils.isEmpty(json)) list = parseHotwords(json);
        // Nothing changes when the stored JSON is empty or cannot be parsed, so the list in memory
        // is kept.
        if (list != null) {
            hotwords.clear();
            hotwords.addAll(list);
        }
    }

    public String getNewsUrl() {
        return "http://m.hotwords.example/mhtml/app_index/app_news.json?src=msearch_app_index_hotwords";
    }

    public List<HotWord> fetchHotwords(Context context, String caller, boolean async) {
        List<HotWord> list = null;
        // The async branch returns null at once; the result arrives through HotwordsCallback and
        // the listener.
        if (async) {
            HttpClient2 client = new HttpClient2();
            client.get(getNewsUrl(), new HotwordsCallback(this, caller, context));
        } else {
            // The sync branch blocks the calling thread until the request finishes or times out.
            Object obj = (new HttpClient2()).requestSyncWithParams(getNewsUrl(), null);
            String json = null;
            if ((obj != null) && (obj instanceof String) && (!TextUtils.isEmpty((String)obj))) {
                json = (String) obj;
            }
            if (json != null) list =  parseHotwords(json);
            if (list == null) {
                list =  getHotwords();
                if (listener != null) listener.onResult(true, list);
            } else {
                hotwords.clear();
                hotwords.addAll(list);
                prefs.edit().putString("HOTS_JSON", json).commit();

                Intent intent = new Intent("com.qihoo.msearch.manager.action.REFRESHED");
                intent.setPackage("com.qihoo360.minilauncher");
                intent.putExtra("extra_caller", caller);
                context.sendBroadcast(intent);
                if (listener != null) listener.onResult(false, hotwords);
                // On success the shared list itself is returned, not a copy.
                list = hotwords;
            }
        }
        return list;
    }

    private List<HotWord> parseHotwords(String json) {
        try {
            List<HotWord> result = new ArrayList<HotWord>();
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                HotWord hot = new HotWord();
                JSONObject data = array.getJSONObject(i);
                hot.title = data.getString("title");
                hot.recordTime = data.getString("recordTime");
                hot.searchWord = data.getString("search_word");
                // stats is trimmed before comparing, so " new " marks the word as new; any value
                // other than new or hot sets neither flag.
                String stats = data.getString("stats").trim();
                if (stats.equals("new")) {
                    hot.isNew = true;
                } else if (stats.equals("hot")) {
                    hot.isHot = true;
                }
                hot.count = data.getInt("n");
                result.add(hot);
            }
            return result;
        } catch (Throwable t) {
            Log.e("HotwordsManager", "Throwable" + t);
            return null;
        }
    }

}
