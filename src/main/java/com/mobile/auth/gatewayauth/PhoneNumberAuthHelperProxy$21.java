/*
 * RequestCallback for a pre-login auth request. On success it caches the result code, sets the
 * "8000" code converted by the captured processor, and finishes through finishWithResult with the
 * scene. On failure it caches "false" and the carrier data, then calls doPreLogin with the
 * carrier's error code, message and token. In that call val$action sits in the fourth position and
 * val$extra comes last. Each typed handler does nothing unless the guard is active.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$21 implements RequestCallback {
    final PhoneNumberAuthHelperProxy this$0;
    final String val$action;
    final String val$extra;
    /**
     * Gates both typed handlers; with an inactive guard, neither the struct nor the listener is
     * touched.
     */
    final RequestGuard val$guard;
    final TokenResultListener val$listener;
    final ResultCodeProcessor val$processor;
    final String val$scene;
    final MonitorStruct val$struct;

    PhoneNumberAuthHelperProxy$21(PhoneNumberAuthHelperProxy this$0, RequestGuard requestGuard, MonitorStruct monitorStruct, ResultCodeProcessor resultCodeProcessor, String str, TokenResultListener tokenResultListener, String str2, String str3) {
        this.this$0 = this$0;
        this.val$guard = requestGuard;
        this.val$struct = monitorStruct;
        this.val$processor = resultCodeProcessor;
        this.val$scene = str;
        this.val$listener = tokenResultListener;
        this.val$action = str2;
        this.val$extra = str3;
    }

    public void handleAuthSuccess(AuthResult result) {
        try {
            if (this.val$guard.isActive()) {
                // Success stores the result code as text, whereas failure stores "false", so the
                // cache value tells the two outcomes apart.
                this.val$struct.setCache(String.valueOf(result.getResultCode()));
                this.val$struct.setAuthSdkCode(this.val$processor.convertCode("8000"));
                // The empty string and the two true flags are fixed for this success path; only
                // the scene, struct and listener come from captured state.
                this.this$0.finishWithResult(true, true, "", this.val$scene, this.val$struct, this.val$listener);
            }
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e);
            } catch (Throwable e1) {
                ErrorReporter.report(e1);
            }
        }
    }

    /**
     * Assumes a non-null result; a null throws NullPointerException before doPreLogin runs. That
     * is reported, and the listener is left uncalled.
     */
    public void handleAuthFailure(AuthResult result) {
        try {
            if (this.val$guard.isActive()) {
                this.val$struct.setCache("false");
                this.val$struct.setCarrierFailedResultData(result.getCarrierData());
                // The carrier's failure details continue into doPreLogin instead of the empty
                // values that the Runnable paths use.
                this.this$0.doPreLogin(result.getErrorCode(), result.getErrorMsg(), result.getToken(), this.val$action, this.val$listener, this.val$processor, this.val$struct, this.val$extra);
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
            // A sender that is not an AuthResult fails this cast, and the reporter catches the
            // ClassCastException.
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
            // Both success and failure cast to AuthResult, unlike the token callback, whose
            // success value is a String.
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
