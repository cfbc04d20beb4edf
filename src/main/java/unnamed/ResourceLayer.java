/*
 * Layout item that draws one Drawable named by the res attribute, scaled by the layer width
 * factor. When res_paras is given, a TemplateText built from res and those values renders a
 * resource name, and a LayerObserver reloads and applies the drawable whenever the template
 * notifies. onLayout and onSizeChanged size the drawable from values[10] and values[11] and copy
 * the item's edges into values[12] to values[15] and bounds. onDraw paints it with the combined
 * opacity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import java.util.Observer;

import org.w3c.dom.Element;

/**
 * 资源类元素
 *
 */
public class ResourceLayer extends LayoutItem {

    public static String PARAS_ATTR = "res_paras";

    private float scale = 1.0f;
    private boolean antiAlias = true;

    private Drawable drawable;
    Context context;
    TemplateText loader = null;
    String resName = null, parasValue;

    public ResourceLayer(LockLayer ls) {
        super(ls);
    }

    @Override
    public void load(LayoutContext layoutContext, Element xml) throws ParamFormatException {
        super.load(layoutContext, xml);

        context = layoutContext.getContext();
        // scale multiplies the drawable's intrinsic size in relayout and updateSize.
        scale = getLayerWidth();

        resName = xml.getAttribute("res");
        parasValue = xml.getAttribute(PARAS_ATTR);

        updateFromBase();

    }

    private void updateFromBase() {
        if (resName != null) {
            if (ThemeStringUtils.isNotEmpty(parasValue)) {
                startLoader(resName, parasValue);
            }
            resolveAll();
        }
    }

    private void resolveAll() {
        String res = resName;
        // Stores the res drawable without sizing or invalidating; relayout and onLayout size it
        // later.
        if (!ThemeStringUtils.isEmpty(res))
            setDrawableMaybeApply(Assets.getDrawable(res), false);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (this.drawable != null) {
            onSizeChanged();
            if (parent != null) {
                // Gives the offset from the parent: this item's x minus half its width, less the
                // parent's same value. For x 100 and width 40 this is 80; for a parent with x 50
                // and width 20 it is 40; so values[16] is 40.
                values[16] = values[2] - values[10] * 0.5f - (parent.getValue(2) - parent.getValue(10) * 0.5f);
                values[17] = values[3] - values[11] * 0.5f - (parent.getValue(3) - parent.getValue(11) * 0.5f);
            }
            applyAntiAlias(this.drawable);
            dirty = true;
            Invalidator.invalidate();
        }
    }

    private void applyAntiAlias(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getPaint().setAntiAlias(antiAlias);
        } else if (drawable instanceof NinePatchDrawable) {
            ((NinePatchDrawable) drawable).getPaint().setAntiAlias(antiAlias);
        }
    }

    @Override
    public void relayout(LockLayout layout) {
        // Renders the template first so a changed name is picked up, storing the drawable without
        // applying it.
        loadFromLoader(false);
        if (drawable != null) {
            applyAntiAlias(drawable);
            // Rounds the scaled size to the nearest pixel: intrinsic 101 at scale 0.5 gives 50.5 +
            // 0.5, which is cast to 51.
            drawable.setBounds(0, 0,
                    (int) (drawable.getIntrinsicWidth() * scale + 0.5f),
                    (int) (drawable.getIntrinsicHeight() * scale + 0.5f));
        }
        super.relayout(layout);
    }

    @Override
    public void onLayout() {
        if (drawable != null) {
            updateSize(drawable);
            applyBounds(drawable);
            updateRect();
        }
    }

    @Override
    public void onSizeChanged() {
        applyBounds(drawable);
        updateRect();
    }

    private void updateSize(Drawable drawable) {
        // Applies only without a width and for drawables that are not nine-patch. The size is the
        // intrinsic size times scale times the item scale, e.g. 100 x 1.5 x 2 = 300.
        if (width == null && !(drawable instanceof NinePatchDrawable)) {
            values[10] = drawable.getIntrinsicWidth() * scale * getScaleX();
            values[11] = drawable.getIntrinsicHeight() * scale * getScaleY();
        }
    }

    private void applyBounds(Drawable drawable) {
        if (drawable != null)
            drawable.setBounds(0, 0, (int) values[10], (int) values[11]);
    }

    private void updateRect() {
        // values[12] to values[15] hold left, right, top and bottom, with right = x + width and
        // bottom = y + height, and bounds mirrors them.
        float x = values[2], y = values[3];
        values[12] = x;
        values[14] = y;
        values[13] = x + values[10];
        values[15] = y + values[11];

        bounds.left = values[12];
        bounds.top = values[14];
        bounds.right = values[13];
        bounds.bottom = values[15];
    }

    @Override
    public void onDraw(Canvas canvas) {
        // values[9] 为不透明度
        if (values[9] <= 1F / 256F)
            return;

        Drawable d = drawable;
        if (d != null) {
            d.setAlpha(Math.round(getAlphaProduct() * 255));
            d.draw(canvas);
            // Dirty is cleared only after an actual draw, so with no drawable the item stays
            // dirty.
            clearDirty();
        }
    }

    private void startLoader(String template, String templateValues) {
        loader = new TemplateText(template, templateValues);
        loader.bindValues(sourceId);
        // The observer reloads with laterApply true, so a template change resizes the drawable and
        // calls Invalidator.invalidate() right away.
        Observer observer = new LayerObserver(this, this);
        loader.addObserver(observer);
    }

    void loadFromLoader(boolean laterApply) {
        if (loader != null) {
            String fn = loader.render();
            if (!ThemeStringUtils.isEmpty(fn)) {
                Drawable d = Assets.getDrawable(fn);
                if (d != null)
                    setDrawableMaybeApply(d, laterApply);
            }
        }
    }

    private void setDrawableMaybeApply(Drawable drawable, boolean laterApply) {
        this.drawable = drawable;
        // false only stores the drawable. true also runs setDrawable, which sizes it, computes the
        // parent offsets, sets anti-aliasing and invalidates.
        if (laterApply)
            setDrawable(drawable);
    }

}
