/*
 * Applies a screen brightness mode and, in manual mode, a brightness level taken from the launch
 * extras, writing them to the system settings and to this activity's own window. It then
 * broadcasts an intent and, 300 ms later on a timer thread, runs an ActivityFinishTask built on
 * this activity.
 */
package com.qihoo360.minilauncher.widget.switcher.resolver;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import com.qihoo360.minilauncher.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityFinishTask;

public class BrightnessResolverActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = this.getIntent().getExtras();
		int mode = b.getInt("mode");
		int value = b.getInt("value");
		Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,mode);
		// Mode 0 is Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, so the stored level is written
		// only when automatic brightness is off.
		if(mode == 0){
			Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,value);
			setBrightness(value);
		}
		final Timer timer= new Timer();    
		final ActivityFinishTask finishTask = new ActivityFinishTask(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					finishTask.run();
				} finally {
					// Cancelling in finally ends the one-shot timer's thread even if the task
					// throws.
					timer.cancel();
				}
			}
		}, 300);
		Intent intent = new Intent("net.qihoo.brightness");
		this.sendBroadcast(intent);
	}
	public void setBrightness(int brightness) {
	    WindowManager.LayoutParams lp = this.getWindow().getAttributes();
	    // Maps the 0–255 settings range to the window's 0–1 range; for example, 128 / 255 gives
	    // about 0.50.
	    float f = brightness / (float) 255;
	    lp.screenBrightness = f;
	    this.getWindow().setAttributes(lp);
	}

}
