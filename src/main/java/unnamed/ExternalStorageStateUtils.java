/*
 * Reports whether external storage is mounted, and whether its free space is above a given number
 * of megabytes.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class ExternalStorageStateUtils {

    public static boolean isExternalStorageMounted() {
        return android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasEnoughFreeSpace(int minFreeSpaceInMb) {
        String state = Environment.getExternalStorageState();
        boolean has = false;
        // When storage is not mounted the method returns false without querying StatFs.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long freeBlocks = statFs.getAvailableBlocks();
            // Integer division truncates to whole megabytes, so 2.5 MB free becomes 2, and the
            // strict comparison below makes 2 MB free fail a 2 MB request.
            long freeSpace = ((freeBlocks * blockSize) / 1024) / 1024;
            if (freeSpace > ((long) minFreeSpaceInMb)) {
                has = true;
            }
        }
        return has;
    }

}
