package com.qihoo360.minilauncher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AssetsCheck;

/** The zip theme check (AssetsCheck) over unpacked themes, signed as jarsigner signs them. */
public class ZipThemeCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A signed theme with a file larger than one read buffer, unpacked. */
    private File unpackedSignedTheme() throws Exception {
        new File(folder.getRoot(), "store/1").mkdirs();
        File zip = new File(folder.getRoot(), "store/1/theme.zip");
        byte[] large = new byte[20000];
        new Random(1).nextBytes(large);
        StoreTest.zip(zip, "launcher/wallpaper.jpg", large, "info.json", "{\"name\":\"t\"}".getBytes(StandardCharsets.UTF_8));
        StoreTest.sign(zip);
        File dir = folder.newFolder("theme");
        StoreTest.unzip(zip, dir);
        return dir;
    }

    @Test
    public void aSignedThemePassesWhileEveryFileAndSignatureIsAsSigned() throws Exception {
        File dir = unpackedSignedTheme();
        assertTrue(AssetsCheck.isAssetsPresent(dir.getPath()));

        File sf = new File(dir, "META-INF/THEME.SF");
        byte[] signature = Files.readAllBytes(sf.toPath());
        Files.write(sf.toPath(), new String(signature, StandardCharsets.UTF_8)
                .replace("Signature-Version: 1.0", "Signature-Version: 1.1").getBytes(StandardCharsets.UTF_8));
        assertFalse(AssetsCheck.isAssetsPresent(dir.getPath()));
        Files.write(sf.toPath(), signature);

        File large = new File(dir, "launcher/wallpaper.jpg");
        byte[] bytes = Files.readAllBytes(large.toPath());
        bytes[bytes.length - 1]++;
        Files.write(large.toPath(), bytes);
        assertFalse(AssetsCheck.isAssetsPresent(dir.getPath()));
    }

    @Test
    public void anUnsignedFolderPassesWithFilesAndAMissingOrEmptyOneFails() throws Exception {
        File dir = folder.newFolder("fonts");
        assertFalse(AssetsCheck.isValid(dir.getPath()));
        assertFalse(AssetsCheck.isValid(new File(dir, "assets").getPath()));
        Files.write(new File(dir, "font.ttf").toPath(), new byte[] {1, 2, 3});
        assertTrue(AssetsCheck.isValid(dir.getPath()));
    }
}
