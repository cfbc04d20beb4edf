/*
 * Base activity for the app pickers: onCreate calls the subclass hooks in a fixed order
 * (initState, setContent, bindViews, setupViews, startLoad) and then attaches a draw observer to
 * the grid. Icons are created in page-sized batches by loadNextBatch, which posts its follow-up
 * messages through the handler. state is 0 before onCreate, 1 while the activity is alive and 2
 * after onDestroy.
 */
package com.qihoo360.minilauncher.component.choiceapps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.qihoo360.minilauncher.activity.BaseActivity;
import com.qihoo360.minilauncher.component.choiceapps.appsview.PagedAppsScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChooserDataObserver;
import unnamed.ChooserHandler;
import unnamed.LauncherPrefs;
import unnamed.RomUtil;
import unnamed.ShortcutInfoSource;
import unnamed.WindowUtils;

public abstract class AppsChooserActivity extends BaseActivity {
    public ArrayList<ShortcutInfoSource> apps;
    public int loadedIndex;
    protected int state;
    public Handler handler = new ChooserHandler(this);

    AppsChooserActivity() {
        this.state = 0;
        this.loadedIndex = 0;
    }

    protected abstract void bindViews();

    protected abstract void initState();

    protected abstract View createView(int position, ShortcutInfoSource app);

    public abstract PagedAppsScrollView getAppsView();

    public abstract void onLoadComplete();

    protected abstract void setContent();

    protected abstract void setupViews();

    protected abstract void startLoad();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.state = 1;

        this.initState();

        this.setContent();

        this.bindViews();
        this.setupViews();

        this.startLoad();

        this.getAppsView().setDrawObserver(new ChooserDataObserver(this));

        WindowUtils.setTranslucentStatus(this.getWindow());

        if (RomUtil.isLowMemoryDevice() || LauncherPrefs.isStandardLauncher()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.state = 2;
    }

    public void loadNextBatch() {
        // Does nothing once every entry has an icon or once state is not 1, so no views are built
        // after onDestroy.
        if (this.apps != null && this.loadedIndex < this.apps.size() && this.state == 1) {
            // After a batch, message 2 is posted 20 ms later; while the grid reports it is busy,
            // nothing is built and message 2 is posted 500 ms later.
            if (!this.getAppsView().isBusy()) {
                List<View> icons = new ArrayList<>();
                int count = this.getAppsView().getItemsPerPage();
                // Example: 20 apps at 16 per page give icons 0 to 15 on one call and 16 to 19 on
                // the next, where the break stops at the end of the list.
                for (int i = 0; i < count; ++i) {
                    icons.add(this.createView(this.loadedIndex, this.apps.get(this.loadedIndex)));
                    ++this.loadedIndex;
                    if (this.loadedIndex >= this.apps.size()) {
                        break;
                    }
                }

                this.getAppsView().addItems(icons);
                this.handler.sendEmptyMessageDelayed(2, 20);
            } else {
                this.handler.sendEmptyMessageDelayed(2, 500);
            }

        }
    }

    public void requestLoad() {
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Restarts icon creation from the first entry, with the grid on its first screen.
     */
    protected void resetAndLoad() {
        this.loadedIndex = 0;
        this.getAppsView().setCurrentScreen(0);
        this.loadNextBatch();
    }

    public void handleMessage(Message message) {
    }
}
