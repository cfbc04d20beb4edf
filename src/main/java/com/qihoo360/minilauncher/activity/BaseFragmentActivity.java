/*
 * Fragment-activity counterpart of the base activity: it reports creation and first start to
 * ActivityHelper and takes resources from a TypefaceProvider application. It also overrides
 * onSaveInstanceState without calling super.
 */
package com.qihoo360.minilauncher.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.ActivityHelper;
import unnamed.TypefaceProvider;

/**
 * Shares the TypefaceProvider check with the other base activities.
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Set on the first onStart, so later restarts of the same instance skip ActivityHelper.
	 */
	private boolean started;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.onActivityCreated(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!started) {
			ActivityHelper.onActivityFirstStarted(this);
			started = true;
		}
	}

	// Deliberately saves no instance state.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public Resources getResources() {
		if (getApplication() instanceof TypefaceProvider) {
			return ((TypefaceProvider) getApplication()).getResources();
		}

		return super.getResources();
	}
}
