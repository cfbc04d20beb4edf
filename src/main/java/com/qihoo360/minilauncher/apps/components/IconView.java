package com.qihoo360.minilauncher.apps.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.TipType;

/**
 * An icon with its title below it (an app, a shortcut, a folder). Subclasses draw their own
 * content in drawContent and may show a badge at the top right corner.
 */
public class IconView extends TextView {

    /** Whether icons shrink a little while pressed. */
    public static boolean pressAnimationEnabled = true;

    private static final float PRESSED_SCALE = 0.9f;

    private Drawable icon;
    private TipType tip;
    private boolean showImageOnly;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        tipPaint.setColor(Color.RED);
        setupLabel(0);
    }

    /**
     * Sets the title up under the icon, margin pixels below it.
     */
    protected void setupLabel(int margin) {
        setSingleLine(true);
        // The title is cut to the icon's width rather than scrolled, so the view keeps scroll 0 and
        // what subclasses draw in its bounds (a folder's previews, the badge) lines up with it.
        setHorizontallyScrolling(false);
        setEllipsize(TextUtils.TruncateAt.END);
        setCompoundDrawablePadding(margin);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Shows the icon without its title (a widget made of one icon), or both again.
     */
    public void setShowImageOnly(boolean imageOnly) {
        showImageOnly = imageOnly;
    }

    protected boolean isShowingTitle() {
        return !showImageOnly;
    }

    protected boolean isFolderIcon() {
        return false;
    }

    /**
     * Whether a long press may pick the icon up.
     */
    protected boolean canDrag() {
        return true;
    }

    @Override
    public boolean performLongClick() {
        return canDrag() && super.performLongClick();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressAnimationEnabled) {
            float scale = pressed ? PRESSED_SCALE : 1.0f;
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    public void showTip(TipType type, boolean animate) {
        tip = type;
        invalidate();
    }

    public void hideTip(boolean animate) {
        tip = null;
        invalidate();
    }

    public void hideTip() {
        hideTip(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A folder's art and title lie under the previews that its drawContent draws.
        if (isFolderIcon()) {
            drawBase(canvas);
        }
        drawContent(canvas);
        drawWithTip(canvas);
    }

    /**
     * Draws the icon and, when it shows, the title.
     */
    protected void drawBase(Canvas canvas) {
        if (isShowingTitle()) {
            super.onDraw(canvas);
        } else if (icon != null) {
            canvas.save();
            canvas.translate((getWidth() - icon.getBounds().width()) / 2.0f, getPaddingTop());
            icon.draw(canvas);
            canvas.restore();
        }
    }

    protected void drawContent(Canvas canvas) {
        drawBase(canvas);
    }

    /**
     * Draws the badge, if one is shown, over the icon's top right corner.
     */
    protected void drawWithTip(Canvas canvas) {
        if (tip == null) {
            return;
        }
        float radius = Math.max(4.0f, getWidth() / 16.0f);
        float right = icon != null ? (getWidth() + icon.getBounds().width()) / 2.0f : getWidth();
        canvas.drawCircle(Math.min(right, getWidth() - radius), getPaddingTop() + radius, radius, tipPaint);
    }
}
