/*
 * Main-thread handler for the result of DownloadThemeThread. It first closes the activity's
 * loading dialog. On success it starts a download of the fetched theme through DownloadManager; on
 * failure it shows an error toast. Messages that arrive after the activity has begun finishing are
 * dropped.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalPreviewActivity;

import java.io.File;

public class DownloadHandler extends Handler {

	final ThemeLocalPreviewActivity activity;

	public DownloadHandler(ThemeLocalPreviewActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void handleMessage(final Message pMsg) {
		if (activity.isFinishing()) {
			return;
		}
		DialogUtils.dismissDialog(activity.loadingDialog, activity);
		activity.loadingDialog = null;
		switch (pMsg.what) {
		case 0:
			final OnlineTheme theme = (OnlineTheme) pMsg.obj;
			final ResourceType type = ResourceType.THEME;
			final String tmpName = theme.id + "-tmp";
			// Rejects ids that would not stay a bare file name. For example, id a/b gives the temp
			// name a/b-tmp, whose getName is b-tmp, so the download is refused with an error
			// toast.
			if (!tmpName.equals(new File(tmpName).getName())) {
				ToastUtils.showToast(activity, R.string.download_error);
				break;
			}
			final File downloadFile = type.getFile(tmpName);
			final String sig = theme.signature;
			Intent intent = activity.getIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			DownloadManager.getInstance().download(activity.getApplicationContext(), theme.name, type, theme.id, downloadFile, theme.url, sig, new DefaultDownloadFactory(), intent);
			break;

		case 1:
			ToastUtils.showToast(activity, R.string.download_error);
			break;
		}
	}

	static final int MSG_DOWNLOAD_THEME = 0;
	static final int MSG_DOWNLOAD_THEME_FAILED = 1;

}
