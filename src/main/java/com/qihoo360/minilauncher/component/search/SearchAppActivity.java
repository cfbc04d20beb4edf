/*
 * Hosts the app search screen on a full-screen translucent frame and sends the user back to the
 * launcher activity when they leave it. onCreate sets the frame as content, then posts the
 * AllAppsLauncher.show call that fills it. Because this activity is a PopupWindow dismiss
 * listener, a dismissal goes through onBackPressed, so dismissing and pressing back both finish
 * this activity and restart the launcher.
 */
package com.qihoo360.minilauncher.component.search;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.qihoo360.minilauncher.R;

import unnamed.AllAppsLauncher;
import unnamed.BaseActivity;

public class SearchAppActivity extends BaseActivity implements
		PopupWindow.OnDismissListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(getResources().getColor(
				R.color.dark_transparent));
		setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		(new Handler()).post(new Runnable() {
			@Override
			public void run() {
				AllAppsLauncher.show(SearchAppActivity.this, layout,
						SearchAppActivity.this, null);
			}
		});
	}

	@Override
	public void onDismiss() {
		// Dismissal reuses the back path so both ways out reopen the launcher.
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.qihoo360.minilauncher",
				"com.qihoo360.minilauncher.Launcher"));
		// NEW_TASK lets the intent start from this activity's context; CLEAR_TOP removes
		// activities stacked above an existing launcher instance instead of adding a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
