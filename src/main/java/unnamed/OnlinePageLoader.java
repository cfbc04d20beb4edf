package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Loads one page of an online store list (model "1" themes, "2" wallpapers, "3" fonts) on a worker
 * thread and hands it to the handler: message 11 with the ThemeList, or 12 when the page could not
 * be had.
 */
public class OnlinePageLoader {
    static final String LIST_URL = "http://api.store.example/v2/list";

    private final Context context;

    public OnlinePageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * key is the store visit's key, so the server pages the list the same way for the whole visit.
     */
    public void load(final String model, final String key, final int page, final Handler handler) {
        AsyncWorkTask.execute(new Runnable() {
            @Override
            public void run() {
                String url = Uri.parse(LIST_URL).buildUpon()
                        .appendQueryParameter("model", model)
                        .appendQueryParameter("key", key)
                        .appendQueryParameter("page", String.valueOf(page))
                        .build().toString();
                ThemeList list = null;
                try {
                    String result = new HttpFetcher(context).get(url, null);
                    if (result != null) {
                        list = ThemeList.parse(result, model);
                    }
                } catch (Exception e) {
                    list = null;
                }
                if (list != null) {
                    Message.obtain(handler, 11, list).sendToTarget();
                } else {
                    Message.obtain(handler, 12).sendToTarget();
                }
            }
        });
    }
}
