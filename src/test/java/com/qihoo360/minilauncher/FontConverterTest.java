package com.qihoo360.minilauncher;

import static com.qihoo360.minilauncher.StoreTest.settleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo360.minilauncher.themes.base.page.activity.AbsStoreSubTabActivity;
import com.qihoo360.minilauncher.themes.font.manager.TinyTypefaceActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.FileSystemUtils;
import unnamed.FontBase;
import unnamed.FontLibs;
import unnamed.TypefaceSource;

/**
 * An installed font package that holds a font to convert (a "truetype" one), applied from the
 * store's local fonts: the converter page downloads its libraries from the stand-in, converts the
 * font and applies the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = LauncherHost.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontConverterTest {
    static final String PACKAGE = "com.monotype.android.font.com.qihoo360.launcher.font.tiny";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final StoreTest store = new StoreTest();

    @Before
    public void setUp() throws Exception {
        store.folder = folder;
        store.setUp();
        StoreTest.zip(new File(store.storeDir, "font-libs.zip"),
                "libft2_mini_nodep.android.so", StoreTest.text("ft2"), "libftfToTtf.android.so", StoreTest.text("ftfToTtf"));
    }

    @After
    public void tearDown() {
        FileSystemUtils.deleteFile(new File(FontLibs.libDir));
        FileSystemUtils.deleteFile(new File(FontBase.fontRoot, "download/apk_" + PACKAGE));
        store.tearDown();
    }

    @Test
    public void anInstalledFontIsConvertedWithTheDownloadedLibrariesAndApplied() throws Exception {
        byte[] font;
        try (InputStream in = StoreTest.class.getResourceAsStream("/fonts/AndroidClock.ttf")) {
            font = in.readAllBytes();
        }
        Activity converter = downloadLibraries(font);

        settleUntil(converter::isFinishing);
        File converted = new File(FontBase.fontRoot, "download/apk_" + PACKAGE + "/converted/tiny_convert.ttf");
        assertEquals(converted.getPath(), TypefaceSource.getCurrentId(store.app));
        assertArrayEquals(font, Files.readAllBytes(converted.toPath()));
    }

    @Test
    public void aBrokenLibraryDownloadOffersARetry() throws Exception {
        File libs = new File(store.storeDir, "font-libs.zip");
        // the download breaks off inside the archive's first entry
        Files.write(libs.toPath(), Arrays.copyOf(Files.readAllBytes(libs.toPath()), 40));
        Activity converter = downloadLibraries(StoreTest.text("font"));

        Button retry = converter.findViewById(R.id.button_positive);
        settleUntil(() -> converter.getString(R.string.global_error_retry).contentEquals(retry.getText()));
    }

    /** Installs the font package, applies it from the store's local fonts and downloads the converter's libraries. */
    private Activity downloadLibraries(byte[] font) throws Exception {
        File apk = folder.newFile("tiny.apk");
        StoreTest.zip(apk, "assets/fonts/tiny.ttf", font, "assets/truetype.zip", new byte[0],
                "assets/info.json", StoreTest.text("{\"name\":\"Tiny\"}"));
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = PACKAGE;
        ai.sourceDir = apk.getPath();
        PackageInfo pi = new PackageInfo();
        pi.packageName = PACKAGE;
        pi.applicationInfo = ai;
        shadowOf(store.app.getPackageManager()).installPackage(pi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AbsStoreSubTabActivity page = store.showTab(store.openStore(), 2);
        page.tabHost.setCurrentTab(1);
        View local = AbsStoreSubTabActivity.getTabsAdapter(page).getFragment(1).getView();
        settleUntil(() -> StoreTest.tap(local, v -> v.getTag() instanceof FontBase && ((FontBase) v.getTag()).getDirName().endsWith("font.tiny")));
        Activity preview = StoreTest.started(page);
        assertEquals(store.app.getString(R.string.global_delete), ((TextView) preview.findViewById(R.id.theme_delete)).getText().toString());
        preview.findViewById(R.id.theme_apply).performClick();

        // the page asks to download the converter's libraries
        Intent[] asked = new Intent[1];
        settleUntil(() -> {
            for (Intent next; (next = shadowOf(preview).getNextStartedActivity()) != null; ) {
                asked[0] = TinyTypefaceActivity.class.getName().equals(next.getComponent().getClassName()) ? next : asked[0];
            }
            return asked[0] != null;
        });
        Activity converter = StoreTest.start(asked[0]);
        Button download = converter.findViewById(R.id.button_positive);
        settleUntil(() -> download.isShown() && converter.getString(R.string.global_download).contentEquals(download.getText()));
        download.performClick();
        return converter;
    }
}
