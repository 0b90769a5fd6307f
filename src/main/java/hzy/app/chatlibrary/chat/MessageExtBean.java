/*
 * Holds message extension values as plain fields: a message type, an at-mention value, one String
 * per business payload, transfer and red packet data, group and user names and avatars, and
 * general and gift data. Every getter returns the field as stored, with no lazy creation or
 * defaults, so unset String fields read null and msgType reads 0. The nested AteInfoBean pairs an
 * int user id with a name, and MessageBean keeps its at-mentions as a list of these.
 */
package hzy.app.chatlibrary.chat;

/**
 * 消息扩展bean
 */
public class MessageExtBean {

    /**
     * 消息类型
     */
    private int msgType;

    /**
     * @对象
     */
    private String ateInfo;

    /**
     * 车险业务信息
     */
    private String chexianInfo;

    /**
     * 车险抢单业务信息
     */
    private String chexianQiangdanInfo;

    /**
     * 其它保险业务信息
     */
    private String qitaBaoxianInfo;

    /**
     * 卖租车业务信息
     */
    private String maichezucheInfo;

    /**
     * 司机求职业务信息
     */
    private String sijiqiuzhiInfo;

    /**
     * Held as a String here, where MessageBean holds the matching gucheInfo as a DataInfoBean.
     */
    private String gucheInfo;

    /**
     * 车管业务信息
     */
    private String cheguanyewuInfo;

    private String weixiujyInfo;

    private String shixinryInfo;

    /**
     * Same String-versus-bean split as the other payloads, set against MessageBean.chanpinshInfo.
     */
    private String chanpinshInfo;

    /**
     * 转账业务信息
     */
    private String transferInfo;

    /**
     * 红包信息
     */
    private String redPacketInfo;

    /**
     * 群名称
     */
    private String groupName;

    /**
     * 群图像
     */
    private String groupHeadIcon;

    /**
     * 个人信息
     */
    private String personInfo;

    /**
     * 发件人
     */
    private String userName;

    /**
     * 发信人头像
     */
    private String userHeadIcon;

    /**
     * 对方
     */
    private String toUserName;

    /**
     * 对方头像
     */
    private String toUserHeadIcon;

    /**
     * 业务信息
     */
    private String dataInfo;

    /**
     * 礼物信息
     */
    private String giftInfo;


    /**
     * Returns null when unset, unlike MessageBean.getChexianInfo, which creates an empty bean.
     */
    public String getChexianInfo() {
        return chexianInfo;
    }

    public void setChexianInfo(String chexianInfo) {
        this.chexianInfo = chexianInfo;
    }

    public String getChexianQiangdanInfo() {
        return chexianQiangdanInfo;
    }

    public void setChexianQiangdanInfo(String chexianQiangdanInfo) {
        this.chexianQiangdanInfo = chexianQiangdanInfo;
    }

    public String getQitaBaoxianInfo() {
        return qitaBaoxianInfo;
    }

    public void setQitaBaoxianInfo(String qitaBaoxianInfo) {
        this.qitaBaoxianInfo = qitaBaoxianInfo;
    }

    public String getMaichezucheInfo() {
        return maichezucheInfo;
    }

    public void setMaichezucheInfo(String maichezucheInfo) {
        this.maichezucheInfo = maichezucheInfo;
    }

    public String getSijiqiuzhiInfo() {
        return sijiqiuzhiInfo;
    }

    public void setSijiqiuzhiInfo(String sijiqiuzhiInfo) {
        this.sijiqiuzhiInfo = sijiqiuzhiInfo;
    }

    public String getGucheInfo() {
        return gucheInfo;
    }

    public void setGucheInfo(String gucheInfo) {
        this.gucheInfo = gucheInfo;
    }

    public String getCheguanyewuInfo() {
        return cheguanyewuInfo;
    }

    public void setCheguanyewuInfo(String cheguanyewuInfo) {
        this.cheguanyewuInfo = cheguanyewuInfo;
    }

    public String getWeixiujyInfo() {
        return weixiujyInfo;
    }

    public void setWeixiujyInfo(String weixiujyInfo) {
        this.weixiujyInfo = weixiujyInfo;
    }

    public String getShixinryInfo() {
        return shixinryInfo;
    }

    public void setShixinryInfo(String shixinryInfo) {
        this.shixinryInfo = shixinryInfo;
    }

    public String getChanpinshInfo() {
        return chanpinshInfo;
    }

    public void setChanpinshInfo(String chanpinshInfo) {
        this.chanpinshInfo = chanpinshInfo;
    }

    /**
     * transferInfo and redPacketInfo are separate Strings here, while MessageBean holds both as
     * RedPacketInfo.
     */
    public String getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(String transferInfo) {
        this.transferInfo = transferInfo;
    }

    public String getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(String redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    /**
     * Group name and head icon sit beside the per-user fields, and nothing here links them to a
     * group flag.
     */
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHeadIcon() {
        return groupHeadIcon;
    }

    public void setGroupHeadIcon(String groupHeadIcon) {
        this.groupHeadIcon = groupHeadIcon;
    }

    public String getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserHeadIcon() {
        return toUserHeadIcon;
    }

    public void setToUserHeadIcon(String toUserHeadIcon) {
        this.toUserHeadIcon = toUserHeadIcon;
    }

    /**
     * A single general-purpose String, separate from the named business payloads above.
     */
    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * 0 until set; no mapping from this int to a type is defined here.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * A single String, while MessageBean.getListAte returns a list of AteInfoBean.
     */
    public String getAteInfo() {
        return ateInfo;
    }

    public void setAteInfo(String ateInfo) {
        this.ateInfo = ateInfo;
    }


    /**
     * 提醒对象bean
     */
    public static class AteInfoBean {

        /**
         * 对象id
         */
        private int userId;

        /**
         * 姓名
         */
        private String userName;

        /**
         * An int id that is 0 until set, whereas MessageBean stores its user ids as Strings and
         * reports empty ones as "0".
         */
        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Stored as given, and null until set.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
