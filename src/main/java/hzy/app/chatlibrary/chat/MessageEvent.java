package hzy.app.chatlibrary.chat;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

/**
 * Posted when the chat data changed (signed in, messages received...), so conversation lists and
 * unread counts refresh; messageList holds the messages that arrived, if any.
 */
public class MessageEvent {
    private ArrayList<EMMessage> messageList = new ArrayList<>();

    public ArrayList<EMMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<EMMessage> messageList) {
        this.messageList = messageList;
    }
}
