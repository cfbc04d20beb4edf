/*
 * Sorts themes newest first by the modified time in their metadata.
 */
package unnamed;

import java.util.Comparator;

final class DateComparator implements Comparator {
	@Override
	public int compare(final Object pTheme1, final Object pTheme2) {
		return compareByDate((ThemeBase) pTheme1, (ThemeBase) pTheme2);
	}

	public final int compareByDate(final ThemeBase pTheme1, final ThemeBase pTheme2) {
		// For example, times 200 and 100 return -1, so the larger (newer) time sorts first; equal
		// times return 0.
		return pTheme1.getInfo().modifiedTime == pTheme2.getInfo().modifiedTime ? 0 : pTheme1.getInfo().modifiedTime > pTheme2.getInfo().modifiedTime ? -1 : 1;
	}

}
