package com.qihoo360.minilauncher.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.R;

import unnamed.DialogBuilder;

/**
 * A row that runs an action when clicked. With confirmation on, a dialog shows the message first
 * and the action runs only from its positive button (labelled with the dialog text).
 */
public class ClickActionPreference extends Preference implements DialogInterface.OnClickListener {
    private OnPreferenceChangeListener actionListener;
    private int dialogText = R.string.ok;
    private CharSequence dialogMessage;
    private boolean confirmEnabled = true;

    public ClickActionPreference(Context context) {
        super(context);
    }

    public ClickActionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnActionListener(OnPreferenceChangeListener listener) {
        actionListener = listener;
    }

    public void setDialogText(int resId) {
        dialogText = resId;
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmEnabled = enabled;
    }

    public void setDialogMessage(String message) {
        dialogMessage = message;
    }

    public void setDialogMessage(int resId) {
        dialogMessage = getContext().getText(resId);
    }

    @Override
    protected void onClick() {
        if (!confirmEnabled) {
            runAction();
            return;
        }
        new DialogBuilder(getContext())
                .setTitle(getTitle())
                .setMessage(dialogMessage)
                .setPositiveButton(dialogText, this)
                .setNegativeButton(R.string.cancel, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            runAction();
        }
    }

    private void runAction() {
        if (actionListener != null) {
            actionListener.onPreferenceChange(this, null);
        }
    }
}
