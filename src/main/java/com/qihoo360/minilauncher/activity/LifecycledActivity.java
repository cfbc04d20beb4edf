/*
 * Registers the activity with the LifecycleManager singleton after creation and unregisters it
 * after destruction, unless a subclass turns this off.
 */
package com.qihoo360.minilauncher.activity;

import android.os.Bundle;

import unnamed.LifecycleManager;

public class LifecycledActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isLifecycleEnabled()) {
			LifecycleManager.getInstance().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (isLifecycleEnabled()) {
			LifecycleManager.getInstance().unregister(this);
		}
	}

	/**
	 * Checked in both onCreate and onDestroy; an override must return the same value both times or
	 * the pair is left unbalanced.
	 */
	protected boolean isLifecycleEnabled() {
		return true;
	}
}
