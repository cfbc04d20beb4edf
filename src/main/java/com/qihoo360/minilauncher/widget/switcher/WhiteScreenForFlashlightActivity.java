package com.qihoo360.minilauncher.widget.switcher;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.minilauncher.activity.BaseActivity;

import unnamed.BrightnessHandler;

/**
 * The flashlight of a device without a usable LED: the whole screen white, kept on and raised to
 * full brightness once it is on top (BrightnessHandler), until it is tapped.
 */
public class WhiteScreenForFlashlightActivity extends BaseActivity implements View.OnClickListener {
    private final Handler handler = new BrightnessHandler(this);

    public static Handler getHandler(WhiteScreenForFlashlightActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View screen = new View(this);
        screen.setBackgroundColor(Color.WHITE);
        screen.setOnClickListener(this);
        setContentView(screen);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
