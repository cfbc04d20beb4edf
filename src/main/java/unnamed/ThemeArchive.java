/*
 * Reads single entries out of a zip stream and turns them into raw bytes, a Bitmap or a DOM
 * Document. Each lookup wraps the given stream in a ZipInputStream and scans the entries in order
 * until a name matches. It then copies that entry's bytes and closes the stream, so each stream
 * passed in serves one lookup. Failures are swallowed and reported as null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class ThemeArchive {

    public static Bitmap decodeImageEntry(InputStream is, String entryName) {
        return decodeImage(is, entryName, false);
    }

    /**
     * When ninePatch is true the entry is matched ignoring its image extension, so asking for
     * "bg.png" (stripped to "bg") finds "bg.9.png" (also stripped to "bg"); otherwise the name
     * must match exactly. Null or empty input or a missing entry yields null.
     */
    public static Bitmap decodeImage(InputStream is, String entryName, boolean ninePatch) {
        Bitmap bmp = null;
        if (is != null && !TextUtils.isEmpty(entryName)) {
            byte[] data;
            if (ninePatch) {
                data = readNinePatchEntry(is, entryName);
            } else {
                data = readZipEntry(is, entryName);
            }
            if (data != null) {
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return bmp;
    }

    /**
     * The whole entry is buffered in memory before parsing; a malformed document yields null
     * rather than an exception.
     */
    public static Document parseXmlEntry(InputStream is, String entryName) {
        Document doc = null;
        if (is != null && !TextUtils.isEmpty(entryName)) {
            byte[] data = readZipEntry(is, entryName);
            if (data != null) {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                try {
                    doc = DocumentBuilderFactory.newInstance()
                            .newDocumentBuilder()
                            .parse(bis);
                } catch (Exception e) {
                    doc = null;
                } finally {
                    IoUtils.closeQuietly((Closeable) bis);
                }
            }
        }
        return doc;
    }

    /**
     * Directories are skipped and the first file whose full name equals entryName wins; an error
     * while scanning leaves the result null.
     */
    public static byte[] readZipEntry(InputStream is, String entryName) {
        byte[] ret = null;
        if (is != null && !TextUtils.isEmpty(entryName)) {
            ZipInputStream zis = new ZipInputStream(is);
            try {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory()) continue;
                    if (entryName.equals(entry.getName())) {
                        ret = readStreamBytes(zis);
                        break;
                    }
                }
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly((Closeable) zis);
                IoUtils.closeQuietly((Closeable) null);
            }
        }
        return ret;
    }

    public static byte[] readNinePatchEntry(InputStream is, String imageName) {
        byte[] ret = null;
        if (is != null && !TextUtils.isEmpty(imageName)) {
            imageName = stripImageExtension(imageName);
            ZipInputStream zis = new ZipInputStream(is);
            try {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory()) continue;
                    String entryName = entry.getName();
                    String strippedEntryName = stripImageExtension(entryName);
                    if (namesMatch(imageName, strippedEntryName)) {
                        ret = readStreamBytes(zis);
                        break;
                    }
                }
            } catch (IOException ioe) {
            } finally {
                IoUtils.closeQuietly((Closeable) zis);
                IoUtils.closeQuietly((Closeable) null);
            }
        }
        return ret;
    }

    private static byte[] readStreamBytes(ZipInputStream zis) {
        byte[] ret = null;
        byte[] buf = new byte[1024];
        int n = 0;
        ByteArrayOutputStream bos = null;
        // Copies until read returns 0 or -1; ZipInputStream reports -1 at the end of the current
        // entry, so only that entry's bytes are collected.
        try {
            bos = new ByteArrayOutputStream();
            while ((n = zis.read(buf, 0, 1024)) > 0) bos.write(buf, 0, n);
            ret = new byte[bos.size()];
            ret = bos.toByteArray();
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(bos);
        }
        return ret;
    }

    /**
     * Removes every ".9.png" occurrence when the name ends with it, else drops the text from the
     * last dot: "a/b.png" becomes "a/b", "x.9.png" becomes "x", and a name with no dot is
     * unchanged.
     */
    private static String stripImageExtension(String name) {
        String ret = name;
        if (ret.endsWith(".9.png")) {
            ret = ret.replaceAll("\\.9\\.png", "");
        } else if (ret.indexOf(".") >= 0) {
            ret = ret.substring(0, ret.lastIndexOf('.'));
        }
        return ret;
    }

    /**
     * Null on either side counts as no match.
     */
    private static boolean namesMatch(String str1, String str2) {
        if (str1 != null && str2 != null) {
            return str1.equals(str2);
        }
        return false;
    }
}
