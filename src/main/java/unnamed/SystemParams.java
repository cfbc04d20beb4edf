/*
 * Fixed table from layout slot names to slot indices, plus a helper that creates a notifier at
 * each of those indices.
 */
package unnamed;

import java.util.HashMap;

/**
 * 系统参数
 */
public class SystemParams {
	/**
	 * Indices 6 to 8 are unmapped; subscribe uses this table to turn the part after the dot in
	 * "item.width" into slot 10.
	 */
	public static HashMap<String, Integer> indexByName = new HashMap<String, Integer>();

	static {
		indexByName.put("basex", 0);
		indexByName.put("basey", 1);
		indexByName.put("x", 2);
		indexByName.put("y", 3);
		indexByName.put("centerx", 4);
		indexByName.put("centery", 5);
		indexByName.put("alpha", 9);
		indexByName.put("width", 10);
		indexByName.put("height", 11);

		indexByName.put("left", 12);
		indexByName.put("right", 13);
		indexByName.put("top", 14);
		indexByName.put("bottom", 15);

		indexByName.put("relativex", 16);
		indexByName.put("relativey", 17);
		indexByName.put("relativecenterx", 18);
		indexByName.put("relativecentery", 19);
		indexByName.put("state", 20);
	}

	/**
	 * 新建槽口
	 */
	public static void initSlots(IntNotifier[] slots) {
		// The array needs a length of at least 21; indices 6 to 8 stay null.
		slots[0] = new IntNotifier();
		slots[1] = new IntNotifier();
		slots[2] = new IntNotifier();
		slots[3] = new IntNotifier();
		slots[4] = new IntNotifier();
		slots[5] = new IntNotifier();
		slots[9] = new IntNotifier();
		slots[10] = new IntNotifier();
		slots[11] = new IntNotifier();

		slots[12] = new IntNotifier();
		slots[13] = new IntNotifier();
		slots[14] = new IntNotifier();
		slots[15] = new IntNotifier();

		slots[16] = new IntNotifier();
		slots[17] = new IntNotifier();
		slots[18] = new IntNotifier();
		slots[19] = new IntNotifier();

		slots[20] = new IntNotifier();
	}
}
