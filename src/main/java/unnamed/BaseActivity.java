package unnamed;

import android.os.Bundle;

/**
 * The app's base activity with a translucent status bar, which subclasses can decline.
 */
public class BaseActivity extends com.qihoo360.minilauncher.activity.BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTranslucentStatusBar()) {
            WindowUtils.setTranslucentStatus(getWindow());
        }
    }

    protected boolean isTranslucentStatusBar() {
        return true;
    }
}
