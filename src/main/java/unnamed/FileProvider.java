package unnamed;

import java.io.File;

/**
 * A screen that has a file to share: the share dialog attaches the file it gives (none when null).
 */
public interface FileProvider {
    File getFile();
}
