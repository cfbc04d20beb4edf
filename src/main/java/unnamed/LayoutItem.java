/*
 * Base for themed layout items: load turns XML attributes into ExpressionEvaluators, each bound to
 * one slot of values, and registers them as triggers on the owning LockLayer. relayout then
 * evaluates them into the slots, lets the subclass compute bounds in onLayout and subscribes the
 * evaluators. setValue notifies a slot's observers only when its number changes, and applyValue
 * copies base coordinates into the current and centre slots; both mark the item dirty and request
 * invalidation. prepareTransform must run before draw, and a parent's before its children's,
 * because draw skips items without a transform and children compose the parent's matrix.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import org.w3c.dom.Element;

public abstract class LayoutItem {
    /**
     * Called from onMove with this item; null means moves are not reported.
     */
    protected LayoutItemClickListener listener;
    public RectF bounds;
    protected int zOrder;
    protected boolean active;
    /**
     * Set by every value write; clearDirty resets it, as TextItem does after drawing.
     */
    protected boolean dirty;
    /**
     * Ancestors multiply into getAlphaProduct, and a non-null parent changes how prepareTransform
     * places this item.
     */
    protected LayoutItem parent;
    // 资源标识与参数容器索引
    protected String sourceId;
    // 属性数值
    // 槽位: 0/1 基准坐标, 2/3 当前坐标, 4/5 中心坐标, 9 透明度, 10/11 宽高,
    // 12-15 左/右/上/下边界, 16/17 相对父元素的偏移, 20 为 1 时当前坐标不再跟随基准坐标
    protected float[] values = new float[32];
    // 属性数值发生变化时的通知机制
    protected IntNotifier[] valueSlots = new IntNotifier[32];
    // 基准位置
    protected ExpressionEvaluator baseX;
    protected ExpressionEvaluator baseY;
    // 指定宽度
    protected ExpressionEvaluator width;
    protected ExpressionEvaluator height;
    // 中心位置表达式
    protected ExpressionEvaluator centerX;
    protected ExpressionEvaluator centerY;
    // 透明度
    protected ExpressionEvaluator alpha;
    // 名称
    protected String name;

    /**
     * Built by prepareTransform, then read by draw and by children composing their own matrix.
     */
    private Matrix transform;
    protected LockLayer layer;

    /**
     * initSlots must fill valueSlots, because setValue, applyValue and updateFromBase call
     * notifyValue on slots without a null check.
     */
    public LayoutItem(LockLayer l) {
        bounds = new RectF();
        layer = l;
        SystemParams.initSlots(valueSlots);
    }

    public void load(LayoutContext themeDef, Element source) throws ParamFormatException {
        if (source == null) {
            throw new ParamFormatException("Item element is null!");
        }
        // The theme's string form becomes the key used later for parameter and expression lookups.
        sourceId = themeDef.toString();
        name = source.getAttribute("name");
        // The base position evaluators always exist, defaulting to 0 and bound to slots 0 and 1;
        // the optional evaluators below are created only when their attribute is non-empty.
        baseX = new ExpressionEvaluator(source.getAttribute("basex"), 0.0, this, 0);
        layer.addTrigger(baseX);
        baseY = new ExpressionEvaluator(source.getAttribute("basey"), 0.0, this, 1);
        layer.addTrigger(baseY);
        String v = source.getAttribute("alpha");
        if (StringUtil.isNotEmpty(v)) {
            // Alpha defaults to 1 and targets slot 9.
            alpha = new ExpressionEvaluator(v, 1.0, this, 9);
            layer.addTrigger(alpha);
        }
        v = source.getAttribute("centerx");
        if (StringUtil.isNotEmpty(v)) {
            centerX = new ExpressionEvaluator(v, this, 4);
            layer.addTrigger(centerX);
        }
        v = source.getAttribute("centery");
        if (StringUtil.isNotEmpty(v)) {
            centerY = new ExpressionEvaluator(v, this, 5);
            layer.addTrigger(centerY);
        }
        v = source.getAttribute("width");
        if (StringUtil.isNotEmpty(v)) {
            width = new ExpressionEvaluator(v, this, 10);
            layer.addTrigger(width);
        }
        v = source.getAttribute("height");
        if (StringUtil.isNotEmpty(v)) {
            height = new ExpressionEvaluator(v, this, 11);
            layer.addTrigger(height);
        }

        // Registers this item under the theme key and its name attribute.
        ParameterContainer.putExpression(themeDef.toString(), name, this);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void notifyLayer() {
        if (layer != null) layer.addFocusable(this);
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getZOrder() {
        return zOrder;
    }

    // 设定属性数值,同时通知相关的监听器
    public void setValue(int id, float value) {
        // The comparison is made before applyValue writes, so observers of this slot hear only
        // real changes, while applyValue still marks the item dirty and invalidates every time.
        boolean notify = values[id] != value;
        applyValue(id, value);
        if (notify) {
            valueSlots[id].notifyValue(0);
        }
    }

    public void applyValue(int id, float value) {
        values[id] = value;
        switch (id) {
            // Unless slot 20 is 1, a new base x also moves current x (slot 2) and, when no centerx
            // expression exists, centre x (slot 4). Example: base x 50 with current x 40 sets slot
            // 2 to 50 and notifies its observers.
            case 0: {
                if (values[20] != 1.0f) {
                    if (values[2] != value) {
                        values[2] = value;
                        valueSlots[2].notifyValue(0);
                    }
                    if (centerX == null && values[4] != value) {
                        values[4] = value;
                        valueSlots[4].notifyValue(0);
                    }
                }
                break;
            }

            case 1: {
                if (values[20] != 1.0f) {
                    if (values[3] != value) {
                        values[3] = value;
                        valueSlots[3].notifyValue(0);
                    }
                    if (centerY == null && values[5] != value) {
                        values[5] = value;
                        valueSlots[5].notifyValue(0);
                    }
                }
                break;
            }

            // Size changes reach onSizeChanged only for ResourceLayer items.
            case 10: {
                if (this instanceof ResourceLayer) {
                    onSizeChanged();
                }
                break;
            }

            case 11: {
                if (this instanceof ResourceLayer) {
                    onSizeChanged();
                }
                break;
            }
        }
        dirty = true;
        Invalidator.invalidate();
    }

    // 根据分辨率获取偏移后的数值
    public float getScaledValue(int id) {
        // Horizontal slots 0, 2, 4 and 10 are divided by the layer's x scale and vertical slots 1,
        // 3, 5 and 11 by its y scale; other slots return unchanged. Example: width 200 with scale
        // 2 gives 100.
        float result = values[id];

        float scaleX = getScaleX();
        float scaleY = getScaleY();
        switch (id) {
            case 0:
            case 2:
            case 4:
            case 10: {
                result /= scaleX;
                break;
            }

            case 1:
            case 3:
            case 5:
            case 11: {
                result /= scaleY;
                break;
            }

            case 20: {
                result = values[20];
                break;
            }
        }
        return result;
    }

    // 返回当前属性数值
    public float getValue(int id) {
        return values[id];
    }

    // 属性数值出现变化时通知观察者进行更新
    public void setSlotValue(int id, int newValue) {
        // Unlike setValue, the number is passed to observers but is not stored in values.
        dirty = true;
        Invalidator.invalidate();
        valueSlots[id].notifyValue(newValue);
    }

    // 添加观察者
    public void addSlotObserver(int id, ExpressionEvaluator observer) {
        valueSlots[id].addObserver(observer);
    }

    public void setListener(LayoutItemClickListener listener) {
        this.listener = listener;
    }

    // 当前元素被移动的事件处理
    public void onMove(float x, float y) {
        // Only reports the move to the listener; the coordinates are not applied here.
        if (listener != null) listener.invoke(this);
    }

    // 当前元素还原后的事件处理
    public void reset() {
        // Clearing slot 20 lets the base coordinates drive the current position again, and
        // syncValues then copies base into current.
        values[20] = 0.0f;
        syncValues();
    }

    public void syncValues() {
        // Goes through setValue so observers of slots 2 and 3 are notified; the centre slots are
        // not touched.
        setValue(2, values[0]);
        setValue(3, values[1]);

        dirty = true;
        Invalidator.invalidate();
    }

    public void refresh() {
        this.updateAnimationFlags();
    }

    // 重新布局
    public void relayout(final LockLayout ctl) {
        // Order matters: the slots are evaluated first, onLayout computes bounds from them, and
        // only then are the evaluators subscribed.
        updateFromBase();
        onLayout();
        resolveAll();
    }

    // 参考基准位置对当前元素位置进行重新计算
    private void updateFromBase() {
        // Base values are copied into current slots 2 and 3 here regardless of slot 20, unlike
        // applyValue.
        float bx = (float) baseX.evaluate();
        float by = (float) baseY.evaluate();
        if (values[0] != bx) {
            values[0] = bx;
            valueSlots[0].notifyValue(0);
        }
        if (values[1] != by) {
            values[1] = by;
            valueSlots[1].notifyValue(0);
        }
        if (values[2] != bx) {
            values[2] = bx;
            valueSlots[2].notifyValue(0);
        }
        if (values[3] != by) {
            values[3] = by;
            valueSlots[3].notifyValue(0);
        }

        // Centre follows the current position unless a centre expression exists.
        float cx = values[2];
        if (centerX != null) {
            cx = (float) centerX.evaluate();
        }
        if (values[4] != cx) {
            values[4] = cx;
            valueSlots[4].notifyValue(0);
        }

        float cy = values[3];
        if (centerY != null) {
            cy = (float) centerY.evaluate();
        }
        if (values[5] != cy) {
            values[5] = cy;
            valueSlots[5].notifyValue(0);
        }

        // Without width or height expressions, slots 10 and 11 keep whatever value they already
        // had.
        if (width != null) {
            float w = (float) width.evaluate();
            if (values[10] != w) {
                values[10] = w;
                valueSlots[10].notifyValue(0);
            }
        }

        if (height != null) {
            float h = (float) height.evaluate();
            if (values[11] != h) {
                values[11] = h;
                valueSlots[11].notifyValue(0);
            }
        }

        // Alpha resets to 1 when there is no alpha expression.
        float a = 1.0f;
        if (alpha != null) {
            a = (float) alpha.evaluate();
        }
        if (values[9] != a) {
            values[9] = a;
            valueSlots[9].notifyValue(0);
        }
    }

    private void resolveAll() {
        baseX.subscribe();
        baseY.subscribe();
        if (alpha != null) {
            alpha.subscribe();
        }
        if (width != null) {
            width.subscribe();
        }
        if (height != null) {
            height.subscribe();
        }
        if (centerX != null) {
            centerX.subscribe();
        }
        if (centerY != null) {
            centerY.subscribe();
        }
    }

    public boolean contains(float x, float y) {
        // Empty or inverted bounds contain nothing; edges are half-open, so with bounds 0 to 10 a
        // point at x 10 is outside.
        if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
            return x >= bounds.left && x < bounds.right && y >= bounds.top && y < bounds.bottom;
        }
        return false;
    }

    public boolean isDirty() {
        return dirty;
    }

    protected void clearDirty() {
        dirty = false;
    }

    public abstract void onLayout();

    public abstract void onDraw(Canvas canvas);

    public abstract void onSizeChanged();

    public void updateAnimationFlags() {
        // Slot 20 at 1 stops the base evaluators from driving the position; alpha is re-enabled in
        // either case.
        if (values[20] == 1.0f) {
            baseX.enabled = false;
            baseY.enabled = false;
        } else {
            baseX.enabled = true;
            baseY.enabled = true;
        }

        if (alpha != null) {
            alpha.enabled = true;
        }
    }

    protected void applyMatrix(Matrix m) {
        if (m != null) {
            // Maps the origin-anchored size rectangle through the matrix and stores the resulting
            // edges in slots 12 to 15; a null matrix leaves bounds as they are.
            computeBounds();
            m.mapRect(bounds);
            values[12] = bounds.left;
            values[14] = bounds.top;
            values[13] = bounds.right;
            values[15] = bounds.bottom;
        }
    }

    protected void computeBounds() {
        bounds.left = bounds.top = 0.0f;
        // ResourceLayer and DigitalClock sizes are divided by the layer scale; other items use raw
        // slots 10 and 11.
        if (this instanceof ResourceLayer || this instanceof DigitalClock) {
            bounds.right = getScaledValue(10);
            bounds.bottom = getScaledValue(11);
        } else {
            bounds.right = getValue(10);
            bounds.bottom = getValue(11);
        }
    }

    public void prepareTransform(Canvas canvas) {
        float x = getValue(2);
        float y = getValue(3);

        transform = new Matrix();
        if (parent != null) {
            // A child is placed by how far it moved from its base plus its stored offset from the
            // parent. Example: current x 30, base x 20 and offset 10 give 20; composed with a
            // parent translated by 100, the child lands at 120.
            x = values[2] - values[0] + values[16];
            y = values[3] - values[1] + values[17];
        }
        transform.preTranslate(x, y);
        if (parent != null) {
            Matrix m = new Matrix(transform);
            m.postConcat(((LayoutItem) parent).transform);
            applyMatrix(m);
        } else {
            applyMatrix(transform);
        }
    }

    public void draw(Canvas canvas) {
        // Items never given a transform are skipped; save and restore keep this item's matrix from
        // leaking onto later draws.
        if (transform != null) {
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.concat(transform);
            onDraw(canvas);
            canvas.restore();
        }
    }

    protected float getAlphaProduct() {
        float a = getValue(9);
        // Multiplies the item's own alpha by every ancestor's, so 0.5 under a parent at 0.8 gives
        // 0.4.
        for (LayoutItem i = parent; i != null; i = i.parent) {
            a *= i.getValue(9);
        }
        return a;
    }

    public String getSource() {
        return sourceId;
    }

    /**
     * Scale and layer size are taken from the owning LockLayer.
     */
    public float getScaleX() {
        return layer.getScaleX();
    }

    public float getScaleY() {
        return layer.getScaleY();
    }

    public float getLayerWidth() {
        return layer.getLayerWidth();
    }

    public float getLayerHeight() {
        return layer.getLayerHeight();
    }
}
