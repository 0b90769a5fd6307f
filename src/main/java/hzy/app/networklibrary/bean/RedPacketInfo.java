package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Answer of a transfer to another user (user/transfer_account).
 */
public class RedPacketInfo extends BaseDataBean {
    /**
     * Id of the transfer itself. The chat message that carries it is named by msgId, so the two
     * are separate keys.
     */
    private int id;
    private int userId;//收款人
    /**
     * Amount as the server sends it. It is held as a double, so format it for display.
     */
    private double money;
    private String remark;
    /**
     * Only 0, 1 and -1 are named. Any other value is none of these states.
     */
    private int status;//0 未领取，1 已领取，-1 已删除
    private String msgId;//承载它的聊天消息

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
