package hzy.app.networklibrary.basbean;

/**
 * EventBus event telling lists that one item changed. eventType: the tag of the list(s) meant;
 * operateId: the item (or user) id; operateType: what happened (2 follow, 3 comment count,
 * 4 deleted, 6 removed when result is not 0...); resultBean: the new state and count.
 */
public class AdapterRefreshEvent {

    /**
     * Defaults to "" rather than null, so a receiver can compare tags without a null check.
     */
    private String eventType = "";
    /**
     * operateId and operateType are 0 when never set.
     */
    private int operateId;
    private int operateType;
    /**
     * A new event always carries a ResultBean; only setResultBean(null) can make it null.
     */
    private ResultBean resultBean = new ResultBean();

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
