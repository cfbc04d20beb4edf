/*
 * Draws one layer of a lock-screen theme described by an XML element. load reads the layer's name
 * and optional background, then turns its image, text and superitem children into LayoutItems in
 * document order. Each visible onDraw refreshes the items, runs the triggers, prepares the
 * transforms, updates the dirty region and then draws the items in list order. Touches pick a
 * focusable item on down, post a long-press task to the shared Handler, and pass the up position
 * to the focused item on a short single tap. Scale and offset values are read from the theme's
 * controller on every call.
 */
package com.qihoo360.minilauncher.theme.engine.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.ParamFormatException;
import unnamed.ExpressionEvaluator;
import unnamed.Assets;
import unnamed.ThemeStringUtils;
import unnamed.Logger;
import unnamed.ResourceLayer;
import unnamed.LayoutItem;
import unnamed.LayerTask;
import unnamed.ItemZComparator;
import unnamed.ClockBaseItem;
import unnamed.TextItem;
import unnamed.LayoutContext;
import unnamed.LockLayout;

/**
 * 每一个Layer里包含若干个LayoutItem
 */
public class LockLayer extends View {

    /**
     * 当前层持有的所有item
     */
    private ArrayList<LayoutItem> items = new ArrayList<LayoutItem>();
    /**
     * When false, onDraw skips triggers, transforms and item drawing but still saves and restores
     * the canvas. onSizeChanged sets it back to true.
     */
    private boolean visible = true;

    /**
     * 监听touch事件
     */
    private long lastClickTime = 0;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP. ACTION_MOVE cancels the long-press only while
     * this is true.
     */
    protected boolean pressed = false;
    /**
     * Down position; it is the centre of the 10-pixel tap circle that isInsideTouchSlop tests.
     */
    private float downX;
    private float downY;
    /**
     * A long-press is posted on down only when this is true and the press is not a double click.
     */
    private boolean longPressEnabled;
    /**
     * True when this down came less than 300 ms after the previous one. A double click blocks both
     * the long-press post and the item's onMove on up.
     */
    private boolean doubleClick = false;

    /**
     * Trigger
     */
    private ArrayList<ExpressionEvaluator> immediateTriggers = new ArrayList<ExpressionEvaluator>();
    /**
     * Type-2 evaluators run only when they are enabled and report dirty. Type-1 evaluators in
     * immediateTriggers run on every visible frame while enabled.
     */
    private ArrayList<ExpressionEvaluator> deferredTriggers = new ArrayList<ExpressionEvaluator>();

    /**
     * 焦点
     */
    private ArrayList<LayoutItem> focusableItems = new ArrayList<LayoutItem>();
    /**
     * Item hit by the latest down. It is cleared on up, or replaced through setFoucusItem, which
     * resets the old item first.
     */
    private LayoutItem focusItem = null;
    private Handler handler = null;
    private String layerName;

    // 长按runnable
    private Runnable longPressRunnable = null;

    //脏区
    private RectF dirtyRect = new RectF();
    /**
     * Union of the items that were dirty in the previous frame. It is merged into the new rect, so
     * an area that just stopped changing is still covered once more.
     */
    private RectF lastDirtyRect = new RectF();

    /**背景*/
    private String backgroundName = null;
    private Drawable background = null;

    private LockLayout theme;

    public LockLayer(Context context, Handler handler, LockLayout theme) {
        super(context);
        this.theme = theme;
        this.handler = handler;
        // A single Runnable instance is kept because removeCallbacks matches by instance; a new
        // object on each down could not be cancelled.
        longPressRunnable = new LayerTask(this);
    }

    /**
     * Returns the drawable loaded from the background attribute, or null if none was loaded,
     * instead of View's own stored background.
     */
    @Override
    public Drawable getBackground() {
        return background;
    }

    /**
     * A null element throws ParamFormatException. Child tags are matched ignoring case, and other
     * tags and non-element nodes are skipped. A superitem for which ClockBaseItem.create returns
     * null is dropped. The order of items here becomes the draw order.
     */
    public void load(LayoutContext ctx, Element layerElem) throws ParamFormatException {
        if (layerElem == null) {
            throw new ParamFormatException("Layer element is null!");
        }
        layerName = layerElem.getAttribute("name");
        backgroundName = layerElem.getAttribute("background");
        if(ThemeStringUtils.isNotEmpty(backgroundName)){
            background = Assets.loadDrawable(backgroundName);
            setBackgroundDrawable(background);
        }
        NodeList children = layerElem.getChildNodes();
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element child = (Element) node;
                String name = child.getNodeName();
                if ("image".equalsIgnoreCase(name)) {
                    ResourceLayer layoutItem = new ResourceLayer(this);
                    layoutItem.load(ctx, child);
                    items.add(layoutItem);
                } else if ("text".equalsIgnoreCase(name)) {
                    TextItem layoutItem = new TextItem(this);
                    layoutItem.load(ctx, child);
                    items.add(layoutItem);
                }else if("superitem".equalsIgnoreCase(name)){
                    ClockBaseItem layoutItem = ClockBaseItem.create(child,this);
                    if(layoutItem!=null){
                        layoutItem.load(ctx, child);
                        items.add(layoutItem);
                    }
                }
            }
        }
    }

    /**
     * Each item is relaid out against the new layout; the theme field read by the scale getters
     * stays unchanged.
     */
    public void applyTheme(LockLayout newTheme) {
        for (LayoutItem item : items) {
            item.relayout(newTheme);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (visible) {
            /**
             * 每次onDraw方法执行的时候，先执行所有trigger
             */
            runTriggers();
            
            if(background!=null&&background instanceof NinePatchDrawable){}
            // Every item prepares its transform before any item is drawn, and the dirty rect is
            // computed between those two passes.
            for (LayoutItem item : items) {
                item.prepareTransform(canvas);
            }
            updateDirtyRect();
        }
        if(canvas!=null){
            // Save and restore bracket the item draws, so canvas state changed by items does not
            // carry past this layer.
            canvas.save();
            if (visible) {
                for (LayoutItem item : items) {
                     item.draw(canvas);
                }
            }
            
            canvas.restore();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        visible = true;
    }

    /**
     * Always returns true, so this view receives the rest of each gesture after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hit = false;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                Logger.error("GNM673", "ACTION_DOWN:"+layerName);
                pressed = true;
                downX = x;
                downY = y;
                // This is compared before lastClickTime is overwritten. Downs at 1000 ms and 1250
                // ms are 250 ms apart, so the second counts as a double click.
                if((System.currentTimeMillis()-lastClickTime)<300.0f){
                    doubleClick = true;
                }else{
                    doubleClick = false;
                }
                lastClickTime = System.currentTimeMillis();
                int size = focusableItems.size();
                // The first hit in focusableItems order wins; sortFocusables sets that order.
                for (int i = 0; i < size; i++) {
                    LayoutItem item = focusableItems.get(i);
                    if (item.contains(x, y)) {
                        Logger.error("down", "------------------------down");
                        focusItem = item;
                        break;
                    }
                }
                // A double click cancels any pending long-press instead of posting one. Otherwise
                // the task fires after 1000 ms unless a move outside the slop or an up removes it.
                if (longPressEnabled && !doubleClick) {
                    handler.postDelayed(longPressRunnable, 1000L);
                } else {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                if (pressed && !isInsideTouchSlop(x, y)) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                Logger.error("GNM673", "ACTION_UP:"+layerName);
                handler.removeCallbacks(longPressRunnable);
                pressed = false;
                // lastClickTime was set on down, so this measures how long the press lasted. A 400
                // ms press within 10 px is a tap; a 600 ms press is not.
                if (isInsideTouchSlop(x, y) && (System.currentTimeMillis() - lastClickTime) <= 500.0f) {
                    hit = true;
                    Logger.error("LockLayer","-----click");
                }
                if (focusItem != null) {
                    // The focused item receives the up position only on a single tap, and it is
                    // cleared in every case.
                    if (hit && !doubleClick) {
                        focusItem.onMove(x, y);
                    }
                    focusItem = null;
                }
            }
            default:
                break;
        }

        return true;
    }


    /**
     * Return whether the given coordinates are inside the "tap-able" region.
     */
    private boolean isInsideTouchSlop(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        // Squared distance avoids a square root. A limit of 100 means a 10-pixel radius; dx=6 and
        // dy=8 give exactly 100, which still counts.
        if (dx * dx + dy * dy <= 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as any item is dirty, and false for a layer with no items.
     */
    @Override
    public boolean isDirty() {
        for (int i = 0, len = items.size(); i < len; i++) {
            LayoutItem item = items.get(i);
            if (item.isDirty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Trigger操作
     *
     */
    public void addTrigger(ExpressionEvaluator eval) {
        // Evaluators with a result type other than 1 or 2 are not stored.
        int type = eval.getResultType();
        if (type == 1) {
            immediateTriggers.add(eval);
        } else if (type == 2) {
            deferredTriggers.add(eval);
        }
    }

    /**
     * Items refresh before any trigger evaluates, then immediate triggers run before deferred
     * ones. onDraw calls this on each visible frame.
     */
    public void runTriggers() {
        for (int i = 0, len = items.size(); i < len; i++) {
            LayoutItem item = items.get(i);
            item.refresh();
        }
        for (int i = 0, len = immediateTriggers.size(); i < len; i++) {
            ExpressionEvaluator eval = immediateTriggers.get(i);
            if (eval.enabled) {
                eval.evaluate();
            }
        }
        for (int i = 0, len = deferredTriggers.size(); i < len; i++) {
            ExpressionEvaluator eval = deferredTriggers.get(i);
            if (eval.enabled && eval.isDirty()) {
                eval.evaluate();
            }
        }

    }


    /**
     * 脏区
     *
     */
    public void updateDirtyRect() {
        // The first pass collects the bounds of the items dirty this frame, and tempRect keeps
        // only that part for the next frame. For example, an item dirty in frame 1 but not in
        // frame 2 is still inside frame 2's rect, then drops out in frame 3.
        dirtyRect.setEmpty();
        int size = items.size();
        for (int i = size - 1; i >= 0; i--) {
            LayoutItem item = items.get(i);
            if (item.isDirty()) {
                dirtyRect.union(item.bounds);
            }
        }
        RectF tempRect = new RectF(dirtyRect);
        dirtyRect.union(lastDirtyRect);
        lastDirtyRect = tempRect;
    }

    /**
     * 焦点
     *
     */
    public void addFocusable(LayoutItem item) {
        // Duplicates are rejected through contains, so an item added twice is stored once.
        if (!focusableItems.contains(item)) {
            focusableItems.add(item);
        }
    }

    public void sortFocusables() {
        // The sort happens in place and decides which item wins when focusable items overlap on a
        // down.
        ItemZComparator c = new ItemZComparator(this, null);
        Collections.sort(focusableItems, c);
    }

    /**
     * The previous item is reset even when the same item is passed in again.
     */
    public void setFoucusItem(LayoutItem item) {
        if (focusItem != null) {
            focusItem.reset();
        }
        focusItem = item;
    }
    
    /**
     * Returns the controller's current scale rather than any value set on this View, and it is
     * looked up on each call.
     */
    @Override
    public float getScaleX() {
        return theme.getController().getScaleInfo().scaleX;
    }
    
    @Override
    public float getScaleY() {
        return theme.getController().getScaleInfo().scaleY;
    }
    
    
    public float getOffsetX() {
        return theme.getController().getScaleInfo().offsetX;
    }
    
    public float getOffsetY() {
        return theme.getController().getScaleInfo().offsetY;
    }

    /** The screen's width factor, by which the theme's images are scaled. */
    public float getLayerWidth() {
        return theme.getController().getEngine().widthScale;
    }

    /** The screen's height factor, by which the theme's text and digit sizes are scaled. */
    public float getLayerHeight() {
        return theme.getController().getEngine().heightScale;
    }
}
