package hzy.app.networklibrary.basbean;

/**
 * One entry of a kind (category or tag) list.
 */
public class KindInfoBean extends BaseDataBean {

    private int id;
    private String name;
    private String url;//图片地址，如开屏图
    private String skipHtml;//点击后打开的网页
    private int isCollect;//是否收藏 0否1是
    private String collectNum;//收藏数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSkipHtml() {
        return skipHtml;
    }

    public void setSkipHtml(String skipHtml) {
        this.skipHtml = skipHtml;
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
}
