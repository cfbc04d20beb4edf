/*
 * Hooks for TransformAnimation, which passes each frame's time and offset to onTransform.
 */
package unnamed;

import android.view.View;

public interface TransformListener {

	void onAttach(View child);

	void onTransform(float interpolatedTime, float x, float y);
}
