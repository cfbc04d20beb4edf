/*
 * Makes each placed theme-store home-screen widget open the ThemesStore activity when tapped. On
 * every update it builds one RemoteViews from the widget layout, binds the same launch intent to
 * its icon and its text, and pushes that view to all the given widget ids at once.
 */
package com.qihoo360.minilauncher.widget.system;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.theme.store.ThemesStore;

public class ThemeStoreWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_themestore);

        Intent targetIntent = new Intent(context, ThemesStore.class);

        // With request code 0 and no flags, a repeat update gets back the matching existing
        // PendingIntent rather than another one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, targetIntent, 0);
        updateViews.setOnClickPendingIntent(R.id.icon, pi);
        updateViews.setOnClickPendingIntent(R.id.icon_txt, pi);
        // A single call applies the same views to every id; an empty id array changes nothing.
        appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
    }

}
