/*
 * Fragment-activity variant that registers with the LifecycleManager singleton in onCreate and
 * unregisters in onDestroy, both gated by isLifecycleEnabled.
 */
package com.qihoo360.minilauncher.activity;

import android.os.Bundle;

import unnamed.LifecycleManager;

public class LifecycledFragmentActivity extends BaseFragmentActivity {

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
	 * Subclasses returning false skip both calls; the result must stay the same between onCreate
	 * and onDestroy.
	 */
	protected boolean isLifecycleEnabled() {
		return true;
	}
}
