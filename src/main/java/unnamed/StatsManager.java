package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.App;

/**
 * Keeps the outcome of the log uploads: how many failed and succeeded in a row and when the last
 * one ended, in the "stat_upload" preferences, so the next start knows them.
 */
final class StatsManager {
    private static final String PREFS = "stat_upload";
    private static StatsManager instance;

    private StatsManager() {
    }

    static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    synchronized void onUploadFailed() {
        Context ctx = context();
        PrefsHelper.putInt(ctx, PREFS, "failures", PrefsHelper.getInt(ctx, PREFS, "failures", 0) + 1);
    }

    synchronized void onUploadSucceeded() {
        Context ctx = context();
        PrefsHelper.putInt(ctx, PREFS, "failures", 0);
        PrefsHelper.putLong(ctx, PREFS, "last_success", System.currentTimeMillis());
    }

    synchronized void onUploadFinished() {
        PrefsHelper.putLong(context(), PREFS, "last_finish", System.currentTimeMillis());
    }

    private static Context context() {
        return App.getContext();
    }
}
