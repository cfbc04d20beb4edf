package com.qihoo360.minilauncher.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the launcher so its process runs at service priority and the home screen is not
 * rebuilt from scratch after the system reclaimed memory. The system restarts it when it was
 * killed.
 */
public class PagerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
