// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Messages of the signed-in user, kept in memory (there is no server to load them from). */
public class EMChatManager {
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<EMMessage> messages = new ArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The store is in memory already: nothing to load. */
    public void loadAllConversations() {
    }

    /** Drops the previous user's messages. */
    synchronized void clear() {
        messages.clear();
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }
}
