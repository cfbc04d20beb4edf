/*
 * Lays out and animates the getting-start screen. onFinishInflate caches five child views by id.
 * onLayout centres the logo, name, slogan and start button horizontally, at heights scaled from a
 * 1920-unit reference height. startAnimations plays a timed intro that zooms the background and
 * fades the other views in one after another. The fields stay null until inflation has finished,
 * so onLayout and startAnimations both depend on onFinishInflate having found those ids.
 */
package com.qihoo360.minilauncher.support.wizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.minilauncher.R;

import unnamed.StartButtonAnimationListener;

public class GettingStartView extends RelativeLayout {

    private View backgroundView;
    private ImageView logoView;
    private ImageView nameView;
    private TextView sloganView;
    private View startButton;

    /**
     * Static accessor that lets other classes reach the cached start button.
     */
    public static View getStartButton(GettingStartView view) {
        return view.startButton;
    }

    public GettingStartView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GettingStartView(final Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = findViewById(R.id.getting_start_bg);
        logoView = (ImageView) findViewById(R.id.getting_start_logo);
        nameView = (ImageView) findViewById(R.id.getting_start_name);
        sloganView = (TextView) findViewById(R.id.getting_start_slogan);
        startButton = findViewById(R.id.getting_start_btn);
    }

    /**
     * All five animations start at once; the staggering comes from their start offsets. The
     * background runs over 0–2000 ms, the logo and name fade over 1200–3000 ms, the logo turns
     * over 1800–3000 ms, the slogan fades over 2400–4000 ms and the button over 3600–4800 ms.
     */
    public void startAnimations() {
        animateBackground();
        animateLogo();
        animateName();
        animateSlogan();
        animateButton();
    }

    private void animateBackground() {
        // Grows the background to 110% over 2 s. The pivot sits at half the width and 0.4296875 of
        // the height, which equals 825/1920, the same vertical fraction onLayout uses for the
        // logo's centre.
        final ScaleAnimation anim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.4296875F);
        anim.setDuration(2000);
        anim.setFillAfter(true);
        backgroundView.startAnimation(anim);
    }

    private void animateLogo() {
        // The set shares one interpolator between its children, so the logo is still fading in
        // while it turns a quarter turn about its own centre.
        final AnimationSet animSet = new AnimationSet(true);

        final Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setStartOffset(1200);
        alpha.setDuration(1800);
        alpha.setFillAfter(true);
        animSet.addAnimation(alpha);

        final Animation rotate = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setStartOffset(1800);
        rotate.setDuration(1200);
        rotate.setFillAfter(true);
        animSet.addAnimation(rotate);

        // fillAfter on the set itself keeps the whole set's end state, fully opaque and rotated
        // 90°, after it finishes.
        animSet.setFillAfter(true);
        logoView.startAnimation(animSet);
    }

    private void animateName() {
        final Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setStartOffset(1200);
        alpha.setDuration(1800);
        alpha.setFillAfter(true);
        nameView.startAnimation(alpha);
    }

    private void animateSlogan() {
        final Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setStartOffset(2400);
        alpha.setDuration(1600);
        alpha.setFillAfter(true);
        sloganView.startAnimation(alpha);
    }

    private void animateButton() {
        final Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setStartOffset(3600);
        alpha.setDuration(1200);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new StartButtonAnimationListener(this));
        // The button is disabled before its fade begins, so it cannot be tapped while it is
        // invisible or half faded. The StartButtonAnimationListener attached above is given this
        // view and receives the fade's callbacks.
        startButton.setEnabled(false);
        startButton.startAnimation(alpha);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {
        // RelativeLayout positions every child first. The four views below are then laid out
        // again, which replaces their rule-based positions; the background keeps its
        // RelativeLayout placement.
        super.onLayout(changed, left, top, right, bottom);

        // The logo's centre sits at 825/1920 of the view height. For example, a 1920-pixel-tall
        // view with a 200-pixel logo gives a top y of 825 - 100 = 725.
        float y = 825.0f * getMeasuredHeight() / 1920.0f - logoView.getMeasuredHeight() / 2.0f;

        // Horizontal centring uses left = (width - childWidth) / 2 and right = (width +
        // childWidth) / 2. Integer division rounds an odd difference down.
        logoView.layout((getMeasuredWidth() - logoView.getMeasuredWidth()) / 2, (int) y,
                (getMeasuredWidth() + logoView.getMeasuredWidth()) / 2,
                (int) y + logoView.getMeasuredHeight());

        // Each following view starts below the previous one plus a gap scaled to the height:
        // 72/1920 after the logo and 10/1920 after the name. With a height of 1920 and a 200-pixel
        // logo, the name starts at 725 + 200 + 72 = 997.
        y += logoView.getMeasuredHeight() + 72.0f * getMeasuredHeight() / 1920.0f;

        nameView.layout((getMeasuredWidth() - nameView.getMeasuredWidth()) / 2, (int) y,
                (getMeasuredWidth() + nameView.getMeasuredWidth()) / 2,
                (int) y + nameView.getMeasuredHeight());

        y += nameView.getMeasuredHeight() + 10.0f * getMeasuredHeight() / 1920.0f;

        sloganView.layout((getMeasuredWidth() - sloganView.getMeasuredWidth()) / 2, (int) y,
                (getMeasuredWidth() + sloganView.getMeasuredWidth()) / 2,
                (int) y + sloganView.getMeasuredHeight());

        // The button is anchored from the bottom instead. Its bottom edge sits 135/1920 of the
        // height above the view's bottom, so in a 1920 view with a 100-pixel button the top is at
        // 1920 - 135 - 100 = 1685.
        y = getMeasuredHeight() - 135.0f * getMeasuredHeight() / 1920.0f
                - startButton.getMeasuredHeight();

        startButton.layout((getMeasuredWidth() - startButton.getMeasuredWidth()) / 2, (int) y,
                (getMeasuredWidth() + startButton.getMeasuredWidth()) / 2,
                (int) y + startButton.getMeasuredHeight());
    }

}
