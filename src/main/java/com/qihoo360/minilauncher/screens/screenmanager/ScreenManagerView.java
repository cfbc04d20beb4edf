/*
 * A RelativeLayout with no added behaviour, offering only the constructors for code and for XML
 * inflation.
 */
package com.qihoo360.minilauncher.screens.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScreenManagerView extends RelativeLayout{
	public ScreenManagerView(Context context){
		super(context);
	}
	public ScreenManagerView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
}
