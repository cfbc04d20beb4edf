package com.qihoo360.minilauncher.features.quickaccess;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.QuickAccessAnimationFactory;
import unnamed.GridPoint;
import unnamed.IconUtils;
import unnamed.PopupGeometry;
import unnamed.QuickAccessItem;
import unnamed.ShortcutQuickAccessItem;

/**
 * One section's icons, each with its label, laid out on the rings PopupGeometry gives. IconSector
 * holds two of these and swaps them when the section changes. A tap on an app icon starts it and
 * closes the popup.
 */
public class IconLayer extends FrameLayout implements View.OnClickListener {

    private Popup popup;
    private boolean leftSide;
    private GridPoint[] positions = new GridPoint[0];

    public IconLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setPopup(Popup popup) {
        this.popup = popup;
    }

    void setLeftSide(boolean leftSide) {
        this.leftSide = leftSide;
        requestLayout();
    }

    /**
     * Replaces the icons. With animate they slide out of origin one after another; otherwise
     * they are placed at once.
     */
    void setIcons(ArrayList<QuickAccessItem> icons, GridPoint origin, boolean animate) {
        reset(true);
        positions = PopupGeometry.getIconPositions(icons.size(), leftSide);
        for (int i = 0; i < icons.size(); i++) {
            final View view = createIconView(icons.get(i));
            addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.startAnimation(QuickAccessAnimationFactory.createSlideInAnimation(i, origin, positions[i], !animate));
        }
    }

    /**
     * Sends every icon back into origin, the popup's closing move.
     */
    void animateOut(GridPoint origin) {
        final int count = Math.min(getChildCount(), positions.length);
        for (int i = 0; i < count; i++) {
            getChildAt(i).startAnimation(QuickAccessAnimationFactory.createSlideOutAnimation(i, positions[i], origin));
        }
    }

    /**
     * Stops every icon animation; clearIcons also drops the icons.
     */
    void reset(boolean clearIcons) {
        clearAnimation();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.clearAnimation();
            final Object tag = child.getTag();
            if (clearIcons && tag instanceof QuickAccessItem) {
                final Drawable icon = ((QuickAccessItem) tag).getIcon();
                if (icon instanceof Animatable) {
                    ((Animatable) icon).stop();
                }
            }
        }
        if (clearIcons) {
            removeAllViews();
            positions = new GridPoint[0];
        }
    }

    private View createIconView(QuickAccessItem item) {
        final Context context = getContext();
        final TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(0xFFFFFFFF);
        if (popup != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, popup.getTextSize());
        }
        final int iconSize = IconUtils.getIconSize(context);
        // Wide enough for the label under the icon, never narrower than the icon.
        view.setMaxWidth(iconSize * 3 / 2);
        view.setText(item.getTitle());
        final Drawable icon = item.getIcon();
        if (icon != null) {
            icon.setBounds(0, 0, iconSize, iconSize);
            view.setCompoundDrawables(null, icon, null, null);
            if (icon instanceof Animatable) {
                ((Animatable) icon).start();
            }
        }
        view.setTag(item);
        if (!item.isFixed()) {
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        final int count = Math.min(getChildCount(), positions.length);
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final GridPoint p = positions[i];
            // Fan coordinates count y up from the bottom and, on the right side, x leftwards from
            // the right edge. The label pushes the block down so the icon itself is on the ring.
            final int cx = leftSide ? p.x : width + p.x;
            final int cy = height - p.y + PopupGeometry.getTextOffset();
            final int w = child.getMeasuredWidth();
            final int h = child.getMeasuredHeight();
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
    }

    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (tag instanceof ShortcutQuickAccessItem) {
            final Intent intent = ((ShortcutQuickAccessItem) tag).getIntent();
            if (intent != null) {
                final Intent launch = new Intent(intent);
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.startSafely(getContext(), launch);
            }
        }
        if (popup != null) {
            popup.setOpen(true);
        }
    }
}
