// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Each user's blacklist, kept as the chat server keeps it: the signed-in user's is the one changed and read. */
public class EMContactManager {
    private final List<EMContactListener> contactListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> blacklists = new HashMap<>();

    public void addContactListener(EMContactListener listener) {
        if (!contactListeners.contains(listener)) {
            contactListeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        contactListeners.remove(listener);
    }

    /** A new app (a new client init): no blacklists yet. */
    synchronized void clear() {
        blacklists.clear();
    }

    /** The user's blacklist (the users whose messages are not delivered to them). */
    synchronized List<String> blacklistOf(String user) {
        return blacklists.computeIfAbsent(user, u -> new CopyOnWriteArrayList<>());
    }

    /** both: the SDK's flag, not used here. */
    public synchronized void addUserToBlackList(String username, boolean both) {
        List<String> list = blacklistOf(EMClient.getInstance().getCurrentUser());
        if (!list.contains(username)) {
            list.add(username);
        }
    }

    public synchronized void removeUserFromBlackList(String username) {
        blacklistOf(EMClient.getInstance().getCurrentUser()).remove(username);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<>(blacklistOf(EMClient.getInstance().getCurrentUser()));
    }
}
