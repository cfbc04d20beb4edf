/*
 * Switches the drawing cache of each CellLayout child on or off, following the workspace's cache
 * setting, state and edit mode. Each view passed in must be a CellLayout, because both methods
 * cast to it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.minilauncher.AbstractWorkspace;
import com.qihoo360.minilauncher.CellLayout;

public class WorkspaceLayoutTask extends DrawingCacheManager
{

    final AbstractWorkspace workspace;

    public WorkspaceLayoutTask(AbstractWorkspace workspace, ViewGroup group)
    {
        super(group);
        this.workspace = workspace;
    }

    @Override
    protected void enableCache(View view)
    {
        if (workspace.isCacheEnabled())
        {
            // In state 1 or in edit mode caching is fully enabled; otherwise the earlier caching
            // is restored.
            if (AbstractWorkspace.getState(workspace) == 1 || workspace.isInEditMode())
                ((CellLayout) view).enableCaching();
            else
                ((CellLayout) view).restoreCaching();
        }
        else
        {
            // When the workspace cache is off, caching is disabled but the cache is kept, since
            // false skips destroyCaching.
            disableCache(view, false);
        }
    }

    @Override
    protected void disableCache(View view, boolean flag)
    {
        ((CellLayout) view).disableAllCaching();
        // Only a true flag also destroys the cached content.
        if (flag)
        {
            ((CellLayout) view).destroyCaching();
        }
    }
}
