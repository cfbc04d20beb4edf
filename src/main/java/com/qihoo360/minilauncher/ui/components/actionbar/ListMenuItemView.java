/*
 * Menu row view that shows the title and optional icon of one MenuItemData. The constructor reads
 * the item background and text appearance from the MenuView styleable attributes. onFinishInflate
 * applies them once the child views with ids title and icon exist. initialize then copies the
 * item's visibility, title, icon and enabled state onto the row. initialize must run after
 * inflation has finished, because setTitle and setIcon use the child views found there.
 */
package com.qihoo360.minilauncher.ui.components.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.MenuItemData;
import unnamed.MenuItemView;

/**
 * 带文字和图标的菜单项
 *
 */
public class ListMenuItemView extends LinearLayout implements MenuItemView {
    /**
     * Kept so onFinishInflate can apply the text appearance, which needs a Context.
     */
    private Context context;
    private MenuItemData itemData;

    private ImageView iconView;
    private TextView titleView;

    /**
     * Both values are read in the constructor but only applied in onFinishInflate, once the
     * children exist; textAppearanceRes is -1 when no text appearance was given.
     */
    private Drawable backgroundDrawable;
    private int textAppearanceRes;


    public ListMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // defStyle is the default style attribute for this lookup, and 0 means there is no
        // fallback style resource.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuView,
                defStyle, 0);

        backgroundDrawable = a.getDrawable(R.styleable.MenuView_android_itemBackground);
        textAppearanceRes = a.getResourceId(R.styleable.MenuView_android_itemTextAppearance, -1);

        this.context = context;

        // The TypedArray is recycled only after both values have been read from it.
        a.recycle();
    }

    public ListMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundDrawable(backgroundDrawable);

        titleView = (TextView) findViewById(R.id.title);
        // -1 is the constructor's fallback, so in that case the title keeps the appearance it was
        // inflated with.
        if (textAppearanceRes != -1) {
            titleView.setTextAppearance(context, textAppearanceRes);
        }

        iconView = (ImageView) findViewById(R.id.icon);
    }


    @Override
    public void initialize(MenuItemData itemData) {
        this.itemData = itemData;

        // Hidden items use GONE, so they take no space in the list.
        setVisibility(itemData.isVisible() ? VISIBLE : GONE);

        setTitle(itemData.getTitleForItemView(this), itemData.getTitleResId());
        setIcon(itemData.getIcon());
        setEnabled(itemData.isEnabled());
    }

    public void setTitle(CharSequence title, int resId) {
        // A null title collapses the text view, which leaves an icon-only row; visibility is
        // changed only when it differs from the current value.
        if (title != null) {
            titleView.setText(title);
            if (titleView.getVisibility() != View.VISIBLE) {
                titleView.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleView.getVisibility() != View.GONE) {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    public void setIcon(Drawable icon) {
        if (icon != null) {
            iconView.setImageDrawable(icon);
            if (iconView.getVisibility() != View.VISIBLE) {
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null icon collapses the image, so the title moves into its space.
            iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }
}
