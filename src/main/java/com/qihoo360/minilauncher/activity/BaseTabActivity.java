/*
 * Tab-activity counterpart of the base activity: it reports creation and the first start to
 * ActivityHelper and returns the application's resources when the application implements
 * TypefaceProvider.
 */
package com.qihoo360.minilauncher.activity;

import android.app.TabActivity;
import android.content.res.Resources;
import android.os.Bundle;

import unnamed.ActivityHelper;
import unnamed.TypefaceProvider;

public class BaseTabActivity extends TabActivity {
	/**
	 * Guards onActivityFirstStarted so it runs only on this instance's first onStart.
	 */
	private boolean started;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.onActivityCreated(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!started) {
			ActivityHelper.onActivityFirstStarted(this);
			started = true;
		}
	}

	@Override
	public Resources getResources() {
		if (getApplication() instanceof TypefaceProvider) {
			return ((TypefaceProvider) getApplication()).getResources();
		}

		return super.getResources();
	}
}
