/*
 * Drives a progress overlay. bind supplies the container, spinner and percent label; show starts
 * the spin and resets the label; setPercent updates the label; hide stops the spin.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

public class LoadingIndicator {

    private View container;

    private View spinner;

    private TextView percentText;

    private Animation spinAnimation;

    public LoadingIndicator() {}
  
    /**
     * Must run before show, hide or setPercent, which use these views without null checks.
     */
    public void bind(View container, View spinner, TextView percentText) {
        this.container = container;
        this.spinner = spinner;
        this.percentText = percentText;
        spinAnimation = AnimationUtils.loadAnimation(container.getContext(), R.anim.rotate);
    }

    /**
     * Only the percent is forwarded; index is not used here.
     */
    public void onProgressChanged(int index, int percent) {
        onProgress(percent);
    }

    public void onProgress(int percent) {}

    public void show() {
        spinner.startAnimation(spinAnimation);
        container.setVisibility(View.VISIBLE);
        percentText.setText("0%");
    }

    public void hide() {
        spinner.clearAnimation();
        // INVISIBLE keeps the container's layout space reserved.
        container.setVisibility(View.INVISIBLE);
    }

    public void setPercent(int percent) {
        percentText.setText(percent + "%");
    }
}
