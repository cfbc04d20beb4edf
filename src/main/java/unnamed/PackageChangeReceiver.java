/*
 * Keeps the local theme overview current. An added package that passes the theme-package check, or
 * an added or removed theme zip, triggers the fragment's theme-changed handling. A theme-apply
 * broadcast only marks the fragment for refresh, and other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo360.minilauncher.themes.theme.page.ThemeLocalOverviewFragment;

public class PackageChangeReceiver extends BroadcastReceiver {

	final ThemeLocalOverviewFragment fragment;

	public PackageChangeReceiver(final ThemeLocalOverviewFragment pFragment) {
		super();
		fragment = pFragment;
	}

	@Override
	public void onReceive(final Context pContext, final Intent pIntent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(pIntent.getAction())) {
			final Uri uri = pIntent.getData();
			// Package-added broadcasts carry a package:<name> data URI, so the scheme-specific
			// part is the package name.
			final String pkg = uri.getSchemeSpecificPart();
			if (MathUtils.isThemePackage(pkg)) {
				ThemeLocalOverviewFragment.callOnThemeChanged(fragment);
			}
		} else if ("action_theme_apply".equals(pIntent.getAction())) {
			ThemeLocalOverviewFragment.setNeedRefresh(fragment, true);
		} else if ("theme_zip_added".equals(pIntent.getAction())) {
			ThemeLocalOverviewFragment.callOnThemeChanged(fragment);
		} else if ("theme_zip_removed".equals(pIntent.getAction())) {
			ThemeLocalOverviewFragment.callOnThemeChanged(fragment);
		}
	}

}
