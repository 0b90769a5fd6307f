/*
 * Callback for a login-phone request whose results go to another RequestCallback rather than a
 * TokenResultListener. On success it writes the result code to the struct's cache and reads the
 * LoginPhoneInfo. It records that phone number on both the struct and the proxy, sets the
 * converted "8000" code, and hands the LoginPhoneInfo to the listener. On failure it stores
 * "false" and the carrier data, logs the failure message and forwards the raw result to the
 * listener's onError. Both paths run only while the captured guard is active.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.base.AuthResult;
import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

class PhoneNumberAuthHelperProxy$18 implements RequestCallback {
    final PhoneNumberAuthHelperProxy this$0;
    final RequestGuard val$guard;
    final RequestCallback val$listener;
    /**
     * Captured processor, used in place of the proxy's getCodeProcessor for the success code.
     */
    final ResultCodeProcessor val$processor;
    final MonitorStruct val$struct;

    PhoneNumberAuthHelperProxy$18(PhoneNumberAuthHelperProxy this$0, RequestGuard requestGuard, MonitorStruct monitorStruct, ResultCodeProcessor resultCodeProcessor, RequestCallback requestCallback) {
        this.this$0 = this$0;
        this.val$guard = requestGuard;
        this.val$struct = monitorStruct;
        this.val$processor = resultCodeProcessor;
        this.val$listener = requestCallback;
    }

    @Override
    public void onSuccess(Object sender) {
        try {
            handleLoginPhoneSuccess((AuthResult) sender);
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }

    /**
     * Assumes both the result and its LoginPhoneInfo are non-null. A null in either place throws
     * NullPointerException, which is reported, and the listener then receives neither onSuccess
     * nor onError.
     */
    public void handleLoginPhoneSuccess(AuthResult result) {
        try {
            if (this.val$guard.isActive()) {
                // Stores the result code as text, so any value type that result.getResultCode
                // returns becomes its String.valueOf form.
                this.val$struct.setCache(String.valueOf(result.getResultCode()));
                LoginPhoneInfo loginPhoneInfo = result.getLoginPhoneInfo();
                this.val$struct.setPhoneNumber(loginPhoneInfo.getPhoneNumber());
                // Both the struct and the proxy get the number before the listener is notified, so
                // they already hold it when onSuccess runs.
                this.this$0.recordPhoneNumber(loginPhoneInfo.getPhoneNumber());
                this.val$struct.setAuthSdkCode(this.val$processor.convertCode("8000"));
                // The listener receives the LoginPhoneInfo object, not the AuthResult that wraps
                // it.
                this.val$listener.onSuccess(loginPhoneInfo);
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
            handleLoginPhoneFailure((AuthResult) sender);
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }

    /**
     * Unlike the success path, this accepts a null result: the carrier data becomes null, the
     * logged message is empty, and the listener still gets onError(null).
     */
    public void handleLoginPhoneFailure(AuthResult result) {
        try {
            if (this.val$guard.isActive()) {
                this.val$struct.setCache("false");
                this.val$struct.setCarrierFailedResultData(result == null ? null : result.getCarrierData());
                this.this$0.getLogger().e("justGetLoginPhone failed!", result == null ? "" : result.getFailMessage());
                this.val$listener.onError(result);
            }
        } catch (Throwable ex) {
            try {
                ErrorReporter.report(ex);
            } catch (Throwable ex1) {
                ErrorReporter.report(ex1);
            }
        }
    }
}
