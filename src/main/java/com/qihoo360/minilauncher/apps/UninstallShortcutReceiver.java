/*
 * Handles the launcher uninstall-shortcut broadcast by deleting matching rows from the provider
 * behind AppHideListUris. Rows are first selected by title, then compared with the requested
 * intent via Intent.filterEquals, and only rows with a non-zero itemType are deleted. If anything
 * was removed, observers of the notify URI are told once and a toast naming the shortcut is shown.
 */
package com.qihoo360.minilauncher.apps;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.qihoo360.minilauncher.R;

import unnamed.AppHideListUris;
import unnamed.NullSafeStringUtils;
import unnamed.ToastUtils;

public class UninstallShortcutReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(intent.getAction())) {
			removeShortcut(context, intent);
		}
	}

	private static void removeShortcut(Context context, Intent intent) {
		Intent targetIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// Trimmed before the null check and the title query, so surrounding whitespace in the
		// extra does not block a match.
		String name = NullSafeStringUtils.trimWhitespace(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// With the default true every matching row is deleted; false stops after the first
		// deletion.
		boolean duplicate = intent.getBooleanExtra("duplicate", true);
		if (targetIntent == null || name == null) {
			return;
		}

		boolean changed = false;
		final ContentResolver cr = context.getContentResolver();
		final Cursor cursor = cr.query(AppHideListUris.getNotifyUri(context, true), new String[] {
			"_id", "intent", "itemType"
		}, "title=?", new String[] { name }, null);
		final int intentIndex = cursor.getColumnIndexOrThrow("intent");
		final int idIndex = cursor.getColumnIndexOrThrow("_id");
		final int itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
		try {
			while (cursor.moveToNext()) {
				try {
					// An unparsable intent string throws into the inner catch, so that row is
					// skipped and the loop goes on.
					final Intent queryIntent = Intent.parseUri(cursor.getString(intentIndex), 0);
					if (targetIntent.filterEquals(queryIntent)) {
						// Rows with itemType 0 are kept even when title and intent both match.
						if (cursor.getInt(itemTypeIndex) != 0) {
							cr.delete(AppHideListUris.getItemUri(context, cursor.getLong(idIndex), false), null, null);
							changed = true;
							if (!duplicate) {
								break;
							}
						}
					}
				} catch (Exception ex) {
					// Rows whose intent cannot be handled are skipped.
				}
			}
		} finally {
			cursor.close();
		}

		// Runs once after the loop, so deleting three rows still gives one notification and one
		// toast.
		if (changed) {
			cr.notifyChange(AppHideListUris.getNotifyUri(context, true), null);
			ToastUtils.showToast(context, context.getString(R.string.shortcut_uninstalled, name), Toast.LENGTH_SHORT);
		}
	}
}
