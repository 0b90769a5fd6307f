package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * One entry of the short notice list.
 */
public class SimpleNotifyInfoBean extends BaseDataBean {
    /** notice type, the same as notice/list's type */
    private int type;
    private String title;
    private String content;
    /**
     * A time value. The date helpers such as toSumTime2 show zero or below as an empty string.
     */
    private long createTime;
    /** unread notices of this type */
    private int noReadNum;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    /**
     * Counts this type only. A total badge needs the sum over all entries.
     */
    public int getNoReadNum() { return noReadNum; }
    public void setNoReadNum(int noReadNum) { this.noReadNum = noReadNum; }
}
