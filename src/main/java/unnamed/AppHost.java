package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The model's load: reads the hidden apps, loads and binds the desktop through DesktopLoader, adds
 * launchable apps that have no row yet (all of them on a first start), and finishes binding.
 */
public class AppHost extends LoadTask {
    private final AppShortcutLauncherModel model;
    /** Re-read titles and icons of the loaded apps, e.g. after the locale or version changed. */
    private final boolean refreshApps;

    public AppHost(Context context, AppShortcutLauncherModel model, boolean isLaunching, Handler handler, boolean refreshApps) {
        super(context, isLaunching, handler);
        this.model = model;
        this.refreshApps = refreshApps;
    }

    public AppShortcutLauncherModel getModel() {
        return model;
    }

    AppsTable getAppsTable() {
        return model.getAppsTable();
    }

    ShortcutsTable getShortcutsTable() {
        return model.getShortcutsTable();
    }

    /** Runs r where the callbacks live: on this load's handler, else the model's queue. */
    public void post(LauncherCallbacks cb, Runnable r) {
        if (getHandler() != null) {
            getHandler().post(r);
        } else {
            model.getDataSource().post(r);
        }
    }

    /**
     * The callbacks a posted bind may call: none once this load stopped or the callbacks it was
     * posted for were replaced; cb null takes whatever callbacks are attached.
     */
    public LauncherCallbacks resolveCallbacks(LauncherCallbacks cb) {
        if (isStopped()) {
            return null;
        }
        LauncherCallbacks current = model.getCallbacks();
        if (cb != null && cb != current) {
            return null;
        }
        return current;
    }

    @Override
    public void run() {
        Context context = getContext();
        loadHiddenApps(context);
        if (isStopped()) {
            return;
        }
        new DesktopLoader(context, this).loadAndBind();
        if (isStopped()) {
            return;
        }
        final ArrayList<AppShortcutInfo> added = addMissingApps(context);
        if (refreshApps) {
            Set<String> packages = new LinkedHashSet<String>();
            for (AppShortcutInfo app : getAppsTable().allItems) {
                if (app.getComponent2() != null) {
                    packages.add(app.getComponent2().getPackageName());
                }
            }
            getAppsTable().updatePackages(context, packages.toArray(new String[packages.size()]));
        }
        final LauncherCallbacks cb = model.getCallbacks();
        if (!added.isEmpty()) {
            post(cb, new Runnable() {
                @Override
                public void run() {
                    LauncherCallbacks callbacks = resolveCallbacks(cb);
                    if (callbacks != null) {
                        callbacks.bindAppsAdded(added, false);
                    }
                }
            });
        }
        post(cb, new Runnable() {
            @Override
            public void run() {
                model.isDeferred = true;
                model.runPendingTasks();
                LauncherCallbacks callbacks = resolveCallbacks(cb);
                if (callbacks != null) {
                    callbacks.finishBindingItems();
                }
            }
        });
    }

    /** Fills the model's item list with the apphidelist rows. */
    private void loadHiddenApps(Context context) {
        ArrayList<IntentItemRecord> records = new ArrayList<IntentItemRecord>();
        Cursor c = context.getContentResolver().query(AppHideListContract.getNotifyUri(false),
                new String[]{"_id", "intent"}, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    try {
                        IntentItemRecord record = new IntentItemRecord();
                        record.id = c.getLong(0);
                        record.intent = Intent.parseUri(c.getString(1), 0);
                        if (record.intent.getComponent() != null) {
                            records.add(record);
                        }
                    } catch (URISyntaxException e) {
                        Log.w("Launcher.Model", "Bad hidden app intent " + c.getString(1));
                    }
                }
            } finally {
                c.close();
            }
        }
        model.items.clear();
        model.items.addAll(records);
    }

    /**
     * Gives every launchable activity without a row one (at screen -1, to be placed by the
     * callbacks). Returns the apps that were added.
     */
    private ArrayList<AppShortcutInfo> addMissingApps(Context context) {
        ArrayList<AppShortcutInfo> added = new ArrayList<AppShortcutInfo>();
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(main, 0);
        if (activities == null) {
            return added;
        }
        for (ResolveInfo info : activities) {
            if (isStopped()) {
                break;
            }
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // An app the desktop's rows already hold (just loaded into the index) has its row.
            if (getAppsTable().findApp(component.getPackageName(), component.getClassName()) != null
                    || model.getShortcutIndex().findItem(component) != null) {
                continue;
            }
            AppShortcutInfo app = model.iconLoader.createAppInfo(pm, info, context);
            if (app != null && getAppsTable().addApp(app, false)) {
                added.add(app);
            }
        }
        return added;
    }
}
