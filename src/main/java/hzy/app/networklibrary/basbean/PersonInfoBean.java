/*
 * A Gson-mapped data bean that carries one account profile. By nesting instances of itself, it
 * also carries related records for VIP, authentication, enterprise, engineer and manufacture data,
 * so one shape covers many payloads. Most accessors are plain, but several getters repair missing
 * data when read: nested beans and lists are created on first access, empty counters become "0",
 * an empty nickname becomes the app name, and id and userId fall back to each other. Each repair
 * is written back into the field, so reading a bean changes its state and what a later Gson
 * serialization would emit.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hzy.app.networklibrary.R;
import hzy.app.networklibrary.base.App;

import java.util.ArrayList;

/**
 * Every nested record field is typed as PersonInfoBean, so a nested instance has the full field
 * set and the same getter fallbacks. Only the fields the payload sends for that record are filled;
 * the rest keep Java defaults or the -1 initializers below.
 */
public class PersonInfoBean extends BaseDataBean {

    private int isReport;
    private long endTime;
    /**
     * getVipStatus reads this field directly on the nested vipInfo bean: 0 there counts as an
     * active VIP, and any other value counts as expired.
     */
    private int isExpire;
    /**
     * id and userId each stand in for the other: getId copies userId in when this is 0, and
     * getUserId copies this in when userId is 0. getVipStatus reads this field raw on the nested
     * bean, which bypasses that fallback.
     */
    private int id;
    /**
     * This field is non-null once getVipInfo has run. A bean received without VIP data then holds
     * an empty bean here, whose id is 0.
     */
    private PersonInfoBean vipInfo;
    private String birthdayStr;
    private PersonInfoBean authInfo;
    private int isAdd;

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(int isExpire) {
        this.isExpire = isExpire;
    }

    public PersonInfoBean getVipInfo() {
        // Creates and stores an empty bean on first access, so chains such as
        // getVipInfo().getEndTime() need no null check. Later calls return that same instance, so
        // edits made through it persist in this bean.
        if (vipInfo == null) {
            vipInfo = new PersonInfoBean();
        }
        return vipInfo;
    }

    public void setVipInfo(PersonInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getBirthdayStr() {
        return birthdayStr;
    }

    public void setBirthdayStr(String birthdayStr) {
        this.birthdayStr = birthdayStr;
    }

    public PersonInfoBean getAuthInfo() {
        // Same lazy fill as getVipInfo. If the bean is later serialized, the created empty object
        // is written where the payload had nothing, because the field is no longer null.
        if (authInfo == null) {
            authInfo = new PersonInfoBean();
        }
        return authInfo;
    }

    public void setAuthInfo(PersonInfoBean authInfo) {
        this.authInfo = authInfo;
    }

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    private String no;
    private int isEnterprise;
    private int isEngineer;
    private String reason;
    private String liaison;
    private String categoryName;
    private String productJson;
    private String intro;
    private PersonInfoBean manufactureInfo;
    private String brandName;
    private int brandId;
    private String logo;
    private ArrayList<KindInfoBean> enterpriseCategoryList;
    /**
     * Starts at -1 rather than 0. Because the class has a no-argument constructor, Gson runs this
     * initializer, so -1 survives when the payload omits the field and callers can tell an absent
     * value from an explicit 0.
     */
    private int chargeTargetType = -1;
    private double money;
    private String cardName;
    private String domain;
    private String expertDomain;
    private String picture;
    private String profile;
    private String workCompany;
    private String employeeCard;
    private String wxNo;
    private String wxQrCode;
    private String website;
    private String creditCode;
    /**
     * enterpriseInfo and engineerInfo are filled lazily by their getters like vipInfo. The nested
     * beans are the same class, so their own nested getters can create further empty levels on
     * demand.
     */
    private PersonInfoBean enterpriseInfo;
    private PersonInfoBean engineerInfo;
    private String description;
    /**
     * 是否展示更多好友 1是，0否
     */
    private int isShowMoreFriend;
    /**
     * 是否隐藏手机号 1是，0否
     */
    private int isHidePhone;
    /**
     * 是否已认证为企业用户 1是，0否
     */
    private int isAuthentication;
    private String protocolPics;
    /**
     * A list of nested PersonInfoBean entries. getThirdList creates and stores an empty list when
     * the payload sent none.
     */
    private ArrayList<PersonInfoBean> thirdList;
    private long todayLastListenTime;
    private String legalPersonName;
    private String taxpayerNo;
    private String cover;
    private String businessPhoto;
    /**
     * Gson writes this under the key province and, when reading, also accepts the key provice.
     * Both keys feed this single field, so if a payload carried both, only one value would remain.
     */
    @SerializedName(alternate = "provice", value = "province")
    private String province;
    private String city;
    private String area;
    private String county;
    private double todayIncome;
    private long todayListenDuration;
    private int totalReceiveOrderNum;
    private int currentReceiveOrderNum;
    /**
     * 是否有基础信息 1是，0否
     */
    private int isHasBaseInfo;
    private String cardFront;
    private String cardBack;
    private String driveCertificateMain;
    private String driveCertificateVice;
    private double score;
    private int empiric;
    private int upgradeSurplusEmpiric;
    private int level;
    private String tel;
    private boolean sameUser;
    private String introduction;//简介
    /**
     * This is a separate value from getWalletInfo().getBalance(); nothing in this class copies one
     * into the other.
     */
    private double balance; //我的资金里面的可用余额
    private int isAuthenticationIdentity;
    //是否完善过基础信息
    private int isBaseInfoPerfect;
    private int isShield;
    private int isNotReceiveNotice;
    private int isBanSpeaking;

    private String email;//电子邮件
    private String fullName;//姓名

    private String vipUrl;
    private String phone;//电话号码
    /**
     * The Java name is caresNum, but the primary JSON key is careNum. caresNum is accepted only as
     * an alternate when reading, and Gson writes the field back out as careNum.
     */
    @SerializedName(alternate = "caresNum", value = "careNum")
    private String caresNum;//关注数量
    private ArrayList<String> tagNameList;
    private String categoryId;
    /**
     * Avatar keys from different payloads (headIcon, userHeadIcon, userHeadUrl) all land in this
     * one field; Gson writes it back under headIcon.
     */
    @SerializedName(alternate = {"userHeadIcon", "userHeadUrl"}, value = "headIcon")
    private String headIcon;//头像
    private String username;//用户名
    private String birthday;//生日
    /**
     * sign, userSign and userIntro all fill this field when reading; it is written as sign.
     */
    @SerializedName(alternate = {"userSign", "userIntro"}, value = "sign")
    private String sign;//签名
    /**
     * fansNum, userFansNum and fanssNum are all read into this field. getFansNum turns an empty
     * value into "0".
     */
    @SerializedName(alternate = {"userFansNum", "fanssNum"}, value = "fansNum")
    private String fansNum;//-粉丝数量
    private String praiseNum;//被点赞数量
    /**
     * Unlike praiseNum, fansNum and caresNum, getLikeNum applies no "0" default, so it can return
     * null.
     */
    private String likeNum;//被点赞数量
    private double lon;//经度
    private double lat;//纬度
    private int type;//1.用户，2企业，3leader
    private String localCity;//本地城市
    private String vipTime;//vip到期时间
    private String address;//地址
    private int paymentStatus;//付款状态：1未付款，2已付款
    private String friendshipData;//好友关系
    private int toDayVisitor;//今日访客
    private int visitor;//访客数
    private String education;
    private String annualIncome;//年收入
    private String friendship;//好友关系 0未关注，1已关注，2相互关注
    private String occupation;//职业
    /*认证信息*/
    private PersonInfoBean authenticationPhoneInfo;
    private PersonInfoBean authenticationRealPeopleInfo;//真人认证
    private PersonInfoBean authenticationIdentityInfo;
    private PersonInfoBean authenticationEducationInfo;

    private String cardNo;//身份证号码
    private String realPersonPhoto;//真人认证图片地址
    private String academicCertificateName;//学科证书名称
    private String academicCertificateNo;

    private ArrayList<KindInfoBean> likeMusic;//喜欢的音乐
    private ArrayList<KindInfoBean> likeBook;//喜欢的书籍
    private ArrayList<KindInfoBean> likeMovie;//喜欢的电影
    private ArrayList<KindInfoBean> hobbies;//自身爱好

    private String constellation;
    private String height;
    private String name;
    private int age;
    private String school;

    private int isDelete;
    /**
     * 想找什么职业的好友
     */
    private String requirement;
    private String trade;
    private String backPhoto;
    /**
     * 1 男 2 女
     */
    private int sex;
    /**
     * Written as nickname; a userName key in the payload also fills it when reading. The getter
     * substitutes the app name when this is empty.
     */
    @SerializedName(alternate = "userName", value = "nickname")
    private String nickname;
    private String letter;
    private long createTime;
    /**
     * 会员vip
     */
    private int vipStatus;
    private int isCare;
    /**
     * Mirrors id; see getUserId and getId for how each fills the other when it is 0.
     */
    private int userId;
    /**
     * Read from either walletInfo or wallet, written as walletInfo. getWalletInfo replaces a
     * missing wallet with an empty one.
     */
    @SerializedName(alternate = "wallet", value = "walletInfo")
    private WalletInfoBean walletInfo;
    private String payPwd;//支付密码 不为空说明已经设置过


    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getBackPhoto() {
        return backPhoto;
    }

    public void setBackPhoto(String backPhoto) {
        this.backPhoto = backPhoto;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        // Replaces a null or empty nickname with the app_name string resource and stores it, after
        // which the field no longer shows that no name was sent. This path needs
        // App.Companion.instance() to return a live instance whenever the name is empty.
        if (TextUtils.isEmpty(nickname)) {
            nickname = App.Companion.instance().getResources().getString(R.string.app_name);
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getVipStatus() {
        // Derives the status only while vipStatus is 0 and the nested vipInfo has a nonzero id.
        // With vipInfo.id 5 and isExpire 0, it stores and returns 1; with isExpire 1, it returns 0
        // and checks again on the next call. A stored 1, or any nonzero status from the payload,
        // is not recomputed even if vipInfo changes later. Calling getVipInfo here also creates an
        // empty vipInfo when none was sent; its id of 0 leaves the status at 0.
        if (vipStatus == 0 && getVipInfo().id != 0) {
            vipStatus = getVipInfo().isExpire == 0 ? 1 : 0;
        }
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. status
     * starts at -1 for the same absent-versus-zero reason as chargeTargetType.
     */
    private String account; //账户
    private String password;
    private int status = -1; //账号状态 1 正常 2 已冻结

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getUserId() {
        // When userId is 0, copies id and stores it: a payload with id 42 and no userId returns
        // 42. It reads the id field directly rather than calling getId, so the two fallbacks
        // cannot recurse. If both are 0, it returns 0 and stores nothing new.
        if (userId == 0) {
            userId = id;
        }
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public WalletInfoBean getWalletInfo() {
        // Returns a stored empty WalletInfoBean when none was sent, so its amounts read as 0.0 and
        // its ids as 0. Callers cannot tell a missing wallet from an empty one.
        if (walletInfo == null) {
            walletInfo = new WalletInfoBean();
        }
        return walletInfo;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public void setWalletInfo(WalletInfoBean walletInfo) {
        this.walletInfo = walletInfo;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    private String bePraiseNum;

    public String getBePraiseNum() {
        // This counter is kept as text. Null or empty becomes "0" and is stored; any other text is
        // returned unchanged, so parsing it as a number can still fail.
        if (TextUtils.isEmpty(bePraiseNum)) {
            bePraiseNum = "0";
        }
        return bePraiseNum;
    }

    public void setBePraiseNum(String bePraiseNum) {
        this.bePraiseNum = bePraiseNum;
    }

    public String getLetter() {
        // Turns null into an empty string so callers can compare or concatenate without a null
        // check. An empty value is replaced by another empty string, so only null actually
        // changes.
        if (TextUtils.isEmpty(letter)) {
            letter = "";
        }
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /** Picked in a select list (contacts); local state, not sent by the server. */
    private boolean isSelectBase;

    public boolean isSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean selectBase) {
        isSelectBase = selectBase;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Static nested bean for wallet amounts with no lazy fallbacks. Its getters return plain Java
     * defaults (0 or 0.0) for anything the payload omits.
     */
    public static class WalletInfoBean extends BaseDataBean {
        private double gold;//金币
        private double balance;//余额
        private int userId;
        private double frozen;//冻结资金
        /**
         * Unlike the outer class, id and userId here do not fall back to each other; each stays 0
         * unless sent or set.
         */
        private int id;

        public double getFrozen() {
            return frozen;
        }

        public void setFrozen(double frozen) {
            this.frozen = frozen;
        }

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

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getGold() {
            return gold;
        }

        public void setGold(double gold) {
            this.gold = gold;
        }
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getIsEnterprise() {
        return isEnterprise;
    }

    public void setIsEnterprise(int isEnterprise) {
        this.isEnterprise = isEnterprise;
    }

    public int getIsEngineer() {
        return isEngineer;
    }

    public void setIsEngineer(int isEngineer) {
        this.isEngineer = isEngineer;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLiaison() {
        return liaison;
    }

    public void setLiaison(String liaison) {
        this.liaison = liaison;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductJson() {
        return productJson;
    }

    public void setProductJson(String productJson) {
        this.productJson = productJson;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public PersonInfoBean getManufactureInfo() {
        // Lazily creates and stores an empty manufacturer record, in the same pattern as the other
        // nested-bean getters.
        if (manufactureInfo == null) {
            manufactureInfo = new PersonInfoBean();
        }
        return manufactureInfo;
    }

    public void setManufactureInfo(PersonInfoBean manufactureInfo) {
        this.manufactureInfo = manufactureInfo;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ArrayList<KindInfoBean> getEnterpriseCategoryList() {
        // Creates and stores an empty list when absent, so items added to the returned list stay
        // in this bean. Setting null through the setter only resets the field until the next get.
        if (enterpriseCategoryList == null) {
            enterpriseCategoryList = new ArrayList<>();
        }
        return enterpriseCategoryList;
    }

    public void setEnterpriseCategoryList(ArrayList<KindInfoBean> enterpriseCategoryList) {
        this.enterpriseCategoryList = enterpriseCategoryList;
    }

    public int getChargeTargetType() {
        // Returns -1 when the payload did not include the field; see the initializer on the field.
        return chargeTargetType;
    }

    public void setChargeTargetType(int chargeTargetType) {
        this.chargeTargetType = chargeTargetType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getExpertDomain() {
        return expertDomain;
    }

    public void setExpertDomain(String expertDomain) {
        this.expertDomain = expertDomain;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public void setWorkCompany(String workCompany) {
        this.workCompany = workCompany;
    }

    public String getEmployeeCard() {
        return employeeCard;
    }

    public void setEmployeeCard(String employeeCard) {
        this.employeeCard = employeeCard;
    }

    public String getWxNo() {
        return wxNo;
    }

    public void setWxNo(String wxNo) {
        this.wxNo = wxNo;
    }

    public String getWxQrCode() {
        return wxQrCode;
    }

    public void setWxQrCode(String wxQrCode) {
        this.wxQrCode = wxQrCode;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public PersonInfoBean getEnterpriseInfo() {
        // Lazily creates and stores an empty enterprise record; its id of 0 is how callers can
        // detect that none was sent.
        if (enterpriseInfo == null) {
            enterpriseInfo = new PersonInfoBean();
        }
        return enterpriseInfo;
    }

    public void setEnterpriseInfo(PersonInfoBean enterpriseInfo) {
        this.enterpriseInfo = enterpriseInfo;
    }

    public PersonInfoBean getEngineerInfo() {
        // Lazily creates and stores an empty engineer record, in the same pattern as
        // getEnterpriseInfo.
        if (engineerInfo == null) {
            engineerInfo = new PersonInfoBean();
        }
        return engineerInfo;
    }

    public void setEngineerInfo(PersonInfoBean engineerInfo) {
        this.engineerInfo = engineerInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsShowMoreFriend() {
        return isShowMoreFriend;
    }

    public void setIsShowMoreFriend(int isShowMoreFriend) {
        this.isShowMoreFriend = isShowMoreFriend;
    }

    public int getIsHidePhone() {
        return isHidePhone;
    }

    public void setIsHidePhone(int isHidePhone) {
        this.isHidePhone = isHidePhone;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getProtocolPics() {
        return protocolPics;
    }

    public void setProtocolPics(String protocolPics) {
        this.protocolPics = protocolPics;
    }

    public ArrayList<PersonInfoBean> getThirdList() {
        // Lazily creates and stores an empty list, so iteration and additions work even when the
        // payload had no third entries.
        if (thirdList == null) {
            thirdList = new ArrayList<>();
        }
        return thirdList;
    }

    public void setThirdList(ArrayList<PersonInfoBean> thirdList) {
        this.thirdList = thirdList;
    }

    public long getTodayLastListenTime() {
        return todayLastListenTime;
    }

    public void setTodayLastListenTime(long todayLastListenTime) {
        this.todayLastListenTime = todayLastListenTime;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getTaxpayerNo() {
        return taxpayerNo;
    }

    public void setTaxpayerNo(String taxpayerNo) {
        this.taxpayerNo = taxpayerNo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBusinessPhoto() {
        return businessPhoto;
    }

    public void setBusinessPhoto(String businessPhoto) {
        this.businessPhoto = businessPhoto;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public long getTodayListenDuration() {
        return todayListenDuration;
    }

    public void setTodayListenDuration(long todayListenDuration) {
        this.todayListenDuration = todayListenDuration;
    }

    public int getTotalReceiveOrderNum() {
        return totalReceiveOrderNum;
    }

    public void setTotalReceiveOrderNum(int totalReceiveOrderNum) {
        this.totalReceiveOrderNum = totalReceiveOrderNum;
    }

    public int getCurrentReceiveOrderNum() {
        return currentReceiveOrderNum;
    }

    public void setCurrentReceiveOrderNum(int currentReceiveOrderNum) {
        this.currentReceiveOrderNum = currentReceiveOrderNum;
    }

    public int getIsHasBaseInfo() {
        return isHasBaseInfo;
    }

    public void setIsHasBaseInfo(int isHasBaseInfo) {
        this.isHasBaseInfo = isHasBaseInfo;
    }

    public String getCardFront() {
        return cardFront;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public String getCardBack() {
        return cardBack;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public String getDriveCertificateMain() {
        return driveCertificateMain;
    }

    public void setDriveCertificateMain(String driveCertificateMain) {
        this.driveCertificateMain = driveCertificateMain;
    }

    public String getDriveCertificateVice() {
        return driveCertificateVice;
    }

    public void setDriveCertificateVice(String driveCertificateVice) {
        this.driveCertificateVice = driveCertificateVice;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getEmpiric() {
        return empiric;
    }

    public void setEmpiric(int empiric) {
        this.empiric = empiric;
    }

    public int getUpgradeSurplusEmpiric() {
        return upgradeSurplusEmpiric;
    }

    public void setUpgradeSurplusEmpiric(int upgradeSurplusEmpiric) {
        this.upgradeSurplusEmpiric = upgradeSurplusEmpiric;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isSameUser() {
        return sameUser;
    }

    public void setSameUser(boolean sameUser) {
        this.sameUser = sameUser;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getIsAuthenticationIdentity() {
        return isAuthenticationIdentity;
    }

    public void setIsAuthenticationIdentity(int isAuthenticationIdentity) {
        this.isAuthenticationIdentity = isAuthenticationIdentity;
    }

    public int getIsBaseInfoPerfect() {
        return isBaseInfoPerfect;
    }

    public void setIsBaseInfoPerfect(int isBaseInfoPerfect) {
        this.isBaseInfoPerfect = isBaseInfoPerfect;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsNotReceiveNotice() {
        return isNotReceiveNotice;
    }

    public void setIsNotReceiveNotice(int isNotReceiveNotice) {
        this.isNotReceiveNotice = isNotReceiveNotice;
    }

    public int getIsBanSpeaking() {
        return isBanSpeaking;
    }

    public void setIsBanSpeaking(int isBanSpeaking) {
        this.isBanSpeaking = isBanSpeaking;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public void setVipUrl(String vipUrl) {
        this.vipUrl = vipUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCaresNum() {
        // Null or empty becomes "0" and is stored. Whatever key filled the field (careNum or
        // caresNum), the same default applies.
        if (TextUtils.isEmpty(caresNum)) {
            caresNum = "0";
        }
        return caresNum;
    }

    public void setCaresNum(String caresNum) {
        this.caresNum = caresNum;
    }

    public ArrayList<String> getTagNameList() {
        // Lazily creates and stores an empty list; tags added to the returned list are kept in
        // this bean.
        if (tagNameList == null) {
            tagNameList = new ArrayList<>();
        }
        return tagNameList;
    }

    public void setTagNameList(ArrayList<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    public int getId() {
        // Mirror of getUserId: copies userId when id is 0. A payload with only userId 17 makes
        // getId return 17 and store it. After both fallbacks have run, the fields hold the same
        // value, but a later setter call on one does not update the other.
        if (id == 0) {
            id = userId;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFansNum() {
        // Null or empty becomes "0" and is stored; other text, including non-numeric text, is
        // returned as received.
        if (TextUtils.isEmpty(fansNum)) {
            fansNum = "0";
        }
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getPraiseNum() {
        // Same "0" default as getFansNum; the stored value is what later serialization would emit.
        if (TextUtils.isEmpty(praiseNum)) {
            praiseNum = "0";
        }
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getFriendshipData() {
        return friendshipData;
    }

    public void setFriendshipData(String friendshipData) {
        this.friendshipData = friendshipData;
    }

    public int getToDayVisitor() {
        return toDayVisitor;
    }

    public void setToDayVisitor(int toDayVisitor) {
        this.toDayVisitor = toDayVisitor;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getFriendship() {
        return friendship;
    }

    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public PersonInfoBean getAuthenticationPhoneInfo() {
        // Lazily creates and stores an empty phone-authentication record, so its fields read as
        // defaults when none was sent.
        if (authenticationPhoneInfo == null) {
            authenticationPhoneInfo = new PersonInfoBean();
        }
        return authenticationPhoneInfo;
    }

    public void setAuthenticationPhoneInfo(PersonInfoBean authenticationPhoneInfo) {
        this.authenticationPhoneInfo = authenticationPhoneInfo;
    }

    public PersonInfoBean getAuthenticationRealPeopleInfo() {
        // Lazily creates and stores an empty record, so callers can read getRealPersonPhoto on it
        // without a null check.
        if (authenticationRealPeopleInfo == null) {
            authenticationRealPeopleInfo = new PersonInfoBean();
        }
        return authenticationRealPeopleInfo;
    }

    public void setAuthenticationRealPeopleInfo(PersonInfoBean authenticationRealPeopleInfo) {
        this.authenticationRealPeopleInfo = authenticationRealPeopleInfo;
    }

    public PersonInfoBean getAuthenticationIdentityInfo() {
        // Same lazy fill; an empty identity record has id 0 and null card fields.
        if (authenticationIdentityInfo == null) {
            authenticationIdentityInfo = new PersonInfoBean();
        }
        return authenticationIdentityInfo;
    }

    public void setAuthenticationIdentityInfo(PersonInfoBean authenticationIdentityInfo) {
        this.authenticationIdentityInfo = authenticationIdentityInfo;
    }

    public PersonInfoBean getAuthenticationEducationInfo() {
        // Same lazy fill; an empty education record has null certificate name and number.
        if (authenticationEducationInfo == null) {
            authenticationEducationInfo = new PersonInfoBean();
        }
        return authenticationEducationInfo;
    }

    public void setAuthenticationEducationInfo(PersonInfoBean authenticationEducationInfo) {
        this.authenticationEducationInfo = authenticationEducationInfo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getRealPersonPhoto() {
        return realPersonPhoto;
    }

    public void setRealPersonPhoto(String realPersonPhoto) {
        this.realPersonPhoto = realPersonPhoto;
    }

    public String getAcademicCertificateName() {
        return academicCertificateName;
    }

    public void setAcademicCertificateName(String academicCertificateName) {
        this.academicCertificateName = academicCertificateName;
    }

    public String getAcademicCertificateNo() {
        return academicCertificateNo;
    }

    public void setAcademicCertificateNo(String academicCertificateNo) {
        this.academicCertificateNo = academicCertificateNo;
    }

    public ArrayList<KindInfoBean> getLikeMusic() {
        // Lazily creates and stores an empty list; the same pattern is used by getLikeBook,
        // getLikeMovie and getHobbies.
        if (likeMusic == null) {
            likeMusic = new ArrayList<>();
        }
        return likeMusic;
    }

    public void setLikeMusic(ArrayList<KindInfoBean> likeMusic) {
        this.likeMusic = likeMusic;
    }

    public ArrayList<KindInfoBean> getLikeBook() {
        // Returns the stored list instance, so sorting or editing it changes this bean's data.
        if (likeBook == null) {
            likeBook = new ArrayList<>();
        }
        return likeBook;
    }

    public void setLikeBook(ArrayList<KindInfoBean> likeBook) {
        this.likeBook = likeBook;
    }

    public ArrayList<KindInfoBean> getLikeMovie() {
        // Lazily creates and stores an empty list when the payload sent none.
        if (likeMovie == null) {
            likeMovie = new ArrayList<>();
        }
        return likeMovie;
    }

    public void setLikeMovie(ArrayList<KindInfoBean> likeMovie) {
        this.likeMovie = likeMovie;
    }

    public ArrayList<KindInfoBean> getHobbies() {
        // Lazily creates and stores an empty list, so callers can iterate hobbies without a null
        // check.
        if (hobbies == null) {
            hobbies = new ArrayList<>();
        }
        return hobbies;
    }

    public void setHobbies(ArrayList<KindInfoBean> hobbies) {
        this.hobbies = hobbies;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }
}
