/*
 * Finds the first available font whose dirName matches the requested name and stores it as the
 * activity's apply task. It then signals the activity's handler with 1 when an apply task is set
 * and 2 when none is. TypefaceHandler answers 1 by checking the conversion libraries and 2 by
 * finishing.
 */
package unnamed;

import com.qihoo360.minilauncher.themes.font.manager.TinyTypefaceActivity;

import java.util.Iterator;

public class SelectFontTask implements Runnable {
    final TinyTypefaceActivity activity;
    final String fontName;

    public SelectFontTask(TinyTypefaceActivity tinyTypefaceActivity, String fontName) {
        this.activity = tinyTypefaceActivity;
        this.fontName = fontName;
    }

    @Override
    public void run() {
        Iterator iterator = FontBase.listAvailable(this.activity).iterator();
        while (iterator.hasNext()) {
            FontBase fontBase = (FontBase) iterator.next();
            if (fontBase.getDirName().equals(this.fontName)) {
                TinyTypefaceActivity.setApplyTask(this.activity, fontBase);
                break;
            }
        }
        TinyTypefaceActivity.getHandler(this.activity).sendEmptyMessage(TinyTypefaceActivity.getApplyTask(this.activity) == null ? 2 : 1);
    }
}
