package hzy.app.networklibrary.basbean;

/**
 * One notice of the notice list.
 */
public class NotifyListInfoBean extends BaseDataBean {
    /**
     * Id of the notice itself, separate from entityId.
     */
    private int id;
    private String title;
    private String content;
    /**
     * A long, so large timestamp values are not truncated.
     */
    private long createTime;
    /** 1: the notice is about a quote; entityId is then its id */
    private int entityType;
    /**
     * Held as a string even when it is a quote id; parse it before numeric use.
     */
    private String entityId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
}
