package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileSystemUtils {

    /**
     * Returns false instead of throwing, including for a null path.
     */
    public static boolean fileExists(String filename) {
        boolean ret = false;
        try {
            File file = new File(filename);
            ret = file.exists();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Deletes a file, or a directory with everything below it. A missing file counts as deleted.
     * Never throws; returns false when something could not be removed.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        // A link to a directory is removed itself, not what it points to.
        File[] children = file.isDirectory() && !Files.isSymbolicLink(file.toPath())
                ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                ok &= delete(child);
            }
        }
        return file.delete() && ok;
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteRecursive(File dir) {
        return delete(dir);
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir);
    }

    /**
     * Empties a directory and keeps the directory itself.
     */
    public static void cleanDirectory(File dir) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            throw new IOException("Not a directory: " + dir);
        }
        for (File child : children) {
            if (!delete(child)) {
                throw new IOException("Unable to delete " + child);
            }
        }
    }

    public static boolean makeDirs(File dir) {
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies src over dst, creating dst's parent directories.
     */
    public static void copyFile(File src, File dst) throws IOException {
        IoUtils.copyToFile(new FileInputStream(src), dst);
    }

    public static void copy(File src, File dst) throws IOException {
        copyFile(src, dst);
    }

    /**
     * Renames src to dst, or copies and deletes src where a rename cannot (another volume).
     */
    public static void move(File src, File dst) throws IOException {
        if (!src.exists()) {
            throw new IOException("Source does not exist: " + src);
        }
        makeDirs(dst.getParentFile());
        if (!src.renameTo(dst)) {
            copyFile(src, dst);
            if (!src.delete()) {
                delete(dst);
                throw new IOException("Unable to delete " + src + " after copying it");
            }
        }
    }

    public static boolean moveFile(File src, File dst) {
        try {
            move(src, dst);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every regular file below dir, at any depth. Empty for a missing directory.
     */
    public static Collection<File> listFilesRecursive(File dir) {
        List<File> files = new ArrayList<File>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFilesRecursive(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    public static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return new String(IoUtils.readBytes(in), "UTF-8");
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * The file's lines, UTF-8, without line ends.
     */
    public static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /**
     * What follows the last dot of a file name, without the dot; "" when there is none.
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 || name.indexOf('/', dot) >= 0 ? "" : name.substring(dot + 1);
    }

    public static void writeString(File file, String text) throws IOException {
        writeString(file, text, false);
    }

    /**
     * Writes text as UTF-8, appending or replacing, and creates the parent directories.
     */
    public static void writeString(File file, String text, boolean append) throws IOException {
        makeDirs(file.getParentFile());
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
        try {
            writer.write(text);
        } finally {
            writer.close();
        }
    }

}
