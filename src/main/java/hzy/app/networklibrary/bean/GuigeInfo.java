package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * One spec row of a product post (规格): spec name, unit price, unit and its photos (comma-joined
 * paths). Sent and read as the JSON array in the post's "items" field.
 */
public class GuigeInfo extends BaseDataBean {

    private String spec;//规格
    /**
     * Price as text; parse it before computing totals.
     */
    private String price;//单价
    private String unit;//计量单位
    /**
     * Splitting "" on commas yields one empty path, not none.
     */
    private String url;//规格图片，逗号分隔

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Not transient, so Gson includes it when the row is written into items.
     */
    private boolean isSelectBase;//选中（只在本地用）

    public boolean isSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean selectBase) {
        isSelectBase = selectBase;
    }
}
