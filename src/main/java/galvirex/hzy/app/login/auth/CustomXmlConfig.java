/*
 * Sets up the phone-number one-tap login page of the gateway auth SDK, using a custom portrait XML
 * layout and explicit styling. configAuthPage works on the helper and activity held by
 * BaseUIConfig. It first clears earlier registrations, then adds the layout, whose switch control
 * opens the regular login screen, and last applies the page's UI config.
 */
package galvirex.hzy.app.login.auth;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import galvirex.hzy.app.R;
import galvirex.hzy.app.login.LoginLayoutActivity;

public class CustomXmlConfig extends BaseUIConfig {
    public CustomXmlConfig(Activity activity, PhoneNumberAuthHelper mAlicomAuthHelper) {
        super(activity, mAlicomAuthHelper);
    }

    @Override
    public void configAuthPage() {
        // Clearing both kinds of registration first stops repeated calls, or an earlier config on
        // the same shared helper, from stacking extra layouts or views onto the page.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.demo_custom_full_port, new AbstractPnsViewDelegate() {
                    // findViewById here searches the inflated demo_custom_full_port layout, so
                    // tv_switch must exist in that layout or the listener cannot be attached.
                    @Override
                    public void onViewCreated(final View view) {
                        // Switch to the regular login screen instead of one-tap login
                        findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The regular login screen is opened from mActivity, the host
                                // activity passed to the constructor, rather than from the clicked
                                // view.
                                LoginLayoutActivity.Companion.newInstance(mActivity, 1, 0, false, true,
                                        false);
                            }
                        });

                    }
                }).build());

        // setPrivacyState(false) makes the agreement checkbox start unchecked. The offsets stack
        // the elements downward from the top: logo at 72, number at 186, slogan at 228 and button
        // at 320. The privacy text is placed 16 up from the bottom. Image, background and
        // animation values are resource names passed as strings, such as "logo" and "ic_back".
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyOne("《用户服务协议》", "http://legal-docs.example/user_agreement.html")
                .setAppPrivacyTwo("《隐私协议》", "http://legal-docs.example/privacy_policy.html")
                .setAppPrivacyColor(mActivity.getResources().getColor(R.color.gray_7), 0xff000000)
                .setNavHidden(true)
                .setLogoHidden(false)
                .setLogoImgPath("logo")
                .setSloganHidden(false)
                .setSloganTextColor(mActivity.getResources().getColor(R.color.gray_9))
                .setSloganTextSizeDp(12)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)
                .setLightColor(true)
                .setWebViewStatusBarColor(0xffffffff)
                .setWebNavColor(0xffffffff)
                .setWebNavReturnImgPath("ic_back")
                .setStatusBarColor(0xffffffff)
                .setNavColor(0xffffffff)
                .setWebNavTextColor(0xff000000)
                .setWebNavTextSizeDp(16)
                .setNumberSizeDp(24)
                .setNumberColor(0xff000000)
                .setUncheckedImgPath("weixuanze")
                .setCheckedImgPath("yixuanze")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("white")
                .setLogBtnText("本机号码一键登录")
                .setLogoWidth(78)
                .setLogoHeight(78)
                .setLogoOffsetY(72)
                .setNumFieldOffsetY(186)
                .setSloganOffsetY(228)
                .setLogBtnWidth(280)
                .setLogBtnHeight(48)
                .setLogBtnOffsetY(320)
                .setPrivacyOffsetY_B(16)
                .setLogBtnBackgroundPath("corner_big_bg_maincolor")
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .create()
        );
    }
}
