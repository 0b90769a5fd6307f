// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages with one user or group, oldest first, and the app's ext field. */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized String getExtField() {
        return extField;
    }

    public synchronized void setExtField(String extField) {
        this.extField = extField == null ? "" : extField;
    }

    synchronized void appendMessage(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    synchronized EMMessage findMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    /** All messages held (the store is in memory, so that is all of them), oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * Up to pageSize messages older than startMsgId (the newest ones when startMsgId is empty or
     * unknown), oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null && !startMsgId.isEmpty()) {
            EMMessage start = findMessage(startMsgId);
            if (start != null) {
                end = messages.indexOf(start);
            }
        }
        int begin = Math.max(0, end - Math.max(0, pageSize));
        return new ArrayList<>(messages.subList(begin, end));
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage message = findMessage(msgId);
        if (message != null) {
            messages.remove(message);
        }
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }
}
