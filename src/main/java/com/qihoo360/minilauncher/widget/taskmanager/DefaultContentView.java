/*
 * An icon view that draws a level through a BaseLevelDrawable chosen by updateDrawer, and animates
 * that level through a ContentViewHandler. The static accessors let that handler read and change
 * the private animation state. setHandler starts a run: it saves the progress, picks stepSize and
 * speedLevel, sets busy and posts message 100. finishAnimation clears busy and posts 200 to the
 * caller's handler. While busy, setProgress and reset do nothing and setMaxProgress only records
 * renderedValue. updateDrawer must run before setMaxProgress or setHandler, because both use the
 * drawer without a null check.
 */
package com.qihoo360.minilauncher.widget.taskmanager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.apps.components.IconView;

import unnamed.BaseLevelDrawable;
import unnamed.ColorFilterDrawable;
import unnamed.ContentViewCallback;
import unnamed.ContentViewHandler;
import unnamed.DeviceCapabilities;
import unnamed.IconCache;
import unnamed.ResourceWaterDrawable;
import unnamed.ThemeBase;
import unnamed.WaterBitmapDrawable;
import unnamed.WidgetTheme;

public class DefaultContentView extends IconView implements ContentViewCallback {
   
    private final Context context;
    /**
     * Stays at -1 until a value is set; computeTargetValue turns that -1 into 0 before the first
     * setMaxProgress.
     */
    private int progress = -1;
    private int maxValue;
    private boolean fastMode;
    private Handler callbackHandler;
    private boolean pending = false;
    private int savedValue;
    private boolean busy = false;
    /**
     * These two defaults are also what setHandler restores whenever fast mode is off.
     */
    private int stepSize = 0xf;
    private int speedLevel = 0x1;
    private int iconSize;
    private BaseLevelDrawable drawer;
    private int renderedValue;
    /**
     * Static, so it is shared by every instance; after any instance's first setMaxProgress, no
     * instance scales by 0.8 any more.
     */
    private static boolean sSmoothEnabled = false;

    // Accessors used by the animation handler
    public static int subtractProgress(DefaultContentView view, int amount) {
        // Returns progress after the subtraction, as addProgress does after the addition.
        return view.progress -= amount;
    }

    public static Context contextOf(DefaultContentView view) {
        return view.context;
    }

    public static boolean setPending(DefaultContentView view, boolean pending) {
        view.pending = pending;
        return pending;
    }

    public static int assignProgress(DefaultContentView view, int progress) {
        view.progress = progress;
        return progress;
    }

    public static boolean isPending(DefaultContentView view) {
        return view.pending;
    }

    public static boolean setBusy(DefaultContentView view, boolean busy) {
        view.busy = busy;
        return busy;
    }

    public static int speedLevelOf(DefaultContentView view) {
        return view.speedLevel;
    }

    public static int addProgress(DefaultContentView view, int amount) {
        return view.progress += amount;
    }

    public static int progressOf(DefaultContentView view) {
        return view.progress;
    }

    public static int stepSizeOf(DefaultContentView view) {
        return view.stepSize;
    }

    public static int renderedValueOf(DefaultContentView view) {
        return view.renderedValue;
    }

    public static Handler handlerOf(DefaultContentView view) {
        return view.callbackHandler;
    }

    public static int savedValueOf(DefaultContentView view) {
        return view.savedValue;
    }

    public static BaseLevelDrawable drawerOf(DefaultContentView view) {
        return view.drawer;
    }

    public static void refreshView(DefaultContentView view) {
        view.refresh();
    }

    public static boolean isBusyOf(DefaultContentView view) {
        return view.busy;
    }

    public DefaultContentView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setTouchEnabled(false);
        this.context = paramContext;
        // -1 is MATCH_PARENT, so the view fills its parent in both directions.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setLabelHidden(false);
        setDrawingCacheEnabled(true);
    }

    /**
     * Field initializers run before the constructor body, so this true is already overwritten by
     * setTouchEnabled(false) when construction ends.
     */
    private boolean touchEnabled = true;

    /**
     * While disabled the view takes no touch events, so presses go to the widget around it.
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: when disabled, super is never called and false tells the parent the
        // event was not consumed.
        return touchEnabled && super.onTouchEvent(event);
    }

    /**
     * Each call builds a new drawer, gives it the stored iconSize (0 if setSize has not run yet)
     * and installs it as the icon.
     */
    public void updateDrawer(WidgetTheme themeItem) {
    	if (themeItem != null){
    		this.drawer = new ResourceWaterDrawable(this.context, this, themeItem);
    	}else {
    		IconCache ic = IconCache.getInstance(this.context);
    		// A theme always wins. Without one, the color-filter drawer is used when the icon
    		// cache has a frame, or a mask plus a background, and the default theme is not in use;
    		// otherwise the water bitmap drawer is used.
    		if ((ic.getFrontDrawable() != null || (ic.getMaskDrawable() != null && ic.getBackDrawable() != null)) 
    				&& !ThemeBase.isUsingDefaultTheme(this.context)) {
    			this.drawer = new ColorFilterDrawable(this.context, this);
    		} else {
    			this.drawer = new WaterBitmapDrawable(this.context, this);
    		}
    	}
        this.drawer.setSize(this.iconSize);
        setIcon(this.drawer);
    }

    public void setLabelHidden(boolean isHide) {
        if (isHide)
            setText("");
        else
            setText(R.string.taskmanager_name);
    }

    public void setFastMode(boolean active) {
        this.fastMode = active;
    }

    public Handler animHandler = new ContentViewHandler(this);

    /**
     * Unlike setProgress, this does not check or clear busy, so it can redraw in the middle of an
     * animation.
     */
    public void setProgressAndRedraw(int value) {
        this.progress = value;
        refresh();
    }

    @Override
    public void setProgress(int value) {
        // Updates are dropped during an animation; the run's end state comes from renderedValue
        // instead.
        if (!this.busy) {
            renderedValue = value;
            this.busy = false;
            this.pending = false;
            this.progress = value;
            refresh();
        }
    }

    private void refresh() {
        invalidate();
        // On devices that need it, dropping the cache keeps the old cached bitmap from being drawn
        // after invalidate.
        if (DeviceCapabilities.needsDrawingCacheReset()) {
            destroyDrawingCache();
        }
    }

    @Override
    public void setMaxProgress(int value) {
        this.maxValue = value;
        // While animating, only the target changes; when idle, setProgress jumps both progress and
        // renderedValue to the new maximum.
        if (busy){
        	renderedValue = value;
        }else{
            this.setProgress(this.maxValue);        	
        }
        // The second argument is true only when no animation is running.
        this.drawer.onStateChanged(this.maxValue, !busy);
        if(!sSmoothEnabled){
        	sSmoothEnabled = true;
        }
    }

    @Override
    public void reset() {
        if (!this.busy) {
        	// Recomputes the target from the current progress, clamped to maxValue or scaled by
        	// 0.8 before the first setMaxProgress.
        	renderedValue = computeTargetValue();
        	
        	busy = false;
        	pending = false;
        	progress = renderedValue;
        	refresh();
        }
    }

    public int getProgress() {
        return this.progress;
    }

    // Starts the animation; in fast mode the speed depends on the current value
    @Override
    public void setHandler(Handler handler) {
        // Nothing happens while a run is active or when the drawer does not animate; the caller's
        // handler is then not stored and no 200 message follows.
        if (!this.busy && this.drawer.isAnimated()) {
            this.savedValue = this.progress;
            if (!this.fastMode) {
                this.stepSize = 0xf;
                this.speedLevel = 0x1;
            } else {
                // Worked cases: a value of 80 gives step 5 and speed 2, 65 gives step 10 and speed
                // 2, 55 gives step 10 and speed 1, and 40 gives step 15 and speed 1.
                if (this.savedValue > 0x46) {
                    this.stepSize = 0x5;
                } else if (this.savedValue > 0x32) {
                    this.stepSize = 0xa;
                } else {
                    this.stepSize = 0xf;
                }
                if (this.savedValue > 0x3c) {
                    this.speedLevel = 0x2;
                } else {
                    this.speedLevel = 0x1;
                }
            }
            this.callbackHandler = handler;
            this.busy = true;
            this.pending = false;
            this.animHandler.sendEmptyMessage(0x64);
            // The target is taken from progress at start, so the drawer learns the end percentage
            // as the run begins.
            renderedValue = computeTargetValue();
            drawer.onPercentChanged(renderedValue);
        }
    }
    
    private int computeTargetValue(){
        if (!sSmoothEnabled)
        {
            // Before any setMaxProgress, the target is 80% of progress; for example, 75 gives 60
            // and -1 gives 0.
            int i = (int) (progress * 0.8D);
            return i;
        }
        // After that, the target is clamped to the maximum; with maxValue 50, a progress of 75
        // gives 50 and 30 stays 30.
        if (progress > maxValue)
        {
            int j = maxValue;
            return j;
        }
        int k = progress;
        return k;
    }
   
    public boolean isBusy() {
        return this.busy;
    }

    public void finishAnimation() {
        this.busy = false;
        this.pending = false;
        refresh();
        // The handler is the one given to the last setHandler that started a run; without one,
        // only the local flags are reset.
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(0xc8);
        }
    }

    public void setSize(int size) {
        this.iconSize = size;
        // Before updateDrawer runs, the size is only stored and is applied when the drawer is
        // built.
        if (this.drawer != null) {
            this.drawer.setSize(this.iconSize);
        }
    }

}
