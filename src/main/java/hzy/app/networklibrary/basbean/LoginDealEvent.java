package hzy.app.networklibrary.basbean;

/**
 * EventBus event posted by LoginUtil when the login state changes: isLogout true after the login
 * info is cleared, false after a login is stored.
 */
public class LoginDealEvent {

    private boolean isLogout;

    /**
     * Subscribers branch on this flag alone; the event carries no user or token data.
     */
    public LoginDealEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public boolean isLogout() {
        return isLogout;
    }

    public void setLogout(boolean logout) {
        isLogout = logout;
    }
}
