/*
 * Decides whether the device can run face detection by checking, in order, NEON support, a known
 * CPU ABI, an x86 CPU unless emulators are allowed, the native library being loaded, and a front
 * camera. The first failed check returns false and leaves its error code for getErrorCode; a full
 * pass leaves 0. Because each run resets the code first, getErrorCode reflects only the latest
 * check or checkSupport call.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.common.utils.SystemUtils;

/**
 * CPU与摄像头检测器
 *
 */
public final class CpuCameraInspector implements Inspector {
    private static final String TAG = "CommonInspector";

    private final Context context;

    /**
     * 0 after a passing check, otherwise the negative code of the check that failed; it stays 0
     * until one of the check methods is called.
     */
    private int errorCode;

    public CpuCameraInspector(Context context) {

        this.context = context;
    }

    /**
     * 与check相同的检测逻辑
     */
    private boolean checkSupport(boolean allowEmulator) {
        errorCode = 0;
        if (!SystemUtils.supportNEON()) {

            errorCode = -10100;

            return false;
        }

        if (!"armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI)
            && !"armeabi".equalsIgnoreCase(Build.CPU_ABI)
            && !"x86".equalsIgnoreCase(Build.CPU_ABI)
            && !"arm64-v8a".equalsIgnoreCase(Build.CPU_ABI)) {

            errorCode = -10104;

            return false;
        }

        if (!allowEmulator && SystemUtils.isCpuX86()) {

            errorCode = -10105;

            return false;
        }

        if (!ALBiometricsJni.isLoaded()) {

            errorCode = -10200;

            return false;
        }

        if (!hasFrontCamera()) {

            errorCode = -10101;

            return false;
        }

        return true;
    }

    @Override
    public final boolean check(boolean allowEmulator) {
        // Reset first so a code from an earlier failed run does not survive a passing one.
        errorCode = 0;
        if (!SystemUtils.supportNEON()) {

            errorCode = -10100;

            return false;
        }

        // Only armeabi-v7a, armeabi, x86 and arm64-v8a pass, compared without regard to case; any
        // other reported ABI fails with -10104.
        if (!"armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI)
            && !"armeabi".equalsIgnoreCase(Build.CPU_ABI)
            && !"x86".equalsIgnoreCase(Build.CPU_ABI)
            && !"arm64-v8a".equalsIgnoreCase(Build.CPU_ABI)) {

            errorCode = -10104;

            return false;
        }

        // With allowEmulator true, an x86 CPU is accepted here.
        if (!allowEmulator && SystemUtils.isCpuX86()) {

            errorCode = -10105;

            return false;
        }

        if (!ALBiometricsJni.isLoaded()) {

            errorCode = -10200;

            return false;
        }

        if (!hasFrontCamera()) {

            errorCode = -10101;

            return false;
        }

        return true;
    }

    @Override
    public final int getErrorCode() {
        return errorCode;
    }

    /**
     * 是否存在前置摄像头
     */
    private static boolean hasFrontCamera() {
        try {
            int cameraCount;
            // Camera.getNumberOfCameras exists only from API level 9, so level 8 and below are
            // treated as having no camera.
            if (Integer.parseInt(Build.VERSION.SDK) <= 8) {

                cameraCount = 0;
            } else {

                cameraCount = Camera.getNumberOfCameras();
            }

            for (int i = 0; i < cameraCount; i++) {
                // A camera whose info cannot be read is skipped so the remaining cameras are still
                // examined.
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                        return true;
                    }
                } catch (Throwable e) {
                }
            }

            return false;
        } catch (Throwable e) {

            return false;
        }
    }
}
