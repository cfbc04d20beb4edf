package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public static void unzip(String zipPath, String destDir) throws IOException {
        unzipFile(zipPath, destDir);
    }

    public static void unzipFile(String zipPath, String destDir) throws IOException {
        unzipFile(zipPath, null, destDir);
    }

    /**
     * Extracts only the entries under the folder prefix (all entries when it is null), keeping
     * their paths, so "assets/a.ttf" lands in destDir/assets/a.ttf.
     */
    public static void unzipFile(String zipPath, String prefix, String destDir) throws IOException {
        unzip(new FileInputStream(zipPath), prefix, destDir);
    }

    /**
     * Extracts every entry of the stream into destDir. The stream is closed.
     */
    public static void unzipStream(InputStream in, String destDir) throws IOException {
        unzip(in, null, destDir);
    }

    private static void unzip(InputStream in, String prefix, String destDir) throws IOException {
        File root = new File(destDir).getCanonicalFile();
        ZipInputStream zis = new ZipInputStream(in);
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                if (prefix != null && !name.startsWith(prefix + "/")) {
                    continue;
                }
                File target = new File(root, name).getCanonicalFile();
                // An entry naming a path outside destDir ("../x") is refused.
                if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                    throw new IOException("Zip entry outside the target directory: " + name);
                }
                if (entry.isDirectory()) {
                    FileSystemUtils.makeDirs(target);
                } else {
                    FileSystemUtils.makeDirs(target.getParentFile());
                    OutputStream out = new FileOutputStream(target);
                    try {
                        IoUtils.copy(zis, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            IoUtils.closeQuietly(zis);
        }
    }

    /**
     * Packs every file below dir into the archive dest, with paths relative to dir.
     */
    public static void zipDirectory(File dir, File dest) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(dest));
        try {
            String base = dir.getPath() + File.separator;
            for (File file : FileSystemUtils.listFilesRecursive(dir)) {
                String name = file.getPath().substring(base.length()).replace(File.separatorChar, '/');
                zos.putNextEntry(new ZipEntry(name));
                InputStream in = new FileInputStream(file);
                try {
                    IoUtils.copy(in, zos);
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
        } finally {
            zos.close();
        }
    }
}
