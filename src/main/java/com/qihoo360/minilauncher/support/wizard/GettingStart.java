/*
 * Shows the full-screen getting-start wizard page. onCreate sets up the window, inflates the
 * layout and hangs a pre-draw listener on the GettingStartView root. The activity also listens for
 * clicks, so the start button closes it.
 */
package com.qihoo360.minilauncher.support.wizard;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.activity.LifecycledActivity;

import unnamed.GettingStartPreDrawListener;
import unnamed.WindowUtils;

public class GettingStart extends LifecycledActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView below; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowUtils.setTranslucentStatus(getWindow());

        setContentView(R.layout.wizard_getting_start_layout);

        final GettingStartView root = (GettingStartView) findViewById(R.id.root);
        root.getViewTreeObserver().addOnPreDrawListener(new GettingStartPreDrawListener(this, root));

        findViewById(R.id.getting_start_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Only the start button is registered with this listener, so any other id falls through
        // and nothing happens.
        if (v.getId() == R.id.getting_start_btn) {
            finish();
        }
    }

}
