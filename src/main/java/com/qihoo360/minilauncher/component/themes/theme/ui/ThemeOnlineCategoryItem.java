/*
 * Shows an online theme category as a cover image and a name, and fills in the cover later if it
 * arrives after binding. bind takes a map of bitmaps keyed by name and uses only the "cover"
 * entry, falling back to a placeholder. updateCover delivers a cover that loads afterwards, and
 * clear blanks and hides the item for reuse.
 */
package com.qihoo360.minilauncher.component.themes.theme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.Map;

import unnamed.BitmapUtils;
import unnamed.ThemeCategory;

public class ThemeOnlineCategoryItem extends LinearLayout {

    private ImageView imageView;
    private TextView nameView;

    public ThemeOnlineCategoryItem(Context context) {
        super(context);
    }

    public ThemeOnlineCategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);
    }

    private void applyBitmap(Bitmap bitmap) {
        // Fades in only when the view is leaving another scale type, such as the CENTER_INSIDE
        // placeholder, so swapping one loaded cover for another does not flash.
        if (imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void showPlaceholder() {
        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.picture_placeholder));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public void clear(int layoutId) {
        imageView.setImageDrawable(null);
        setVisibility(View.INVISIBLE);
    }

    public void updateCover(int layoutId, String name, Bitmap bitmap) {
        // Other keys are ignored, and the bitmap is applied without the isValid check that bind
        // performs.
        if ("cover".equals(name)) {
            applyBitmap(bitmap);
        }
    }

    public void bind(int layoutId, Map<String, Bitmap> bitmaps, ThemeCategory item) {
        nameView.setText(item.name);
        if (null != bitmaps && BitmapUtils.isValid(bitmaps.get("cover"))) {
            applyBitmap(bitmaps.get("cover"));
        } else {
            showPlaceholder();
        }
        setVisibility(View.VISIBLE);
    }

}
