/*
 * Keeps the in-memory list of intent item records in step with the database. It also coordinates
 * background loading and package-change handling for whichever launcher UI is attached as
 * callbacks. registerReceivers sets up broadcast receivers and a content observer, and the
 * observer restarts the loader on content changes. Package update tasks go through enqueueTask,
 * which either holds them or posts them to DaemonExecutor. The lock guards the callbacks reference
 * and the current loader, while the item list and the pending task list are changed without it.
 * Subclasses supply the loader, the package tasks and the item queries.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.qihoo360.minilauncher.App;
import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.model.LauncherModelReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class LauncherModel {
    private static final int APPWIDGET_HOST_ID = 1024;
    public final App app;
    /**
     * Changed by addItem and removeComponentItems together with the matching DbManager write, so
     * the list and the stored entries stay in step only if callers go through those methods.
     */
    public final ArrayList<IntentItemRecord> items = new ArrayList<IntentItemRecord>();
    protected final IdleTaskQueue dataStore;
    /**
     * Held by setCallbacks, removeLauncher, startLoaderInternal, stopLoader and isLoaderActive, so
     * swapping callbacks and replacing the loader cannot interleave.
     */
    protected final Object lock = new Object();
    /**
     * Holds tasks while isDeferred is false. runPendingTasks posts them and clears the list, and
     * no lock guards it.
     */
    private List<PackageUpdateTask> pendingTasks = new ArrayList<PackageUpdateTask>();
    public boolean isDeferred;
    private LauncherModelReceiver receiver;
    public LoadTask loader;
    /**
     * A weak reference, so a destroyed launcher can still be collected. A null field, or one whose
     * referent is gone, means no launcher is attached, and only a forced load then runs.
     */
    public WeakReference<LauncherCallbacks> callbacks;
    private ContentObserver contentObserver;

    public LauncherModel(App app, IconCache iconCache, IdleTaskQueue dataStore) {
        this.app = app;
        this.dataStore = dataStore;
    }

    /**
     * Each field is assigned before its registration is tried, so later calls skip it even if
     * registering threw. Registration runs again only after unregisterReceivers has cleared the
     * fields.
     */
    public void registerReceivers() {
        if (receiver == null) {
            receiver = new LauncherModelReceiver(this);
            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                // Package added, removed and changed broadcasts carry a package: data URI. An
                // IntentFilter without this scheme does not match intents that carry data, so
                // these broadcasts would never be delivered.
                filter.addDataScheme("package");
                app.registerReceiver(receiver, filter);
            } catch (Throwable ignored) {
            }
            try {
                // This filter sets no data scheme because the external-applications broadcasts
                // carry no data URI. Those actions would not match the package-scheme filter
                // above, which is why a second registration is needed.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
                filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
                filter.addAction("theme_zip_added");
                filter.addAction("theme_zip_removed");
                app.registerReceiver(receiver, filter);
            } catch (Throwable ignored) {
            }
        }
        
        if (contentObserver == null) {
            // new Handler() binds to the calling thread's Looper, so registerReceivers must run on
            // a thread that has one. onChange is then delivered on that thread.
            contentObserver = new ModelChangeObserver(this, new Handler());
            try {
                // notifyForDescendants is true, so changes to any URI beneath the notify URI also
                // reach the observer.
                app.getContentResolver().registerContentObserver(AppHideListUris.getNotifyUri(app, true), true, contentObserver);
            } catch(Throwable ignored) {
            }
        }
    }

    /**
     * receiver and contentObserver are cleared afterwards, so registerReceivers will
     * register them again.
     */
    public void unregisterReceivers(App app) {
        if (receiver != null) {
            try {
                app.unregisterReceiver(receiver);
            } catch (Throwable ignored) {
            }
            receiver = null;
        }
        if (contentObserver != null) {
            try {
                app.getContentResolver().unregisterContentObserver(contentObserver);
            } catch(Throwable ignored) {
            }
            contentObserver = null;
        }
    }

    public void setCallbacks(LauncherCallbacks callbacks) {
        synchronized (lock) {
            LauncherCallbacks old = this.callbacks == null ? null : this.callbacks.get();
            // Finish the previous launcher activity when it is replaced.
            if (old instanceof Launcher && old != callbacks) {
                ((Launcher)old).finish();
            }
            // The reference is always replaced, even when the same callbacks object is passed
            // again.
            this.callbacks = new WeakReference<LauncherCallbacks>(callbacks);
        }
    }
    
    /**
     * Lets go of a launcher being destroyed, unless a newer one has already taken its place.
     */
    public void removeLauncher(Launcher launcher) {
        synchronized (lock) {
            if (callbacks != null && callbacks.get() == launcher) {
                this.callbacks = null;
            }
        }
    }

    /**
     * The id under which the launcher's AppWidgetHost keeps its widgets; it must stay the same
     * across starts, or the widgets bound before are lost.
     */
    public int getAppWidgetHostId() {
        return APPWIDGET_HOST_ID;
    }

    /**
     * Appends to the list first, then saves the entry through DbManager. It takes no lock, so
     * concurrent callers must coordinate themselves.
     */
    public void addItem(IntentItemRecord itemRecord, boolean animate) {
        items.add(itemRecord);
        DbManager.saveEntry(this.app, itemRecord, false, animate);
    }
    
    public void removeComponent(ComponentName component) {
        removeComponentItems(component, true);
    }
    
    /**
     * Walks from the end so that removing index i does not shift the items still to be visited.
     * For example, with [A, B, A] and component A, i=2 removes the last A, i=1 keeps B and i=0
     * removes the first A, leaving [B]. Every item must have an intent with a component, or
     * getComponent().equals throws NullPointerException.
     */
    public void removeComponentItems(ComponentName component, boolean animate) {
        final List<IntentItemRecord> list = items;
        final int count = list.size();
        for (int i = count - 1; i >= 0; i--) {
            final IntentItemRecord item = list.get(i);
            if (item.intent.getComponent().equals(component)) {
                list.remove(i);
                DbManager.deleteEntry(this.app, item.id, false, animate);
            }
        }
    }

    /**
     * Returns whether the intent item exists in our list
     * @param component The componentName to match with
     * @return True if the componentName is found
     */
    public boolean containsComponent(ComponentName component) {
        final List<IntentItemRecord> list = items;
        final int count = list.size();
        for (int i = count - 1; i >= 0; i--) {
            final IntentItemRecord item = list.get(i);
            if (item.intent.getComponent().equals(component)) {
                return true;
            }
        }
        return false;
    }

    public abstract PackageUpdateTask createPackageUpdateTask(int type, String[] packageNames);
    public abstract void updateItem(Context context, ShortcutInfoSource args);
    public abstract int getItemCount();
    public abstract void removeShortcut(Intent intent);

    public void startLoader(Context context, boolean isLaunching, boolean isContentChanged, boolean shouldFinish) {
        startLoaderInternal(context, isLaunching, null, true, isContentChanged, false, shouldFinish);
    }

    public void startLoaderWithHandler(Context context, Handler handler, boolean isContentChanged, boolean shouldFinish) {
        startLoaderInternal(context, false, handler, true, isContentChanged, false, shouldFinish);
    }

    public void startLoaderForHandler(Context context, Handler handler) {
        startLoaderInternal(context, false, handler, true, false, false, false);
    }

    /**
     * The only entry point that passes force=true, so it starts a load even when no callbacks are
     * attached. The other three load only while a launcher is attached.
     */
    public void startLoaderDefault(Context context) {
        startLoaderInternal(context, false, null, false, false, true, false);
    }

    // Replaces a running loader; unless forced, only loads while callbacks are attached.
    private void startLoaderInternal(Context context, boolean isLaunching, Handler handler, boolean requireCallbacks,
            boolean isContentChanged, boolean force, boolean shouldFinish) {
        synchronized (lock) {
            // && binds tighter than ||, so this reads as force || (callbacks != null &&
            // callbacks.get() != null).
            if (force || callbacks != null && callbacks.get() != null) {
                LoadTask oldLoader = this.loader;
                if (oldLoader != null) {
                    // A replaced loader hands on its launching flag and its handler, so restarting
                    // in the middle of a launch keeps both. The old loader is stopped before the
                    // new one is created and posted.
                    if (oldLoader.isLaunching()) {
                        isLaunching = true;
                    }
                    if (oldLoader.getHandler() != null) {
                        handler = oldLoader.getHandler();
                    }
                    oldLoader.stopLoading();
                }
                this.loader = createLoader(context, isLaunching, handler, shouldFinish);
                DaemonExecutor.post(this.loader);
            }
        }
    }

    protected abstract LoadTask createLoader(Context context, boolean isLaunching, Handler handler, boolean shouldFinish);

    public boolean stopLoader(Context context) {
        synchronized (lock) {
            // Only a loader started with the very same Context object is stopped. The loader field
            // is not cleared, so isLoaderActive still returns true afterwards.
            if (loader != null && context == loader.getContext()) {
                loader.stopLoading();
                return true;
            }
            return false;
        }
    }

    /**
     * Takes up package changes again for a new launcher: listens for them and, once the desktop
     * is loaded, runs those that came meanwhile. The desktop itself is loaded by startLoader.
     */
    public void reload() {
        registerReceivers();
        if (isDeferred) {
            runPendingTasks();
        }
    }

    public boolean isLoaderActive() {
        synchronized (lock) {
            return loader != null;
        }
    }

    public abstract Uri getContentUri();
    public abstract ShortcutInfoSource findItemByIntent(Intent intent);
    public abstract ArrayList<ShortcutInfoSource> getShortcutItems();
    public abstract ArrayList<ShortcutInfoSource> getApps();
    public abstract ArrayList<ShortcutInfoSource> getWidgetItems();
    public abstract int getScreenCount();
    public abstract AppShortcutInfo findShortcut(long id);

    /**
     * Posts every held task in the order it was added, then empties the list so that no task is
     * posted twice.
     */
    public void runPendingTasks() {
        for (PackageUpdateTask task : pendingTasks) {
            DaemonExecutor.post(task);
        }
        pendingTasks.clear();
    }

    /**
     * While isDeferred is false, tasks wait in pendingTasks. Once it is true they are posted at
     * once, and reload drains any that are still waiting.
     */
    public void enqueueTask(PackageUpdateTask task) {
        if (!isDeferred) {
            pendingTasks.add(task);
        } else {
            DaemonExecutor.post(task);
        }
    }
    
    /**
     * Orders sources by install time rather than by usage: non-system apps come first, then newer
     * installs, then titles.
     */
    public static final Comparator<ShortcutInfoSource> usageComparator = new RecentInstallComparator();
    public static final Comparator<ShortcutInfoSource> titleComparator = new TitleComparator();
}
