// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
