/*
 * RequestCallback for an auth request in the verify flow. On success it caches the result code and
 * calls doLoginFallback with the flag true, the scene, processor, struct, carrier data, listener
 * and action. On failure it caches "false" and the carrier data, then calls doPreVerify with the
 * carrier's error code, message and token. Each typed handler does nothing while the guard is
 * inactive. The Object overloads cast their argument to AuthResult before forwarding.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$6 implements RequestCallback {
    final String val$action;
    /**
     * Gates both typed handlers; if it is inactive, the struct is left unchanged and no further
     * call is made.
     */
    final RequestGuard val$guard;
    final TokenResultListener val$listener;
    final ResultCodeProcessor val$processor;
    final String val$scene;
    final MonitorStruct val$struct;
    final PhoneNumberAuthHelperProxy this$0;

    PhoneNumberAuthHelperProxy$6(PhoneNumberAuthHelperProxy this$0, RequestGuard requestGuard, MonitorStruct monitorStruct, String str, ResultCodeProcessor resultCodeProcessor, TokenResultListener tokenResultListener, String str2) {
        this.this$0 = this$0;
        this.val$guard = requestGuard;
        this.val$struct = monitorStruct;
        this.val$scene = str;
        this.val$processor = resultCodeProcessor;
        this.val$listener = tokenResultListener;
        this.val$action = str2;
    }

    /**
     * Assumes a non-null result; a null throws NullPointerException, which is reported, and
     * doLoginFallback is not reached.
     */
    public void handleAuthSuccess(AuthResult result) {
        try {
            if (this.val$guard.isActive()) {
                this.val$struct.setCache(String.valueOf(result.getResultCode()));
                // doLoginFallback takes the processor and struct before the carrier data and the
                // listener after it, an order that differs from doAuthFallback; keep it aligned
                // with that signature when editing.
                this.this$0.doLoginFallback(true, this.val$scene, this.val$processor, this.val$struct, result.getCarrierData(), this.val$listener, this.val$action);
            }
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e);
            } catch (Throwable e1) {
                ErrorReporter.report(e1);
            }
        }
    }

    public void handleAuthFailure(AuthResult result) {
        try {
            if (this.val$guard.isActive()) {
                this.val$struct.setCache("false");
                // The carrier data is stored as failure data before doPreVerify runs, so the
                // struct already holds it during that call.
                this.val$struct.setCarrierFailedResultData(result.getCarrierData());
                // The carrier's error code, message and token replace the empty values that the
                // Runnable paths pass.
                this.this$0.doPreVerify(result.getErrorCode(), result.getErrorMsg(), result.getToken(), this.val$scene, this.val$listener, this.val$processor, this.val$struct, this.val$action);
            }
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e);
            } catch (Throwable e1) {
                ErrorReporter.report(e1);
            }
        }
    }

    @Override
    public void onError(Object sender) {
        try {
            // A non-AuthResult sender throws ClassCastException, which the catch reports without
            // notifying the listener.
            handleAuthFailure((AuthResult) sender);
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e);
            } catch (Throwable e1) {
                ErrorReporter.report(e1);
            }
        }
    }

    @Override
    public void onSuccess(Object sender) {
        try {
            // Success also casts to AuthResult, so any other sender type ends in a reported
            // ClassCastException.
            handleAuthSuccess((AuthResult) sender);
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e);
            } catch (Throwable e1) {
                ErrorReporter.report(e1);
            }
        }
    }
}
