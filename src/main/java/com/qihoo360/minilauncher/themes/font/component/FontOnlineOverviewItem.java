/*
 * Font list cell that draws the preview by filling the image with the bitmap or centring a
 * placeholder drawable.
 */
package com.qihoo360.minilauncher.themes.font.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.component.OnlineOverviewItem;

public class FontOnlineOverviewItem extends OnlineOverviewItem {

    public FontOnlineOverviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontOnlineOverviewItem(Context context) {
        super(context);
    }

    @Override
    protected void showBitmap(Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    
    @Override
    protected void showPlaceholder(){
        imageView.setImageDrawable(getContext().getResources()
                .getDrawable(R.drawable.picture_placeholder));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }
}
