package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Enumeration;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * An unpacked theme signed with jarsigner (test resource signedtheme: theme.xml, note.txt; the
 * signature block T.RSA is stored as T.RSA.b64).
 */
public class ThemeZipFileTest {

    private static File copyFixture() throws Exception {
        Path from = new File(ThemeZipFileTest.class.getResource("signedtheme/theme.xml").toURI()).getParentFile().toPath();
        Path to = Files.createTempDirectory("theme");
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Kept as Base64 because test resources are filtered as text.
        Path b64 = to.resolve("META-INF/T.RSA.b64");
        Files.write(to.resolve("META-INF/T.RSA"), Base64.getMimeDecoder().decode(Files.readAllBytes(b64)));
        Files.delete(b64);
        return to.toFile();
    }

    private static ZipEntryFile entry(ThemeZipFile theme, String name) {
        for (Enumeration<? extends ZipEntryFile> e = theme.getEntries(); e.hasMoreElements(); ) {
            ZipEntryFile f = e.nextElement();
            if (f.getAbsolutePath().endsWith(File.separator + name)) {
                return f;
            }
        }
        return null;
    }

    private static byte[] read(ThemeZipFile theme, ZipEntryFile entry) throws IOException {
        try (InputStream in = theme.getInputStream(entry)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void signedFilesReadWithTheirCertificates() throws Exception {
        File dir = copyFixture();
        ThemeZipFile theme = new ThemeZipFile(dir.getAbsolutePath() + File.separator);
        ZipEntryFile note = entry(theme, "note.txt");
        assertNull(note.getCertificates());
        assertArrayEquals("hello theme\n".getBytes(StandardCharsets.UTF_8), read(theme, note));
        assertNotNull(note.getCertificates());
        assertEquals(1, note.getCertificates().length);
    }

    @Test
    public void aManifestWithAnAddedSectionStillChecksSectionBySection() throws Exception {
        File dir = copyFixture();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "META-INF/MANIFEST.MF"), true)) {
            out.write("Name: extra.txt\r\nSHA-256-Digest: AAAA\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        }
        ThemeZipFile theme = new ThemeZipFile(dir.getAbsolutePath() + File.separator);
        ZipEntryFile xml = entry(theme, "theme.xml");
        read(theme, xml);
        assertNotNull(xml.getCertificates());
    }
}
