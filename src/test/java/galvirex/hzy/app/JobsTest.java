package galvirex.hzy.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hzy.app.networklibrary.base.API;
import hzy.app.networklibrary.base.BaseRequestUtil;
import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.basbean.LoginInfoBean;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import hzy.app.osslibrary.OSSUploadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.AppServer;

/**
 * What the jobs tests share: stubs/server started for each test with the app pointed at it, the screens a test
 * opens closed after it, and the steps of a user and the system (taps, waits, started screens, dialogs, sign-in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsTest {
    /**
     * A new server is started for every test, so no user, code or record carries over from the
     * test before.
     */
    protected AppServer server;
    protected Application app;
    protected API api;
    /** Closed after each test (last opened first), so that no view of one test still draws in the next. */
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        // The server starts before anything else here, because the base URL and the API below both
        // depend on it.
        server = AppServer.start();
        HttpClient.INSTANCE.setBaseUrlSetting(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // The API is taken only after the base URL points at this test's server.
        api = BaseRequestUtil.INSTANCE.getHttpApi();
    }

    @After
    public void closeScreensAndServer() {
        // Each screen is taken down in the order Android uses (pause, stop, destroy), and all of
        // them are closed before the server stops.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        server.stop();
    }

    /** Uploads (the OSS SDK) go to the server's upload listener. */
    protected void uploadsToServer() {
        OSSUploadUtil.INSTANCE.setEndpoint(server.uploadBaseUrl());
        OSSUploadUtil.INSTANCE.setUrlPrefix(server.uploadBaseUrl());
    }

    /** Runs the main looper's due tasks; a test whose screens need the clock to move overrides it. */
    protected void idle() {
        // This runs only the tasks that are already due and does not move the looper clock, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a screen needs once it is opened before the test goes on. */
    protected void afterOpen() throws InterruptedException {
        idle();
    }

    protected void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        waitFor(what, cond, () -> "");
    }

    /**
     * The check runs up to 300 times with a 20 ms real sleep between tries, which is about 6 s of
     * wall time before the test fails. The sleep lets background threads post their answers. The
     * state supplier is read only when the wait fails.
     */
    protected void waitFor(String what, BooleanSupplier cond, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(20);
        }
        // fail throws, so this is reached only when the condition never held.
        fail("timed out: " + what + " " + state.get());
    }

    protected void click(View v) throws InterruptedException {
        Thread.sleep(320); // AppUtil.isFastClick drops taps within 300 ms
        assertNotNull(v);
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails right here.
        assertTrue(v.performClick());
        idle();
    }

    protected void click(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        // The message names the missing view by its resource entry name.
        assertNotNull("view " + a.getResources().getResourceEntryName(id), v);
        click(v);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        // setup() takes the screen through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // The controller is recorded before afterOpen runs, so the screen is still closed after
        // the test even if afterOpen fails.
        opened.add(c);
        afterOpen();
        return c.get();
    }

    /** The intent of the next screen of that class the app starts (the ones before it are passed over). */
    protected Intent nextStarted(Class<?> cls) throws InterruptedException {
        // A one-element array is used because the lambda can only write to an effectively final
        // local.
        Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            // Started intents are consumed as they are read. Intents for other classes, and
            // implicit ones with no component, are dropped for good.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected <T extends Activity> T openNext(Class<T> cls) throws InterruptedException {
        return open(cls, nextStarted(cls));
    }

    /** Signs the phone in by SMS code through the API (code from the server, as from the phone) and stores the login. */
    protected LoginInfoBean signIn(String phone) {
        // The code must be sent before lastCode can return it. The stub server hands back the code
        // it issued for this phone.
        api.sendCode(phone, 3).toBlocking().first();
        LoginInfoBean user = api.loginByCode(phone, server.lastCode(phone), 1).toBlocking().first().getData();
        // Token, user id and phone are stored the way the app reads its login. A later signIn with
        // another phone replaces them.
        SpExtraUtilKt.setToken(app, user.getToken());
        SpExtraUtilKt.setUserId(app, user.getUserId());
        SpExtraUtilKt.setPhone(app, phone);
        return user;
    }

    /** The signed-in user sends the ID data and the face-check service passes it; the main screen stores it on its start. */
    protected void passRealNameCheck(String phone) {
        // This takes the user id from the stored login, so signIn must run first.
        api.shenfenRzToken(SpExtraUtilKt.getUserId(app), "张三", null, "11010519491231002X", null, null, null, null, null, null).toBlocking().first();
        server.faceCheckDone(phone, true);
    }

    protected static TextView withText(View v, String text) {
        // contentEquals compares characters only, so styled text still matches. The search is
        // depth-first in child order, and the first match wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The view showing this text, or the nearest of its parents that takes taps. */
    protected static View tappable(View root, String text) {
        View v = withText(root, text);
        assertNotNull("shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Taps the chip (or row) showing the text. */
    protected void tapText(View root, String text) throws InterruptedException {
        click(tappable(root, text));
    }

    /** Taps the chip (or label) showing this text. */
    protected void tapChip(View root, String text) throws InterruptedException {
        TextView t = withText(root, text);
        assertNotNull("shows " + text, t);
        // Only the direct parent is tried when the text itself takes no taps.
        click(t.hasOnClickListeners() ? t : (View) t.getParent());
    }

    /** Taps the list row that holds this text. */
    protected void tapRow(View root, String text) throws InterruptedException {
        View v = withText(root, text);
        assertNotNull("shows " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        click(v);
    }

    /** The view of the shown fragment of that class (a dialog or a page), in the screen or in one of its pages. */
    protected static View shownIn(FragmentActivity a, Class<?> cls) {
        return shownIn(a.getSupportFragmentManager().getFragments(), cls);
    }

    private static View shownIn(List<Fragment> fragments, Class<?> cls) {
        for (Fragment f : fragments) {
            // A fragment of the class that has no view yet is passed over.
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
            // Child fragments are searched only in fragments that are added.
            View in = f.isAdded() ? shownIn(f.getChildFragmentManager().getFragments(), cls) : null;
            if (in != null) return in;
        }
        return null;
    }

    /** The view of the dialog of that class once shown, by the screen or by one of its pages. */
    protected View dialogView(FragmentActivity a, Class<?> cls) throws InterruptedException {
        View[] v = new View[1];
        // The assignment inside the lambda keeps the view it found for the return.
        waitFor("dialog " + cls.getSimpleName(), () -> (v[0] = shownIn(a, cls)) != null);
        return v[0];
    }

    protected static Fragment page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** The text of the toast shown last (ToastUtils shows the app's toast layout). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // This returns "" when no toast was shown or the toast has no view, so a test comparing
        // texts needs no null check.
        if (t == null || t.getView() == null) return "";
        StringBuilder s = new StringBuilder();
        collect(t.getView(), s);
        return s.toString();
    }

    private static void collect(View v, StringBuilder s) {
        // Texts are joined depth-first with no separator.
        if (v instanceof TextView) s.append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s);
    }
}
