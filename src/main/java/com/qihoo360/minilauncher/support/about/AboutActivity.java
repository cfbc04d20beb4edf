/*
 * Runs the about screen, which has three rows (version update, feedback and rating) filled into
 * standard title and summary slots and served by one click handler. Tapping update disables that
 * row. With no network it shows an alert; otherwise it records the check time, starts an
 * UpgradeCheckThread and shows a cancellable loading dialog. An UpdateInfo carried in the launch
 * intent or a new intent opens an upgrade dialog, but only when the installed versionCode is lower
 * than the offered one. The static accessors at the end give the helper classes that receive this
 * activity (handler, thread, listeners, callbacks) access to its private state and factory
 * methods.
 */
package com.qihoo360.minilauncher.support.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.preference.PreferenceLikeActivity;
import com.qihoo360.minilauncher.widget.feedback.FeedbackActivity;

import unnamed.AboutCancelListener;
import unnamed.AppInstallChecker;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.DownloadTaskListener;
import unnamed.IntentFactory;
import unnamed.LoadingDialog;
import unnamed.NetworkUtils;
import unnamed.ResultCallback;
import unnamed.UpdateInfo;
import unnamed.UpgradeCancelListener;
import unnamed.UpgradeCheckThread;
import unnamed.UpgradeDismissListener;
import unnamed.UpgradeDownloadCallback;
import unnamed.UpgradeHandler;
import unnamed.UpgradeHelper;
import unnamed.UpgradeResultCallback;

/**
 * 关于页面管理类
 */
public class AboutActivity extends PreferenceLikeActivity implements View.OnClickListener {

	private View updateView;
	private View feedbackView;
	private View gradeView;
	private Dialog infoDialog;
	private LoadingDialog checkingDialog;
	private TextView updateSummaryView;

	/**
	 * Stays null until setUpdateInfo stores a result; createDownloadCallback reads it.
	 */
	private UpdateInfo updateInfo = null;
	private TextView versionText;
	
	/**
	 * Built with this activity and public, so other classes can post to it.
	 */
	public final Handler handler = new UpgradeHandler(this);
 
	@Override
	protected int getContentLayoutId() {
		return R.layout.about_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		versionText = (TextView) findViewById(R.id.launcher_app_version);
		updateView = findViewById(R.id.update);
		updateSummaryView = (TextView) updateView.findViewById(android.R.id.summary);
		// The summary joins the localized version label with the version name of the fixed
		// package.
		updateSummaryView.setText(getResources().getString(R.string.settings_version_name) + AppUtils.getVersionName(this, "com.qihoo360.minilauncher"));
		TextView tTitleView = (TextView)updateView.findViewById(android.R.id.title);
		tTitleView.setText(R.string.settings_version_update);
		View tChooseView = updateView.findViewById(android.R.id.widget_frame);
		// The trailing widget slot is hidden, so the update row shows no control beside its text.
		tChooseView.setVisibility(View.GONE);
		feedbackView = findViewById(R.id.feedback);
		tTitleView = (TextView)feedbackView.findViewById(android.R.id.title);
		tTitleView.setText(R.string.menu_feedback);
		TextView tSummaryView = (TextView)feedbackView.findViewById(android.R.id.summary);
		tSummaryView.setText(R.string.settings_about_feedback_desc);
		gradeView = findViewById(R.id.grade);
		tTitleView = (TextView)gradeView.findViewById(android.R.id.title);
		tTitleView.setText(R.string.settings_about_grade);
		tSummaryView = (TextView)gradeView.findViewById(android.R.id.summary);
		tSummaryView.setText(R.string.settings_about_grade_desc);
		feedbackView.setOnClickListener(this);
		gradeView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		versionText.setText("V" + AppUtils.getVersionName(this, "com.qihoo360.minilauncher"));
		// An update request delivered with the launch intent is handled here; onNewIntent does the
		// same for later intents.
		checkUpdateFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		checkUpdateFromIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (updateView != null)
			setViewEnabledRecursively(updateView, !AppInstallChecker.isDownloading("com.qihoo360.minilauncher"));
	}

	@Override
	public void onClick(View v) {
		if (v == updateView) {
			checkForUpdate();
		} else if (v == feedbackView) {
			initTitleBar();
		} else if (v == gradeView) {
			openMarket();
		}
	}

	private void initTitleBar() {
		// Opens the feedback screen.
		FeedbackActivity.start(this);
	}

	private void openMarket() {
		// Builds a market details link for this app's package; if no activity can handle it, the
		// exception is swallowed and nothing visible happens.
		String url = "market://details?id=" + getPackageName();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Walks the whole subtree, so nested children such as the title and summary change state along
	 * with the row.
	 */
	private void setViewEnabledRecursively(View view, boolean enable) {
		view.setEnabled(enable);
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int count = vg.getChildCount();
			for (int i = count - 1; i >= 0; i--)
				setViewEnabledRecursively(vg.getChildAt(i), enable);
		}
	}

	private void checkForUpdate() {
		// Blocks a second check while the loading dialog from an earlier one is still showing.
		if (checkingDialog != null && checkingDialog.isShowing())
			return;
		// Disabled before any work, so repeated taps cannot start more checks.
		setViewEnabledRecursively(updateView, false);
		if (!NetworkUtils.isAnyNetworkConnectingOrConnected(this)) {
			String title = getString(R.string.download_error);
			String message = getString(R.string.download_error_noconnection);
			String positiveText = getString(R.string.ok);
			DialogUtils.showAlertDialog(this, title, message, positiveText, new AboutCancelListener(this));
			setViewEnabledRecursively(updateView, false);
			return;
		}

		// The time is recorded only on the connected path, before the thread starts.
		UpgradeHelper.setLastUpgradeTime(this, System.currentTimeMillis());
		Thread checkThread = new UpgradeCheckThread(this);
		checkThread.start();

		String title = this.getString(R.string.download_checking_title);
		String message = this.getString(R.string.download_checking);
		// The cancel listener receives the running thread.
		checkingDialog = DialogUtils.showLoadingDialog(this, title, message, true, new UpgradeCancelListener(this, checkThread));
	}

	private DownloadTaskListener createDownloadCallback(final Activity activity, final Intent extra) {
		// updateInfo is read when the callback is created, so setUpdateInfo has to run first for
		// the callback to see a result.
		return new UpgradeDownloadCallback(this, updateInfo, activity, extra);
	}

	private ResultCallback createUpdateCallback() {
		return new UpgradeResultCallback(this);
	}

	private DialogInterface.OnClickListener createDismissListener(final Context context) {
		return new UpgradeDismissListener(this);
	}

	private void checkUpdateFromIntent(final Intent intent) {
		// Skips the request while an upgrade dialog from an earlier intent is still showing.
		if (infoDialog != null && infoDialog.isShowing())
			return;

		UpdateInfo info = UpdateInfo.fromIntent(intent);
		if (info == null)
			return;

		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(info.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The package is not installed, so no dialog is shown.
			return;
		}

		// Example: installed versionCode 120 with an offered 121 shows the dialog; an offered 120
		// or lower returns here.
		if (pi == null || pi.versionCode >= info.getVersionCode().intValue())
			return;

		// The same intent back to this activity is passed to the dialog directly and inside the
		// download extra.
		final Intent newIntent = IntentFactory.createIntent(this, AboutActivity.class);
		infoDialog = UpgradeHelper.createUpgradeDialog(this,
				false,
				info,
				null,
				null,
				newIntent,
				IntentFactory.buildDownloadExtra(info, this, newIntent),
				createUpdateCallback()
		);
	}

	/**
	 * These static accessors let helper classes read and replace this activity's private fields
	 * and reach its callback factories.
	 */
	public static View getUpdateView(AboutActivity activity) {
		return activity.updateView;
	}

	public static TextView getUpdateSummary(AboutActivity activity) {
		return activity.updateSummaryView;
	}

	public static void setViewEnabled(AboutActivity activity, View view, boolean enable) {
		activity.setViewEnabledRecursively(view, enable);
	}

	public static LoadingDialog getCheckingDialog(AboutActivity activity) {
		return activity.checkingDialog;
	}

	public static void setCheckingDialog(AboutActivity activity, LoadingDialog dialog) {
		activity.checkingDialog = dialog;
	}

	public static UpdateInfo getUpdateInfo(AboutActivity activity) {
		return activity.updateInfo;
	}

	public static void setUpdateInfo(AboutActivity activity, UpdateInfo info) {
		activity.updateInfo = info;
	}

	public static void setInfoDialog(AboutActivity activity, Dialog dialog) {
		activity.infoDialog = dialog;
	}

	public static DialogInterface.OnClickListener getDismissListener(AboutActivity activity, Context context) {
		return activity.createDismissListener(context);
	}

	public static DownloadTaskListener getDownloadCallback(AboutActivity activity, Activity host, Intent extra) {
		return activity.createDownloadCallback(host, extra);
	}

	public static ResultCallback getUpdateCallback(AboutActivity activity) {
		return activity.createUpdateCallback();
	}
}
