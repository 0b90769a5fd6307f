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

    /** Each animator already carries its duration, delay and interpolator. */
    ViewAnimator start(List<Animator> animators, final AnimationListener.Start startListener,
                       final AnimationListener.Stop stopListener) {
        animatorSet.playTogether(animators);
        if (startListener != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    startListener.onStart();
                }
            });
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
