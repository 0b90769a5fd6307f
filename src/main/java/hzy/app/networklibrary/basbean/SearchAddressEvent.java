package hzy.app.networklibrary.basbean;

/**
 * EventBus event posted when a place is chosen (SearchAddressActivity) or a saved address is
 * picked (address list in select mode). eventType is the hash of the screen that asked.
 */
public class SearchAddressEvent {

    /**
     * Null unless set; call equals on the screen's own hash so a null here does not throw.
     */
    private String eventType;
    private String addressName;//地点名称
    private String address;//详细地址
    /**
     * Province, city and area are kept apart so callers can fill region fields without splitting
     * the address text.
     */
    private String addressProvince;
    private String addressCity;
    private String addressArea;//区县
    /**
     * Latitude and longitude default to 0.0, which is a real point, so 0,0 cannot tell "not set"
     * apart from a place there.
     */
    private double latitude;
    private double longitude;
    /**
     * Null unless set; check it before reading anything from it.
     */
    private AddressListBean addressInfo;//从地址列表选中的地址

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(String addressArea) {
        this.addressArea = addressArea;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public AddressListBean getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressListBean addressInfo) {
        this.addressInfo = addressInfo;
    }
}
