/*
 * Online theme fragment whose model type is the fixed string "1", with its overview list built by
 * a RankOverviewAdapter from this fragment and the base activity.
 */
package com.qihoo360.minilauncher.themes.theme.page;

import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineThemeFragment;

import unnamed.OnlineOverviewAdapter;
import unnamed.RankOverviewAdapter;

public class ThemeRankFreeFragment extends AbsOnlineThemeFragment {

    private String rankType = "1";

    @Override
    public String getModelType() {
        return rankType;
    }

    @Override
    protected OnlineOverviewAdapter createOverviewAdapter() {
        return new RankOverviewAdapter(this, activity);
    }
}
