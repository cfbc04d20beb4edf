package com.qihoo360.minilauncher.support.v4.util;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import java.util.HashMap;

import unnamed.AlphaHierarchyListener;

/** A view group that applies alpha to its children.
 *
 * <p>On {@link android.os.Build.VERSION_CODES#ICE_CREAM_SANDWICH} and later the
 * child's own alpha ({@link android.view.View#setAlpha(float)}) is used; on earlier
 * versions the alpha is applied through static child transformations.</p>
 */
public abstract class AlphaGroup extends ViewGroup {

    /**
     * Chosen once per process. API 14 and later set each child's own alpha and track it in
     * viewAlphas; older versions fall back to a single group-wide alpha applied as a static
     * transformation.
     */
    private static final boolean useAlphaLayers = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    private float alpha = 1.0f;
    private boolean alphaConcerned = false;

    private HashMap<View, Integer> viewAlphas = null;

    private OnHierarchyChangeListener internalListener = null;
    private OnHierarchyChangeListener hierarchyListener = null;

    public static HashMap<View, Integer> getViewAlphas(AlphaGroup group) {
        return group.viewAlphas;
    }

    public static OnHierarchyChangeListener getHierarchyListener(AlphaGroup group) {
        return group.hierarchyListener;
    }

    /**
     * Constructor to use when building a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     */
    public AlphaGroup(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This version
     * uses a default style of 0.
     *
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public AlphaGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /** This is the internal constructor for the {@link com.qihoo360.minilauncher.support.v4.util.AlphaGroup}
     * class.
     *
     * @param context The Context the view is running in, through which it can
     *        access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.
     */
    public AlphaGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (useAlphaLayers) {
            viewAlphas = new HashMap<View, Integer>();
            // Registered through super because the override below only stores listeners on this
            // path. The internal listener stays installed; an outside one is kept in
            // hierarchyListener.
            internalListener = new AlphaHierarchyListener(this);
            super.setOnHierarchyChangeListener(internalListener);
        }
    }

    protected void setViewAlpha(View v, float alpha) {
        if (useAlphaLayers) {
            // Puts the child at state 0, which restarts its cycle even if it had already finished
            // (-1).
            viewAlphas.put(v, 0);
            if (alpha != v.getAlpha())
                v.setAlpha(alpha);
        } else {
            // Before API 14 there is one pending alpha for the whole group, not one per child.
            this.alpha = alpha;
            setStaticTransformationsEnabled(alpha < 1f);
        }
    }

    public void setAlphaConcerned(boolean alphaConcerned) {
        this.alphaConcerned = alphaConcerned;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Only the first child asked after setViewAlpha gets the alpha, because it is reset to 1
        // straight after.
        boolean transformed = alpha < 1f;
        if (transformed)
            t.setAlpha(alpha);
        // The alpha is applied once, then reset.
        alpha = 1.0f;
        return transformed;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // With alphaConcerned set, a child's alpha lasts two draws. State 0 becomes 1 and requests
        // one more frame; state 1 becomes -1 and restores full opacity. Children at -1 or not
        // tracked are left alone.
        if (useAlphaLayers && alphaConcerned) {
            Integer state = viewAlphas.get(child);
            if (state != null) {
                if (state == 0) {
                    viewAlphas.put(child, 1);
                    if (child.getAlpha() < 1.0f)
                        invalidate();
                } else if (state == 1) {
                    viewAlphas.put(child, -1);
                    if (child.getAlpha() < 1.0f)
                        child.setAlpha(1.0f);
                }
            }
        }
        boolean value = super.drawChild(canvas, child, drawingTime);
        // Turned off after every child, so the transformation never carries over to later draws.
        if (!(useAlphaLayers))
            setStaticTransformationsEnabled(false);
        return value;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // On API 14 and later the listener is only stored, not registered with the view.
        if (useAlphaLayers)
            hierarchyListener = listener;
        else
            super.setOnHierarchyChangeListener(listener);
    }

}
