package unnamed;

import com.qihoo360.minilauncher.Launcher;

import java.util.LinkedHashMap;

/**
 * Runnable that hands the map to the tip controller's enqueueTips.
 */
public class MapApplyRunnable implements Runnable {
    final Launcher launcher;
    /**
     * LinkedHashMap keeps insertion order for enqueueTips.
     */
    final LinkedHashMap map;

    public MapApplyRunnable(Launcher launcher, LinkedHashMap linkedhashmap) {
        this.launcher = launcher;
        this.map = linkedhashmap;
    }

    public void run() {
        Launcher.getTipController(launcher).enqueueTips(map);
    }
}
