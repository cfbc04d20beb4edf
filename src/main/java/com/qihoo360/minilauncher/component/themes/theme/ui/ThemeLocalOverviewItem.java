/*
 * Displays one locally installed theme as a thumbnail, its title and an in-use badge. The child
 * views are looked up once in onFinishInflate and reused by every later call. A list recycles the
 * item by calling bind with a theme and its preview, or clear to blank it. A missing preview shows
 * a centred placeholder instead of the cropped image.
 */
package com.qihoo360.minilauncher.component.themes.theme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.ThemeBase;

public class ThemeLocalOverviewItem extends LinearLayout {

    private ImageView imageView;
    private TextView nameView;
    private View inUsingView;

    public ThemeLocalOverviewItem(Context context) {
        super(context);
    }

    public ThemeLocalOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups run only after inflation, so calling bind or clear before then would
        // dereference null fields.
        imageView = (ImageView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);
        inUsingView = findViewById(R.id.in_using);
    }

    private void applyBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void showPlaceholder() {
        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.picture_placeholder));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Skips setVisibility when the value already matches, so a repeated bind or clear causes no
     * redundant visibility change.
     */
    private void setVisibilityIfChanged(View child, int visibility) {
        if (child.getVisibility() != visibility) {
            child.setVisibility(visibility);
        }
    }

    public void clear(int layoutId) {
        inUsingView.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        // INVISIBLE keeps the item's space in the layout, unlike GONE.
        setVisibilityIfChanged(this, View.INVISIBLE);
    }

    public void bind(int layoutId, Bitmap bitmap, ThemeBase item) {
        if (item.isCurrent()) {
            inUsingView.setVisibility(View.VISIBLE);
        } else {
            inUsingView.setVisibility(View.GONE);
        }
        nameView.setText(item.getInfo().title);
        if (bitmap == null) {
            showPlaceholder();
        } else {
            applyBitmap(bitmap);
        }
        setVisibilityIfChanged(this, VISIBLE);
    }

}
