// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
