/*
 * Text view that binds one MenuItemModel, showing its title with its icon resource drawn above the
 * text.
 */
package com.qihoo360.minilauncher.ui.components.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo360.minilauncher.view.TextView;

import unnamed.MenuItemModel;

public class MenuItem extends TextView {
    public MenuItem(Context context) {
        super(context);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(MenuItemModel item) {
        setText(item.title);
        // Only the top drawable slot is set, and 0 clears the other three, so rebinding replaces
        // any earlier icon.
        setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
    }
}
