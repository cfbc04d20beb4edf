/*
 * A tab with an icon and a label that switches between a normal and a selected icon, text color
 * and background. init stores both icon resources, must run after inflation and sets the normal
 * look. updateState then applies one of the two looks.
 */
package com.qihoo360.minilauncher.component.themes.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

public class TabItemView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;
    private int normalImageRes;
    private int selectedImageRes;

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        this.imageView = (ImageView) findViewById(R.id.img);
        this.textView = (TextView) findViewById(R.id.text);
    }

    public void init(int normalImg, int selectedImg, String text) {
        this.normalImageRes = normalImg;
        this.selectedImageRes = selectedImg;
        this.imageView.setImageResource(this.normalImageRes);
        this.textView.setText(text);
        // A fixed color for the unselected label; updateState uses the same value.
        this.textView.setTextColor(-12237499);
    }

    public void updateState(boolean isSelected, int selectedBgColor, boolean isSelectedBgTransparentWhenUnselect) {
        this.imageView.setImageResource(isSelected ? this.selectedImageRes : this.normalImageRes);
        // As an ARGB int, -1 is opaque white.
        this.textView.setTextColor(isSelected ? -1 : -12237499);
        if (!isSelected) {
            // An unselected tab always gets color 0, which is fully transparent, whatever
            // selectedBgColor was passed.
            selectedBgColor = 0;
        }
        setBackgroundColor(selectedBgColor);
    }

    @Override
    public boolean isOpaque() {
        return false;
    }
}
