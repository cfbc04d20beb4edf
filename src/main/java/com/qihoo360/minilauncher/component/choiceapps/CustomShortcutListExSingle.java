/*
 * Single-choice picker over custom shortcut items followed by activity shortcuts, kept in load
 * order with no sorting. It skips the loading dialog and queues the load at once, and it returns a
 * shortcut-style result rather than the entry's own intent.
 */
package com.qihoo360.minilauncher.component.choiceapps;

import android.content.Intent;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;

import unnamed.ActivityShortcutInfo;
import unnamed.CustomShortcutItem;
import unnamed.ShortcutInfoSource;

public class CustomShortcutListExSingle extends AppListExSingle {
    @Override
    void startLoading() {
        this.requestLoad();
    }

    @Override
    protected void loadApps() {
        this.apps = new ArrayList<>(CustomShortcutItem.loadItems(this, false));
        this.apps.addAll(ActivityShortcutInfo.loadShortcuts(this.getApplicationContext()));
    }

    @Override
    protected Intent toIntent(ShortcutInfoSource application) {
        Intent o = null;
        // Custom items use the standard shortcut extras for intent, name and icon resource;
        // activity shortcuts return only their component plus extra_is_sys_shortcut; any other
        // entry yields null.
        if (application instanceof CustomShortcutItem) {
            CustomShortcutItem info = (CustomShortcutItem) application;
            o = new Intent();
            o.putExtra("android.intent.extra.shortcut.INTENT", application.getIntent());
            o.putExtra("android.intent.extra.shortcut.NAME", application.getTitle());
            o.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", info.iconResource);
        } else if (application instanceof ActivityShortcutInfo) {
            ActivityShortcutInfo activityInfo = (ActivityShortcutInfo) application;
            o = new Intent();
            o.setComponent(activityInfo.getIntent().getComponent());
            o.putExtra("extra_is_sys_shortcut", true);
        }

        return o;
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.title_select_shortcut);
    }
}
