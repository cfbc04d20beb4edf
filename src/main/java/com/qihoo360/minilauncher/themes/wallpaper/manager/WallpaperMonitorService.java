/*
 * Turns wallpaper requests into commands on a started service. Each static start method packs an
 * integer action code and its arguments into Intent extras and calls startService. onStartCommand
 * reads the code back and forwards the arguments to WallpaperUtils. The codes and extra keys are
 * plain literals on both sides, so a starter and its switch case must be changed together.
 */
package com.qihoo360.minilauncher.themes.wallpaper.manager;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.WallpaperUtils;

public class WallpaperMonitorService extends Service{
    
    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Default reply, so the system may restart the service after killing it; on such a restart
        // the intent can be null, which the next line handles.
        int result = Service.START_STICKY;
        // A null intent or a missing extra gives -1. So do codes with no case, such as 3 or 4.
        // None of these match a case, so the call does nothing and returns START_STICKY.
        int action =  intent == null ? -1 : intent.getIntExtra("extra_action", -1);
        switch (action) {
            
            case 0: {
                String id = intent.getStringExtra("extra_wallpaper_id");
                boolean hasEffect = intent.getBooleanExtra("extra_has_change_effect", false);
                WallpaperUtils.beginChange(getApplicationContext(), id, hasEffect);
                break;
            }
            case 1: {
                WallpaperUtils.endChange(getApplicationContext());
                break;
            }
            case 2: {
                int lockKey = intent.getIntExtra("extra_lock_key", -1);
                WallpaperUtils.onDimensionsChanged(getApplicationContext(), lockKey);
                break;
            }
            case 5:
                // Enters the foreground with an empty notification under a fixed id and leaves it
                // at once, removing the notification; this is the only action that replies
                // START_NOT_STICKY.
                startForeground(410401, new Notification());
                stopForeground(true);
                result = Service.START_NOT_STICKY;
                break;
            case 6: {
                boolean result2  = intent.getBooleanExtra("extra_single_screen", false);
                WallpaperUtils.setAutoWallpaperCached(result2);
                break;
            }                
        }
        return result;
    }
    
    /**
     * Each starter builds a fresh explicit intent, so extras never carry over between commands;
     * this one sends code 0, handled by WallpaperUtils.beginChange.
     */
    public static void startApplyWallpaper(Context context, String wallpaperId, boolean hasEffect) {
        Intent startIntent = new Intent(context, WallpaperMonitorService.class);
        startIntent.putExtra("extra_action", 0);
        startIntent.putExtra("extra_has_change_effect", hasEffect);
        startIntent.putExtra("extra_wallpaper_id", wallpaperId);
        context.startService(startIntent);
    }

    /**
     * Code 1 carries no arguments and ends in WallpaperUtils.endChange.
     */
    public static void startRefresh(Context context) {
        Intent startIntent = new Intent(context, WallpaperMonitorService.class);
        startIntent.putExtra("extra_action", 1);
        context.startService(startIntent);
    }
    
    /**
     * Code 2; the service reads a missing lock key as -1.
     */
    public static void startLockKey(Context context, int lockKey) {
        Intent startIntent = new Intent(context, WallpaperMonitorService.class);
        startIntent.putExtra("extra_action", 2);
        startIntent.putExtra("extra_lock_key", lockKey);
        context.startService(startIntent);
    }
    
    public static void startForegroundNotice(Context context) {
        Intent startIntent = new Intent(context, WallpaperMonitorService.class);
        startIntent.putExtra("extra_action", 5);
        context.startService(startIntent);
    } 
    /**
     * Code 6; the flag reaches WallpaperUtils.setAutoWallpaperCached unchanged.
     */
    public static void startSingleScreen(Context context, boolean result) {
        Intent startIntent = new Intent(context, WallpaperMonitorService.class);
        startIntent.putExtra("extra_action", 6);
        startIntent.putExtra("extra_single_screen", result);
        context.startService(startIntent);
    }
}
