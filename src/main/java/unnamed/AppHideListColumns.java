/*
 * Marker type that gives the hidden-app list the standard BaseColumns column names.
 */
package unnamed;

import android.provider.BaseColumns;

public abstract interface AppHideListColumns extends BaseColumns
{
}
