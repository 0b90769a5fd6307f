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

    private String address;//详细地址
    /**
     * Only 0 and 1 are named. Any other value marks neither a stop nor the end point.
     */
    private int type;//0途经 1终点
    /**
     * Flags here are ints holding 0 or 1, not booleans.
     */
    private int isArrive;//已到达 0否1是
    private int isCurrentAddr;//当前位置 0否1是
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIsArrive() { return isArrive; }
    public void setIsArrive(int isArrive) { this.isArrive = isArrive; }
    public int getIsCurrentAddr() { return isCurrentAddr; }
    public void setIsCurrentAddr(int isCurrentAddr) { this.isCurrentAddr = isCurrentAddr; }
}
