/*
 * Named thread that hands the given ComponentInfo to Launcher.saveConfig, so saving runs off the
 * caller's thread.
 */
package unnamed;

import com.qihoo360.minilauncher.Launcher;

public class LoadResultThread extends Thread {
    final Launcher launcher;
    final ComponentInfo result;

    public LoadResultThread(Launcher launcher1, String s, ComponentInfo computedconfig) {
        // The string s becomes the thread's name.
        super(s);
        launcher = launcher1;
        result = computedconfig;
    }

    public void run() {
        Launcher.saveConfig(launcher, result);
    }
}
