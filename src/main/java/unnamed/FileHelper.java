package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * File and answer helpers of the log uploads.
 */
final class FileHelper {
    private FileHelper() {
    }

    /**
     * One log record as JSON: its type, time (now when 0), content and the session it was made
     * in.
     */
    static String buildParams(int type, long time, String content, String session) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("time", time != 0 ? time : System.currentTimeMillis());
            json.put("content", content);
            json.put("session", session);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtils.isAnyNetworkConnectingOrConnected(context);
    }

    /**
     * Packs the file at src into a zip at dest, with comment as the zip's comment. The source is
     * deleted when deleteSource is set and the zip was written.
     */
    static boolean zip(String src, String dest, boolean deleteSource, String comment) {
        File source = new File(src);
        if (!source.isFile()) {
            return false;
        }
        InputStream in = null;
        ZipOutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new ZipOutputStream(new FileOutputStream(dest));
            if (comment != null) {
                out.setComment(comment);
            }
            out.putNextEntry(new ZipEntry(source.getName()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
            out.close();
            out = null;
        } catch (IOException e) {
            e.printStackTrace();
            new File(dest).delete();
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        if (deleteSource) {
            source.delete();
        }
        return true;
    }

    static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return IoUtils.readBytes(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * The top-level fields of a JSON answer as text; an empty map when the answer is empty or no
     * JSON object.
     */
    static HashMap<String, String> parseResponse(String response) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(response)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(response);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            // not JSON: no fields
        }
        return map;
    }

    /**
     * The address that host name resolves to, or null.
     */
    static String resolveHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }

    static String resolveIp(String host) {
        return resolveHost(host);
    }

    /**
     * The server's "date": milliseconds, or "yyyy-MM-dd HH:mm:ss" in UTC; 0 when missing or
     * unreadable.
     */
    static long parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        try {
            return Long.parseLong(date.trim());
        } catch (NumberFormatException e) {
            // not a number: try the date form
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return format.parse(date.trim()).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
