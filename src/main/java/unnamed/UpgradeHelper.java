/*
 * Checks a server for a newer build, shows an upgrade dialog and starts the download once it is
 * confirmed. fetchUpgradeInfo reads the installed version and calls requestUpgrade; its result
 * feeds createUpgradeDialog, whose buttons route to onUpgradeConfirmed (which calls
 * startDownload), to the ignored-version preference or to the caller's cancel listener. Preference
 * helpers store the ignored version code and the last upgrade time.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class UpgradeHelper {

	/**
	 * Fetch upgrade information from upgrade server
	 *
	 * @param context
	 * @return UpgradeInfo if upgrade is available, null if not available.
	 */
	public static UpdateInfo fetchUpgradeInfo(Context context, String source)
			throws PackageManager.NameNotFoundException, IOException, JSONException {
		PackageManager manager = context.getPackageManager();
		PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
		// Failures in requestUpgrade come back unwrapped through sneakyThrow, so the checked IO
		// and JSON exceptions declared here can really reach the caller.
		return requestUpgrade(context, packageInfo.packageName, packageInfo.versionCode, source);
	}

	/**
	 * create a dialog for prompt user upgrade information
	 *
	 * @param context         of the dialog
	 * @param autoCheck       whether this dialog triggered by auto check performed during startup.
	 * @param upgradeInfo     information of upgrade
	 * @param onCancelListener listener invoked when dialog is canceled
	 * @param intent          Intent to send when the apk download finished.
	 * @return maybe null if state is not allowed to popup upgrade dialog.
	 */
	public static Dialog createUpgradeDialog(final Context context, boolean autoCheck, UpdateInfo upgradeInfo,
			final DialogInterface.OnClickListener onPositiveListener, final DialogInterface.OnClickListener onCancelListener,
			final Intent intent, DownloadTaskListener callback, ResultCallback callback1) {
		// With no info there is nothing to offer, so no dialog is built or shown.
		if (upgradeInfo == null) {
			return null;
		}

		CheckBox ignoreVersionCheckBox = null;
		// The ignore-version box exists only for automatic checks of non-forced updates; otherwise
		// it stays null and the negative button never records a version.
		if (autoCheck && !upgradeInfo.isForced()) {
			// auto mode, show ignore version check box
			ignoreVersionCheckBox = new CheckBox(context);
			ignoreVersionCheckBox.setText(R.string.download_no_checking_this_version);
			ignoreVersionCheckBox.setTextColor(context.getResources().getColor(R.color.dialog_text_dark));
			ignoreVersionCheckBox.setButtonDrawable(R.drawable.btn_check);
			// Left padding is at least 10dp, and any larger padding the check box already has is
			// kept.
			ignoreVersionCheckBox.setPadding(
					Math.max(ignoreVersionCheckBox.getPaddingLeft(), IconLoader.dpToPx(context, 10)), 0, 0, 0);
			ignoreVersionCheckBox.setGravity(Gravity.CENTER_VERTICAL);
		}

		DialogBuilder builder = buildUpgradeDialog(context, upgradeInfo, ignoreVersionCheckBox, onPositiveListener, onCancelListener);

		// build dialog okay.
		if (builder == null) {
			return null;
		}

		// Confirm Positive Button
		builder.setPositiveButton(context.getString(R.string.download_confirm_upgradeNow), new UpgradeClickListener(
				context, upgradeInfo, onPositiveListener, intent, callback, callback1, upgradeInfo));
		// Negative Button
		builder.setNegativeButton(context.getString(R.string.download_confirm_seeyoutommorrow),
				new IgnoreVersionClickListener(ignoreVersionCheckBox, context, upgradeInfo, onCancelListener));
		// On Cancel Listener for negative button above.
		builder.setOnCancelListener(new CancelListenerWrapper(onCancelListener));

		// The dialog is shown before it is returned, so the caller gets one that is already
		// visible.
		final Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * The first matching case wins: a download already running for the package only shows a toast;
	 * unwritable storage shows an error dialog and reports -1 to the optional result callback;
	 * otherwise the download starts and the optional positive listener then gets the original
	 * click.
	 */
	static void onUpgradeConfirmed(Context context, UpdateInfo upgradeInfo, DialogInterface.OnClickListener upgradeConfirmClick, Intent intent,
			DownloadTaskListener callback, ResultCallback callback1, UpdateInfo upgradeInfo2, DialogInterface dialog, int which) {
		if (AppInstallChecker.isDownloading(upgradeInfo.getPackageName())) {
			ToastUtils.showToast(context, R.string.download_isDownloading);
		} else if (!MathUtils.isStorageWritable()) {
			DialogUtils.showMessageDialog(context, context.getString(R.string.download_error),
					context.getString(R.string.download_error_not_writeable));
			if (callback1 != null) {
				callback1.onResult(-1);
			}
		} else {
			// The positive listener runs after startDownload returns, also when startDownload
			// opened a market app instead of downloading.
			startDownload(context, upgradeInfo2, intent, callback);
			if (upgradeConfirmClick != null) {
				upgradeConfirmClick.onClick(dialog, which);
			}
		}
	}

	/**
	 * Inflates the upgrade layout as the dialog view, adds the optional check box to its container
	 * with 20dp more bottom padding, and fills in the message text and title; the buttons are left
	 * to the caller.
	 */
	private static DialogBuilder buildUpgradeDialog(Context context, UpdateInfo upgradeInfo, View checkBoxView,
			DialogInterface.OnClickListener onPositiveListener, DialogInterface.OnClickListener onCancelListener) {
		DialogBuilder builder = new DialogBuilder(context);

		final LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_launcher_upgrade, null);
		builder.setView(root);
		ViewGroup container = (ViewGroup) root.findViewById(R.id.dialog_container);
		TextView textView = (TextView) root.findViewById(R.id.dialog_text);
		if (checkBoxView != null) {
			container.addView(checkBoxView);
			container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(),
					container.getPaddingBottom() + IconLoader.dpToPx(context, 20));
		}
		final StringBuilder msg = new StringBuilder();
		// Example: version name 2.1 with description "a\r\nb" gives the prefix string, 2.1, a line
		// break, then "a", a line break and "b".
		msg.append(context.getString(R.string.download_confirm_prefix)).append(upgradeInfo.getVersionName());
		msg.append("\n");
		// A null or empty description falls back to the stored suffix string.
		if (upgradeInfo.getDescription() != null && upgradeInfo.getDescription().length() > 0) {
			msg.append(upgradeInfo.getDescription().replace("\r\n", "\n"));
		} else {
			msg.append(context.getString(R.string.download_confirm_suffix));
		}
		textView.setText(msg.toString());

		builder.setTitle(upgradeInfo.getAppName() + context.getResources().getString(R.string.download_title_suffix))
				.setCancelable(true);
		return builder;
	}

	/**
	 * Shows a retry confirmation only when info is present, passing a DownloadClickListener built
	 * from the download arguments and onCancelListener, plus a DismissClickListener that wraps
	 * onPositiveListener.
	 */
	public static void showRetryDialog(Context context, UpdateInfo upgradeInfo,
			DialogInterface.OnClickListener onCancelListener, DialogInterface.OnClickListener onPositiveListener,
			Intent intent, DownloadTaskListener callback, ResultCallback callback1) {
		if (upgradeInfo != null) {
			DialogUtils.showConfirmDialog(
					context,
					upgradeInfo.getAppName() + context.getResources().getString(R.string.download_title_suffix),
					context.getString(R.string.download_retry),
					context.getString(R.string.global_download_again),
					new DownloadClickListener(context, callback1, upgradeInfo, intent, callback, onCancelListener),
					context.getString(R.string.download_confirm_noDownload), new DismissClickListener(onPositiveListener));
		}
	}

	/**
	 * Set a version code upgrade info that does not prompt user during auto check.
	 *
	 * @param versionCode
	 */
	public static void setIgnoredVersionCode(Context context, int versionCode) {
		// Only one ignored version is kept under this key; storing another replaces it.
		PrefsHelper.putInt(context, "pref_upgrade_ignore_versioncode", versionCode);
	}

	/**
	 * @return the version code of upgrade info that do not prompt user during auto check.
	 */
	public static int getIgnoredVersionCode(Context context) {
		// Returns 0 when nothing has been stored.
		return PrefsHelper.getInt(context, "pref_upgrade_ignore_versioncode", 0);
	}

	/**
	 * @param upgradeInfo
	 * @param intent      to be sent when task finished.
	 * @param callback
	 */
	public static void startDownload(final Context context, final UpdateInfo upgradeInfo, final Intent intent,
			DownloadTaskListener callback) {
		// try to open market
		if (AppUtils.openMarketIfAvailable(context, upgradeInfo.getPackageName())) {
			// When a market app opens for the package, no file is downloaded and nothing is marked
			// as started.
			return;
		}
		final String name = getApkFileName(upgradeInfo);
		// getApkFile resolves the same path from the same name, so both point at this download's
		// output.
		final File output = StorageUtils.getUpgradeFile(name);
		DownloadTask task = new DownloadTask(context, name, output, upgradeInfo.getDownloadUrl(), upgradeInfo.getMd5(), new DefaultDownloadFactory(), callback);
		task.setIntent(intent);
		AppInstallChecker.markStarted(upgradeInfo.getDownloadId());
		task.start();
	}

	/**
	 * App name, version name and ".apk" are joined with no separator, so an app name "Launcher"
	 * and version name "2.1" give "Launcher2.1.apk".
	 */
	public static String getApkFileName(UpdateInfo upgradeInfo) {
		return upgradeInfo.getAppName() + upgradeInfo.getVersionName() + ".apk";
	}

	public static File getApkFile(UpdateInfo upgradeInfo) {
		return StorageUtils.getUpgradeFile(getApkFileName(upgradeInfo));
	}

	/**
	 * 设置上次升级的时间
	 *
	 * @param context
	 * @param time    时间戳
	 */
	public static void setLastUpgradeTime(Context context, final long time) {
		PrefsHelper.putLong(context, "pref_upgrade_last_upgrade_time", time);
	}

	/**
	 * 获取上次的升级时间
	 *
	 * @param context
	 * @return 时间戳
	 */
	public static long getLastUpgradeTime(Context context) {
		// Returns 0 when no time has been stored.
		return PrefsHelper.getLong(context, "pref_upgrade_last_upgrade_time", 0);
	}

	/**
	 * Request upgrades from server
	 *
	 * @param context
	 * @return
	 */
	private static UpdateInfo requestUpgrade(Context context, String packageName, int versionCode, String source) {
		// Builds the query from user id, package name, version code and pid, adding entry only for
		// a non-empty source; a 200 response is parsed using the app's display name, a 304 leaves
		// the result null, and any other status throws IOException.
		try {
			// UpgradeInfo goes here.
			UpdateInfo upgradeInfo = null;
			final HttpClient client = NetworkUtils.createHttpClient();
			final String userId = UserActivator.getUserId(context);
			String strUrl = String.format("http://upgrade.launcher.example/clients/upgrade?userId=%s&pkg=%s&ver=%s",
					userId, packageName, versionCode);
			strUrl += "&pid=" + AppInfo.getPid(context);
			if(!TextUtils.isEmpty(source)) {
				strUrl += "&entry=" + source;
			}
			final HttpGet
					request = (HttpGet) NetworkUtils.createRequest(context, strUrl, true, true);
			final HttpResponse response = client.execute(request);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				final InputStream in = NetworkUtils.getDecodedStream(response);
				// The stream is closed even when parsing throws.
				try {
					upgradeInfo = UpdateInfo.parse(context.getText(R.string.application_name).toString(),
							packageName, in);
				} finally {
					in.close();
				}
			} else if (HttpStatus.SC_NOT_MODIFIED == statusCode) {
				// ignored.
			} else {
				throw new IOException("Error response status code:" + statusCode);
			}
			// Null after a 304, matching the documented null when no upgrade is available.
			return upgradeInfo;
		} catch (Throwable t) {
			// Every failure, checked or not, leaves unwrapped: sneakyThrow throws the original
			// Throwable itself, so the outer throw is never reached.
			throw UpgradeHelper.<RuntimeException>sneakyThrow(t);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The cast to T has no effect at run time, so the original Throwable is thrown as it is,
		// without wrapping.
		throw (T) t;
	}
}
