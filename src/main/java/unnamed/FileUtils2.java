package unnamed;

import java.io.File;

public class FileUtils2 {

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

}
