/*
 * Refreshes one folder's stored recommendations on the controller's executor, then reloads the
 * collectors that asked for them. Until run begins, merge lets later requests join this job: the
 * higher mode and action win and collectors are appended. run clears rows according to mode,
 * fetches remotely when action and conditions allow, refills each collector from the store, then
 * unregisters itself and starts any follow-up queued for the same folder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RecommendJob implements Runnable {
    final RecommendController owner;
    private List<RecommendCollector> collectors;
    private boolean started;
    private boolean running;
    private boolean finished;
    /**
     * True until a collector is attached; a job without collectors never fetches remotely.
     */
    private boolean fresh;
    private TypedItem target;
    private int mode;
    private int action;

    public RecommendJob(RecommendController owner, TypedItem target, int mode, int action, RecommendCollector collector) {
        this.owner = owner;
        this.collectors = new ArrayList();
        this.started = false;
        this.running = false;
        this.finished = false;
        this.fresh = true;
        this.target = target;
        this.mode = mode;
        this.action = action;
        if (collector != null) {
            this.collectors.add(collector);
            this.fresh = false;
        }
    }

    public void start() {
        // Registering before submission lets scheduleJob find and merge into the job while it
        // waits in the executor queue.
        synchronized (owner.runningJobs) {
            owner.runningJobs.put(this.target.getId(), this);
        }
        owner.executor.execute(this);
    }

    /**
     * Returns false once running is set, telling the caller to queue a separate job. Example: a
     * waiting job with mode 2, action 2 merging mode 1, action 3 becomes mode 2, action 3.
     */
    public synchronized boolean merge(int mode, int action, RecommendCollector... collectors) {
        boolean z = false;
        synchronized (this) {
            if (!this.running) {
                if (mode > this.mode) {
                    this.mode = mode;
                }
                if (action > this.action) {
                    this.action = action;
                }
                if (collectors != null && collectors.length > 0) {
                    for (RecommendCollector collector : collectors) {
                        if (collector != null) {
                            this.collectors.add(collector);
                            this.fresh = false;
                        }
                    }
                }
                z = true;
            }
        }
        return z;
    }

    @Override
    public void run() {
        boolean canDoRemote = false;
        boolean doAction = true;
        synchronized (this) {
            this.running = true;
        }
        if (LauncherPrefs.isFolderPromotionEnabled(this.owner.appContext) && !this.fresh && NetworkUtils.isAnyNetworkConnected(this.owner.appContext)) {
            canDoRemote = true;
        }
        synchronized (this) {
            this.started = true;
        }
        // Mode 2 continues only if clearIfStale returns true. Mode 3 always clears stored rows and
        // continues. Mode 1 (a folder asking for more) keeps the stored rows and continues.
        if (this.mode == 2) {
            doAction = RecommendDao.clearIfStale(this.owner.appContext, this.target.getId());
        } else if (this.mode == 3) {
            RecommendDao.deleteByFolder(this.owner.appContext, this.target.getId());
        }
        // Action 3 fetches whenever remote work is allowed, action 2 only if the mode step left
        // doAction true, action 1 never.
        if (!((this.action == 2 && doAction) || this.action == 3) || !canDoRemote) {
            doAction = false;
        }
        if (doAction) {
            this.owner.collectRecommendations(this.target, this.collectors);
        }
        synchronized (this) {
            this.finished = true;
        }
        // Each collector is reset and refilled from the updated store; fetchIfEmpty is false, so
        // every collector gets onResult without another job being scheduled.
        for (RecommendCollector collector : this.collectors) {
            collector.reset();
            this.owner.loadRecommendations(this.owner.appContext, this.target, collector, false);
        }
        // Removal and starting the follow-up happen under one lock, so a concurrent scheduleJob
        // sees either this job or its successor registered.
        synchronized (this.owner.runningJobs) {
            this.owner.runningJobs.remove(Long.valueOf(this.target.getId()));
            RecommendJob queued = (RecommendJob) this.owner.queuedJobs.get(this.target.getId());
            if (queued != null) {
                this.owner.queuedJobs.remove(Long.valueOf(this.target.getId()));
                queued.start();
            }
        }
        this.running = false;
    }
}
