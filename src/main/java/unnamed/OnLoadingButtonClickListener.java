package unnamed;

/**
 * Hears the two buttons of an online page's loading view: open the network settings, or try
 * loading again.
 */
public interface OnLoadingButtonClickListener {
    void onSettingClick();

    void onReloadClick();
}
