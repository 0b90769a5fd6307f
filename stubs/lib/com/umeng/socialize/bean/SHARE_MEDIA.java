// Stand-in for Umeng share (not served by Maven Central): only the members this app calls.
package com.umeng.socialize.bean;

import java.util.Locale;

/** The share and sign-in platforms, each with a Chinese and an English label. */
public enum SHARE_MEDIA {
    QQ("QQ", "QQ"),
    QZONE("QQ空间", "Qzone"),
    SINA("新浪微博", "Sina Weibo"),
    WEIXIN("微信", "WeChat"),
    WEIXIN_CIRCLE("微信朋友圈", "WeChat Moments"),
    WEIXIN_FAVORITE("微信收藏", "WeChat Favorites");

    private final String labelZh;
    private final String labelEn;

    SHARE_MEDIA(String labelZh, String labelEn) {
        this.labelZh = labelZh;
        this.labelEn = labelEn;
    }

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public String getsharestyle(boolean isZh) {
        return isZh ? labelZh + "分享" : labelEn + " share";
    }

    public String getauthstyle(boolean isZh) {
        return isZh ? labelZh + "授权" : labelEn + " sign-in";
    }
}
