/*
 * Shows two framed icons whose rounded backgrounds are redrawn on each highlight change, with the
 * second icon turned upside down. The static helpers share one preference flag. shouldShowHint
 * returns true until markHintShown stores true, and from then on it returns false.
 */
package com.qihoo360.minilauncher.features.quickaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;

import unnamed.DimensionUtils;
import unnamed.PrefsHelper;
import unnamed.RoundRectDrawable;
import unnamed.ViewUtils;

public class QuickAccessHint extends LinearLayout {

    private FrameLayout iconLeft;
    private FrameLayout iconRight;

    public QuickAccessHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickAccessHint(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // setHighlighted relies on these lookups. Calling it before inflation finishes would
        // dereference null fields.
        iconLeft = (FrameLayout) findViewById(R.id.hint_icon1);
        iconRight = (FrameLayout) findViewById(R.id.hint_icon2);

    }

    public void setHighlighted(boolean highlight) {
        // Highlighting picks a translucent white background and otherwise a dark, mostly opaque
        // gray. A new drawable is built for each icon on every call.
        iconLeft.setBackgroundDrawable(new RoundRectDrawable(0, DimensionUtils.dpToPx(mContext, 59.0F), highlight ? 0x26FFFFFF : 0xD8242424, true, null));
        iconRight.setBackgroundDrawable(new RoundRectDrawable(0, DimensionUtils.dpToPx(mContext, 59.0F), highlight ? 0x26FFFFFF : 0xD8242424, true, null));
        // The rotation is reapplied on every call. Because it is an absolute 180, repeated calls
        // do not accumulate.
        ViewUtils.setRotation(iconRight, 180.0F);
    }

    public static boolean shouldShowHint(Context context) {
        return !PrefsHelper.getBoolean(context, "pref_k_show_quick_access_hint", false);
    }

    public static void markHintShown(Context context) {
        PrefsHelper.putBoolean(context, "pref_k_show_quick_access_hint", true);
    }

}
