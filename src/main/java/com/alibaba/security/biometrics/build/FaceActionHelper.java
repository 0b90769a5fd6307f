/*
 * Maps a detection action type to what the user is shown: actionText picks the localized prompt
 * string from the view's resources, and actionIcon picks the guide animation drawable. Both return
 * a neutral value for null or unmapped types, an empty string and -1 respectively, so callers can
 * test for "nothing to show". The text tells left, right, up and down apart, while the icon uses
 * one drawable for all yaw types and one for all pitch types.
 */
package com.alibaba.security.biometrics.build;

import android.content.res.Resources;
import android.view.View;

import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

/**
 * 动作信息辅助类
 *
 */
public final class FaceActionHelper {

    /**
     * 获取动作说明文字
     */
    private static String actionText(View rootView, ABDetectType latestType) {
        String result = "";
        // Checked before the switch, since switching on a null enum would throw.
        if (latestType == null) {

            return result;
        }
        switch (latestType) {
            // Each STILL variant shares the prompt of its moving action; POS_YAW and YAW_STILL ask
            // for either direction.
            case BLINK_STILL:
            case BLINK:

                result = rootView.getResources().getString(R.string.face_detect_action_blink);
                break;
            case POS_YAW:
            case YAW_STILL:

                result = rootView.getResources().getString(R.string.face_detect_action_turn_right_or_left);
                break;
            case POS_YAW_RIGHT:

                result = rootView.getResources().getString(R.string.face_detect_action_turn_right);
                break;
            case POS_YAW_LEFT:

                result = rootView.getResources().getString(R.string.face_detect_action_turn_left);
                break;
            case POS_PITCH_DOWN:

                result = rootView.getResources().getString(R.string.face_detect_action_pitch_down_head);
                break;
            case POS_PITCH_UP:
            case PITCH_STILL:

                result = rootView.getResources().getString(R.string.face_detect_action_raise_head);
                break;
            case MOUTH_STILL:
            case MOUTH:

                result = rootView.getResources().getString(R.string.face_detect_action_mounth);
                break;
            // NONE and every type without a case here, such as POS_PITCH, give the empty string.
            case NONE:
            default:

                break;
        }
        return result;
    }

    /**
     * 获取动作图标
     */
    private static int actionIcon(ABDetectType actionHint) {
        if (actionHint == null) {

            // -1 is the "no icon" result and is never a valid drawable id from R.
            return -1;
        }
        switch (actionHint) {
            case BLINK_STILL:
            case BLINK:

                return R.drawable.rp_face_guide_blink_anim;
            // Left and right turns share one yaw animation, unlike the text, which names the
            // direction.
            case YAW_STILL:
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:

                return R.drawable.rp_face_guide_yaw_anim;
            case PITCH_STILL:
            case POS_PITCH_DOWN:
            case POS_PITCH_UP:

                return R.drawable.rp_face_guide_pitch_anim;
            case MOUTH_STILL:
            case MOUTH:

                return R.drawable.rp_face_guide_mouth_anim;
            default:

                return -1;
        }
    }
}
