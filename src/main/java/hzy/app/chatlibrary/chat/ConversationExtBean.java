package hzy.app.chatlibrary.chat;

/**
 * What the app keeps in a conversation's ext field (as JSON): pinned, the remark name, and for
 * groups whether it was looked at and whether the user was @-mentioned.
 */
public class ConversationExtBean {
    /**
     * A new bean is unpinned, not looked at and not mentioned, with a null remark name and
     * lookedTime 0.
     */
    private boolean top;//置顶
    private String nameAlias;//备注名
    private boolean looked;//群聊是否看过
    private boolean ate;//是否被@
    private long lookedTime;//最后查看时间

    public boolean isTop() {
        return top;
    }

    /**
     * This returns the same value as isTop.
     */
    public boolean getTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getNameAlias() {
        return nameAlias;
    }

    public void setNameAlias(String nameAlias) {
        this.nameAlias = nameAlias;
    }

    public boolean getLooked() {
        return looked;
    }

    public void setLooked(boolean looked) {
        this.looked = looked;
    }

    public boolean getAte() {
        return ate;
    }

    public void setAte(boolean ate) {
        this.ate = ate;
    }

    public long getLookedTime() {
        return lookedTime;
    }

    public void setLookedTime(long lookedTime) {
        this.lookedTime = lookedTime;
    }
}
