// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat client without its server: signing in always succeeds locally, and each user's data
 * lives in memory for the life of the app; the signed-in user's is the one read.
 */
public class EMClient {
    private static EMClient instance;

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private Context context;
    private String currentUser = "";

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /** A new app (a new process): the chat server's store here starts empty. */
    public void init(Context context) {
        if (this.context != context.getApplicationContext()) {
            chatManager.clear();
            groupManager.clear();
            contactManager.clear();
        }
        this.context = context.getApplicationContext();
    }

    /** Answers on the calling thread; fails only before init. */
    public void login(String userName, String password, EMCallBack callback) {
        if (context == null) {
            callback.onError(1, "EMClient not initialized");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /** unbindToken: also stop push to this device (there is none here). */
    public int logout(boolean unbindToken) {
        currentUser = "";
        return 0;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The signed-in user's name, empty when signed out. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
