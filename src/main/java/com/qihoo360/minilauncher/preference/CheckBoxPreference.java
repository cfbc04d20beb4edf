package com.qihoo360.minilauncher.preference;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context) {
        super(context);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the box checked or not, as the real state is (without asking the change listener).
     */
    public void setCheckedState(boolean checked) {
        if (isChecked() != checked) {
            setChecked(checked);
        }
    }
}
