package galvirex.hzy.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import galvirex.hzy.app.MainActivity;
import galvirex.hzy.app.R;
import galvirex.hzy.app.common.AppTipDialogFragment;
import galvirex.hzy.app.fabu.ChanpinshenghuoListFragment;
import galvirex.hzy.app.main.ChanpinshenghInfoActivity;
import galvirex.hzy.app.main.ChaxunChanpinshActivity;
import galvirex.hzy.app.main.LiulanPersonListActivity;
import galvirex.hzy.app.main.MainTabFragment;
import galvirex.hzy.app.video.VideoPlayFragment;
import galvirex.hzy.app.video.comment.CommentListDialogFragment;
import galvirex.hzy.app.video.comment.CommentListFragment;
import galvirex.hzy.app.video.comment.OperateDialogFragment;
import galvirex.hzy.app.video.comment.PinglunDialogFragment;
import hzy.app.networklibrary.base.API;
import hzy.app.networklibrary.base.BaseRequestUtil;
import hzy.app.networklibrary.base.BaseResponse;
import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.basbean.BasePageInfoBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.LoginInfoBean;
import hzy.app.networklibrary.util.SpExtraUtilKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/** The Home tab's lifestyle feed (issue 9), run from the main screen against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    private static final String ITEMS = "[{\"spec\":\"大份\",\"price\":\"30\",\"unit\":\"份\"}]";
    private AppServer server;
    private Application app;
    private API api;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Frames run only as the clock moves on (idle below): a playing row's note disc turns for
        // ever, so a looper idled "to the end" would never get there.
        ShadowChoreographer.setPaused(true);
        server = AppServer.start();
        HttpClient.INSTANCE.setBaseUrlSetting(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        api = BaseRequestUtil.INSTANCE.getHttpApi();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        server.stop();
    }

    /** Runs the main looper 20 ms on, with the frames due in that time. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    private static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out: " + what);
    }

    private static void click(View v) throws InterruptedException {
        Thread.sleep(320); // AppUtil.isFastClick drops taps within 300 ms
        assertNotNull(v);
        assertTrue(v.performClick());
        idle();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    private Intent nextStarted(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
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

    /** Signs the phone in through the API (code from the server, as from the phone) and stores the login. */
    private LoginInfoBean signIn(String phone) {
        api.sendCode(phone, 3).toBlocking().first();
        LoginInfoBean user = api.loginByCode(phone, server.lastCode(phone), 1).toBlocking().first().getData();
        SpExtraUtilKt.setToken(app, user.getToken());
        SpExtraUtilKt.setUserId(app, user.getUserId());
        SpExtraUtilKt.setPhone(app, phone);
        return user;
    }

    /** Publishes as the signed-in user through lifeService/create (what FabuChanpinshenghuoActivity sends). */
    private void publish(int userId, int type, String content, String items, String price) {
        BaseResponse<String> r = api.fabuChanpinshenghuo(userId, null, null, null, content, null, null, null, "杭州市", null, null,
                null, null, type, null, null, null, items == null ? null : "份", items == null ? null : "1", items, price, null, null, null)
                .toBlocking().first();
        assertEquals(r.getMsg(), 200, r.getStatus());
    }

    private String nickname(String phone) {
        return server.user(phone).get("nickname").getAsString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Fragment page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** The Home tab's first feed (日常随拍) once its first row is laid out. */
    private VideoPlayFragment openFeed() throws InterruptedException {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        MainTabFragment home = (MainTabFragment) page(main.findViewById(R.id.viewpager), 0);
        ViewPager inner = home.getView().findViewById(R.id.viewpager_main_fragment);
        VideoPlayFragment feed = (VideoPlayFragment) page(inner, 0);
        RecyclerView rv = feed.getView().findViewById(R.id.recycler_view);
        waitFor("feed rows", () -> rv.getChildCount() > 0);
        return feed;
    }

    private View firstRow(VideoPlayFragment feed) {
        return ((RecyclerView) feed.getView().findViewById(R.id.recycler_view)).getChildAt(0);
    }

    /** Job 1: the Home tab lists the 日常随拍 posts (type 5), newest first, and 美食购物 its own (type 0). */
    @Test
    public void browseFeedsByKind() throws Exception {
        LoginInfoBean poster = signIn("13800000011");
        publish(poster.getUserId(), 5, "西湖边随拍", null, null);
        publish(poster.getUserId(), 5, "雨后的街", null, null);
        publish(poster.getUserId(), 0, "手工面馆", ITEMS, "30");
        signIn("13800000012");

        VideoPlayFragment feed = openFeed();
        assertEquals(2, feed.getListData().size());
        assertEquals("雨后的街", feed.getListData().get(0).getContent());
        assertEquals("西湖边随拍", feed.getListData().get(1).getContent());
        View row = firstRow(feed);
        assertTrue(text(row, R.id.content_text_dongtai).contains("雨后的街"));
        assertEquals(nickname("13800000011"), text(row, R.id.name_text_vod));

        // 美食购物 is the Home tab's second page
        MainTabFragment home = (MainTabFragment) feed.getParentFragment();
        ViewPager inner = home.getView().findViewById(R.id.viewpager_main_fragment);
        inner.setCurrentItem(1);
        VideoPlayFragment meishi = (VideoPlayFragment) page(inner, 1);
        waitFor("美食购物 rows", () -> meishi.getListData().size() == 1);
        assertEquals("手工面馆", meishi.getListData().get(0).getContent());
    }

    /** Job 5: like (twice: on, then off), collect and comment on the feed's post, then delete one's own comment. */
    @Test
    public void likeCollectCommentAndDelete() throws Exception {
        LoginInfoBean poster = signIn("13800000021");
        publish(poster.getUserId(), 5, "晚霞", null, null);
        LoginInfoBean me = signIn("13800000022");
        VideoPlayFragment feed = openFeed();
        View row = firstRow(feed);

        click(row.findViewById(R.id.dianzan_text_part));
        waitFor("like stored", () -> server.records("praise").size() == 1);
        waitFor("like shown", () -> "1".equals(text(row, R.id.dianzan_text_part)));
        assertTrue(row.findViewById(R.id.dianzan_text_part).isSelected());
        click(row.findViewById(R.id.dianzan_text_part));
        waitFor("like undone", () -> server.records("praise").isEmpty() && "0".equals(text(row, R.id.dianzan_text_part)));
        assertFalse(row.findViewById(R.id.dianzan_text_part).isSelected());

        click(row.findViewById(R.id.collect_text_part));
        waitFor("collect stored", () -> server.records("collect").size() == 1);
        assertEquals(12, server.records("collect").get(0).get("objectType").getAsInt()); // a type 5 post
        waitFor("collect shown", () -> row.findViewById(R.id.collect_text_part).isSelected());

        // comments: the list dialog, its input dialog
        click(row.findViewById(R.id.pinglun_text_part));
        CommentListDialogFragment dialog = (CommentListDialogFragment) feed.getChildFragmentManager().findFragmentByTag(CommentListDialogFragment.class.getName());
        assertNotNull(dialog);
        waitFor("comment list", () -> dialog.getChildFragmentManager().findFragmentById(R.id.fragment_layout) != null);
        CommentListFragment list = (CommentListFragment) dialog.getChildFragmentManager().findFragmentById(R.id.fragment_layout);
        click(list.getView().findViewById(R.id.pinglun_bot_root_layout_dialog));
        PinglunDialogFragment input = (PinglunDialogFragment) list.getChildFragmentManager().findFragmentByTag(PinglunDialogFragment.class.getName());
        assertNotNull(input);
        click(input.getView().findViewById(R.id.send_comment)); // empty: refused by the dialog itself
        assertTrue(server.records("lifeComment").isEmpty());
        ((EditText) input.getView().findViewById(R.id.comment_edit)).setText("真美");
        click(input.getView().findViewById(R.id.send_comment));
        waitFor("comment stored", () -> server.records("lifeComment").size() == 1);
        JsonObject stored = server.records("lifeComment").get(0);
        assertEquals("真美", stored.get("content").getAsString());
        assertEquals(me.getUserId(), stored.get("userId").getAsInt());
        RecyclerView comments = list.getView().findViewById(R.id.recycler_view);
        waitFor("comment row", () -> comments.getChildCount() == 1);
        assertTrue(text(comments.getChildAt(0), R.id.content_text_comment).contains("真美"));
        waitFor("count on the feed row", () -> "1".equals(text(row, R.id.pinglun_text_part)));

        // reply: a tap on the commenter's name opens the input as a reply to that comment
        click(comments.getChildAt(0).findViewById(R.id.name_person));
        PinglunDialogFragment replyInput = (PinglunDialogFragment) list.getChildFragmentManager().findFragmentByTag(PinglunDialogFragment.class.getName());
        ((EditText) replyInput.getView().findViewById(R.id.comment_edit)).setText("同意");
        click(replyInput.getView().findViewById(R.id.send_comment));
        waitFor("reply stored", () -> server.records("lifeComment").size() == 2);
        assertEquals(stored.get("id").getAsInt(), server.records("lifeComment").get(0).get("commentId").getAsInt());
        waitFor("reply row", () -> ((RecyclerView) comments.getChildAt(0).findViewById(R.id.recycler_view_comment)).getChildCount() == 1);

        // delete one's own comment (and its replies): long press -> 删除 -> confirm
        Thread.sleep(320);
        assertTrue(comments.getChildAt(0).findViewById(R.id.name_person).performLongClick());
        idle();
        FragmentManager screens = feed.getActivity().getSupportFragmentManager();
        click(screens.findFragmentByTag(OperateDialogFragment.class.getName()).getView().findViewById(R.id.delete_text));
        click(screens.findFragmentByTag(AppTipDialogFragment.class.getName()).getView().findViewById(R.id.confirm_text));
        waitFor("comment deleted", () -> server.records("lifeComment").isEmpty() && comments.getChildCount() == 0);
    }

    /** The rules the feed rests on, through the app's API: paging and filters of the list, who may delete. */
    @Test
    public void listPagingFiltersAndOwnership() {
        LoginInfoBean poster = signIn("13800000061");
        for (int i = 1; i <= 12; i++) publish(poster.getUserId(), 5, "随拍" + i, null, null);
        publish(poster.getUserId(), 0, "面馆", ITEMS, "30");
        BasePageInfoBean<DataInfoBean> first = list(0, 5, null);
        assertEquals(10, first.getList().size());
        assertEquals("随拍12", first.getList().get(0).getContent()); // newest first
        assertEquals(1, first.getPageNum());
        assertFalse(first.isIsLastPage());
        BasePageInfoBean<DataInfoBean> second = list(1, 5, null);
        assertEquals(2, second.getList().size());
        assertEquals("随拍1", second.getList().get(1).getContent());
        assertTrue(second.isIsLastPage());
        assertEquals(1, list(0, 0, null).getList().size()); // 美食购物 (type 0)
        assertEquals(1, list(0, 5, "随拍11").getList().size()); // keyword

        int postId = first.getList().get(0).getId();
        DataInfoBean comment = api.addComment(postId, 0, "不错", "", 0).toBlocking().first().getData();
        assertEquals(400, api.addComment(postId, 0, " ", "", 0).toBlocking().first().getStatus());
        signIn("13800000062");
        assertEquals(400, api.deleteComment(comment.getId()).toBlocking().first().getStatus()); // not his
        assertEquals(400, api.deleteVod(postId).toBlocking().first().getStatus());
        assertEquals(1, server.records("lifeComment").size());
        signIn("13800000061");
        assertEquals(200, api.deleteComment(comment.getId()).toBlocking().first().getStatus());
        assertEquals(200, api.deleteVod(postId).toBlocking().first().getStatus());
        assertTrue(server.records("lifeComment").isEmpty());
        assertEquals(12, server.records("lifeService").size());
    }

    /** A page of lifeService/list as VideoPlayFragment asks for it (type, keyword). */
    private BasePageInfoBean<DataInfoBean> list(int page, int type, String content) {
        return api.chanpinshenghuoList(page, 10, null, content, null, null, null, null, type, null, null, null, null, null, null, 1)
                .toBlocking().first().getData();
    }

    /** Job 3: the search screen (from the feed's search icon) lists the posts; a row opens the post's page, where it can be collected. */
    @Test
    public void viewPostFromSearchAndCollect() throws Exception {
        LoginInfoBean poster = signIn("13800000031");
        publish(poster.getUserId(), 5, "老街的猫", null, null);
        signIn("13800000032");
        VideoPlayFragment feed = openFeed();
        click(feed.getView().findViewById(R.id.sousuo_tip_img));
        ChaxunChanpinshActivity search = open(ChaxunChanpinshActivity.class, nextStarted(ChaxunChanpinshActivity.class));
        ChanpinshenghuoListFragment results = (ChanpinshenghuoListFragment) page(search.findViewById(R.id.viewpager), 0);
        ((EditText) search.findViewById(R.id.search_edit)).setText("猫");
        click(search.findViewById(R.id.search_text));
        RecyclerView rv = results.getView().findViewById(R.id.recycler_view);
        waitFor("search rows", () -> rv.getChildCount() == 1);
        assertEquals(nickname("13800000031"), text(rv.getChildAt(0), R.id.name_text));

        click(rv.getChildAt(0));
        Intent info = nextStarted(ChanpinshenghInfoActivity.class);
        ChanpinshenghInfoActivity page = open(ChanpinshenghInfoActivity.class, info);
        waitFor("post shown", () -> "老街的猫".equals(text(page.getWindow().getDecorView(), R.id.content_tip_text)));
        assertEquals(1, server.records("view").size()); // the visit is counted for 谁看过
        click(page.findViewById(R.id.collect_text_item));
        waitFor("collected", () -> server.records("collect").size() == 1 && page.findViewById(R.id.collect_text_item).isSelected());
    }

    /** Job 2: the search screen offers hot words while typing, lists only the posts holding the keyword and keeps it in the history. */
    @Test
    public void searchWithHotWordsAndHistory() throws Exception {
        LoginInfoBean poster = signIn("13800000041");
        publish(poster.getUserId(), 5, "橘猫晒太阳", null, null);
        publish(poster.getUserId(), 5, "早市的菜", null, null);
        signIn("13800000042");
        VideoPlayFragment feed = openFeed();
        click(feed.getView().findViewById(R.id.sousuo_tip_img));
        ChaxunChanpinshActivity search = open(ChaxunChanpinshActivity.class, nextStarted(ChaxunChanpinshActivity.class));
        ((EditText) search.findViewById(R.id.search_edit)).setText("橘猫");
        RecyclerView tips = search.findViewById(R.id.recycler_view_tishi);
        waitFor("hot words", () -> search.findViewById(R.id.sousuo_tip_layout).getVisibility() == View.VISIBLE && tips.getChildCount() == 1);
        assertEquals("橘猫晒太阳", text(tips.getChildAt(0), R.id.text_item_ss_tip));

        click(search.findViewById(R.id.search_text));
        ChanpinshenghuoListFragment results = (ChanpinshenghuoListFragment) page(search.findViewById(R.id.viewpager), 0);
        RecyclerView rv = results.getView().findViewById(R.id.recycler_view);
        waitFor("search rows", () -> rv.getChildCount() == 1);
        ViewGroup history = search.findViewById(R.id.auto_layout_history);
        waitFor("history, newest first", () -> history.getChildCount() > 0 && "橘猫".equals(text(history.getChildAt(0), R.id.text_item)));
    }

    /** Job 7: who viewed a post: each signed-in visit of its page is listed once. */
    @Test
    public void viewersOfAPost() throws Exception {
        LoginInfoBean poster = signIn("13800000051");
        publish(poster.getUserId(), 5, "山顶日出", null, null);
        int postId = server.records("lifeService").get(0).get("id").getAsInt();
        signIn("13800000052");
        for (int i = 0; i < 2; i++) {
            ChanpinshenghInfoActivity page = open(ChanpinshenghInfoActivity.class, new Intent(app, ChanpinshenghInfoActivity.class).putExtra("objectId", postId));
            waitFor("post shown", () -> "山顶日出".equals(text(page.getWindow().getDecorView(), R.id.content_tip_text)));
        }
        Intent viewers = new Intent(app, LiulanPersonListActivity.class).putExtra("objectId", postId).putExtra("objectType", 0)
                .putExtra("title", "浏览用户").putExtra("eventType", "");
        LiulanPersonListActivity list = open(LiulanPersonListActivity.class, viewers);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor("viewer rows", () -> rv.getChildCount() == 1);
        assertEquals(nickname("13800000052"), text(rv.getChildAt(0), R.id.name_text));
    }
}
