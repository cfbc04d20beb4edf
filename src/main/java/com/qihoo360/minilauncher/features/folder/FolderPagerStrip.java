package com.qihoo360.minilauncher.features.folder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The titles of the integrated folder's pages in a row that scrolls with the pager. The current
 * title is white, the others grey; a tap on a title opens its page.
 */
public class FolderPagerStrip extends HorizontalScrollView implements View.OnClickListener {
    private static final int SELECTED_COLOR = Color.WHITE;

    private static final int NORMAL_COLOR = Color.GRAY;

    private final LinearLayout tabs;

    private ViewPager viewPager;

    private int selected = -1;

    public FolderPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        notifyDataSetChanged();
    }

    /**
     * Builds one title per page of the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(this);
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        int current = selected;
        selected = -1;
        onPageSelected(current < 0 ? viewPager.getCurrentItem() : Math.min(current, adapter.getCount() - 1));
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * Keeps the title of the page in view centred, moving along as the pages slide.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < 0 || position >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(position);
        float center = tab.getLeft() + tab.getWidth() / 2.0F;
        if (position + 1 < tabs.getChildCount()) {
            View next = tabs.getChildAt(position + 1);
            float nextCenter = next.getLeft() + next.getWidth() / 2.0F;
            center += (nextCenter - center) * positionOffset;
        }
        scrollTo((int) (center - getWidth() / 2.0F), 0);
    }

    /**
     * Once the pages settle the current title is centred.
     */
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            onPageScrolled(viewPager.getCurrentItem(), 0.0F, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (viewPager != null) {
            viewPager.setCurrentItem(((Integer) v.getTag()).intValue(), true);
        }
    }
}
