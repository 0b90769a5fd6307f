// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
