package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * One stop (途经地) of a posted route; area is the place text the location picker writes.
 */
public class TujingAddressInfo extends BaseDataBean {

    private String area;//所在地区

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
