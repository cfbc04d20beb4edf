/*
 * Stand-in for the outside accounts SDK's account name field: a plain EditText whose entered text
 * is getInputText().
 */
package com.qihoo360.minilauncher.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class QAccountEditText extends EditText {

    public QAccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getInputText() {
        return getText();
    }
}
