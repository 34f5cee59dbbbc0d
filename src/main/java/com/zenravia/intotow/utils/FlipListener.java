package com.zenravia.intotow.utils;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns "from" away about the Y axis over the first half of a 0-to-1 animation and "to" in over the
 * second half, shrinking both towards the middle, and shows only "to" from halfway on.
 */
public class FlipListener implements ValueAnimator.AnimatorUpdateListener {

    private final View from;
    private final View to;

    public FlipListener(View from, View to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Full size at both ends, three quarters at the middle of the turn.
        float scale = 1f - fraction * (1f - fraction);
        boolean flipped = fraction > 0.5f;
        View shown = flipped ? to : from;
        shown.setRotationY(flipped ? -180f * (1f - fraction) : 180f * fraction);
        shown.setScaleX(scale);
        shown.setScaleY(scale);
        from.setVisibility(flipped ? View.GONE : View.VISIBLE);
        to.setVisibility(flipped ? View.VISIBLE : View.GONE);
    }
}
