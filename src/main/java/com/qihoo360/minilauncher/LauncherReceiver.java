/*
 * Routes four system broadcasts to the owning Launcher: close-system-dialogs, screen on, screen
 * off and wallpaper change. buildIntentFilter supplies the filter for registering this receiver,
 * and onReceive dispatches on the action. Any Throwable from a handler is caught and logged, so
 * one failing handler does not escape onReceive.
 */
package com.qihoo360.minilauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import unnamed.WallpaperUtils;

public class LauncherReceiver extends BroadcastReceiver {
	private final Launcher launcher;

	LauncherReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		try {
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				launcher.closeSystemDialogs();
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				launcher.onScreenTurnedOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				launcher.onScreenTurnedOff();
			} else if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
				// The pending flag is read before notifyMonitorState(context, 0) runs, so
				// refreshWallpaper gets the value from before that call.
				boolean reset = WallpaperUtils.isChangePending(context);
				WallpaperUtils.notifyMonitorState(context, 0);
				launcher.mStateHelper.refreshWallpaper(reset, false);
				if (launcher.isWorkspaceInteractive()) {
					launcher.getWorkspace().invalidate();
				}
				launcher.mNormalStart = true;
			}
		} catch (Throwable e) {
			Log.e("Launcher.LauncherReceiver", "Failed to handle the action: " + action, e);
		}
	}

	/**
	 * Must list the same actions onReceive checks; an action handled there but missing here is
	 * never delivered.
	 */
	IntentFilter buildIntentFilter() {
		final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		return filter;
	}
}
