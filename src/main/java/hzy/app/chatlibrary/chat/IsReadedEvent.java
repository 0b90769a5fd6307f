package hzy.app.chatlibrary.chat;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

/**
 * Posted when the other side has read messages (read receipts); messageList holds the messages
 * that were read, so an open chat can mark its rows as read.
 */
public class IsReadedEvent {
    /**
     * Starts empty rather than null, so a reader of an event posted without a list sees no
     * messages.
     */
    private ArrayList<EMMessage> messageList = new ArrayList<>();

    public ArrayList<EMMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<EMMessage> messageList) {
        this.messageList = messageList;
    }
}
