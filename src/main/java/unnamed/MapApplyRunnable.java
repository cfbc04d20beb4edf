package unnamed;

import com.qihoo360.minilauncher.Launcher;

import java.util.LinkedHashMap;

/**
 * Runnable that hands the map to the lifecycle helper's applyMap.
 */
public class MapApplyRunnable implements Runnable {
    final Launcher launcher;
    /**
     * LinkedHashMap keeps insertion order for applyMap.
     */
    final LinkedHashMap map;

    public MapApplyRunnable(Launcher launcher, LinkedHashMap linkedhashmap) {
        this.launcher = launcher;
        this.map = linkedhashmap;
    }

    public void run() {
        Launcher.getTipController(launcher).applyMap(map);
    }
}
