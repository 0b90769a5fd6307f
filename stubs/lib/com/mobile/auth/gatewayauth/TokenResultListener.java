// Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth, not served by Maven Central): only the members this app calls.
package com.mobile.auth.gatewayauth;

/**
 * Answers of the environment check and the token request, each a TokenRet as JSON.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
