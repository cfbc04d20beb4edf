/*
 * Shows one online theme in a catalogue grid as a cover image, a name, a price line and an
 * optional update badge. bind first decides the badge from the item's install checker. It then
 * picks the price text and colour from priceType, currentPrice and trialPeriod, and finally sets
 * the cover or a placeholder. updateCover fills in a cover that arrives later, and clear blanks
 * the image and hides the item so a recycled cell shows nothing stale.
 */
package com.qihoo360.minilauncher.component.themes.theme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.Map;

import unnamed.BitmapUtils;
import unnamed.OnlineTheme;
import unnamed.PriceType;

public class ThemeOnlineOverviewItem extends LinearLayout {
    private ImageView imageView;
    private TextView nameView;
    private TextView descView;

    public ThemeOnlineOverviewItem(Context context) {
        super(context);
    }

    public ThemeOnlineOverviewItem(Context context, AttributeSet attrs) {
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
        if ("cover".equals(name)) {
            applyBitmap(bitmap);
        }
    }

    public void bind(int layoutId, Map<String, Bitmap> bitmaps, OnlineTheme item) {
        // The badge shows only for an installed package that has a newer version; versionCode must
        // parse as an int, or Integer.parseInt throws before any text is set.
        if (item.installChecker.isInstalled(getContext(), item.packageName)
                && item.installChecker.hasNewVersion(getContext(), item.packageName, Integer.parseInt(item.versionCode), item.versionCode)) {
            setUpdateIconVisible(true);
        } else {
            setUpdateIconVisible(false);
        }
        nameView.setText(item.name);
        String price = item.price;
        // Formatted once up front; only the plain-price branches use it.
        String themePrice = getResources().getString(R.string.theme_price, price);
        if (item.priceType == PriceType.FREE) {
            descView.setText(R.string.theme_overview_item_text_free);
            descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_free));
        } else if (item.priceType == PriceType.CHARGE) {
            // A charged theme whose current price is zero or below is shown as limited-time free,
            // with the regular price struck through.
            if (item.currentPrice <= 0) {
                String limitfree = getResources().getString(R.string.theme_overview_item_text_limitfree);
                SpannableString ss = new SpannableString(limitfree + "(" + price + ")");
                StrikethroughSpan span = new StrikethroughSpan();
                // The span starts after the label and its opening parenthesis and ends before the
                // closing one, so only the price is struck. For a 4-character label and price
                // "3.00" the text has 10 characters, and the span covers indices 5 up to 9,
                // exclusive.
                ss.setSpan(span, limitfree.length() + 1, limitfree.length() + 1 + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                descView.setText(ss);
                descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_free_limit));

            } else {
                // A paid theme with a positive trial period gets the trial label and the struck
                // price in the not-free colour; otherwise it shows the formatted price alone.
                if (item.trialPeriod > 0) {
                    String triable = getResources().getString(R.string.theme_overview_item_text_triable);
                    SpannableString ss = new SpannableString(triable + "(" + price + ")");
                    StrikethroughSpan span = new StrikethroughSpan();
                    ss.setSpan(span, triable.length() + 1, triable.length() + 1 + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    descView.setText(ss);
                    descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_not_free));
                } else {
                    descView.setText(themePrice);
                    descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_not_free));
                }
            }
        } else {
            // Any priceType other than FREE or CHARGE falls back to the formatted price.
            descView.setText(themePrice);
            descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_not_free));
        }
        if (null != bitmaps && BitmapUtils.isValid(bitmaps.get("cover"))) {
            applyBitmap(bitmaps.get("cover"));
        } else {
            showPlaceholder();
        }
        setVisibility(View.VISIBLE);
    }

    private void setUpdateIconVisible(boolean visible) {
        // Looked up on every call rather than cached; a layout without update_icon simply gets no
        // badge.
        View updateImg = findViewById(R.id.update_icon);
        if (updateImg == null) {
            return;
        }
        updateImg.setVisibility(visible?VISIBLE:GONE);
    }

}
