package com.qihoo360.minilauncher;

import android.app.Application;
import android.content.Context;

import unnamed.IconCache;
import unnamed.IdleTaskQueue;
import unnamed.LauncherModel;
import unnamed.AppShortcutLauncherModel;

/**
 * The application: the process-wide context that classes without one of their own reach.
 */
public class App extends Application {

    private static App sInstance;

    private AppShortcutLauncherModel mModel;

    public static App getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    /** Attaches the launcher as the model's callbacks and hands it the shared model. */
    public LauncherModel setLauncher(Launcher launcher) {
        LauncherModel model = getLauncherModel();
        model.setCallbacks(launcher);
        return model;
    }

    /** The desktop model, made once per process, listening for package changes from then on. */
    public synchronized LauncherModel getLauncherModel() {
        if (mModel == null) {
            mModel = new AppShortcutLauncherModel(this, IconCache.getInstance(this), new IdleTaskQueue());
            mModel.registerReceivers();
        }
        return mModel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
