package com.qihoo360.minilauncher.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo360.minilauncher.apps.components.IconView;

/**
 * A one-cell widget drawn as an icon with its caption, like an app shortcut. A click on it goes
 * to handleClickMainVew.
 */
public abstract class IconWidgetView extends WidgetView {

    protected final IconView iconView;

    public IconWidgetView(Activity context) {
        super(context);
        iconView = new IconView(context);
        addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickMainVew(v);
            }
        });
    }

    public abstract void handleClickMainVew(View v);

    public IconView getIconView() {
        return iconView;
    }

    @Override
    public Drawable getIconDrawable() {
        return iconView.getIcon();
    }

    @Override
    public int getSpanX() {
        return 1;
    }

    @Override
    public int getSpanY() {
        return 1;
    }
}
