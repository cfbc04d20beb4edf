package com.qihoo360.minilauncher;

import android.app.Application;
import android.content.Context;

/**
 * The application: the process-wide context that classes without one of their own reach.
 */
public class App extends Application {

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
