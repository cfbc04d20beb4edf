package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps the shape a subclass asks for: its height follows its measured width
 * so that width / height equals getAspectRatio().
 */
public abstract class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width over height. */
    protected abstract float getAspectRatio();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float ratio = getAspectRatio();
        int width = getMeasuredWidth();
        if (ratio <= 0 || width <= 0) {
            return;
        }
        setMeasuredDimension(width, (int) (width / ratio + 0.5f));
    }
}
