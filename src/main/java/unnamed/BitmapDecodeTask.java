/*
 * Decodes an image file into a Bitmap off the main thread and hands it to a BitmapCallback on the
 * UI thread, together with the list position given at construction. The constructor fixes the
 * decode options: ARGB_8888 for photos and RGB_565 otherwise. doInBackground passes the execute
 * arguments to decodeInBackground. onPostExecute passes the result to deliverResult, which reports
 * the position and the file path the decode used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

public class BitmapDecodeTask extends AsyncTask {

    private BitmapCallback mResultCallback = null;
    private int position = -1;
    private Object sourcePath;
    private Options opts;

    public BitmapDecodeTask(Context context, BitmapCallback resultCallback, int id,
                            boolean isPhoto) {
        this.mResultCallback = resultCallback;
        position = id;
        if (isPhoto) {
            opts = createArgb8888Options();
        } else {
            opts = createRgb565Options();
        }
    }

    /**
     * RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888; dithering
     * softens the banding this causes.
     */
    private static Options createRgb565Options() {
        Options opts = new Options();
        opts.inDither = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return opts;
    }

    private static Options createArgb8888Options() {
        Options opts = new Options();
        opts.inDither = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return opts;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Bitmap) result);
    }

    /**
     * Only the first argument is used, and only when it is a non-empty String; anything else
     * yields null.
     */
    protected Bitmap decodeInBackground(Object... params) {
        if (params.length >= 1 && params[0] instanceof String) {
            String filePath = (String) params[0];
            if (!TextUtils.isEmpty(filePath)) {
                Bitmap bmp = null;
                try {
                    // Recorded before decoding, so deliverResult reports the path even when
                    // decoding fails and the bitmap is null.
                    sourcePath=filePath;
                    bmp = BitmapFactory.decodeFile(filePath, opts);

                } catch (OutOfMemoryError e) {
                    // On out-of-memory the decode is retried once after requesting a collection; a
                    // second failure yields null.
                    System.gc();
                    Log.e("WallpaperViewDetailImageActivity", "Warning! out of memory, try again");
                    try {
                        bmp = BitmapFactory.decodeFile(filePath, opts);
                    } catch (OutOfMemoryError e1) {
                        System.gc();
                        Log.e("WallpaperViewDetailImageActivity",
                                "Warning! out of memory, abandon decode");
                        bmp = null;
                    }
                }
                return bmp;
            }
        }
        return null;
    }

    protected void deliverResult(Bitmap result) {
        super.onPostExecute(result);
        if (mResultCallback != null) {
            mResultCallback.onBitmapDecoded(result, position, sourcePath);
        }
    }
}
