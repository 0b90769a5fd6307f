package galvirex.hzy.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jaygoo.widget.RangeSeekBar;

import com.google.gson.JsonObject;

import galvirex.hzy.app.JobsTest;
import galvirex.hzy.app.MainActivity;
import galvirex.hzy.app.R;
import galvirex.hzy.app.common.AppTipDialogFragment;
import galvirex.hzy.app.fabu.BanliAreaDialogFragment;
import galvirex.hzy.app.fabu.ChanpinshenghuoListFragment;
import galvirex.hzy.app.fabu.FabuChanpinshenghuoActivity;
import galvirex.hzy.app.fabu.ViewPagerListActivity;
import galvirex.hzy.app.main.ChanpinshenghInfoActivity;
import galvirex.hzy.app.main.ChaxunChanpinshActivity;
import galvirex.hzy.app.main.JiaoyouMoreShaixuanDialogFragment;
import galvirex.hzy.app.main.LiulanPersonListActivity;
import galvirex.hzy.app.main.MainTabFragment;
import galvirex.hzy.app.main.ShangpinInfoActivity;
import galvirex.hzy.app.main.TujiInfoActivity;
import galvirex.hzy.app.video.VideoPlayFragment;
import galvirex.hzy.app.video.comment.CommentListDialogFragment;
import galvirex.hzy.app.video.comment.CommentListFragment;
import galvirex.hzy.app.video.comment.OperateDialogFragment;
import galvirex.hzy.app.video.comment.PinglunDialogFragment;
import hyz.app.gaodemaplibrary.SearchAddressActivity;
import hzy.app.networklibrary.base.API;
import hzy.app.networklibrary.base.BaseResponse;
import hzy.app.networklibrary.basbean.BasePageInfoBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.LoginInfoBean;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import hzy.app.networklibrary.view.LayoutPhotoSelect;
import hzy.app.networklibrary.view.LayoutTextWithContent;
import hzy.app.vodlibrary.custommedia.JZMediaManager;
import hzy.app.vodlibrary.custommedia.Jzvd;
import hzy.app.vodlibrary.custommedia.MyVodPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.Categories;

/** The Home tab's lifestyle feed, run from the main screen against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends JobsTest {
    private static final String ITEMS = "[{\"spec\":\"大份\",\"price\":\"30\",\"unit\":\"份\"}]";

    @Before
    public void pauseFrames() {
        // Frames run only as the clock moves on (idle below): a playing row's note disc turns for
        // ever, so a looper idled "to the end" would never get there.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper 20 ms on, with the frames due in that time. */
    @Override
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Publishes as the signed-in user through lifeService/create (what FabuChanpinshenghuoActivity sends). */
    private void publish(int userId, int type, String content, String items, String price) {
        publish(userId, type, content, items, price, "杭州市", null);
    }

    private void publish(int userId, int type, String content, String items, String price, String city, String photo) {
        BaseResponse<String> r = api.fabuChanpinshenghuo(userId, null, null, null, content, photo, null, null, city, null, null,
                null, null, type, null, null, null, items == null ? null : "份", items == null ? null : "1", items, price, null, null, null)
                .toBlocking().first();
        assertEquals(r.getMsg(), 200, r.getStatus());
    }

    /** Signs in a user who passed the real-name check (ID data through the API, the face check's verdict from its service). */
    private LoginInfoBean signInVerified(String phone, int sex, String cardNo) {
        LoginInfoBean user = signIn(phone);
        BaseResponse<String> r = api.shenfenRzToken(user.getUserId(), "实名" + phone.substring(9), sex, cardNo, "北京市", "北京市", "东城区", "", "", "")
                .toBlocking().first();
        assertEquals(r.getMsg(), 200, r.getStatus());
        server.faceCheckDone(phone, true);
        SpExtraUtilKt.setIsAuth(app, 1); // as the app stores it from the user's info
        return user;
    }

    /** The publish screen as its newInstance starts it from a screen of the app (nothing in the app calls it). */
    private FabuChanpinshenghuoActivity openForm(MainActivity host, int entryType) throws InterruptedException {
        FabuChanpinshenghuoActivity.Companion.newInstance(host, entryType);
        return open(FabuChanpinshenghuoActivity.class, nextStarted(FabuChanpinshenghuoActivity.class));
    }

    private File file(String name, String bytes) throws java.io.IOException {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), bytes.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** Taps a photo grid's add tile, then answers the picker it starts with the file, as the system picker does. */
    private void pickInto(Activity a, View photoSelect, File f) throws InterruptedException {
        RecyclerView tiles = photoSelect.findViewById(R.id.recycler_view_photo);
        waitFor("add tile", () -> tiles.getChildCount() > 0);
        click(tiles.getChildAt(tiles.getChildCount() - 1));
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        waitFor("picker started", () -> (pick[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        shadowOf(a).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    private String nickname(String phone) {
        return server.user(phone).get("nickname").getAsString();
    }

    /** The Home tab's first feed (日常随拍) once its first row is laid out. */
    private VideoPlayFragment openFeed() throws InterruptedException {
        return openFeed(0);
    }

    /** The Home tab's feed on this page (0 日常随拍, 1 美食购物, 2 酒店民宿) once its first row is laid out. */
    private VideoPlayFragment openFeed(int index) throws InterruptedException {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        MainTabFragment home = (MainTabFragment) page(main.findViewById(R.id.viewpager), 0);
        ViewPager inner = home.getView().findViewById(R.id.viewpager_main_fragment);
        inner.setCurrentItem(index);
        VideoPlayFragment feed = (VideoPlayFragment) page(inner, index);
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
        EditText edit = input.getView().findViewById(R.id.comment_edit);
        edit.setText("真美");
        edit.setSelection(edit.length()); // the cursor where typing leaves it
        click(input.getView().findViewById(R.id.emoji_img));
        RecyclerView emojis = input.getView().findViewById(R.id.emoji_recycler);
        waitFor("emoji grid", () -> emojis.isShown() && emojis.getChildCount() > 0);
        click(emojis.getChildAt(0)); // 🙂
        click(input.getView().findViewById(R.id.send_comment));
        waitFor("comment stored", () -> server.records("lifeComment").size() == 1);
        JsonObject stored = server.records("lifeComment").get(0);
        assertEquals("真美\uD83D\uDE42", stored.get("content").getAsString());
        assertEquals(me.getUserId(), stored.get("userId").getAsInt());
        RecyclerView comments = list.getView().findViewById(R.id.recycler_view);
        waitFor("comment row", () -> comments.getChildCount() == 1);
        assertTrue(text(comments.getChildAt(0), R.id.content_text_comment).contains("真美"));
        waitFor("count on the feed row", () -> "1".equals(text(row, R.id.pinglun_text_part)));

        // reply: a tap on the commenter's name opens the input as a reply to that comment
        click(comments.getChildAt(0).findViewById(R.id.name_person));
        PinglunDialogFragment replyInput = (PinglunDialogFragment) list.getChildFragmentManager().findFragmentByTag(PinglunDialogFragment.class.getName());
        assertEquals("", text(replyInput.getView(), R.id.comment_edit)); // the sent comment is no draft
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

        // kinds are sent as id lists: a post holding one of the ids matches
        assertEquals(200, api.fabuChanpinshenghuo(poster.getUserId(), null, "1031", null, "湖边民宿", null, null, null, "杭州市", null, null,
                null, "9011,9021", 2, null, null, null, null, null, null, null, null, null, null).toBlocking().first().getStatus());
        assertEquals(1, kindList("9021,10011").size());
        assertEquals(0, kindList("9012").size());
        // an area picked as 省/市/市辖区 stands for the whole city
        publish(poster.getUserId(), 2, "玄武湖边", null, null, "江苏省南京市玄武区", null);
        assertEquals(1, api.chanpinshenghuoList(0, 10, null, null, null, null, null, null, 2, null, "江苏省南京市市辖区", null, null, null, null, 1)
                .toBlocking().first().getData().getList().size());
    }

    /** On one server, a feed post liked and viewed, a car and an insurance request viewed: each area's lists answer and count only their own marks. */
    @Test
    public void eachAreaKeepsItsOwnMarks() {
        LoginInfoBean me = signIn("13800000071");
        publish(me.getUserId(), 5, "江边", null, null);
        int postId = server.records("lifeService").get(0).get("id").getAsInt();
        int carId = Categories.add(server, "carBuyRent", me.getUserId(), new JsonObject());
        api.fabuGoumaichexian(null, "粤B00001", "751", "2011", "张三", "13900000000", "", "2027-01-01", "2020-01-01", "", "", "", "", "", "",
                "", "", "751", "251", "", "", "", null, "大众", "", "", "", "", "", "", "", "", "").toBlocking().first();
        assertEquals(1, api.likeVod(postId, 0, 0).toBlocking().first().getData().getResult());
        api.chanpinshenghuoInfo(postId).toBlocking().first();
        api.maichezucheInfo(carId).toBlocking().first();
        api.chexianQiangdanInfo(1).toBlocking().first();

        BaseResponse<BasePageInfoBean<DataInfoBean>> cars = api.maichezucheList(0, null, 10, null, null, null, null, null, null,
                null, null, null, null, null, null).toBlocking().first();
        assertEquals(cars.getMsg(), 200, cars.getStatus());
        assertEquals("0", cars.getData().getList().get(0).getPraiseNum());
        assertEquals(1, api.maichezucheList(0, null, 10, me.getUserId(), null, null, null, null, 2,
                null, null, null, null, null, null).toBlocking().first().getData().getList().size());
        assertEquals(1, api.chexianQiangdanList(0, 10, me.getUserId(), null, null, null, null, 2, null, null, null, null, null)
                .toBlocking().first().getData().getList().size());
        DataInfoBean post = api.chanpinshenghuoInfo(postId).toBlocking().first().getData();
        assertEquals("1", post.getPraiseNum());
        assertEquals(1, post.getViewNum());
    }

    /** The 酒店民宿 posts (type 2) of these info kinds, as ChanpinshenghuoListFragment sends its kind filter. */
    private List<DataInfoBean> kindList(String supplyDemandId) {
        return api.chanpinshenghuoList(0, 10, null, null, null, null, null, null, 2, supplyDemandId, null, null, null, null, null, 1)
                .toBlocking().first().getData().getList();
    }

    /** A page of lifeService/list as VideoPlayFragment asks for it (type, keyword). */
    private BasePageInfoBean<DataInfoBean> list(int page, int type, String content) {
        return api.chanpinshenghuoList(page, 10, null, content, null, null, null, null, type, null, null, null, null, null, null, 1)
                .toBlocking().first().getData();
    }

    /**
     * Job 3: the search screen (from the feed's search icon) lists the posts of a verified author; a row opens the
     * post's page, where it can be collected. 浏览记录 (the feed's clock) and 我的收藏 (查询 tab → product row) list
     * exactly the posts viewed and collected, not one's own.
     */
    @Test
    public void viewPostFromSearchAndCollect() throws Exception {
        LoginInfoBean me = signIn("13800000032");
        publish(me.getUserId(), 0, "我的小店", ITEMS, "30");
        LoginInfoBean poster = signInVerified("13800000031", 0, "110101199001011234");
        publish(poster.getUserId(), 5, "老街的猫", null, null);
        publish(poster.getUserId(), 0, "手工面馆", ITEMS, "30");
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
        assertEquals("已实名", text(rv.getChildAt(0), R.id.shiming_text_tip));

        click(rv.getChildAt(0));
        Intent info = nextStarted(ChanpinshenghInfoActivity.class);
        ChanpinshenghInfoActivity page = open(ChanpinshenghInfoActivity.class, info);
        waitFor("post shown", () -> "老街的猫".equals(text(page.getWindow().getDecorView(), R.id.content_tip_text)));
        assertEquals("已实名", text(page, R.id.shiming_text_tip));
        assertEquals(1, server.records("view").size()); // the visit is counted for 谁看过
        click(page.findViewById(R.id.collect_text_item));
        waitFor("collected", () -> server.records("collect").size() == 1 && page.findViewById(R.id.collect_text_item).isSelected());

        click(feed.getView().findViewById(R.id.lishijilu_tip_img));
        assertEquals("老街的猫", firstListed(open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class))));

        MainTabFragment home = (MainTabFragment) feed.getParentFragment();
        ViewPager inner = home.getView().findViewById(R.id.viewpager_main_fragment);
        inner.setCurrentItem(1);
        VideoPlayFragment meishi = (VideoPlayFragment) page(inner, 1);
        waitFor("美食购物 rows", () -> meishi.getListData().size() == 2 && firstRow(meishi) != null);
        click(firstRow(meishi).findViewById(R.id.collect_text_part)); // 手工面馆, the newest
        waitFor("collect stored", () -> server.records("collect").size() == 2);
        MainActivity main = (MainActivity) feed.getActivity();
        click(((ViewGroup) main.findViewById(R.id.bottom_tab_layout)).getChildAt(1));
        RecyclerView query = page(main.findViewById(R.id.viewpager), 1).getView().findViewById(R.id.recycler_view);
        waitFor("query rows", () -> query.getChildCount() > 0);
        click(query.getChildAt(0)); // 产品生活
        ChaxunChanpinshActivity products = open(ChaxunChanpinshActivity.class, nextStarted(ChaxunChanpinshActivity.class));
        click(products.findViewById(R.id.wodeshoucang));
        assertEquals("手工面馆", firstListed(open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class))));
    }

    /** 查询 tab → 产品生活: the first row's video plays; a tap on the picture brings the bars and the pause button, which pauses it. */
    @Test
    public void pauseProductVideo() throws Exception {
        LoginInfoBean poster = signIn("13800000041");
        String url = "http://127.0.0.1/river.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        assertEquals(200, api.fabuChanpinshenghuo(poster.getUserId(), null, null, null, "江边小店", null, url, 60, "杭州市", null, null,
                null, null, 0, null, null, null, "份", "1", ITEMS, "30", null, null, null).toBlocking().first().getStatus());
        signIn("13800000042");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        click(((ViewGroup) main.findViewById(R.id.bottom_tab_layout)).getChildAt(1));
        RecyclerView query = page(main.findViewById(R.id.viewpager), 1).getView().findViewById(R.id.recycler_view);
        waitFor("query rows", () -> query.getChildCount() > 0);
        click(query.getChildAt(0)); // 产品生活
        ChaxunChanpinshActivity products = open(ChaxunChanpinshActivity.class, nextStarted(ChaxunChanpinshActivity.class));
        RecyclerView rv = page(products.findViewById(R.id.viewpager), 0).getView().findViewById(R.id.recycler_view);
        waitFor("one row", () -> rv.getChildCount() == 1);
        MyVodPlayer player = rv.getChildAt(0).findViewById(R.id.my_vod_player);
        waitFor("playing", () -> player.getCurrentState() == Jzvd.CURRENT_STATE_PLAYING);
        click(player.getRootLayoutJzvd()); // the bars go
        click(player.getRootLayoutJzvd()); // and come back
        assertTrue(player.getStartButton().isShown());
        click(player.getStartButton());
        assertEquals(Jzvd.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertFalse(JZMediaManager.INSTANCE.isPlaying());
    }

    /** The content of the one row that a list screen shows. */
    private String firstListed(ViewPagerListActivity list) throws InterruptedException {
        RecyclerView rv = page(list.findViewById(R.id.viewpager), 0).getView().findViewById(R.id.recycler_view);
        waitFor("one row", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        return text(rv.getChildAt(0), R.id.content_tip_text);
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

    /**
     * Job 4: a 酒店民宿 post through FabuChanpinshenghuoActivity. Kind, text, photo and video are kept as a draft on
     * Back; the screen opened again takes the draft up; main area, spec with photo and price, and place are added and
     * it is published; the Home feed's 酒店民宿 page lists it.
     */
    @Test
    public void publishPostThroughDraft() throws Exception {
        uploadsToServer();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginInfoBean me = signInVerified("13800000071", 0, "110101199001011234");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));

        FabuChanpinshenghuoActivity form = openForm(main, 2);
        RecyclerView kinds = form.findViewById(R.id.recycler_view_fuwu);
        waitFor("info kinds", () -> kinds.getChildCount() == 2);
        click(tappable(kinds, "商务酒店"));
        ((EditText) form.findViewById(R.id.content_edit)).setText("湖景大床房");
        pickInto(form, form.findViewById(R.id.layout_photo_select_jieshao), file("room.png", "room-photo"));
        pickInto(form, form.findViewById(R.id.layout_photo_select_jiangjie), file("room.mp4", "room-video"));
        form.onBackPressed();
        idle();
        click(dialogView(form, AppTipDialogFragment.class).findViewById(R.id.confirm_text)); // 保存
        waitFor("draft kept", () -> server.records("draft").size() == 1 && form.isFinishing());
        assertTrue(server.records("lifeService").isEmpty());

        FabuChanpinshenghuoActivity again = openForm(main, 2);
        waitFor("draft taken up", () -> "湖景大床房".equals(((EditText) again.findViewById(R.id.content_edit)).getText().toString()));
        assertEquals(1, ((LayoutPhotoSelect) again.findViewById(R.id.layout_photo_select_jieshao)).getCurrentRealImgListSize());
        assertEquals(1, ((LayoutPhotoSelect) again.findViewById(R.id.layout_photo_select_jiangjie)).getCurrentRealImgListSize());
        click(again.findViewById(R.id.banlidiqu));
        View areas = dialogView(again, BanliAreaDialogFragment.class);
        click(tappable(areas, "浙江省"));
        click(tappable(areas, "杭州市"));
        click(areas.findViewById(R.id.confirm_text));
        ((EditText) again.findViewById(R.id.qipiliang_edit)).setText("2");
        View spec = ((RecyclerView) again.findViewById(R.id.recycler_view_price)).getChildAt(0);
        ((EditText) spec.findViewById(R.id.guige_edit)).setText("大床房");
        ((EditText) spec.findViewById(R.id.price_edit)).setText("288");
        pickInto(again, spec.findViewById(R.id.layout_photo_select_guige), file("bed.png", "bed-photo"));
        click(again.findViewById(R.id.suozaiweizhi));
        SearchAddressActivity search = open(SearchAddressActivity.class, nextStarted(SearchAddressActivity.class));
        ((EditText) search.findViewById(R.id.search_edit)).setText("杭州市西湖区北山街");
        RecyclerView places = search.findViewById(R.id.recycler_view);
        waitFor("place found", () -> places.getChildCount() == 1);
        click(places.getChildAt(0));
        assertEquals("杭州市西湖区北山街", ((LayoutTextWithContent) again.findViewById(R.id.suozaiweizhi)).getContentTextStr());
        click(again.findViewById(R.id.confirm_text));
        waitFor("published", () -> server.records("lifeService").size() == 1 && again.isFinishing());

        JsonObject post = server.records("lifeService").get(0);
        assertEquals(me.getUserId(), post.get("userId").getAsInt());
        assertEquals(2, post.get("type").getAsInt());
        assertEquals("湖景大床房", post.get("content").getAsString());
        assertEquals("9011", post.get("supplyDemandId").getAsString()); // 酒店: 商务酒店
        assertEquals("1031", post.get("locationId").getAsString()); // 浙江省: 杭州市
        assertEquals("杭州市西湖区北山街", post.get("localCity").getAsString());
        assertEquals("2", post.get("batchNum").getAsString());
        assertEquals(288.0, post.get("price").getAsDouble(), 0);
        assertEquals("room-photo", new String(server.uploaded(post.get("photo").getAsString()), StandardCharsets.UTF_8));
        assertEquals("room-video", new String(server.uploaded(post.get("url").getAsString()), StandardCharsets.UTF_8));
        JsonObject item = com.google.gson.JsonParser.parseString(post.get("items").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("大床房", item.get("spec").getAsString());
        assertEquals("天", item.get("unit").getAsString());
        assertEquals("bed-photo", new String(server.uploaded(item.get("url").getAsString()), StandardCharsets.UTF_8));
        assertEquals("", post.get("address").getAsString()); // 详细地址 left empty: kept as sent, not shown as null
        assertTrue(server.records("draft").isEmpty()); // publishing drops the draft

        VideoPlayFragment jiudian = openFeed(2);
        assertEquals("湖景大床房", jiudian.getListData().get(0).getContent());
        assertTrue(text(firstRow(jiudian), R.id.content_text_dongtai).contains("湖景大床房"));
    }

    /** Job 1: the feed's area picker (查询地区) narrows the list to the posts placed in the chosen district, 浙江 among them. */
    @Test
    public void feedAreaFilter() throws Exception {
        LoginInfoBean poster = signIn("13800000081");
        publish(poster.getUserId(), 5, "胡同里的早点", null, null, "北京市东城区南锣鼓巷", null);
        publish(poster.getUserId(), 5, "西湖晨跑", null, null, "浙江省杭州市上城区湖滨", null);
        signIn("13800000082");
        VideoPlayFragment feed = openFeed();
        assertEquals(2, feed.getListData().size());

        click(feed.getView().findViewById(R.id.localcity_tip_text));
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout wheels = picker.findViewById(R.id.picker_wheels);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1); // 北京市 (after 不限); its city and first district follow
        click(picker.findViewById(R.id.picker_submit));
        waitFor("filtered", () -> feed.getListData().size() == 1);
        assertEquals("胡同里的早点", feed.getListData().get(0).getContent());
        assertEquals("东城区", text(feed.getView(), R.id.localcity_tip_text));

        // 浙江省, as the server's area kinds place posts too
        click(feed.getView().findViewById(R.id.localcity_tip_text));
        Dialog again = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((LinearLayout) again.findViewById(R.id.picker_wheels)).getChildAt(0)).setValue(5);
        click(again.findViewById(R.id.picker_submit));
        waitFor("浙江省", () -> feed.getListData().size() == 1 && "西湖晨跑".equals(feed.getListData().get(0).getContent()));
    }

    /** Job 1: one's own post deleted from 我的发布 (the publish screen's header), the list where the code offers deleting. */
    @Test
    public void deleteOwnPostFromMyPosts() throws Exception {
        LoginInfoBean me = signInVerified("13800000101", 0, "110101199001011234");
        publish(me.getUserId(), 2, "江景房", ITEMS, "30");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        FabuChanpinshenghuoActivity form = openForm(main, 2);
        click(form.findViewById(R.id.fabiao_text)); // 我的发布
        ViewPagerListActivity mine = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        RecyclerView rv = page(mine.findViewById(R.id.viewpager), 0).getView().findViewById(R.id.recycler_view);
        waitFor("my post", () -> rv.getChildCount() == 1);
        click(rv.getChildAt(0).findViewById(R.id.delete_text_item));
        click(dialogView(mine, AppTipDialogFragment.class).findViewById(R.id.confirm_text));
        waitFor("deleted", () -> server.records("lifeService").isEmpty() && rv.getChildCount() == 0);
    }

    /**
     * Job 2: 更多筛选 of the 日常随拍 search (the feed's search icon): 女, aged 20 to 40. The request carries sex and
     * ages; the server answers the posts whose verified authors match.
     */
    @Test
    public void searchBySexAndAge() throws Exception {
        LoginInfoBean woman = signInVerified("13800000091", 1, "110101199505051220");
        publish(woman.getUserId(), 5, "她的花园", null, null);
        LoginInfoBean man = signInVerified("13800000092", 0, "110101199505051230");
        publish(man.getUserId(), 5, "他的花园", null, null);
        LoginInfoBean elder = signInVerified("13800000093", 1, "110101195001011240");
        publish(elder.getUserId(), 5, "她的菜园", null, null);
        signIn("13800000094");
        VideoPlayFragment feed = openFeed();
        click(feed.getView().findViewById(R.id.sousuo_tip_img));
        ChaxunChanpinshActivity search = open(ChaxunChanpinshActivity.class, nextStarted(ChaxunChanpinshActivity.class));
        ViewGroup sorts = search.findViewById(R.id.auto_layout_paixu);
        click(sorts.getChildAt(0).findViewById(R.id.text_item_auto_layout)); // 更多筛选
        View filter = dialogView(search, JiaoyouMoreShaixuanDialogFragment.class);
        click(filter.findViewById(R.id.xingbie_nv_text));
        ((RangeSeekBar) filter.findViewById(R.id.range_seek_bar)).setProgress(20, 40);
        click(filter.findViewById(R.id.confirm_text));
        assertEquals("女 20-40", text(sorts.getChildAt(0), R.id.text_item_auto));

        ChanpinshenghuoListFragment results = (ChanpinshenghuoListFragment) page(search.findViewById(R.id.viewpager), 0);
        RecyclerView rv = results.getView().findViewById(R.id.recycler_view);
        waitFor("filtered rows", () -> rv.getChildCount() == 1);
        assertEquals("她的花园", text(rv.getChildAt(0), R.id.content_tip_text));
    }

    /** Job 3: a 美食购物 row's 商品 button opens ShangpinInfoActivity with its specs, its 图集 button TujiInfoActivity with its photos. */
    @Test
    public void productAndPhotosFromFeedRow() throws Exception {
        LoginInfoBean poster = signIn("13800000111");
        String photos = server.uploadBaseUrl() + "/img/a.png," + server.uploadBaseUrl() + "/img/b.png";
        publish(poster.getUserId(), 0, "手工面馆", ITEMS, "30", "杭州市", photos);
        signIn("13800000112");
        View row = firstRow(openFeed(1));

        click(row.findViewById(R.id.product_text_dongtai));
        ShangpinInfoActivity product = open(ShangpinInfoActivity.class, nextStarted(ShangpinInfoActivity.class));
        assertEquals("手工面馆", text(product.getWindow().getDecorView(), R.id.title_text_chanpin));
        ViewGroup specs = product.findViewById(R.id.auto_layout);
        assertEquals(1, specs.getChildCount());
        assertEquals("大份：30元/份", text(specs.getChildAt(0), R.id.text_item_auto));

        click(row.findViewById(R.id.tuji_text));
        TujiInfoActivity album = open(TujiInfoActivity.class, nextStarted(TujiInfoActivity.class));
        RecyclerView sections = album.findViewById(R.id.recycler_view);
        waitFor("photo section", () -> sections.getChildCount() == 1);
        assertEquals("图片介绍", text(sections.getChildAt(0), R.id.title_tip_text));
        RecyclerView shown = sections.getChildAt(0).findViewById(R.id.recycler_view_photo);
        waitFor("photos", () -> shown.getChildCount() == 2);
    }
}
