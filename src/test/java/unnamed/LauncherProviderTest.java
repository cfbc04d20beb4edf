package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private long insert(long container, int screen, int cellX) {
        ContentValues values = new ContentValues();
        values.put("title", "t" + screen + cellX);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        Uri uri = resolver.insert(AppHideListUris.getNotifyUri(context, false), values);
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    private int screenOf(long id) {
        Cursor c = resolver.query(AppHideListUris.getItemUri(context, id, false), null, null, null, null);
        try {
            FavoriteColumnIndices indices = new FavoriteColumnIndices(c);
            assertTrue(c.moveToFirst());
            return c.getInt(indices.screenColumn);
        } finally {
            c.close();
        }
    }

    @Test
    public void storesRowsWithEveryFavoritesColumnAndShiftsScreens() {
        long first = insert(-100, 0, 0);
        long second = insert(-100, 1, 2);
        long third = insert(-100, 2, 1);
        long dock = insert(-101, 1, 3);
        assertEquals(1, screenOf(second));

        ContentValues values = new ContentValues();
        new ScreenShiftTask(values, true, resolver, AppHideListUris.getNotifyUri(context, false), 1).run();
        assertEquals(0, screenOf(first));
        assertEquals(2, screenOf(second));
        assertEquals(3, screenOf(third));
        assertEquals(1, screenOf(dock));

        new ScreenShiftTask(new ContentValues(), false, resolver, AppHideListUris.getNotifyUri(context, false), 3).run();
        assertEquals(2, screenOf(second));
        assertEquals(2, screenOf(third));
    }

    @Test
    public void announcesChangesUnlessNotifyIsFalse() {
        insert(-100, 0, 0);
        assertTrue(shadowOf(resolver).getNotifiedUris().isEmpty());

        IntentItemRecord record = new IntentItemRecord();
        record.intent = new Intent(Intent.ACTION_MAIN).setClassName("a.b", "a.b.C");
        ContentValues values = new ContentValues();
        record.fillValues(values);
        new ContentInsertTask(resolver, true, values, record).run();
        assertTrue(record.id > 0);
        assertEquals(1, shadowOf(resolver).getNotifiedUris().size());
        assertEquals("apphidelist", shadowOf(resolver).getNotifiedUris().get(0).uri.getPathSegments().get(0));
    }

    @Test
    public void shortcutRowKeepsItsIntentTitleAndBitmapIcon() throws Exception {
        AppShortcutInfo info = new AppShortcutInfo();
        info.title = "Call";
        info.intent = new Intent(Intent.ACTION_DIAL);
        info.iconType = 1;
        info.bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        info.container = -100;
        ContentValues values = new ContentValues();
        info.writeTo(values);
        Uri uri = resolver.insert(AppHideListUris.getNotifyUri(context, false), values);

        Cursor c = resolver.query(uri, null, null, null, null);
        try {
            FavoriteColumnIndices indices = new FavoriteColumnIndices(c);
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(indices.itemTypeColumn));
            assertEquals("Call", c.getString(indices.titleColumn));
            assertEquals(Intent.ACTION_DIAL, Intent.parseUri(c.getString(indices.intentColumn), 0).getAction());
            assertTrue(c.getBlob(indices.iconColumn).length > 0);
        } finally {
            c.close();
        }
    }
}
