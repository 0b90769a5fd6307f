// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {
    private final List<EMContactListener> contactListeners = new CopyOnWriteArrayList<>();

    public void addContactListener(EMContactListener listener) {
        if (!contactListeners.contains(listener)) {
            contactListeners.add(listener);
        }
    }

    public void removeContactListener(EMContactListener listener) {
        contactListeners.remove(listener);
    }
}
