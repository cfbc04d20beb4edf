/*
 * Shows a dialog that converts a font file to TrueType and can then apply it as the launcher font.
 * onCreate reads the intent extras and starts a thread that looks up the matching font item, which
 * posts message 1 or 2 to the handler. On 1, the handler starts conversion if the converter
 * libraries are present; otherwise it offers a download, whose listener reports back with 301 or
 * 302. Conversion runs on another thread and posts 3 or 4. The fields are written on background
 * threads and read in the handler.
 */
package com.qihoo360.minilauncher.component.themes.font.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.launcher.tinytypeface.ftfToTtfJNI;
import com.qihoo360.minilauncher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.FontLibs;
import unnamed.FontBase;
import com.qihoo360.minilauncher.dialog.DialogActivity;
import unnamed.StorageUtils;
import unnamed.FileSystemUtils;
import unnamed.FileNameUtils;
import unnamed.ToastUtils;
import unnamed.DefaultDownloadFactory;
import unnamed.DownloadTask;
import unnamed.DownloadTaskListener;
import unnamed.ZipUtils;
import unnamed.MathUtils;

public class TinyTypefaceActivity extends DialogActivity {
    /**
     * Path of the source font file from the "data_path" extra; a null value makes new File throw
     * inside convertFont's outer try, so the conversion returns false.
     */
    private String dataPath;
    /**
     * From the "apply_imm" extra; when true, a successful conversion also calls fontItem.start
     * instead of just finishing.
     */
    boolean applyImmediately;
    /**
     * Set by the lookup thread in onCreate; it stays null when no listed item's directory name
     * matches, which leads to message 2.
     */
    FontBase fontItem;

    /**
     * Built as an activity field on the main thread, so every message from the lookup, download
     * and conversion threads is handled there; 303 from the download listener has no case and does
     * nothing.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            Context context = TinyTypefaceActivity.this;
            switch (msg.what) {
            // extra libraries downloaded and unpacked
            case 301: {
                ToastUtils.show(context, R.string.download_download_finish);
                // Conversion starts straight after the unzip, and convertFont checks again that
                // the libraries are present.
                notifyConvertResult();
                break;
            }
            // download of the extra libraries failed
            case 302: {
                ToastUtils.show(context, R.string.download_error_please_retry);
                setMessage(getString(R.string.download_error_please_retry));
                // Relabels button 0 as retry, and onButtonClick sends button 0 back to
                // downloadExtraLibs.
                TinyTypefaceActivity.this.setButton(0, context.getString(R.string.global_error_retry));
                break;
            }
            // font item found
            case 1: {
                if (FontLibs.areLibsPresent()) {
                    setMessage(getString(R.string.tiny_typeface_converting));
                    notifyConvertResult();
                } else {
                    setMessage(getString(R.string.tiny_typeface_need_download_extra_lib_msg));
                    setButton(0, context.getString(R.string.global_download));
                    setButton(1, context.getString(R.string.cancel));
                }
                break;
            }
            // font item not found
            case 2: {
                finish();
                break;
            }
            // conversion succeeded
            case 3: {
                ToastUtils.show(context, R.string.tiny_typeface_convert_success);
                if (applyImmediately) {
                    // fontItem.start gets this handler; 0 means applied, and 2 leaves the activity
                    // open without a toast; any other value is reported as a failure.
                    int state = fontItem.start(handler);
                    boolean finishNow = true;
                    if (state == 0) {
                        ToastUtils.show(context, R.string.theme_set_font_success);
                    } else if (state == 2) {
                        finishNow = false;
                    } else {
                        ToastUtils.show(context, R.string.theme_set_font_fail);
                    }
                    if (finishNow) {
                        // Finishing and the change notice are posted, so they run after the
                        // current message has been handled.
                        handler.post(new Runnable() {
                            public void run() {
                                TinyTypefaceActivity.this.finish();
                                MathUtils.notifyChanged(context, true);

                            }
                        });
                    }
                } else {
                    finish();
                }
                break;
            }
            // conversion failed
            case 4: {
                ToastUtils.show(context, R.string.tiny_typeface_convert_error);
                TinyTypefaceActivity.this.finish();
                break;
            }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i == null) {
            finish();
            return;
        }
        // Holds the directory name matched against each item's getDirName; a missing or empty
        // value ends the activity at once.
        String packageName = i.getStringExtra("font_id");
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }
        applyImmediately = i.getBooleanExtra("apply_imm", false);
        dataPath = i.getStringExtra("data_path");
        setTitle(getString(R.string.theme_applying_font_title));
        setMessage(getString(R.string.global_loading));
        // listAvailable runs off the main thread; only the found item and a message code reach the
        // handler.
        Thread loadItemThread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<FontBase> items = FontBase.listAvailable(TinyTypefaceActivity.this);
                for (FontBase item : items) {
                    // The first item with an equal directory name wins; later duplicates are
                    // ignored.
                    if (item.getDirName().equals(packageName)) {
                        fontItem = item;
                        break;
                    }
                }
                handler.sendEmptyMessage(fontItem == null ? 2 : 1);
            }
        });
        loadItemThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onButtonClick(int type) {
        // Button 0 downloads the extra libraries; button 1 declines, shows a toast and closes the
        // dialog.
        switch (type) {
        case 0:
            downloadExtraLibs(this, handler);
            break;
        case 1:
            ToastUtils.show(this, R.string.tiny_typeface_connot_use_now);
            finish();
            break;
        default:
            break;
        }
    }

    public void downloadExtraLibs(final Context context, final Handler handler) {
        // The archive is saved as temp/libs.zip under the resolved font storage path, unpacked
        // into FontLibs.libDir on success and then deleted.
        String downloadTo = StorageUtils.resolvePath("font") + "/temp/libs.zip";
        final String downloadUrl = "https://downloads.example/resources/typeface-libs.zip";

        DownloadTaskListener listener = new DownloadTaskListener() {
            String path = downloadTo;

            @Override
            public void onStart() {
                Message.obtain(handler, 303).sendToTarget();
            }

            @Override
            public void onSuccess() {
                try {
                    // Unzipping comes before the 301 message, so the conversion it triggers finds
                    // the libraries in place; an IOException here is reported as a failed
                    // download.
                    ZipUtils.unzip(path, FontLibs.libDir);
                    Message.obtain(handler, 301).sendToTarget();
                    FileSystemUtils.deleteFile(new File(path));
                } catch (IOException e) {
                    Message.obtain(handler, 302).sendToTarget();
                }
            }

            @Override
            public void onError(int i) {
                Message.obtain(handler, 302).sendToTarget();
            }

            // A cancelled download leaves the libraries missing, as a failed one does.
            @Override
            public void onCancel() {
                // A cancelled download leaves the libraries missing, as a failed one does.
                Message.obtain(handler, 302).sendToTarget();
            }
        };

        DownloadTask handler_ = new DownloadTask(context, "", new File(downloadTo),
                downloadUrl, null, new DefaultDownloadFactory(), listener);
        handler_.setIntent(new Intent(context, TinyTypefaceActivity.class));
        handler_.start();
    }

    final void notifyConvertResult() {
        // Reading the file and the native conversion run on a background thread, and the outcome
        // comes back to the handler as 3 or 4.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (convertFont()) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

    /**
     * Loads the converter libraries into the app's data directory, then converts the
     * font at the data path to TrueType and stores it in the "converted" directory.
     */
    public boolean convertFont() {
        // Stays false if the libraries are missing, copying or loading fails, the source file is
        // absent, or reading or writing throws.
        boolean isResult = false;
        if (FontLibs.areLibsPresent()) {

            PackageManager pm = getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), 0);
                // Both libraries are copied into "mylibs" under the app's data directory and
                // loaded from that copy by absolute path, the ft2 library before the converter
                // library.
                String path = appInfo.dataDir + "/mylibs/";
                String libName = FileNameUtils.getFileName(FontLibs.ft2LibPathAlt);
                File libPath = new File(path, libName);
                FileSystemUtils.copyFile(new File(FontLibs.ft2LibPathAlt), libPath);
                ftfToTtfJNI.loadLibrary(libPath.getAbsolutePath());

                libName = FileNameUtils.getFileName(FontLibs.converterLibPathAlt);
                libPath = new File(path, libName);
                FileSystemUtils.copyFile(new File(FontLibs.converterLibPathAlt), libPath);
                ftfToTtfJNI.loadLibrary(libPath.getAbsolutePath());
            } catch (Throwable ignored) {
                return isResult;
            }
            try {

                File file = new File(dataPath);
                if (file.exists()) {
                    byte[] temp;
                    FileInputStream inFile = new FileInputStream(file);
                    try {
                        // The whole file is read into one buffer whose size comes from
                        // available().
                        temp = new byte[inFile.available()];

                        inFile.read(temp);
                    } finally {
                        inFile.close();
                    }
                    // If the result is null, the write below throws, and the inner catch logs it
                    // and leaves the result false.
                    byte[] result = ftfToTtfJNI.fulltypeToTruetype(temp, 0);

                    try {
                        // This local shadows the field and walks three levels up from the file;
                        // for /a/b/c/d/font.ftf the base becomes /a/b.
                        File dataPath = file.getParentFile();
                        dataPath = dataPath.getParentFile();
                        dataPath = dataPath.getParentFile();
                        // Output goes first to temp.ttf in the base directory and is moved under
                        // converted only after it has been written and closed.
                        String tTfTemp = dataPath.getPath() + "/temp.ttf";
                        FileOutputStream outFile = new FileOutputStream(tTfTemp);
                        try {
                            outFile.write(result);
                        } finally {
                            outFile.close();
                        }
                        // The extension is stripped and a suffix added, so font.ftf becomes
                        // /a/b/converted/font_convert.ttf.
                        File dist = new File(dataPath, "/converted/" + FileNameUtils.stripExtension(file.getName()) + "_convert.ttf");
                        FileSystemUtils.moveFile(new File(tTfTemp), dist);
                        // Set only after the move returns; an exception from moveFile leaves the
                        // result false.
                        isResult = true;
                    } catch (Exception e2) {
                        Log.e("Launcher.TinyTypefaceActivity", "write file error ", e2);
                    }
                }
            } catch (Exception e1) {
                Log.e("Launcher.TinyTypefaceActivity", "read file error ", e1);
            }
        }
        return isResult;
    }

}
