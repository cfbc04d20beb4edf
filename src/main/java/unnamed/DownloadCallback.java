/*
 * Listener for the extra library download. On success it unzips the archive into FontLibs.libDir,
 * sends 301 and deletes the archive. An unzip failure deletes the file and sends 302, as does any
 * download error, and a cancel sends 303.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.minilauncher.themes.font.manager.TinyTypefaceActivity;

import java.io.File;
import java.io.IOException;

public class DownloadCallback implements DownloadTaskListener {
    final TinyTypefaceActivity activity;
    final Handler handler;
    final String path;

    public DownloadCallback(TinyTypefaceActivity tinyTypefaceActivity, Handler handler, String path) {
        this.activity = tinyTypefaceActivity;
        this.handler = handler;
        this.path = path;
    }

    @Override
    public void onSuccess() {
        try {
            ZipUtils.unzipFile(this.path, FontLibs.libDir);
            Message.obtain(this.handler, 301).sendToTarget();
            FileSystemUtils.delete(new File(this.path));
        } catch (IOException e) {
            new File(this.path).delete();
            Message.obtain(this.handler, 302).sendToTarget();
        }
    }

    @Override
    public void onCancel() {
        Message.obtain(this.handler, 303).sendToTarget();
    }

    @Override
    public void onError(int errorCode) {
        // The error code is not passed on; every error maps to 302, which TypefaceHandler answers
        // with a retry button.
        Message.obtain(this.handler, 302).sendToTarget();
    }
}
