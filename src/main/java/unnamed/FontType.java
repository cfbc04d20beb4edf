/*
 * Font resource type. When a font download finishes, it validates the code and then either unzips
 * a "zip_" archive into the downloaded-font folder or extracts the assets of a downloaded package.
 * It then deletes the downloaded file and broadcasts "font_download_done" with the code. Install,
 * in-use and update checks are all answered by DownloadedFont. prepare decides whether a font can
 * be applied right away or whether a conversion screen must run first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo360.minilauncher.App;

import java.io.File;
import java.io.IOException;

public class FontType extends ResourceType {
    public FontType() {
        // Downloads land in a temp subfolder of the font storage path, and getFile resolves codes
        // against it.
        super(StorageUtils.resolvePath("font") + "/temp/");
    }

    @Override
    public void onDownloaded(String code) throws IOException {
        checkCode(code);
        if (code.startsWith("zip_")) {
            unzipFont(code);
        } else {
            installApkFont(code);
        }

        Intent intent = new Intent("font_download_done");
        intent.putExtra("package_name", code);
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * Rejects empty codes, "." and "..", and any code containing a slash or the platform
     * separator. This keeps the code a single file name inside the download and font directories.
     */
    private static void checkCode(String code) throws IOException {
        if (code == null || code.length() == 0 || ".".equals(code) || "..".equals(code)
                || code.indexOf('/') >= 0 || code.indexOf(File.separatorChar) >= 0) {
            throw new IOException("Invalid resource code: " + code);
        }
    }

    private void unzipFont(String code) throws IOException {
        File file = getFile(code);
        // Unzips into a side folder named code + "-unzip", then swaps it into place by deleting
        // the folder named by the code and renaming the side folder over it. If unzipping throws,
        // the later steps are skipped and the existing folder is left alone.
        File destFile = new File(DownloadedFont.downloadDir + code + "-unzip");
        FileSystemUtils.delete(destFile);
        ZipUtils.unzipFile(file.toString(), destFile.getPath());
        FileSystemUtils.delete(file);

        File folder = new File(DownloadedFont.downloadDir + code);
        FileSystemUtils.delete(folder);
        destFile.renameTo(folder);
    }

    private void installApkFont(String code) throws IOException {
        File file = getFile(code);
        ApkFont.extractApkAssets(App.getInstance(), code, file);
        FileSystemUtils.delete(file);
    }

    @Override
    public boolean isInstalled(Context context, String code) {
        return DownloadedFont.isInstalled(context, code);
    }

    @Override
    public boolean isUsing(Context context, String code) {
        return DownloadedFont.isApplied(context, code);
    }

    @Override
    public boolean needsUpdate(Context context, String code, int newVersionNumber, String newVersionName) {
        DownloadedFont oldOne = DownloadedFont.createFont(context, code);
        return oldOne.isNewerThan(context, code, newVersionNumber, newVersionName);
    }

    @Override
    public String toString() {
        return "font";
    }

    @Override
    public boolean prepare(Context ctx, Handler handler, String code) {
        // Returns true (ready to apply) for codes without the "apk_" prefix or when the font
        // libraries are already present; only packages with the prefix below are checked further.
        if (!code.startsWith("apk_") || FontLibs.areLibsPresent()) return true;

        if (!code.startsWith("apk_com.monotype.android.font.com.qihoo360.launcher.font.")) {
            return true;
        }

        try {
            ConvertedFont cf = new ConvertedFont(ctx, code);
            boolean fontExists = cf.resolveFontDir();
            boolean converted = cf.isConverted();
            // Only a font whose files exist but are not yet converted launches the font activity
            // and returns false; any exception counts as ready.
            if (fontExists && !converted) {
                FontLibs.launchFontActivity(ctx, cf.getDirName(), cf.getFontPath(), false);
            } else {
                return true;
            }
        } catch (Exception e) {
            return true;
        }

        return false;
    }
}
