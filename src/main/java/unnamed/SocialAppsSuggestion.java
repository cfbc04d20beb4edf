/*
 * Chooses one installed social app not yet used and fills ContentValues for a 1×1 shortcut that
 * launches it. Candidates are tried in order, secondary list first and primary list after. The
 * first package with a launch intent wins and is added to the handled set, so the same package is
 * never suggested twice. Returns false when every candidate is handled or unlaunchable.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class SocialAppsSuggestion extends AppSuggestion {
    private String[] primaryPackages = new String[]{
            "com.facebook.katana",      // Facebook
            "com.twitter.android",      // Twitter
            "com.instagram.android",    // Instagram
    };

    private String[] secondaryPackages = new String[]{
            "com.tencent.mobileqq",     // QQ
            "com.tencent.qqlite",       // QQ lite
            "com.sina.weibo",           // Sina Weibo
            "com.tencent.WBlog",        // Tencent Weibo
            "com.immomo.momo",          // Momo
            "com.qzone",                // QZone
            "com.renren.mobile.android",// 人人网
    };

    @Override
    public boolean addSuggestion(Context context, ContentValues values, Set<String> handledPackage) {
        for (final String packageName : packageNames(context)) {
            if (handledPackage.contains(packageName)) {
                continue;
            }
            try {
                Intent intent = PackageUtils.getLaunchIntent(context, packageName);
                // Packages with no launch intent, or whose lookup throws, are skipped in favour of
                // the next candidate.
                if (intent == null) {
                    continue;
                }
                // The intent is stored as a URI string with flags 0, alongside itemType 0 and a
                // 1×1 span.
                values.put("intent", intent.toUri(0));
                values.put("itemType", 0);
                values.put("spanX", 1);
                values.put("spanY", 1);
                handledPackage.add(packageName);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    private List<String> packageNames(Context context) {
        List<String> packages = new ArrayList<String>();
        // Secondary packages come first, so they are preferred over primary ones.
        packages.addAll(Arrays.asList(this.secondaryPackages));
        packages.addAll(Arrays.asList(this.primaryPackages));
        return packages;
    }
}
