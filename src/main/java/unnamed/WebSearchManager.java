package unnamed;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Runs web searches for the quick search and the search widget. The widget that is on screen
 * registers itself as the recorder that searches picked words; a search goes to the search app
 * when it can take it, else to whatever app answers a web search.
 */
public class WebSearchManager {

    static final String SEARCH_PACKAGE = "cn.qihoo.msearch";

    private static WebSearchManager instance;

    private SearchRecorder recorder;

    public static synchronized WebSearchManager getInstance() {
        if (instance == null) {
            instance = new WebSearchManager();
        }
        return instance;
    }

    public void setHotwordListener(SearchRecorder recorder) {
        this.recorder = recorder;
    }

    public SearchRecorder getRecorder() {
        return recorder;
    }

    /**
     * Remembers the keyword for later suggestions and in the query history file, and starts the search; source names where the
     * search came from. Returns whether an app took it.
     */
    public boolean search(Context context, String keyword, String source, boolean useSearchApp) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        HistoryStore.add(keyword);
        new QueryHistory(context).execute(new String[] {keyword});
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, keyword);
        intent.putExtra("source", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (useSearchApp) {
            intent.setPackage(SEARCH_PACKAGE);
            if (!AppLauncher.canLaunch(context, intent)) {
                intent.setPackage(null);
            }
        }
        return AppLauncher.launch(context, intent);
    }
}
