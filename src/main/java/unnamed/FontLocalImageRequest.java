/*
 * Loader task that fetches one font's preview. getInput hands the params to convert, which builds
 * a FontLocalImageResult from font.getBitmap() and the path; onResult passes that result and the
 * target view to the adapter's setThumbnail.
 */
package unnamed;

import android.widget.ImageView;

class FontLocalImageRequest extends AsyncTaskBase {
	private ImageView target;
	private FontLocalLoadParams params;
	final FontGridAdapter owner;

	public FontLocalImageRequest(FontGridAdapter owner, FontLocalLoadParams params, ImageView target) {
		this.owner = owner;
		this.params = params;
		this.target = target;
	}

	public FontLocalLoadParams getParams() {
		return params;
	}

	@Override
	public Object getInput() {
		return this.getParams();
	}

	@Override
	public Object convert(Object input) {
		FontLocalLoadParams params = (FontLocalLoadParams)input;
		return this.buildResult(params);
	}

	public FontLocalImageResult buildResult(FontLocalLoadParams params) {
		// Reads the field rather than the argument; both are the same object because getInput
		// returns this.params.
		return new FontLocalImageResult(owner, this.params.font.getBitmap(), this.params.path);
	}

	public void showResult(FontLocalImageResult res) {
		this.owner.setThumbnail(res, target);
	}

	@Override
	public void onResult(Object res) {
		FontLocalImageResult r = (FontLocalImageResult)res;
		this.showResult(r);
	}
}
