/*
 * Paths of the native libraries used for font conversion, all under FontBase.fontRoot/libs/, plus
 * a helper that opens the conversion activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.themes.font.manager.TinyTypefaceActivity;

import java.io.File;

public class FontLibs {
    public static final String libDir = (FontBase.fontRoot + "/libs/");
    public static final String ft2LibPath = (libDir + "libft2_mini_nodep.android.so");
    public static final String converterLibPath = (libDir + "libftfToTtf.android.so");
    public static final String ft2LibPathAlt = (libDir + "libft2_mini_nodep.android.so");
    public static final String converterLibPathAlt = (libDir + "libftfToTtf.android.so");

    // Both native libraries are needed to convert a font.
    public static boolean areLibsPresent() {
        return new File(ft2LibPath).exists() && new File(converterLibPath).exists();
    }

    /**
     * Passes the font id, apply flag and data path as extras. The flag value is
     * Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not an
     * Activity, as in ConvertedFont.prepare.
     */
    public static void launchFontActivity(Context context, String fontId, String dataPath, boolean applyImmediately) {
        Intent intent = new Intent(context, TinyTypefaceActivity.class);
        intent.putExtra("font_id", fontId);
        intent.putExtra("apply_imm", applyImmediately);
        intent.putExtra("data_path", dataPath);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
