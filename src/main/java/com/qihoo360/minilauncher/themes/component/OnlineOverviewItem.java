/*
 * Base list cell for an online theme that fills its name, description, installed badge and preview
 * image from a data object. bind decides every part from the model and leaves only image drawing
 * to subclasses through showPlaceholder and showBitmap. Texts and visibility are cached or
 * compared first, so repeated binds of the same item skip redundant view updates.
 */
package com.qihoo360.minilauncher.themes.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.PayableThemeInfo;
import unnamed.ThemeInfo2;

/**
 * The item of the online theme list
 *
 */
public abstract class OnlineOverviewItem extends RelativeLayout {
    protected ImageView imageView;
    private TextView nameView;
    private TextView descView;

    /**
     * Starting from empty strings means the first bind with any non-empty text always updates the
     * view.
     */
    private String nameText = "";
    private String descText = "";

    public OnlineOverviewItem(Context context) {
        super(context);
    }

    public OnlineOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child views exist only after inflation, so the text setters check for null in case they
     * run earlier.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.image);
        nameView = (TextView) findViewById(R.id.name);
        descView = (TextView) findViewById(R.id.desc);
    }

    // We only have to invalidate the textView when the text have changed
    private void setNameText(String text) {
        if (!nameText.equals(text)) {
            nameText = text;
            if (nameView != null) {
                nameView.setText(nameText);
            }
        }
    }

    // We only have to invalidate the textView when the text have changed
    private void setDescText(String text) {
        if (!descText.equals(text)) {
            descText = text;
            if (descView != null) {
                descView.setText(descText);
            }
        }
    }

    /**
     * Skips the call when the state already matches, so rebinding a visible cell does not trigger
     * another layout pass.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so an empty cell keeps its space in the list.
     */
    public void reset() {
        imageView.setImageDrawable(null);
        setVisibilityIfChanged(this, View.INVISIBLE);
    }

    /**
     * Any object that is not a ThemeInfo2, null included, clears the cell via reset. The
     * description stays empty unless the model is a PayableThemeInfo that is not paid, in which
     * case the free label is shown. The badge shows only for the INSTALLED or USING status; a null
     * bitmap gets the placeholder.
     */
    public void bind(Bitmap bitmap, Object dat) {
        if (dat instanceof ThemeInfo2) {
            ThemeInfo2 model = (ThemeInfo2) dat;

            //设置各个文字显示
            setNameText(model.name);
            if (!(model instanceof PayableThemeInfo) || PayableThemeInfo.isPaid((PayableThemeInfo) model)) {
                setDescText("");
            } else {
                setDescText(mContext.getString(R.string.global_free));
            }

            //**设置icon显示: installed and needing no update
            final String status = ThemeInfo2.getStatus(model, getContext());
            if ("INSTALLED".equals(status) || "USING".equals(status)) {
                setIconVisible(true);
            } else {
                setIconVisible(false);
            }

            //**设置图片显示
            if (null == bitmap) {
                showPlaceholder();
            }  else {
                showBitmap(bitmap);
            }
            setVisibilityIfChanged(this, View.VISIBLE);

        } else {
            reset();
        }

    }

    /**
     * Looked up on each call rather than cached, and skipped when the layout has no icon view.
     */
    private void setIconVisible(Boolean isVisible) {
        View iconV = this.findViewById(R.id.icon);
        if (iconV != null) {
            iconV.setVisibility(isVisible?View.VISIBLE:View.GONE);
        }
    }

    protected abstract void showPlaceholder();

    protected abstract void showBitmap(Bitmap bitmap);
}
