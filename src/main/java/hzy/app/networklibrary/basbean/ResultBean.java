package hzy.app.networklibrary.basbean;

/**
 * Answer of the endpoints that only report an outcome (add, update, delete...).
 */
public class ResultBean extends BaseDataBean {

    /**
     * Stays 0 when the answer has no result field.
     */
    private int result;//操作后的状态，如点赞后1已点赞0未点赞
    /**
     * A String, not a number: parse it before doing arithmetic on the count.
     */
    private String no;//操作后的数量

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
