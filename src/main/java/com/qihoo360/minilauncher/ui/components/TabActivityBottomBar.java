/*
 * Shows a bottom-bar tab made of an icon and a label, whose image, text color and background
 * switch between a normal and a selected look.
 */
package com.qihoo360.minilauncher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

public class TabActivityBottomBar extends LinearLayout {
    private ImageView iconView;
    private TextView labelView;
    private int normalImageRes;
    private int selectedImageRes;

    public TabActivityBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabActivityBottomBar(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Both children must exist in the inflated layout under these ids; setContent and
        // setSelectedState use them directly.
        iconView = (ImageView) findViewById(R.id.img);
        labelView = (TextView) findViewById(R.id.text);
    }

    /**
     * Stores both image resources for later selection changes and shows the unselected look.
     */
    public void setContent(int normalImageRes, int selectedImageRes, String text) {
        this.normalImageRes = normalImageRes;
        this.selectedImageRes = selectedImageRes;
        iconView.setImageResource(this.normalImageRes);
        labelView.setText(text);
        labelView.setTextColor(0xFF454545);
    }

    public void setSelectedState(boolean selected) {
        iconView.setImageResource(selected ? selectedImageRes : normalImageRes);
        labelView.setTextColor(selected ? 0xFFFFFFFF : 0xFF454545);
        // Resource 0 removes the background in the unselected state.
        setBackgroundResource(selected ? R.drawable.tab_bottom_bar_tab_bg : 0);
    }

    @Override
    public boolean isOpaque() {
        // Reports the view as non-opaque, so views behind the tab are still drawn.
        return false;
    }
}
