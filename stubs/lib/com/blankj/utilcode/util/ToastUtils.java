// Stand-in for AndroidUtilCode's ToastUtils: Maven Central serves only com.blankj:utilcode 1.30.x, which needs
// AndroidX and has neither the static setGravity nor showCustomShort(View) that this app calls. Only those members.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/** Custom-view toasts on android.widget.Toast; one toast at a time, a new one cancels the last. */
public final class ToastUtils {

    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static Toast current;

    private ToastUtils() {
    }

    /** Kept for every later toast until changed again. */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showCustomShort(final View view) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCustomShort(view);
                }
            });
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = new Toast(view.getContext().getApplicationContext());
        current.setView(view);
        current.setDuration(Toast.LENGTH_SHORT);
        if (gravity != -1) {
            current.setGravity(gravity, xOffset, yOffset);
        }
        current.show();
    }
}
