package galvirex.hzy.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import galvirex.hzy.app.JobsTest;
import galvirex.hzy.app.MainActivity;
import galvirex.hzy.app.R;
import galvirex.hzy.app.common.XieyiActivity;
import galvirex.hzy.app.login.auth.OneKeyLoginActivity;
import hzy.app.networklibrary.util.SpExtraUtilKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends JobsTest {

    @Before
    public void noSim() {
        // Each test starts with no carrier token, so one-key login is unavailable and falls back
        // to the phone screen; only oneKeyWithSim installs a token before opening it.
        PhoneNumberAuthHelper.setSimToken(null);
    }

    private String token() {
        return SpExtraUtilKt.getToken(app);
    }

    /** Job 1 (SMS) and 4 and 7: one-key login unavailable -> phone screen -> code step -> main. */
    @Test
    public void oneKeyFallsBackToCodeLogin() throws Exception {
        OneKeyLoginActivity oneKey = open(OneKeyLoginActivity.class, new Intent(app, OneKeyLoginActivity.class));
        Intent phoneScreen = nextStarted(LoginLayoutTaskActivity.class);
        assertTrue(phoneScreen.getBooleanExtra("isShowYouke", false));
        assertTrue(oneKey.isFinishing());

        LoginLayoutTaskActivity login = open(LoginLayoutTaskActivity.class, phoneScreen);
        type(login, R.id.phone_edit, "13800000001");
        click(login, R.id.confirm_text);
        // Confirming before the agreement is ticked must not request a code, so the server has
        // recorded none for this number yet.
        assertEquals(null, server.lastCode("13800000001")); // agreement not ticked yet
        click(login, R.id.agree_layout);
        click(login, R.id.confirm_text);
        Intent codeStep = nextStarted(LoginDealActivity.class);
        assertNotNull(server.lastCode("13800000001"));

        LoginDealActivity deal = open(LoginDealActivity.class, codeStep);
        assertEquals("13800000001", ((TextView) deal.findViewById(R.id.phone_edit)).getText().toString());
        type(deal, R.id.code_edit, server.lastCode("13800000001"));
        click(deal, R.id.confirm_text);
        open(MainActivity.class, nextStarted(MainActivity.class));
        // Both login screens must be finishing once the main screen opens, or Back would lead into
        // them again.
        assertTrue("login screens left under the main screen", login.isFinishing() && deal.isFinishing());
        assertEquals(server.user("13800000001").get("token").getAsString(), token());

        // 7: token invalid -> cleared -> login (one-key first)
        deal.tokenInvalid();
        assertEquals("", token());
        nextStarted(OneKeyLoginActivity.class);
    }

    /** Job 2 then 1 (password) and 3 (reset password). */
    @Test
    public void registerThenPasswordLoginAndReset() throws Exception {
        Intent reg = new Intent(app, RegisterLayoutActivity.class).putExtra("entryType", 2).putExtra("dealType", 1);
        RegisterLayoutActivity r = open(RegisterLayoutActivity.class, reg);
        type(r, R.id.phone_edit, "13800000002");
        click(r, R.id.code_time_text);
        waitFor("code", () -> server.lastCode("13800000002") != null);
        type(r, R.id.code_edit, server.lastCode("13800000002"));
        type(r, R.id.pwd_edit, "abc123");
        type(r, R.id.pwd_edit2, "abc123");
        click(r, R.id.agree_layout);
        click(r, R.id.confirm_text);
        nextStarted(MainActivity.class);
        assertEquals("abc123", server.user("13800000002").get("password").getAsString());

        // password login: phone screen -> 密码登录 -> RegisterLayoutActivity(entry 1)
        Intent i = new Intent(app, LoginLayoutTaskActivity.class).putExtra("entryType", 1).putExtra("isShowYouke", true);
        LoginLayoutTaskActivity login = open(LoginLayoutTaskActivity.class, i);
        click(login, R.id.mima_denglu_text);
        RegisterLayoutActivity pwdLogin = open(RegisterLayoutActivity.class, nextStarted(RegisterLayoutActivity.class));
        type(pwdLogin, R.id.phone_edit, "13800000002");
        type(pwdLogin, R.id.pwd_edit, "abc123");
        click(pwdLogin, R.id.agree_layout);
        click(pwdLogin, R.id.confirm_text);
        nextStarted(MainActivity.class);
        assertEquals(server.user("13800000002").get("token").getAsString(), token());

        // reset: 忘记密码 -> LoginDealActivity(3)
        click(pwdLogin, R.id.forget_pwd_text);
        LoginDealActivity reset = open(LoginDealActivity.class, nextStarted(LoginDealActivity.class));
        assertEquals(3, reset.getIntent().getIntExtra("entryType", 0));
        type(reset, R.id.phone_edit, "13800000002");
        // This phone already got a code at registration, so the wait below has to see a different
        // code, not merely a non-null one, before typing it.
        String registerCode = server.lastCode("13800000002");
        click(reset, R.id.code_time_text);
        waitFor("code", () -> !registerCode.equals(server.lastCode("13800000002")));
        type(reset, R.id.code_edit, server.lastCode("13800000002"));
        type(reset, R.id.pwd_edit, "new456");
        type(reset, R.id.pwd_edit2, "new456");
        click(reset, R.id.confirm_text);
        nextStarted(MainActivity.class);
        assertEquals("new456", server.user("13800000002").get("password").getAsString());
    }

    /** Job 3: change the bound phone (11 -> 8), and 13 -> 3 change password. */
    @Test
    public void changePhoneAndPassword() throws Exception {
        // sign in by code first
        Intent codeStep = new Intent(app, LoginDealActivity.class).putExtra("title", "13800000003").putExtra("entryType", 10).putExtra("dealType", 1);
        // For entryType 10 the phone number travels in the "title" extra instead of being typed,
        // and the code is requested from this screen.
        LoginDealActivity first = open(LoginDealActivity.class, codeStep);
        click(first, R.id.code_time_text);
        waitFor("code", () -> server.lastCode("13800000003") != null);
        type(first, R.id.code_edit, server.lastCode("13800000003"));
        click(first, R.id.confirm_text);
        nextStarted(MainActivity.class);

        // The step that checks the old phone needs no code here: confirming with the current phone
        // goes straight to the change step, entryType 8.
        LoginDealActivity check = open(LoginDealActivity.class, new Intent(app, LoginDealActivity.class)
                .putExtra("title", "验证原手机号").putExtra("entryType", 11).putExtra("dealType", 1));
        type(check, R.id.phone_edit, "13800000003");
        click(check, R.id.confirm_text);
        LoginDealActivity change = open(LoginDealActivity.class, nextStarted(LoginDealActivity.class));
        assertEquals(8, change.getIntent().getIntExtra("entryType", 0));
        type(change, R.id.phone_edit, "13900000003");
        click(change, R.id.code_time_text);
        waitFor("code", () -> server.lastCode("13900000003") != null);
        type(change, R.id.code_edit, server.lastCode("13900000003"));
        click(change, R.id.confirm_text);
        nextStarted(MainActivity.class);
        assertNotNull(server.user("13900000003"));
        assertEquals("13900000003", SpExtraUtilKt.getPhone(app));

        LoginDealActivity oldPwd = open(LoginDealActivity.class, new Intent(app, LoginDealActivity.class)
                .putExtra("title", "输入原登录密码").putExtra("entryType", 13).putExtra("dealType", 1));
        // This account was created by code login and the test sets no password, so only the move
        // to the entryType 3 screen is checked, not the password itself.
        type(oldPwd, R.id.pwd_edit, "whatever");
        click(oldPwd, R.id.confirm_text);
        LoginDealActivity newPwd = open(LoginDealActivity.class, nextStarted(LoginDealActivity.class));
        assertEquals(3, newPwd.getIntent().getIntExtra("entryType", 0));
        assertEquals("修改密码", ((TextView) newPwd.findViewById(R.id.confirm_text)).getText().toString());
    }

    /** Job 5: WeChat -> bind phone. Job 6: agreements. */
    @Test
    public void weixinBindAndXieyi() throws Exception {
        Intent i = new Intent(app, LoginLayoutTaskActivity.class).putExtra("entryType", 1).putExtra("isShowYouke", true);
        LoginLayoutTaskActivity login = open(LoginLayoutTaskActivity.class, i);
        click(login, R.id.weixin_imgbtn);
        Intent bind = nextStarted(LoginDealActivity.class);
        assertEquals(7, bind.getIntExtra("entryType", 0));
        LoginDealActivity b = open(LoginDealActivity.class, bind);
        type(b, R.id.phone_edit, "13800000005");
        click(b, R.id.code_time_text);
        waitFor("code", () -> server.lastCode("13800000005") != null);
        type(b, R.id.code_edit, server.lastCode("13800000005"));
        click(b, R.id.confirm_text);
        nextStarted(MainActivity.class);
        JsonObject u = server.user("13800000005");
        // Binding after WeChat login must leave exactly one third-party entry on the new account.
        assertEquals(1, u.getAsJsonArray("thirdList").size());

        click(login, R.id.yinsizhengce);
        XieyiActivity x = open(XieyiActivity.class, nextStarted(XieyiActivity.class));
        // The agreement text arrives after a request, so poll until the WebView has been given
        // data.
        waitFor("xieyi", () -> shadowOf((WebView) x.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL() != null);
        String data = shadowOf((WebView) x.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.length() > 10);
    }

    /** Job 4 with a SIM put in by the test: token -> getMobile -> code login. */
    @Test
    public void oneKeyWithSim() throws Exception {
        // With a carrier token for this number, one-key login goes straight to the main screen
        // without any code step.
        PhoneNumberAuthHelper.setSimToken(server.carrierToken("13800000006"));
        OneKeyLoginActivity oneKey = open(OneKeyLoginActivity.class, new Intent(app, OneKeyLoginActivity.class));
        nextStarted(MainActivity.class);
        assertNotNull(server.user("13800000006"));
        assertEquals(server.user("13800000006").get("token").getAsString(), token());
    }

    /** The other hosts: LoginRegisterTempActivity -> LoginLayoutActivity; entry 9 (AppLoginFragment). */
    @Test
    public void otherHostsOpen() throws Exception {
        LoginRegisterTempActivity temp = open(LoginRegisterTempActivity.class, new Intent(app, LoginRegisterTempActivity.class));
        click(temp, R.id.login_text);
        LoginLayoutActivity codeLogin = open(LoginLayoutActivity.class, nextStarted(LoginLayoutActivity.class));
        assertEquals(View.VISIBLE, codeLogin.findViewById(R.id.code_layout).getVisibility());
        assertEquals(View.GONE, codeLogin.findViewById(R.id.pwd_edit_layout).getVisibility());

        // reset password of a phone with no account
        LoginDealActivity reset = open(LoginDealActivity.class, new Intent(app, LoginDealActivity.class)
                .putExtra("title", "找回密码").putExtra("entryType", 3));
        type(reset, R.id.phone_edit, "13800000007");
        click(reset, R.id.code_time_text);
        waitFor("code", () -> server.lastCode("13800000007") != null);
        // no account yet: the server refuses the reset
        type(reset, R.id.code_edit, server.lastCode("13800000007"));
        type(reset, R.id.pwd_edit, "p1");
        type(reset, R.id.pwd_edit2, "p1");
        click(reset, R.id.confirm_text);
        // A refused request starts no screen to wait on, so give the reply time to arrive and then
        // drain the main looper before checking.
        Thread.sleep(300);
        idle();
        assertEquals(null, server.user("13800000007"));

        LoginLayoutActivity appLogin = open(LoginLayoutActivity.class, new Intent(app, LoginLayoutActivity.class).putExtra("entryType", 9));
        // Entry 9 hides the agreement block, so password login is sent without ticking it; the
        // account does not exist, so no token may be stored.
        assertEquals(View.GONE, appLogin.findViewById(R.id.xieyi_layout).getVisibility());
        type(appLogin, R.id.phone_edit, "13800000007");
        type(appLogin, R.id.pwd_edit, "p1");
        click(appLogin, R.id.confirm_text);
        Thread.sleep(300);
        idle();
        assertEquals("", token());
    }

    /** Job 7 from the main screen: "退出登录", confirm -> login cleared -> login screen. */
    @Test
    public void logOutFromMainScreen() throws Exception {
        hzy.app.networklibrary.base.API api = hzy.app.networklibrary.base.BaseRequestUtil.INSTANCE.getHttpApi();
        // The user is signed in through the API rather than the screens, then token and phone are
        // stored so MainActivity opens already logged in.
        api.sendCode("13800000008", 3).toBlocking().first();
        String userToken = api.loginByCode("13800000008", server.lastCode("13800000008"), 1).toBlocking().first().getData().getToken();
        SpExtraUtilKt.setToken(app, userToken);
        SpExtraUtilKt.setPhone(app, "13800000008");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        android.view.ViewGroup tabs = main.findViewById(R.id.bottom_tab_layout);
        // The short pauses here and before the confirm click let delayed UI work finish before
        // views are clicked.
        Thread.sleep(320);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick(); // "我的"
        idle();
        click(main, R.id.temp_text);
        android.support.v4.app.Fragment confirm = main.getSupportFragmentManager()
                .findFragmentByTag(galvirex.hzy.app.common.AppTipDialogFragment.class.getName());
        Thread.sleep(320);
        // The confirm dialog is looked up by its class name as the fragment tag; it is null if the
        // tap on the item did not show it.
        confirm.getView().findViewById(R.id.confirm_text).performClick();
        idle();
        assertEquals("", token());
        nextStarted(OneKeyLoginActivity.class);
    }

    /** The rules sign-in rests on: an empty phone field, a wrong code, a token the server no longer knows. */
    @Test
    public void emptyPhoneWrongCodeAndStaleToken() throws Exception {
        Intent i = new Intent(app, LoginLayoutTaskActivity.class).putExtra("entryType", 1);
        LoginLayoutTaskActivity login = open(LoginLayoutTaskActivity.class, i);
        click(login, R.id.agree_layout);
        click(login, R.id.confirm_text);
        // An empty phone field must start nothing and show the phone-format toast instead.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_widget_message);
        assertEquals("请输入正确的手机号", toast.getText().toString());

        LoginDealActivity codeStep = open(LoginDealActivity.class, new Intent(app, LoginDealActivity.class)
                .putExtra("title", "13800000009").putExtra("entryType", 10).putExtra("dealType", 1));
        click(codeStep, R.id.code_time_text);
        waitFor("code", () -> server.lastCode("13800000009") != null);
        // Pick a code that is certain to differ from the real one, so the wrong-code path is
        // always exercised.
        String wrong = server.lastCode("13800000009").equals("000000") ? "111111" : "000000";
        type(codeStep, R.id.code_edit, wrong);
        click(codeStep, R.id.confirm_text);
        Thread.sleep(300);
        idle();
        // A refused code must neither store a token nor create the account.
        assertEquals("", token());
        assertEquals(null, server.user("13800000009"));

        // A token the server does not know makes the phone change fail as an invalid login, which
        // clears the token and opens one-key login.
        SpExtraUtilKt.setToken(app, "stale");
        SpExtraUtilKt.setPhone(app, "13800000009");
        LoginDealActivity change = open(LoginDealActivity.class, new Intent(app, LoginDealActivity.class)
                .putExtra("title", "更换手机号").putExtra("entryType", 8).putExtra("dealType", 1));
        type(change, R.id.phone_edit, "13900000009");
        click(change, R.id.code_time_text);
        waitFor("code", () -> server.lastCode("13900000009") != null);
        type(change, R.id.code_edit, server.lastCode("13900000009"));
        click(change, R.id.confirm_text);
        nextStarted(OneKeyLoginActivity.class);
        assertEquals("", token());
    }
}
