// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations of each user, kept in memory (the chat server's store; there is no server to load
 * them from): the signed-in user's are the ones read. Sending succeeds locally, at once, on the
 * calling thread, and the message reaches the other side's conversations (the user, or the
 * group's members), unread, as the chat server would deliver it.
 */
public class EMChatManager {
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, EMConversation>> stores = new LinkedHashMap<>();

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

    /** A new app process (a new client init): the store starts empty. */
    synchronized void clear() {
        stores.clear();
    }

    private synchronized Map<String, EMConversation> store(String user) {
        return stores.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    /** The signed-in user's conversations. */
    private Map<String, EMConversation> conversations() {
        return store(EMClient.getInstance().getCurrentUser());
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** The conversation with this user or group, or null when there has been none. */
    public synchronized EMConversation getConversation(String id) {
        return id == null ? null : conversations().get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations().remove(id);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return conversation != null;
    }

    private synchronized EMConversation conversationOf(EMMessage message) {
        return conversationOf(conversations(), message);
    }

    private synchronized EMConversation conversationOf(Map<String, EMConversation> conversations, EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                    ? EMConversation.EMConversationType.GroupChat
                    : message.getChatType() == EMMessage.ChatType.ChatRoom
                    ? EMConversation.EMConversationType.ChatRoom
                    : EMConversation.EMConversationType.Chat;
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Stores the message in its conversation and reports it sent; while signed out it fails (and may be sent again). */
    public void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        conversationOf(message).appendMessage(message);
        if (EMClient.getInstance().getCurrentUser().isEmpty()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.getMessageStatusCallback() != null) {
                message.getMessageStatusCallback().onError(201, "not logged in");
            }
            return;
        }
        if (message.getBody() instanceof EMFileMessageBody) {
            ((EMFileMessageBody) message.getBody()).uploaded();
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        deliver(message);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The chat server's part: a copy of the sent message in each receiver's conversations, unless the receiver blacklisted the sender. */
    private synchronized void deliver(EMMessage message) {
        List<String> receivers = new ArrayList<>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            receivers.add(message.getTo());
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(message.getTo());
            if (group != null) {
                receivers.add(group.getOwner());
                receivers.addAll(group.getMembers());
            }
        }
        for (String receiver : receivers) {
            if (receiver != null && !receiver.isEmpty() && !receiver.equals(message.getFrom())
                    && !EMClient.getInstance().contactManager().blacklistOf(receiver).contains(message.getFrom())) {
                EMMessage copy = message.receivedCopy();
                conversationOf(store(receiver), copy).appendMessage(copy);
            }
        }
    }

    /** Delivers messages that arrived for this user to its conversations and the listeners. */
    public void receiveMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            conversationOf(message).appendMessage(message);
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }

    /**
     * Fetches the file of a received file message. Files stay where they were sent from here, so
     * the remote url is already a local path: it becomes the local url and the fetch succeeds.
     */
    public void downloadAttachment(EMMessage message) {
        if (message == null) {
            return;
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (message.getBody() instanceof EMFileMessageBody) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            String remote = body.getRemoteUrl();
            if (remote != null && new java.io.File(remote).exists()) {
                body.setLocalUrl(remote);
            }
            if (body.getLocalUrl() != null && new java.io.File(body.getLocalUrl()).exists()) {
                message.setStatus(EMMessage.Status.SUCCESS);
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }
        message.setStatus(EMMessage.Status.FAIL);
        if (callback != null) {
            callback.onError(400, "file not found");
        }
    }

    public synchronized EMMessage getMessage(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.findMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Messages are kept by reference, so a changed message is stored already. */
    public boolean updateMessage(EMMessage message) {
        return message != null && getMessage(message.getMsgId()) != null;
    }

    /** Marks the message read and its read receipt sent. */
    public void ackMessageRead(String to, String messageId) {
        // This only changes the local flags, so no receipt reaches the sender and no
        // HyphenateException is declared; the real SDK's method sends the receipt through the
        // server and declares that exception.
        EMMessage message = getMessage(messageId);
        if (message != null) {
            message.setUnread(false);
            message.setAcked(true);
        }
    }
}
