/*
 * Runnable that calls the owning proxy's doPreLogin with an empty error code, an empty message and
 * a combined empty token. It passes the captured scene, listener, processor and struct, with
 * val$action as the last argument. After that it logs at error level with the struct's action. Any
 * throwable, including one from the reporter, goes to ErrorReporter.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.manager.compat.ResultCodeProcessor;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.StringHelper;

class PhoneNumberAuthHelperProxy$20 implements Runnable {
    final PhoneNumberAuthHelperProxy this$0;
    final String val$action;
    final TokenResultListener val$listener;
    final ResultCodeProcessor val$processor;
    final String val$scene;
    final MonitorStruct val$struct;

    PhoneNumberAuthHelperProxy$20(PhoneNumberAuthHelperProxy this$0, String str, TokenResultListener tokenResultListener, ResultCodeProcessor resultCodeProcessor, MonitorStruct monitorStruct, String str2) {
        this.this$0 = this$0;
        this.val$scene = str;
        this.val$listener = tokenResultListener;
        this.val$processor = resultCodeProcessor;
        this.val$struct = monitorStruct;
        this.val$action = str2;
    }

    @Override
    public void run() {
        try {
            // Uses the captured processor rather than asking the proxy for one at run time.
            this.this$0.doPreLogin("", "", StringHelper.combine("", ""), this.val$scene, this.val$listener, this.val$processor, this.val$struct, this.val$action);
            // Reached only after doPreLogin returns normally; a throw there skips this log and
            // goes to the reporter.
            this.this$0.getLogger().e("justPreLogin errorCode = ", "", "; errorMsg = ", "", "; action = ", this.val$struct.getAction());
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e);
            } catch (Throwable e1) {
                ErrorReporter.report(e1);
            }
        }
    }
}
