/*
 * Receives a hot-word list; cached is false only when the list comes from a fresh download.
 */
package unnamed;

import java.util.List;

public interface HotwordsListener {

    void onResult(boolean cached, List<HotWord> list);

}
