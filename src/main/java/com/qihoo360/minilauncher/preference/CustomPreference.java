/*
 * Preference subclass that only forwards its two constructors to Preference and adds no behavior.
 */
package com.qihoo360.minilauncher.preference;

import android.content.Context;
import android.util.AttributeSet;

public class CustomPreference extends Preference {

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
