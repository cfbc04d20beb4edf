/*
 * Home-screen activity that builds the workspace pages, dock bar, delete zone and drag layer, and
 * serves as the callback target through which the loader model turns stored items into views.
 * onCreate sets up the window, model, widget host and drag wiring. It then either starts the
 * loader or, on a first start or version change, opens the getting-started screen and leaves
 * loading to handler messages. startBinding empties the pages and the in-memory lists mItems,
 * mWidgets and mFolders; the bind methods refill them alongside the views, and finishBindingItems
 * ends the startup phase that mStartingUp marks. Additions and removals change views, these lists
 * and the database through DbManager together. Pickers and configuration screens are started for a
 * result and answered in onActivityResult by request code, with mTempCell as the target cell.
 */
package com.qihoo360.minilauncher;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import com.qihoo360.minilauncher.activity.BaseActivity;
import com.qihoo360.minilauncher.apps.components.IconView;
import com.qihoo360.minilauncher.apps.components.workspace.Shortcut;
import com.qihoo360.minilauncher.apps.components.workspace.UserFolderIcon;
import com.qihoo360.minilauncher.component.choiceapps.CustomShortcutListExSingle;
import com.qihoo360.minilauncher.features.folder.IntegrateFolder;
import com.qihoo360.minilauncher.features.folder.UserFolder;
import com.qihoo360.minilauncher.features.quickaccess.Popup;
import com.qihoo360.minilauncher.screens.DeleteZone;
import com.qihoo360.minilauncher.screens.LauncherBottomArea;
import com.qihoo360.minilauncher.screens.Workspace;
import com.qihoo360.minilauncher.screens.dockbar.WorkspaceDockbar;
import com.qihoo360.minilauncher.screens.screenedit.AddScreen;
import com.qihoo360.minilauncher.service.PagerService;
import com.qihoo360.minilauncher.support.wizard.GettingStart;
import com.qihoo360.minilauncher.ui.components.ScreenIndicator;
import com.qihoo360.minilauncher.ui.dragdrop.DragLayer;
import com.qihoo360.minilauncher.widget.WidgetView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import unnamed.ActivityLauncher;
import unnamed.AnimationFactory;
import unnamed.AppConfig;
import unnamed.AppShortcut;
import unnamed.AppShortcutInfo;
import unnamed.AppShortcutRegistry;
import unnamed.AppStateHelper;
import unnamed.AppSyncManager;
import unnamed.AppUtils;
import unnamed.AppWidgetCompat;
import unnamed.AppWidgetInfoAdapter;
import unnamed.AppWidgetItemInfo;
import unnamed.AutoPackageTipController;
import unnamed.BlurController;
import unnamed.BroadcastHelper;
import unnamed.CategoryManager;
import unnamed.CellContextInfo;
import unnamed.CleanupManager;
import unnamed.ClipCompat;
import unnamed.ComponentCountdownTask;
import unnamed.ComponentFilter;
import unnamed.ComponentInfo;
import unnamed.CursorBinder;
import unnamed.DaemonExecutor;
import unnamed.DbManager;
import unnamed.DefaultLauncherHelper;
import unnamed.DeleteAppWidgetThread;
import unnamed.DeviceCapabilities;
import unnamed.DeviceUtils;
import unnamed.DialogUtils;
import unnamed.DisplayUtils;
import unnamed.DragController;
import unnamed.DragHost;
import unnamed.DragEventListener;
import unnamed.DragStateListener;
import unnamed.DrawableCache;
import unnamed.DropTarget;
import unnamed.FlashlightSwitcher;
import unnamed.FolderChildItem;
import unnamed.FolderIconHost;
import unnamed.FolderModel;
import unnamed.FolderRemoveAnimationListener;
import unnamed.ItemsAddRunnable;
import unnamed.IconCache;
import unnamed.IconUtils;
import unnamed.IndexedValue;
import unnamed.IntentItemRecord;
import unnamed.IntentUtils;
import unnamed.ItemData;
import unnamed.ItemInfo;
import unnamed.LauncherCallbacks;
import unnamed.LauncherCreateThread;
import unnamed.LauncherHandler;
import unnamed.LauncherModel;
import unnamed.AppShortcutLauncherModel;
import unnamed.LauncherModelRunnable;
import unnamed.LauncherPauseRunnable;
import unnamed.LauncherPriorityThread;
import unnamed.LauncherPrefs;
import unnamed.LauncherResumeRunnable;
import unnamed.LauncherSettingsObserver;
import unnamed.LauncherStateController;
import unnamed.LauncherTaskRunnable;
import unnamed.LauncherWidgetHost;
import unnamed.LifecycleListener;
import unnamed.LoadDataTask;
import unnamed.LoadResultThread;
import unnamed.LoadingDialog;
import unnamed.LongKeyMap;
import unnamed.MapApplyRunnable;
import unnamed.MathUtils;
import unnamed.MoveToDefaultScreenRunnable;
import unnamed.PackageFilterByItems;
import unnamed.PendingWidgetRunnable;
import unnamed.PositionedItem;
import unnamed.PrefsHelper;
import unnamed.ProcessCleaner;
import unnamed.ReflectUtils;
import unnamed.ShortcutInfoSource;
import unnamed.RecommendController;
import unnamed.ShortcutPlacer;
import unnamed.StatReporter;
import unnamed.StatusBarHelper;
import unnamed.TaskManagerUtils;
import unnamed.TaskRunRunnable;
import unnamed.Storage;
import unnamed.ThemeBase;
import unnamed.ThemeDrawables;
import unnamed.ThemeIconBackgroundPref;
import unnamed.ToastUtils;
import unnamed.TypefaceSource;
import unnamed.UnreadNotifier;
import unnamed.UpdateChecker;
import unnamed.UserFolderInfo;
import unnamed.ViewCompatUtils;
import unnamed.ViewDialog;
import unnamed.WallpaperCache;
import unnamed.WallpaperItem;
import unnamed.WidgetDescriptor;
import unnamed.WidgetItem;
import unnamed.WidgetLabelComparator;
import unnamed.WidgetPickClickListener;
import unnamed.WidgetThemer;
import unnamed.WidgetType;
import unnamed.WidgetUpdateRunnable;
import unnamed.WindowCompat;
import unnamed.WindowFixer;
import unnamed.WorkspaceAddRunnable;
import unnamed.WorkspaceScrollListener;

/**
 * sInstanceCount counts live instances: it goes up at the top of onCreate and down in onDestroy.
 * The widget host stops listening only when the count reaches zero, so a second instance being
 * destroyed does not cut off widget updates for one still alive.
 */
public final class Launcher extends BaseActivity implements LauncherCallbacks {

    private static final String TAG = "Launcher.Launcher";

    /**
     * Holds the locale string in packageName and the configuration mcc and mnc in cellX and cellY,
     * in the same order readConfigFile and writeConfigFile use for the file. It is null until
     * setLocaleConfiguration stores an object, and checkLocaleConfiguration compares the running
     * configuration against it.
     */
    private static ComponentInfo sSharedConfig = null;
    private static int sInstanceCount = 0;
    /**
     * Set through setSuspended; while true, waitUntilResume does not record a pending resume even
     * when the activity is paused.
     */
    private boolean mSuspended;
    private LauncherModel mModel;
    private IconCache mIconCache;
    private ScreenIndicator mScreenIndicator;
    /**
     * Set only after startActivityForResult succeeds and cleared in onResume; while set,
     * handleMainIntent leaves the workspace on its current screen.
     */
    private boolean mStartedActivity;
    /**
     * Raised by a version-code change, by launch flag 4, or by a locale, mcc or mnc change found
     * while checking from onCreate; onCreate passes it to the first startLoader call.
     */
    private boolean mNeedsReload;
    private LoadingDialog mLoadingDialog;
    private UpdateChecker mAppsManager;
    private UnreadNotifier mUnreadNotifier;
    /**
     * Shown through requestShow on every resume and dismissed on every pause.
     */
    private AutoPackageTipController mLifecycleHelper;
    private AppSyncManager mSyncManager;
    private LauncherCreateThread mDaemon;
    private boolean mStatusBarExpanded;
    /**
     * Refreshes the wallpaper at creation; onStart and the result of request 24 ask
     * tryClearWallpaper and redraw the workspace when it returns true during a normal start.
     */
    public WallpaperCache mStateHelper;
    private LauncherReceiver mReceiver;
    private ContentObserver mContentObserver;
    /**
     * Runs ComponentCountdownTask at once and then every 60000 ms while mLaunchRecords has
     * entries. It is cancelled and nulled when the screen goes off and in onDestroy, and recreated
     * when the screen comes back on with records left.
     */
    private Timer mTimer;
    private LayoutInflater mInflater;
    private LauncherStateController mDockHelper;
    private DragController mDragController;
    private Workspace mWorkspace;
    private LauncherBottomArea mBottomArea;
    private WorkspaceDockbar mDockbar;
    private DeleteZone mDeleteZone;
    private DragLayer mDragLayer;
    private AppWidgetManager mWidgetManager;
    private LauncherWidgetHost mWidgetHost;
    /**
     * True from a startActivityForResult call with a non-negative request code until the result
     * arrives, the next resume, or closeSystemDialogs. While true, findScreenWithSpace returns -1
     * for every screen and isLoadingOrWaitingForResult reports true.
     */
    private boolean mAwaitingResult;
    /**
     * Set by waitUntilResume when a bind call arrives while paused; armResumeFlagImpl consumes it
     * on the next resume and may restart the loader.
     */
    private boolean mPendingResume;
    /**
     * Target cell for the next picked item: onActivityResult passes it for request codes 1, 2 and
     * 7, and addPendingWidget uses it on the current screen. setTempCell fills it and
     * resetTempCell sets every field to -1.
     */
    private final CellContextInfo mTempCell = new CellContextInfo();
    /**
     * Shared output buffer for findVacantCell: x goes to index 0 and y to index 1. Its contents
     * are meaningful only right after a successful search, and each caller reads them before any
     * other search can overwrite them.
     */
    private final int[] mTempXY = new int[2];
    /**
     * Wall-clock millis of the last screen-off, or null while the screen is on; onScreenTurnedOn
     * charges the whole off period against the launch-record countdowns in one step and then
     * clears it.
     */
    private Long mScreenOffTime = null;
    /**
     * Collects characters typed through unhandled key presses; a non-empty buffer starts a global
     * search, and startSearch drains it into the query.
     */
    private SpannableStringBuilder mSearchBuffer = null;
    private boolean mNeedsRebind = false;
    /**
     * True until finishBindingItems and set again whenever a loader restart begins here. While
     * true, views are added with the loading flag and a user-folder rename restarts the loader
     * instead of updating an icon.
     */
    public boolean mStartingUp = true;
    private boolean mPaused = true;
    /**
     * Time of the last pause, or -1 while resumed; a pending resume reloads only when this is
     * unknown (zero or below) or at least 600000 ms, ten minutes, have passed since.
     */
    private long mPauseTime = -1L;
    /**
     * Items that currently have a bound view or place; every add and remove path here keeps it in
     * step with the views, startBinding clears it, and releaseWidgets unbinds each entry on
     * destroy.
     */
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    /**
     * Built-in widget views that receive screen-off, screen-on, close-dialog and destroy callbacks
     * from this activity.
     */
    private final ArrayList<WidgetView> mWidgets = new ArrayList<>();
    /**
     * Recently installed components mapped to a minutes-left counter in IndexedValue.index, which
     * starts at 60. The synchronized wrapper locks single calls only, so any iteration must hold
     * the map's own lock, as onScreenTurnedOn does.
     */
    private final Map<ComponentName, IndexedValue> mLaunchRecords =
            Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Folders keyed by id; startBinding clears it, bindFolders merges the loader's map into it,
     * and new folders are added by createFolderAtCurrentScreen and findCategoryFolder.
     */
    private final LongKeyMap<Long, UserFolderInfo> mFolders = new LongKeyMap<>();
    public boolean mNormalStart = true;
    private final BroadcastHelper mBroadcastHelper = new BroadcastHelper();
    private boolean mFirstStart = false;
    private boolean mVersionChanged = false;
    /**
     * Forwards activity lifecycle events and results to registered listeners; the dock bar's
     * listener is registered in onCreate and unregistered in onDestroy.
     */
    private final ItemData mCallbacks = new ItemData();
    /**
     * Set when launch flag 11 finds another app, or none, as the default home; the next onResume
     * runs the default-launcher check once and clears it.
     */
    boolean mPendingDefaultCheck = false;
    /**
     * App-widget id waiting on request 8; a cancelled result deletes it from the host and any
     * other result sends it to configureWidget.
     */
    private int mPendingWidgetId = 0;
    /**
     * Receives the numbered messages sent in onCreate and checked in onActivityResult, and runs
     * the runnables posted throughout this class.
     */
    private final Handler mHandler = new LauncherHandler(this);
    private RecommendController mRecommendController;
    private BlurController mBlurController;

    /**
     * The static methods from here on expose private fields and methods to other classes that hold
     * a Launcher; each setter returns the value it stores.
     */
    public static int setPendingWidgetId(Launcher launcher, int widgetId) {
        launcher.mPendingWidgetId = widgetId;
        return widgetId;
    }

    public static ComponentInfo setLocaleConfiguration(ComponentInfo config) {
        sSharedConfig = config;
        return config;
    }

    public static LoadingDialog getLoadingDialog(Launcher launcher) {
        return launcher.mLoadingDialog;
    }

    public static LoadingDialog setLoadingDialog(Launcher launcher, LoadingDialog dialog) {
        launcher.mLoadingDialog = dialog;
        return dialog;
    }

    public static Timer setTimer(Launcher launcher, Timer timer) {
        launcher.mTimer = timer;
        return timer;
    }

    /**
     * Fills config from the private file launcher.preferences; fields read before a failure keep
     * their new values and the rest stay as they were.
     */
    public static void loadConfig(Context context, ComponentInfo config) {
        readConfigFile(context, config);
    }

    public static void startWidgetConfiguration(Launcher launcher, Intent intent) {
        launcher.configureWidget(intent);
    }

    public static void detachView(Launcher launcher, View view, ItemInfo info, long container) {
        launcher.detachItemView(view, info, container);
    }

    public static void checkLocale(Launcher launcher, boolean needsReload) {
        launcher.checkLocaleConfiguration(needsReload);
    }

    public static boolean placePendingWidget(Launcher launcher, WidgetDescriptor descriptor, CellContextInfo cellInfo) {
        return launcher.placeWidgetAt(descriptor, cellInfo);
    }

    public static void saveConfig(Context context, ComponentInfo config) {
        writeConfigFile(context, config);
    }

    public static boolean isLauncherPaused(Launcher launcher) {
        return launcher.mPaused;
    }

    public static UpdateChecker getAppsManager(Launcher launcher) {
        return launcher.mAppsManager;
    }

    public static boolean needsReload(Launcher launcher) {
        return launcher.mNeedsReload;
    }

    public static LauncherModel getLauncherModel(Launcher launcher) {
        return launcher.mModel;
    }

    public static Handler getLauncherHandler(Launcher launcher) {
        return launcher.mHandler;
    }

    public static void finishStartup(Launcher launcher) {
        launcher.onStartupFinished();
    }

    public static UnreadNotifier getLauncherUnreadNotifier(Launcher launcher) {
        return launcher.mUnreadNotifier;
    }

    public static ArrayList getWidgetList(Launcher launcher) {
        return launcher.mWidgets;
    }

    public static Workspace getLauncherWorkspace(Launcher launcher) {
        return launcher.mWorkspace;
    }

    public static LongKeyMap getFolders(Launcher launcher) {
        return launcher.mFolders;
    }

    public static LauncherWidgetHost getWidgetHost(Launcher launcher) {
        return launcher.mWidgetHost;
    }

    public static AppWidgetManager getWidgetManager(Launcher launcher) {
        return launcher.mWidgetManager;
    }

    public static int getPendingWidgetId(Launcher launcher) {
        return launcher.mPendingWidgetId;
    }

    public static void restartWidgetHost(Launcher launcher) {
        launcher.startWidgetHostListening();
    }

    public static AutoPackageTipController getTipController(Launcher launcher) {
        return launcher.mLifecycleHelper;
    }

    public static Map getLaunchRecords(Launcher launcher) {
        return launcher.mLaunchRecords;
    }

    public static Timer getTimer(Launcher launcher) {
        return launcher.mTimer;
    }

    /**
     * Reached through finishStartup. A first start reports the installed home apps and then checks
     * whether this launcher is the default; otherwise a version change reports settings stats.
     */
    private void onStartupFinished() {
        if (mFirstStart) {
            reportHomeApps();
        } else if (mVersionChanged) {
            reportUpgradeStats();
        }
        // A workspace reload still pending after a normal start opens the edit overlay with no
        // target cell.
        if (!mFirstStart && Workspace.sPendingReload) {
            showOverlay((CellContextInfo) null);
        }
        if (mFirstStart) {
            DefaultLauncherHelper.checkDefault(this, false);
        }
    }

    /**
     * Asks the package manager for every activity answering the MAIN and HOME intent, reports how
     * many there are and then one map per package name. Any failure, for one entry or overall, is
     * swallowed and reporting just stops.
     */
    private void reportHomeApps() {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            List<ResolveInfo> homeApps = getPackageManager().queryIntentActivities(intent, 0);
            if (homeApps != null) {
                StatReporter.reportValue("", Integer.valueOf(homeApps.size()));
                // Each package goes into its own one-entry map so reportArray receives them as an
                // array of maps.
                List packages = new ArrayList<>(homeApps.size());
                for (ResolveInfo info : homeApps) {
                    try {
                        HashMap map = new HashMap<>();
                        map.put("", info.activityInfo.packageName);
                        packages.add(map);
                    } catch (Throwable e) {
                    }
                }
                if (!packages.isEmpty()) {
                    StatReporter.reportArray("", (HashMap[]) packages.toArray(new HashMap[packages.size()]));
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Collects one value per setting and per hosted widget into a list and reports them in a
     * single call; any failure drops the whole report.
     */
    private void reportUpgradeStats() {
        try {
            List stats = new ArrayList<>();
            int layoutMode = LauncherPrefs.getHomeLayoutType(this);
            // A negative layout type is reported as 99, so a layout type of -1 becomes 99 while 0
            // stays 0.
            stats.add(new Pair("", Integer.valueOf(layoutMode < 0 ? 99 : layoutMode)));
            // Each of these entries is a flag: whether the default typeface is in use, whether
            // icon backgrounds are off, and whether the wallpaper was changed.
            stats.add(new Pair("", Boolean.valueOf(TypefaceSource.getCurrentType(this) == 0)));
            stats.add(new Pair("", Boolean.valueOf(ThemeIconBackgroundPref.isIconBgNone(this))));
            stats.add(new Pair("", Boolean.valueOf(PrefsHelper.getBoolean(this, "pref_wallpaper_changed_flag", false))));
            // Adds one entry per hosted widget view that has info, carrying that info's
            // appWidgetId.
            for (WidgetView view : getWidgets()) {
                if (view != null && view.getInfo() != null) {
                    int widgetType = view.getInfo().appWidgetId;
                    stats.add(new Pair("", Integer.valueOf(widgetType)));
                }
            }
            stats.add(new Pair("", Boolean.valueOf(TaskManagerUtils.isDefaultLauncher(this))));
            StatReporter.reportValues(stats);
        } catch (Throwable e) {
        }
    }

    public ItemData getLifecycleCallbacks() {
        return mCallbacks;
    }

    public LauncherCreateThread getDaemon() {
        return mDaemon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the decrement in onDestroy, which stops the widget host only at zero.
        sInstanceCount++;
        // A daemon thread left from an earlier onCreate on this object is finished before a new
        // one starts, so two never run for one launcher.
        if (mDaemon != null) {
            mDaemon.finish();
            mDaemon = null;
        }
        mDaemon = new LauncherCreateThread(this);
        mDaemon.start();
        // Flags 1 and 2 are stripped from the launch intent here, so onStart, which calls
        // handleExitFlag on getIntent(), does not exit on them; any other flag stays in the
        // intent.
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == 1 || flag == 2) {
            getIntent().removeExtra("flag");
        }
        mStateHelper = new WallpaperCache(this);
        // Window flags are added before super.onCreate and before setupViews sets the content
        // view.
        if (DeviceCapabilities.supportsTranslucentStatus()) {
            // FLAG_TRANSLUCENT_STATUS
            getWindow().addFlags(67108864);
        }
        if (LauncherPrefs.useLayoutNoLimits()) {
            // FLAG_LAYOUT_NO_LIMITS
            getWindow().addFlags(512);
        }
        super.onCreate(savedInstanceState);
        LauncherPrefs.resetCache();
        if (DeviceUtils.needsWindowWorkaround()
                && (DeviceUtils.isWindowWorkaroundDisabled() ? false : WindowCompat.tryApply(getWindow()))) {
            WindowFixer.enable();
        }
        mInflater = getLayoutInflater();
        // The installed version code is compared with the stored one, which defaults to 0. A
        // difference stores the new code, forces a reload, clears Storage, and later sends the
        // start through the getting-started screen.
        int versionCode = AppUtils.getVersionCode(this, "com.qihoo360.minilauncher");
        if (versionCode != PrefsHelper.getInt(this, "pref_last_version_code", 0)) {
            mVersionChanged = true;
            PrefsHelper.putInt(this, "pref_last_version_code", versionCode);
            mNeedsReload = true;
            Storage.getInstance(this).clear();
        }
        AppStateHelper.refresh(this);
        // The flag defaults to true, so a fresh install is a first start; it is written back as
        // false below, once the model and drag controller exist.
        mFirstStart = PrefsHelper.getBoolean(this, "pref_first_start_flag", true);
        mDaemon.setLauncher(this, mFirstStart);
        // A first start seeds the preferences with default screen 1 and a screen count of 2 before
        // any views are built.
        if (mFirstStart) {
            LauncherPrefs.setDefaultOption(this, false);
            LauncherPrefs.setDefaultScreen(this, 1);
            LauncherPrefs.setScreenCount(this, 2);
        }
        App app = App.getInstance();
        // The application object hands back the model bound to this launcher; the widget host
        // below needs its host id, and the loader starts from it.
        mModel = app.setLauncher(this);
        mIconCache = IconCache.getInstance(this);
        mDragController = new DragController(this);
        if (mFirstStart) {
            PrefsHelper.putBoolean(this, "pref_first_start_flag", false);
            broadcastLauncherStarted();
        }
        // Flag 4 drops the theme and icon caches, forces a reload and clears Storage before the
        // loader starts.
        if (getIntent() != null && flag == 4) {
            clearCaches();
            mNeedsReload = true;
            Storage.getInstance(this).clear();
        }
        mWidgetManager = AppWidgetManager.getInstance(this);
        mWidgetHost = new LauncherWidgetHost(this, mModel.getAppWidgetHostId());
        // The host listens from creation; onDestroy stops it only for the last live instance.
        mWidgetHost.startListening();
        if (mTimer == null && !mLaunchRecords.isEmpty()) {
            mTimer = new Timer();
            mTimer.schedule(new ComponentCountdownTask(this), 0L, 60000L);
        }
        // Compares locale, mcc and mnc with the shared config before the loader starts, so a
        // change can still set mNeedsReload for the startLoader call below.
        checkLocaleConfiguration(true);
        setupViews(getIntent());
        // The observer needs mModel for its content URI, so it is registered only after the model
        // exists.
        registerFavoritesObserver();
        resetBeforeReload();
        mAppsManager = new UpdateChecker(getApplicationContext(), mHandler);
        // On a normal start, a pending workspace reload shows a reloading dialog and hands off to
        // handler message 9; otherwise the loader starts directly with mNeedsReload. A first start
        // or version change instead opens the getting-started screen under request 17 and posts
        // message 2 or 9 one second later.
        if (!mFirstStart && !mVersionChanged) {
            if (Workspace.sPendingReload) {
                mLoadingDialog = DialogUtils.show(this, getString(R.string.launcher_reloading_title),
                        getString(R.string.launcher_reloading_message), true, false);
                mHandler.sendEmptyMessage(9);
            } else {
                mModel.startLoader(this, true, false, mNeedsReload);
            }
        } else {
            // Marks the start as not normal, so onStart and the request-24 result skip their
            // wallpaper redraw check.
            mNormalStart = false;
            Intent intent = new Intent(this, GettingStart.class);
            intent.putExtra("EXTRA_IS_FIRST_START", mFirstStart);
            startActivityForResult(intent, 17);
            if (mFirstStart) {
                mHandler.sendEmptyMessageDelayed(2, 1000L);
            } else {
                mHandler.sendEmptyMessageDelayed(9, 1000L);
            }
        }
        // The wallpaper refresh is told whether this is a first start.
        mStateHelper.refreshWallpaper(mFirstStart, true);
        // The search buffer starts empty with its cursor at 0, ready for TextKeyListener in
        // onKeyDown.
        mSearchBuffer = new SpannableStringBuilder();
        Selection.setSelection(mSearchBuffer, 0);
        mReceiver = new LauncherReceiver(this);
        registerReceiver(mReceiver, mReceiver.buildIntentFilter());
        // Needs setupViews to have run, since mDockbar is only found there; the same listener is
        // unregistered in onDestroy.
        mCallbacks.register(new LifecycleListener[]{mDockbar.lifecycle});
        mBroadcastHelper.register(this);
        mSyncManager = new AppSyncManager(app, mModel);
        // Sets AppConfig.statusBarOffset for the full layout; see updateTopOffset.
        updateTopOffset(true);
        if (mFirstStart) {
            new LauncherPriorityThread(this).start();
        }
        // A first start or a version change starts the cleanup manager, which onDestroy stops.
        if (mFirstStart || mVersionChanged) {
            CleanupManager.start();
        }
        startPagerService();
        mHandler.post(new LauncherModelRunnable(this));
        StatusBarHelper.applyFullscreen(this, DisplayUtils.isFullScreen(this));
        // A ViewDialog is built on the decor view only when the window is neither laid out
        // fullscreen nor able to use translucent status.
        if (!ViewCompatUtils.isLayoutFullscreen(getWindow().getDecorView()) && !DeviceCapabilities.supportsTranslucentStatus()) {
            new ViewDialog(this, getWindow().getDecorView());
        }
        mLifecycleHelper = new AutoPackageTipController(this);
    }

    /**
     * Sends two launcher-started broadcasts, one per action name, on the first start only.
     */
    private void broadcastLauncherStarted() {
        sendBroadcast(new Intent("com.hola.launcher.action.launcher_started"));
        sendBroadcast(new Intent("com.qihoo360.launcher.action.launcher_started"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // AppConfig.touching mirrors whether a finger is down: set on ACTION_DOWN and cleared on
        // UP or CANCEL, while moves and extra pointers leave it unchanged. The event is then
        // dispatched as usual.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                AppConfig.touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                AppConfig.touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With no shared config yet, LoadDataTask runs and nothing is compared. Otherwise the current
     * locale string, mcc and mnc are compared with the stored ones. Any difference updates the
     * shared object in place, sets mNeedsReload when needsReload is true, and writes the config on
     * a LoadResultThread. Example: stored en_US and current fr_FR with equal mcc and mnc differ on
     * the locale, so a call from onCreate marks a reload.
     */
    private void checkLocaleConfiguration(boolean needsReload) {
        if (sSharedConfig == null) {
            new LoadDataTask(this).execute(new Void[0]);
        } else {
            Configuration configuration = getResources().getConfiguration();
            String previousLocale = sSharedConfig.packageName;
            String locale = configuration.locale.toString();
            int previousMcc = sSharedConfig.cellX;
            int mcc = configuration.mcc;
            int previousMnc = sSharedConfig.cellY;
            int mnc = configuration.mnc;
            if (!locale.equals(previousLocale) || mcc != previousMcc || mnc != previousMnc) {
                sSharedConfig.packageName = locale;
                sSharedConfig.cellX = mcc;
                sSharedConfig.cellY = mnc;
                if (needsReload) {
                    mNeedsReload = true;
                }
                ComponentInfo config = sSharedConfig;
                new LoadResultThread(this, "WriteLocaleConfiguration", config).start();
            }
        }
    }

    /**
     * Reads in the order writeConfigFile writes: a modified-UTF string, then two ints. A missing
     * file or an I/O failure is ignored, and any other error is logged; the stream is closed in
     * every case.
     */
    private static void readConfigFile(Context context, ComponentInfo config) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(context.openFileInput("launcher.preferences"));
            config.packageName = in.readUTF();
            config.cellX = in.readInt();
            config.cellY = in.readInt();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Throwable e) {
            Log.e(TAG, "Failed to read the configuration", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes the locale string and the two ints to launcher.preferences in private mode (0). An
     * I/O error deletes the partly written file, so a later read finds no file rather than cut-off
     * data; other errors are only logged.
     */
    private static void writeConfigFile(Context context, ComponentInfo config) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(context.openFileOutput("launcher.preferences", 0));
            out.writeUTF(config.packageName);
            out.writeInt(config.cellX);
            out.writeInt(config.cellY);
            out.flush();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            try {
                context.getFileStreamPath("launcher.preferences").delete();
            } catch (Exception e1) {
            }
        } catch (Throwable e) {
            Log.e(TAG, "Failed to write the configuration", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registered listeners see every result first, including request 25, which nothing else
        // below handles.
        mCallbacks.onActivityResult(requestCode, resultCode, data);
        // Any result ends the waiting state that blocks findScreenWithSpace and marks loading in
        // isLoadingOrWaitingForResult.
        mAwaitingResult = false;
        if (requestCode != 25) {
            // Request 17 returns from the getting-started screen. If handler message 4 is still
            // queued, a dialog covers the wait: a loading-home one on a first start, a reloading
            // one otherwise.
            if (requestCode == 17) {
                if (mFirstStart) {
                    if (mHandler.hasMessages(4)) {
                        mLoadingDialog = DialogUtils.show(this, getString(R.string.loading_home_title),
                                getString(R.string.loading_home_message), true, false);
                    }
                } else if (mHandler.hasMessages(4)) {
                    mLoadingDialog = DialogUtils.show(this, getString(R.string.launcher_reloading_title),
                            getString(R.string.launcher_reloading_message), true, false);
                }
            } else if (requestCode == 24) {
                // Request 24: the workspace reloads its wallpaper and is redrawn when a normal
                // start's wallpaper cache reports a clear while no overlay shows.
                mWorkspace.refreshWallpaper();
                if (mNormalStart && mStateHelper.tryClearWallpaper() && isWorkspaceInteractive()) {
                    getWorkspace().invalidate();
                }
            } else if (requestCode == 8) {
                // Request 8 is handled for every result code: 0 (RESULT_CANCELED) frees the
                // pending widget id, and anything else sends that id to configureWidget in a fresh
                // intent.
                if (resultCode == 0) {
                    mWidgetHost.deleteAppWidgetId(mPendingWidgetId);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("appWidgetId", mPendingWidgetId);
                    configureWidget(intent);
                }
            } else if (resultCode == -1) {
                switch (requestCode) {
                    case 1:
                        addShortcut(data, mTempCell);
                        break;
                    case 2:
                        // The shortcut picker's items are added silently unless icon backgrounds
                        // are switched off.
                        addShortcuts(data, mTempCell, !ThemeIconBackgroundPref.isIconBgNone(this));
                        break;
                    case 7:
                        addWidget(data, mTempCell);
                        break;
                    case 9:
                        configureWidget(data);
                        break;
                    case 19:
                        handleFolderIntent(data);
                        break;
                    case 20:
                        syncHomeApps(data);
                        break;
                    default:
                        break;
                }
            } else if ((requestCode == 9 || requestCode == 7) && resultCode == 0 && data != null) {
                int widgetId = data.getIntExtra("appWidgetId", -1);
                if (widgetId != -1) {
                    mWidgetHost.deleteAppWidgetId(widgetId);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A launch intent still carrying an exit flag exits instead of starting; otherwise a
        // cleared wallpaper on a normal start redraws the workspace before the workspace and
        // listeners get onStart.
        if (!handleExitFlag(getIntent())) {
            if (mNormalStart && mStateHelper.tryClearWallpaper() && isWorkspaceInteractive()) {
                getWorkspace().invalidate();
            }
            mWorkspace.onStart();
            mCallbacks.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only an open UserFolder is closed on stop; other open folder kinds stay open.
        if (getOpenFolder() instanceof UserFolder) {
            closeOpenFolder(true);
        }
        mCallbacks.onStop();
    }

    /**
     * Closes panels and the edit menu and tells each widget. It records the off time and cancels
     * the countdown timer, so onScreenTurnedOn can charge the minutes spent off in one step. A
     * sync check runs only once startup binding has finished.
     */
    void onScreenTurnedOff() {
        closeSystemDialogs();
        resetWorkspaceState();
        int widgetCount = mWidgets.size();
        for (int i = 0; i < widgetCount; i++) {
            mWidgets.get(i).onScreenOff();
        }
        mScreenOffTime = System.currentTimeMillis();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        FlashlightSwitcher.onScreenOff(this);
        if (!mStartingUp) {
            mSyncManager.checkSync(this);
        }
    }

    void onScreenTurnedOn() {
        int widgetCount = mWidgets.size();
        for (int i = 0; i < widgetCount; i++) {
            mWidgets.get(i).onScreenOn();
        }
        if (mScreenOffTime != null) {
            // Whole minutes the screen was off, rounded down. Example: 150000 ms off gives 2, so a
            // record with 5 minutes left drops to 3, while one with 2 left reaches 0 and is
            // removed.
            int lapseMinutes = (int) ((System.currentTimeMillis() - mScreenOffTime) / 60000L);
            // Holds the map's lock for the whole walk, since the synchronized wrapper locks only
            // single calls; removal goes through the iterator so the walk stays valid.
            synchronized (mLaunchRecords) {
                Iterator<ComponentName> iterator = mLaunchRecords.keySet().iterator();
                while (iterator.hasNext()) {
                    ComponentName name = iterator.next();
                    int minutesLeft = mLaunchRecords.get(name).index - lapseMinutes;
                    mLaunchRecords.get(name).index = minutesLeft;
                    if (minutesLeft <= 0) {
                        iterator.remove();
                    }
                }
            }
            mScreenOffTime = null;
        }
        FlashlightSwitcher.onScreenOn(this, null);
        // The timer restarts only if some records outlived the off period.
        if (mTimer == null && !mLaunchRecords.isEmpty()) {
            mTimer = new Timer();
            mTimer.schedule(new ComponentCountdownTask(this), 0L, 60000L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A default check deferred by launch flag 11 runs once here, after the activity is visible
        // again.
        if (mPendingDefaultCheck) {
            DefaultLauncherHelper.checkDefault(this);
            mPendingDefaultCheck = false;
        }
        // Clearing this lets the next MAIN intent move the workspace back to the default screen.
        mStartedActivity = false;
        StatReporter.reportStartOnce(this);
        armResumeFlagImpl();
    }

    /**
     * Clears the touch and pause state. If a bind arrived while paused, the loader restarts only
     * when the pause start is unknown or at least ten minutes ago; a shorter pause keeps the views
     * already built. The unread notifier is made on the first resume and attached to the dock bar.
     */
    private void armResumeFlagImpl() {
        AppConfig.touching = false;
        mPaused = false;
        mSuspended = false;
        if (mPendingResume) {
            // Example: paused at t and resumed at t + 300000 ms is five minutes, so nothing
            // reloads; at t + 600000 ms the loader restarts with mStartingUp set again.
            if (mPauseTime <= 0L || System.currentTimeMillis() - mPauseTime >= 600000L) {
                mNeedsRebind = false;
                mStartingUp = true;
                mModel.startLoader(this, true, false, false);
            }
            mPendingResume = false;
        }
        mPauseTime = -1L;
        if (mUnreadNotifier == null) {
            mUnreadNotifier = new UnreadNotifier(getApplicationContext(), mHandler);
            mUnreadNotifier.attach(mDockbar);
        }
        mHandler.post(new LauncherResumeRunnable(this));
        mWorkspace.onResume();
        mCallbacks.onResume();
        try {
            // getClient is hidden from the SDK, so it is reached by reflection.
            Object client = ReflectUtils.invoke(getSystemService("input_method"), "getClient", null, null);
            // Marks the input-method client active; any failure of the hidden calls is ignored.
            ReflectUtils.invoke(client, "setActive", new Class<?>[]{boolean.class}, new Object[]{true});
        } catch (Throwable e) {
        }
        // Returning to the foreground ends any wait for a result, even if none arrived.
        mAwaitingResult = false;
        mLifecycleHelper.requestShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseImpl();
    }

    /**
     * Marks the activity paused and stamps the time for the ten-minute rule in armResumeFlagImpl.
     * Any drag in progress is cancelled, and then the workspace, listeners and tip controller are
     * told.
     */
    private void onPauseImpl() {
        AppConfig.touching = false;
        mPaused = true;
        mPauseTime = System.currentTimeMillis();
        mDragController.cancelDrag(true);
        mHandler.post(new LauncherPauseRunnable(this));
        mWorkspace.onPause();
        mCallbacks.onPause();
        mLifecycleHelper.dismiss();
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Whether an item is being dragged now.
     */
    public boolean isDragging() {
        return mDragController != null && mDragController.isDragging();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // A non-null marker only; no launcher state is carried across a configuration change.
        return Boolean.TRUE;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // expandStatusBar sets this flag, and it is cleared once the window has focus again.
        if (hasFocus && mStatusBarExpanded) {
            mStatusBarExpanded = false;
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        // Once the views exist, status-bar handling follows the FLAG_FULLSCREEN bit of the new
        // attributes.
        if (mDragLayer != null) {
            StatusBarHelper.applyFullscreen(this, (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        }
    }

    /**
     * True unless the input method is in fullscreen mode; onKeyDown collects search text only
     * then.
     */
    private boolean isNotFullscreen() {
        return !((InputMethodManager) getSystemService("input_method")).isFullscreenMode();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // MENU toggles the workspace edit menu only when no popup or folder is open and no overlay
        // shows, and it reports the key as handled even when nothing toggles. Every other key, and
        // every key while finishing, goes to the superclass.
        boolean result = true;
        if (isFinishing()) {
            result = super.onKeyUp(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = super.onKeyUp(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!Popup.isShowing() && (mWorkspace == null ? null : mWorkspace.getOpenFolder()) == null
                    && isWorkspaceInteractive()) {
                if (mWorkspace.isEditMenuShown()) {
                    mWorkspace.hideEditMenu();
                } else {
                    mWorkspace.showEditMenu();
                }
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (isFinishing()) {
            result = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = super.onKeyDown(keyCode, event);
        } else {
            // Only keys the superclass did not use may open the dialer or feed the search buffer.
            result = super.onKeyDown(keyCode, event);
            if (!result) {
                try {
                    // Skipped while the input method is fullscreen, for ENTER, or without a
                    // buffer.
                    if (isNotFullscreen() && keyCode != KeyEvent.KEYCODE_ENTER && mSearchBuffer != null) {
                        // 12-key keyboards: digits, star and pound open the dialer
                        if (DeviceUtils.supportsDialerKeys() && getResources().getConfiguration().keyboard == 3
                                && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_POUND) {
                            // Digits mark the dial intent with isKeyTone and pound with
                            // isPoundKey, while star gets neither. The method then returns the
                            // superclass's false, and the key does not reach the search buffer.
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(""));
                            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                                intent.putExtra("isKeyTone", 1);
                            } else if (keyCode == KeyEvent.KEYCODE_POUND) {
                                intent.putExtra("isPoundKey", 1);
                            }
                            ActivityLauncher.startSafely(this, intent);
                            return result;
                        }
                        // Otherwise the key is typed into the buffer against the workspace view;
                        // once the buffer holds text, onSearchRequested starts a global search
                        // with it.
                        if (TextKeyListener.getInstance().onKeyDown(mWorkspace, mSearchBuffer, keyCode, event)
                                && mSearchBuffer != null && mSearchBuffer.length() > 0) {
                            return onSearchRequested();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to handle the search request.", e);
                }
            }
            // A long-pressed MENU is reported as handled.
            if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
                result = true;
            }
        }
        return result;
    }

    public UnreadNotifier getUnreadNotifier() {
        return mUnreadNotifier;
    }

    public ArrayList<WidgetView> getWidgets() {
        return mWidgets;
    }

    private String getSearchText() {
        return mSearchBuffer.toString();
    }

    /**
     * Empties the text and spans and puts the cursor back at 0, the state onCreate sets up.
     */
    private void clearSearchText() {
        mSearchBuffer.clear();
        mSearchBuffer.clearSpans();
        Selection.setSelection(mSearchBuffer, 0);
    }

    /**
     * The dock bar's background comes from the current theme; reloadWorkspace calls this again
     * after clearing theme caches.
     */
    private void updateDockbarBackground() {
        Drawable drawable = ThemeDrawables.getDrawable(this, "workspace_dockbar_bg", false);
        mDockbar.setBackgroundDrawable(drawable);
    }

    /**
     * Inflates the layout and wires the drag system. Drop targets and drag listeners are cleared
     * first, so targets from an earlier layout do not stay registered. The drop targets are the
     * workspace, dock bar and delete zone; the workspace also receives drag-state callbacks, and
     * it and the delete zone receive drag events.
     */
    private void setupViews(Intent intent) {
        setContentView(R.layout.launcher);
        DragController dragController = mDragController;
        dragController.clearDropTargets();
        dragController.clearDragListeners();
        dragController.setWorkspaceView(null);
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mDragLayer.setDragController(dragController);
        mDragLayer.setLauncher(this);
        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        Workspace workspace = mWorkspace;
        workspace.setHapticFeedbackEnabled(false);
        mScreenIndicator = (ScreenIndicator) mDragLayer.findViewById(R.id.indicator);
        // The indicator gets the page count and current page, with a scroll listener bound to the
        // workspace.
        mScreenIndicator.setData(1, workspace.getScreenCount(), workspace.getCurrentScreen(),
                new WorkspaceScrollListener(this, workspace));
        workspace.setScreenIndicator(mScreenIndicator);
        // Pages are loaded before the padding is computed and before the workspace gets its drag
        // controller and launcher.
        workspace.loadScreens();
        mBottomArea = (LauncherBottomArea) mDragLayer.findViewById(R.id.bottom_area);
        mDockbar = (WorkspaceDockbar) mDragLayer.findViewById(R.id.home_dockbar);
        mDockbar.setVisibility(View.VISIBLE);
        Workspace.updatePadding(this);
        StatusBarHelper.refresh();
        WorkspaceDockbar dockbar = mDockbar;
        workspace.setDragController(dragController);
        workspace.setLauncher(this);
        dockbar.setDragController(dragController);
        dockbar.setLauncher(this);
        dragController.addScrollListener((DragStateListener) workspace);
        dragController.setWorkspaceView((View) workspace);
        dragController.addDropTarget((DropTarget) workspace);
        dragController.addDropTarget((DropTarget) dockbar);
        mDeleteZone = (DeleteZone) mDragLayer.findViewById(R.id.delete_zone);
        DeleteZone deleteZone = mDeleteZone;
        deleteZone.setLauncher(this);
        deleteZone.setDragController(dragController);
        dragController.setMoveTarget(mDragLayer);
        dragController.addDragListener((DragEventListener) deleteZone);
        dragController.addDragListener((DragEventListener) mWorkspace);
        dragController.addDropTarget((DropTarget) deleteZone);
        // The overlay controller is made last, after the views it works on exist.
        mDockHelper = new LauncherStateController(this);
        updateDockbarBackground();
    }

    /**
     * Inflates against the current screen's layout for layout parameters only; inflateShortcut
     * passes false, so the view is not attached here.
     */
    public View createShortcutView(AppShortcutInfo info) {
        return inflateShortcut(R.layout.shortcut, (ViewGroup) mWorkspace.getChildAt(mWorkspace.getCurrentScreen()), info);
    }

    public View inflateShortcut(int layoutResId, ViewGroup group, AppShortcutInfo shortcutInfo) {
        Shortcut shortcut = (Shortcut) mInflater.inflate(layoutResId, group, false);
        // The tag holds the item info, which click handling and removal read back from the view.
        shortcut.setTag(shortcutInfo);
        shortcut.setOnClickListener(mWorkspace.shortcutClickListener);
        shortcut.setIcon(shortcutInfo.getIcon(mIconCache));
        shortcut.setText(shortcutInfo.getLabel());
        return shortcut;
    }

    /**
     * Answers request 1. An add-page becomes a real page first, and then a 1x1 cell near cellInfo
     * is searched (-1 coordinates when none is given). The item is created at the found cell,
     * added to the model and placed; with no room, findVacantCell shows a toast and nothing is
     * stored.
     */
    private void addShortcut(Intent data, CellContextInfo cellInfo) {
        addScreenIfNeeded();
        int[] xy = mTempXY;
        if (findVacantCell(xy, 1, 1, cellInfo == null ? -1 : cellInfo.x, cellInfo != null ? cellInfo.y : -1)) {
            AppShortcutInfo info = DbManager.createShortcut(this, data, mWorkspace.getCurrentScreen(), xy[0], xy[1],
                    false, true, false);
            ((AppShortcutLauncherModel) getModel()).addItem(info, false);
            placeShortcut(info);
        }
    }

    /**
     * Answers request 2, from the shortcut picker. A system shortcut is forwarded as
     * CREATE_SHORTCUT to its component under request 1, whose result lands in addShortcut.
     * Otherwise the intents from intent_list, or the data intent itself when that list is missing,
     * fill cells on the current screen.
     */
    private void addShortcuts(Intent data, CellContextInfo cellInfo, boolean silent) {
        if (data != null) {
            if (data.getBooleanExtra("extra_is_sys_shortcut", false)) {
                Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
                intent.setComponent(data.getComponent());
                startActivityForRequest(intent, 1);
            } else {
                addScreenIfNeeded();
                ArrayList intentList = data.getParcelableArrayListExtra("intent_list");
                if (intentList == null) {
                    intentList = new ArrayList<>();
                    intentList.add(data);
                }
                CellLayout currentScreen = (CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentScreen());
                if (currentScreen != null) {
                    int size = intentList.size();
                    ArrayList<CellContextInfo> cellList;
                    // One intent takes the vacant cell nearest the target; several fill the
                    // screen's empty cells in the order getEmptyCells returns them. Intents beyond
                    // the number of empty cells are dropped: five intents and three empty cells
                    // place only the first three.
                    if (size == 1) {
                        cellList = new ArrayList<>();
                        int[] xy = mTempXY;
                        if (findVacantCell(xy, 1, 1, cellInfo == null ? -1 : cellInfo.x,
                                cellInfo == null ? -1 : cellInfo.y)) {
                            CellContextInfo cell = new CellContextInfo();
                            cell.x = xy[0];
                            cell.y = xy[1];
                            cell.spanY = 1;
                            cell.spanX = 1;
                            cellList.add(cell);
                        }
                    } else {
                        cellList = currentScreen.getEmptyCells();
                    }
                    int vacantCount = cellList.size();
                    for (int i = 0; i < vacantCount && i < size; i++) {
                        CellContextInfo cell = cellList.get(i);
                        placeShortcut(DbManager.createShortcut(this, (Intent) intentList.get(i),
                                mWorkspace.getCurrentScreen(), cell.x, cell.y, false, silent, false));
                    }
                }
            }
        }
    }

    private void placeShortcut(AppShortcutInfo info) {
        View shortcut = createShortcutView(info);
        // Placed 1x1 at the item's stored screen and cell, flagged as loading while startup or a
        // result wait is under way.
        mWorkspace.addInScreen(shortcut, info.screen, info.cellX, info.cellY, 1, 1, isLoadingOrWaitingForResult());
    }

    /**
     * Answers request 7, or configureWidget when no configure activity exists. The cell span comes
     * from the provider's minimum size and is clamped to the grid's column count. After a space
     * search the widget is stored, hosted and placed; no room frees the widget id.
     */
    private void addWidget(Intent intent, CellContextInfo cellInfo) {
        addScreenIfNeeded();
        int widgetId = intent.getExtras().getInt("appWidgetId", -1);
        AppWidgetProviderInfo info = mWidgetManager.getAppWidgetInfo(widgetId);
        int[] spans = ((CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentScreen()))
                .pixelsToCellSpan(info.minWidth, info.minHeight);
        // getHomeLayoutSizes gives rows at index 0 and columns at index 1, so a 6-cell span on a
        // 4-column grid is cut to 4.
        int maxX = LauncherPrefs.getHomeLayoutSizes(this)[1];
        int rows = LauncherPrefs.getHomeLayoutSizes(this)[0];
        if (spans[0] > maxX) {
            spans[0] = maxX;
        }
        // On a 5-row grid, two providers from one specific favorites-widget package get an extra
        // row: the small one goes from 2 rows to 3 and the large one from 4 to 5.
        if (info.provider != null && rows == 5
                && "com.sec.android.widgetapp.favoriteswidget".equals(info.provider.getPackageName())) {
            if ("com.sec.android.widgetapp.favoriteswidget.SeniorFavoriteWidgetProviderSmall"
                    .equals(info.provider.getClassName())) {
                if (spans[1] == 2) {
                    spans[1] = 3;
                }
            } else if ("com.sec.android.widgetapp.favoriteswidget.SeniorFavoriteWidgetProviderLarge"
                    .equals(info.provider.getClassName()) && spans[1] == 4) {
                spans[1] = 5;
            }
        }
        int[] xy = mTempXY;
        if (!findVacantCell(xy, spans[0], spans[1], cellInfo == null ? -1 : cellInfo.x,
                cellInfo == null ? -1 : cellInfo.y)) {
            if (widgetId != -1) {
                mWidgetHost.deleteAppWidgetId(widgetId);
            }
        } else {
            AppWidgetItemInfo itemInfo = new AppWidgetItemInfo(widgetId);
            itemInfo.spanX = spans[0];
            itemInfo.spanY = spans[1];
            // The row is stored with container -100 on the current screen before the view exists.
            DbManager.insertItem(this, itemInfo, -100L, mWorkspace.getCurrentScreen(), xy[0], xy[1], false);
            mItems.add(itemInfo);
            itemInfo.hostView = mWidgetHost.createView(this, widgetId, info);
            itemInfo.hostView.setAppWidget(widgetId, info);
            itemInfo.hostView.setTag(itemInfo);
            // If the workspace rejects the view, the partial add is undone: the view leaves the
            // screen, the id is freed, and the item and its row are deleted, with a toast naming
            // the provider.
            try {
                mWorkspace.addInCurrentScreen(itemInfo.hostView, xy[0], xy[1], itemInfo.spanX, itemInfo.spanY,
                        isLoadingOrWaitingForResult());
            } catch (Exception e) {
                try {
                    mWorkspace.removeInScreen(itemInfo.hostView, mWorkspace.getCurrentScreen());
                } catch (Exception e1) {
                }
                removeAppWidget(itemInfo);
                DbManager.deleteItemById(getApplicationContext(), itemInfo.id);
                ToastUtils.show(getApplicationContext(), getString(R.string.widget_add_app_widget_failed, info.label));
                return;
            }
            if (info != null) {
                sendWidgetReadyBroadcast(widgetId, info.provider);
            }
            // Reports the new size to the provider after it is placed, then sends a size broadcast
            // carrying the span in cells.
            fitWidgetToScreen(itemInfo.hostView, itemInfo.spanX, itemInfo.spanY);
            sendWidgetSizeBroadcast(this, info, widgetId, spans[0], spans[1]);
            // Edit mode is refreshed so it includes the new widget.
            if (mWorkspace.isInEditMode()) {
                mWorkspace.refreshEditMode();
            }
        }
    }

    /**
     * Where resizing is supported, the widget's span is turned into dp by dividing pixels by the
     * display density and reported as both minimum and maximum size. On an add-page the size comes
     * from the nearest real page counting back from the last one, and the update is posted 50 ms
     * later. Example: a span of 300 px at density 2.0 gives 150 dp.
     */
    private void fitWidgetToScreen(AppWidgetHostView hostView, int spanX, int spanY) {
        if (AppWidgetCompat.isResizeSupported()) {
            int delayed = 0;
            CellLayout cellLayout = (CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentScreen());
            if (cellLayout instanceof AddScreen) {
                delayed = 1;
                for (int i = mWorkspace.getChildCount() - 1; i >= 0; i--) {
                    cellLayout = (CellLayout) mWorkspace.getChildAt(i);
                    if (!(cellLayout instanceof AddScreen)) {
                        break;
                    }
                }
            }
            if (!(cellLayout instanceof AddScreen)) {
                float density = getResources().getDisplayMetrics().density;
                int width = (int) (cellLayout.getSpanWidth(spanX) / density);
                int height = (int) (cellLayout.getSpanHeight(spanY) / density);
                if (delayed == 0) {
                    AppWidgetCompat.updateAppWidgetSize(hostView, width, height, width, height);
                } else {
                    mHandler.postDelayed(new WidgetUpdateRunnable(this, hostView, width, height), 50L);
                }
            }
        }
    }

    /**
     * Finds a screen with room, searching other screens too. On the current screen the widget goes
     * in at once near mTempCell. Otherwise the workspace scrolls there and PendingWidgetRunnable
     * places it 100 ms later. A result of -1, whether from no room or a result wait, drops the
     * request.
     */
    public void addPendingWidget(WidgetDescriptor descriptor) {
        int targetScreen = findScreenWithSpace(-1, true, descriptor.getWidth(), descriptor.getHeight());
        if (targetScreen >= 0) {
            if (targetScreen == mWorkspace.getCurrentScreen()) {
                placeWidgetAt(descriptor, mTempCell);
            } else {
                mWorkspace.snapToScreen(targetScreen);
                mHandler.postDelayed(new PendingWidgetRunnable(this, targetScreen, descriptor), 100L);
            }
        }
    }

    /**
     * Returns false when the descriptor makes no view or no cell near cellInfo fits the widget's
     * size.
     */
    private boolean placeWidgetAt(WidgetDescriptor descriptor, CellContextInfo cellInfo) {
        WidgetView widgetView = descriptor.createView(this);
        boolean added;
        if (widgetView == null) {
            added = false;
        } else {
            int[] spans = {descriptor.getWidth(), descriptor.getHeight()};
            int[] xy = mTempXY;
            added = !findVacantCell(xy, spans[0], spans[1], cellInfo == null ? -1 : cellInfo.x,
                    cellInfo != null ? cellInfo.y : -1) ? false : addWidgetView(descriptor, widgetView, xy);
        }
        return added;
    }

    /**
     * Creates the view when none is passed; returns false only when that fails.
     */
    public boolean addWidgetView(WidgetDescriptor descriptor, WidgetView widgetView, int[] cellXY) {
        if (widgetView == null) {
            widgetView = descriptor.createView(this);
            if (widgetView == null) {
                return false;
            }
        }
        addWidgetViewAtPosition(descriptor, widgetView, cellXY);
        return true;
    }

    public void addWidgetViewAtPosition(WidgetDescriptor descriptor, WidgetView widgetView, int[] cellXY) {
        // An add-page becomes a real page before the widget is bound to the current screen.
        addScreenIfNeeded();
        bindWidgetView(descriptor, widgetView, cellXY, mWorkspace.getCurrentScreen());
    }

    /**
     * Stores a new built-in widget item at cellXY on screenIndex and records it in mItems and
     * mWidgets. The view is tagged, themed, initialised and placed, and it gets screenIn only when
     * its screen is the one showing.
     */
    public void bindWidgetView(WidgetDescriptor descriptor, WidgetView widgetView, int[] cellXY, int screenIndex) {
        Integer type = descriptor.widgetType;
        WidgetItem info = new WidgetItem(descriptor.widgetType, type);
        info.spanX = widgetView.getSpanX();
        info.spanY = widgetView.getSpanY();
        DbManager.insertItem(this, info, -100L, screenIndex, cellXY[0], cellXY[1], false);
        mItems.add(info);
        mWidgets.add(widgetView);
        info.widgetView = widgetView;
        info.widgetView.setTag(info);
        info.widgetView.setOnLongClickListener(mWorkspace.itemLongClickListener);
        info.widgetView.setDrawingCacheEnabled(true);
        WidgetThemer.applyThemeToWidget(this, widgetView);
        info.widgetView.init(info);
        mWorkspace.addInScreen(info.widgetView, screenIndex, cellXY[0], cellXY[1], info.spanX, info.spanY,
                isLoadingOrWaitingForResult());
        info.widgetView.onAdded(true);
        if (mWorkspace.getCurrentScreen() == screenIndex) {
            info.widgetView.screenIn();
        }
    }

    /**
     * With internal true only mItems changes. Otherwise the view is found by container: a
     * workspace cell for -100, the dock bar for -101, and none for a folder id. A found view is
     * detached, and the row is deleted asynchronously either way.
     */
    public void removeShortcut(AppShortcutInfo info, boolean internal) {
        mItems.remove(info);
        if (!internal) {
            View view;
            if (info.getContainer() == -100L) {
                view = ((CellLayout) mWorkspace.getChildAt(info.getScreen())).getChildAtCell(info.getCellX(), info.getCellY());
            } else if (info.getContainer() == -101L) {
                view = getDockbar().getViewForItem(info);
            } else {
                view = null;
            }
            if (view != null) {
                detachItemView(view, info, info.getContainer());
            }
            DbManager.deleteItemAsync(this, info);
        }
    }

    public void removeAppWidget(AppWidgetItemInfo info) {
        int widgetId = info.appWidgetId;
        if (mWorkspace.containsAppWidget(widgetId)) {
            mWorkspace.removeAppWidgetView(widgetId);
        }
        LauncherWidgetHost host = mWidgetHost;
        if (host != null) {
            // The widget id is freed on a background DeleteAppWidgetThread.
            new DeleteAppWidgetThread(this, "deleteAppWidgetId", host, widgetId).start();
        }
        mItems.remove(info);
        if (info.hostView != null) {
            info.hostView = null;
        }
    }

    /**
     * Does not detach the view from its parent; removeWidgetItem does that before calling here.
     */
    public void removeWidget(WidgetItem info) {
        mItems.remove(info);
        if (info.widgetView != null) {
            mWidgets.remove(info.widgetView);
            // Passes true, unlike startBinding, which passes false when it drops views before a
            // rebind.
            info.widgetView.onRemoved(true);
            info.widgetView = null;
        }
    }

    /**
     * Rebuilds a folder at its stored place: a workspace cell for -100 or a dock slot for -101;
     * any other container is ignored.
     */
    public void restoreFolder(UserFolderInfo folder) {
        if (folder.getContainer() == -100L) {
            createFolderAtCurrentScreen(folder.getTitle(), folder.getCategory(), folder.getContents(),
                    folder.getInfo().getScreen(), folder.getInfo().getCellX(), folder.getInfo().getCellY());
        } else if (folder.getContainer() == -101L) {
            createUserFolder(folder.getTitle(), folder.getCategory(), folder.getContents(), folder.getInfo().getCellX());
        }
    }

    /**
     * Drops the folder from the map and mItems and tells the sync manager. Unless internal, its
     * view and row are removed too. With animation the view shrinks about its centre over 300 ms,
     * and FolderRemoveAnimationListener finishes the removal; the parent's child clipping is
     * switched off before the animation starts.
     */
    public void removeFolder(UserFolderInfo folder, boolean internal, boolean showAnimation) {
        mFolders.remove(Long.valueOf(folder.getId()));
        mItems.remove(folder);
        mSyncManager.notifyChange(4, folder);
        if (!internal) {
            View view;
            if (folder.getContainer() == -100L) {
                view = ((CellLayout) mWorkspace.getChildAt(folder.getScreen())).getChildAtCell(folder.getCellX(), folder.getCellY());
            } else if (folder.getContainer() == -101L) {
                view = getDockbar().getViewForItem(folder);
            } else {
                view = null;
            }
            if (view != null) {
                if (showAnimation) {
                    Animation animation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
                            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    animation.setDuration(300L);
                    animation.setAnimationListener(new FolderRemoveAnimationListener(this, view, folder));
                    if (view.getParent() instanceof View) {
                        View parent = (View) view.getParent();
                        if (ClipCompat.getClipChildren(parent)) {
                            ClipCompat.setClipChildren(parent, false);
                        }
                    }
                    view.startAnimation(animation);
                } else {
                    detachItemView(view, folder, folder.getContainer());
                }
            }
            DbManager.deleteItemAsync(this, folder);
        }
    }

    /**
     * For -100 the view is removed from its CellLayout parent. For -101 it is removed only if it
     * is an IconView tagged with this very item. A removed view that is also a drop target is
     * unregistered, so the drag controller no longer offers drops to it.
     */
    private void detachItemView(View view, ItemInfo info, long container) {
        boolean removed = false;
        if (container == -100L) {
            ((CellLayout) view.getParent()).removeView(view);
            removed = true;
        } else if (container == -101L && view.getTag() == info && view instanceof IconView) {
            getDockbar().removeItemView(view);
            removed = true;
        }
        if (removed && view instanceof DropTarget) {
            mDragController.removeDropTarget((DropTarget) view);
        }
    }

    /**
     * Also ends any wait for a result.
     */
    public void closeSystemDialogs() {
        getWindow().closeAllPanels();
        int widgetCount = mWidgets.size();
        for (int i = 0; i < widgetCount; i++) {
            mWidgets.get(i).onCloseSystemDialogs();
        }
        mAwaitingResult = false;
    }

    /**
     * Flag 1 finishes the activity and kills the process; flags 2 and 16 keep the activity and
     * restart through MathUtils.restart. Any other flag returns false, so the caller carries on.
     */
    private boolean handleExitFlag(Intent intent) {
        boolean handled = true;
        int flag = intent.getIntExtra("flag", 0);
        if (flag == 1) {
            exit(false, false);
        } else if (flag == 2) {
            exit(true, true);
        } else if (flag == 16) {
            exit(true, true);
        } else {
            handled = false;
        }
        return handled;
    }

    private void exit(boolean keepActivity, boolean restart) {
        // Process cleanup runs before the activity finishes and before the restart or kill.
        ProcessCleaner.cleanup(this);
        if (!keepActivity) {
            finish();
        }
        if (restart) {
            MathUtils.restart(this);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private final void startPagerService() {
        try {
            startService(new Intent(this, PagerService.class));
        } catch (Exception e) {
        }
    }

    /**
     * Acts when either argument is true; both false does nothing. Any loading dialog is replaced
     * by a reloading one. A full reload also clears dock icons, Storage and theme and icon caches,
     * and refreshes the dock background and indicator. In both cases folders and edit mode close
     * and the loader restarts through mHandler.
     */
    private void reloadWorkspace(boolean needsReload, boolean needsDefaultCheck) {
        if (needsReload || needsDefaultCheck) {
            if (mLoadingDialog != null) {
                DialogUtils.dismiss(mLoadingDialog, this);
            }
            mLoadingDialog = DialogUtils.show(this, getString(R.string.launcher_reloading_title),
                    getString(R.string.launcher_reloading_message), true, false);
            if (needsReload) {
                mDockbar.clearIcons();
                Storage.getInstance(this).clear();
                DrawableCache.clearCache();
            }
            if (needsReload) {
                clearCaches();
                updateDockbarBackground();
                mScreenIndicator.refresh();
            }
            closeOpenFolder(true);
            mDockHelper.exitEdit(true);
            if (mDockbar != null) {
                mDockbar.resetState(false);
            }
            mModel.startLoaderWithHandler(this, mHandler, false, true);
        }
    }

    /**
     * Maps the intent's flag to reload options: 4 gives a full reload, 14 a reload without cache
     * clearing, and 11 a default-home check with no reload. Every other value, including the 0 of
     * a plain MAIN intent, ends in reloadWorkspace(false, false), which does nothing.
     */
    private void handleFlagIntent(Intent intent) {
        boolean needsReload = true;
        boolean needsDefaultCheck = false;
        int flag = intent.getIntExtra("flag", 0);
        if (flag != 4) {
            if (flag == 6) {
                needsReload = false;
            } else if (flag == 11) {
                sendBroadcast(new Intent("com.qihoo360.minilauncher.action.FORCE_HIDE"));
                // If the default home is another package or none resolves, the check is deferred
                // to onResume; if it is this launcher, a success toast shows.
                ResolveInfo info = MathUtils.getDefaultHome(getApplicationContext());
                if (!(info != null && "com.qihoo360.minilauncher".equals(info.activityInfo.applicationInfo.packageName))) {
                    mPendingDefaultCheck = true;
                } else {
                    StatReporter.reportCounter("");
                    ToastUtils.show(this, R.string.set_default_launcher_success);
                }
                needsReload = false;
            } else if (flag == 14) {
                needsReload = false;
                needsDefaultCheck = true;
            } else {
                needsReload = false;
            }
        }
        reloadWorkspace(needsReload, needsDefaultCheck);
    }

    /**
     * Clears each theme, wallpaper-theme, drawable and icon cache, so the next bind redraws from
     * current resources.
     */
    private void clearCaches() {
        ThemeIconBackgroundPref.clearIconBg();
        ThemeBase.clearCache();
        WallpaperItem.clearCurrentTheme();
        DrawableCache.clearCache();
        IconUtils.clearCache();
        IconUtils.clearDrawables();
        IconUtils.clearBitmaps();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Exit flags take precedence; otherwise listeners and app state are refreshed, flags
        // handled, and a MAIN intent gets the return-to-home handling.
        if (!handleExitFlag(intent)) {
            mCallbacks.onNewIntent();
            AppStateHelper.refresh(this);
            handleFlagIntent(intent);
            if ("android.intent.action.MAIN".equals(intent.getAction())) {
                handleMainIntent(intent);
            }
        }
    }

    /**
     * A MAIN intent while running: dialogs, folders, the edit menu and the overlay close, the
     * keyboard hides and the dock bar resets. The workspace returns to its default screen unless
     * an activity was just started from here or the default screen is already showing.
     */
    private void handleMainIntent(Intent intent) {
        mModel.removeShortcut(intent);
        closeSystemDialogs();
        closeOpenFolder(true);
        resetWorkspaceState();
        // 0x400000 is FLAG_ACTIVITY_BROUGHT_TO_FRONT
        boolean alreadyOnHome = (intent.getFlags() & 0x400000) != 4194304;
        // With the brought-to-front flag set, the move runs at once with false passed; without it,
        // the move is posted to the workspace through MoveToDefaultScreenRunnable.
        if (!mStartedActivity && !mWorkspace.isDefaultScreenShowing()) {
            if (!alreadyOnHome) {
                mWorkspace.moveToDefaultScreen(alreadyOnHome);
            } else {
                mWorkspace.post(new MoveToDefaultScreenRunnable(this));
            }
        }
        mDockHelper.exitEdit(true);
        View decorView = getWindow().peekDecorView();
        if (decorView != null && decorView.getWindowToken() != null) {
            ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
        mDockbar.resetState(true);
    }

    /**
     * Neither restores nor calls super; the layout is rebuilt from the model instead.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Saves nothing and skips super, so there is no saved view state to restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the increment in onCreate; the widget host below stops only when this
        // reaches zero.
        sInstanceCount--;
        if (mDaemon != null) {
            mDaemon.finish();
            mDaemon = null;
        }
        AppConfig.touching = false;
        AnimationFactory.clear();
        mBroadcastHelper.unregister();
        mCallbacks.unregister(mDockbar.lifecycle);
        // Only the last live instance stops the widget host; a NullPointerException there is
        // logged rather than thrown.
        if (sInstanceCount <= 0) {
            try {
                mWidgetHost.stopListening();
            } catch (NullPointerException e) {
                Log.w(TAG, "problem while stopping AppWidgetHost during Launcher destruction", e);
            }
        }
        TextKeyListener.getInstance().release();
        if (mModel != null) {
            mModel.removeLauncher(this);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Unbinds every item before the observer and receiver registered in onCreate are removed
        // and the widgets get onDestroy.
        releaseWidgets();
        getContentResolver().unregisterContentObserver(mContentObserver);
        unregisterReceiver(mReceiver);
        mWorkspace.release();
        int size = mWidgets.size();
        for (int i = 0; i < size; i++) {
            mWidgets.get(i).onDestroy();
        }
        if (mLoadingDialog != null) {
            DialogUtils.dismiss(mLoadingDialog, this);
            mLoadingDialog = null;
        }
        mCallbacks.onDestroy();
        CleanupManager.stop();
        mSyncManager.release();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any non-negative request code marks the activity as waiting for a result.
        // mStartedActivity is set only after a successful start. Each failure delivers
        // RESULT_CANCELED with null data to onActivityResult, so the waiting state clears and
        // request 8 frees its widget id; the not-found and permission failures also show a toast.
        if (requestCode >= 0) {
            mAwaitingResult = true;
        }
        try {
            super.startActivityForResult(intent, requestCode);
            mStartedActivity = true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, R.string.activity_not_found, 0);
            onActivityResult(requestCode, 0, null);
        } catch (SecurityException e) {
            ToastUtils.show(this, R.string.activity_not_found, 0);
            Log.e(TAG, "Launcher does not have the permission to launch " + intent
                    + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity.",
                    e);
            onActivityResult(requestCode, 0, null);
        } catch (Exception e) {
            Log.e(TAG, "Failed to start the activity", e);
            onActivityResult(requestCode, 0, null);
        }
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        // With no initial query, the typed buffer becomes the query and is cleared. Without app
        // search data, a bundle with source set to launcher-search is sent.
        String query;
        if (initialQuery == null) {
            query = getSearchText();
            clearSearchText();
        } else {
            query = initialQuery;
        }
        Bundle searchData;
        if (appSearchData == null) {
            searchData = new Bundle();
            searchData.putString("source", "launcher-search");
        } else {
            searchData = appSearchData;
        }
        ((SearchManager) getSystemService("search")).startSearch(query, selectInitialQuery, getComponentName(),
                searchData, globalSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns false, so no options menu shows; MENU is handled in onKeyUp.
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        // Starts a global search from the typed buffer and reports the request as handled.
        startSearch(null, false, null, true);
        return true;
    }

    public boolean isLoadingOrWaitingForResult() {
        // True during startup binding or while a started activity's result is awaited; new views
        // are added with this flag.
        return mStartingUp || mAwaitingResult;
    }

    /**
     * Requests 8 and 9 arrive here. A provider with a configure activity is launched under request
     * 7 with the widget id. Without one, request 7's success path runs at once with the same data,
     * from which addWidget reads the id.
     */
    private void configureWidget(Intent data) {
        int widgetId = data.getIntExtra("appWidgetId", -1);
        AppWidgetProviderInfo appWidgetInfo = mWidgetManager.getAppWidgetInfo(widgetId);
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra("appWidgetId", widgetId);
            startActivityForRequest(intent, 7);
        } else {
            onActivityResult(7, -1, data);
        }
    }

    /**
     * Builds a dock folder at slot cellX with container -101, screen 0 and row 0, and stores the
     * category in slotIndex. The icon is made against the current screen, the dock inserts the
     * folder, and the remaining work goes to DaemonExecutor through WorkspaceAddRunnable.
     */
    public void createUserFolder(String title, int category, List<FolderChildItem> items, int cellX) {
        UserFolderInfo userFolder = new UserFolderInfo();
        userFolder.title = title;
        userFolder.container = -101L;
        userFolder.screen = 0;
        userFolder.cellX = cellX;
        userFolder.cellY = 0;
        userFolder.slotIndex = category;
        for (FolderChildItem item : items) {
            userFolder.add(item);
        }
        getDockbar().prepareFolderInsert();
        UserFolderIcon.create(this, (ViewGroup) mWorkspace.getChildAt(mWorkspace.getCurrentScreen()), userFolder);
        getDockbar().addFolder(userFolder.getCellX(), userFolder);
        DaemonExecutor.post(new WorkspaceAddRunnable(this, userFolder, cellX, items));
    }

    /**
     * Places the folder on the screen passed in. Shortcuts the model knows replace the passed
     * copies, and if one sits in a workspace cell with its own view, that cell is cleared so the
     * folder can take its place. Unknown shortcuts and widgets are kept as passed; any other item
     * type is dropped.
     */
    public UserFolderIcon createFolderAtCurrentScreen(String title, int category, List<FolderChildItem> items,
                                                      int screen, int cellX, int cellY) {
        UserFolderInfo folderInfo = new UserFolderInfo();
        folderInfo.title = title;
        folderInfo.container = -100L;
        folderInfo.screen = screen;
        folderInfo.cellX = cellX;
        folderInfo.cellY = cellY;
        folderInfo.slotIndex = category;
        List children = new ArrayList<>();
        for (FolderChildItem item : items) {
            if (item instanceof AppShortcutInfo) {
                AppShortcutInfo shortcut = (AppShortcutInfo) mModel.findShortcut(item.getId());
                if (shortcut != null) {
                    if (shortcut.container == -100L) {
                        CellLayout layout = (CellLayout) mWorkspace.getChildAt(shortcut.screen);
                        if (layout != null) {
                            View view = layout.getChildAtCell(shortcut.cellX, shortcut.cellY);
                            if (view != null && view.getTag() == shortcut) {
                                mWorkspace.clearCell(shortcut.screen, shortcut.cellX, shortcut.cellY);
                            }
                        }
                    }
                    children.add(shortcut);
                    folderInfo.add(shortcut);
                    continue;
                }
                children.add(item);
                folderInfo.add(item);
                continue;
            }
            if (item instanceof WidgetItem) {
                children.add(item);
                folderInfo.add(item);
            }
        }
        // The folder is marked for update before its icon is created and placed.
        folderInfo.setNeedsUpdate(true);
        UserFolderIcon icon = UserFolderIcon.create(this, (ViewGroup) mWorkspace.getChildAt(screen), folderInfo);
        mWorkspace.addInScreen(icon, screen, cellX, cellY, 1, 1, isLoadingOrWaitingForResult());
        // The row is inserted after the view is placed; the folder is then mapped under its id and
        // its children go to ItemsAddRunnable on DaemonExecutor.
        DbManager.insertItem(this, folderInfo, -100L, screen, cellX, cellY, false);
        mFolders.put(folderInfo.id, folderInfo);
        DaemonExecutor.post(new ItemsAddRunnable(this, children, folderInfo));
        return icon;
    }

    public UserFolderIcon createIntegratedFolder(String title, int category, List<FolderChildItem> items,
                                                 int cellX, int cellY) {
        return createFolderAtCurrentScreen(title, category, items, mWorkspace.getCurrentScreen(), cellX, cellY);
    }

    /**
     * Rebuilds a built-in widget's view from an Integer key; any other key type, an unknown type
     * or a failed view returns false. Spans, view and a cleared state are written to the item
     * before the placement check. Container >= 0 (a folder id) needs canDropIntoFolder, -101 needs
     * canDropOnDockbar, and other negatives always pass; only a passing widget is set up and
     * counted in mWidgets.
     */
    public boolean restoreWidget(Serializable widgetKey, WidgetItem widget, int container) {
        boolean result = false;
        WidgetDescriptor descriptor;
        if (widgetKey instanceof Integer) {
            descriptor = WidgetType.findWidgetType(this, ((Integer) widgetKey).intValue());
        } else {
            descriptor = null;
        }
        WidgetView widgetView;
        if (descriptor != null) {
            widgetView = descriptor.createView(this);
        } else {
            widgetView = null;
        }
        if (widgetView != null) {
            widget.spanX = widgetView.getSpanX();
            widget.spanY = widgetView.getSpanY();
            widget.widgetView = widgetView;
            widget.state = null;
            if (container >= 0 ? widget.canDropIntoFolder() : container != -101 || widget.canDropOnDockbar()) {
                widgetView.setTag(widget);
                widgetView.setOnLongClickListener(mWorkspace.itemLongClickListener);
                widgetView.setDrawingCacheEnabled(true);
                WidgetThemer.applyThemeToWidget(this, widgetView);
                widgetView.init(widget);
                widgetView.onAdded(true);
                addWidgetToList(widgetView);
                result = true;
            }
        }
        return result;
    }

    /**
     * Answers request 19. Only intent_target_type 0 looks the folder up in mFolders by
     * intent_target; any other type ends the call.
     */
    private void handleFolderIntent(Intent intent) {
        boolean alreadyOpen = false;
        ArrayList childrenList = intent.getParcelableArrayListExtra("intent_list");
        Long targetId = intent.getLongExtra("intent_target", 0L);
        FolderModel folder;
        if (intent.getIntExtra("intent_target_type", 0) == 0) {
            folder = mFolders.get(targetId);
        } else {
            folder = null;
        }
        if (folder != null) {
            // An open folder that does not match the target is cancelled and replaced. Otherwise
            // the target opens with mode 1: IntegrateFolder for a UserFolderInfo, UserFolder for
            // other models.
            DragHost openFolder = mWorkspace.getOpenFolder();
            if (openFolder != null && openFolder.getDragController() != folder) {
                openFolder.cancelDrag();
                openFolder = null;
            }
            if (openFolder != null) {
                alreadyOpen = true;
            }
            if (openFolder == null) {
                if (folder instanceof UserFolderInfo) {
                    openFolder = IntegrateFolder.open(this, folder, 1);
                } else {
                    openFolder = UserFolder.createFolder(this, folder, 1);
                }
            }
            List shortcutIds = (ArrayList) intent.getExtra("intent_shortcut_id_list");
            // The intents and shortcut ids, or an empty list when there are no ids, are added to
            // whichever folder is open.
            openFolder.addItems(childrenList, shortcutIds == null ? Collections.emptyList() : shortcutIds);
            // Only a folder opened by this call, non-empty and a UserFolderInfo, gets
            // TaskRunRunnable posted.
            if (!alreadyOpen && !folder.getItems().isEmpty() && folder instanceof UserFolderInfo) {
                mHandler.post(new TaskRunRunnable(this, openFolder));
            }
        }
    }

    /**
     * Searches the current screen for a spanX by spanY area near (cellX, cellY) and writes the
     * cell into position[0] and position[1]. An add-page has no items, so it reports (0,0)
     * whenever the span fits the grid: a 4x2 widget on a 4-column, 5-row grid fits. Every failure
     * shows the no-room toast.
     */
    private boolean findVacantCell(int[] position, int spanX, int spanY, int cellX, int cellY) {
        int screen = mWorkspace.getCurrentScreen();
        CellLayout layout = (CellLayout) mWorkspace.getChildAt(screen);
        boolean found;
        if (layout instanceof AddScreen) {
            int[] gridSize = LauncherPrefs.getHomeLayoutSizes(this);
            if (spanX <= gridSize[1] && spanY <= gridSize[0]) {
                position[0] = 0;
                position[1] = 0;
                found = true;
            } else {
                ToastUtils.show(this, R.string.homescreen_available_for_app_alert, 0);
                found = false;
            }
        } else if (!layout.findVacantCellInRange(position, spanX, spanY, cellX, cellY)) {
            ToastUtils.show(this, R.string.homescreen_available_for_app_alert, 0);
            found = false;
        } else {
            found = true;
        }
        return found;
    }

    private void registerFavoritesObserver() {
        ContentResolver resolver = getContentResolver();
        mContentObserver = new LauncherSettingsObserver(this);
        // Watches the model's content URI and everything under it; the observer is unregistered in
        // onDestroy.
        resolver.registerContentObserver(mModel.getContentUri(), true, mContentObserver);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // HOME is consumed on both press and release, so neither reaches the superclass or the
        // views; every other key passes on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // An active drag is cancelled first, and back handling then goes on.
        if (mDragController != null && mDragController.isDragging()) {
            mDragController.cancelDrag(true);
        }
        // The overlay controller, the dock bar and the workspace are asked in that order, each
        // only when the one before did not handle back; the dock bar and workspace are asked only
        // while no overlay shows.
        if (!mDockHelper.handleBackPressed() && isWorkspaceInteractive()
                && (mDockbar == null || !mDockbar.handleBackPressed()) && mWorkspace.handleBackPressed()) {
        }
    }

    /**
     * onStop, reloadWorkspace and handleMainIntent pass true, which calls cancelDrag on the open
     * folder; openFolder passes false, which calls startDrag. Nothing happens when no folder is
     * open.
     */
    public void closeOpenFolder(boolean animate) {
        DragHost openFolder = getOpenFolder();
        if (openFolder != null) {
            if (animate) {
                openFolder.cancelDrag();
            } else {
                openFolder.startDrag();
            }
        }
    }

    public DragHost getOpenFolder() {
        DragHost openFolder = mWorkspace.getOpenFolder();
        return openFolder == null ? null : openFolder;
    }

    public void resetWorkspaceState() {
        mWorkspace.hideEditMenu();
    }

    public DragHost getActivePanel() {
        return mWorkspace.getActivePanel();
    }

    public DragController getDragControllerRef() {
        return mDragController;
    }

    private void startWidgetHostListening() {
        mWidgetHost.startListening();
    }

    /**
     * Unbinds each item still recorded; called from onDestroy.
     */
    private void releaseWidgets() {
        for (ItemInfo info : mItems) {
            info.unbind();
        }
    }

    /**
     * The view's on-screen rectangle becomes the intent's source bounds, which the started
     * activity can use to animate from the icon.
     */
    public void startShortcut(View view, AppShortcutInfo info) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        launchShortcut(info.intent, new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight()), view, info);
    }

    /** Starts the shortcut of the icon, which stands in the container (the dock, the desktop or a folder). */
    public static void launchShortcut(Intent intent, Rect bounds, View view, long container) {
        ((Launcher) view.getContext()).launchShortcut(intent, bounds, view, (AppShortcutInfo) view.getTag());
    }

    /**
     * A custom shortcut action is resolved through AppShortcutRegistry. One with no launch intent
     * launches itself. Otherwise its intent, with the original data and extras copied on, replaces
     * the stored intent with item type 0 and is saved, so later taps start it directly. An
     * unregistered custom action goes to IntentUtils, which may consume it. One specific gallery
     * component is rewritten to its dashboard activity.
     */
    private void launchShortcut(Intent intent, Rect bounds, View view, AppShortcutInfo info) {
        if (intent != null && "com.qihoo360.minilauncher.custom_shortcut_action".equals(intent.getAction())) {
            AppShortcut shortcut = AppShortcutRegistry.getShortcutForIntent(this, intent);
            if (shortcut != null) {
                Intent target = shortcut.getLaunchIntent(this);
                if (target == null) {
                    shortcut.launch(this, mHandler, 2147483645, Launcher.class);
                    return;
                }
                if (intent.getData() != null) {
                    target.setData(intent.getData());
                }
                if (intent.getExtras() != null) {
                    target.putExtras(intent.getExtras());
                }
                try {
                    info.itemType = 0;
                    info.intent = target;
                    DbManager.updateItem(this, info);
                } catch (Throwable e) {
                }
                intent = target;
            } else if (IntentUtils.handle(this, view, intent.getType(), info, mHandler)) {
                return;
            }
        } else if (intent != null && intent.getComponent() != null
                && "com.motorola.blurgallery".equals(intent.getComponent().getPackageName())
                && "com.motorola.cgallery.SingleGroup".equals(intent.getComponent().getClassName())) {
            intent.setComponent(new ComponentName("com.motorola.blurgallery", "com.motorola.cgallery.Dashboard"));
        }
        if (intent == null) {
            ToastUtils.show(this, R.string.activity_not_found, 0);
            Log.e(TAG, "Unable to launch start shortcut because intent is null.");
        } else {
            // Failure to set source bounds is ignored, and the launch still goes ahead.
            if (bounds != null) {
                try {
                    intent.setSourceBounds(bounds);
                } catch (Throwable e) {
                }
            }
            startActivitySafely(intent, info);
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK. Only after a successful start does the model's removeShortcut
     * run with the intent and the component's recently-installed countdown end.
     */
    public void startActivitySafely(Intent intent, Object tag) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (ActivityLauncher.startSafely(this, intent)) {
                mModel.removeShortcut(intent);
                clearLaunchRecord(intent.getComponent());
            }
        }
    }

    public void startActivityForRequest(Intent intent, int requestCode) {
        // Same bookkeeping as startActivitySafely, for a start that expects a result.
        if (intent != null && ActivityLauncher.startForResultSafely(this, intent, requestCode)) {
            mModel.removeShortcut(intent);
            clearLaunchRecord(intent.getComponent());
        }
    }

    public void openFolder(FolderModel folderInfo, int mode) {
        // A folder already open is left as is; otherwise any other open folder closes through
        // closeOpenFolder(false) first.
        if (!folderInfo.isOpen()) {
            closeOpenFolder(false);
            openFolderUi(folderInfo, mode);
        }
    }

    private void openFolderUi(FolderModel folderInfo, int mode) {
        if (folderInfo instanceof UserFolderInfo) {
            // A UserFolderInfo opens as an IntegrateFolder and is shown; any other model gets
            // UserFolder.createFolder and then endDrag.
            IntegrateFolder.open(this, folderInfo, mode).show();
        } else {
            UserFolder.createFolder(this, folderInfo, mode).endDrag();
        }
    }

    public LauncherModel getModel() {
        return mModel;
    }

    /**
     * An app picked from the app search by a long press: the desktop shows where it is (its page,
     * or its folder opened).
     */
    public void onAppLongClick(AppShortcutInfo info) {
        if (info.container == -100L && info.screen >= 0) {
            mWorkspace.snapToScreen(info.screen);
        } else if (info.container >= 0 && mFolders.get(Long.valueOf(info.container)) != null) {
            openFolder(mFolders.get(Long.valueOf(info.container)), 0);
        }
    }

    /** The folders' app recommendations, made on first use. */
    public RecommendController getRecommendController() {
        if (mRecommendController == null) {
            mRecommendController = new RecommendController(this, mModel);
        }
        return mRecommendController;
    }

    /** The wallpaper blur behind the window, made on first use. */
    public BlurController getBlurController() {
        if (mBlurController == null) {
            mBlurController = new BlurController(this);
        }
        return mBlurController;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public WorkspaceDockbar getDockbar() {
        return mDockbar;
    }

    public ScreenIndicator getScreenIndicator() {
        return mScreenIndicator;
    }

    public LauncherBottomArea getBottomArea() {
        return mBottomArea;
    }

    public DeleteZone getDeleteZone() {
        return mDeleteZone;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public HashMap<Long, UserFolderInfo> copyFolders() {
        // A snapshot: later changes to mFolders do not reach the returned map.
        return new HashMap<>(mFolders);
    }

    public UserFolderInfo getFolderById(Long folderId) {
        return mFolders.get(folderId);
    }

    public void putFolder(Long folderId, UserFolderInfo folderInfo) {
        mFolders.put(folderId, folderInfo);
    }

    private void addWidgetToList(WidgetView view) {
        mWidgets.add(view);
    }

    /**
     * Opens the picker under request 2 only when the current screen has a free 1x1 cell or is an
     * add-page, and no result is awaited.
     */
    public void openShortcutPicker() {
        if (findScreenWithSpace(-1, false, 1, 1) >= 0) {
            startActivityForResult(new Intent(this, CustomShortcutListExSingle.class), 2);
        }
    }

    /**
     * Same space check as the shortcut picker. With a non-empty provider list, providers are
     * sorted by label and offered in a dialog whose click listener handles the choice, and a
     * failure to show it is logged. Otherwise a new widget id goes into the system APPWIDGET_PICK
     * under request 9 with empty custom lists.
     */
    public void openWidgetPicker() {
        if (findScreenWithSpace(-1, false, 1, 1) >= 0) {
            Intent pick = new Intent("android.appwidget.action.APPWIDGET_PICK");
            List widgetInfoList = null;
            if (AppWidgetCompat.isProviderListSupported()) {
                widgetInfoList = mWidgetManager.getInstalledProviders();
            }
            if (widgetInfoList != null && !widgetInfoList.isEmpty()) {
                Collections.sort(widgetInfoList, new WidgetLabelComparator(this));
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.title_select_sys_widget);
                AppWidgetInfoAdapter adapter = new AppWidgetInfoAdapter(this, widgetInfoList);
                builder.setAdapter(adapter, new WidgetPickClickListener(this, adapter, widgetInfoList));
                try {
                    builder.create().show();
                } catch (Throwable e) {
                    Log.e(TAG, "Show dialog failed and safe ignored.", e);
                }
            } else {
                pick.putExtra("appWidgetId", mWidgetHost.allocateAppWidgetId());
                ArrayList customInfo = new ArrayList<>();
                ArrayList customExtras = new ArrayList<>();
                pick.putParcelableArrayListExtra("customInfo", customInfo);
                pick.putParcelableArrayListExtra("customExtras", customExtras);
                startActivityForResult(pick, 9);
            }
        }
    }

    /**
     * An empty or null title becomes "". User folders are saved. During startup binding a
     * user-folder rename restarts the loader instead of touching a view. Otherwise the icon is
     * found by container: a workspace folder always gets the text, and a dock folder only when
     * dock titles are shown. Without an icon the loader restarts; with one, layout is requested
     * and the breath animation plays if animate.
     */
    public void renameItem(FolderModel<?, ?> folder, String title, boolean animate) {
        StatReporter.reportCounter("");
        if (folder != null) {
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            folder.setTitle(title);
            if (folder instanceof UserFolderInfo) {
                DbManager.updateItem(this, (UserFolderInfo) folder);
            }
            if (mStartingUp && folder instanceof UserFolderInfo) {
                resetBeforeReload();
                mNeedsRebind = false;
                mStartingUp = true;
                mModel.startLoader(this, false, false, false);
            } else {
                FolderIconHost iconHost;
                boolean updateTitle;
                if (folder instanceof UserFolderInfo) {
                    if (folder.getPosition().getContainer() == -100L) {
                        iconHost = (FolderIconHost) mWorkspace.getViewForFolder(folder);
                        updateTitle = true;
                    } else if (folder.getPosition().getContainer() == -101L) {
                        iconHost = folder.getFolderIcon();
                        updateTitle = WorkspaceDockbar.sShowTitles;
                    } else {
                        iconHost = null;
                        updateTitle = true;
                    }
                } else {
                    iconHost = null;
                    updateTitle = true;
                }
                if (iconHost != null) {
                    if (updateTitle) {
                        iconHost.getIconView().setText(title);
                    }
                    mWorkspace.requestLayout();
                    if (animate) {
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.breath);
                        iconHost.getIconView().startAnimation(animation);
                    }
                } else {
                    resetBeforeReload();
                    mNeedsRebind = false;
                    mStartingUp = true;
                    mModel.startLoader(this, false, false, false);
                }
            }
        }
    }

    public boolean isWorkspaceInteractive() {
        // False before setupViews and while the overlay is in edit mode; key, back and redraw
        // handling check it.
        return mWorkspace != null && !isOverlayShowing();
    }

    /**
     * Enters edit mode (MENU's add, a long-press on an empty cell or on the clock); what it adds
     * goes to the cell when one is given (the edit mode keeps it as the temp cell), else anywhere.
     */
    public void setTempCellCoords(CellContextInfo cellInfo) {
        showOverlay(cellInfo);
    }

    public void resetTempCell() {
        // -1 in every field reaches findVacantCell exactly as passing no cell at all does, since
        // both use -1 coordinates.
        mTempCell.x = -1;
        mTempCell.y = -1;
        mTempCell.spanX = -1;
        mTempCell.spanY = -1;
    }

    public void setTempCell(int cellX, int cellY, int spanX, int spanY) {
        mTempCell.x = cellX;
        mTempCell.y = cellY;
        mTempCell.spanX = spanX;
        mTempCell.spanY = spanY;
    }

    /**
     * Returns the screen to use, or -1. A result wait gives -1 without a toast. A negative screen
     * means the current one, and an add-page or a screen with room is returned as is. When
     * searching other screens, the workspace's vacant-area search returns its screen at index 2;
     * failing that, a last page that is an add-page is taken if the span fits the grid. Every
     * other case shows the no-room toast and returns -1.
     */
    private int findScreenWithSpace(int screen, boolean searchOtherScreens, int spanX, int spanY) {
        if (mAwaitingResult) {
            screen = -1;
        } else {
            if (screen < 0) {
                screen = mWorkspace.getCurrentScreen();
            }
            CellLayout layout = (CellLayout) mWorkspace.getChildAt(screen);
            if (!(layout instanceof AddScreen) && !layout.findVacantCell(null, spanX, spanY)) {
                if (searchOtherScreens) {
                    int[] vacant = mWorkspace.findVacantArea(screen, false, spanX, spanY);
                    if (vacant != null) {
                        screen = vacant[2];
                        return screen;
                    }
                    screen = mWorkspace.getChildCount() - 1;
                    if ((CellLayout) mWorkspace.getChildAt(screen) instanceof AddScreen) {
                        int[] gridSize = LauncherPrefs.getHomeLayoutSizes(this);
                        if (spanX <= gridSize[1] && spanY <= gridSize[0]) {
                            return screen;
                        }
                    }
                }
                ToastUtils.show(this, R.string.homescreen_available_for_app_alert, 0);
                screen = -1;
            }
        }
        return screen;
    }

    private boolean addScreenIfNeeded() {
        return addScreenIfNeeded(mWorkspace.getCurrentScreen());
    }

    /**
     * When the screen is an add-page, the workspace turns it into a real page, with true passed
     * only for screen 0. Returns the workspace's answer, or false when no page was needed.
     */
    private boolean addScreenIfNeeded(int screen) {
        boolean added = false;
        if (mWorkspace.getChildAt(screen) instanceof AddScreen) {
            Workspace workspace = mWorkspace;
            if (screen == 0) {
                added = true;
            }
            added = workspace.addNewScreen(added);
        }
        return added;
    }

    void resetBeforeReload() {
    }

    /**
     * Called by startBinding and most bind methods. While paused and not suspended it records a
     * pending resume, so armResumeFlagImpl can decide on a reload when the activity returns, and
     * it returns true. The calls here ignore the result and keep binding.
     */
    public boolean waitUntilResume() {
        boolean waiting = false;
        if (mPaused && !mSuspended) {
            mPendingResume = true;
            waiting = true;
        }
        return waiting;
    }

    @Override
    public void setSuspended(boolean suspended) {
        mSuspended = suspended;
    }

    /** Opens the screen manager (MENU's manage screens, a pinch), or closes it. */
    public void setLauncherLocked(boolean locked) {
        if (locked) {
            mDockHelper.enterScreenManager(true);
        } else {
            mDockHelper.exitScreenManager(true);
        }
    }

    public boolean isWorkspaceLocked() {
        return mWorkspace != null && mWorkspace.locked;
    }

    @Override
    public int getCurrentWorkspaceScreen() {
        return mWorkspace == null ? -1 : mWorkspace.getCurrentScreen();
    }

    @Override
    public void startBinding() {
        // Built-in widget views get onRemoved(false) and are dropped, and app-widget host views
        // are dropped, before the three lists are cleared.
        for (ItemInfo item : mItems) {
            if (item instanceof WidgetItem) {
                if (((WidgetItem) item).widgetView != null) {
                    ((WidgetItem) item).widgetView.onRemoved(false);
                    ((WidgetItem) item).widgetView = null;
                }
                continue;
            }
            if (item instanceof AppWidgetItemInfo) {
                ((AppWidgetItemInfo) item).hostView = null;
            }
        }
        mItems.clear();
        mWidgets.clear();
        mFolders.clear();
        waitUntilResume();
        Workspace workspace = mWorkspace;
        int count = workspace.getChildCount();
        // Every real page is emptied: child drop targets are unregistered, views removed and cell
        // occupancy cleared; add-pages are left alone. The dock icons are cleared as well.
        for (int i = 0; i < count; i++) {
            CellLayout layout = (CellLayout) workspace.getChildAt(i);
            if (!(layout instanceof AddScreen)) {
                int childCount = layout.getChildCount();
                for (int j = 0; j < childCount; j++) {
                    View child = layout.getChildAt(j);
                    if (child instanceof DropTarget) {
                        mDragController.removeDropTarget((DropTarget) child);
                    }
                }
                layout.removeAllViews();
                layout.clearOccupied();
            }
        }
        mDockbar.clearIcons();
    }

    /**
     * Maps the item's screen through the workspace screen offset. If a page had to be added and
     * the item lies before the offset, it moves to the first page and its row is saved. Example:
     * offset 1 and item.screen 0 on an add-page give -1, so the screen becomes 1 and the row is
     * updated. Shortcuts (types 0 and 1) and folders (type 2) get views; other types are only
     * recorded.
     */
    private void bindItem(ItemInfo item) {
        Workspace workspace = mWorkspace;
        int relativeScreen = item.screen - Workspace.getScreenOffset();
        if (addScreenIfNeeded(item.screen) && relativeScreen < 0) {
            item.screen = Workspace.getScreenOffset();
            DbManager.updateItem(this, item);
            relativeScreen = 0;
        }
        item.screen = relativeScreen + Workspace.getScreenOffset();
        mItems.add(item);
        switch (item.itemType) {
            case 0:
            case 1:
                workspace.addInScreen(createShortcutView((AppShortcutInfo) item), item.screen, item.cellX, item.cellY,
                        1, 1, false);
                break;
            case 2:
                workspace.addInScreen(UserFolderIcon.create(this,
                        (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), (FolderModel) item),
                        item.screen, item.cellX, item.cellY, 1, 1, false);
                break;
            default:
                break;
        }
        workspace.requestLayout();
    }

    /**
     * Binds items[start, end). App widgets and built-in widgets go to their own bind methods
     * without database updates. Shortcuts and folders are placed at their stored cells without the
     * screen-offset adjustment that bindItem applies.
     */
    @Override
    public void bindItems(ArrayList<ItemInfo> items, int start, int end) {
        waitUntilResume();
        Workspace workspace = mWorkspace;
        for (; start < end; start++) {
            ItemInfo item = items.get(start);
            if (item instanceof AppWidgetItemInfo) {
                bindAppWidget((AppWidgetItemInfo) item, false);
            } else if (item instanceof WidgetItem) {
                bindWidget((WidgetItem) item, false);
            } else {
                mItems.add(item);
                switch (item.itemType) {
                    case 0:
                    case 1:
                        workspace.addInScreen(createShortcutView((AppShortcutInfo) item), item.screen, item.cellX,
                                item.cellY, 1, 1, false);
                        break;
                    case 2:
                        workspace.addInScreen(UserFolderIcon.create(this,
                                (ViewGroup) workspace.getChildAt(workspace.getCurrentScreen()), (FolderModel) item),
                                item.screen, item.cellX, item.cellY, 1, 1, false);
                        break;
                    default:
                        break;
                }
            }
        }
        workspace.requestLayout();
    }

    @Override
    public void bindDockbarItems(ArrayList<ItemInfo> items) {
        waitUntilResume();
        mDockbar.bindItems(items);
    }

    @Override
    public void bindFolders(LongKeyMap<Long, UserFolderInfo> folders) {
        waitUntilResume();
        for (UserFolderInfo folder : folders.values()) {
            if (folder.getIconView() != null) {
                folder.getIconView().invalidate();
            }
        }
        mFolders.merge(folders);
    }

    @Override
    public void bindAppWidget(AppWidgetItemInfo info, boolean updateDatabase) {
        waitUntilResume();
        Workspace workspace = mWorkspace;
        int widgetId = info.appWidgetId;
        AppWidgetProviderInfo providerInfo = mWidgetManager.getAppWidgetInfo(widgetId);
        mItems.add(info);
        info.hostView = mWidgetHost.createView(this, widgetId, providerInfo);
        info.hostView.setAppWidget(widgetId, providerInfo);
        info.hostView.setTag(info);
        try {
            workspace.addInScreen(info.hostView, info.screen, info.cellX, info.cellY, info.spanX, info.spanY, false);
        } catch (Exception e) {
            try {
                mWorkspace.removeInScreen(info.hostView, info.screen);
            } catch (Exception e1) {
            }
            removeAppWidget(info);
            DbManager.deleteItemAsync(getApplicationContext(), info);
            ToastUtils.show(getApplicationContext(),
                    getString(R.string.widget_loaded_app_widget_failed, providerInfo.label));
            return;
        }
        workspace.requestLayout();
        if (providerInfo != null) {
            sendWidgetReadyBroadcast(widgetId, providerInfo.provider);
        }
        fitWidgetToScreen(info.hostView, info.spanX, info.spanY);
        if (updateDatabase) {
            DbManager.moveItemTo(getApplicationContext(), info, info.container, info.screen, info.cellX,
                    info.cellY);
        }
    }

    @Override
    public void bindWidget(WidgetItem info, boolean updateDatabase) {
        WidgetView widgetView = null;
        WidgetDescriptor descriptor = WidgetDescriptor.getWidgetType(this, info.appWidgetId);
        if (descriptor != null) {
            widgetView = descriptor.createView(this);
        }
        if (widgetView == null) {
            removeWidgetItem(info);
        } else {
            waitUntilResume();
            info.widgetView = widgetView;
            info.widgetView.setTag(info);
            info.widgetView.setOnLongClickListener(mWorkspace.itemLongClickListener);
            WidgetThemer.applyThemeToWidget(this, info.widgetView);
            info.widgetView.init(info);
            if (info.container == -100L) {
                mWorkspace.addInScreen(widgetView, info.screen, info.cellX, info.cellY, info.spanX, info.spanY, false);
            }
            widgetView.onAdded(false);
            if (mWorkspace.getCurrentScreen() == info.screen) {
                widgetView.screenIn();
            }
            mWidgets.add(widgetView);
            if (info.container == -100L) {
                mItems.add(info);
                mWorkspace.requestLayout();
            } else if (info.container != -101L) {
                UserFolderInfo folder = mFolders.get(info.container);
                if (folder == null || folder.getIconView() == null) {
                    return;
                }
                folder.getIconView().invalidate();
            }
            if (updateDatabase) {
                DbManager.moveItemTo(getApplicationContext(), info, info.container, info.screen, info.cellX,
                        info.cellY);
            }
        }
    }

    private void removeWidgetItem(WidgetItem info) {
        removeWidgetItem(info, true);
    }

    /**
     * With deleteFromDatabase, the item leaves its folder, whose icon is redrawn, and its row is
     * deleted. Either way its view is removed from its parent and dropped from mWidgets.
     */
    private void removeWidgetItem(WidgetItem info, boolean deleteFromDatabase) {
        if (info != null) {
            if (deleteFromDatabase) {
                UserFolderInfo folder = mFolders.get(info.container);
                if (folder != null) {
                    folder.remove(info);
                    if (folder.getIconView() != null) {
                        folder.getIconView().invalidate();
                    }
                }
                DbManager.deleteItemAsync(this, info);
            }
            WidgetView widgetView = info.getWidgetView();
            if (widgetView != null) {
                ViewGroup parent = (ViewGroup) widgetView.getParent();
                if (parent != null) {
                    parent.removeView(widgetView);
                }
                removeWidget(info);
            }
        }
    }

    @Override
    public void finishBindingItems() {
        waitUntilResume();
        if (isWorkspaceInteractive()) {
            mWorkspace.refreshScreens(true, false, false);
            mWorkspace.invalidate();
        } else {
            mWorkspace.refreshScreens(true, true, false);
        }
        mDockHelper.onBindingFinished();
        mStartingUp = false;
        mNeedsRebind = true;
        mSyncManager.checkSync(this);
    }

    /**
     * Drops FLAG_FULLSCREEN, restores the status bar and resets the top offset; padding is
     * recomputed only when updateLayout is true.
     */
    public void clearFullscreen(boolean updateLayout) {
        // FLAG_FULLSCREEN
        getWindow().clearFlags(1024);
        StatusBarHelper.restore(this);
        updateTopOffset(true);
        if (updateLayout) {
            Workspace.updatePadding(this);
            StatusBarHelper.refresh();
        }
    }

    /**
     * When full, the offset is the whole status-bar height if the window draws under the bar
     * (translucent status or no-limits layout), else 0; when not full it is half the height.
     * Example: a 48 px bar gives 48 or 0 when full and 24 otherwise.
     */
    private void updateTopOffset(boolean full) {
        AppConfig.statusBarOffset = full
                ? (!DeviceCapabilities.supportsTranslucentStatus() && !LauncherPrefs.useLayoutNoLimits()
                        ? 0 : DeviceUtils.getStatusBarHeight(this))
                : DeviceUtils.getStatusBarHeight(this) / 2;
    }

    /**
     * Looks up expand on the status-bar service and falls back to expandNotificationsPanel; any
     * failure is ignored. After a successful expand the flag is set, which onWindowFocusChanged
     * clears, and fullscreen is dropped without a padding update.
     */
    public void expandStatusBar() {
        try {
            Object statusBar = getSystemService("statusbar");
            if (statusBar != null) {
                Method method;
                try {
                    method = statusBar.getClass().getMethod("expand");
                } catch (Exception e) {
                    method = statusBar.getClass().getMethod("expandNotificationsPanel");
                }
                if (method != null) {
                    method.invoke(statusBar);
                    mStatusBarExpanded = true;
                    if (DisplayUtils.isFullScreen(this)) {
                        clearFullscreen(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when already in the requested mode. The offset is the status-bar height only
     * when the window does not draw under the bar. It goes to AppConfig.fullscreenOffset (0 when
     * leaving fullscreen), to an open folder and to the overlay controller, and then
     * FLAG_FULLSCREEN is set or cleared.
     */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen != DisplayUtils.isFullScreen(this)) {
            int statusBarHeight;
            if (!DeviceCapabilities.supportsTranslucentStatus() && !LauncherPrefs.useLayoutNoLimits()) {
                statusBarHeight = DeviceUtils.getStatusBarHeight(this);
            } else {
                statusBarHeight = 0;
            }
            AppConfig.fullscreenOffset = fullscreen ? statusBarHeight : 0;
            DragHost openFolder = mWorkspace.getOpenFolder();
            if (openFolder != null) {
                openFolder.setDraggingViewMargin(fullscreen, statusBarHeight);
            }
            mDockHelper.onScreenChanged(fullscreen, statusBarHeight);
            if (fullscreen) {
                getWindow().addFlags(1024);
            } else {
                getWindow().clearFlags(1024);
            }
        }
    }

    @Override
    public void bindAppsAdded(List<? extends ItemInfo> items, boolean currentScreenOnly) {
        // Items may first be gathered into category folders. Each remaining item is placed by
        // ShortcutPlacer (limited to the current screen when asked) and bound, and its row is
        // moved when the placer reports a move.
        for (ItemInfo item : groupByCategory(items)) {
            boolean moved = ShortcutPlacer.placeOnWorkspace(item, mWorkspace, currentScreenOnly ? mWorkspace.getCurrentScreen() : -1);
            bindItem(item);
            if (moved) {
                DbManager.moveItemTo(this, item, item.container, item.screen, item.cellX, item.cellY);
            }
        }
    }

    /**
     * With folder promotion on, shortcuts whose isFolderOrWidget is true are routed to a category
     * folder. One joining an existing folder leaves the result, and that folder's icon is redrawn.
     * A newly made folder enters the result once, in place of the first shortcut that made it.
     * Moved shortcuts are applied later by MapApplyRunnable, and LauncherTaskRunnable runs when
     * any folder changed.
     */
    private List<? extends ItemInfo> groupByCategory(List<? extends ItemInfo> items) {
        if (LauncherPrefs.isFolderPromotionEnabled(this)) {
            List result = new ArrayList<>();
            List updatedFolders = new ArrayList<>();
            LinkedHashMap movedShortcuts = new LinkedHashMap<>();
            List<UserFolderInfo> newFolders = new ArrayList<>();
            for (ItemInfo item : items) {
                if (!(item instanceof AppShortcutInfo)) {
                    result.add(item);
                    continue;
                }
                AppShortcutInfo shortcut = (AppShortcutInfo) item;
                if (!shortcut.isFolderOrWidget()) {
                    result.add(shortcut);
                    continue;
                }
                UserFolderInfo folder = findCategoryFolder(shortcut, newFolders);
                if (folder != null) {
                    movedShortcuts.put(shortcut, folder);
                    if (!newFolders.contains(folder)) {
                        if (!updatedFolders.contains(folder)) {
                            updatedFolders.add(folder);
                        }
                        continue;
                    }
                    if (!result.contains(folder)) {
                        result.add(folder);
                    }
                    continue;
                }
                result.add(item);
            }
            if (updatedFolders.size() > 0) {
                for (UserFolderInfo folder : (List<UserFolderInfo>) updatedFolders) {
                    if (folder.getIconView() != null) {
                        folder.getIconView().invalidate();
                    }
                }
            }
            if (movedShortcuts.size() > 0) {
                mHandler.post(new MapApplyRunnable(this, movedShortcuts));
            }
            if (newFolders.size() > 0 || updatedFolders.size() > 0) {
                mHandler.post(new LauncherTaskRunnable(this));
            }
            items = result;
        }
        return items;
    }

    /**
     * Looks first for the folder keyed by the app's package through getFolderKey; with none and a
     * negative category, null is returned and the shortcut stays loose. Next comes the most
     * recently updated folder whose slotIndex is the category, then the newest one titled with the
     * category name. Last, a new folder with that title is stored unplaced (screen and cell -1)
     * and recorded in newFolders.
     */
    private UserFolderInfo findCategoryFolder(AppShortcutInfo shortcut, List<UserFolderInfo> newFolders) {
        UserFolderInfo folder = mFolders.get(AppSyncManager.getFolderKey(shortcut.getComponent2().getPackageName()));
        if (folder == null && shortcut.getCategory() < 0) {
            folder = null;
        } else {
            if (folder == null) {
                String categoryName = CategoryManager.getInstance(this).getCategoryName(shortcut.getCategory());
                long latest = -1L;
                List sameName = new ArrayList<>();
                for (UserFolderInfo candidate : mFolders.values()) {
                    if (candidate.slotIndex == shortcut.getCategory() && candidate.updateTime > latest) {
                        latest = candidate.updateTime;
                        folder = candidate;
                    }
                    if (categoryName.equals(candidate.getTitle())) {
                        sameName.add(candidate);
                    }
                }
                if (folder == null) {
                    for (UserFolderInfo candidate : (List<UserFolderInfo>) sameName) {
                        if (candidate.updateTime > latest) {
                            latest = candidate.updateTime;
                            folder = candidate;
                        }
                    }
                }
                if (folder == null) {
                    folder = new UserFolderInfo();
                    folder.title = categoryName;
                    folder.slotIndex = shortcut.slotIndex;
                    DbManager.insertItem(this, folder, -100L, -1, -1, -1, false);
                    mFolders.put(folder.getId(), folder);
                    newFolders.add(folder);
                }
            }
            // Whichever folder was found takes the shortcut, whose container becomes the folder id
            // before its row is saved.
            folder.addShortcut(shortcut);
            shortcut.container = folder.id;
            DbManager.updateItem(this, shortcut);
        }
        return folder;
    }

    public void bindShortcutsUpdated(List<AppShortcutInfo> shortcuts) {
        // One filter built from the updated shortcuts is applied to both workspace and dock items.
        PackageFilterByItems filter = new PackageFilterByItems(this, shortcuts);
        if (mWorkspace != null) {
            mWorkspace.applyToItems(filter);
        }
        if (mDockbar != null) {
            mDockbar.applyToItems(filter);
        }
    }

    @Override
    public void bindAppsRemoved(List<? extends ShortcutInfoSource> apps, boolean permanent) {
        // Only permanent removals act. Components are taken from intents that carry a package name
        // and deduplicated in a set, and one ComponentFilter over them is applied to both
        // workspace and dock items.
        if (permanent) {
            HashSet components = new HashSet<>();
            int size = apps.size();
            for (int i = 0; i < size; i++) {
                if (apps.get(i).getIntent() != null && apps.get(i).getIntent().getComponent() != null
                        && apps.get(i).getIntent().getComponent().getPackageName() != null) {
                    components.add(apps.get(i).getIntent().getComponent());
                }
            }
            ComponentFilter filter = new ComponentFilter(this, components);
            if (mWorkspace != null) {
                mWorkspace.applyToItems(filter);
            }
            if (mDockbar != null) {
                mDockbar.applyToItems(filter);
            }
        }
    }

    @Override
    public void bindComponentsReplaced(List<? extends ShortcutInfoSource> apps, Map<ComponentName, ComponentName> replacements) {
        if (mWorkspace != null) {
            mWorkspace.replaceComponents(apps, replacements);
        }
        if (mDockbar != null) {
            mDockbar.replaceComponents(apps, replacements);
        }
    }

    /**
     * The source folder's view and row are removed first. Each child not already in the target
     * moves in and is saved under the target id; duplicates just have their rows deleted.
     */
    public void mergeFolders(UserFolderInfo source, UserFolderInfo target) {
        StatReporter.reportCounter("");
        removeFolder(source, false, false);
        for (FolderChildItem item : source.getContents()) {
            if (!target.contains(item)) {
                target.add(item);
                DbManager.saveItem(this, (ItemInfo) item, target.id);
                continue;
            }
            DbManager.deleteItemAsync(this, (ItemInfo) item);
        }
    }

    /**
     * Answers request 20. Each model record whose component is in the returned list is matched and
     * taken out of the list; unmatched records leave the model, and their shortcuts are gathered
     * as deselected. Intents still in the list are added as records, and their shortcuts gathered
     * as selected, with a shortcut in both lists cancelling out. Example: list {A, B} and records
     * {A, C}: C's shortcut is re-added and bound, while B's is removed from the views.
     */
    private void syncHomeApps(Intent intent) {
        ArrayList intentList = intent.getParcelableArrayListExtra("intent_list");
        Map intents = new LinkedHashMap<>();
        for (Intent item : (ArrayList<Intent>) intentList) {
            intents.put(item.getComponent(), item);
        }
        List allApps = mModel.items;
        List unmatched = new ArrayList<>();
        for (IntentItemRecord record : (List<IntentItemRecord>) allApps) {
            if ((Intent) intents.remove(record.intent.getComponent()) == null) {
                unmatched.add(record);
            }
        }
        List deselected = new ArrayList<>();
        List selected = new ArrayList<>();
        for (IntentItemRecord record : (List<IntentItemRecord>) unmatched) {
            mModel.removeComponentItems(record.intent.getComponent(), false);
            AppShortcutInfo shortcut = (AppShortcutInfo) mModel.findItemByIntent(record.intent);
            if (shortcut != null) {
                if (selected.contains(shortcut)) {
                    selected.remove(shortcut);
                    continue;
                }
                if (!deselected.contains(shortcut)) {
                    CursorBinder.markOrphan(shortcut);
                    // Its row went when it was hidden: it is stored again as a new item.
                    shortcut.id = -1L;
                    deselected.add(shortcut);
                }
            }
        }
        for (Intent item : (Collection<Intent>) intents.values()) {
            IntentItemRecord record = new IntentItemRecord();
            record.intent = item;
            mModel.addItem(record, false);
            AppShortcutInfo shortcut = (AppShortcutInfo) mModel.findItemByIntent(record.intent);
            if (shortcut != null) {
                if (deselected.contains(shortcut)) {
                    deselected.remove(shortcut);
                    continue;
                }
                if (!selected.contains(shortcut)) {
                    selected.add(shortcut);
                }
            }
        }
        // Deselected shortcuts go back into the model sorted by title, so they are bound in that
        // order.
        Collections.sort(deselected, AppShortcutLauncherModel.titleComparator);
        for (AppShortcutInfo shortcut : (List<AppShortcutInfo>) deselected) {
            ((AppShortcutLauncherModel) mModel).addItem(shortcut, false);
        }
        for (AppShortcutInfo shortcut : (List<AppShortcutInfo>) selected) {
            ((AppShortcutLauncherModel) mModel).removeItem(shortcut, false, true);
        }
        if (!selected.isEmpty()) {
            bindAppsRemoved(selected, true);
        }
        if (!deselected.isEmpty()) {
            bindAppsAdded(deselected, false);
        }
    }

    /**
     * Apps with flags 0 installed within the last hour each get a fresh 60-minute countdown, and
     * the first such record starts the timer. Example: an app installed 10 minutes ago is tracked
     * for 60 minutes from now, not 50.
     */
    @Override
    public void bindRecentlyInstalled(List<? extends ShortcutInfoSource> apps) {
        for (ShortcutInfoSource app : apps) {
            // apps installed within the last hour are tracked for 60 minutes
            if (app.getFlags() == 0 && System.currentTimeMillis() <= app.getInstallTime() + 3600000L) {
                mLaunchRecords.put(app.getIntent().getComponent(), new IndexedValue(60, null));
                if (mTimer == null) {
                    mTimer = new Timer();
                    mTimer.schedule(new ComponentCountdownTask(this), 0L, 60000L);
                }
            }
        }
    }

    public void clearLaunchRecord(ComponentName component) {
        // A null component is ignored.
        if (component != null) {
            mLaunchRecords.remove(component);
        }
    }

    public IndexedValue getLaunchRecord(ComponentName component) {
        return mLaunchRecords.get(component);
    }

    /**
     * Sends the widget's id and its span in cells to its provider under a vendor-specific action,
     * marked as a new widget.
     */
    private void sendWidgetSizeBroadcast(Context context, AppWidgetProviderInfo info, int widgetId, int spanX, int spanY) {
        Intent intent = new Intent("com.motorola.blur.home.ACTION_SET_WIDGET_SIZE");
        if (info != null) {
            intent.setComponent(info.provider);
        }
        intent.putExtra("appWidgetId", widgetId);
        intent.putExtra("com.motorola.blur.home.EXTRA_NEW_WIDGET", true);
        intent.putExtra("spanX", spanX);
        intent.putExtra("spanY", spanY);
        sendBroadcast(intent);
    }

    @Override
    public boolean isFirstStart() {
        return mFirstStart;
    }

    /**
     * Tells the provider its id is bound, under an extension protocol's action: the id goes in
     * both the protocol's extra and the standard appWidgetId extra, with API version 2.
     */
    private void sendWidgetReadyBroadcast(int widgetId, ComponentName provider) {
        sendBroadcast(new Intent("mobi.intuitit.android.hpp.ACTION_READY")
                .putExtra("mobi.intuitit.android.hpp.EXTRA_APPWIDGET_ID", widgetId).putExtra("appWidgetId", widgetId)
                .putExtra("mobi.intuitit.android.hpp.EXTRA_API_VERSION", 2).setComponent(provider));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        releaseMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Level 40 is TRIM_MEMORY_BACKGROUND; it and higher levels release the same caches as
        // onLowMemory.
        if (level >= 40) {
            releaseMemory();
        }
    }

    /**
     * Refreshes the pages with the last flag set, passing true as the second argument while an
     * overlay shows, and clears the drag layer's cache.
     */
    private void releaseMemory() {
        if (mWorkspace != null) {
            mWorkspace.refreshScreens(true, !isWorkspaceInteractive(), true);
        }
        if (mDragLayer != null) {
            mDragLayer.clearCache();
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * These methods hand the edit overlay to mDockHelper: enable it, enter it at a cell, refresh
     * it, query it and leave it.
     */
    public void setOverlayEnabled(boolean enabled) {
        mDockHelper.setEnabled(enabled);
    }

    public void showOverlay(CellContextInfo cellInfo) {
        mDockHelper.enterEdit(cellInfo, true);
    }

    public void refreshOverlay(boolean refresh) {
        mDockHelper.refresh(refresh);
    }

    public boolean isOverlayShowing() {
        return mDockHelper.isEditing();
    }

    public void hideOverlay(boolean animate) {
        mDockHelper.exitEdit(animate);
    }

    /**
     * Places items that have no cell yet, forcing each into container -100. Each 1x1 item takes a
     * vacant position on its own screen when that is set, else the last vacant one, in the form
     * [screen, x, y]. Larger items wait until every 1x1 item is placed, and then only widgets
     * whose span fits the grid are placed. Other larger items are skipped.
     */
    @Override
    public void bindPendingItems(ArrayList<? extends ItemInfo> items) {
        List oversized = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (ItemInfo item : items) {
                int[] position = null;
                item.container = -100L;
                if (item.screen >= 0) {
                    position = mWorkspace.findVacantPosition(item.getScreen());
                }
                if (position == null) {
                    position = mWorkspace.findLastVacantPosition(-1, false);
                }
                if (item.spanX == 1 && item.spanY == 1) {
                    item.screen = position[0];
                    item.cellX = position[1];
                    item.cellY = position[2];
                    if (item instanceof WidgetItem) {
                        bindWidget((WidgetItem) item, true);
                        continue;
                    }
                    if (item instanceof AppWidgetItemInfo) {
                        bindAppWidget((AppWidgetItemInfo) item, true);
                        continue;
                    }
                    bindItem(item);
                    DbManager.moveItemTo(this, item, item.container, item.screen, item.cellX, item.cellY);
                    continue;
                }
                oversized.add(item);
            }
            if (oversized.size() != 0) {
                int[] gridSize = LauncherPrefs.getHomeLayoutSizes(this);
                for (ItemInfo item : (List<ItemInfo>) oversized) {
                    // A fitting widget goes to a free area on the screen of the last vacant
                    // position, else to (0,0) of the next screen. Example: last position on screen
                    // 2 with no 2x2 space gives screen 3, cell (0,0).
                    if (item.spanX <= gridSize[1] && item.spanY <= gridSize[0]) {
                        int[] lastPosition = mWorkspace.findLastVacantPosition(-1, false);
                        int[] cell = mWorkspace.findVacantCell(lastPosition[0], item.spanX, item.spanY);
                        if (cell != null) {
                            item.screen = lastPosition[0];
                            item.cellX = cell[0];
                            item.cellY = cell[1];
                        } else {
                            item.screen = lastPosition[0] + 1;
                            item.cellX = 0;
                            item.cellY = 0;
                        }
                        if (item instanceof WidgetItem) {
                            bindWidget((WidgetItem) item, true);
                            continue;
                        }
                        if (item instanceof AppWidgetItemInfo) {
                            bindAppWidget((AppWidgetItemInfo) item, true);
                        }
                    }
                }
            }
        }
    }

    public AppSyncManager getSyncManager() {
        return mSyncManager;
    }

    /**
     * Items inside a folder are replaced by their folder, and an unknown folder ends the call.
     * Workspace items scroll to their screen first, and the view found by tag, on the workspace or
     * in the dock, plays the breath animation.
     */
    public void highlightItem(PositionedItem item) {
        if (item.container != -100L && item.container != -101L) {
            item = getFolderById(Long.valueOf(item.container));
        }
        if (item != null) {
            View view = null;
            if (item.container == -100L) {
                int screen = item.screen;
                Workspace workspace = getWorkspace();
                workspace.snapToScreen(screen);
                view = workspace.findViewWithTag(item);
            } else if (item.container == -101L) {
                view = getDockbar().findViewWithTag(item);
            }
            if (view != null) {
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.breath));
            }
        }
    }
}
