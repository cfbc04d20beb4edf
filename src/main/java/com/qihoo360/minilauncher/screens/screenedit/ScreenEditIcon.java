/*
 * An icon cell for screen editing: an image and a label bound after inflation, plus a selection
 * marker and a tip view added and removed at runtime. onLayout lets RelativeLayout place
 * everything and then repositions the marker, near the icon's top right or the cell's top right,
 * and a top tip, which is kept inside the bounds. setCurrent adds or removes the marker, and
 * setIndicatorOnBackground chooses its offset. When filtering is enabled and the icon drawable is
 * not stateful, drawableStateChanged tints the icon while it is pressed, in place of the default
 * state handling.
 */
package com.qihoo360.minilauncher.screens.screenedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.BitmapBackedDrawable;
import unnamed.IconLoader;

public class ScreenEditIcon extends RelativeLayout {

    /**
     * Multiplies red by 0.5, green by 1.5 and blue by 1.6, and leaves alpha unchanged; used as the
     * pressed tint.
     */
    private static final float colorMatrixValues[] = {0.5f, 0, 0, 0, 0,//red
            0, 1.5f, 0, 0, 0,//green
            0, 0, 1.6f, 0, 0,//blue
            0, 0, 0, 1, 0,//alpha
    };
    private static final ColorFilter pressedColorFilter = new ColorMatrixColorFilter(colorMatrixValues);

    public ImageView appIcon;

    private TextView labelView;

    private ImageView selectionView;

    private View tipView;
    /**
     * Only when this is true does onLayout reposition the tip.
     */
    private boolean tipOnTop = false;

    /**
     * Recorded by setIcon; a stateful drawable keeps its own pressed handling.
     */
    private boolean iconStateful = false;
    private boolean colorFilterEnabled = false;

    /**
     * 2dp when the marker sits on the background and 8dp otherwise; setIndicatorOnBackground sets
     * it.
     */
    private int indicatorOffset;
    private boolean indicatorOnBackground = false;

    public ScreenEditIcon(Context context) {
        super(context);
        // indicatorOffset starts at 0, so this call sets the 8dp offset even though false is
        // already the default.
        setIndicatorOnBackground(false);
    }

    public ScreenEditIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndicatorOnBackground(false);
    }

    private void bindViews(Context context) {
        appIcon = (ImageView) findViewById(R.id.app_icon);
        labelView = (TextView) findViewById(R.id.app_label);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the icon and label. onLayout and most setters use them without a null check, so
        // they work only after inflation.
        bindViews(mContext);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // Runs after the superclass layout, so its placement wins.
        if (selectionView != null) {
            layoutSelection();
        }

        if (tipView != null && tipOnTop) {
            layoutTipView();
        }

        appIcon.getHitRect(hitRect);
    }

    private void layoutSelection() {
        final int selectionTop;
        final int selectionLeft;

        if (!indicatorOnBackground) {
            // The marker's right edge goes indicatorOffset past the icon's right, capped to stay
            // inside the width. With icon right 150, marker width 40, offset 24 and view width
            // 160, this gives min(134, 120) = 120.
            selectionLeft = Math.min(appIcon.getRight() - selectionView.getMeasuredWidth() + indicatorOffset,
                    getMeasuredWidth() - selectionView.getMeasuredWidth());
            // indicatorOffset above the icon's padded top, but never above 0.
            selectionTop = Math.max(appIcon.getTop() + appIcon.getPaddingTop() - indicatorOffset, 0);

            selectionView.layout(selectionLeft, selectionTop,
                    selectionLeft + selectionView.getMeasuredWidth(), selectionTop + selectionView.getMeasuredHeight());
        } else {
            // Pinned at indicatorOffset in from this view's top-right corner.
            selectionLeft = getMeasuredWidth() - selectionView.getMeasuredWidth() - indicatorOffset;
            selectionTop = indicatorOffset;
            selectionView.layout(selectionLeft, selectionTop, selectionLeft + selectionView.getMeasuredWidth(), selectionTop + selectionView.getMeasuredHeight());
        }

    }

    private void layoutTipView() {

        // Clamps the tip inside the view by shifting it, not shrinking it. A tip spanning 100 to
        // 140 in a view 120 wide moves to 80 to 120. If the tip is larger than the view, the later
        // top and left checks win.
        int abRight = Math.min(getWidth(), tipView.getRight());
        int abBottom = Math.min(getHeight(), tipView.getBottom());
        // The top keeps at least 2dp clear of the edge.
        int abTop = Math.max(IconLoader.dpToPx(mContext, 2.f), tipView.getTop());
        int abLeft = Math.max(0, tipView.getLeft());

        if (abRight < tipView.getRight()) {
            abLeft = abRight - tipView.getMeasuredWidth();
        }

        if (abBottom < tipView.getBottom()) {
            abTop = abBottom - tipView.getMeasuredHeight();
        }

        if (abTop > tipView.getTop()) {
            abBottom = abTop + tipView.getMeasuredHeight();
        }

        if (abLeft > tipView.getLeft()) {
            abRight = abLeft + tipView.getMeasuredWidth();
        }

        tipView.layout(abLeft, abTop, abRight, abBottom);
    }

    public void setText(CharSequence text) {
        labelView.setText(text);
    }

    public void setText(int resId) {
        // 0 clears the label instead of looking up a resource.
        if (resId == 0) {
            labelView.setText("");
        } else {
            labelView.setText(resId);
        }
    }

    public void setTextColor(int color) {
        labelView.setTextColor(color);
    }

    public void setTextEllipsize(TextUtils.TruncateAt where) {
        if (labelView != null) {
            labelView.setEllipsize(where);
        }
    }


    public void setIcon(Drawable icon, boolean hideText) {
        // Null becomes a transparent drawable, so the icon always has a drawable.
        if (icon == null) {
            icon = new ColorDrawable(Color.TRANSPARENT);
        }

        if (icon instanceof BitmapDrawable) {
            // The icon gets its own BitmapDrawable built over the same bitmap.
            icon = new BitmapDrawable(getResources(), ((BitmapDrawable) icon).getBitmap());
        } else if (icon instanceof BitmapBackedDrawable) {
            icon = new BitmapDrawable(getResources(), ((BitmapBackedDrawable) icon).getBitmap());
        }

        // Checked after rewrapping; a plain BitmapDrawable reports not stateful, so the pressed
        // tint can apply.
        iconStateful = icon.isStateful();

        if (hideText) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setVisibility(VISIBLE);
        }

        appIcon.setImageDrawable(icon);
    }

    public void setIconBackground(int drawableId) {
        appIcon.setBackgroundResource(drawableId);
    }

    public void setIndicatorOnBackground(boolean value) {
        // The zero check makes the first call compute an offset even when the value is unchanged.
        if (this.indicatorOnBackground != value
                || indicatorOffset == 0) {
            this.indicatorOnBackground = value;
            if (value) {
                indicatorOffset = IconLoader.dpToPx(getContext(), 2.f);
            } else {
                indicatorOffset = IconLoader.dpToPx(getContext(), 8.f);
            }
        }
    }

    public void setIcon(Drawable drawable) {
        setIcon(drawable, false);
    }

    public void setIcon(int resourceId) {
        Drawable drawable = mContext.getResources().getDrawable(resourceId);
        setIcon(drawable, false);
    }

    public void setColorFilter(ColorFilter filter) {
        appIcon.setColorFilter(filter);
    }

    public void clearIconColorFilter() {
        appIcon.clearColorFilter();
    }

    /**
     * hasScroll shows or removes the marker; hasConstraint decides whether it sits on the
     * background.
     */
    public void setCurrent(boolean hasScroll, boolean hasConstraint) {
        if (hasScroll) {
            showSelection(hasConstraint);
        } else {
            removeSelection();
        }
    }

    public void setTipView(View view, boolean onTop_BelowBottom) {
        // Any previous tip is detached before the new one replaces it.
        removeTip();
        tipOnTop = onTop_BelowBottom;
        tipView = view;
        if (tipView != null) {
            addView(tipView);
        }
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.INVISIBLE);
        }
    }

    public void showTip() {
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public void removeTip() {
        if (tipView != null) {
            this.removeView(tipView);
        }
    }

    private void showSelection(boolean calcIndicatorOnBackground) {

        setIndicatorOnBackground(calcIndicatorOnBackground);

        if (selectionView == null) {
            selectionView = new ImageView(mContext);
            selectionView.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            selectionView.setBackgroundResource(R.drawable.screen_edit_icon_selection);
        } else {
            // Re-adding makes the marker the last child, so it is drawn above the icon and the
            // label.
            removeView(selectionView);
        }
        addView(selectionView);
    }

    private void removeSelection() {
        if (selectionView != null) {
            removeView(selectionView);
            // Cleared so onLayout skips the marker and the next showSelection creates a new one.
            selectionView = null;
        }
    }

    private static Rect hitRect = new Rect();

    @Override
    protected void drawableStateChanged() {
        // This branch replaces the superclass call entirely.
        if (colorFilterEnabled && !iconStateful && appIcon.getDrawable() != null) {
            int[] states = getDrawableState();
            for (int state : states) {
                if (state == android.R.attr.state_pressed) {
                    appIcon.getDrawable().setColorFilter(pressedColorFilter);
                    appIcon.invalidate();
                    return;
                }
            }
            // With no pressed state present, the tint is cleared.
            appIcon.getDrawable().clearColorFilter();
            appIcon.invalidate();
        } else {
            super.drawableStateChanged();
        }
    }

    public void setColorFilterEnabled(boolean enabled) {
        // Takes effect only at the next state change; a tint already applied stays.
        colorFilterEnabled = enabled;
    }

    public boolean isColorFilterEnabled() {
        return colorFilterEnabled;
    }

}
