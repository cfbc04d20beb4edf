package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo360.minilauncher.component.search.allapps.AppsContentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the apps for one search text off the main thread: the whole app list (the same list
 * object, so the view puts the history in front of it) for an empty text, else the apps whose
 * title contains the text, ignoring case. The result goes to the view unless the task was
 * stopped meanwhile; any loading dialog is closed either way.
 */
public class SearchTask extends AsyncTask<String, Void, List<AppEntry>> {
    final AppsContentView view;
    private volatile boolean stopped;

    public SearchTask(AppsContentView view, Object unused) {
        this.view = view;
    }

    public static boolean isStopped(SearchTask task) {
        return task.stopped;
    }

    /** The result of this task is no longer wanted. */
    public void stop() {
        stopped = true;
        cancel(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<AppEntry> doInBackground(String... params) {
        String text = params.length > 0 && params[0] != null ? params[0].trim() : "";
        List<AppEntry> all = AppsContentView.allAppsOf(view);
        if (TextUtils.isEmpty(text)) {
            return all;
        }
        String query = text.toLowerCase(Locale.getDefault());
        List<AppEntry> found = new ArrayList<AppEntry>();
        for (AppEntry app : all) {
            if (stopped) {
                break;
            }
            if (app.title.toLowerCase(Locale.getDefault()).contains(query)) {
                found.add(app);
            }
        }
        return found;
    }

    @Override
    protected void onPostExecute(List<AppEntry> result) {
        LoadingDialog dialog = AppsContentView.loadingDialogOf(view);
        if (dialog != null) {
            DialogUtils.dismissDialog(dialog, AppsContentView.contextOf(view));
            AppsContentView.setLoadingDialog(view, null);
        }
        if (!stopped && result != null) {
            AppsContentView.applyResults(view, result);
        }
    }
}
