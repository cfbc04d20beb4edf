package com.qihoo360.minilauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.qihoo360.minilauncher.theme.store.ThemesStore;
import com.qihoo360.minilauncher.themes.base.page.activity.AbsStoreSubTabActivity;
import com.qihoo360.minilauncher.themes.base.page.fragment.AbsOnlineListFragment;
import com.qihoo360.minilauncher.themes.font.page.FontLocalPreviewActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BaseTheme;
import unnamed.DownloadedWallpaper;
import unnamed.FileSystemUtils;
import unnamed.FontBase;
import unnamed.ThemeBase;
import unnamed.ThemeInfo2;
import unnamed.TypefaceSource;
import unnamed.WallpaperItem;

/**
 * The store as the launcher opens it (MENU, then "wallpaper and themes"), over the stand-in server
 * (stubs/StubServer.java) that serves the store files this test makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    static final int BLUE = 0xFF1565C0;
    static final int GREEN = 0xFF2E7D32;
    static final int RED = 0xFFC62828;
    static final int GREY = 0xFF37474F;
    static final Map<String, Integer> THEMES = colours("blue", BLUE, "green", GREEN);
    static final Map<String, Integer> FONTS = colours("serif", RED, "sans", GREY);
    static final Map<String, Integer> WALLPAPERS = colours("sea", BLUE, "leaf", GREEN);
    final Application app = RuntimeEnvironment.getApplication();
    File storeDir;
    private int port;
    private Process server;
    /** The store's tab shown last. */
    private ActivityController<? extends Activity> shownTab;

    @Before
    public void setUp() throws Exception {
        LauncherHost.installApps(app);
        storeDir = folder.newFolder("store");
        for (String model : new String[] {"1", "2", "3"}) {
            new File(storeDir, model).mkdirs();
        }
        theme(new File(storeDir, "1/blue.zip"), BLUE);
        theme(new File(storeDir, "1/green.zip"), GREEN);
        byte[] font;
        try (InputStream in = StoreTest.class.getResourceAsStream("/fonts/AndroidClock.ttf")) {
            font = in.readAllBytes();
        }
        zip(new File(storeDir, "3/serif.zip"), "data/serif.ttf", font, "previews/preview1.png", png(RED), "info.json", text("{\"name\":\"Serif\"}"));
        zip(new File(storeDir, "3/sans.zip"), "data/sans.ttf", font, "previews/preview1.png", png(GREY), "info.json", text("{\"name\":\"Sans\"}"));
        Files.write(new File(storeDir, "2/sea.png").toPath(), png(BLUE));
        Files.write(new File(storeDir, "2/leaf.png").toPath(), png(GREEN));
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        startServer();
        System.setProperty("launcher.server", "http://127.0.0.1:" + port);
    }

    @After
    public void tearDown() {
        // the store's folders outlive a test: the next one finds none of these
        for (String code : new String[] {"blue", "green"}) {
            FileSystemUtils.deleteFile(new File(BaseTheme.customDir, "zip_com.qihoo360.launcher.theme." + code));
        }
        FileSystemUtils.deleteFile(new File(DownloadedWallpaper.WALLPAPER_DIR, "sunset.png"));
        FileSystemUtils.deleteFile(new File(DownloadedWallpaper.WALLPAPER_DIR, "dusk.png"));
        System.clearProperty("launcher.server");
        if (server != null) {
            server.destroy();
        }
    }

    private void stopServer() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    private void startServer() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StubServer.java",
                String.valueOf(port), storeDir.getPath()).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
    }

    @Test
    public void onlineListsShowTheStandInsItemsWithCoversAndRefreshAfterAnError() throws Exception {
        stopServer();
        ThemesStore store = openStore();
        long loaders = imageLoaders();
        AbsOnlineListFragment themes = onlinePage(showTab(store, 0));
        View refresh = themes.getView().findViewById(R.id.online_reloading_button);
        settleUntil(() -> refresh.isShown());
        assertEquals(0, themes.adapter.getCount());

        startServer();
        refresh.performClick();
        assertCovers(THEMES, themes);
        // Leaving the page ends its image loaders.
        shownTab.pause().stop().destroy();
        settleUntil(() -> imageLoaders() == loaders);
        assertCovers(FONTS, onlinePage(showTab(store, 2)));
        assertCovers(WALLPAPERS, onlinePage(showTab(store, 1)));
    }

    @Test
    public void anOnlineThemeIsPreviewedDownloadedAndApplied() throws Exception {
        AbsStoreSubTabActivity page = showTab(openStore(), 0);
        AbsOnlineListFragment themes = onlinePage(page);
        assertCovers(THEMES, themes);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads are kept on the SD card
        tap(themes.getView(), "green");
        Activity preview = started(page);
        TextView button = preview.findViewById(R.id.theme_download_button);
        button.performClick();
        settleUntil(() -> app.getString(R.string.global_apply).contentEquals(button.getText()));
        button.performClick();
        settleUntil(() -> "zip_com.qihoo360.launcher.theme.green".equals(ThemeBase.getCurrentThemeName(app)));
        // the desktop's icons take their frame from the current theme's folder
        File frame = new File(ThemeBase.currentThemeDir, ThemeBase.getCurrentThemeName(app) + "/res/drawable-hdpi/icon_bg.png");
        settleUntil(frame::isFile);
        assertArrayEquals(png(GREEN), Files.readAllBytes(frame.toPath()));
    }

    @Test
    public void anOnlineFontIsDownloadedAppliedAndShownLocally() throws Exception {
        AbsStoreSubTabActivity page = showTab(openStore(), 2);
        AbsOnlineListFragment fonts = onlinePage(page);
        assertCovers(FONTS, fonts);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(fonts.getView(), "serif");
        Activity preview = started(page);
        TextView button = preview.findViewById(R.id.theme_download_button);
        button.performClick();
        settleUntil(() -> TypefaceSource.getCurrentId(app) != null && TypefaceSource.getCurrentId(app).contains("font.serif"));
        // back from the preview, the local tab shows it, and a tap on it opens its page
        preview.finish();
        shownTab.pause().stop().restart().start().resume();
        page.tabHost.setCurrentTab(1);
        View local = AbsStoreSubTabActivity.getTabsAdapter(page).getFragment(1).getView();
        settleUntil(() -> tap(local, v -> v.getTag() instanceof FontBase && ((FontBase) v.getTag()).getDirName().endsWith("font.serif")));
        assertTrue(started(page) instanceof FontLocalPreviewActivity);
    }

    @Test
    public void anOnlineWallpaperIsDownloaded() throws Exception {
        AbsStoreSubTabActivity page = showTab(openStore(), 1);
        AbsOnlineListFragment wallpapers = onlinePage(page);
        assertCovers(WALLPAPERS, wallpapers);
        tap(wallpapers.getView(), "leaf");
        Activity preview = started(page);
        ImageView image = preview.findViewById(R.id.image);
        settleUntil(() -> pixel(image) == GREEN);
    }

    @Test
    public void aThemeChangedAfterSigningFailsItsCheckAndIsDownloadedAgainThenApplies() throws Exception {
        String code = "zip_com.qihoo360.launcher.theme.blue";
        sign(new File(storeDir, "1/blue.zip"));
        // on the device: the theme as unpacked once, with its icon frame changed since
        File unpacked = new File(BaseTheme.customDir, code);
        unzip(new File(storeDir, "1/blue.zip"), unpacked);
        Files.write(new File(unpacked, "launcher/icon_bg.png").toPath(), png(RED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AbsStoreSubTabActivity page = showTab(openStore(), 0);
        page.tabHost.setCurrentTab(1);
        LauncherHost.settle();
        View local = AbsStoreSubTabActivity.getTabsAdapter(page).getFragment(1).getView();
        settleUntil(() -> tap(local, v -> v.getTag() instanceof ThemeBase && code.equals(((ThemeBase) v.getTag()).getCode())));
        Activity preview = started(page);
        assertEquals(app.getString(R.string.global_delete), ((TextView) preview.findViewById(R.id.theme_delete)).getText().toString());
        preview.findViewById(R.id.theme_apply).performClick();
        settleUntil(() -> dialogShows(app.getString(R.string.theme_detail_check_validate_fail_title)));
        assertFalse(code.equals(ThemeBase.getCurrentThemeName(app)));

        String again = app.getString(R.string.global_download_again);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && again.contentEquals(((TextView) v).getText()));
        File frame = new File(unpacked, "launcher/icon_bg.png");
        byte[] signed = png(BLUE);
        settleUntil(() -> Arrays.equals(signed, bytes(frame)));
        preview.findViewById(R.id.theme_apply).performClick();
        settleUntil(() -> code.equals(ThemeBase.getCurrentThemeName(app)));
    }

    @Test
    public void aPaidThemeGoesToTheMarketAndIsNotDownloaded() throws Exception {
        Files.write(new File(storeDir, "1/green.zip.price").toPath(), text("2.00"));
        File unpacked = new File(BaseTheme.customDir, "zip_com.qihoo360.launcher.theme.green");
        ComponentName market = new ComponentName("com.android.vending", "com.android.vending.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, links);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AbsStoreSubTabActivity page = showTab(openStore(), 0);
        AbsOnlineListFragment themes = onlinePage(page);
        settleUntil(() -> tap(themes.getView(), "green"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=com.qihoo360.launcher.theme.green", started.getDataString());
        assertEquals("com.android.vending", started.getPackage());
        LauncherHost.settle();
        for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains(".themes.")); // no preview to download from
        }
        assertFalse(unpacked.exists());
    }

    @Test
    public void localWallpapersArePreviewedSetSharedAndDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sunset = new File(DownloadedWallpaper.WALLPAPER_DIR, "sunset.png");
        sunset.getParentFile().mkdirs();
        Files.write(sunset.toPath(), png(RED));
        File dusk = new File(DownloadedWallpaper.WALLPAPER_DIR, "dusk.png");
        Files.write(dusk.toPath(), png(GREY));

        AbsStoreSubTabActivity page = showTab(openStore(), 1);
        View local = AbsStoreSubTabActivity.getTabsAdapter(page).getFragment(1).getView();
        settleUntil(() -> tap(local, v -> v.getTag() instanceof WallpaperItem
                && "downloaded-sunset".equals(((WallpaperItem) v.getTag()).getName())));
        Activity preview = started(page);
        ImageView image = preview.findViewById(R.id.image);
        settleUntil(() -> pixel(image) == RED);
        preview.findViewById(R.id.ok).performClick();
        settleUntil(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        choose(preview, R.string.global_share);
        settleUntil(() -> dialogShows(app.getString(R.string.global_share_method)));

        // back, another one (the one set can't be deleted) is deleted
        ShadowDialog.getLatestDialog().dismiss();
        preview.finish();
        shownTab.pause().stop().restart().start().resume();
        settleUntil(() -> tap(local, v -> v.getTag() instanceof WallpaperItem
                && "downloaded-dusk".equals(((WallpaperItem) v.getTag()).getName())));
        choose(started(page), R.string.global_delete);
        settleUntil(() -> dialogShows(app.getString(R.string.theme_confirm_remove)));
        String ok = app.getString(R.string.ok);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && ok.contentEquals(((TextView) v).getText()));
        settleUntil(() -> !dusk.exists());
        assertTrue(sunset.exists());
    }

    /** Chooses an entry of the preview's menu (its "more" button). */
    private static void choose(Activity preview, int title) {
        preview.findViewById(R.id.menu_more_btn).performClick();
        LauncherHost.settle();
        ListPopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListAdapter entries = menu.getListView().getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            View entry = entries.getView(i, null, menu.getListView());
            if (entry instanceof TextView ? preview.getString(title).contentEquals(((TextView) entry).getText())
                    : LauncherHost.labels((ViewGroup) entry).contains(preview.getString(title))) {
                menu.performItemClick(i);
            }
        }
        LauncherHost.settle();
    }

    private static boolean dialogShows(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && LauncherHost.labels((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** Taps the innermost shown view that matches; false while none does. */
    static boolean tap(View view, Predicate<View> which) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), which)) {
                    return true;
                }
            }
        }
        return which.test(view) && view.performClick();
    }

    /** Taps the online item of this name. */
    private static boolean tap(View view, String name) {
        return tap(view, v -> v.getTag() instanceof ThemeInfo2 && name.equals(((ThemeInfo2) v.getTag()).name));
    }

    /** Starts the store's page that the last tap asked for. */
    static Activity started(Activity from) throws Exception {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().contains(".themes."));
        return start(intent);
    }

    /** Starts an activity that the store asked for. */
    static Activity start(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        LauncherHost.settle();
        return activity;
    }

    private static Map<String, Integer> colours(Object... pairs) {
        Map<String, Integer> map = new TreeMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], (Integer) pairs[i + 1]);
        }
        return map;
    }

    /** The list's online page (its first sub-tab), shown as a tap on its sub-tab does. */
    private static AbsOnlineListFragment onlinePage(AbsStoreSubTabActivity page) {
        page.tabHost.setCurrentTab(0);
        LauncherHost.settle();
        return (AbsOnlineListFragment) AbsStoreSubTabActivity.getTabsAdapter(page).getFragment(0);
    }

    private static long imageLoaders() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Launcher.BitmapLoader")).count();
    }

    /** Waits for the list to show these items with these covers (item name to cover colour). */
    private static void assertCovers(Map<String, Integer> expected, AbsOnlineListFragment list) throws Exception {
        Map<String, Integer> covers = new TreeMap<>();
        try {
            settleUntil(() -> {
                covers.clear();
                collectCovers(list.getView(), covers);
                return covers.equals(expected);
            });
        } catch (AssertionError timedOut) {
            assertEquals(expected, covers);
        }
    }

    /** The colour an image shows at its corner; 0 while it shows no bitmap. */
    private static int pixel(ImageView image) {
        Bitmap bitmap = image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        return bitmap == null || bitmap.isRecycled() ? 0 : bitmap.getPixel(0, 0);
    }

    private static void collectCovers(View view, Map<String, Integer> covers) {
        if (view.getTag() instanceof ThemeInfo2) {
            ImageView image = find(view, ImageView.class);
            if (image != null && pixel(image) != 0) {
                covers.put(((ThemeInfo2) view.getTag()).name, pixel(image));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCovers(((ViewGroup) view).getChildAt(i), covers);
            }
        }
    }

    /**
     * Shows a tab of the store, as a tap on its bar does: the tab host switches, and the tab's
     * page (a child activity, which the host's TabHost starts on a device) is started with the
     * store's extras.
     */
    AbsStoreSubTabActivity showTab(ThemesStore store, int index) throws Exception {
        store.getTabHost().setCurrentTab(index);
        Intent page = new Intent(shadowOf(shadowOf(store.getTabHost()).getCurrentTabSpec()).getContentAsIntent())
                .putExtras(store.getIntent());
        shownTab = Robolectric.buildActivity(
                Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup();
        LauncherHost.settle();
        return (AbsStoreSubTabActivity) shownTab.get();
    }

    /** Opens the store as the user does: MENU on the desktop, then "wallpaper and themes". */
    ThemesStore openStore() {
        Launcher launcher = LauncherHost.start().get();
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        GridView grid = find(menu, GridView.class);
        String title = app.getString(R.string.menu_wallpaper_theme);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (title.contentEquals(((android.widget.TextView) item).getText())) {
                grid.performItemClick(item, i, i);
            }
        }
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ThemesStore store = Robolectric.buildActivity(ThemesStore.class, started).setup().get();
        LauncherHost.settle();
        return store;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, while the store's threads talk to the stand-in. */
    static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A theme: its icon frame and its preview, in its colour. */
    static void theme(File file, int colour) throws Exception {
        zip(file, "launcher/icon_bg.png", png(colour), "preview/preview1.png", png(colour), "info.json", text("{\"name\":\"theme\"}"));
    }

    /** Signs a theme zip in place as jarsigner does (META-INF/MANIFEST.MF, .SF, .RSA), with a key made for the test. */
    static void sign(File zip) throws Exception {
        File keystore = new File(zip.getParentFile().getParentFile().getParentFile(), "signer.p12");
        if (!keystore.isFile()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", keystore.getPath(), "-storetype", "PKCS12", "-storepass", "store-pass",
                    "-alias", "theme", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Theme maker",
                    "-validity", "2").redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            assertEquals(0, keytool.waitFor());
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, "store-pass".toCharArray());
        }
        JarSigner signer = new JarSigner.Builder((PrivateKey) store.getKey("theme", "store-pass".toCharArray()),
                CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(store.getCertificateChain("theme"))))
                .signerName("THEME").build();
        File unsigned = new File(zip.getPath() + ".unsigned");
        Files.move(zip.toPath(), unsigned.toPath());
        try (ZipFile in = new ZipFile(unsigned); FileOutputStream out = new FileOutputStream(zip)) {
            signer.sign(in, out);
        }
        Files.delete(unsigned.toPath());
    }

    static byte[] bytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    static void unzip(File zip, File dir) throws Exception {
        try (ZipFile in = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(in.entries())) {
                File f = new File(dir, e.getName());
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), in.getInputStream(e).readAllBytes());
            }
        }
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static void zip(File file, Object... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write((byte[]) entries[i + 1]);
                out.closeEntry();
            }
        }
    }
}
