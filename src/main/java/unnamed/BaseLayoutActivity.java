package unnamed;

import android.os.Bundle;

/**
 * An app activity that shows the layout its subclass names: the content view is set in onCreate,
 * so a subclass can look up its views right after calling super.onCreate.
 */
public abstract class BaseLayoutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();
}
