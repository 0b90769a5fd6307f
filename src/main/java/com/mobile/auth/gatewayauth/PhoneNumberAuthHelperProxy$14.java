/*
 * RequestCallback for a token request. On success it stores the encoded token in the monitor
 * struct, sets the converted "8000" code and finishes through finishWithResult. On error it stores
 * "false" and the carrier failure data, then passes the carrier's error code, message and token to
 * doPreVerify. Both paths act only while the captured RequestGuard reports active. The Object
 * overloads required by RequestCallback cast their argument and forward to the typed methods.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$14 implements RequestCallback {
    final PhoneNumberAuthHelperProxy this$0;
    final String val$accessToken;
    final String val$extra;
    /**
     * Checked at the start of each typed callback; when isActive returns false, the struct is left
     * untouched and the listener is not reached.
     */
    final RequestGuard val$guard;
    final TokenResultListener val$listener;
    final String val$sceneCode;
    final MonitorStruct val$struct;

    PhoneNumberAuthHelperProxy$14(PhoneNumberAuthHelperProxy this$0, RequestGuard requestGuard, MonitorStruct monitorStruct, String str, TokenResultListener tokenResultListener, String str2, String str3) {
        this.this$0 = this$0;
        this.val$guard = requestGuard;
        this.val$struct = monitorStruct;
        this.val$sceneCode = str;
        this.val$listener = tokenResultListener;
        this.val$accessToken = str2;
        this.val$extra = str3;
    }

    public void onSuccess(String encodedToken) {
        try {
            if (this.val$guard.isActive()) {
                // On success the cache slot holds the token itself, while the error path stores
                // the literal "false".
                this.val$struct.setCache(encodedToken);
                // Converted through the proxy's current code processor, because this callback
                // captures none of its own.
                this.val$struct.setAuthSdkCode(this.this$0.getCodeProcessor().convertCode("8000"));
                this.this$0.finishWithResult(true, true, "", this.val$sceneCode, this.val$struct, this.val$listener);
            }
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }

    public void onError(AuthResult authResult) {
        try {
            if (this.val$guard.isActive()) {
                this.val$struct.setCache("false");
                this.val$struct.setCarrierFailedResultData(authResult.getCarrierData());
                // Unlike the Runnable paths, the carrier's real error code, message and token go
                // to doPreVerify in place of empty values.
                this.this$0.doPreVerify(authResult.getErrorCode(), authResult.getErrorMsg(), authResult.getToken(), this.val$accessToken, this.val$listener, this.this$0.getCodeProcessor(), this.val$struct, this.val$extra);
            }
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }

    @Override
    public void onError(Object sender) {
        try {
            // If the sender is not an AuthResult, the cast throws ClassCastException, which is
            // reported, and no listener is notified.
            onError((AuthResult) sender);
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }

    @Override
    public void onSuccess(Object sender) {
        try {
            // A non-String sender fails this cast in the same way, so no result is recorded.
            onSuccess((String) sender);
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }
}
