package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Answer of the identity check of a user (uAuth/getCardIdentityInfo): the recognised text of each
 * card side as JSON ({@link #cardFrontInfo}, {@link #cardBackInfo}); the front side's JSON reads
 * back into this class with name, sex and number.
 */
public class CardInfoBean extends BaseDataBean {
    /**
     * Each side's JSON is kept as a String; parse cardFrontInfo into this class to read name, sex
     * and num.
     */
    private String cardFrontInfo;//人像面识别结果（JSON）
    private String cardBackInfo;//国徽面识别结果（JSON）
    /**
     * Null on a fresh instance until filled, for example from the front side's JSON.
     */
    private String name;//姓名
    private String sex;//性别
    /**
     * Kept as a String: an ID number can end in X and is too long for int.
     */
    private String num;//身份证号

    public String getCardFrontInfo() {
        return cardFrontInfo;
    }

    public void setCardFrontInfo(String cardFrontInfo) {
        this.cardFrontInfo = cardFrontInfo;
    }

    public String getCardBackInfo() {
        return cardBackInfo;
    }

    public void setCardBackInfo(String cardBackInfo) {
        this.cardBackInfo = cardBackInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
