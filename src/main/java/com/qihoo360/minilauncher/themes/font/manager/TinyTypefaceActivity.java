/*
 * Dialog-style activity that applies a font chosen by id and can convert a font file to TrueType
 * with native libraries. onCreate checks the intent extras and starts a SelectFontTask on a
 * background thread. Dialog button 0 starts a download of the converter libraries, and button 1
 * shows a toast and closes. Conversion runs on a worker thread and reports success or failure to
 * the shared handler as message 3 or 4. The static accessors let other classes that hold the
 * activity reach its private fields and dialog helpers.
 */
package com.qihoo360.minilauncher.themes.font.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import com.qihoo360.launcher.tinytypeface.ftfToTtfJNI;
import com.qihoo360.minilauncher.R;
import com.qihoo360.minilauncher.dialog.DialogActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import unnamed.DefaultDownloadFactory;
import unnamed.DownloadCallback;
import unnamed.DownloadTask;
import unnamed.FileNameUtils;
import unnamed.FileSystemUtils;
import unnamed.FontBase;
import unnamed.FontLibs;
import unnamed.SelectFontTask;
import unnamed.StorageUtils;
import unnamed.ToastUtils;
import unnamed.TypefaceHandler;

public class TinyTypefaceActivity extends DialogActivity {

    /**
     * Holds whatever task is set through setApplyTask; this class only stores and returns it.
     */
    private FontBase applyTask;

    /**
     * Created with this activity, so background threads can post results back through it.
     */
    private Handler handler = new TypefaceHandler(this);

    private boolean applyImmediately;
    private String dataPath;

    public static Button setButtonOf(TinyTypefaceActivity activity, int id, CharSequence text) {
        return activity.setButton(id, text);
    }

    public static FontBase setApplyTask(TinyTypefaceActivity activity, FontBase task) {
        activity.applyTask = task;
        return task;
    }

    public static void runConversion(TinyTypefaceActivity activity) {
        activity.sendResultMessage();
    }

    public static void setMessageOf(TinyTypefaceActivity activity, String message) {
        activity.setMessage(message);
    }

    public static Button setButtonFor(TinyTypefaceActivity activity, int id, CharSequence text) {
        return activity.setButton(id, text);
    }

    public static void setMessageFor(TinyTypefaceActivity activity, String message) {
        activity.setMessage(message);
    }

    public static boolean isApplyImmediately(TinyTypefaceActivity activity) {
        return activity.applyImmediately;
    }

    public static Handler getHandler(TinyTypefaceActivity activity) {
        return activity.handler;
    }

    public static Button setButtonOn(TinyTypefaceActivity activity, int id, CharSequence text) {
        return activity.setButton(id, text);
    }

    public static void setMessageOn(TinyTypefaceActivity activity, String message) {
        activity.setMessage(message);
    }

    public static FontBase getApplyTask(TinyTypefaceActivity activity) {
        return activity.applyTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String fontId = intent.getStringExtra("font_id");
        if (TextUtils.isEmpty(fontId)) {
            finish();
            return;
        }
        
        applyImmediately = intent.getBooleanExtra("apply_imm", false);
        dataPath = intent.getStringExtra("data_path");

        setTitle(getString(R.string.theme_applying_font_title));

        setMessage(getString(R.string.global_loading));
        // Font selection runs on a plain thread so onCreate returns at once with the loading
        // message showing.
        new Thread(new SelectFontTask(this, fontId)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onButtonClick(int whichButton) {
        switch (whichButton) {
        case 0:
            downloadFont(this, handler);
            break;
        case 1:
            ToastUtils.showToast(this, R.string.tiny_typeface_connot_use_now);
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * The archive is saved as temp/libs.zip under the resolved font storage path, and the callback
     * gets both the handler and that path. The task also receives an intent aimed at this
     * activity.
     */
    public void downloadFont(Context context, Handler handler) {
        String savePath = StorageUtils.resolvePath("font") + "/temp/libs.zip";
        final File apkFile = new File(savePath);
        final DownloadCallback downloadCallback = new DownloadCallback(this, handler, savePath);
        String downloadUrl = "https://downloads.example/resources/font-libs.zip";
        DownloadTask downloadTask = new DownloadTask(context,
                "",
                apkFile,
                downloadUrl,
                null,
                new DefaultDownloadFactory(),
                downloadCallback);
        Intent intent = new Intent(context,TinyTypefaceActivity.class);
        downloadTask.setIntent(intent);
        downloadTask.start();
    }

    /**
     * Conversion reads and writes files, so it runs off the main thread, and only the outcome code
     * is sent through the handler.
     */
    private void sendResultMessage(){
      new Thread(new Runnable() {
          @Override
          public void run() {
              if(convertFontFile()){
                  handler.sendEmptyMessage(3);
              }else{
                  handler.sendEmptyMessage(4);
              }
          }
      }).start();
    }

    // Loads the converter libraries, then converts the font at dataPath to a TrueType file.
    public boolean convertFontFile(){
        boolean result = false;

        // With no converter libraries present it returns false at once, without touching any
        // files.
        if(!FontLibs.areLibsPresent()){
            return result;
        }
        final PackageManager pm = getPackageManager();
        ApplicationInfo ai = null;
        // Each library is copied into mylibs under the app data directory and loaded from there.
        // Any Throwable, including a failed load, makes the method return false.
        try {
            ai = pm.getApplicationInfo(getPackageName(), 0);
            String dstPath = ai.dataDir + "/mylibs/";
            String name = FileNameUtils.getFileName(FontLibs.ft2LibPathAlt);
            File dstName = new File(dstPath, name);
            FileSystemUtils.copyFile(new File(FontLibs.ft2LibPathAlt), dstName);
            ftfToTtfJNI.loadLibrary(dstName.getAbsolutePath());

            name = FileNameUtils.getFileName(FontLibs.converterLibPathAlt);
            dstName = new File(dstPath, name);
            FileSystemUtils.copyFile(new File(FontLibs.converterLibPathAlt), dstName);
            ftfToTtfJNI.loadLibrary(dstName.getAbsolutePath());
        } catch (Throwable oe) {
            return result;
        }
        try {
            File ftfFile = new File(dataPath);
            if (ftfFile.exists()) {
                FileInputStream fis = new FileInputStream(ftfFile);
                byte[] bFile;
                // The buffer is sized by available() and filled with one read call; the stream is
                // closed even if reading throws.
                try {
                    bFile = new byte[fis.available()];

                    fis.read(bFile);
                } finally {
                    fis.close();
                }
                // The whole file goes to the native converter as a byte array; the second argument
                // is passed as 0.
                byte[] bx = ftfToTtfJNI.fulltypeToTruetype(bFile,0);
                try {
                    // The output goes three directory levels above the input: for /a/b/c/font.ftf,
                    // dirFile is /a, the temporary file is /a/temp.ttf and the result goes into
                    // /a/converted.
                    File dirFile = ftfFile.getParentFile().getParentFile().getParentFile();
                    String ftfPath = dirFile.getPath();
                    String tempFile = ftfPath + "/temp.ttf";

                    FileOutputStream fos = new FileOutputStream(tempFile);
                    boolean written = false;
                    // If the write fails, the stream is closed and the partial temp file deleted
                    // before the exception reaches the catch below.
                    try {
                        fos.write(bx);
                        fos.close();
                        written = true;
                    } finally {
                        if (!written) {
                            fos.close();
                            new File(tempFile).delete();
                        }
                    }

                    String filename = new File(
                            ftfFile.getName()).getName();
                    // The final name is the base name from FileNameUtils plus _convert.ttf, placed
                    // in the converted folder under dirFile.
                    File convertTosdCardPath = new File(dirFile, "/converted/" + FileNameUtils.getBaseName(filename) + "_convert.ttf");
                    FileSystemUtils.moveFile(new File(tempFile), convertTosdCardPath);
                    // Set only after the move, so any write or move failure leaves the result
                    // false.
                    result = true;
                } catch (Exception e) {
                    Log.e("Launcher.TinyTypefaceActivity", "write file error ", e);
                }

            }
        } catch (Exception e) {
            Log.e("Launcher.TinyTypefaceActivity", "read file error ", e);
        }
        return result;
    }
}
