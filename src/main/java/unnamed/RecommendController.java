/*
 * Maintains per-folder app recommendations: stored rows are read back in pages, filtered against
 * apps already on the workspace and fed to collectors, while RecommendJob instances refresh the
 * rows in the background. scheduleJob keeps at most one registered and one follow-up job per
 * folder, merging further requests into whichever has not started. A job calls
 * collectRecommendations to fetch and store remote results, then reloads waiting collectors
 * through loadRecommendations. Full refreshes are throttled to once a day by a timestamp kept in
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.qihoo360.minilauncher.Launcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RecommendController implements BitmapRequestListener {
    /**
     * One-shot timestamps keyed by string: recordTime stores, takeTime removes and returns, and -1
     * means nothing was recorded.
     */
    private static Map<String, Long> lastSeenTimes;
    Context appContext;
    ThreadPoolExecutor executor;
    /**
     * Jobs keyed by folder id, registered when submitted to the executor and removed after run;
     * this map is also the lock guarding both job maps.
     */
    Map<Long, RecommendJob> runningJobs;
    /**
     * At most one follow-up job per folder, started when that folder's registered job ends.
     */
    Map<Long, RecommendJob> queuedJobs;
    private BitmapLoader cacheStore;
    private LauncherModel appInfoProvider;
    private long lastJobTime;
    public static final String recordDirName = StorageUtils.resolvePath(".rec");

    static {
        lastSeenTimes = new HashMap();
    }

    public RecommendController(Context context, LauncherModel appInfoProvider) {
        this.appContext = context.getApplicationContext();
        this.appInfoProvider = appInfoProvider;
        // With an unbounded work queue the pool never grows past its core size, so jobs run one at
        // a time on a single thread.
        this.executor = new ThreadPoolExecutor(1, 5, 5, TimeUnit.SECONDS, new LinkedBlockingQueue());
        this.cacheStore = ThreadStopper.startLoader(context, recordDirName, this);
        this.runningJobs = new HashMap();
        this.queuedJobs = new HashMap();
        this.lastJobTime = PrefsHelper.getLong(context, "recommend_last_job_time", 0);
    }

    public synchronized void refreshRecommendations(Launcher workspace) {
        long now = System.currentTimeMillis();
        // The first call ever only records the time, so the first refresh happens a day later.
        if (this.lastJobTime == 0) {
            this.lastJobTime = now;
            PrefsHelper.putLong(this.appContext, "recommend_last_job_time", this.lastJobTime);
        } else if (now <= this.lastJobTime || now - this.lastJobTime > 86400000) {
            this.lastJobTime = now;
            PrefsHelper.putLong(this.appContext, "recommend_last_job_time", this.lastJobTime);
            Set<Long> activeFolderIds = new HashSet();
            for (UserFolderInfo folder : workspace.copyFolders().values()) {
                if (RecommendFetcher.isCategoryValid(folder)) {
                    activeFolderIds.add(folder.id);
                    // Mode 2 with action 2 makes each job clear stale rows and fetch only when
                    // that clearing reports true.
                    scheduleJob(folder, 2, 2, null);
                }
            }
            // Stored rows of folders that are no longer valid are deleted.
            List<Long> allFolderIds = RecommendDao.queryFolderIds(this.appContext);
            if (allFolderIds != null) {
                allFolderIds.removeAll(activeFolderIds);
                if (!allFolderIds.isEmpty()) {
                    for (Long otherFolderId : allFolderIds) {
                        RecommendDao.deleteByFolder(this.appContext, otherFolderId);
                    }
                }
            }
        }
    }

    /**
     * Returns false when the folder has no stored timestamp or its oldest row is under a day old;
     * an oldest timestamp in the future counts as stale. Example: an oldest row 25 hours old
     * deletes the folder's rows and returns true.
     */
    public boolean expireIfStale(Context context, TypedItem item) {
        long minTime = RecommendDao.queryMinTimestamp(context, item.getId());
        long now = System.currentTimeMillis();
        if (minTime <= 0 || (minTime <= now && now - minTime < 86400000)) {
            return false;
        }
        RecommendDao.deleteByFolder(context, item.getId());
        return true;
    }

    /**
     * Reads stored rows in pages of 40 until the collector is full or a page comes back empty; the
     * size is taken before filtering, so a page whose rows are all filtered out still moves on.
     * Returns true only when stored rows alone satisfied the collector.
     */
    public boolean loadRecommendations(Context context, TypedItem folderInfo, RecommendCollector collector, boolean fetchIfEmpty) {
        boolean hitCache = false;
        int page = 0;
        int size;
        boolean satisfied;
        do {
            page++;
            List<RecommendApp> apps = RecommendDao.queryRecommendApps(context, folderInfo.getId(), page, 40);
            if (apps == null) {
                apps = new ArrayList();
            }
            size = apps.size();
            filterDuplicates(this.appInfoProvider, apps, null);
            satisfied = collector.addResults(apps);
        } while (!satisfied && size != 0);
        if (satisfied) {
            collector.onResult(true);
            hitCache = true;
        } else if (!fetchIfEmpty || !NetworkUtils.isAnyNetworkConnected(context)) {
            collector.onResult(false);
        } else {
            scheduleJob(folderInfo, 1, 3, collector);
        }
        return hitCache;
    }

    public void onPackageChanged(int action, TypedItem folderInfo) {
        // Mode 3 clears the folder's stored rows, and action 1 never fetches remotely.
        if (LauncherPrefs.isFolderPromotionEnabled(this.appContext) && action == 4) {
            scheduleJob(folderInfo, 3, 1, null);
        }
    }

    public void shutdown() {
        this.executor.shutdownNow();
        ThreadStopper.stopLoader(this.cacheStore);
        this.runningJobs.clear();
        this.queuedJobs.clear();
    }

    @Override
    public void onLoadSucceeded(BitmapRequest request) {
    }

    @Override
    public void onLoadFailed(BitmapRequest request) {
    }

    public BitmapLoader getStore() {
        return this.cacheStore;
    }

    /**
     * Starts a job when none is registered for the folder; otherwise merges into the registered
     * one, which succeeds only before it begins running, and failing that creates or merges into
     * the folder's single follow-up job.
     */
    private void scheduleJob(TypedItem folderInfo, int mode, int action, RecommendCollector collector) {
        synchronized (this.runningJobs) {
            RecommendJob job = (RecommendJob) this.runningJobs.get(folderInfo.getId());
            if (job == null) {
                new RecommendJob(this, folderInfo, mode, action, collector).start();
            } else if (!job.merge(mode, action, collector)) {
                RecommendJob queued = (RecommendJob) this.queuedJobs.get(folderInfo.getId());
                if (queued == null) {
                    RecommendJob newJob = new RecommendJob(this, folderInfo, mode, action, collector);
                    this.queuedJobs.put(folderInfo.getId(), newJob);
                } else {
                    queued.merge(mode, action, collector);
                }
            }
        }
    }

    /**
     * Only type 4 stats drive the search; when the store holds none, a type 4 stat built from the
     * folder's category with sort id 0 is used. Each returned app is inserted into the store.
     */
    List<RecommendApp> collectRecommendations(TypedItem folderInfo, List<RecommendCollector> collectors) {
        List<RecommendApp> recommends = null;
        List<RecommendStat> stats = RecommendDao.queryStats(this.appContext, folderInfo.getId());
        if (stats == null) {
            stats = new ArrayList();
        }
        List<RecommendStat> groupStats = new ArrayList();
        for (RecommendStat key : stats) {
            if (key.getType() == 4) {
                groupStats.add(key);
            }
        }
        if (groupStats.isEmpty()) {
            groupStats.add(new RecommendStat(4, folderInfo.getCategory(), null, 0));
        }
        stats.clear();
        stats.addAll(groupStats);
        if (stats.size() > 0) {
            recommends = searchRecommendations(folderInfo.getId(), stats, collectors);
            Log.d("Launcher.RecommendController", "recommend from folder " + folderInfo.getTitle() + " with size:" + recommends.size());
            for (RecommendApp recomm : recommends) {
                RecommendDao.insertRecommend(this.appContext, recomm, false, true);
            }
        }
        return recommends;
    }

    /**
     * Fetches in rounds across all stats and returns the accumulated list when a stop rule fires.
     * Each stat asks for page max(1, sortId + roundDelta): sort id 3 asks 3, 4, 5 and sort id 0
     * asks 1, 1, 2.
     */
    private List<RecommendApp> searchRecommendations(long folderId, List<RecommendStat> stats, List<RecommendCollector> collectors) {
        List<RecommendApp> recommends = new ArrayList();
        Set<String> presentPackages = new HashSet();
        // Seeded with packages already stored for the folder and grown by filterDuplicates, so an
        // app is never added twice across rounds.
        presentPackages.addAll(RecommendDao.queryPackageNames(this.appContext, folderId));
        Pair<Boolean, List<RecommendApp>> recommendPair = null;
        int roundDelta = -1;
        // Counts consecutive fetches, across stats and rounds, that threw or returned nothing;
        // three in a row ends the loop.
        int uselessRound = 0;
        while (uselessRound < 3) {
            roundDelta++;
            boolean atLeastSuccess = false;
            // Stays true unless some non-empty fetch in this round had true as its first value; a
            // round where it stays true ends the search.
            boolean allLastSuccess = true;
            for (RecommendStat stat : stats) {
                int round = Math.max(1, stat.getSortId() + roundDelta);
                recommendPair = null;
                try {
                    recommendPair = RecommendFetcher.fetchRecommendApps(this.appContext, folderId, stat.getValue(), round);
                } catch (Throwable th) {
                }
                if (recommendPair != null && ((List) recommendPair.second).size() > 0) {
                    atLeastSuccess = true;
                    if (((Boolean) recommendPair.first).booleanValue()) {
                        allLastSuccess = false;
                    }
                    filterDuplicates(this.appInfoProvider, (List) recommendPair.second, presentPackages);
                }
                if (recommendPair == null || ((List) recommendPair.second).size() <= 0) {
                    uselessRound++;
                } else {
                    recommends.addAll((Collection) recommendPair.second);
                    uselessRound = 0;
                }
            }
            if (!atLeastSuccess) {
                return recommends;
            }
            // Without collectors, eight accumulated apps are enough; with collectors, each
            // receives the whole accumulated list and the search ends once all report full, a
            // throwing collector not counting against that.
            if (collectors == null || collectors.size() <= 0) {
                if (recommends.size() >= 8) {
                    return recommends;
                }
            } else {
                boolean allPassed = true;
                for (RecommendCollector collector : collectors) {
                    try {
                        if (!collector.addResults(recommends)) {
                            allPassed = false;
                        }
                    } catch (Throwable th2) {
                    }
                }
                if (allPassed) {
                    return recommends;
                }
            }
            if (allLastSuccess) {
                return recommends;
            }
        }
        return recommends;
    }

    /**
     * Removes apps whose package is on the workspace, in presentPackages, earlier in the same
     * list, excluded by MathUtils.isPackageExcluded, or needing a newer SDK than the device. Kept
     * packages are added to presentPackages when given, so later calls skip them.
     */
    private void filterDuplicates(LauncherModel model, List<RecommendApp> recommends, Set<String> presentPackages) {
        ArrayList<ShortcutInfoSource> inWorkspaces = model.getApps();
        Set<String> packages = new HashSet();
        for (ShortcutInfoSource inWorkspace : inWorkspaces) {
            if (!(inWorkspace.getIntent() == null || inWorkspace.getIntent().getComponent() == null)) {
                packages.add(inWorkspace.getIntent().getComponent().getPackageName());
            }
        }
        if (presentPackages != null) {
            packages.addAll(presentPackages);
        }
        Iterator<RecommendApp> iter = recommends.iterator();
        while (iter.hasNext()) {
            RecommendApp recomm = (RecommendApp) iter.next();
            if (packages.contains(recomm.getPackageName()) || MathUtils.isPackageExcluded(recomm.getPackageName())) {
                iter.remove();
            } else if (ApiLevelCompat.sdkVersion < recomm.getMinVer()) {
                iter.remove();
            } else {
                packages.add(recomm.getPackageName());
                if (presentPackages != null) {
                    presentPackages.add(recomm.getPackageName());
                }
            }
        }
    }

    public static void recordTime(String key, long time) {
        lastSeenTimes.put(key, Long.valueOf(time));
    }

    public static long takeTime(String key) {
        Long value = (Long) lastSeenTimes.remove(key);
        return value != null ? value.longValue() : -1;
    }

    public static boolean hasEverRecommended(Context context) {
        return PrefsHelper.getBoolean(context, "pref_has_ever_recommended", false);
    }

    public static void markEverRecommended(Context context) {
        PrefsHelper.putBoolean(context, "pref_has_ever_recommended", true);
    }
}
