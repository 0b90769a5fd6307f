// Stand-in for florent37 ViewAnimator (not served by Maven Central): only the members this app calls.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/** Collects property animations for a set of views; andAnimate switches to other views. */
public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final List<Animator> animators;
    private final View[] views;
    private final Settings settings;

    /** Shared by all builders chained through andAnimate. */
    private static final class Settings {
        long duration = 300;
        Interpolator interpolator;
        AnimationListener.Stop stopListener;
    }

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this(viewAnimator, new ArrayList<Animator>(), new Settings(), views);
    }

    private AnimationBuilder(ViewAnimator viewAnimator, List<Animator> animators, Settings settings,
                             View... views) {
        this.viewAnimator = viewAnimator;
        this.animators = animators;
        this.settings = settings;
        this.views = views;
    }

    public AnimationBuilder andAnimate(View... views) {
        return new AnimationBuilder(viewAnimator, animators, settings, views);
    }

    private AnimationBuilder property(String name, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, name, values));
        }
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder scale(float... scale) {
        property("scaleX", scale);
        return property("scaleY", scale);
    }

    /** Animates the layout width in pixels. */
    public AnimationBuilder width(float... width) {
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(width);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = (int) (float) (Float) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            });
            animators.add(animator);
        }
        return this;
    }

    public AnimationBuilder duration(long duration) {
        settings.duration = duration;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        settings.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder accelerate() {
        return interpolator(new AccelerateInterpolator());
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        settings.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start(animators, settings.duration, settings.interpolator,
                settings.stopListener);
    }
}
