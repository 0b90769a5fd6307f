package galvirex.hzy.app.login.auth;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Look of the one-key login page: a subclass sets it on the auth helper in configAuthPage.
 */
public abstract class BaseUIConfig {
    /**
     * Both are set once in the constructor and are used by subclasses in configAuthPage.
     */
    protected Activity mActivity;
    protected PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mAuthHelper = authHelper;
    }

    /**
     * The config for a page type: 1 is the app's own XML page (CustomXmlConfig); there is no other.
     */
    public static BaseUIConfig init(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        // Any type other than 1 returns null, so callers must check the result before calling
        // configAuthPage.
        switch (type) {
            case 1:
                return new CustomXmlConfig(activity, authHelper);
            default:
                return null;
        }
    }

    public abstract void configAuthPage();

    /** Called from the host's onResume; nothing to refresh for the XML page. */
    public void onResume() {
    }
}
