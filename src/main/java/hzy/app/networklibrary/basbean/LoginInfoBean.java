package hzy.app.networklibrary.basbean;

/**
 * Answer of the login and register endpoints.
 */
public class LoginInfoBean extends BaseDataBean {

    private String account;
    /**
     * account and token stay null until set, so check them before use.
     */
    private String token;
    private int userId;
    /**
     * isAuth and isHasBaseInfo are int flags; left unset they read as 0, the same as an explicit
     * 0.
     */
    private int isAuth;
    private int isHasBaseInfo;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsHasBaseInfo() {
        return isHasBaseInfo;
    }

    public void setIsHasBaseInfo(int isHasBaseInfo) {
        this.isHasBaseInfo = isHasBaseInfo;
    }
}
