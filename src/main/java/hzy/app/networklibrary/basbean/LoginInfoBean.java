package hzy.app.networklibrary.basbean;

/**
 * Answer of the login and register endpoints.
 */
public class LoginInfoBean extends BaseDataBean {

    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
