package unnamed;

import android.view.animation.Animation;

import com.qihoo360.minilauncher.screens.DeleteZone;

/**
 * Animation listener of delete zone.
 */
public class DeleteZoneAnimationListener implements Animation.AnimationListener {
	final DeleteZone zone;
	public DeleteZoneAnimationListener(DeleteZone paramDeleteZone) {
		zone = paramDeleteZone;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The zone is hidden only when a launcher exists and the workspace has left edit mode;
		// otherwise it stays shown.
		if (DeleteZone.getLauncher(zone) != null && !DeleteZone.getLauncher(zone).getWorkspace().isInEditMode()) {
			DeleteZone.getLauncher(zone).showDeleteZone(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
