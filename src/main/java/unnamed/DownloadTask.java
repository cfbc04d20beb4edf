package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Fetches one file on a thread of its own and tells its listener how it went. When the file came
 * whole (and matches its MD5, when one is given), the listener hears it first and then the task's
 * intent, if any, is sent. The listener is called on the main thread, since listeners update views
 * and show messages.
 */
public class DownloadTask extends Thread {
    private final Context context;
    private final File file;
    private final String url;
    private final String md5;
    private final DefaultDownloadFactory factory;
    private final DownloadTaskListener listener;
    private Intent intent;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(Context context, String name, File file, String url, String md5,
            DefaultDownloadFactory factory, DownloadTaskListener listener) {
        super("Download " + name);
        this.context = context;
        this.file = file;
        this.url = url;
        this.md5 = md5;
        this.factory = factory;
        this.listener = listener;
    }

    /**
     * The intent to send once the file has arrived.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void run() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            postError(1);
            return;
        }
        if (!factory.createFetcher(context).download(url, null, file)) {
            file.delete();
            postError(2);
            return;
        }
        if (md5 != null && md5.length() > 0 && !md5.equalsIgnoreCase(md5Of(file))) {
            file.delete();
            postError(7);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    private void postError(final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(errorCode);
            }
        });
    }

    /**
     * The file's MD5 in lower-case hex; "" when it can't be read.
     */
    static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
