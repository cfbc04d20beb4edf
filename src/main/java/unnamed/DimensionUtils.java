package unnamed;

import android.content.Context;

public class DimensionUtils {

    /**
     * from dp to pixel
     *
     * @param context
     * @param dp
     * @return (int)pixel
     */
    public static int dpToPx(Context context, float dp) {

        int pxValue = 0;
        float densityValue = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 3 dp at density 1.5 gives 5, and -3 dp gives -5.
        pxValue = (int) (densityValue * dp + (dp >= 0 ? 0.5f : -0.5f));

        return pxValue;
    }

}
