/*
 * Runnable that calls the owning proxy's doPreVerify with an empty error code, an empty message
 * and a combined empty token, together with the captured scene code, listener, monitor struct and
 * extra. After that call returns it writes an error-level log line that carries the struct's
 * action. Any throwable goes to ErrorReporter, and a second report is made if reporting itself
 * throws.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.gatewayauth.utils.StringHelper;

class PhoneNumberAuthHelperProxy$13 implements Runnable {
    final PhoneNumberAuthHelperProxy this$0;
    final String val$extra;
    final TokenResultListener val$listener;
    final String val$sceneCode;
    final MonitorStruct val$struct;

    PhoneNumberAuthHelperProxy$13(PhoneNumberAuthHelperProxy this$0, String str, TokenResultListener tokenResultListener, MonitorStruct monitorStruct, String str2) {
        this.this$0 = this$0;
        this.val$sceneCode = str;
        this.val$listener = tokenResultListener;
        this.val$struct = monitorStruct;
        this.val$extra = str2;
    }

    @Override
    public void run() {
        try {
            // The processor is fetched from the proxy when the task runs rather than captured, and
            // it is fetched before doPreVerify starts.
            this.this$0.doPreVerify("", "", StringHelper.combine("", ""), this.val$sceneCode, this.val$listener, this.this$0.getCodeProcessor(), this.val$struct, this.val$extra);
            // This line is reached only if doPreVerify returns normally; if it throws, the catch
            // below reports instead and nothing is logged.
            this.this$0.getLogger().e("justPreVerify errorCode = ", "", "; errorMsg = ", "", "; action = ", this.val$struct.getAction());
        } catch (Throwable e) {
            try {
                ErrorReporter.report(e);
            } catch (Throwable e1) {
                ErrorReporter.report(e1);
            }
        }
    }
}
