/*
 * Fills one cell of an online listing from an OnlineThemeItem and a map of downloaded pictures
 * keyed by name. bind decides whether the icon view shows, writes the title and a price line whose
 * wording and color depend on the price type and the free or trial times, and shows the "cover"
 * picture or a placeholder. bindCover lets a picture that arrives later replace the placeholder,
 * and hide blanks the cell for reuse.
 */
package com.qihoo360.minilauncher.component.themes.font.ui;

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
import unnamed.OnlineThemeItem;
import unnamed.PriceType;

public class FontOnlineOverviewItem extends LinearLayout {
	private ImageView imageView;
	private TextView nameView;
	private TextView descView;
	
	public FontOnlineOverviewItem(final Context context, final AttributeSet attr) {
		super(context, attr);
	}

	public FontOnlineOverviewItem(final Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.image);
		nameView = (TextView) findViewById(R.id.name);
		descView = (TextView) findViewById(R.id.desc);
	}
	
	/**
	 * The fade-in plays only when the scale type is not yet CENTER_CROP, such as when the
	 * placeholder (CENTER_INSIDE) is showing; a second cover on an already covered cell swaps
	 * without animating.
	 */
	private void showCover(final Bitmap bitmap) {
		if(imageView.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
			imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	private void showPlaceholder() {
		imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.picture_placeholder));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	public void hide(final int position) {
		imageView.setImageDrawable(null);
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Only the picture named "cover" is shown; any other name is ignored, so callers can pass
	 * every finished picture here.
	 */
	public void bindCover(final int position, final String pictureName, final Bitmap bitmap) {
		if ("cover".equals(pictureName)) {
			showCover(bitmap);
		}
	}
	
	public void bind(final int position, final Map<String, Bitmap> bitmaps, 
			final OnlineThemeItem item) {
		// The icon view shows only when both checks pass; versionCode must parse as a decimal int,
		// since Integer.parseInt throws NumberFormatException otherwise, and it is passed both
		// parsed and as the raw string.
		if(item.checker.checkPermission(getContext(), item.id)
				&& item.checker.checkVersionPermission(getContext(), item.id, Integer.parseInt(item.versionCode), item.versionCode)) {
			setIconVisible(true);
		}else {
			setIconVisible(false);
		}
		//显示名称
		nameView.setText(item.title);
		//显示价格
		CharSequence desc = null;
		final String price = item.price;
		// This formatted price is the text for the CHARGE case with no free or trial time and for
		// any price type other than FREE or CHARGE.
		desc = getResources().getString(R.string.theme_price, price);
		if(item.priceType == PriceType.FREE) {
			descView.setText(R.string.theme_overview_item_text_free);
			descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_free));
		}else if(item.priceType == PriceType.CHARGE) {
			// Branch order matters: a freeTime of zero or less picks the limited-free wording
			// before trialTime is looked at, so an item matching both gets the limited-free text.
			if(item.freeTime <= 0L) {
				desc = getResources().getString(R.string.theme_overview_item_text_limitfree);
				SpannableString spanString =new SpannableString(desc+"("+price+")");
				// The span skips the label and the "(" and covers just the price: for a label of
				// length 4 and price "3.00" the text is label + "(3.00)", and the span runs from 5
				// to 9, leaving the ")" unstruck.
				spanString.setSpan(new StrikethroughSpan(), desc.length()+1, desc.length()+1+price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				desc = spanString ; 
				descView.setText(desc);
				descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_free_limit));
			}else if(item.trialTime > 0) {
				desc = getResources().getString(R.string.theme_overview_item_text_triable);
				SpannableString spanString =new SpannableString(desc+"("+price+")");
				// Same layout as the limited-free case, but with the trial wording and the
				// not-free color.
				spanString.setSpan(new StrikethroughSpan(), desc.length()+1, desc.length()+1+price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				desc = spanString ; 
				descView.setText(desc);
				descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_not_free));
			}else {
				descView.setText(desc);
				descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_not_free));
			}
		}else {
			descView.setText(desc);
			descView.setTextColor(getResources().getColor(R.color.theme_overview_price_color_not_free));
		}
		
		//显示图片
		if(bitmaps == null || !BitmapUtils.isValid(bitmaps.get("cover"))) {
			showPlaceholder();
		}else {
			showCover(bitmaps.get("cover"));
		}
		setVisibility(View.VISIBLE);
	}
	/**
	 * The icon view is optional in the layout; when R.id.icon is not found the call does nothing.
	 */
	private void setIconVisible(Boolean visible) {
		View v = findViewById(R.id.icon);
		if(v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
