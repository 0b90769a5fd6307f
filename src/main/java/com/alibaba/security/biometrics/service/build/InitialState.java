/*
 * Entry state of the detection flow. On entry it marks the shared context as INIT and passes a
 * JSON init config to ALBiometricsJni.bhL with code 9. Codes 2, 3, 4, 5, 99, 100 and 887 run
 * onMessage and then move to the matching StateHandler target. Code 998 moves to the NEXT_STEP_100
 * target without calling onMessage. Code 1 posts either 2 or 4 depending on
 * DetectConfig.stepAdjust, and 999 starts with parameters carried in the message.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Message;

import com.alibaba.security.biometrics.jni.ALBiometricsJni;
import com.alibaba.security.biometrics.service.model.ABDetectContext;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.alibaba.security.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始状态
 */
final class InitialState extends BaseState {
    @Override
    protected final String getStateName() {
        return "InitialState";
    }

    public InitialState(StateContext sc) {
        super(sc);
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // 标记为初始状态
        ABDetectContext.i().setCurrentPhase(DetectPhase.INIT);
        // actionType is the context's action list serialized as JSON. maxRetryTimes is the retry
        // threshold plus one, so a threshold of 2 gives 3.
        Map<String, Object> initParam = new HashMap<String, Object>();
        initParam.put("detectType", "action");
        initParam.put("actionType", JsonUtils.toJSON(ABDetectContext.i().getActions()));
        initParam.put("maxRetryTimes", DetectConfig.retryThreshold + 1);
        ALBiometricsJni.bhL(9, JsonUtils.toJSON(initParam));
    }

    @Override
    public final boolean handleMessage(Message msg) {

        // 按消息码切换到对应的下一状态
        switch (msg.what) {
            // Code 0 is consumed with no effect.
            case 0:
                break;
            case 1:
                // With stepAdjust on, 1 becomes message 2; otherwise it becomes message 4,
                // carrying whatever offerAction returns.
                if (DetectConfig.stepAdjust) {
                    StateHandler.sendMessage(2);
                } else {
                    StateHandler.sendMessageWithObj(4, ABDetectContext.i().offerAction());
                }
                break;
            case 2:
                onMessage(msg);
                transitionTo(StateHandler.NEXT_STEP_2);
                return true;
            case 4:
                onMessage(msg);
                transitionTo(StateHandler.NEXT_STEP_4);
                return true;
            case 3:
                onMessage(msg);
                transitionTo(StateHandler.NEXT_STEP_3);
                return true;
            case 5:
                onMessage(msg);
                transitionTo(StateHandler.NEXT_STEP_5);
                return true;
            case 99:
                onMessage(msg);
                transitionTo(StateHandler.NEXT_STEP_99);
                return true;
            case 100:
            // 887 is handled exactly like 100.
            case 887:
                onMessage(msg);
                transitionTo(StateHandler.NEXT_STEP_100);
                return true;
            case 999:
                // A 999 without an object still breaks out and is reported as handled. A non-null
                // object must be an ALBiometricsParams.
                if (msg.obj != null) {
                    startWithParams((ALBiometricsParams) msg.obj);
                    return true;
                }
                break;
            case 998:
                transitionTo(StateHandler.NEXT_STEP_100);
                return true;
            default:
                // Returning false leaves any unlisted code unhandled by this state.
                return false;
        }
        return true;
    }
}
