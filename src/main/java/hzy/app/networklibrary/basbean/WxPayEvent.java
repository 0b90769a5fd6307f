package hzy.app.networklibrary.basbean;

/**
 * EventBus event carrying a WeChat Pay result: errCode from the SDK response (0 paid, -2
 * cancelled), type 1 for a payment, extData as sent with the request (the requesting screen's
 * hash).
 */
public class WxPayEvent {

    /**
     * Defaults to 0, which reads as paid, so always copy errCode from the SDK response before
     * posting.
     */
    private int errCode;
    private int type;
    /**
     * Null unless set; compare it with the requesting screen's hash.
     */
    private String extData;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
}
