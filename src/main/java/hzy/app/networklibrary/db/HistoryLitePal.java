/*
 * Stores one search keyword per row through LitePal, tagged with an int category and a creation
 * time. The constructor stamps the time. saveOrUpdate refuses blank keywords; otherwise it updates
 * any existing row with the same keyword and type instead of inserting another.
 */
package hzy.app.networklibrary.db;

import android.text.TextUtils;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 搜索历史记录
 */
public class HistoryLitePal extends LitePalSupport {

    /**
     * 全部
     */
    @Column(ignore = true)
    public static final int TYPE_SEARCH_ALL = 1;

    /**
     * ignore = true keeps LitePal from mapping these category codes to table columns; they only
     * serve as values for the type field.
     */
    @Column(ignore = true)
    public static final int TYPE_SEARCH_PERSON = 2;//查人查车

    @Column(ignore = true)
    public static final int TYPE_SEARCH_CITY = 3;//城市

    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHEXIANQD = 4;

    @Column(ignore = true)
    public static final int TYPE_SEARCH_QITABAOX = 5;//其他保险

    @Column(ignore = true)
    public static final int TYPE_SEARCH_MAICHEZUCHE = 6;

    @Column(ignore = true)
    public static final int TYPE_SEARCH_SIJIZHAOPIN = 7;//司机招聘

    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHEZHAOHUO = 8;//车找货

    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHEGUANYEWU = 9;//车管业务

    @Column(ignore = true)
    public static final int TYPE_SEARCH_WEIXIUJIUYUAN = 10;//修救援

    @Column(ignore = true)
    public static final int TYPE_SEARCH_SHIXINRENYUAN = 11;//失信

    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHANPINSH = 12;//产品商汇

    @Column(ignore = true)
    public static final int TYPE_SEARCH_BAOJIA = 13;

    @Column(ignore = true)
    public static final int TYPE_SEARCH_CHEXIANQIANGDAN = 14;//车险-强单

    private String keyword;//关键字
    /**
     * Expected to be one of the TYPE_SEARCH_ codes, but the setter accepts any int.
     */
    private int type;
    private String time;//搜索时间

    /**
     * time is the millisecond clock reading as decimal text, taken when the object is built. An
     * update through saveOrUpdate therefore writes this newer time onto the matching row.
     */
    public HistoryLitePal() {
        this.time = String.valueOf(System.currentTimeMillis());
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * For example, saving keyword abc with type 2 twice leaves one row whose time comes from the
     * second object. A null or empty keyword returns false without any database call.
     */
    public boolean saveOrUpdate() {
        return !TextUtils.isEmpty(keyword) && super.saveOrUpdate("keyword=? and type=?", keyword, String.valueOf(type));
    }
}
