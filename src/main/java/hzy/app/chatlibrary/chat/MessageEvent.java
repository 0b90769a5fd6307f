package hzy.app.chatlibrary.chat;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

/**
 * Posted when the chat data changed (signed in, messages received...), so conversation lists and
 * unread counts refresh; messageList holds the messages that arrived, if any.
 */
public class MessageEvent {
    /**
     * Starts empty, so events posted without messages still give a list to loop over.
     */
    private ArrayList<EMMessage> messageList = new ArrayList<>();
    /**
     * When this is non-null, listeners take it as the conversation's new display name.
     */
    private String nameAlias;//会话的新备注名，空为未改
    private boolean delete;//会话已删除，打开的聊天页关闭

    public String getNameAlias() {
        return nameAlias;
    }

    public void setNameAlias(String nameAlias) {
        this.nameAlias = nameAlias;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public ArrayList<EMMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<EMMessage> messageList) {
        this.messageList = messageList;
    }
}
