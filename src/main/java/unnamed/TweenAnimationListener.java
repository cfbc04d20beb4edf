/*
 * Relays tween animation start, repeat and end events as broadcasts from the host view's context.
 * Each broadcast reuses the single Intent given at construction, with its action switched to the
 * matching notification.
 */
package unnamed;

import android.content.Intent;
import android.view.animation.Animation;

class TweenAnimationListener implements Animation.AnimationListener {
    final WidgetTweenHost owner;
    Intent intent;
    
    TweenAnimationListener(WidgetTweenHost owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }


    //Animation.AnimationListener
    @Override
    public void onAnimationEnd(Animation animation) {
        // setAction changes and returns the same Intent, so every broadcast carries the extras the
        // caller put on it.
        Intent result = this.intent.setAction(
                "mobi.intuitit.android.hpp.NOTIFICATION_TWEEN_ANIMATION_ENDED");
        owner.hostView.getContext().sendBroadcast(result);
        // After the end broadcast the intent is dropped. Detaching the listener keeps the
        // animation from calling back into a listener with no intent left.
        this.intent = null;
        animation.setAnimationListener(null);
    }

    //Animation.AnimationListener
    @Override
    public void onAnimationRepeat(Animation animation) {
        Intent result = this.intent.setAction(
                "mobi.intuitit.android.hpp.NOTIFICATION_TWEEN_ANIMATION_REPEATED");
        owner.hostView.getContext().sendBroadcast(result);

    }

    //Animation.AnimationListener
    @Override
    public void onAnimationStart(Animation animation) {
        Intent result = this.intent.setAction(
                "mobi.intuitit.android.hpp.NOTIFICATION_TWEEN_ANIMATION_STARTED");
        
        owner.hostView.getContext().sendBroadcast(result);
    }
}
