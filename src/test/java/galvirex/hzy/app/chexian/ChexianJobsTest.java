package galvirex.hzy.app.chexian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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

import com.google.gson.JsonObject;

import galvirex.hzy.app.MainActivity;
import galvirex.hzy.app.JobsTest;
import galvirex.hzy.app.R;
import galvirex.hzy.app.fabu.BanliAreaDialogFragment;
import galvirex.hzy.app.fabu.BaoxianLxDialogFragment;
import galvirex.hzy.app.fabu.CheliangKindDialogFragment;
import galvirex.hzy.app.fabu.FabuGoumaiChexianFragment;
import galvirex.hzy.app.fabu.ViewPagerListActivity;
import galvirex.hzy.app.main.ChexianQiangdanInfoActivity;
import galvirex.hzy.app.mine.WodefabuActivity;
import galvirex.hzy.app.video.comment.PinglunDialogFragment;
import hzy.app.networklibrary.base.API;
import hzy.app.networklibrary.base.BaseDialogFragment;
import hzy.app.networklibrary.basbean.LoginInfoBean;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import hzy.app.networklibrary.view.LayoutTextWithContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Car-insurance purchase requests, quotes, channels, through the app's screens against stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ChexianJobsTest extends JobsTest {

    @Before
    public void setUp() {
        uploadsToServer();
    }

    // ---- helpers: as a user and the system do ----

    @Override
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    private void settle() throws InterruptedException {
        for (int k = 0; k < 15; k++) { idle(); Thread.sleep(20); }
    }

    @Override
    protected void afterOpen() throws InterruptedException {
        settle();
    }

    /** Signs a user in by SMS code through the API, as the login screens store it. */
    private LoginInfoBean signIn(String phone, int isAuth) {
        LoginInfoBean user = signIn(phone);
        SpExtraUtilKt.setIsAuth(app, isAuth);
        SpExtraUtilKt.setIsReport(app, 0);
        return user;
    }

    private static void type(View root, int id, String text) {
        ((LayoutTextWithContent) root.findViewById(id)).getContentEdit().setText(text);
    }

    private static String shown(View root, int id) {
        return ((LayoutTextWithContent) root.findViewById(id)).getContentTextStr();
    }

    /** A picked picture, as the system picker hands it back. */
    private Intent picked() throws Exception {
        File f = File.createTempFile("pick", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    /** Posts a purchase request of the signed-in user through the API (what job 1 sends). */
    private void postRequest(String car, String area, String insured, String items) {
        api.fabuGoumaichexian(null, car, area, "2011", insured, "13900000000", items, "2027-01-01", "2020-01-01", "",
                "", "", "", "", "", "", "", "751", "251", "", "", "", null, "大众", "", "", "", "", "", "", "", "", "")
                .toBlocking().first();
    }

    private static RecyclerView rows(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** Waits for the list's n rows from the server, then lays the list out tall enough to show them all. */
    private void showRows(RecyclerView rv, int n) throws InterruptedException {
        waitFor(n + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.setItemAnimator(null); // no animations on this device: rows are in place at once
        rv.requestLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        idle();
    }

    /** The row at this position as laid out. */
    private View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) { // below the first rows: scroll the list to it
            rv.scrollToPosition(position);
            rv.requestLayout();
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 20000);
            idle();
            h = rv.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /** Whether the row at this position, laid out, shows the text (a reloading list may not yet). */
    private boolean rowShows(RecyclerView rv, int position, String text) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h != null && withText(h.itemView, text) != null;
    }

    // ---- job 1 ----

    /** Job 1: the Home tab's 购买车险 page: photos, area, type, cover, dates, typed fields -> buyCarInsurance/create. */
    @Test
    public void postPurchaseRequestFromHomeTab() throws Exception {
        LoginInfoBean user = signIn("13800001001", 0);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ViewPager pages = main.findViewById(R.id.viewpager_main_fragment);
        pages.setCurrentItem(3);
        settle();
        FabuGoumaiChexianFragment page = (FabuGoumaiChexianFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(3);
        View form = page.getView();
        waitFor("form", () -> form.findViewById(R.id.confirm_text) != null && withText(form, "新车") != null);

        click(form.findViewById(R.id.confirm_text)); // nothing filled: the code's own first check
        assertEquals("请上传被保险人证件", toast());

        page.onActivityResult(82, Activity.RESULT_OK, picked()); // 被保险人证件
        page.onActivityResult(83, Activity.RESULT_OK, picked()); // 行驶证正本: recognition answers nothing
        settle();
        assertEquals("", shown(form, R.id.chepaihao)); // not recognised: the user fills the fields
        type(form, R.id.chepaihao, "粤B12345");
        click(form.findViewById(R.id.banlidiqu));
        View area = dialogView(main, BanliAreaDialogFragment.class);
        tapRow(area, "广东省");
        tapChip(area, "深圳市");
        click(area.findViewById(R.id.confirm_text));
        click(form.findViewById(R.id.cheliangleixing));
        View kind = dialogView(main, CheliangKindDialogFragment.class);
        tapRow(kind, "小型客车");
        tapChip(kind, "SUV");
        click(kind.findViewById(R.id.confirm_text));
        type(form, R.id.baoxian_pinbai_text, "大众");
        type(form, R.id.shiyongxingzhi, "非营运");
        type(form, R.id.xingshizhengsuoyouren, "张三");
        click(form.findViewById(R.id.chudengriqi_text));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit));
        type(form, R.id.beibaoxianren, "李四");
        click(form.findViewById(R.id.baoxianxiangmu));
        View cover = dialogView(main, BaoxianLxDialogFragment.class);
        tapChip(cover, "交强险");
        tapChip(cover, "第三者责任险");
        click(cover.findViewById(R.id.confirm_text));
        click(form.findViewById(R.id.qibaoriqi));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit));
        tapChip(form.findViewById(R.id.auto_layout_cheliang), "续保车");
        click(form.findViewById(R.id.confirm_text));
        waitFor("request stored", () -> !server.records("qiangdan").isEmpty());

        JsonObject r = server.records("qiangdan").get(0);
        assertEquals(user.getUserId(), r.get("userId").getAsInt());
        assertEquals("粤B12345", r.get("carId").getAsString());
        assertEquals("1022", r.get("applicableAreaId").getAsString());
        assertEquals("深圳市", r.getAsJsonArray("applicableAreaList").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("李四", r.get("insuredUser").getAsString());
        assertEquals("301,303", r.get("canInsuranceItems").getAsString());
        assertEquals("252", r.get("canVehicleTypeId").getAsString());
        assertFalse(r.get("vehicleTypeId").getAsString().isEmpty());
        assertTrue(r.get("startTime").getAsLong() > 0);
        assertTrue(r.get("insuredCertificate").getAsString().startsWith(server.uploadBaseUrl()));
        assertNotNull(server.uploaded(r.get("drivingFront").getAsString())); // under the name the request's page reads
        waitFor("form cleared", () -> shown(form, R.id.chepaihao).isEmpty());
    }

    // ---- job 2 ----

    /** Job 2: 我的发布 → 购买车险: the rows of my requests; like, favourite, take off shelf, delete. */
    @Test
    public void myRequestsListLikeCollectShelfDelete() throws Exception {
        LoginInfoBean me = signIn("13800001002", 1);
        postRequest("粤B00001", "1022", "王五", "301");
        postRequest("粤B00002", "1021", "赵六", "302");
        WodefabuActivity mine = open(WodefabuActivity.class, new Intent(app, WodefabuActivity.class)
                .putExtra("objectId", me.getUserId()).putExtra("title", "作品"));
        click(mine.findViewById(R.id.goumaichexian));
        ViewPagerListActivity list = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        RecyclerView rv = rows(shownIn(list, galvirex.hzy.app.fabu.ChexianQiangdanListFragment.class));
        showRows(rv, 2);
        View first = row(rv, 0);
        assertEquals("车牌号：粤B00002", ((TextView) first.findViewById(R.id.chepaihao_text)).getText().toString());
        assertEquals("被保险人：赵六", ((TextView) first.findViewById(R.id.beibaoxianren_tip_text)).getText().toString());

        click(first.findViewById(R.id.dianzan_text_tip));
        waitFor("liked", () -> "1".equals(((TextView) first.findViewById(R.id.dianzan_text_tip)).getText().toString()));
        click(row(rv, 0).findViewById(R.id.collect_text_item));
        waitFor("collected", () -> server.records("collect").size() == 1);
        assertEquals(13, server.records("collect").get(0).get("objectType").getAsInt());

        click(row(rv, 0).findViewById(R.id.xiajia_text_item));
        waitFor("shelf confirm dialog", () -> dialogOf(list) != null);
        click(dialogOf(list).findViewById(R.id.confirm_text));
        waitFor("off shelf", () -> server.records("qiangdan").get(0).get("isPush").getAsInt() == 0);
        showRows(rv, 2);
        assertEquals("上架", ((TextView) row(rv, 0).findViewById(R.id.xiajia_text_item)).getText().toString());

        showRows(rv, 2);
        click(row(rv, 0).findViewById(R.id.delete_text_item));
        waitFor("delete confirm dialog", () -> dialogOf(list) != null);
        click(dialogOf(list).findViewById(R.id.confirm_text));
        waitFor("deleted", () -> server.records("qiangdan").size() == 1);
        assertEquals("粤B00001", server.records("qiangdan").get(0).get("carId").getAsString());
        showRows(rv, 1);
    }

    /**
     * The purchase-request query page (ChaxunchexianQiangdanFragment) on its own screen: ViewPagerListActivity
     * hosts it for SHOW_TYPE_CHEXIANQIANGDAN_CHAXUN, which nothing in the app starts; the intent is the one
     * ViewPagerListActivity.newInstance builds.
     */
    private ViewPagerListActivity openRequestQuery() throws InterruptedException {
        return open(ViewPagerListActivity.class, new Intent(app, ViewPagerListActivity.class)
                .putExtra("showType", ViewPagerListActivity.SHOW_TYPE_CHEXIANQIANGDAN_CHAXUN).putExtra("searchHint", "")
                .putExtra("title", "").putExtra("objectId", 0).putExtra("objectType", -1).putExtra("entryType", 0)
                .putExtra("isHideSearch", false));
    }

    /** Job 2: 统一评论: one comment goes to every request the query page lists. */
    @Test
    public void commentOnSeveralRequestsAtOnce() throws Exception {
        signIn("13800001014", 1);
        postRequest("粤B00014", "1022", "钱一", "301");
        postRequest("粤B00015", "1011", "钱二", "302");
        LoginInfoBean me = signIn("13800001015", 1);
        ViewPagerListActivity screen = openRequestQuery();
        View query = shownIn(screen, galvirex.hzy.app.main.ChaxunchexianQiangdanFragment.class);
        waitFor("count", () -> "匹配到2条".contentEquals(((TextView) query.findViewById(R.id.shuju_number_text)).getText()));
        click(query.findViewById(R.id.tongyi_pinglun_text));
        View input = dialogView(screen, PinglunDialogFragment.class);
        ((EditText) input.findViewById(R.id.comment_edit)).setText("可以报价，请联系");
        click(input.findViewById(R.id.send_comment));
        waitFor("comments stored", () -> server.records("comment").size() == 2);
        for (JsonObject m : server.records("comment")) {
            assertEquals("可以报价，请联系", m.get("content").getAsString());
            assertEquals(me.getUserId(), m.get("userId").getAsInt());
        }
        for (JsonObject r : server.records("qiangdan")) assertEquals("1", r.get("commentNum").getAsString());
        waitFor("push notice", () -> server.records("commentPush").size() == 1);
        assertEquals("2,1", server.records("commentPush").get(0).get("ids").getAsString());
    }

    /** Job 2: from the query page, 我的收藏, 浏览历史 and 报价单 list the requests this user collected, opened and quoted. */
    @Test
    public void favouritesAndHistoryFromQueryPage() throws Exception {
        signIn("13800001016", 1);
        postRequest("粤B00016", "1022", "孙一", "301");
        postRequest("粤B00017", "1022", "孙二", "301");
        postRequest("粤B00018", "1022", "孙三", "301");
        LoginInfoBean me = signIn("13800001017", 1);
        api.collectVod(1, 13).toBlocking().first();
        api.chexianQiangdanInfo(2).toBlocking().first();
        api.chexiangQiangdanBaojia(me.getUserId(), 3, "3000", "[{\"title\":\"报价方案1\",\"price\":\"3000\"}]").toBlocking().first();
        ViewPagerListActivity screen = openRequestQuery();
        View query = shownIn(screen, galvirex.hzy.app.main.ChaxunchexianQiangdanFragment.class);
        waitFor("query page", () -> query.findViewById(R.id.wodeshoucang) != null);
        click(query.findViewById(R.id.wodeshoucang));
        ViewPagerListActivity favourites = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        RecyclerView rv = rows(shownIn(favourites, galvirex.hzy.app.fabu.ChexianQiangdanListFragment.class));
        showRows(rv, 1);
        assertNotNull(withText(row(rv, 0), "车牌号：粤B00016"));
        click(query.findViewById(R.id.liulanjilu_text));
        ViewPagerListActivity history = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        RecyclerView seen = rows(shownIn(history, galvirex.hzy.app.fabu.ChexianQiangdanListFragment.class));
        showRows(seen, 1);
        assertNotNull(withText(row(seen, 0), "车牌号：粤B00017"));
        click(query.findViewById(R.id.baojiadan_text));
        ViewPagerListActivity quoted = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        RecyclerView mine = rows(shownIn(quoted, galvirex.hzy.app.fabu.ChexianQiangdanListFragment.class));
        showRows(mine, 1);
        assertNotNull(withText(row(mine, 0), "车牌号：粤B00018"));
    }

    /** Job 2: the query page's 地区 picker applies its choice to the list and the count line. */
    @Test
    public void areaPickerOnQueryPage() throws Exception {
        signIn("13800001023", 1);
        postRequest("粤B00023", "1022", "周一", "301");
        postRequest("京B00024", "1011", "周二", "301");
        ViewPagerListActivity screen = openRequestQuery();
        View query = shownIn(screen, galvirex.hzy.app.main.ChaxunchexianQiangdanFragment.class);
        TextView count = query.findViewById(R.id.shuju_number_text);
        waitFor("count", () -> "匹配到2条".contentEquals(count.getText()));
        assertTrue(count.isShown());
        click(query.findViewById(R.id.suozaidiqu_select_text));
        View area = dialogView(screen, BanliAreaDialogFragment.class);
        tapRow(area, "广东省");
        tapChip(area, "深圳市");
        click(area.findViewById(R.id.confirm_text));
        waitFor("one found", () -> "匹配到1条".contentEquals(count.getText()));
        assertEquals("车辆户籍：广东省:深圳市；", text(query, R.id.yixuanze_tip_text));
        RecyclerView rv = rows(shownIn(screen, galvirex.hzy.app.fabu.ChexianQiangdanListFragment.class));
        showRows(rv, 1);
        assertNotNull(withText(row(rv, 0), "车牌号：粤B00023"));
    }

    // ---- job 3 ----

    /** Job 3: another (verified) user opens the request from the list and quotes two plans; the owner sees the quote. */
    @Test
    public void openRequestAndQuote() throws Exception {
        LoginInfoBean owner = signIn("13800001003", 1);
        postRequest("粤B00003", "1022", "孙七", "301,302");
        int requestId = server.records("qiangdan").get(0).get("id").getAsInt();
        signIn("13800001004", 1);
        Intent i = new Intent(app, ChexianQiangdanInfoActivity.class).putExtra("objectId", requestId)
                .putExtra("isFromMine", false).putExtra("title", "查看车辆信息详情"); // as ChexianQiangdanInfoActivity.newInstance starts it
        ChexianQiangdanInfoActivity info = open(ChexianQiangdanInfoActivity.class, i);
        waitFor("info", () -> withText(info.getWindow().getDecorView(), "孙七") != null);

        click(info.findViewById(R.id.confirm_text)); // the one plan has no price
        assertEquals("请输入实际净费", toast());
        assertTrue(server.records("offer").isEmpty());

        RecyclerView plans = info.findViewById(R.id.recycler_view_baojia_fangan);
        showRows(plans, 1);
        ((EditText) row(plans, 0).findViewById(R.id.price_edit)).setText("3200");
        ((EditText) row(plans, 0).findViewById(R.id.baoxiangongsi_edit)).setText("平安");
        ((EditText) row(plans, 0).findViewById(R.id.guige_edit)).setText("三者100万");
        click(info.findViewById(R.id.add_fangan_text));
        showRows(plans, 2);
        ((EditText) row(plans, 1).findViewById(R.id.price_edit)).setText("2800");
        click(info.findViewById(R.id.confirm_text));
        waitFor("offer stored", () -> !server.records("offer").isEmpty());
        JsonObject offer = server.records("offer").get(0);
        assertEquals("3200", offer.get("actualAmount").getAsString());
        assertTrue(offer.get("content").getAsString().contains("报价方案2"));
        assertTrue(offer.get("content").getAsString().contains("2800"));
        assertEquals(1, server.records("qiangdan").get(0).get("offerNum").getAsInt());
        waitFor("page closes", info::isFinishing);
        assertEquals(owner.getUserId(), server.records("qiangdan").get(0).get("userId").getAsInt());
        signIn("13800001003", 1); // the owner sees the plan's insurer among the quotes
        ChexianQiangdanInfoActivity mine = open(ChexianQiangdanInfoActivity.class, i);
        RecyclerView quotes = mine.findViewById(R.id.recycler_view_fangan_list);
        showRows(quotes, 1);
        RecyclerView quoted = row(quotes, 0).findViewById(R.id.recycler_view_fangan_item);
        showRows(quoted, 2);
        assertEquals("平安", text(row(quoted, 0), R.id.baoxianggongsi_fangan_list));
    }

    /** Job 3, the owner: sees the quotes on the request, edits its remark, opens all quotes, shares it. */
    @Test
    public void ownerEditsRemarkSeesQuotesShares() throws Exception {
        signIn("13800001018", 1);
        postRequest("粤B00019", "1022", "李一", "301");
        int requestId = server.records("qiangdan").get(0).get("id").getAsInt();
        LoginInfoBean agent = signIn("13800001019", 1);
        api.chexiangQiangdanBaojia(agent.getUserId(), requestId, "3200",
                "[{\"title\":\"报价方案1\",\"company\":\"平安\",\"price\":\"3200\"}]").toBlocking().first();
        signIn("13800001018", 1);
        ChexianQiangdanInfoActivity info = open(ChexianQiangdanInfoActivity.class, new Intent(app, ChexianQiangdanInfoActivity.class)
                .putExtra("objectId", requestId).putExtra("isFromMine", false).putExtra("title", "查看车辆信息详情"));
        showRows(info.findViewById(R.id.recycler_view_fangan_list), 1);
        assertEquals(View.GONE, info.findViewById(R.id.action_bot_layout).getVisibility()); // the owner does not quote

        click(info.findViewById(R.id.beizhu_text));
        View remark = dialogView(info, galvirex.hzy.app.common.InputContentDialogFragment.class);
        ((EditText) remark.findViewById(R.id.comment_edit)).setText("已电话联系");
        click(remark.findViewById(R.id.confirm_text));
        waitFor("remark stored", () -> has(server.records("qiangdan").get(0), "memorandum", "已电话联系"));
        waitFor("remark shown", () -> "已电话联系".equals(shown(info.getWindow().getDecorView(), R.id.beizhu_text)));

        click(info.findViewById(R.id.chakan_baojia_text));
        FragmentActivity quotes = open(galvirex.hzy.app.fabu.ChexianQiangdanBaojiaListActivity.class,
                nextStarted(galvirex.hzy.app.fabu.ChexianQiangdanBaojiaListActivity.class));
        RecyclerView rv = rows(shownIn(quotes, galvirex.hzy.app.fabu.ChexianQiangdanBaojiaListFragment.class));
        showRows(rv, 1);
        assertEquals("用户1019", ((TextView) row(rv, 0).findViewById(R.id.name_text)).getText().toString());
        RecyclerView plans = row(rv, 0).findViewById(R.id.recycler_view_fangan_item);
        showRows(plans, 1);
        assertEquals("报价方案1", ((TextView) row(plans, 0).findViewById(R.id.title_text_fangan_list)).getText().toString());
        assertTrue(((TextView) row(plans, 0).findViewById(R.id.shijijingfei_text_fangan_list)).getText().toString().contains("3200"));

        click(info.findViewById(R.id.more_img));
        View share = dialogView(info, galvirex.hzy.app.common.AppShareDialogFragment.class);
        RecyclerView ways = share.findViewById(R.id.recycler_view);
        showRows(ways, 2);
        click(row(ways, 0)); // 微信: the stand-in shares at once
        waitFor("share closes", () -> shownIn(info, galvirex.hzy.app.common.AppShareDialogFragment.class) == null);
    }

    private static boolean has(JsonObject r, String field, String value) {
        return r.has(field) && value.equals(r.get(field).getAsString());
    }

    // ---- job 4 ----

    /** Job 4: 查询 tab → 购买车险 row: the channels; like and favourite; the 系统折扣 sort and the 初登日期 filter. */
    @Test
    public void browseChannelsAndOtherInsurance() throws Exception {
        signIn("13800001008", 1);
        api.fabuChexianqudao(null, "102", "1022", "", "2011", "251", "301,303", "人保", "人保深圳渠道", "", "", "", null, "751",
                "8.5", "", "", "", "", "", "", "", "", "2020-01-01", null).toBlocking().first();
        api.fabuChexianqudao(null, "101", "1011", "", "2011", "251", "302", "平安", "平安北京渠道", "", "", "", null, "751",
                "10", "", "", "", "", "", "", "", "", java.time.LocalDate.now().toString(), null).toBlocking().first();
        api.fabuQitabaoxian(null, "401", "", "家财险", "安心家财", "保家中财物", "太平洋", "", "", "", "", "", "", "", "", null,
                "300", "", "", "", "", "", null).toBlocking().first();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.bottom_tab_layout);
        click(tabs.getChildAt(1));
        settle();
        RecyclerView query = shownIn(main, galvirex.hzy.app.main.MainFragment.class).findViewById(R.id.recycler_view);
        showRows(query, 9);
        click(row(query, 1)); // 购买车险
        FragmentActivity chaxun = open(galvirex.hzy.app.main.ChaxunChexianActivity.class, nextStarted(galvirex.hzy.app.main.ChaxunChexianActivity.class));
        View channels = shownIn(chaxun, galvirex.hzy.app.fabu.ChexianqudaoListFragment.class);
        RecyclerView rv = channels.findViewById(R.id.recycler_view);
        showRows(rv, 2);
        assertEquals("平安北京渠道", ((TextView) row(rv, 0).findViewById(R.id.title_tip_text)).getText().toString());
        assertEquals("车辆损失险", ((TextView) row(rv, 0).findViewById(R.id.baoxian_name_text)).getText().toString());
        View second = row(rv, 0);
        click(second.findViewById(R.id.collect_text_item));
        waitFor("collected", () -> server.records("collect").size() == 1);
        assertEquals(0, server.records("collect").get(0).get("objectType").getAsInt());
        click(second.findViewById(R.id.dianzan_text_tip));
        waitFor("liked", () -> ((TextView) second.findViewById(R.id.dianzan_text_tip)).isSelected());

        tapChip(chaxun.findViewById(R.id.auto_layout_paixu), "系统折扣"); // ascending, as numbers: 8.5 before 10
        waitFor("sorted", () -> rowShows(rv, 0, "人保深圳渠道"));
        assertTrue(row(rv, 0).findViewById(R.id.zhekou_info_layout).isShown());
        assertTrue(text(row(rv, 0), R.id.shangyexian_zhekou).startsWith("8.5"));
        click(chaxun.findViewById(R.id.gengduoshaixuan));
        View more = dialogView(chaxun, galvirex.hzy.app.fabu.ChexianMoreShaixDialogFragment.class);
        click(more.findViewById(R.id.time_info_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit)); // today
        click(more.findViewById(R.id.confirm_text));
        waitFor("registered today", () -> rv.getAdapter().getItemCount() == 1 && rowShows(rv, 0, "平安北京渠道"));
    }

    /** Job 4: Home tab → 其他保险: the products, filtered by 财产保险; a row opens the product. */
    @Test
    public void browseOtherInsuranceFromHomeTab() throws Exception {
        signIn("13800001020", 1);
        api.fabuQitabaoxian(null, "401", "", "家财险", "安心家财", "保家中财物", "太平洋", "", "", "", "", "", "", "", "", null,
                "300", "", "", "", "", "", null).toBlocking().first();
        api.fabuQitabaoxian(null, "", "502", "健康险", "安康医疗", "住院报销", "平安", "", "", "", "", "", "", "", "", null,
                "500", "", "", "", "", "", null).toBlocking().first();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ViewPager pages = main.findViewById(R.id.viewpager_main_fragment);
        pages.setCurrentItem(8); // 其他保险
        settle();
        RecyclerView rv = rows(shownIn(main, galvirex.hzy.app.fabu.ChexianqudaoListFragment.class));
        showRows(rv, 2);
        assertEquals("健康险", ((TextView) row(rv, 0).findViewById(R.id.baoxian_name_text)).getText().toString());
        assertTrue(row(rv, 0).findViewById(R.id.chanpinmingcheng).isShown()); // the product's sections show and open
        click(row(rv, 0).findViewById(R.id.chanpinmingcheng));
        View name = dialogView(main, galvirex.hzy.app.common.ContentTipDialogFragment.class);
        assertEquals("安康医疗", text(name, R.id.content_text));
        click(name.findViewById(R.id.close_img));

        View query = shownIn(main, galvirex.hzy.app.main.ChaxunQitabxFragment.class);
        click(query.findViewById(R.id.caichanbaoxian_select_text));
        View kinds = dialogView(main, BaoxianLxDialogFragment.class);
        tapChip(kinds, "家庭财产保险");
        click(kinds.findViewById(R.id.confirm_text));
        showRows(rv, 1);
        assertEquals("家财险", ((TextView) row(rv, 0).findViewById(R.id.baoxian_name_text)).getText().toString());
        assertEquals("财产保险：家庭财产保险；", ((TextView) query.findViewById(R.id.yixuanze_tip_text)).getText().toString());

        click(row(rv, 0));
        FragmentActivity info = open(galvirex.hzy.app.main.QitabaoxInfoActivity.class, nextStarted(galvirex.hzy.app.main.QitabaoxInfoActivity.class));
        waitFor("product shown", () -> "家财险".contentEquals(((TextView) info.findViewById(R.id.baoxian_name_text)).getText()));
        assertEquals(1, server.records("qitabx").get(1).get("viewNum").getAsInt());
    }

    // ---- job 6 ----

    private View dialogOf(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseDialogFragment && ((BaseDialogFragment) f).getMView() != null) return ((BaseDialogFragment) f).getMView();
        }
        return null;
    }

    /** Job 6: 车险查询 → 报价单: my quotations; open one and delete it. */
    @Test
    public void myQuotationsListOpenDelete() throws Exception {
        signIn("13800001009", 1);
        api.fabuChexianqudao(null, "102", "1022", "", "2011", "251", "301", "人保", "人保深圳渠道", "", "", "", null, "751",
                "", "", "", "", "", "", "", "", "", "", null).toBlocking().first();
        int channel = server.records("qudao").get(0).get("id").getAsInt();
        signIn("13800001010", 1);
        api.fabuBaojia(null, channel, 0, "粤B55555", "周八", "13900000008", "301", "2027-02-01", "", "", "", null, "", "", "", "询价",
                "", "", "", "").toBlocking().first();
        FragmentActivity chaxun = open(galvirex.hzy.app.main.ChaxunChexianActivity.class, new Intent(app, galvirex.hzy.app.main.ChaxunChexianActivity.class));
        click(chaxun.findViewById(R.id.baojiadan_text));
        ViewPagerListActivity list = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        RecyclerView rv = rows(shownIn(list, galvirex.hzy.app.fabu.BaojiaListFragment.class));
        showRows(rv, 1);
        assertNotNull(withText(row(rv, 0), "周八"));
        click(row(rv, 0).findViewById(R.id.baojia_info_layout));
        FragmentActivity info = open(galvirex.hzy.app.main.BaojiaInfoActivity.class, nextStarted(galvirex.hzy.app.main.BaojiaInfoActivity.class));
        View delete = info.findViewById(R.id.fabiao_text);
        waitFor("delete offered", delete::isShown);
        click(delete);
        click(dialogOf(info).findViewById(R.id.confirm_text));
        waitFor("deleted", () -> server.records("baojia").isEmpty());
        waitFor("page closes", info::isFinishing);
    }

    /** Job 6: the channel's publisher opens a quotation sent to him (报价单 → 我收到的) and answers it with the quote picture. */
    @Test
    public void answerQuotationSentToMe() throws Exception {
        LoginInfoBean owner = signIn("13800001021", 1);
        api.fabuChexianqudao(null, "102", "1022", "", "2011", "251", "301", "人保", "人保深圳渠道", "", "", "", null, "751",
                "", "", "", "", "", "", "", "", "", "", null).toBlocking().first();
        int channel = server.records("qudao").get(0).get("id").getAsInt();
        signIn("13800001022", 1);
        api.fabuBaojia(null, channel, 0, "粤B66666", "郑九", "13900000010", "301", "2027-02-01", "", "", "", null, "", "", "", "询价",
                "", "", "", "").toBlocking().first();
        int quotation = server.records("baojia").get(0).get("id").getAsInt();
        assertEquals(400, api.updateBaojia(quotation, null, null, null, "资料不清楚", null, 2).toBlocking().first().getStatus()); // not sent to him
        signIn("13800001021", 1);
        FragmentActivity chaxun = open(galvirex.hzy.app.main.ChaxunChexianActivity.class, new Intent(app, galvirex.hzy.app.main.ChaxunChexianActivity.class));
        click(chaxun.findViewById(R.id.baojiadan_text));
        ViewPagerListActivity mine = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        click(mine.findViewById(R.id.wodebaojia_text));
        ViewPagerListActivity received = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        RecyclerView rv = rows(shownIn(received, galvirex.hzy.app.fabu.BaojiaListFragment.class));
        showRows(rv, 1);
        assertNotNull(withText(row(rv, 0), "郑九"));
        click(row(rv, 0).findViewById(R.id.baojia_info_layout));
        FragmentActivity info = open(galvirex.hzy.app.main.BaojiaInfoActivity.class, nextStarted(galvirex.hzy.app.main.BaojiaInfoActivity.class));
        TextView confirm = info.findViewById(R.id.confirm_text);
        waitFor("answer offered", () -> "上传报价信息".contentEquals(confirm.getText()) && confirm.isShown());
        click(confirm); // no quote picture yet: the code's own check
        assertEquals("请上传报价+保险支付二维码", toast());
        result(info, 90, picked()); // 报价+保险支付二维码
        click(confirm);
        waitFor("answer stored", () -> server.records("baojia").get(0).get("status").getAsInt() == 1);
        JsonObject r = server.records("baojia").get(0);
        assertNotNull(server.uploaded(r.get("payQrcode").getAsString()));
        assertEquals(owner.getUserId(), r.get("targetUserId").getAsInt());
        waitFor("page closes", info::isFinishing);
    }

    // ---- job 7 ----

    /** Job 7: publish a channel on FabuChexianqdActivity: company, intro, area, type, tags -> carInsurance/create. */
    @Test
    public void publishChannel() throws Exception {
        LoginInfoBean user = signIn("13800001011", 1);
        FragmentActivity fabu = open(galvirex.hzy.app.fabu.FabuChexianqdActivity.class, new Intent(app, galvirex.hzy.app.fabu.FabuChexianqdActivity.class));
        View root = fabu.getWindow().getDecorView();
        waitFor("tags", () -> withText(fabu.findViewById(R.id.auto_layout_baoxian), "交强险") != null);
        click(fabu.findViewById(R.id.confirm_text));
        assertEquals(app.getString(R.string.fabu_chexianqd_baoxiangongsi_empty), toast());
        type(root, R.id.baoxiangongsi, "太平洋");
        ((EditText) fabu.findViewById(R.id.content_edit)).setText("太平洋广州渠道，货车优惠");
        click(fabu.findViewById(R.id.banlidiqu));
        View area = dialogView(fabu, BanliAreaDialogFragment.class);
        tapRow(area, "广东省");
        tapChip(area, "广州市");
        click(area.findViewById(R.id.confirm_text));
        click(fabu.findViewById(R.id.cheliangleixing));
        View kind = dialogView(fabu, CheliangKindDialogFragment.class);
        tapRow(kind, "小型客车");
        tapChip(kind, "SUV");
        click(kind.findViewById(R.id.confirm_text));
        tapChip(fabu.findViewById(R.id.auto_layout_cheliang), "新车");
        tapChip(fabu.findViewById(R.id.auto_layout_baoxian), "交强险");
        click(fabu.findViewById(R.id.confirm_text));
        waitFor("channel stored", () -> !server.records("qudao").isEmpty());
        JsonObject r = server.records("qudao").get(0);
        assertEquals(user.getUserId(), r.get("userId").getAsInt());
        assertEquals("太平洋", r.get("insuranceCompanyName").getAsString());
        assertEquals("太平洋广州渠道，货车优惠", r.get("content").getAsString());
        assertEquals("1021", r.get("applicableAreaId").getAsString());
        assertEquals("251", r.get("canVehicleTypeId").getAsString());
        assertEquals("301", r.get("canInsuranceItems").getAsString());
    }

    // ---- job 5 ----

    /** What the system delivers when a picker started by the screen returns. */
    private void result(Activity a, int requestCode, Intent data) throws Exception {
        java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(a, requestCode, Activity.RESULT_OK, data);
        settle();
    }

    /** Job 5: open another user's other-insurance product and send it a quotation request (FabuAddBaojiaActivity). */
    @Test
    public void viewProductAndSubmitQuotation() throws Exception {
        signIn("13800001012", 1);
        api.fabuQitabaoxian(null, "401", "", "家财险", "安心家财", "保家中财物", "太平洋", "", "", "", "", "", "", "", "", null,
                "300", "", "", "", "", "", null).toBlocking().first();
        int product = server.records("qitabx").get(0).get("id").getAsInt();
        LoginInfoBean me = signIn("13800001013", 1);
        FragmentActivity info = open(galvirex.hzy.app.main.QitabaoxInfoActivity.class, new Intent(app, galvirex.hzy.app.main.QitabaoxInfoActivity.class)
                .putExtra("objectId", product).putExtra("isFromMine", false));
        waitFor("product shown", () -> "家财险".contentEquals(((TextView) info.findViewById(R.id.baoxian_name_text)).getText()));
        click(info.findViewById(R.id.baojia_text));
        Activity fabu = open(galvirex.hzy.app.fabu.FabuAddBaojiaActivity.class, nextStarted(galvirex.hzy.app.fabu.FabuAddBaojiaActivity.class));
        View root = fabu.getWindow().getDecorView();
        click(fabu.findViewById(R.id.confirm_text));
        assertEquals("请输入被保险人", toast()); // the car plate is hidden for a product
        type(root, R.id.baoxianren_text, "吴九");
        type(root, R.id.baoxianren_phone_text, "13900000009");
        click(fabu.findViewById(R.id.baoxianxiangmu));
        View kinds = dialogView((FragmentActivity) fabu, BaoxianLxDialogFragment.class);
        tapChip(kinds, "家庭财产保险");
        click(kinds.findViewById(R.id.confirm_text));
        assertEquals("家庭财产保险", shown(root, R.id.baoxianxiangmu));
        click(fabu.findViewById(R.id.qibaoriqi));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit));
        result(fabu, 90, picked()); // 证件资料
        result(fabu, 1, picked()); // 身份证人像面
        result(fabu, 2, picked()); // 身份证国徽面
        click(fabu.findViewById(R.id.confirm_text));
        waitFor("quotation stored", () -> !server.records("baojia").isEmpty());
        JsonObject r = server.records("baojia").get(0);
        assertEquals(me.getUserId(), r.get("userId").getAsInt());
        assertEquals(product, r.get("objectId").getAsInt());
        assertEquals(1, r.get("objectType").getAsInt());
        assertEquals("吴九", r.get("insured").getAsString());
        assertEquals("401", r.get("insuranceItems").getAsString());
        assertNotNull(server.uploaded(r.get("cardFront").getAsString()));
        assertEquals(server.records("qitabx").get(0).get("userId").getAsInt(), r.get("targetUserId").getAsInt());
    }

    // ---- rules ----

    /** The gates: unverified users do not reach a request or publish a channel; reported users do not quote or publish. */
    @Test
    public void gatesStopUnverifiedAndReportedUsers() throws Exception {
        signIn("13800001005", 0);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor("the user's info stored by the main screen", () -> !SpExtraUtilKt.getName(app).isEmpty()); // before the flags below
        shadowOf(app).clearNextStartedActivities();
        ChexianQiangdanInfoActivity.Companion.newInstance(main, 1, false, "查看车辆信息详情");
        galvirex.hzy.app.fabu.FabuChexianqdActivity.Companion.newInstance(main);
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        SpExtraUtilKt.setIsAuth(app, 1);
        SpExtraUtilKt.setIsReport(app, 1);
        galvirex.hzy.app.fabu.FabuAddBaojiaActivity.Companion.newInstance(main, 1, 1, null);
        galvirex.hzy.app.fabu.FabuChexianqdActivity.Companion.newInstance(main);
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        SpExtraUtilKt.setIsReport(app, 0);
        galvirex.hzy.app.fabu.FabuChexianqdActivity.Companion.newInstance(main);
        assertEquals(galvirex.hzy.app.fabu.FabuChexianqdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The filters and paging of buyCarInsurance/list, and editing only one's own. */
    @Test
    public void listFiltersPagesAndOwnEditsOnly() throws Exception {
        signIn("13800001006", 1);
        for (int k = 0; k < 12; k++) postRequest("粤B1" + k, k % 2 == 0 ? "1022" : "1011", "人" + k, "301");
        int first = server.records("qiangdan").get(11).get("id").getAsInt();
        assertEquals(10, api.chexianQiangdanList(0, 10, null, null, null, null, null, null, null, null, null, null, 1).toBlocking().first().getData().getList().size());
        assertEquals(2, api.chexianQiangdanList(1, 10, null, null, null, null, null, null, null, null, null, null, 1).toBlocking().first().getData().getList().size());
        assertEquals(6, api.chexianQiangdanList(0, 10, null, null, "1022", null, null, null, null, null, null, null, 1).toBlocking().first().getData().getTotal());
        assertEquals("人11", api.chexianQiangdanList(0, 10, null, "人11", null, null, null, null, null, null, null, null, 1).toBlocking().first().getData().getList().get(0).getInsuredUser());
        signIn("13800001007", 1);
        assertEquals(400, api.updateGoumaichexian(first, "备注").toBlocking().first().getStatus());
        assertEquals(400, api.deleteChexianQiangdan(String.valueOf(first)).toBlocking().first().getStatus());
        assertEquals(12, server.records("qiangdan").size());
    }
}
