// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth, not served by Maven Central): only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * One-key login through the carrier's gateway. There is no SIM and no carrier gateway here, so
 * the environment check and every token request answer onTokenFailed with CODE_NO_SIM; callers
 * then fall back to SMS/password login. Only a test may put in a SIM (setSimToken): then the
 * check answers CODE_ENV_OK and a token request CODE_TOKEN_OK with the carrier's token. Answers
 * are posted to the main thread, as the SDK does; quitLoginPage drops answers still pending.
 */
public class PhoneNumberAuthHelper {
    /** The SDK's code for "no SIM card found". */
    public static final String CODE_NO_SIM = "600007";
    public static final String CODE_ENV_OK = "600024";
    public static final String CODE_TOKEN_OK = "600000";

    /** The token the carrier's gateway gives for the SIM's number; null: no SIM. */
    private static String simToken;

    private static PhoneNumberAuthHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String authSDKInfo;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper() {
    }

    /** The one helper of the app; the listener given replaces the previous one. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        // This stub only keeps the key and no answer depends on it, whereas the SDK fails its
        // checks on a key it cannot parse.
        authSDKInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** For tests only: a SIM whose carrier gateway answers this token (null takes it out). */
    public static synchronized void setSimToken(String token) {
        simToken = token;
    }

    /** type 1: number check, 2: login. Either needs a SIM. */
    public void checkEnvAvailable(int type) {
        if (simToken == null) {
            post(false, new TokenRet(CODE_NO_SIM, "未检测到sim卡", null));
        } else {
            post(true, new TokenRet(CODE_ENV_OK, "终端支持认证", null));
        }
    }

    /**
     * With a SIM the user's consent on the auth page is taken as given and the token answered;
     * without one the failure.
     */
    public void getLoginToken(Context context, int timeout) {
        // This stub ignores the timeout and answers at once; the SDK fails the request when the
        // timeout runs out.
        if (simToken == null) {
            post(false, new TokenRet(CODE_NO_SIM, "未检测到sim卡", null));
        } else {
            post(true, new TokenRet(CODE_TOKEN_OK, "获取token成功", simToken));
        }
    }

    public void quitLoginPage() {
        handler.removeCallbacksAndMessages(null);
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /** No views are registered by this app apart from the XML layout. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    private void post(final boolean success, TokenRet tokenRet) {
        final String ret = tokenRet.toJsonString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the answer is delivered: one cleared meanwhile hears nothing.
                TokenResultListener current = listener;
                if (current == null) {
                    return;
                }
                if (success) {
                    current.onTokenSuccess(ret);
                } else {
                    current.onTokenFailed(ret);
                }
            }
        });
    }
}
