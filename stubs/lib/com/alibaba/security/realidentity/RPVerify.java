// Stand-in for Alibaba Cloud real-person verification (not served by Maven Central): only the members this app calls.
package com.alibaba.security.realidentity;

import android.content.Context;

/**
 * The face check needs the verification service and a camera, neither of which is here: every
 * verification ends at once, on the calling thread, as not done.
 */
public final class RPVerify {
    private RPVerify() {
    }

    public static void startByNative(Context context, String verifyToken, RPEventListener listener) {
        listener.onFinish(RPResult.AUDIT_NOT, "-1", "（无法进行人脸识别）");
    }
}
