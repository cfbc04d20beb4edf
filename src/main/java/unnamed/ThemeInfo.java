package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows a theme described by XML inside its own view: it loads the theme from the
 * ThemeResourceSource into a LockLayout, shows its layer and feeds the named text values
 * (setData) into the theme's string parameters. Messages of the theme's actions go to the given
 * handler.
 */
public class ThemeInfo {
    private final Context context;
    private final View owner;
    private final Handler handler;
    private final FrameLayout container;
    private ThemeResourceSource source;
    private LockLayout layout;
    private float width;
    private float height;
    /** Every value set so far, so a theme loaded later starts with them too. */
    private final LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();

    public ThemeInfo(Context context, View owner, Handler handler) {
        this.context = context;
        this.owner = owner;
        this.handler = handler;
        this.container = new FrameLayout(context);
        this.container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The first layout with a source loads the theme; later size changes refit it.
                if (layout == null && source != null) {
                    ThemeInfo.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (layout == null) {
                                refresh();
                            }
                        }
                    });
                } else if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    updateScale();
                }
            }
        });
    }

    /** The view that shows the theme; the owner adds it to its own layout. */
    public View getView() {
        return container;
    }

    public void setThemeResourceSource(ThemeResourceSource source) {
        this.source = source;
    }

    /** The size, in pixels, the theme's coordinates are laid out for. */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        updateScale();
    }

    /**
     * Stores the value under its name and passes it to the theme's string parameter of that name;
     * a theme without such a parameter ignores it.
     */
    public void setData(String name, String value) {
        data.put(name, value);
        if (layout != null) {
            ParameterContainer.setText(layout.getThemeName(), name, value);
        }
    }

    /**
     * Loads the theme again from the source: the previous one is released, the new one is laid out
     * for the set size, gets every value set so far and shows its layer.
     */
    public void refresh() {
        if (layout != null) {
            ParameterContainer.clearGroup(layout.getThemeName());
            layout.release();
            layout = null;
        }
        container.removeAllViews();
        if (source == null) {
            return;
        }
        Assets.setSource(context, source);
        layout = new LockLayout(context, container, handler, this);
        ScreenMetrics metrics = layout.getController().getEngine();
        if (width > 0 && height > 0) {
            metrics.width = width;
            metrics.height = height;
        }
        updateScale();
        layout.start();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            ParameterContainer.setText(layout.getThemeName(), entry.getKey(), entry.getValue());
        }
        layout.selectLastLayer();
        if (layout.currentLayer != null) {
            container.addView(layout.currentLayer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    private void updateScale() {
        if (layout != null && width > 0 && height > 0) {
            layout.getController().getScaleInfo().fit(width, height, container.getWidth(), container.getHeight());
        }
    }

    /** Redraws the theme's layer; safe from any thread. */
    public void invalidate() {
        if (layout != null && layout.currentLayer != null) {
            layout.currentLayer.postInvalidate();
        } else {
            container.postInvalidate();
        }
    }
}
