/*
 * Theme resource type. After a download, it validates the code, unzips the archive into a side
 * folder under the custom theme directory and deletes the archive. It then swaps the side folder
 * into the folder named by the code and broadcasts "theme_zip_added" with the code. Installed,
 * in-use and update checks accept the code in either form, with or without the "zip_" prefix.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.minilauncher.App;

import java.io.File;
import java.io.IOException;

public class ThemeType extends ResourceType {
    public ThemeType() {
        // getFile resolves downloaded archives against the theme download directory.
        super(ThemeBase.downloadDir);
    }

    @Override
    public void onDownloaded(String code) throws IOException {
        checkCode(code);
        File file = getFile(code);
        // Extracting to code + "-unzip" first means the existing folder for the code is deleted
        // only after the unzip returns. If unzipping throws, the archive and the old folder are
        // left as they were.
        File destFile = new File(BaseTheme.customDir + code + "-unzip");
        FileSystemUtils.delete(destFile);
        ZipUtils.unzipFile(file.toString(), destFile.getPath());
        FileSystemUtils.delete(file);

        File folder = new File(BaseTheme.customDir + code);
        FileSystemUtils.delete(folder);
        destFile.renameTo(folder);

        Intent intent = new Intent();
        intent.setAction("theme_zip_added");
        intent.putExtra("package_name", code);
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * Only a plain file name passes. Empty codes, "." and "..", and codes containing a slash or
     * the platform separator are rejected before they reach any path.
     */
    private static void checkCode(String code) throws IOException {
        if (code == null || code.length() == 0 || ".".equals(code) || "..".equals(code)
                || code.indexOf('/') >= 0 || code.indexOf(File.separatorChar) >= 0) {
            throw new IOException("Invalid resource code: " + code);
        }
    }

    @Override
    public boolean isInstalled(Context context, String code) {
        if (BaseTheme.isThemeAvailable(context, code)) return true;
        else {
            // Tries the other form of the code: "zip_abc" is checked as "abc", and "abc" as
            // "zip_abc".
            return BaseTheme.isThemeAvailable(context, code.startsWith("zip_") ? code.substring("zip_".length()) : "zip_" + code);
        }
    }

    @Override
    public boolean isUsing(Context context, String code) {
        String currThemePackage = ThemeBase.getCurrentThemeName(context);
        if (code.equals(currThemePackage)) return true;
        return code.startsWith("zip_") ? code.substring("zip_".length()).equals(currThemePackage) : ("zip_" + code).equals(currThemePackage);
    }

    @Override
    public boolean needsUpdate(Context context, String code, int newVersionNumber, String newVersionName) {
        String currentCode = code;
        // When the code itself is not on the device, the version is read from the other form
        // of the code.
        if (!BaseTheme.isThemeAvailable(context, code)) {
            if (code.startsWith("zip_")) {
                currentCode = code.substring("zip_".length());
            } else {
                currentCode = "zip_" + code;
            }
        }
        // An update is needed when the on-device version is lower; e.g. installed version 3
        // against store version 4 returns true.
        return BaseTheme.getThemeVersion(context, currentCode) < newVersionNumber;
    }

    @Override
    public String toString() {
        return "theme";
    }
}
