// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth, not served by Maven Central): only the members this app calls.
package com.mobile.auth.gatewayauth;

/**
 * The SDK's log switch.
 */
public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        // Stored only; nothing here logs.
        loggerEnable = enable;
    }

    boolean isLoggerEnable() {
        return loggerEnable;
    }
}
