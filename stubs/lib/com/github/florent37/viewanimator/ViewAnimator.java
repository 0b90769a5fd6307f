// Stand-in for florent37 ViewAnimator (not served by Maven Central): only the members this app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

/** Plays the animators of an AnimationBuilder together as one AnimatorSet. */
public class ViewAnimator {

    private final AnimatorSet animatorSet = new AnimatorSet();

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(new ViewAnimator(), views);
    }

    ViewAnimator start(List<Animator> animators, long duration, Interpolator interpolator,
                       final AnimationListener.Stop stopListener) {
        animatorSet.playTogether(animators);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        if (stopListener != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stopListener.onStop();
                }
            });
        }
        animatorSet.start();
        return this;
    }
}
