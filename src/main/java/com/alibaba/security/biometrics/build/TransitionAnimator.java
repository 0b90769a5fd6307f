/*
 * Applies the Activity enter and exit animation chosen by a TransitionMode through
 * overridePendingTransition. A null mode or NULL passes 0, 0 so no animation runs, and any mode
 * without a case returns without overriding, which keeps the default transition.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.transition.TransitionMode;

/**
 * Activity切换动效
 *
 */
public final class TransitionAnimator {
    /**
     * 应用转场动画
     */
    public static void applyTransition(Activity activity, TransitionMode mode) {
        if (mode == null) {

            activity.overridePendingTransition(0, 0);
            return;
        }

        int in;
        int out;
        switch (mode) {
            case NULL:

                activity.overridePendingTransition(0, 0);
                return;
            case LEFT:

                in = R.anim.rp_anim_face_right_in;
                out = R.anim.rp_anim_face_right_out;
                break;
            case RIGHT:

                in = R.anim.rp_anim_face_left_in;
                out = R.anim.rp_anim_face_left_out;
                break;
            case TOP:

                in = R.anim.rp_anim_face_bottom_in;
                out = R.anim.rp_anim_face_bottom_out;
                break;
            case BOTTOM:

                in = R.anim.rp_anim_face_top_in;
                out = R.anim.rp_anim_face_top_out;
                break;
            default:

                // No override is made here, so the current transition stays unchanged.
                return;
        }

        activity.overridePendingTransition(in, out);
    }
}
