package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * Checks that an unpacked theme (or a font's assets) is whole before it is used: the folder is
 * there with its files, and where it is signed (META-INF/MANIFEST.MF with its .SF and .RSA/.DSA
 * files) every file reads through ThemeZipFile without a digest or signature error. A theme that
 * fails is offered for download again.
 */
public class AssetsCheck {

    /**
     * The unpacked theme folder of a zip theme.
     */
    public static boolean isAssetsPresent(String dir) {
        return isValid(dir);
    }

    /**
     * A folder of files, such as a font's assets folder.
     */
    public static boolean isValid(String dir) {
        File folder = new File(dir);
        String[] names = folder.list();
        if (names == null || names.length == 0) {
            return false;
        }
        try {
            ThemeZipFile files = new ThemeZipFile(folder.getAbsolutePath() + File.separator);
            try {
                byte[] buffer = new byte[8192];
                for (Enumeration<? extends ZipEntryFile> e = files.getEntries(); e.hasMoreElements(); ) {
                    InputStream in = files.getInputStream(e.nextElement());
                    try {
                        while (in.read(buffer) != -1) {
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                files.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }
}
