package unnamed;

/**
 * What a detail page's download button asks of its page: start a download, apply a downloaded
 * item, and hear each state the button shows for an item's code (0 not downloaded, 1 downloading,
 * 2 waiting, 4 failed, 5 downloaded, 6 installing, 7 update available).
 */
public interface DownloadController {
    void setState(String code, int state);

    void download(PayableThemeInfo item);

    void apply(PayableThemeInfo item);
}
