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
    /** The animators this builder added; duration, startDelay and interpolator set here apply to them. */
    private final List<Animator> own = new ArrayList<>();

    /** Shared by all builders chained through andAnimate. */
    private static final class Settings {
        long duration = 300;
        Interpolator interpolator;
        AnimationListener.Stop stopListener;
        AnimationListener.Start startListener;
        /** Animators whose duration or interpolator a builder set itself. */
        final java.util.Set<Animator> ownDuration = new java.util.HashSet<>();
        final java.util.Set<Animator> ownInterpolator = new java.util.HashSet<>();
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
            Animator animator = ObjectAnimator.ofFloat(view, name, values);
            animators.add(animator);
            own.add(animator);
        }
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder scaleX(float... scaleX) {
        return property("scaleX", scaleX);
    }

    public AnimationBuilder scaleY(float... scaleY) {
        return property("scaleY", scaleY);
    }

    public AnimationBuilder rotation(float... rotation) {
        return property("rotation", rotation);
    }

    public AnimationBuilder translationY(float... y) {
        return property("translationY", y);
    }

    public AnimationBuilder translationX(float... x) {
        return property("translationX", x);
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
        for (Animator animator : own) {
            animator.setDuration(duration);
            settings.ownDuration.add(animator);
        }
        return this;
    }

    /** Delays the animations of this builder. */
    public AnimationBuilder startDelay(long startDelay) {
        for (Animator animator : own) {
            animator.setStartDelay(startDelay);
        }
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        settings.interpolator = interpolator;
        for (Animator animator : own) {
            animator.setInterpolator(interpolator);
            settings.ownInterpolator.add(animator);
        }
        return this;
    }

    public AnimationBuilder accelerate() {
        return interpolator(new AccelerateInterpolator());
    }

    public AnimationBuilder onStart(AnimationListener.Start startListener) {
        settings.startListener = startListener;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stopListener) {
        settings.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start() {
        for (Animator animator : animators) {
            if (!settings.ownDuration.contains(animator)) {
                animator.setDuration(settings.duration);
            }
            if (settings.interpolator != null && !settings.ownInterpolator.contains(animator)) {
                animator.setInterpolator(settings.interpolator);
            }
        }
        return viewAnimator.start(animators, settings.startListener, settings.stopListener);
    }
}
