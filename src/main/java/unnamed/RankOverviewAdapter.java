package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.themes.theme.page.ThemeRankFreeFragment;

/**
 * Rows of the online theme ranking: the base overview adapter with the theme row layout.
 */
public class RankOverviewAdapter extends OnlineOverviewAdapter {
	final ThemeRankFreeFragment fragment;

	public RankOverviewAdapter(ThemeRankFreeFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public int getItemLayout() {
		return R.layout.theme_store_theme_online_overview_row_layout;
	}
}
