package galvirex.hzy.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import galvirex.hzy.app.common.FirstAppTipDialogFragment;
import galvirex.hzy.app.common.SplashActivity;
import galvirex.hzy.app.login.LoginDealActivity;
import galvirex.hzy.app.login.LoginLayoutTaskActivity;
import galvirex.hzy.app.login.auth.OneKeyLoginActivity;
import hzy.app.networklibrary.base.HttpClient;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.AppServer;

/**
 * The start example (README): does the host's part and no more. Starts stubs/server, launches the
 * splash, agrees to the consent as a new user, follows the app to the screen it reaches, then signs
 * in there by SMS code (read from the server as from a phone) and follows on to the main screen; a second start, with the
 * login now stored, goes straight to the main screen.
 * Prints each screen's visible texts and saves PNGs under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // The server is stopped in finally, so a failing run does not leave it running.
        AppServer server = AppServer.start();
        HttpClient.INSTANCE.setBaseUrlSetting(server.baseUrl());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The looper clock is moved 10 ms so the splash's posted work runs and the consent
            // dialog is added under the tag of its class name.
            idle(10);
            Fragment consent = splash.getSupportFragmentManager().findFragmentByTag(FirstAppTipDialogFragment.class.getName());
            show("consent", consent.getView(), null);
            tap(consent.getView().findViewById(R.id.confirm_text));
            // The clock moves 1.1 s so posted delays that short have run and the splash has
            // started its next screen.
            idle(1100);
            // Robolectric only records a started screen. Each one is opened here from the intent
            // the previous screen left.
            OneKeyLoginActivity oneKey = open(OneKeyLoginActivity.class, shadowOf(splash).getNextStartedActivity());
            LoginLayoutTaskActivity login = open(LoginLayoutTaskActivity.class, shadowOf(oneKey).getNextStartedActivity());
            show("login", login.getWindow().getDecorView(), login);

            String phone = "13800000000";
            ((EditText) login.findViewById(R.id.phone_edit)).setText(phone);
            tap(login.findViewById(R.id.agree_layout));
            tap(login.findViewById(R.id.confirm_text));
            LoginDealActivity code = open(LoginDealActivity.class, next(login, LoginDealActivity.class));
            ((EditText) code.findViewById(R.id.code_edit)).setText(server.lastCode(phone));
            tap(code.findViewById(R.id.confirm_text));
            MainActivity main = open(MainActivity.class, next(code, MainActivity.class));
            show("main", main.getWindow().getDecorView(), main);

            // the login is stored now: a new start goes straight to the main screen
            SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle(1100);
            MainActivity mainAgain = open(MainActivity.class, shadowOf(again).getNextStartedActivity());
            show("main-stored-login", mainAgain.getWindow().getDecorView(), mainAgain);
        } finally {
            server.stop();
        }
    }

    private static void idle(long ms) {
        // Unlike JobsTest.idle, this moves the looper clock forward, so posted delays up to ms
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static void tap(View view) throws InterruptedException {
        Thread.sleep(350); // AppUtil.isFastClick drops taps within 300 ms
        // The result is not checked: a dropped or unhandled tap only shows up later as a missing
        // next screen.
        view.performClick();
        idle(10);
    }

    /** Waits for the answer of the server that leads from this screen to the next. */
    private static Intent next(Activity from, Class<?> to) throws InterruptedException {
        // There are up to 200 rounds, each moving the clock 10 ms and sleeping 20 ms. That is 2 s
        // of looper time and about 4 s of wall time. Intents of other classes are consumed along
        // the way.
        for (int i = 0; i < 200; i++) {
            idle(10);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(to.getName())) return intent;
            Thread.sleep(20);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " did not open " + to.getSimpleName());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(100);
        return activity;
    }

    private static void show(String name, View root, Activity screen) {
        System.out.println("== " + name + (screen == null ? "" : " (" + screen.getClass().getSimpleName() + ")"));
        printTexts(root);
        try {
            // A view that was never laid out falls back to 720x1280, which is the 360x640 dp of
            // the @Config at xhdpi (2x).
            int width = root.getWidth() > 0 ? root.getWidth() : 720;
            int height = root.getHeight() > 0 ? root.getHeight() : 1280;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start/" + name + ".png");
            // This creates target/start/ on the first save.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + file);
        } catch (Throwable e) {
            System.out.println("   no PNG: native graphics unavailable here (" + e + ")");
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with everything under it.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets. Newlines become spaces so that each text
            // stays on one printed line.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.trim().isEmpty()) System.out.println("   " + shown.replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
