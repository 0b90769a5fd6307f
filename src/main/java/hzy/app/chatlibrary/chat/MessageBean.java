/*
 * Holds the data one chat message or conversation row carries: sender and user identity, last
 * message text and time, unread count, voice, image and video paths, location, red packet and
 * transfer details, and a set of business payload beans. Most bean-typed getters create an empty
 * instance when their field is null and store it. They therefore never return null, and edits made
 * to the returned object stay in this bean. getFromId and getUserId likewise replace an empty id
 * with "0" and keep it. The remaining fields are plain get and set pairs: references read null and
 * numbers read zero until set. The exceptions are notifyType, which starts at -1, and lastMessage,
 * which starts as an empty string.
 */
package hzy.app.chatlibrary.chat;

import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.basbean.SearchAddressEvent;
import hzy.app.networklibrary.bean.GiftListInfoBean;
import hzy.app.networklibrary.bean.RedPacketInfo;
import hzy.app.networklibrary.util.StringUtil;

import java.util.ArrayList;

/**
 * 消息bean
 */
public class MessageBean extends BaseDataBean {

    /**
     * 后台配置的用户信息
     */
    private PersonInfoBean userInfo;

    /**
     * Never null to callers: getPersonInfoBean creates and keeps an empty PersonInfoBean on first
     * read.
     */
    private PersonInfoBean personInfoBean;

    /**
     * Filled lazily by getDataInfoBean in the same way, so a caller can set fields on it without
     * first calling the setter.
     */
    private DataInfoBean dataInfoBean;

    /**
     * Passing null to the setter only resets the field. The next call here creates a fresh empty
     * bean, so this getter never returns null.
     */
    public PersonInfoBean getPersonInfoBean() {
        if (personInfoBean == null) {
            this.personInfoBean = new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }

    /**
     * Same lazy pattern as getPersonInfoBean: the new DataInfoBean is stored before it is
     * returned.
     */
    public DataInfoBean getDataInfoBean() {
        if (dataInfoBean == null) {
            this.dataInfoBean = new DataInfoBean();
        }
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    /**
     * 是否@了该user
     */
    private boolean isAte;

    /**
     * 是否已查看
     */
    private boolean isLooked;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 地点
     */
    private String address;

    /**
     * 聊天会话id
     */
    private String conversationId;

    /**
     * 是否确认过
     */
    private boolean isAcked;

    /**
     * 发信人id
     */
    private String fromId;

    /**
     * 发信人名字
     */
    private String fromName;

    /**
     * 发信人头像
     */
    private String fromHeadIcon;

    /**
     * 发信人
     */
    private String nickName;

    /**
     * 备注
     */
    private String nickNameAlias;

    /**
     * 头像
     */
    private String headIcon;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 最新消息
     */
    private String lastMessage = "";

    /**
     * 最后消息时间
     */
    private long lastTime;

    /**
     * 未读消息数量
     */
    private int unReadNum;

    /**
     * vip标识
     */
    private int vipStatus;

    /**
     * 会话类型  单聊 / 群聊  ....
     */
    private EMConversation.EMConversationType type;

    /**
     * 聊天会话类型
     */
    private String conversationChatType;

    /**
     * 消息id
     */
    private String msgId;

    /**
     * 语音路径
     */
    private String voicePath;

    /**
     * 语音时长
     */
    private int voiceSeconds;

    /**
     * 是否已读过语音
     */
    private int isReadedVoice;

    /**
     * 语音文件名称
     */
    private String remoteVoicePath;

    /**
     * 缓存
     */
    private EMMessage emMessage;

    /**
     * 是否置顶
     */
    private boolean isTop;

    /**
     * 图片路径
     */
    private String imagePath;

    /**
     * 视频路径
     */
    private String vodPath;

    /**
     * 视频封面
     */
    private String vodThumbPath;

    /**
     * 视频时长
     */
    private int vodSeconds;

    /**
     * 是否重试
     */
    private boolean isClickRetry;

    /**
     * 是否需要通知展示
     */
    private boolean isNotify;

    /**
     * 通知类型
     */
    private int notifyType = -1;

    /**
     * 群聊或单聊
     */
    private boolean isGroup;

    /**
     * 是否是通讯录联系人
     */
    private boolean isTxl;

    /**
     * 消息类型
     */
    private int msgType;

    /**
     * @列表
     */
    private ArrayList<MessageExtBean.AteInfoBean> listAte;

    /**
     * 红包信息
     */
    private RedPacketInfo redPacketInfo;

    /**
     * 转账信息
     */
    private RedPacketInfo transferInfo;

    /**
     * 服务器远程视频路径
     */
    private String remoteVodPath;

    /**
     * 图片资源
     */
    private int imgResources;

    /**
     * 车险信息
     */
    private DataInfoBean chexianInfo;

    /**
     * 车险抢单信息
     */
    private DataInfoBean chexianQiangdanInfo;

    /**
     * 其它保险信息
     */
    private DataInfoBean qitaBaoxianInfo;

    /**
     * 卖车租车信息
     */
    private DataInfoBean maichezucheInfo;

    /**
     * 司机求职信息
     */
    private DataInfoBean sijiqiuzhiInfo;

    /**
     * Read through getGucheInfo, which creates an empty DataInfoBean on first access.
     */
    private DataInfoBean gucheInfo;

    /**
     * 车管业务信息
     */
    private DataInfoBean cheguanyewuInfo;

    /**
     * Like the other DataInfoBean payloads here, created empty by its getter when null.
     */
    private DataInfoBean weixiujyInfo;

    /**
     * Same lazy creation as weixiujyInfo. A setter call with null is replaced by a new empty bean
     * on the next getter call.
     */
    private DataInfoBean shixinryInfo;

    private DataInfoBean chanpinshInfo;

    /**
     * 搜索地址事件
     */
    private SearchAddressEvent addressEvent;

    /**
     * 礼物信息
     */
    private GiftListInfoBean.GiftListBean giftInfoBean;

    /**
     * Creates the gift bean on first read, so callers may fill fields on the result directly.
     */
    public GiftListInfoBean.GiftListBean getGiftInfoBean() {
        if (giftInfoBean == null) {
            this.giftInfoBean = new GiftListInfoBean.GiftListBean();
        }
        return giftInfoBean;
    }

    public void setGiftInfoBean(GiftListInfoBean.GiftListBean giftInfoBean) {
        this.giftInfoBean = giftInfoBean;
    }

    /**
     * Each getter from here down to getChanpinshInfo follows the same pattern: a null field is
     * replaced by a new empty DataInfoBean, which is stored before being returned.
     */
    public DataInfoBean getChexianQiangdanInfo() {
        if (chexianQiangdanInfo == null) {
            this.chexianQiangdanInfo = new DataInfoBean();
        }
        return chexianQiangdanInfo;
    }

    public void setChexianQiangdanInfo(DataInfoBean chexianQiangdanInfo) {
        this.chexianQiangdanInfo = chexianQiangdanInfo;
    }

    public DataInfoBean getChexianInfo() {
        if (chexianInfo == null) {
            this.chexianInfo = new DataInfoBean();
        }
        return chexianInfo;
    }

    public void setChexianInfo(DataInfoBean chexianInfo) {
        this.chexianInfo = chexianInfo;
    }

    public DataInfoBean getQitaBaoxianInfo() {
        if (qitaBaoxianInfo == null) {
            this.qitaBaoxianInfo = new DataInfoBean();
        }
        return qitaBaoxianInfo;
    }

    public void setQitaBaoxianInfo(DataInfoBean qitaBaoxianInfo) {
        this.qitaBaoxianInfo = qitaBaoxianInfo;
    }

    public DataInfoBean getMaichezucheInfo() {
        if (maichezucheInfo == null) {
            this.maichezucheInfo = new DataInfoBean();
        }
        return maichezucheInfo;
    }

    public void setMaichezucheInfo(DataInfoBean maichezucheInfo) {
        this.maichezucheInfo = maichezucheInfo;
    }

    public DataInfoBean getSijiqiuzhiInfo() {
        if (sijiqiuzhiInfo == null) {
            this.sijiqiuzhiInfo = new DataInfoBean();
        }
        return sijiqiuzhiInfo;
    }

    public void setSijiqiuzhiInfo(DataInfoBean sijiqiuzhiInfo) {
        this.sijiqiuzhiInfo = sijiqiuzhiInfo;
    }

    public DataInfoBean getGucheInfo() {
        if (gucheInfo == null) {
            this.gucheInfo = new DataInfoBean();
        }
        return gucheInfo;
    }

    public void setGucheInfo(DataInfoBean gucheInfo) {
        this.gucheInfo = gucheInfo;
    }

    public DataInfoBean getCheguanyewuInfo() {
        if (cheguanyewuInfo == null) {
            this.cheguanyewuInfo = new DataInfoBean();
        }
        return cheguanyewuInfo;
    }

    public void setCheguanyewuInfo(DataInfoBean cheguanyewuInfo) {
        this.cheguanyewuInfo = cheguanyewuInfo;
    }

    public DataInfoBean getWeixiujyInfo() {
        if (weixiujyInfo == null) {
            this.weixiujyInfo = new DataInfoBean();
        }
        return weixiujyInfo;
    }

    public void setWeixiujyInfo(DataInfoBean weixiujyInfo) {
        this.weixiujyInfo = weixiujyInfo;
    }

    public DataInfoBean getShixinryInfo() {
        if (shixinryInfo == null) {
            this.shixinryInfo = new DataInfoBean();
        }
        return shixinryInfo;
    }

    public void setShixinryInfo(DataInfoBean shixinryInfo) {
        this.shixinryInfo = shixinryInfo;
    }

    public DataInfoBean getChanpinshInfo() {
        if (chanpinshInfo == null) {
            this.chanpinshInfo = new DataInfoBean();
        }
        return chanpinshInfo;
    }

    public void setChanpinshInfo(DataInfoBean chanpinshInfo) {
        this.chanpinshInfo = chanpinshInfo;
    }

    /**
     * Also lazy. userInfo is separate from personInfoBean, and each has its own getter and
     * storage.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            this.userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Plain flag, false by default. It is paired with notifyType, but neither setter updates the
     * other.
     */
    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    /**
     * Reads -1 until set, so -1 means setNotifyType was never called or was called with -1.
     */
    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    /**
     * Unlike the lazy getters above, returns null until setRedPacketInfo is called. The same holds
     * for getTransferInfo.
     */
    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    public RedPacketInfo getTransferInfo() {
        return transferInfo;
    }

    public void setTransferInfo(RedPacketInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    /**
     * May be null: the list is never created here, only stored as handed to the setter.
     */
    public ArrayList<MessageExtBean.AteInfoBean> getListAte() {
        return listAte;
    }

    public void setListAte(ArrayList<MessageExtBean.AteInfoBean> listAte) {
        this.listAte = listAte;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Stored independently of type and conversationChatType; setting one does not update the
     * others.
     */
    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isTxl() {
        return isTxl;
    }

    public void setTxl(boolean txl) {
        isTxl = txl;
    }

    public boolean isAte() {
        return isAte;
    }

    public void setAte(boolean ate) {
        isAte = ate;
    }

    /**
     * isLooked and isAte are both false until set, and nothing here derives them from listAte.
     */
    public boolean isLooked() {
        return isLooked;
    }

    public void setLooked(boolean looked) {
        isLooked = looked;
    }

    /**
     * Latitude and longitude are plain doubles that default to 0.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * An empty or null id is replaced by "0" and written back, so every later read returns "0"
     * until the setter changes it.
     */
    public String getFromId() {
        if (TextUtils.isEmpty(fromId)) {
            fromId = "0";
        }
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromHeadIcon() {
        return fromHeadIcon;
    }

    public void setFromHeadIcon(String fromHeadIcon) {
        this.fromHeadIcon = fromHeadIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Same "0" fallback as getFromId, stored into userId on read.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The field is stored exactly as given, and every read passes it through StringUtil.decode.
     * What is read back may therefore differ from what was set.
     */
    public String getLastMessage() {
        return StringUtil.INSTANCE.decode(lastMessage);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Stored as the caller gives it; no unit or clock is applied here.
     */
    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * The setter stores any int, including negatives; no bound is enforced.
     */
    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Null until set.
     */
    public EMConversation.EMConversationType getType() {
        return type;
    }

    public void setType(EMConversation.EMConversationType type) {
        this.type = type;
    }

    public String getConversationChatType() {
        return conversationChatType;
    }

    public void setConversationChatType(String conversationChatType) {
        this.conversationChatType = conversationChatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    /**
     * Whole seconds as an int, 0 until set. vodSeconds below works the same way.
     */
    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(int voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    /**
     * Returns an int, not a boolean, despite the is-prefix; it is 0 until setReadedVoice is
     * called.
     */
    public int isReadedVoice() {
        return isReadedVoice;
    }

    public void setReadedVoice(int readedVoice) {
        isReadedVoice = readedVoice;
    }

    public String getRemoteVoicePath() {
        return remoteVoicePath;
    }

    public void setRemoteVoicePath(String remoteVoicePath) {
        this.remoteVoicePath = remoteVoicePath;
    }

    /**
     * Holds the SDK message object as given, and is null when none was set.
     */
    public EMMessage getEmMessage() {
        return emMessage;
    }

    public void setEmMessage(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVodPath() {
        return vodPath;
    }

    public void setVodPath(String vodPath) {
        this.vodPath = vodPath;
    }

    /**
     * Falls back to vodPath when no thumbnail is set. With vodThumbPath empty and vodPath "a.mp4",
     * this returns "a.mp4"; the fallback is not stored.
     */
    public String getVodThumbPath() {
        if (TextUtils.isEmpty(vodThumbPath)) {
            return vodPath;
        }
        return vodThumbPath;
    }

    public void setVodThumbPath(String vodThumbPath) {
        this.vodThumbPath = vodThumbPath;
    }

    public int getVodSeconds() {
        return vodSeconds;
    }

    public void setVodSeconds(int vodSeconds) {
        this.vodSeconds = vodSeconds;
    }

    public boolean isClickRetry() {
        return isClickRetry;
    }

    public void setClickRetry(boolean clickRetry) {
        isClickRetry = clickRetry;
    }

    /**
     * Plain field: unlike userId and fromId, no default is substituted when it is empty.
     */
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getNickNameAlias() {
        return nickNameAlias;
    }

    public void setNickNameAlias(String nickNameAlias) {
        this.nickNameAlias = nickNameAlias;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    /**
     * Separate from vodPath. getVodThumbPath falls back to vodPath, never to this remote path.
     */
    public String getRemoteVodPath() {
        return remoteVodPath;
    }

    public void setRemoteVodPath(String remoteVodPath) {
        this.remoteVodPath = remoteVodPath;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    /**
     * Null until set; unlike the business payloads, no empty SearchAddressEvent is created.
     */
    public SearchAddressEvent getAddressEvent() {
        return addressEvent;
    }

    public void setAddressEvent(SearchAddressEvent addressEvent) {
        this.addressEvent = addressEvent;
    }
}
