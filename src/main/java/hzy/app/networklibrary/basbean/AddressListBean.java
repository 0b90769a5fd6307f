package hzy.app.networklibrary.basbean;

/**
 * One address of the user's address list: contact, phone, sex, tag (home / company / school), the
 * place picked on the map (province, city, county, area, lat / lon) and the door number.
 */
public class AddressListBean extends BaseDataBean {
    /**
     * id reads 0 on a bean that was not filled from the server.
     */
    private int id;//地址id
    private String linkman;//联系人
    private String mobile;//联系电话（手机或座机）
    /**
     * int fields read 0 until set, so a fresh bean shows sex 0 (男) and tag 0 (家); "no tag" must be
     * set explicitly as -1.
     */
    private int sex;//0男 1女
    private int tag;//0家 1公司 2学校 -1无
    private String province;
    private String city;
    private String county;//区县
    private String area;//地图选点的地点名
    private String address;//详细地址（门牌）
    /**
     * lat and lon read 0.0 when not sent, so an address with no map point reads as 0,0.
     */
    private double lat;//纬度
    private double lon;//经度
    /**
     * A 0/1 int, not a boolean; compare it with 1.
     */
    private int isDefault;//是否默认 0否1是

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Only this bean's flag changes here; other addresses in the list keep their own isDefault.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
