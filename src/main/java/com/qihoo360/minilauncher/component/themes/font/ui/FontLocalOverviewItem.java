/*
 * Fills one grid cell for a locally available font from a FontBase and an already loaded preview
 * bitmap. After inflation caches the child views, bind sets the in-use marker, the name, and
 * either the preview or a placeholder, then shows the cell; hide blanks it again.
 */
package com.qihoo360.minilauncher.component.themes.font.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.FontBase;

public class FontLocalOverviewItem extends LinearLayout {
	private ImageView imageView;
	private TextView nameView;
	private View inUsingView;
	
	public FontLocalOverviewItem(final Context context, final AttributeSet attr) {
		super(context, attr);
	}

	public FontLocalOverviewItem(final Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate must run before bind or hide, because both dereference these three
		// views; the layout has to contain the image, name and in_using ids.
		imageView = (ImageView) findViewById(R.id.image);
		nameView = (TextView) findViewById(R.id.name);
		inUsingView = findViewById(R.id.in_using);
	}
	
	/**
	 * Packaged fonts are fitted whole with CENTER_INSIDE; any other font is cropped to fill the cell.
	 */
	private void applyBitmap(final int position, final Bitmap bitmap,
			final FontBase item) {
		if(item.isPackaged()) {
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}else {
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
	}
	
	/**
	 * Used when bind gets a null bitmap; CENTER_INSIDE keeps the placeholder drawable at its own
	 * size rather than stretching it.
	 */
	private void showPlaceholder() {
		imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.picture_placeholder));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	public void hide(final int position) {
		// INVISIBLE rather than GONE keeps the cell's space in its parent; the marker and image
		// are cleared so a later bind starts from a blank cell.
		inUsingView.setVisibility(View.GONE);
		imageView.setImageDrawable(null);
		setVisibility(View.INVISIBLE);
	}
	
	public void bind(final int position, final Bitmap bitmap, 
			final FontBase item) {
		//在使用的按钮是否显示
		final boolean inUsing = item.isCurrent();
		if(inUsing) {
			inUsingView.setVisibility(View.VISIBLE);
		}else {
			inUsingView.setVisibility(View.GONE);
		}
		//显示名称
		nameView.setText(item.getDisplayName());
		//显示图片
		if(bitmap == null) {
			showPlaceholder();
		}else {
			applyBitmap(position, bitmap, item);
		}
		// Undoes hide, which leaves the cell INVISIBLE.
		setVisibility(View.VISIBLE);
	}

}
