/*
 * Activity that collects the text of a review. It wires OK and Cancel to onClick and opens the
 * soft keyboard 500 ms after onCreate. OK trims the input and rejects empty text or no network
 * with a toast. Otherwise it puts the text in the launching intent under "extra_review_content"
 * and returns it with RESULT_OK.
 */
package com.qihoo360.minilauncher.component.themes.theme.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.qihoo360.minilauncher.R;

import unnamed.BaseActivity;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;

public class ThemeCreateReviewActivityV2 extends BaseActivity implements View.OnClickListener {

    private Button okButton;
    
    private Button cancelButton;

    private EditText reviewInput;
    
    private InputMethodManager inputMethod;

    private Context context;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_create_review_layout);
        context = this;
        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        
        reviewInput = (EditText) findViewById(R.id.review_content);
        // The delayed call runs after onCreate has returned, once reviewInput is attached and
        // getWindowToken can return a window token.
        Handler handler = new Handler(); 
        handler.postDelayed(new Runnable() { 
            @Override 
            public void run() { 
                showInputMethod();
            } 
        }, 500); 
    }
    
    public void showInputMethod() {
        inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow shows the keyboard if it is hidden and hides it if it is
        // shown; HIDE_NOT_ALWAYS only affects the hide case.
        inputMethod.toggleSoftInputFromWindow(reviewInput.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // Because of trim, input made only of whitespace counts as empty.
            String content = reviewInput.getText().toString().trim();
            if (content.length() == 0) {
                ToastUtils.show(v.getContext(), R.string.review_not_be_empty);
            } else if (NetworkUtils.isAnyNetworkConnected(context) == false) {
                ToastUtils.show(context, R.string.global_net_error);
            } else {
                // This reuses the intent that started the activity, so its existing extras are
                // returned along with the review.
                Intent intent = getIntent();
                intent.putExtra("extra_review_content", content);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v == cancelButton) {
            // No result is set, so the caller receives RESULT_CANCELED.
            finish();
        }
    }
}
