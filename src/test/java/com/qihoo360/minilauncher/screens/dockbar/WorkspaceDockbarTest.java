package com.qihoo360.minilauncher.screens.dockbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ComponentName;
import android.content.Intent;

import com.qihoo360.minilauncher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.AppShortcutInfo;
import unnamed.ItemInfo;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceDockbarTest {

    private AppShortcutInfo app(String name, int order) {
        AppShortcutInfo info = new AppShortcutInfo();
        info.title = name;
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("test." + name, "test." + name + ".Main"));
        info.container = -101L;
        info.cellX = order;
        return info;
    }

    @Test
    public void placesItsItemsInTheOrderOfTheirSlots() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WorkspaceDockbar dock = launcher.getDockbar();
        dock.clearIcons();
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        AppShortcutInfo dialer = app("dialer", 1);
        AppShortcutInfo contacts = app("contacts", 0);
        items.add(dialer);
        items.add(contacts);

        dock.bindItems(items);

        assertEquals(2, dock.getChildCount());
        assertSame(contacts, dock.getChildAt(0).getTag());
        assertSame(dialer, dock.getViewForItem(dialer).getTag());
    }
}
