/*
 * Shows a list of the wallpapers in one subject, using WallpaperSubjectListFragment. It reveals
 * the title bar, sets the title from the EXTRA_TITLE_KEY intent extra, and makes a tap on the
 * title act like the back button.
 */
package com.qihoo360.minilauncher.component.themes.wallpaper.page;

import android.view.View;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.BaseListFragment;
import unnamed.OnlineListActivity;
import unnamed.WallpaperSubjectListFragment;

public class WallpaperOnlineSubjectItemsActivity extends OnlineListActivity implements View.OnClickListener {
    private View titleBar;
    private TextView titleView;

    @Override
    protected void initViews() {
        super.initViews();

        initTitleBar();

    }

    /**
     * This runs after super.initViews(), so the layout containing title_bar and title must already
     * be inflated.
     */
    private void initTitleBar() {
        titleBar = this.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(getIntent().getStringExtra("EXTRA_TITLE_KEY"));
        titleView.setOnClickListener(this);
    }

    @Override
    protected BaseListFragment createListFragment() {
        return new WallpaperSubjectListFragment();
    }

    @Override
    public void onClick(View view) {
        if (view == titleView) {
            this.onBackPressed();
        }
    }
}
