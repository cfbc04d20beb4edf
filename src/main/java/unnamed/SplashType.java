package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo360.minilauncher.theme.store.ThemesStore;

/**
 * What tapping a theme store splash opens. code is the "type" number of the splash list; param of
 * the splash item is the page address or package name the type needs.
 */
public enum SplashType {
    /** Opens param as a web page. */
    WEB_PAGE(1) {
        @Override
        public void open(Activity activity, SplashItem item) {
            if (!TextUtils.isEmpty(item.param)) {
                AppUtils.openUrl(activity, item.param, false, false);
            }
        }
    },
    /** Shows the store's theme tab. */
    THEME_TAB(2) {
        @Override
        public void open(Activity activity, SplashItem item) {
            openStoreTab(activity, 0);
        }
    },
    /** Shows the store's wallpaper tab. */
    WALLPAPER_TAB(3) {
        @Override
        public void open(Activity activity, SplashItem item) {
            openStoreTab(activity, 1);
        }
    },
    /** Shows the store's font tab. */
    FONT_TAB(4) {
        @Override
        public void open(Activity activity, SplashItem item) {
            openStoreTab(activity, 2);
        }
    },
    /** Opens the market page of the package named by param. */
    MARKET(5) {
        @Override
        public void open(Activity activity, SplashItem item) {
            if (!TextUtils.isEmpty(item.param)) {
                AppUtils.openMarket(activity, item.param);
            }
        }
    };

    final int code;

    SplashType(int code) {
        this.code = code;
    }

    public abstract void open(Activity activity, SplashItem item);

    /**
     * The store reads ROUTE as the tab index, also when it is already showing.
     */
    static void openStoreTab(Activity activity, int route) {
        Intent intent = new Intent(activity, ThemesStore.class);
        intent.putExtra("ROUTE", route);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
