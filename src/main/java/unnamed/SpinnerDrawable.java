/*
 * Progress drawable for LoadingDialog: it draws a fixed background and, on top, an icon rotated by
 * the drawable's level. Both images are loaded and given their intrinsic bounds once, in the
 * constructor. draw reads the owner's progressBar size on each call and translates the canvas so
 * that each image is centered in the bar.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class SpinnerDrawable extends Drawable {
	final LoadingDialog owner;

	Drawable background;
	Drawable rotateIcon;

	int level;

	SpinnerDrawable(LoadingDialog owner) {
		this.owner = owner;
		
		background = owner.getContext().getResources().getDrawable(
                Drawable2.progressdialog_icon_bg);
		background.setBounds(0, 0, background.getIntrinsicWidth(), background
				.getIntrinsicHeight());

		rotateIcon = owner.getContext().getResources().getDrawable(
                Drawable2.progressdialog_rotate_icon);
		rotateIcon.setBounds(0, 0, rotateIcon.getIntrinsicWidth(), rotateIcon
				.getIntrinsicHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(
				(owner.progressBar.getWidth() - background.getIntrinsicWidth()) / 2f,
				(owner.progressBar.getHeight() - background.getIntrinsicHeight()) / 2f);
		background.draw(canvas);
		canvas.restore();

		canvas.save();
		canvas.translate((owner.progressBar.getWidth() - rotateIcon.getIntrinsicWidth()) / 2f,
				(owner.progressBar.getHeight() - rotateIcon.getIntrinsicHeight()) / 2f);
		// The angle is level / 5 degrees in integer division, so the level range 0 to 10000 turns
		// the icon through 0 to 2000 degrees; for example, level 900 gives 180 degrees.
		canvas.rotate(level / 5, rotateIcon.getIntrinsicWidth() / 2f, rotateIcon
				.getIntrinsicHeight() / 2f);
		rotateIcon.draw(canvas);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		// 0 is the value of PixelFormat.UNKNOWN.
		return 0;
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Stored for draw, which turns it into the rotation angle.
		this.level = level;
		return super.onLevelChange(level);
	}

	@Override
	public int getIntrinsicHeight() {
		// Intrinsic size follows the rotating icon, not the background, and is 0 if the icon is
		// missing.
		return rotateIcon == null ? 0 : rotateIcon.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return rotateIcon == null ? 0 : rotateIcon.getIntrinsicWidth();
	}
}
