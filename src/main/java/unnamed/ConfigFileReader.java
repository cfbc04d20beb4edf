/*
 * Reads an integer setting named ConfigId from a JSON file in the app's private files directory.
 * It returns -1 when the file is absent, empty or malformed, or lacks the key. readConfigId first
 * checks by full path that the file exists, then reads its text through readFileText.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFileReader {

    public static int readConfigId(Context ctx) {
        int result = -1;
        // The path built here must name the same file that openFileInput opens below, because that
        // call looks up a bare name inside getFilesDir.
        boolean readRet = FileSystemUtils.fileExists(ctx.getFilesDir().getAbsolutePath() + "/test.json");
        if (readRet) {
            String jsonString = readFileText(ctx, "test.json");
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject jsObj = new JSONObject(jsonString);
                    // optInt also accepts a numeric string, so "ConfigId":"7" gives 7.
                    result = jsObj.optInt("ConfigId", -1);
                } catch (JSONException e) {
                    Log.e("com.qihoo.mfloat.UIUtils", e.toString());
                }
            }
        }

        return result;
    }

    public static String readFileText(Context ctx, String fileName) {
        FileInputStream inputStream = null;

        try {
            inputStream = ctx.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException:", e.toString());
            // A missing file gives null rather than an empty string; readConfigId treats both as
            // no value.
            return null;
        }
        ByteArrayOutputStream barrStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] temp = new byte[1024];
        try {
            while ((len = inputStream.read(temp)) != -1) {
                barrStream.write(temp, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] data = barrStream.toByteArray();
        // The bytes are decoded with the platform default charset, and a read error keeps only the
        // bytes read before it.
        String jsonString = new String(data);

        return jsonString;

    }

}
