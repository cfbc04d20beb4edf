/*
 * Loads one grid thumbnail through the base task's hooks. getInput hands over the stored request,
 * convert turns it into an ImageResult holding the item's thumbnail and the request path, and
 * onResult passes that to the adapter's applyLoaded for the target image view. The path lets
 * applyLoaded drop results for views that have since been rebound.
 */
package unnamed;

import android.widget.ImageView;

class ImageLoadTask extends AsyncTaskBase {
    final WallpaperGridAdapter adapter;

    public ImageLoadTask(WallpaperGridAdapter adapter, ImageRequest request,
            ImageView imageView) {
        this.adapter = adapter;

        this.request = request;
        this.imageView = imageView;
    }

    private ImageRequest request;
    private ImageView imageView;

    public ImageRequest getRequest() {
        return request;
    }

    public ImageResult loadImage(ImageRequest input) {
        ImageResult result = new ImageResult(adapter,
                request.item.getThumbnail(), this.request.path);
        return result;
    }

    public void display(ImageResult output) {
        adapter.applyLoaded(output, imageView);
    }

    @Override
    public Object getInput() {
        return getRequest();
    }

    @Override
    public void onResult(Object output) {
        display((ImageResult) output);
    }

    @Override
    public Object convert(Object input) {
        return loadImage((ImageRequest) input);
    }
}
