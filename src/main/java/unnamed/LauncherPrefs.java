/*
 * Static access to launcher settings kept in the default shared preferences, with several values
 * cached in static fields. A cached getter reads its preference on the first call, while its field
 * is null, and returns the field afterwards. Matching setters write the preference and update the
 * field. resetCache clears only the layout type and sizes so they are read again. The class also
 * assembles the task manager's package white list from fixed names, device-specific names and a
 * supplied or stored list.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.qihoo360.minilauncher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LauncherPrefs {
  /**
   * Null means not read yet; the first isLoopHomeScreen call fills it.
   */
  private static Boolean loopHomeScreen = null;
  private static Integer homeScreenTransformationType = null;
  /**
   * Stays null until initTaskWhiteList has run once; getTaskWhiteList checks it to build the set
   * lazily.
   */
  private static Boolean whiteListLoaded;
  /**
   * Mutable set that getTaskWhiteList returns as-is and initTaskWhiteList rebuilds in place.
   */
  private static Set<String> whiteList = new HashSet();

  private static Integer defaultHomeLayoutType = null;

  private static Integer homeLayoutType = null;

  /**
   * Sizes parsed from the chosen layout string. Null until getHomeLayoutSizes first runs, and
   * again after resetCache.
   */
  private static int[] homeLayoutSizes = null;

  private static Boolean folderPromotion = null;

  public static synchronized boolean isLoopDefault( Context context)
  {
    return true;
  }

  public static synchronized boolean isLoopHomeScreen( Context context)
  {
    // With nothing stored, the default from isLoopDefault, which is true, is used and then cached.
    if (loopHomeScreen == null)
      loopHomeScreen = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_loop_home_screen", isLoopDefault(context)));
    return loopHomeScreen.booleanValue();
  }

  public static synchronized void setLoopHomeScreen( Context context, boolean flag)
  {
    loopHomeScreen = Boolean.valueOf(flag);
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_loop_home_screen", flag).commit();
  }

  public static synchronized void setDefaultScreen(Context context,  int i)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_default_screen", i).commit();
  }

  public static synchronized int getDefaultScreen(Context context)
  {
    // Not cached: each call reads the preference and gives screen 0 when it is unset.
    return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_default_screen", 0);
  }

  /**
   * Whether the launcher's window reaches under the status bar by FLAG_LAYOUT_NO_LIMITS: the way
   * where the platform has no translucent status bar to draw under.
   */
  public static boolean useLayoutNoLimits()
  {
    return !DeviceCapabilities.supportsTranslucentStatus();
  }

  /**
   * Stores whether the quick "default launcher" option in the settings is on.
   */
  public static synchronized void setDefaultOption(Context context, boolean flag)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_quick_default_launcher", flag).commit();
  }

  public static synchronized void setScreenCount(  Context context,  int i)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_screen_numher", i).commit();
  }

  public static synchronized int getScreenCount(Context context)
  {
    // Not cached; defaults to one screen when nothing is stored.
    return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_screen_numher", 1);
  }

  public static synchronized int getMaxScreenCount( Context context)
  {
    return 2;
  }

  public static boolean isSpecialLayout( Context context)
  {
    // getMaxScreenCount returns 2, so as the code stands this returns true.
    return getMaxScreenCount(context) != 3;
  }

  public static int getDefaultTransformationType()
  {
    return 0;
  }

  public static synchronized Integer getHomeScreenTransformationType( Context context)
  {
    // Read once; an unset preference yields getDefaultTransformationType, which is 0.
    if (homeScreenTransformationType == null)
      homeScreenTransformationType = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_home_screen_transformation_type", getDefaultTransformationType()));
    return homeScreenTransformationType;
  }

  public static synchronized void setHomeScreenTransformationType(  Context context,  int i)
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_home_screen_transformation_type", i).commit();
    homeScreenTransformationType = Integer.valueOf(i);
  }

  public static synchronized int getDefaultHomeLayoutType( Context context)
  {
    if (defaultHomeLayoutType == null)
    {
      // Read from resources once per process; resetCache does not clear this field.
      defaultHomeLayoutType = Integer.valueOf(context.getResources().getInteger(R.integer.default_home_layout_type));
    }
    return defaultHomeLayoutType.intValue();
  }

  public static synchronized int getHomeLayoutType( Context context)
  {
    if (homeLayoutType == null)
    {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // The default is set first so it survives a missing or unparseable stored string. For
      // example, a stored "2" yields 2, while "abc" leaves the resource default. The preference is
      // kept as a string, so the default is passed in its string form.
      homeLayoutType = Integer.valueOf(getDefaultHomeLayoutType(context));
      try
      {
        homeLayoutType = Integer.valueOf(Integer.parseInt(prefs.getString(getHomeLayoutPrefKey(context), String.valueOf(homeLayoutType))));
      }
      catch (Exception exception)
      {
      }
    }
    return homeLayoutType.intValue();
  }

  public static synchronized int[] getHomeLayoutSizes( Context context)
  {
    if (homeLayoutSizes == null)
    {
      int homeLayoutType = getHomeLayoutType(context);
      // A negative type picks the default layout's entry in home_layout_values. Otherwise the type
      // itself is the index, so it must lie within that array.
      if (homeLayoutType < 0)
        homeLayoutSizes = AppUtils.parseLayoutSize(context.getResources().getStringArray(R.array.home_layout_values)[getDefaultHomeLayoutType(context)]);
      else
        homeLayoutSizes = AppUtils.parseLayoutSize(context.getResources().getStringArray(R.array.home_layout_values)[homeLayoutType]);
    }
    return homeLayoutSizes;
  }

  public static synchronized void resetCache()
  {
    // Other caches stay as they are; only the next getHomeLayoutType and getHomeLayoutSizes calls
    // read again.
    homeLayoutType = null;
    homeLayoutSizes = null;
  }

  public static synchronized void initTaskWhiteList(  Context context,  List<String> list)
  {
    // Cleared first so that repeated calls rebuild the set rather than keep names from an earlier
    // call.
    whiteList.clear();
    whiteList.add("com.qihoo360.minilauncher");
    whiteList.add("net.qihoo.launcher.app.whitespot");
    whiteList.add("com.qihoo360.mobilesafe");
    whiteList.add("com.qihoo360.mobilesafe_konka");
    whiteList.add("com.qihoo360.mobilesafe_moto");
    whiteList.add("com.qihoo360.mobilesafe_ophone");
    whiteList.add("com.qihoo360.mobilesafe.payguard");
    whiteList.add("com.qihoo360.kouxin");
    whiteList.add("com.qihoo360.contacts");
    whiteList.add("com.qihoo360.mobilesafe.opti");
    whiteList.add("com.qihoo360.mobilesafe.opti.powerctl");
    whiteList.add("com.qihoo360.fileexplorer");
    whiteList.add("com.qihoo.appstore");
    whiteList.add("com.qihoo.androidbrowser");
    whiteList.add("com.qihoo.androidpadbrowser");
    whiteList.add("com.qihoo.androidphonebrowser");
    whiteList.add("com.qihoo.browser");
    whiteList.add("com.qihu.tuan");
    whiteList.add("com.qihoo360.daemon");
    whiteList.add("com.qihoo360.mobilesafe.strongbox");
    whiteList.add("com.qihoo360.mobilesafe.pwdprotector");
    whiteList.add("com.qihoo360.mobilesafe.shield");
    whiteList.add("com.qihoo.yunpan");
    whiteList.add("com.qihoo.explorer");
    whiteList.add("com.qihoo.gamecenter");
    whiteList.add("com.qihoo.antivirus");
    whiteList.add("android");
    whiteList.add("com.android.phone");
    whiteList.add("com.android.mms");
    whiteList.add("com.android.settings");
    whiteList.add("com.android.systemui");
    whiteList.add("com.android.providers.settings");
    whiteList.add("com.android.providers.applications");
    whiteList.add("com.android.providers.contacts");
    whiteList.add("com.android.providers.userdictionary");
    whiteList.add("com.android.providers.telephony");
    whiteList.add("com.android.providers.drm");
    whiteList.add("com.android.providers.downloads");
    whiteList.add("com.android.providers.media");
    // Returns null when no branch adds to its list. Some model branches add straight into
    // whiteList instead.
    List<String> list1 = getManufacturerWhiteList(context);
    if (list1 != null)
      whiteList.addAll(list1);
    // A supplied list takes the place of the stored preference; it is merged into memory only, not
    // saved.
    if (list != null)
    {
      whiteList.addAll(list);
      whiteListLoaded = Boolean.valueOf(true);
    }
    else
    {
      new String();

      // The stored value is a comma-separated list. For example, "a.b,c.d" adds "a.b" and "c.d"; a
      // missing value adds nothing.
      String s = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_task_manager_white_list", null);
      if (s != null)
      {
        String as[] = s.split(",");
        whiteList.addAll(Arrays.asList(as));
      }
      whiteListLoaded = Boolean.valueOf(true);
    }
  }

  /**
   * Checks the manufacturer chain and the model chain separately, each matching case-insensitively
   * and applying at most one branch, so a device can gain names from both. Returns null instead of
   * an empty list.
   */
  private static synchronized List<String> getManufacturerWhiteList(Context context)
  {
    String model = Build.MODEL;
    String manufacturer = Build.MANUFACTURER;
    List arraylist = new ArrayList();

    if (manufacturer.equalsIgnoreCase("HTC"))
    {
      arraylist.add("com.android.htccontacts");
      arraylist.add("com.android.htcdialer");
      arraylist.add("com.htc.messagecs");
      arraylist.add("com.htc.idlescreen.shortcut");
      arraylist.add("com.android.providers.htcCheckin");
    } else
    if (manufacturer.equalsIgnoreCase("ZTE"))
    {
      arraylist.add("zte.com.cn.alarmclock");
      arraylist.add("com.android.utk");
    } else
    if (manufacturer.equalsIgnoreCase("huawei"))
    {
      arraylist.add("com.huawei.widget.localcityweatherclock");
    } else
    if (manufacturer.equalsIgnoreCase("Sony Ericsson"))
    {
      arraylist.add("com.sonyericsson.provider.useragent");
      arraylist.add("com.sonyericsson.provider.customization");
      arraylist.add("com.sonyericsson.secureclockservice");
      arraylist.add("com.sonyericsson.widget.digitalclock");
      arraylist.add("com.sonyericsson.digitalclockwidget");
    } else
    if (manufacturer.equalsIgnoreCase("samsung"))
    {
      arraylist.add("com.samsung.inputmethod");
      arraylist.add("com.sec.android.app.controlpanel");
      arraylist.add("com.sonyericsson.provider.customization");
    } else
    if (manufacturer.equalsIgnoreCase("motorola"))
    {
      arraylist.add("com.motorola.numberlocation");
      arraylist.add("com.motorola.android.fota");
      arraylist.add("com.motorola.atcmd");
      arraylist.add("com.motorola.locationsensor");
      arraylist.add("com.motorola.blur.conversations");
      arraylist.add("com.motorola.blur.alarmclock");
      arraylist.add("com.motorola.blur.providers.contacts");
    } else
    if (manufacturer.equalsIgnoreCase("LGE"))
    {
      arraylist.add("com.lge.clock");
    } else
    if (manufacturer.equalsIgnoreCase("magnum2x"))
    {
      arraylist.add("ty.com.android.TYProfileSetting");
    }
    if (model.equalsIgnoreCase("HTC Sensation Z710e") || model.equalsIgnoreCase("HTC Sensation G14") || model.equalsIgnoreCase("HTC Z710e"))
    {
      arraylist.add("android.process.acore");
    } else
    if (model.equalsIgnoreCase("LT18i"))
    {
      arraylist.add("com.sonyericsson.provider.customization");
      arraylist.add("com.sonyericsson.provider.useragent");
    } else
    if (model.equalsIgnoreCase("U8500") || model.equalsIgnoreCase("U8500 HiQQ"))
    {
      arraylist.add("android.process.launcherdb");
      arraylist.add("com.motorola.process.system");
      arraylist.add("com.nd.assistance.ServerService");
    } else
    if (model.equalsIgnoreCase("MT15I"))
    {
      arraylist.add("com.sonyericsson.eventstream.calllogplugin");
    } else
    if (model.equalsIgnoreCase("GT-I9100") || model.equalsIgnoreCase("GT-I9100G"))
    {
      arraylist.add("com.samsung.inputmethod");
      arraylist.add("com.sec.android.app.controlpanel");
      arraylist.add("com.sec.android.app.FileTransferManager");
      arraylist.add("com.sec.android.providers.downloads");
      arraylist.add("com.android.providers.downloads.ui");
    } else
    if (model.equalsIgnoreCase("DROIDX"))
    {
      arraylist.add("com.motorola.blur.contacts.data");
      arraylist.add("com.motorola.blur.contacts");
    } else
    if (model.equalsIgnoreCase("DROID2") || model.equalsIgnoreCase("DROID2 GLOBA"))
    {
      arraylist.add("com.motorola.blur.contacts");
    } else
    if (DeviceCapabilities.isHuaweiBrand())
    {
      arraylist.add("com.huawei.android.gpms");
      arraylist.add("com.android.hwdrm");
      arraylist.add("com.huawei.omadownload");
    } else
    if (model.equalsIgnoreCase("LG-P503"))
    {
      arraylist.add("com.lge.simcontacts");
    } else
    if (model.equalsIgnoreCase("XT702"))
    {
      arraylist.add("com.motorola.usb");
      arraylist.add("com.android.alarmclock");
    } else
    if (model.equalsIgnoreCase("e15i"))
    {
      arraylist.add("com.sec.ccl.csp.app.secretwallpaper.themetwo");
    } else
    if (model.equalsIgnoreCase("zte-c n600"))
    {
      // This branch and the next add directly to the shared whiteList, not the returned list, so
      // they take effect even when null is returned.
      whiteList.add("com.android.wallpaper");
      whiteList.add("com.android.musicvis");
      whiteList.add("com.android.magicsmoke");
    } else
    if (DeviceInfo.isDownloadsUiDevice() || DeviceCapabilities.isAospDevice() || model.startsWith("HTC Velocity 4G"))
    {
      whiteList.add("com.android.providers.downloads.ui");
    }
    if (arraylist.size() == 0)
      return null;
    else
      return arraylist;
  }

  public static synchronized Set<String> getTaskWhiteList( Context context)
  {
    // Built on first use; every later call returns the same set object.
    if (whiteListLoaded == null)
      initTaskWhiteList(context, null);
    return whiteList;
  }

  public static final boolean isTaskManagerEnabled( Context context)
  {
    return true;
  }

  public static String getHomeLayoutPrefKey( Context context)
  {
    return "pref_home_layout_type";
  }

  public static boolean isDefaultIconsAllowed()
  {
    return DeviceCapabilities.isVendorRom();
  }

  public static boolean isStandardLauncher()
  {
    return !DeviceCapabilities.isVendorRom() && !DeviceCapabilities.isCustomRom();
  }

  public static boolean isLowMemoryDevice( Context context)
  {
    return true;
    }

  public static boolean isFolderPromotionEnabled( Context context)
  {
    // Read once; defaults to enabled when nothing is stored.
    if (folderPromotion == null)
      folderPromotion = Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_folder_promotion", true));
    return folderPromotion.booleanValue();
  }

  public static synchronized void setFolderPromotion( boolean flag)
  {
    // Changes only the cached value; the stored preference is left as it was.
    folderPromotion = Boolean.valueOf(flag);
  }
}
