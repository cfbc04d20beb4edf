/*
 * Chooses one installed messaging app not yet used and fills ContentValues for a 1×1 shortcut that
 * launches it. Candidates are tried in order, secondary list first and primary list after. The
 * first package with a launch intent wins and is added to the handled set, so later calls skip it.
 * Returns false when no candidate qualifies.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class ImAppsSuggestion extends AppSuggestion {
    private String[] primaryPackages = new String[]{
            "com.whatsapp",
            "jp.naver.line.android",
            "com.kakao.talk",
            "com.facebook.orca",
            "com.google.android.talk",
            "com.viber.voip",
            "com.bbm",
            "com.undefware.vkchat",
    };

    private String[] secondaryPackages = new String[]{
            "com.tencent.mm",           // 微信
            "com.xiaomi.channel",       // 小米
            "im.yixin",                 // 易信
            "com.alibaba.android.babylon",
    };

    @Override
    public boolean addSuggestion(Context context, ContentValues values, Set<String> handledPackageSet) {
        for (String packageName : packageNames(context)) {
            if (handledPackageSet.contains(packageName)) {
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
                handledPackageSet.add(packageName);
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
