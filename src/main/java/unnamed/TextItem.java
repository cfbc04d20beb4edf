/*
 * Draws a text item whose content comes from a TemplateText it observes. load reads the styling
 * attributes and picks a mode: 0 for one line, 1 for a scrolling marquee, 2 for wrapped lines.
 * relayout renders the text, builds a fresh Paint and sets the font metrics, then runs the base
 * relayout. That relayout's onLayout measures the text, sets bounds by alignment and, in modes 1
 * and 2, recomputes the scroll range and text area. Each template change re-renders the text, lays
 * it out again and recomputes the offset from the parent.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import java.util.Observable;
import java.util.Observer;

import org.w3c.dom.Element;

public class TextItem extends LayoutItem implements Observer {
    private Paint p;
    /**
     * Alpha of the parsed colour before item alpha is applied, so onDraw can rescale it on every
     * draw.
     */
    private int baseAlpha = 255;
    private TemplateText content;

    private boolean antiAlias;
    private float shadowRadiusValue;
    private float shadowDxValue;
    private float shadowDyValue;
    private int shadowColorValue;
    private String shadowRadius;
    private String shadowDx;
    private String shadowDy;
    private String shadowColor;
    private Paint.FontMetrics fm;
    private Paint.Align textAlign;
    private String align;
    private float textWidth;
    private float lineHeight;
    /**
     * Marquee state: scrollOffset advances from scrollBase by marqueeStep per draw and wraps after
     * passing scrollLimit.
     */
    private float scrollBase;
    private float areaWidth;
    private float areaHeight;
    private float scrollOffset;
    private float scrollStart;
    private float scrollLimit;
    private String marqueeSpeed;
    /**
     * Distance the marquee moves per draw; 1.5 unless marquee_speed is set.
     */
    private float marqueeStep;
    private int lineCount;
    /**
     * 0 draws one line, 1 scrolls a marquee, 2 wraps across lines.
     */
    private int mode;
    private String text;
    private String paras;
    private String color;
    private String size;
    private String font;
    private Typeface typeface;
    private String background;
    private boolean underline;
    private Drawable backgroundDrawable;

    public TextItem(LockLayer layer) {
        super(layer);
        this.underline = false;
        this.antiAlias = true;
        this.shadowRadiusValue = 0.0f;
        this.shadowDxValue = 0.0f;
        this.shadowDyValue = 0.0f;
        this.shadowColorValue = 0;
        this.textAlign = Paint.Align.CENTER;
        this.textWidth = 0.0f;
        this.lineHeight = 0.0f;
        this.scrollBase = 0.0f;
        this.areaWidth = 0.0f;
        this.areaHeight = 0.0f;
        this.scrollOffset = 0.0f;
        this.scrollStart = 0.0f;
        this.scrollLimit = 0.0f;
        this.marqueeStep = 1.5f;
        this.mode = 0;
    }

    /**
     * Called from onLayout only in modes 1 and 2, after textWidth and lineHeight are measured.
     */
    public void updateFromBase() {
        if (this.width != null) {
            this.areaWidth = (float) this.width.evaluate();
            // A zero width falls back to the parent_w number under this item's theme key; if that
            // lookup fails, the error is printed and the width stays 0.
            if (this.areaWidth == 0.0f) {
                try {
                    this.areaWidth = (float) ParameterContainer.getNumber(this.sourceId, "parent_w");
                } catch (ParamNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (this.height != null) {
            this.areaHeight = (float) this.height.evaluate();
            // The area is never shorter than one line.
            if (this.areaHeight < this.lineHeight) {
                this.areaHeight = this.lineHeight;
            }
        }
        // Example: text width 100 and area width 300 give offset 100, start 400 and limit 500, so
        // the text travels 400 units before wrapping.
        this.scrollBase = this.textWidth;
        this.scrollOffset = this.scrollBase;
        this.scrollStart = this.areaWidth + this.scrollBase;
        this.scrollLimit = this.areaWidth + this.scrollBase * 2.0f;
    }

    @Override
    public void load(final LayoutContext themeDef, final Element source) throws ParamFormatException {
        super.load(themeDef, source);
        this.paras = source.getAttribute("paras");
        this.content = new TemplateText(source.getAttribute("content"), this.paras);
        this.content.addObserver(this);
        this.color = source.getAttribute("color");
        this.size = source.getAttribute("size");
        this.font = source.getAttribute("font");
        // The font attribute is used as a file path for the typeface.
        if (StringUtil.isNotEmpty(font)) {
            this.typeface = Typeface.createFromFile(font);
        }
        this.align = source.getAttribute("align");
        this.marqueeSpeed = source.getAttribute("marquee_speed");
        if ("true".equals(source.getAttribute("underline"))) {
            this.underline = true;
        }
        this.background = source.getAttribute("background");
        if (StringUtil.isNotEmpty(this.background)) {
            this.backgroundDrawable = Assets.loadDrawable(this.background);
        }

        this.shadowRadius = source.getAttribute("shadow_radius");
        this.shadowDx = source.getAttribute("shadow_dx");
        this.shadowDy = source.getAttribute("shadow_dy");
        this.shadowColor = source.getAttribute("shadow_color");
        // multi_line selects mode 2, but a marquee_speed checked after it overrides that to mode
        // 1.
        if ("true".equals(source.getAttribute("multi_line"))) {
            this.mode = 2;
        }
        if (StringUtil.isNotEmpty(this.marqueeSpeed)) {
            this.mode = 1;
            // An unparsable speed throws NumberFormatException out of load.
            this.marqueeStep = Float.valueOf(this.marqueeSpeed);
        }
    }

    @Override
    public void relayout(final LockLayout ctl) {
        // A fresh Paint on every relayout drops the alignment left on it by marquee drawing.
        p = new Paint();

        // Any exception below is printed and skips the remaining settings, yet the font metrics
        // and the base relayout still run.
        try {
            this.content.bindValues(sourceId);
            this.text = this.content.render();
            if (StringUtil.isNotEmpty(size)) {
                // size is parsed as an integer and multiplied by getLayerHeight(); without it, 16
                // is used. Example: "20" with a factor of 1.5 gives 30.
                p.setTextSize(Integer.valueOf(this.size).floatValue() * getLayerHeight());
            } else {
                p.setTextSize(16.0f * getLayerHeight());
            }
            p.setUnderlineText(this.underline);
            if (StringUtil.isNotEmpty(color)) {
                p.setColor(Color.parseColor(color));
            } else {
                p.setColor(Color.WHITE);
            }
            this.baseAlpha = p.getAlpha();
            if (this.alpha != null) {
                p.setAlpha((int) (p.getAlpha() * this.getAlphaProduct()));
            }
            // Any align value other than left or right, including an empty one, centres the text.
            this.textAlign = Paint.Align.CENTER;
            if (this.align.equals("left")) {
                this.textAlign = Paint.Align.LEFT;
            } else if (this.align.equals("right")) {
                this.textAlign = Paint.Align.RIGHT;
            }
            this.p.setTextAlign(this.textAlign);
            p.setAntiAlias(antiAlias);

            if (StringUtil.isNotEmpty(this.shadowRadius)) {
                this.shadowRadiusValue = Float.valueOf(this.shadowRadius);
            }
            if (StringUtil.isNotEmpty(this.shadowDx)) {
                this.shadowDxValue = Float.valueOf(this.shadowDx);
            }
            if (StringUtil.isNotEmpty(this.shadowDy)) {
                this.shadowDyValue = Float.valueOf(this.shadowDy);
            }
            if (StringUtil.isNotEmpty(this.shadowColor)) {
                this.shadowColorValue = Color.parseColor(this.shadowColor);
            }
            // A shadow is set only when both the radius and the colour are non-zero, and these
            // values persist in fields across relayouts.
            if(this.shadowRadiusValue!=0.0f&&this.shadowColorValue!=0) {
                this.p.setShadowLayer(this.shadowRadiusValue, this.shadowDxValue, this.shadowDyValue, this.shadowColorValue);
            }
            if(this.typeface!=null) {
                p.setTypeface(typeface);
            }
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // Must be set before the base relayout, because onLayout reads these metrics.
        this.fm = p.getFontMetrics();
        super.relayout(ctl);
    }

    @Override
    public void onLayout() {
        // Width and height expressions, when present, replace the measured size.
        this.textWidth = this.p.measureText(this.text);
        this.lineHeight = this.fm.bottom - this.fm.top;
        float w = this.textWidth;
        float h = this.lineHeight;
        if (this.width != null) {
            w = (float) this.width.evaluate();
        }
        if (this.height != null) {
            h = (float) this.height.evaluate();
        }
        // Goes through setValue, so observers of slots 10 and 11 hear a changed size.
        this.setValue(10, w);
        this.setValue(11, h);
        // The left and right bounds follow the alignment.
        switch (this.textAlign) {
            // Example with current x 100 and width 40: left spans 100 to 140, right 60 to 100,
            // centre 80 to 120.
            case LEFT: {
                values[12] = values[2];
                values[13] = values[2] + w;
                break;
            }
            case RIGHT: {
                values[12] = values[2] - w;
                values[13] = values[2];
                break;
            }
            case CENTER: {
                values[12] = values[2] - 0.5f * w;
                values[13] = w * 0.5f + values[2];
                break;
            }
        }
        // Vertically the box starts at the current y rather than being centred on it.
        values[14] = values[3];
        values[15] = values[3] + h;
        bounds.left = values[12];
        bounds.top = values[14];
        bounds.right = values[13];
        bounds.bottom = values[15];
        // Must follow measurement, since the scroll range and the area depend on textWidth and
        // lineHeight.
        if (this.mode != 0) {
            this.updateFromBase();
        }
    }


    @Override
    public void onSizeChanged() {
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Skips drawing when the combined alpha is at most 1/256, where the scaled alpha would
        // truncate to 0; for example, 1/256 times 255 is below 1.
        float alpha = getAlphaProduct();
        if (alpha <= 1.0f / 256.0f) return;
        p.setAlpha((int) (alpha * this.baseAlpha));
        if (!antiAlias) canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        if (this.backgroundDrawable != null) {
            this.backgroundDrawable.draw(canvas);
        }
        switch (this.mode) {
            case 0: {
                // x is the left edge relative to the current position, and y centres the font's
                // top-to-bottom extent in the item height. Example: height 40, top -30 and bottom
                // 8 give 31.
                canvas.drawText(this.text, (values[12] - values[2]), (values[11] - this.fm.top - this.fm.bottom) * 0.5f, this.p);
                break;
            }
            case 1: {
                canvas.save();
                // The clip window is placed according to align, and each window is areaWidth wide
                // and one line tall.
                if (this.align.equalsIgnoreCase("left")) {
                    canvas.clipRect(this.textWidth / 2.0f, 0.0f, this.textWidth / 2.0f + this.areaWidth, this.lineHeight);
                } else if (this.align.equalsIgnoreCase("right")) {
                    canvas.clipRect(0.0f, 0.0f, this.areaWidth, this.lineHeight);
                } else {
                    canvas.clipRect(this.textWidth / 2.0f - this.areaWidth / 2.0f, 0.0f, this.textWidth / 2.0f + this.areaWidth / 2.0f, this.lineHeight);
                }
                // Right alignment stays on the paint until the next relayout replaces it.
                p.setTextAlign(Paint.Align.RIGHT);
                // The right edge sits at half the width plus scrollStart minus scrollOffset, so a
                // growing offset moves the text left. With width 100 and the numbers above, it
                // starts at 350 and ends near -50; the baseline is the height minus the truncated
                // descent.
                canvas.drawText(this.text, 0, this.text.length(), values[10] * 0.5f + this.scrollStart - this.scrollOffset, values[11] - (int) this.fm.descent, this.p);
                canvas.restore();
                this.scrollOffset += this.marqueeStep;
                if (this.scrollOffset > this.scrollLimit) {
                    this.scrollOffset = this.scrollBase;
                }
                break;
            }
            case 2: {
                this.drawMultiLine(canvas);
                break;
            }
        }
        // 已显示，不必再绘制
        clearDirty();
    }

    /**
     * Also stores the count in the lineCount field. Example: area height 100 and line height 30
     * give 3.
     */
    private int lineIndexFor(final float y) {
        this.lineCount = (int) Math.floor(y / this.lineHeight);
        return this.lineCount;
    }

    private void drawMultiLine(final Canvas c) {
        int lineCount = this.lineIndexFor(this.areaHeight);
        String ellipsisText = this.text;
        // Right and centre alignment shift the canvas by the full or half area width.
        if (this.align.equalsIgnoreCase("right")) {
            c.translate(this.areaWidth, 0.0f);
        } else if (this.align.equalsIgnoreCase("center")) {
            c.translate(this.areaWidth / 2.0f, 0.0f);
        }
        if (lineCount != -1) {
            Layout layout = this.createLayout(ellipsisText);
            // When the wrapped text needs more lines than fit, it is cut at the end of the last
            // fitting line and given a trailing ellipsis. It is then shortened one character at a
            // time until it fits or is empty, and the last layout built is the one drawn.
            if (layout.getLineCount() > lineCount) {
                String e = this.text.substring(0, Math.min(this.text.length(), layout.getLineEnd(lineCount - 1))).trim() + "...";
                for (layout = this.createLayout(e); layout.getLineCount() > lineCount; layout = this.createLayout(e + "...")) {
                    final int k = e.length() - 1;
                    if (k == -1) {
                        break;
                    }
                    e = e.substring(0, k);
                }
                ellipsisText = e + "...";
            }
            layout.draw(c);
        }
    }

    /**
     * Wraps at areaWidth with a copy of the item paint, normal alignment and no extra line
     * spacing.
     */
    private Layout createLayout(final String text) {
        return new StaticLayout(text, new TextPaint(this.p), (int) this.areaWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Re-renders the text and lays it out again, then stores the offset of this item's left
        // and top edges, derived from centre and size, relative to the parent's.
        this.text = this.content.render();
        this.onLayout();
        if (parent != null) {
            // Example: own x 120 and width 40 give 100, parent x 100 and width 200 give 0, so the
            // offset is 100.
            values[16] = getValue(2) - getValue(10) * 0.5f - (parent.getValue(2) - parent.getValue(10) * 0.5f);
            values[17] = getValue(3) - getValue(11) * 0.5f - (parent.getValue(3) - parent.getValue(11) * 0.5f);
        }
        dirty = true;
        Invalidator.invalidate();
    }
}
