/*
 * Progress dialog with a spinning icon, built on LauncherAlertDialog with the progress layout. A
 * message set before onCreate is kept in pendingMessage and applied once the views are found.
 * cancelable and the cancel listener are mirrored into fields, so onBackPressed can still call the
 * listener when the dialog is not cancelable. The static show sets everything up, installs a
 * SearchKeyBlockingListener as key listener, and shows the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.qihoo360.minilauncher.view.TextView;

public class LoadingDialog extends LauncherAlertDialog {
	ProgressBar progressBar;
	private TextView messageView;
	private CharSequence pendingMessage;
	private boolean indeterminate;
	private DialogInterface.OnCancelListener cancelListener;
	private boolean cancelable;

	public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		LoadingDialog dialog = new LoadingDialog(context);

		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.setIndeterminate(indeterminate);
		dialog.setOnKeyListener(new SearchKeyBlockingListener());

		try {
			// Any failure from show is swallowed, and the dialog is returned anyway, possibly not
			// on screen.
			dialog.show();
		} catch (Throwable e) {
			// do nothing
		}

		return dialog;
	}

	public LoadingDialog(Context context) {
		super(context);

		controller.setLayoutResource(LayoutIdConstants.alert_dialog_progress);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);

		cancelable = flag;
	}

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		super.setOnCancelListener(listener);

		cancelListener = listener;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// When the dialog is cancelable, Dialog's back handling cancels it and notifies the
		// listener itself. Otherwise back does nothing, so the listener is called directly here.
		if (!cancelable && cancelListener != null) {
			cancelListener.onCancel(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		messageView = (TextView) getWindow().findViewById(ViewIdConstants.msg);

		progressBar = (ProgressBar) getWindow().findViewById(ViewIdConstants.progress);

		// One SpinnerDrawable serves as both the progress and the indeterminate drawable; it reads
		// progressBar's size when drawing, so progressBar must be set first.
		final SpinnerDrawable spining = new SpinnerDrawable(this);
		progressBar.setProgressDrawable(spining);
		progressBar.setIndeterminateDrawable(spining);

		if (pendingMessage != null) {
			setMessage(pendingMessage);
		}

		setIndeterminate(indeterminate);
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
	}

	@Override
	public void setMessage(CharSequence message) {
		// progressBar works as the views-ready flag, because onCreate finds both views together.
		if (progressBar != null) {
			messageView.setText(message);
		} else {
			pendingMessage = message;
		}
	}
}
