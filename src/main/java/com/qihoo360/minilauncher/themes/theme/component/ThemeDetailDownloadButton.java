/*
 * Shows the download state of one theme as a text button over a progress bar, and turns a click
 * into a download or an apply through a DownloadController. bindItem must run before any state
 * change, because updateState writes each new state to the controller under the item's code before
 * it redraws. Download callbacks arrive for every task, so each one acts only when the task id
 * equals the bound item's code. The state field drives both the label drawn by updateState and the
 * action onClick takes.
 */
package com.qihoo360.minilauncher.themes.theme.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.HashSet;
import java.util.Set;

import unnamed.DownloadController;
import unnamed.DownloadListener;
import unnamed.PayableThemeInfo;
import unnamed.ResourceType;
import unnamed.ToastUtils;

public class ThemeDetailDownloadButton extends RelativeLayout implements
		View.OnClickListener, DownloadListener {
	private DownloadController controller;

	private TextView button;
	private ProgressBar progressBar;
	private PayableThemeInfo item;
	/**
	 * Last state shown and the one onClick acts on; refreshState and the download callbacks set
	 * it.
	 */
	private int state;

	/**
	 * Task ids whose download failed while this view lived; onError adds every failed id, not only
	 * the bound item's, so a later bindItem for that theme shows the retry label instead of the
	 * plain download label.
	 */
	private Set<String> failedUrls = new HashSet<String>();

	public ThemeDetailDownloadButton(Context context) {
		super(context);
	}

	public ThemeDetailDownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Both children come from the inflated layout, so these fields stay null until inflation
		// finishes and the layout must contain both ids.
		button = (TextView) findViewById(R.id.theme_download_button);
		progressBar = (ProgressBar) findViewById(R.id.theme_progressBar);

		button.setOnClickListener(this);
	}

	public void bindItem(PayableThemeInfo info, DownloadController controller) {
		this.item = info;
		this.controller = controller;

		refreshState();
	}

	private void updateState(final int state) {
		// The state goes to the controller first, which needs bindItem to have set both controller
		// and item.
		controller.setState(item.code, state);

		if (state == 4) {
			// download failed
			progressBar.setVisibility(View.GONE);
			setProgress(0);
			button.setEnabled(true);
			button.setText(R.string.global_download_again);
		} else if (state == 0) {
			// not downloaded yet
			progressBar.setVisibility(View.GONE);
			setProgress(0);
			button.setEnabled(true);
			button.setText(getContext().getString(R.string.global_download) + " (" + item.size + ")");
		} else if (state == 1) {
			// downloading
			progressBar.setVisibility(View.VISIBLE);
			// Downloading keeps the bar's current value, so onStart and onProgress set the value
			// themselves after this call.
			button.setEnabled(false);
			button.setText(getContext().getString(R.string.global_downloading));
		} else if (state == 5) {
			// downloaded, ready to apply
			progressBar.setVisibility(View.GONE);
			button.setEnabled(true);
			button.setText(R.string.global_apply);
		} else if (state == 7) {
			// update available
			progressBar.setVisibility(View.GONE);
			setProgress(0);
			button.setEnabled(true);
			button.setText(getContext().getString(R.string.global_update) + " (" + item.size + ")");
		} else if (state == 6) {
			// installing
			progressBar.setVisibility(View.VISIBLE);
			setProgress(100);
			button.setEnabled(false);
			button.setText(getContext().getString(R.string.global_installing));
		} else if (state == 2) {
			// waiting
			progressBar.setVisibility(View.GONE);
			setProgress(0);
			button.setEnabled(true);
			button.setText(R.string.global_wait);
		}
	}

	private void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	private void refreshState() {
		int itemState = item.getInstallState(mContext);
		// A theme that is not downloaded but failed earlier is shown as state 4: getInstallState 0
		// with the code in failedUrls gives "download again" rather than "download (size)".
		if (itemState == 0 && failedUrls.contains(item.code)) {
			state = 4;
		} else {
			state = itemState;
		}
		updateState(state);
	}

	@Override
	public void onStart(ResourceType type, String taskId) {
		if (item != null && taskId.equals(item.code)) {
			state = 1;
			updateState(state);
			// Set after updateState because state 1 leaves the bar's old value in place.
			setProgress(0);
		}
	}

	@Override
	public void onSuccess(ResourceType type, String taskId) {
		if (item != null && taskId.equals(item.code)) {
			// Only the bar is filled here; the state field keeps its value.
			setProgress(100);
		}
	}

	@Override
	public void onError(ResourceType type, String taskId, int status) {
		int res = R.string.download_error;
		// Status 1 or 5 gives the save-file message, 2 or 3 the connection message, 7 the
		// validation message, and anything else the generic error.
		switch (status) {
		case 1:
		case 5:
			res = R.string.download_error_savefile;
			break;

		case 2:
		case 3:
			res = R.string.download_error_connection_later_try_again;
			break;

		case 7:
			res = R.string.download_error_validatefile;
			break;

		default:
		}

		// The toast appears for any failed task, whether or not it belongs to this button's item.
		ToastUtils.showToast(getContext(), getContext().getString(res));

		failedUrls.add(taskId);
		if (item != null && taskId.equals(item.code)) {
			state = 4;
			updateState(state);
		}
	}

	@Override
	public void onProgress(ResourceType type, String taskId, int current) {
		if (item != null && taskId.equals(item.code)) {
			state = 1;
			updateState(state);
			// Each progress event sets state 1 again, so a view that missed onStart still switches
			// to downloading.
			setProgress(current);
		}
	}

	@Override
	public void onPostProcess(ResourceType type, String taskId) {
	}

	@Override
	public void onCancel(ResourceType type, String taskId) {
	}

	@Override
	public void onWaiting(ResourceType type, String taskId) {
		if (item != null && taskId.equals(item.code)) {
			state = 2;
			updateState(state);
		}
	}

	@Override
	public void onClick(View v) {
		// States 0, 7, 3 and 4 start a download and 5 applies; any other state, such as
		// downloading or installing, ignores the click.
		if (state == 0
				|| state == 7
				|| state == 3
				|| state == 4) {
			if (controller != null && item != null) {
				controller.download(item);
			}
		} else if (state == 5) {
			if (controller != null && item != null) {
				controller.apply(item);
			}
		}
	}
}
