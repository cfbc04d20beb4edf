/*
 * Shows a themed subject banner made of a cover stretched to fill the image view, a title and a
 * description. bind takes the texts from its arguments unless the subject type is LIMITFREE. It
 * then fills the cover from the "cover" bitmap or a placeholder and makes the item visible.
 * updateCover swaps in a cover that loads later, and clear blanks and hides the item.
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
import unnamed.SubjectType;

public class ThemeOnlineSubjectItem extends LinearLayout {
    private ImageView imageView;
    private TextView nameView;
    private TextView descView;

    public ThemeOnlineSubjectItem(Context context) {
        super(context);
    }

    public ThemeOnlineSubjectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = (ImageView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);
        descView = (TextView) findViewById(R.id.desc);
    }

    private void applyBitmap(Bitmap bitmap) {
        // FIT_XY marks a loaded cover here, so the fade runs only when replacing the placeholder
        // or an empty view. FIT_XY stretches the bitmap to the view's bounds without keeping its
        // aspect ratio.
        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
            imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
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
        if ("cover".equals(name)) {
            applyBitmap(bitmap);
        }
    }

    public void bind(int layoutId, Map<String, Bitmap> bitmaps, String title, String description, SubjectType limitfree) {
        // The limited-free subject ignores the given title and description, using a fixed string
        // resource and an empty description.
        if (limitfree != null && limitfree == SubjectType.LIMITFREE) {
            nameView.setText(R.string.theme_subject_free_limit_title);
            descView.setText("");
        } else {
            nameView.setText(title);
            descView.setText(description);
        }
        if (null != bitmaps && BitmapUtils.isValid(bitmaps.get("cover"))) {
            applyBitmap(bitmaps.get("cover"));
        } else {
            showPlaceholder();
        }
        setVisibility(View.VISIBLE);
    }

}
