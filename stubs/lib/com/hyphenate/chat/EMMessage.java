// Stand-in for the Easemob chat SDK (not served by Maven Central): only the members this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** One chat message; a received one stays unread until read. */
public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public enum Direct { SEND, RECEIVE }

    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    private boolean unread = true;
    private boolean acked;
    private boolean listened;
    private String msgId;
    private String from = "";
    private String to = "";
    private long msgTime;
    private ChatType chatType = ChatType.Chat;
    private final Type type;
    private final Direct direct;
    private EMMessageBody body;
    private Status status = Status.CREATE;
    private EMCallBack messageStatusCallback;
    private final Map<String, Object> attributes = new HashMap<>();

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = String.valueOf(SEQUENCE.incrementAndGet());
        this.msgTime = System.currentTimeMillis();
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.body = body;
        message.to = to == null ? "" : to;
        message.from = EMClient.getInstance().getCurrentUser();
        // What one sends is read by oneself.
        message.unread = false;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return createSendMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return createSendMessage(Type.LOCATION, new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    /** Null when the file does not exist, as the SDK answers. */
    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        if (filePath == null || !new java.io.File(filePath).exists()) {
            return null;
        }
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), username);
    }

    /**
     * sendOriginalImage is ignored here, while the SDK sends a compressed copy of a large image
     * when it is false.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        if (filePath == null || !new java.io.File(filePath).exists()) {
            return null;
        }
        return createSendMessage(Type.IMAGE, new EMImageMessageBody(filePath), username);
    }

    public static EMMessage createVideoSendMessage(String videoFilePath, String imageThumbPath, int timeLength, String username) {
        if (videoFilePath == null || !new java.io.File(videoFilePath).exists()) {
            return null;
        }
        return createSendMessage(Type.VIDEO, new EMVideoMessageBody(videoFilePath, imageThumbPath, timeLength), username);
    }

    /** A message that arrives from another user (the chat service's side of this stand-in). */
    public static EMMessage createReceiveMessage(Type type, EMMessageBody body, String from, String to) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.body = body;
        message.from = from == null ? "" : from;
        message.to = to == null ? "" : to;
        message.status = Status.SUCCESS;
        return message;
    }

    /** The message as its receiver gets it from the chat server: same id, time, body and ext, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = createReceiveMessage(type, body, from, to);
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.attributes.putAll(attributes);
        return copy;
    }

    /** The conversation the message belongs to: the group, or the other user. */
    public String conversationId() {
        if (chatType != ChatType.Chat) {
            return to;
        }
        return direct == Direct.SEND ? to : from;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Status status() {
        return status;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    public void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }
}
