package hzy.app.networklibrary.basbean;

/**
 * An agreement text (user agreement, privacy policy...).
 */
public class XieyiBean extends BaseDataBean {

    /**
     * Null until set, and stays null when the answer has no content field.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
