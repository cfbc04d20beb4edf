/*
 * An activity that finishes itself immediately in onCreate, so starting it leaves nothing on
 * screen.
 */
package com.qihoo360.minilauncher.support.defaultlauncher;

import android.app.Activity;
import android.os.Bundle;

/**
 * 默认桌面匹配 Activity 的哑类
 */

public class MockedHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
