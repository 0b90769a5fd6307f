package galvirex.hzy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import galvirex.hzy.app.common.FirstAppTipDialogFragment;
import galvirex.hzy.app.common.SplashActivity;
import galvirex.hzy.app.login.LoginLayoutTaskActivity;
import galvirex.hzy.app.login.auth.OneKeyLoginActivity;
import hzy.app.networklibrary.base.API;
import hzy.app.networklibrary.base.BaseRequestUtil;
import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.basbean.LoginInfoBean;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.AppServer;

/** The start, from the launcher's screen on, as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Robolectric gives each test a fresh application, so no stored login or consent carries over
     * between tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Launches the splash, answers the consent dialog and returns the screen the splash opens. */
    private Intent launch(boolean agree) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(10);
        Fragment consent = splash.getSupportFragmentManager().findFragmentByTag(FirstAppTipDialogFragment.class.getName());
        // The tap goes to confirm_text or cancel_text depending on agree.
        Thread.sleep(350); // AppUtil.isFastClick drops taps within 300 ms
        consent.getView().findViewById(agree ? R.id.confirm_text : R.id.cancel_text).performClick();
        idle(1100);
        // The splash finishes after either answer.
        assertTrue(splash.isFinishing());
        // This is null when the splash started no screen.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserAgreesAndReachesPhoneLogin() throws Exception {
        // No login is stored here, so the splash goes on to OneKeyLoginActivity, which in turn
        // starts LoginLayoutTaskActivity.
        Intent next = launch(true);
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class, next).setup().get();
        idle(100);
        Intent login = shadowOf(oneKey).getNextStartedActivity();
        assertEquals(LoginLayoutTaskActivity.class.getName(), login.getComponent().getClassName());
        LoginLayoutTaskActivity screen = Robolectric.buildActivity(LoginLayoutTaskActivity.class, login).setup().get();
        assertTrue(screen.findViewById(R.id.phone_edit).isShown());
    }

    /** A stored login (a user of stubs/server) goes straight to the main screen: five tabs, each page opens. */
    @Test
    public void storedLoginReachesMainScreenAndEachTab() throws Exception {
        AppServer server = AppServer.start();
        try {
            HttpClient.INSTANCE.setBaseUrlSetting(server.baseUrl());
            API api = BaseRequestUtil.INSTANCE.getHttpApi();
            // The login is stored before launch so the splash finds it and goes to the main
            // screen.
            api.sendCode("13800000000", 3).toBlocking().first();
            LoginInfoBean user = api.loginByCode("13800000000", server.lastCode("13800000000"), 1).toBlocking().first().getData();
            SpExtraUtilKt.setToken(app, user.getToken());
            SpExtraUtilKt.setUserId(app, user.getUserId());
            SpExtraUtilKt.setPhone(app, "13800000000");
            Intent next = launch(true);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
            MainActivity main = controller.get();
            ViewGroup tabs = main.findViewById(R.id.bottom_tab_layout);
            ViewPager pages = main.findViewById(R.id.viewpager);
            String[] titles = {"首页", "查询", "消息", "推广", "我的"};
            assertEquals(titles.length, tabs.getChildCount());
            // Tabs are tapped from the last one down, so tab 0's check comes after the pager has
            // moved away from it.
            for (int i = titles.length - 1; i >= 0; i--) {
                View tab = tabs.getChildAt(i);
                assertEquals(titles[i], ((TextView) tab.findViewById(R.id.tab_text)).getText().toString());
                Thread.sleep(350); // AppUtil.isFastClick drops taps within 300 ms
                assertTrue(tab.performClick());
                // These are 20 rounds of 50 ms of clock and 20 ms of real sleep, which is 1 s of
                // looper time for the page's requests.
                for (int k = 0; k < 20; k++) { idle(50); Thread.sleep(20); } // the page's requests answer
                assertEquals(i, pages.getCurrentItem());
                Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i);
                // isAdded holds only if getItem hands back the fragment the pager shows rather
                // than a new one.
                assertTrue(titles[i], page.isAdded() && page.getView().isShown());
            }
            assertEquals(user.getToken(), SpExtraUtilKt.getToken(app)); // still signed in
            // This test does not extend JobsTest, so it closes the screen itself.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    @Test
    public void decliningClosesTheAppWithoutConsent() throws Exception {
        // null means the splash started no screen at all.
        assertNull(launch(false));
        // The getFirstResumeApp flag is still true after a decline.
        assertTrue(SpExtraUtilKt.getFirstResumeApp(app));
    }
}
