/*
 * Chooses a folder name and category id for two folder items. A name for the second item wins,
 * then one for the first. The value is the category number as text, or null when that category is
 * negative. With neither name, the default folder name and a null value are returned.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShortcutCategoryResolver {
    public static NameValuePair resolveNames(Context ctx, FolderChildItem item1,
                                             FolderChildItem item2) {
        CategoryManager manager = CategoryManager
                .getInstance(ctx);
        int category1 = manager.getIntentCategory(item1.getIntent());
        int category2 = manager.getIntentCategory(item2.getIntent());
        String name1 = resolveCategory(ctx, item1, category1);
        String name2 = resolveCategory(ctx, item2, category2);
        if (name2 != null) {
            return new BasicNameValuePair(name2, category2 >= 0 ? "" + category2 : null);
        } else if (name1 != null) {
            return new BasicNameValuePair(name1, category1 >= 0 ? "" + category1 : null);
        } else {
            return new BasicNameValuePair(defaultFolderName(ctx), null);
        }
    }

    private static String resolveCategory(Context ctx,
                                          FolderChildItem item, int category) {
        // A category of -1 skips the lookup. Any other id is used only when it indexes the
        // category array; for example, 3 with a 10-entry array gives array[3].
        if (category != -1) {
            String[] array = ctx.getResources().getStringArray(R.array.packageapp_categories);
            if (category >= 0 && category < array.length) {
                return array[category];
            }
        }
        // Items with no usable category still get the home shortcuts group name when they carry
        // the custom shortcut action and a shortcut type.
        if (item.getIntent() != null
                && "com.qihoo360.minilauncher.custom_shortcut_action".equals(item.getIntent().getAction())
                && IntentUtils.isShortcutType(item.getIntent().getType())) {
            return ctx.getString(R.string.group_home_shortcuts);
        }
        return null;
    }

    private static String defaultFolderName(Context ctx) {
        return ctx.getString(R.string.folder_name);
    }
}
