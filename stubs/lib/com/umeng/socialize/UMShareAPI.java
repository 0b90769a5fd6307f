// Stand-in for Umeng share (not served by Maven Central): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-in service without the platform apps: every platform signs in a local account of this
 * device, whose ids are derived from the platform and the device id.
 */
public class UMShareAPI {
    /** The action getPlatformInfo reports to onComplete. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** Answers onStart, then onComplete with the local account's profile. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            device = context.getPackageName();
        }
        String openid = id("openid:" + platform.name() + ":" + device);
        String unionid = id("unionid:" + device);
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("unionid", unionid);
        // WeChat's uid is the unionid; the other platforms use their openid.
        data.put("uid", platform == SHARE_MEDIA.WEIXIN ? unionid : openid);
        data.put("name", platform.getName() + "_" + openid.substring(0, 6));
        data.put("iconurl", "");
        data.put("gender", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /** Nothing is pending here: answers are given at once, not after a platform activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
