package unnamed;

import java.util.List;

/**
 * Hands a section index the apps it groups, in the order they are shown.
 */
public interface AppListProvider {

    List<AppEntry> getApps();
}
