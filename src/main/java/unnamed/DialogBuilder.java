package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;

public class DialogBuilder {
	private int titleResId = 0;
	private int messageResId = 0;

	protected final AlertBuilder params;

	public DialogBuilder(Context context) {
		params = createParams(context);
	}

	protected AlertBuilder createParams(Context context) {
		return new AlertBuilder(context);
	}

	public DialogBuilder setTitle(int titleId) {
		params.title = params.context.getText(titleId);

		return this;
	}

	public DialogBuilder setTitle(CharSequence title) {
		params.title = title;

		return this;
	}

	public DialogBuilder setMessage(int messageId) {
		params.message = params.context.getText(messageId);

		return this;
	}

	public DialogBuilder setMessage(CharSequence message) {
		params.message = message;

		return this;
	}

	public DialogBuilder setIcon(Drawable icon) {
		params.icon = icon;

		return this;
	}

	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		params.positiveText = params.context.getText(textId);
		params.positiveListener = listener;

		return this;
	}

	public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.positiveText = text;
		params.positiveListener = listener;

		return this;
	}

	public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		params.negativeText = params.context.getText(textId);
		params.negativeListener = listener;

		return this;
	}

	public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.negativeText = text;
		params.negativeListener = listener;

		return this;
	}

	public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.neutralText = text;
		params.neutralListener = listener;
		
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		params.cancelable = cancelable;

		return this;
	}

	public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		params.cancelListener = onCancelListener;

		return this;
	}

	public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		params.keyListener = onKeyListener;

		return this;
	}

	public DialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		params.adapter = adapter;
		params.itemListener = listener;

		return this;
	}

	public DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		params.items = items;
		params.itemListener = listener;
		params.checkedItem = checkedItem;
		params.isSingleChoice = true;

		return this;
	}

	public DialogBuilder setView(View view) {
		params.view = view;
		params.viewSpacingSpecified = false;

		return this;
	}

	public LauncherAlertDialog create() {
		LauncherAlertDialog alertDialog = new LauncherAlertDialog(params.context);
		apply(alertDialog);

		return alertDialog;
	}

	protected void apply(LauncherAlertDialog dialog) {
		if (titleResId != 0) {
			dialog.controller.setTitleResource(titleResId);
		}

		if (messageResId != 0) {
			dialog.controller.setLayoutResource(messageResId);
		}

		params.apply(dialog.controller);

		dialog.setCancelable(params.cancelable);
		dialog.setOnCancelListener(params.cancelListener);
		if (params.keyListener != null) {
			dialog.setOnKeyListener(params.keyListener);
		}

		// show the dialog full screen when the launcher runs full screen
		try {
			if (StatusBarHelper.isFullScreen()) {
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Throwable e) {
			// do nothing
		}
	}

	public LauncherAlertDialog show() {
		LauncherAlertDialog dialog = create();
		dialog.show();

		return dialog;
	}
}
