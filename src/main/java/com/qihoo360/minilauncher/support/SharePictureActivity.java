/*
 * shareScreenshot captures the launcher's current screen and a blurred screen on a worker thread.
 * Back on the handler's thread it writes them as a timestamped JPEG and blur.png, then opens this
 * activity with the file names as extras. The activity resolves each name under files/ in the data
 * directory. It shows the picture and uses the blur, darkened, as the window background. The blur
 * file is deleted as soon as it is read. The picture file is kept for sharing until onDestroy
 * removes it.
 */
package com.qihoo360.minilauncher.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qihoo360.minilauncher.Launcher;
import com.qihoo360.minilauncher.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.ActionSource;
import unnamed.DeviceUtils;
import unnamed.DialogUtils;
import unnamed.FileSystemUtils;
import unnamed.LoadingDialog;
import unnamed.StorageUtils;
import unnamed.ScreenshotUtils;
import unnamed.MathUtils;
import unnamed.ShareContentProvider;
import unnamed.ShareDialogHelper;
import unnamed.FileProvider;
import unnamed.ToastUtils;
import unnamed.WallpaperBlur;

/**
 * Shows a screenshot saved by shareScreenshot and shares it. As FileProvider it hands out
 * that picture file.
 */
public class SharePictureActivity extends BaseActivity implements View.OnClickListener, FileProvider {

    private ImageView pictureView;
    private View bottomBar, titleView;
    private Bitmap sharedBitmap;
    private File pictureFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_picture_layout);
        pictureView = (ImageView) findViewById(R.id.shared_picture);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        titleView.setOnClickListener(this);
        ImageView shareBtn = (ImageView) findViewById(R.id.theme_share_btn);
        // SRC_IN keeps the icon's shape from its alpha and paints it solid white.
        shareBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // sharedBitmap must be loaded before it is set on the view. If decoding failed it is null
        // and the view shows no picture.
        loadPictures(getIntent());
        pictureView.setImageBitmap(sharedBitmap);
    }

    @Override
    public void onClick(View v) {
        if (v == titleView) {
            onBackPressed();
        } else if (v == bottomBar) {
            showShareMenu();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The picture file lives as long as the activity, so getFile stays valid while the share
        // dialog is open.
        BitmapUtils.recycle(sharedBitmap);
        FileSystemUtils.delete(pictureFile);
    }

    private void loadPictures(Intent intent) {
        // A missing intent or extra leaves pictureFile null, so getFile returns null.
        String picPath = intent == null ? null : intent.getStringExtra("extra_pic");
        if (!TextUtils.isEmpty(picPath)) {
            // pictureFile is assigned before decoding, so it is still deleted on destroy even when
            // the decode fails.
            pictureFile = new File(StorageUtils.getDataDir(), "files/" + picPath);
            try {
                // Catching Throwable also absorbs an OutOfMemoryError, which leaves sharedBitmap
                // null.
                sharedBitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
            } catch (Throwable e) {
            }
        }
        String blurPath = intent == null ? null : intent.getStringExtra("extra_blur");
        if (!TextUtils.isEmpty(blurPath)) {
            final File blurFile = new File(StorageUtils.getDataDir(), "files/" + blurPath);
            try {
                Bitmap bl = BitmapFactory.decodeFile(blurFile.getAbsolutePath());
                if (bl != null) {
                    // The blur is drawn first and translucent black over it, which darkens the
                    // background.
                    Drawable[] deps = new Drawable[]{
                            new BitmapDrawable(getResources(), bl),
                            new ColorDrawable(0x66000000)
                    };
                    View root = findViewById(R.id.root);
                    root.setBackgroundDrawable(new LayerDrawable(deps));
                }
            } catch (Throwable e) {
            } finally {
                // Deleted whether or not decoding succeeded. Only the in-memory bitmap outlives
                // this step.
                FileSystemUtils.delete(blurFile);
            }
        }
    }

    private void showShareMenu() {
        // Supplies just a title and body text. With no link or summary, only the picture carries
        // the content.
        ShareContentProvider inflater = new ShareContentProvider() {
            @Override
            public String getTitle(Context context, String method) {
                return context.getString(R.string.share_pic_title);
            }

            @Override
            public String getText(Context context, String method, boolean canSendDirectly) {
                return context.getString(R.string.share_pic_text);
            }

            @Override
            public String getLink(Context context) {
                return null;
            }

            @Override
            public String getSummary(Context context) {
                return null;
            }
        };
        // The activity is also passed in as a FileProvider, which exposes pictureFile through
        // getFile.
        ShareDialogHelper.show(this, R.string.global_share_method, inflater, null, this, MathUtils.getShareTargets(), new ActionSource[0]);
    }

    @Override
    public File getFile() {
        // Returns null when no picture extra was given.
        return pictureFile;
    }

    public static void shareScreenshot(final Launcher launcher) {
        // Unsupported devices get only a toast. No dialog or thread is created.
        if (DeviceUtils.isScreenshotUnsupported(launcher)) {
            ToastUtils.show(launcher, launcher.getString(R.string.share_pic_not_support_msg));
            return;
        }
        // The dialog is dismissed on the worker after both captures, whether they succeeded or
        // not.
        final LoadingDialog loadingDialog = DialogUtils.showLoading(launcher, launcher.getString(R.string.global_loading), true, false);
        // Capture off the UI thread, then save the images and open the share screen on the UI thread
        Thread sharePicThread = new Thread() {
            @Override
            public void run() {
                // Both captures run before anything is saved, so a slow blur delays the whole
                // share.
                final Bitmap bitmap = ScreenshotUtils.capture(launcher, launcher.getWorkspace().getCurrentScreen());
                final Bitmap blur = WallpaperBlur.captureBlurredScreen(launcher);
                DialogUtils.dismiss(loadingDialog, launcher);
                launcher.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed screenshot stops here with a toast, and the activity is not
                        // started.
                        if (bitmap == null) {
                            ToastUtils.show(launcher, launcher.getString(R.string.global_operation_failed));
                        } else {
                            // The name has second resolution, so two shares within the same second
                            // write the same file name.
                            String picName = "screenshot_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
                            BitmapUtils.save(launcher, bitmap, picName, Bitmap.CompressFormat.JPEG);
                            // Once the bitmap is saved it is recycled, and only the file name
                            // travels in the intent.
                            BitmapUtils.recycle(bitmap);
                            Intent intent = new Intent(launcher, SharePictureActivity.class);
                            intent.putExtra("extra_pic", picName);
                            if (blur != null) {
                                // The fixed name is overwritten by each share, and the activity
                                // deletes it after reading it.
                                BitmapUtils.save(launcher, blur, "blur.png", Bitmap.CompressFormat.PNG);
                                BitmapUtils.recycle(blur);
                                intent.putExtra("extra_blur", "blur.png");
                            }
                            launcher.startActivity(intent);
                        }
                    }
                });
            }
        };
        sharePicThread.start();
    }
}
