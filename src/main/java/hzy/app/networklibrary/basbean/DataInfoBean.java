package hzy.app.networklibrary.basbean;

/**
 * Generic record (a post, a quote, a comment...) that most list and detail endpoints answer with.
 */
public class DataInfoBean extends BaseDataBean {

    private int isPraise;//是否点赞 0否1是
    private String praiseNum;//点赞数
    private int isCollect;//是否收藏 0否1是
    private String collectNum;//收藏数
    private int isCare;//是否关注 0否1是
    private PersonInfoBean userInfo;//发布人

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    /** Created empty when the server sent none, like PersonInfoBean's nested beans. */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
