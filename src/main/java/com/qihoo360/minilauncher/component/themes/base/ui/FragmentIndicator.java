/*
 * Builds a row of equal-width text tabs from a list of titles and moves a separate indicator view
 * under them by translation. setTabs rebuilds the row, sizes the indicator to one tab's share of
 * the screen width and selects the first tab. Callers then drive the selection with setSelectedTab
 * and the indicator position with setIndicatorOffset. Both child views are looked up after
 * inflation, so the layout must contain them.
 */
package com.qihoo360.minilauncher.component.themes.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import java.util.List;

import unnamed.OnTabClickListener;
import android.animation.ObjectAnimator;
import unnamed.DisplayUtils;

public class FragmentIndicator extends RelativeLayout {
    private int selectedIndex;
    private View indicatorView;
    LinearLayout tabsLayout;

    public FragmentIndicator(Context context) {
        super(context);
        this.selectedIndex = -1;
    }

    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.selectedIndex = -1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.tabsLayout = (LinearLayout) findViewById(R.id.tabs);
        this.indicatorView = findViewById(R.id.current);
    }

    public void setTabs(final OnTabClickListener listener, List<CharSequence> titles) {
        this.tabsLayout.removeAllViews();
        // The index is reset so that setSelectedTab(0) below is not skipped when the first tab was
        // already selected before the rebuild.
        this.selectedIndex = -1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One shared listener serves every tab by reporting the clicked view's position in
                // the row.
                listener.onTabClick(FragmentIndicator.this.tabsLayout.indexOfChild(v));
            }
        };
        for (CharSequence title : titles) {
            TextView tabView = (TextView) inflater.inflate(R.layout.theme_tab_fragment_activity_tab_item, this.tabsLayout, false);
            tabView.setText(title);
            tabView.setOnClickListener(clickListener);
            // A width of 0 with weight 1, and a height of -1 (MATCH_PARENT), splits the row
            // equally among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
            params.weight = 1.0f;
            this.tabsLayout.addView(tabView, params);
        }
        // Example: three titles on a 1080-pixel-wide screen give a 360-pixel indicator. An empty
        // list would make this integer division throw ArithmeticException.
        this.indicatorView.getLayoutParams().width = DisplayUtils.getScreenWidth(getContext()) / titles.size();
        setSelectedTab(0);
        setIndicatorOffset(0.0f);
    }

    public void setSelectedTab(int index) {
        // Out-of-range indices and the already selected index are ignored.
        if (index >= 0 && index < this.tabsLayout.getChildCount() && index != this.selectedIndex) {
            if (this.selectedIndex >= 0) {
                this.tabsLayout.getChildAt(this.selectedIndex).setSelected(false);
            }
            this.tabsLayout.getChildAt(index).setSelected(true);
            this.selectedIndex = index;
        }
    }

    public void setIndicatorOffset(float positionOffset) {
        // The offset is measured in tab widths: with 360-pixel tabs, 1.5 places the indicator 540
        // pixels from its start. A zero duration applies the move at once.
        ObjectAnimator.ofFloat(this.indicatorView, "translationX", new float[]{this.indicatorView.getLayoutParams().width * positionOffset}).setDuration(0L).start();
    }
}
