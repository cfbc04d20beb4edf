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
		// As after a successful drop, fullscreen ends only when a launcher exists and the
		// workspace has left edit mode.
		if (DeleteZone.getLauncher(zone) != null && !DeleteZone.getLauncher(zone).getWorkspace().isInEditMode()) {
			DeleteZone.getLauncher(zone).setFullscreen(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
