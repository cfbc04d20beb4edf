package com.qihoo360.minilauncher.component.search.t9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.LifecycleListener;
import unnamed.T9ViewListener;

/**
 * The keypad search view that T9SearchPopup shows, holding the popup's callback. Nothing opens
 * the popup (T9SearchPopup.show has no caller), so the view holds only what the popup uses.
 */
public class SearchAppView extends LinearLayout implements LifecycleListener {
    private T9ViewListener callback;

    public SearchAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static T9ViewListener getCallback(SearchAppView view) {
        return view.callback;
    }

    public void setCallback(T9ViewListener callback) {
        this.callback = callback;
    }
}
