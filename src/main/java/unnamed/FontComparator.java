package unnamed;

import java.util.Comparator;

/**
 * Orders fonts by modification time, newest first, for FontBase.listAvailable.
 */
final class FontComparator implements Comparator<FontBase> {
	@Override
	public int compare(FontBase f1, FontBase f2) {
		return compareByModifiedTime(f1, f2);
	}

	// Newest first
	public final int compareByModifiedTime(FontBase f1, FontBase f2) {
		// Times 200 and 100 give -1, so the font modified at 200 comes first; equal times give 0.
		if (f1.getModifiedTime() == f2.getModifiedTime()) {
			return 0;
		} else if (f1.getModifiedTime() > f2.getModifiedTime()) {
			return -1;
		} else {
			return 1;
		}
	}
}
