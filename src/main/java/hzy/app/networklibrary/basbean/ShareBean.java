package hzy.app.networklibrary.basbean;

/**
 * One target of the share dialog: its kind (2 moments, 3 WeChat, 4 QQ, 5 Qzone, 6 Weibo, 8 link),
 * its icon and its label.
 */
public class ShareBean extends BaseDataBean {
    /**
     * Only the codes listed above are named. A switch on type needs a default branch for any other
     * value, including the starting 0.
     */
    private int type;
    /**
     * Drawable resource id; 0 means none was set.
     */
    private int imgResource;
    private String text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
