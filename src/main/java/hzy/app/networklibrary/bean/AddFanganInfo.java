package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * One quote plan of a grabbed motor-insurance order: title, insurer, net price, text and the
 * public (url) and private (privateUrl) photos, each a comma-joined list. Sent as JSON.
 */
public class AddFanganInfo extends BaseDataBean {
    private String title;
    private String company;
    /**
     * Price as text: parse it before arithmetic, since an empty or null value has no number.
     */
    private String price;
    private String content;
    /**
     * Comma-joined, so "a.jpg,b.jpg" splits into two. Splitting "" yields one empty entry, not
     * none.
     */
    private String url;
    private String privateUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrivateUrl() {
        return privateUrl;
    }

    public void setPrivateUrl(String privateUrl) {
        this.privateUrl = privateUrl;
    }
}
