/*
 * Stand-in for the outside accounts SDK's password field: a plain EditText that hides what is
 * typed, whose entered text is getInputText().
 */
package com.qihoo360.minilauncher.ui.view;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class QPasswordEditText extends EditText {

    public QPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public CharSequence getInputText() {
        return getText();
    }
}
