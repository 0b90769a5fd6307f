// Stand-in for florent37 ViewAnimator (not served by Maven Central): only the members this app calls.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    /** Called when the animation starts. */
    interface Start {
        void onStart();
    }

    /** Called when the whole animation has ended. */
    interface Stop {
        void onStop();
    }
}
