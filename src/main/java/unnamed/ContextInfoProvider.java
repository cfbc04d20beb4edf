package unnamed;

import android.content.Context;

/**
 * Context info provider.
 */
public interface ContextInfoProvider {
	/**
	 * Determine whether this item is available.
	 *
	 * @param context Context
	 * @return True if this item is available, false otherwise
	 */
	public boolean isAvailable(final Context context);

	/**
	 * Determine whether this item is visible or not.
	 *
	 * @param context Context
	 * @return True if this item should be visible, false otherwise
	 */
	public boolean isVisible(final Context context);

	/**
	 * Get item label.
	 *
	 * @param context Context
	 * @return Label
	 */
	public String getLabel(final Context context);

	/**
	 * Get item icon id.
	 *
	 * @param context Context
	 * @return Icon id
	 */
	public int getIconResId(final Context context);
}
