/*
 * Wraps a call to the folder drop handler's updateViewPosition as a Runnable. The view and
 * position are fixed at construction so the update can run later.
 */
package unnamed;

import android.view.View;

import com.qihoo360.minilauncher.features.folder.UserFolder;

public class FolderItemRunnable implements Runnable{

        final UserFolder folder;
        final View view;
        final int position;

        public FolderItemRunnable(UserFolder folder, View view, int position){
            super();
            this.folder = folder;
            this.view = view;
            this.position = position;
        }

        @Override
        public void run() {
            folder.dropHandler.updateViewPosition(view, position);
        }
    }
