/*
 * Writes and reads whole text files in the app's private storage through one Context. Each call
 * opens, fully processes and releases its own stream, so the Context is the only state kept
 * between calls.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStore {

    private Context context = null;

    public FileStore(Context ctx) {
        this.context = ctx;
    }

    public boolean writeFile(String fileName, String jsonString) {
        boolean result = false;

        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any existing content rather than appending to it.
            outputStream = this.context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            outputStream.write(jsonString.getBytes());
            outputStream.flush();
            outputStream.close();
            // true is reached only after write, flush and close all succeed; any failure is logged
            // and false is returned.
            result = true;
        } catch (FileNotFoundException e) {
            Log.e("com.qihoo.mfloat.util", e.toString());
        } catch (IOException e) {
            Log.e("com.qihoo.mfloat.util", e.toString());
        } finally {
            // The finally block passes the stream to IoUtils.closeQuietly on every path, including
            // the failure paths.
            IoUtils.closeQuietly(outputStream);
        }

        return result;
    }

    public String readFile(String fileName) {
        String result = "";

        File file = this.context.getFileStreamPath(fileName);
        // A missing file returns the empty string, the same value a read error gives, so callers
        // cannot tell the two apart.
        if ((null == file) || (!file.exists()))
            return result;

        FileInputStream inputStream = null;
        try {
            inputStream = this.context.openFileInput(fileName);
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                log.write(buffer, 0, count);
            }
            log.close();
            inputStream.close();
            result = log.toString();
        } catch (FileNotFoundException e) {
            Log.e("com.qihoo.mfloat.util", e.toString());
        } catch (IOException e) {
            Log.e("com.qihoo.mfloat.util", e.toString());
        } finally {
            IoUtils.closeQuietly(inputStream);
        }

        return result;
    }

}
