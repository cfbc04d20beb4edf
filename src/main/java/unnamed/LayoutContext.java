/*
 * Carries the Android context, the loaded layer list and a map of named Restraint actions through
 * theme loading.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.minilauncher.theme.engine.core.ui.LockLayer;

import java.util.ArrayList;
import java.util.HashMap;

public class LayoutContext {
    private ArrayList<LockLayer> layers;
    private Context context;
    private HashMap<String, Restraint> actions = new HashMap<>();

    public LayoutContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public void setLayers(ArrayList<LockLayer> layers) {
        this.layers = layers;
    }

    /**
     * Names that StringUtil.isNotEmpty rejects are dropped, and an existing name is replaced by
     * the newer action.
     */
    public void putAction(String name, Restraint action) {
        if (StringUtil.isNotEmpty(name)) {
            actions.put(name, action);
        }
    }

    /**
     * Returns null for an empty name or for a name with no action.
     */
    public Restraint getAction(String name) {
        if (!StringUtil.isEmpty(name) && actions != null) {
            return actions.get(name);
        }
        return null;
    }
}
