package com.qihoo360.minilauncher.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.Drawable2;

/**
 * A ListView whose divider is fixed after inflation and whose background
 * and divider cannot be changed afterwards.
 */
public class PreferenceListView extends ListView {

	public PreferenceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public PreferenceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public PreferenceListView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		// This is the only place the real divider is set, so it is fixed after inflation.
		super.onFinishInflate();
		//we must use super here because setDivider is ignored in this class
		super.setDivider(getResources().getDrawable(Drawable2.dialog_list_seperator));
	}

	/**
	 * The background setters do nothing, so no caller can change this list's background.
	 */
	@Override
    public void setBackgroundColor(int color) {
    }
	
	@Override
	public void setBackgroundResource(int resId) {
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
	}
	 
	/**
     * Ignored; the divider is set once in onFinishInflate().
     */
    @Override
    public void setDivider(Drawable divider) {
    }
    
    /**
     * The divider height is also locked; only the super call in onFinishInflate reaches a real
     * setter.
     */
    @Override
    public void setDividerHeight(int height) {
    }
}
