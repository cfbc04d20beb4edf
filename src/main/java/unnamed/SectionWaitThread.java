/*
 * Waits for app data while the popup is showing, polling up to 60 times at 500 ms (about 30
 * seconds) and nudging the loader each time. It then posts message 0 to the handler and clears the
 * loading flag so a new wait can start.
 */
package unnamed;

import com.qihoo360.minilauncher.features.quickaccess.Popup;

class SectionWaitThread extends Thread {
    final QuickAccessSectionProvider provider;

    SectionWaitThread(QuickAccessSectionProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        int i = 0;
        while (i < 60 && !this.provider.isAppReady() && Popup.isShowing()) {
            this.provider.ensureAppInitialized();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            i++;
        }
        if (this.provider.handler != null) {
            this.provider.handler.sendEmptyMessage(0);
        }
        this.provider.loading = false;
    }
}
