/*
 * Shows a randomly chosen cached splash image over an activity and refreshes the splash list in
 * the background at most about once a day. The list is kept as JSON in preferences, and the images
 * are kept as files in splashDir. show may start fetchSplashes, which downloads images, rewrites
 * the stored list and sets splashes to null. The next show then reloads the list through
 * loadCachedSplashes and parseSplashes. All errors are swallowed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.component.SplashView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Theme store splash
 */
public class SplashManager {

    final static String splashDir = StorageUtils.resolvePath("splash");

    /**
     * Null until first loaded from preferences, and reset to null after each fetch, so the next
     * show rereads the stored list.
     */
    static List<SplashItem> splashes;
    /**
     * Loaded lazily from preferences; 0 means never queried.
     */
    static Long lastQueryTime;

    public static void show(final Activity activity) {
        try {
            long time = System.currentTimeMillis();
            if (lastQueryTime == null) {
                lastQueryTime = PrefsHelper.getLong(activity, "splash",
                        "pref_theme_last_query_time", 0L);
            }
            // A fetch runs when over 86400000 ms (24 hours) have passed, or when the stored time
            // is ahead of the clock. It also needs an active network and mounted external storage.
            if ((time - lastQueryTime > 86400000L || lastQueryTime > time)
                    && NetworkUtils.isAnyNetworkConnectingOrConnected(activity)
                    && ExternalStorageStateUtils.isExternalStorageMounted()) {
                // The fetch runs asynchronously, so this call still shows from the old list.
                fetchSplashes(activity);
            }

            if (splashes == null) {
                splashes = loadCachedSplashes(activity);
            }

            if (splashes != null && !splashes.isEmpty()) {
                // Math.random() is below 1, so pos is always between 0 and size minus 1.
                int pos = (int) (Math.random() * splashes.size());
                final SplashItem item = splashes.get(pos);
                // After a fetch, imgUrl holds the hashed local file name, not a remote address.
                File file = new File(splashDir, item.imgUrl);
                if (file.exists()) {
                    final View view = LayoutInflater.from(activity).inflate(
                            R.layout.splash_view, null);
                    ((SplashView) view).setImage(BitmapUtils.decodeFile(file.getPath(), false));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            item.type.open(activity, item);
                        }
                    });
                    // -1 is MATCH_PARENT in both directions, so the splash covers the content.
                    activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewParent parent = view.getParent();
                            if (parent != null && parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(view);
                            }
                        }
                    }, Math.min(10, item.stayTime) * 1000L);
                }
            }
        } catch (Throwable t) {
        }
    }

    private static List<SplashItem> loadCachedSplashes(Context context) {
        // Any read or parse error yields null, which show treats as no splashes.
        List<SplashItem> results = null;
        try {
            String str = PrefsHelper.getString(context, "splash",
                    "pref_theme_splash_list", "");
            results = parseSplashes(str);
        } catch (Throwable e) {
        }
        return results;
    }

    private static List<SplashItem> parseSplashes(String str) throws JSONException {
        List<SplashItem> results = new ArrayList<SplashItem>();
        // An empty string gives an empty list without parsing.
        if (!TextUtils.isEmpty(str)) {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                // A bad entry is skipped on its own instead of failing the whole array.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SplashItem item = new SplashItem();
                    item.imgUrl = jsonObject.getString("imgUrl");
                    item.param = jsonObject.optString("param");
                    // A missing stayTime defaults to 3 seconds.
                    item.stayTime = jsonObject.optInt("stayTime", 3);
                    int type = jsonObject.getInt("type");
                    // The type code is matched against every SplashType. Entries with no match are
                    // dropped, so each returned item has a non-null type.
                    for (SplashType t : SplashType.values()) {
                        if (type == t.code) {
                            item.type = t;
                        }
                    }
                    if (item.type != null) {
                        results.add(item);
                    }
                } catch (Throwable t) {
                }
            }
        }
        return results;
    }

    /**
     * Writes the same keys that parseSplashes reads, so a stored list round-trips.
     */
    static String serializeSplashes(List<SplashItem> splashes) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (SplashItem item : splashes) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imgUrl", item.imgUrl);
            jsonObject.put("param", item.param);
            jsonObject.put("stayTime", item.stayTime);
            jsonObject.put("type", item.type.code);
            jsonArray.put(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Downloads the current splash list and its images on a worker thread. It stores the items
     * whose images are present under hashed file names, records the query time, and deletes image
     * files no longer listed.
     */
    private static void fetchSplashes(final Context context) {
        AsyncWorkTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String uri = String.format("http://launcher-assets.example/splashs?w=%s&pcode=%s&vcode=%s",
                            DisplayUtils.getShortSide(context),
                            AppInfo.getProductCode(context), AppUtils.getVersionCode(context, context.getPackageName()));
                    String result = new HttpFetcher(context).get(uri, null);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject response = new JSONObject(result);
                        String resp = response.getString("results");
                        if (!TextUtils.isEmpty(resp)) {
                            List<SplashItem> latestSplashes = parseSplashes(resp);
                            Set<String> newUrls = new HashSet<String>();
                            for (Iterator<SplashItem> itr = latestSplashes.iterator(); itr.hasNext(); /**/) {
                                SplashItem item = itr.next();
                                // The image is stored under a hash of its URL, so the same URL
                                // maps to one file across fetches.
                                String hexUrl = HexDigest.hashHex(item.imgUrl);
                                File temp = new File(splashDir, hexUrl + "_temp");
                                File file = new File(splashDir, hexUrl);
                                // An existing file counts as success without downloading.
                                // Otherwise the image goes into a temp file and is moved into
                                // place only after a full download, so a partial file never
                                // carries the final name.
                                boolean success = file.exists()
                                        || (new HttpFetcher(context).download(item.imgUrl, null, temp)
                                        && temp != null && temp.exists() ? FileSystemUtils.moveFile(temp, file) : false);
                                if (success) {
                                    item.imgUrl = hexUrl;
                                    newUrls.add(item.imgUrl);
                                } else {
                                    // Items whose image could not be stored are removed before
                                    // saving, so every saved entry points at an existing file.
                                    itr.remove();
                                }
                            }

                            PrefsHelper.putString(context, "splash", "pref_theme_splash_list",
                                    serializeSplashes(latestSplashes));
                            // The query time is stored only after a successful response, so a
                            // failed fetch is retried on the next show.
                            lastQueryTime = System.currentTimeMillis();
                            PrefsHelper.putLong(context, "splash", "pref_theme_last_query_time",
                                    lastQueryTime);

                            // cleaning
                            if (splashes != null) {
                                // A copy is iterated because splashes is static and may change on
                                // another thread.
                                for (SplashItem item: new ArrayList<SplashItem>(splashes)) {
                                    // Old entries already hold hashed names, so they compare
                                    // directly with newUrls.
                                    if (!newUrls.contains(item.imgUrl)) {
                                        FileSystemUtils.deleteFile(new File(splashDir, item.imgUrl));
                                    }
                                }
                            }

                            // Clearing the in-memory list makes the next show load the newly saved
                            // list.
                            splashes = null;
                        }
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

}
