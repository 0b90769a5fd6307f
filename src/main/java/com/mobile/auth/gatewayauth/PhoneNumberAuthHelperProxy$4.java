/*
 * RequestCallback for an auth request. On success it caches the result code and passes the carrier
 * data to doAuthFallback with the flag true and the captured scene, listener, processor, struct
 * and extra. On error it caches "false" and the carrier data, then calls doPreLogin with the
 * carrier's error code, message and token. The typed handlers act only while the guard is active.
 * The Object overloads cast their argument to AuthResult and forward it.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$4 implements RequestCallback {
    final PhoneNumberAuthHelperProxy this$0;
    final String val$extra;
    /**
     * Read at the start of each typed handler; once isActive is false, results from this request
     * are dropped without notifying the listener.
     */
    final RequestGuard val$guard;
    final TokenResultListener val$listener;
    final ResultCodeProcessor val$processor;
    final String val$scene;
    final MonitorStruct val$struct;

    PhoneNumberAuthHelperProxy$4(PhoneNumberAuthHelperProxy this$0, RequestGuard requestGuard, MonitorStruct monitorStruct, String str, TokenResultListener tokenResultListener, ResultCodeProcessor resultCodeProcessor, String str2) {
        this.this$0 = this$0;
        this.val$guard = requestGuard;
        this.val$struct = monitorStruct;
        this.val$scene = str;
        this.val$listener = tokenResultListener;
        this.val$processor = resultCodeProcessor;
        this.val$extra = str2;
    }

    /**
     * Assumes a non-null authResult; a null throws NullPointerException, which is reported, and
     * the fallback is not started.
     */
    public void onSuccess(AuthResult authResult) {
        try {
            if (this.val$guard.isActive()) {
                this.val$struct.setCache(String.valueOf(authResult.getResultCode()));
                // On success the carrier data goes straight to doAuthFallback and is not stored as
                // failure data on the struct.
                this.this$0.doAuthFallback(true, this.val$scene, this.val$listener, this.val$processor, authResult.getCarrierData(), this.val$struct, this.val$extra);
            }
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }

    /**
     * Failure stores the carrier data on the struct before doPreLogin runs, so that call can see
     * it through the struct.
     */
    public void onError(AuthResult authResult) {
        try {
            if (this.val$guard.isActive()) {
                this.val$struct.setCache("false");
                this.val$struct.setCarrierFailedResultData(authResult.getCarrierData());
                // The scene is passed where the other failure callbacks pass an action value; the
                // carrier's error details replace the empty values that the Runnable paths use.
                this.this$0.doPreLogin(authResult.getErrorCode(), authResult.getErrorMsg(), authResult.getToken(), this.val$scene, this.val$listener, this.val$processor, this.val$struct, this.val$extra);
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
            // A wrong sender type throws ClassCastException here, which is reported, and neither
            // doPreLogin nor any listener is reached.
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
            onSuccess((AuthResult) sender);
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }
}
