package galvirex.hzy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import galvirex.hzy.app.common.FirstAppTipDialogFragment;
import galvirex.hzy.app.common.SplashActivity;
import galvirex.hzy.app.login.LoginLayoutTaskActivity;
import galvirex.hzy.app.login.auth.OneKeyLoginActivity;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, from the launcher's screen on, as a user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Launches the splash, answers the consent dialog and returns the screen the splash opens. */
    private Intent launch(boolean agree) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(10);
        Fragment consent = splash.getSupportFragmentManager().findFragmentByTag(FirstAppTipDialogFragment.class.getName());
        Thread.sleep(350); // AppUtil.isFastClick drops taps within 300 ms
        consent.getView().findViewById(agree ? R.id.confirm_text : R.id.cancel_text).performClick();
        idle(1100);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserAgreesAndReachesPhoneLogin() throws Exception {
        Intent next = launch(true);
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class, next).setup().get();
        idle(100);
        Intent login = shadowOf(oneKey).getNextStartedActivity();
        assertEquals(LoginLayoutTaskActivity.class.getName(), login.getComponent().getClassName());
        LoginLayoutTaskActivity screen = Robolectric.buildActivity(LoginLayoutTaskActivity.class, login).setup().get();
        assertTrue(screen.findViewById(R.id.phone_edit).isShown());
    }

    @Test
    public void storedLoginReachesMainScreen() throws Exception {
        SpExtraUtilKt.setToken(app, "token");
        SpExtraUtilKt.setPhone(app, "13800000000");
        Intent next = launch(true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("我的", ((TextView) main.findViewById(R.id.tab_text)).getText().toString());
    }

    @Test
    public void decliningClosesTheAppWithoutConsent() throws Exception {
        assertNull(launch(false));
        assertTrue(SpExtraUtilKt.getFirstResumeApp(app));
    }
}
