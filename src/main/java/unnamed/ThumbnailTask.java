/*
 * Loads the preview for one grid cell. convert builds a PreviewResult from the theme's
 * getPreviewBitmap, and onResult passes it to the adapter's applyBitmap for the target ImageView.
 * The request is fixed at construction and returned as the task's input.
 */
package unnamed;

import android.widget.ImageView;

class ThumbnailTask extends AsyncTaskBase<PreviewRequest, PreviewResult> {
	final ThemeGridAdapter adapter;
	private         PreviewRequest request;
	private         ImageView     target;

	public ThumbnailTask(ThemeGridAdapter adapter, final PreviewRequest pRequest, final ImageView pTarget) {
		this.adapter = adapter;
		request = pRequest;
		target = pTarget;
	}

	public PreviewRequest getRequest() {
		return request;
	}

	public PreviewResult decodeInBackground(final PreviewRequest pRequest) {
		// getPreviewBitmap also stores the bitmap in the theme's soft-reference cache, so a later
		// bind can show it without a new task.
		return new PreviewResult(adapter, request.theme.getPreviewBitmap(), request.path);
	}

	public void showResult(final PreviewResult pResult) {
		adapter.applyBitmap(pResult, target);
	}

	@Override
	public PreviewRequest getInput() {
		return getRequest();
	}

	@Override
	public void onResult(final PreviewResult pResult) {
		showResult(pResult);
	}

	@Override
	public PreviewResult convert(final PreviewRequest pInput) {
		return decodeInBackground(pInput);
	}
}
