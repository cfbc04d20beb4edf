/*
 * Background thread that warms preference files, then waits until a launcher is handed over or
 * finish is called. It may then load the wallpaper bitmap into the launcher's state helper, and it
 * makes sure a .nomedia file exists. setLauncher and finish wake the waiting loop through the
 * shared lock. getBitmap reads under that same lock, so it blocks while updateBitmap loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.qihoo360.minilauncher.Launcher;

import java.io.File;

public class LauncherCreateThread extends Thread {

  private Launcher launcher;
  private boolean forceRefresh;
  private Object lock = new Object();
  private boolean finished = false;

  private Context context;

  public LauncherCreateThread ( Context context1)
  {
    super("launcher-create-thread");


    context = context1;
  }

  public void setLauncher( Launcher launcher1, boolean flag)
  {
    synchronized(lock)
    {
      launcher = launcher1;
      forceRefresh = flag;
      lock.notify();
    }
  }

  public void finish()
  {
    if (!finished)
    {
synchronized(lock)
      {
        finished = true;
        lock.notify();
      }
    }
  }

  @Override
  public void run()
  {

    initPreferences(context);


    // If finish comes first, the loop ends without loading a bitmap, but the .nomedia file is
    // still created.
    while (!finished) 
    {
      synchronized(lock)
      {
        // State is re-checked under the lock before waiting, so a launcher set just before this
        // point is seen instead of waited for.
        if (launcher == null && !finished)
        {
          try
          {
            lock.wait();
          }
          catch (InterruptedException ex) { }
        } else
        {

          // Runs inside the lock and only once; the break leaves the loop even though finished is
          // still false.
          updateBitmap();
          break;
        }
      }
    }

    createNoMediaFile();

    finished = true;
  }

  private static void createNoMediaFile()
  {
    try
    {
      if (MathUtils.isExternalStorageWritable())
      {
        String s = StorageUtils.resolvePath(".nomedia");
        File file = new File(s);
        if (!file.exists())
        {
          // Parent directories are created first because createNewFile needs them to exist. Any
          // error is swallowed.
          file.getParentFile().mkdirs();
          file.createNewFile();
        }
      }
    }
    catch(Exception e)
    {
    }
  }

  // Loads the preference files ahead of their first use.
  private void initPreferences( Context context1)
  {
    PreferenceManager.getDefaultSharedPreferences(context1);

    // The returned value is discarded; the read only forces the named preference file to load.
    PrefsHelper.getPrefs(context1, "launcher_preferences", Context.MODE_PRIVATE).getString("null", "");

  }

  private void updateBitmap()
  {
    if (launcher == null || launcher.mStateHelper == null)
      return;

    // Without a forced refresh, nothing loads while WallpaperUtils reports a wallpaper in use.
    // With a forced refresh, loading needs either an overall theme or a current wallpaper theme.
    if (!forceRefresh)
      if (WallpaperUtils.isUsingWallpaper(launcher))
        return;

    if(forceRefresh)
    {
      if (!ThemeBase.hasOverallTheme(launcher))
        if (!WallpaperItem.hasCurrentTheme(launcher))
          return;
    }

    Bitmap bitmap = WallpaperUtils.loadWallpaper(launcher, true);
    if (bitmap != null)
      launcher.mStateHelper.setWallpaperBitmap(bitmap);
  }

  public Bitmap getBitmap()
  {
    Bitmap bitmap;
    synchronized(lock)
    {
      if (launcher != null && launcher.mStateHelper != null)
        bitmap = launcher.mStateHelper.getWallpaperBitmap();
      else
        bitmap = null;
    }
    return bitmap;
  }
}
