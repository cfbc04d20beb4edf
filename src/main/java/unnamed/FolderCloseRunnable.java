/*
 * When run, shows the keyboard of the held UserFolder through the static showKeyboardOf helper.
 */
package unnamed;

import com.qihoo360.minilauncher.features.folder.UserFolder;

public class FolderCloseRunnable implements Runnable {
    final UserFolder folder;

    public FolderCloseRunnable(UserFolder userFolder) {
        this.folder = userFolder;
    }

    @Override
    public void run() {
        UserFolder.showKeyboardOf(this.folder);
    }
}
