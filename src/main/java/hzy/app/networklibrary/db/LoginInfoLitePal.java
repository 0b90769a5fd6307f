package hzy.app.networklibrary.db;

import android.text.TextUtils;

import org.litepal.crud.LitePalSupport;

/**
 * 登录过的用户，按userId一条
 */
public class LoginInfoLitePal extends LitePalSupport {

    private String userId;
    private String phone;
    private String nickname;
    private String headIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Upserts on userId, so each user keeps one row. Without a userId nothing is written and false
     * is returned, so no keyless row is made.
     */
    public boolean saveOrUpdate() {
        return !TextUtils.isEmpty(userId) && super.saveOrUpdate("userId=?", userId);
    }
}
