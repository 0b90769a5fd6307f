/*
 * Turns a face frame delivered by message 99 into a FaceResult, stores it on the shared
 * ABDetectContext result, and then posts message 100 through StateHandler. Before any frame is
 * handled, onEnter marks the shared context as being in the FACE_DETECT phase. Detection metrics
 * are copied only when the frame carries detect info. Face geometry, the pass flag, the first
 * buffered image and error codes are copied only when the frame reports a face. The private
 * builder repeats the same mapping for a frame passed to it directly.
 */
package com.alibaba.security.biometrics.service.build;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;

import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

/**
 * 人脸识别状态
 */
final class FaceDetectState extends BaseState {
    @Override
    protected final String getStateName() {
        return "FaceDetectState";
    }

    public FaceDetectState(StateContext sc) {
        super(sc);
    }

    @Override
    public final void onEnter() {
        // Base entry work runs first, so setting the phase is the last step of entering this
        // state.
        super.onEnter();
        // 标记为人脸识别状态
        ABDetectContext.i().setCurrentPhase(DetectPhase.FACE_DETECT);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Message 99 returns true whether or not it carried a frame; every other code returns
        // false and is left unhandled here.
        switch (msg.what) {
            // 消息携带人脸帧，据此生成人脸结果
            case 99:
                // A 99 message without an object is consumed but stores no result and sends no
                // follow-up 100 message.
                if (msg.obj != null) {
                    // The message object must be an ABFaceFrame; any other type throws
                    // ClassCastException here.
                    ABFaceFrame frame = (ABFaceFrame) msg.obj;
                    FaceResult faceResult = new FaceResult();
                    if (frame != null && frame.getDetectInfo() != null) {
                        // A primary threshold above zero wins; otherwise a fallback of zero or
                        // more is used. For example, primary 0.8 gives 0.8, and primary 0 with
                        // fallback 0.6 gives 0.6. If both are negative, the FaceResult keeps its
                        // default.
                        if (frame.getDetectInfo().getPrimaryThreshold() > 0) {
                            faceResult.setThreshold(frame.getDetectInfo().getPrimaryThreshold());
                        } else if (frame.getDetectInfo().getFallbackThreshold() >= 0) {
                            faceResult.setThreshold(frame.getDetectInfo().getFallbackThreshold());
                        }
                        // A negative score or quality is treated as absent and leaves the default
                        // in place, while zero is copied.
                        if (frame.getDetectInfo().getScore() >= 0) {
                            faceResult.setScore(frame.getDetectInfo().getScore());
                        }
                        if (frame.getDetectInfo().getQuality() >= 0) {
                            faceResult.setQuality(frame.getDetectInfo().getQuality());
                        }
                        // Once detect info exists, image size, pose angles, blur, illumination,
                        // occlusion, eye and mouth values are copied without any range check.
                        faceResult.setImageWidth(frame.getImageWidth());
                        faceResult.setImageHeight(frame.getImageHeight());
                        faceResult.setAngleYaw(frame.getDetectInfo().getAngleYaw());
                        faceResult.setAnglePitch(frame.getDetectInfo().getAnglePitch());
                        faceResult.setAngleRoll(frame.getDetectInfo().getAngleRoll());
                        faceResult.setBlur(frame.getDetectInfo().getBlur());
                        faceResult.setIllumination(frame.getDetectInfo().getIllumination());
                        faceResult.setOcclusion(frame.getDetectInfo().getOcclusion());
                        faceResult.setEyeOpen(frame.getDetectInfo().getEyeOpen());
                        faceResult.setMouthOpen(frame.getDetectInfo().getMouthOpen());
                    }
                    // Without a face, the result holds only the metrics above, or nothing when
                    // detect info was null, but it is still stored and message 100 is still sent.
                    if (frame != null && frame.hasFace()) {
                        // 人脸数目
                        faceResult.setFacesDetected(frame.facesDetected());
                        if (frame.getFacePos() != null) {
                            // The rectangles are copied with the Rect and RectF copy constructors,
                            // so later changes to the frame's objects do not alter the stored
                            // result.
                            faceResult.setFacePos(new RectF(frame.getFacePos()));
                        }
                        if (frame.getFaceSize() != null) {
                            faceResult.setFaceSize(new Rect(frame.getFaceSize()));
                        }
                        if (frame.getDetectInfo() != null) {
                            faceResult.setFaceCount(frame.getDetectInfo().getFaceCountMetric());
                        }
                        // If K_RESULT is present but cannot be read as a boolean, it counts as
                        // false. An image is attached only when the flag is true and FrameBuffer
                        // holds at least one frame, and it is always the one at index 0.
                        if (frame.getExts() != null && frame.getExts().containsKey("K_RESULT")) {
                            faceResult.setResult(frame.getExts().getBoolean("K_RESULT", false));
                            // 获取第一张图片
                            if (faceResult.isResult() && FrameBuffer.getFrames() != null && FrameBuffer.getFrames().size() > 0) {
                                faceResult.setImageData(FrameBuffer.getFrames().get(0).getImageData());
                            }
                        }
                        if (frame.getExts() != null && frame.getExts().containsKey("K_ERROR_CODE")) {
                            faceResult.setErrorCodes(frame.getExts().getIntArray("K_ERROR_CODE"));
                        }
                    }
                    // The result is stored before 100 is sent, so whichever state handles 100 can
                    // read it from the shared context.
                    ABDetectContext.i().getResult().setFaceResult(faceResult);
                    StateHandler.sendMessage(100);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 构建人脸结果信息
     */
    private void buildFaceResult(ABFaceFrame frame) {
        // Applies the same mapping as the 99 message path to a frame passed in directly. A null
        // frame still stores an empty FaceResult and still sends 100.
        FaceResult faceResult = new FaceResult();
        if (frame != null && frame.getDetectInfo() != null) {
            if (frame.getDetectInfo().getPrimaryThreshold() > 0) {
                faceResult.setThreshold(frame.getDetectInfo().getPrimaryThreshold());
            } else if (frame.getDetectInfo().getFallbackThreshold() >= 0) {
                faceResult.setThreshold(frame.getDetectInfo().getFallbackThreshold());
            }
            if (frame.getDetectInfo().getScore() >= 0) {
                faceResult.setScore(frame.getDetectInfo().getScore());
            }
            if (frame.getDetectInfo().getQuality() >= 0) {
                faceResult.setQuality(frame.getDetectInfo().getQuality());
            }
            faceResult.setImageWidth(frame.getImageWidth());
            faceResult.setImageHeight(frame.getImageHeight());
            faceResult.setAngleYaw(frame.getDetectInfo().getAngleYaw());
            faceResult.setAnglePitch(frame.getDetectInfo().getAnglePitch());
            faceResult.setAngleRoll(frame.getDetectInfo().getAngleRoll());
            faceResult.setBlur(frame.getDetectInfo().getBlur());
            faceResult.setIllumination(frame.getDetectInfo().getIllumination());
            faceResult.setOcclusion(frame.getDetectInfo().getOcclusion());
            faceResult.setEyeOpen(frame.getDetectInfo().getEyeOpen());
            faceResult.setMouthOpen(frame.getDetectInfo().getMouthOpen());
        }
        if (frame != null && frame.hasFace()) {
            // 人脸数目
            faceResult.setFacesDetected(frame.facesDetected());
            if (frame.getFacePos() != null) {
                faceResult.setFacePos(new RectF(frame.getFacePos()));
            }
            if (frame.getFaceSize() != null) {
                faceResult.setFaceSize(new Rect(frame.getFaceSize()));
            }
            faceResult.setFaceCount(frame.getDetectInfo().getFaceCountMetric());
            if (frame.getExts() != null && frame.getExts().containsKey("K_RESULT")) {
                faceResult.setResult(frame.getExts().getBoolean("K_RESULT", false));
                // 获取第一张图片
                if (faceResult.isResult() && FrameBuffer.getFrames() != null && FrameBuffer.getFrames().size() > 0) {
                    faceResult.setImageData(FrameBuffer.getFrames().get(0).getImageData());
                }
            }
            if (frame.getExts() != null && frame.getExts().containsKey("K_ERROR_CODE")) {
                faceResult.setErrorCodes(frame.getExts().getIntArray("K_ERROR_CODE"));
            }
        }
        ABDetectContext.i().getResult().setFaceResult(faceResult);
        StateHandler.sendMessage(100);
    }
}
