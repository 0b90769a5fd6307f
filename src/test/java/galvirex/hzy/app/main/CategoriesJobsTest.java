package galvirex.hzy.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import galvirex.hzy.app.JobsTest;
import galvirex.hzy.app.MainActivity;
import galvirex.hzy.app.R;
import galvirex.hzy.app.fabu.MaichezucheListActivity;
import hzy.app.networklibrary.base.API;
import hzy.app.networklibrary.base.BaseRequestUtil;
import hzy.app.networklibrary.util.SpExtraUtilKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.Categories;

/** The Query tab and the categories it opens, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesJobsTest extends JobsTest {
    /**
     * Holds the signed-in user's id in the tests that set it. The evidence test compares it with
     * the report's userId.
     */
    private int me;

    // ---- helpers ----

    /** The next screen started by the app; null when none was started. */
    private Intent nextStarted() {
        // Each call takes the next intent off the app's queue, so a second call returns a later
        // one, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The row view at the position, scrolled into place and laid out. */
    private static View row(RecyclerView rv, int position) {
        // Scrolling first makes the wanted position part of the layout below, so a row past the
        // screen still gets a holder.
        rv.scrollToPosition(position);
        // Under Robolectric the list may have no size of its own, so it is measured exactly at no
        // less than 320 by 400 pixels. Without this layout pass the row has no view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(Math.max(rv.getWidth(), 320), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 400), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + rv.getMeasuredHeight());
        // A null holder means the row was not laid out. The assert names the position rather than
        // failing later with a NullPointerException.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h.itemView;
    }

    /** The texts shown in the view and its children. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that is not VISIBLE adds nothing, and neither do its children, so hidden labels
        // never match.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Every TextView text, EditText included, ends with '|', so "车型1|" matches 车型1 but not
        // 车型12.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /** The texts of all rows of the list. */
    private static String rowTexts(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        // Each row is laid out in turn through row(), so this scrolls the whole list. Rows are
        // separated by newlines.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) sb.append(texts(row(rv, i))).append('\n');
        return sb.toString();
    }

    /** Turns the picker's wheel to the item, as a finger does (the wheel tells its listener). */
    private static void spin(android.app.Dialog picker, int wheel, String to) throws Exception {
        android.widget.NumberPicker w = (android.widget.NumberPicker) ((ViewGroup) picker.findViewById(R.id.picker_wheels)).getChildAt(wheel);
        // The wheel is turned by displayed text, not by index. indexOf gives -1 when the text is
        // absent, and the assert then fails naming that text.
        int at = java.util.Arrays.asList(w.getDisplayedValues()).indexOf(to);
        assertTrue(to, at >= 0);
        // The old index is read before setValue so the listener is told the real previous value.
        int old = w.getValue();
        w.setValue(at);
        // NumberPicker.setValue moves the wheel without calling its OnValueChangeListener, so the
        // listener is read from the private field and called by hand. If no listener is set, f.get
        // returns null and the call below throws.
        java.lang.reflect.Field f = android.widget.NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        f.setAccessible(true);
        ((android.widget.NumberPicker.OnValueChangeListener) f.get(w)).onValueChange(w, old, at);
    }

    private static String tipText(View root) {
        return ((TextView) root.findViewById(R.id.yixuanze_tip_text)).getText().toString();
    }

    /** The first list of the screen's pager. */
    private static RecyclerView firstList(View root) {
        ViewPager pager = root.findViewById(R.id.viewpager);
        // getView() is read straight from getItem(0), so the first page's fragment must already be
        // attached with its view created.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
    }

    /** Taps the sort item at the index of the screen's sort row. */
    private void sortBy(View root, int index) throws InterruptedException {
        // Each child of the sort row holds its own text_item_auto_layout, and the tap goes to that
        // inner view. The index counts children from 0.
        click(((ViewGroup) root.findViewById(R.id.auto_layout_paixu)).getChildAt(index).findViewById(R.id.text_item_auto_layout));
    }

    /** A list of kinds (KindInfoBean) as kindList names them. */
    private static JsonArray kind(int id, String name) {
        // The array always holds a single kind, built from the id and name given.
        JsonArray a = new JsonArray();
        JsonObject k = new JsonObject();
        k.addProperty("id", id);
        k.addProperty("name", name);
        a.add(k);
        return a;
    }

    /**
     * Opens the main screen on the Query tab with the started-activity queue emptied.
     */
    private MainActivity mainOnQueryTab() throws InterruptedException {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.bottom_tab_layout);
        // Tab index 1 is the Query tab. The assert below fails if the tap did not move the pager.
        click(tabs.getChildAt(1));
        ViewPager pages = main.findViewById(R.id.viewpager);
        assertEquals(1, pages.getCurrentItem());
        nextStarted(); // whatever the main screen started on its own
        // Each getNextStartedActivity call takes one intent off the queue. Draining it here leaves
        // each test to see only what its own taps start.
        while (nextStarted() != null) { }
        return main;
    }

    private static RecyclerView queryRows(MainActivity main) {
        ViewPager pages = main.findViewById(R.id.viewpager);
        Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        // The Query page must be a MainFragment whose view already exists, or getView() below is
        // null.
        assertTrue(page instanceof MainFragment);
        return page.getView().findViewById(R.id.recycler_view);
    }

    // ---- job 8: the Query tab ----

    /** Each row of the Query tab opens its category's query screen. */
    @Test
    public void queryTabRowsOpenEachCategory() throws Exception {
        signIn("13900000008");
        // The trucks row opens nothing for a user who has not passed the real-name check, as
        // gatesOfTheQueryRows shows, so the check is passed before the loop.
        passRealNameCheck("13900000008"); // a verified user: the trucks row asks for it
        MainActivity main = mainOnQueryTab();
        RecyclerView rv = queryRows(main);
        // The array follows the order of the rows, and the count assert below fails if a row is
        // added or removed.
        Class<?>[] screens = {ChaxunChanpinshActivity.class, ChaxunChexianActivity.class, ChaxunQitabxActivity.class,
                ChaxunMaichezucheActivity.class, ChaxunSijizhaopinActivity.class, ChaxunChezhaohuoActivity.class,
                ChaxunCheguanyewuActivity.class, ChaxunWeixiujiuyActivity.class, ChaxunShixinryActivity.class};
        assertEquals(screens.length, rv.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            click(row(rv, i));
            Intent started = nextStarted();
            assertNotNull("row " + i + " opened nothing", started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    // ---- job 1: used cars, new cars and rentals ----

    private JsonObject car(int type, String model, double price, int cityId, String city) {
        // The shown tests treat type 0 as a used car (二手车, priced in 万元) and type 2 as a rental
        // (租车, "300元/天"). The intro repeats the model.
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("makeModelVehicle", model);
        c.addProperty("intro", model + "，车况良好");
        c.addProperty("price", price);
        c.addProperty("transmissionCase", "自动");
        c.add("locationList", kind(cityId, city));
        return c;
    }

    /** Query row -> used cars and rentals: search, open one, collect it; favourites and history list it. */
    @Test
    public void browseCarsCollectAndHistory() throws Exception {
        int seller = signIn("13900000011").getUserId();
        Categories.add(server, "carBuyRent", seller, car(0, "大众朗逸 2018款", 6.5, 1021, "广州市"));
        // The rental's id is kept to check that the collect record points at it.
        int rental = Categories.add(server, "carBuyRent", seller, car(2, "丰田凯美瑞 出租", 300, 1031, "杭州市"));
        me = signIn("13900000001").getUserId();

        MainActivity main = mainOnQueryTab();
        click(row(queryRows(main), 3));
        ChaxunMaichezucheActivity query = openNext(ChaxunMaichezucheActivity.class);
        ViewPager pager = query.findViewById(R.id.viewpager);
        Fragment list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        waitFor("both cars", () -> rv.getAdapter().getItemCount() == 2);
        String shown = rowTexts(rv);
        assertTrue(shown, shown.contains("租车") && shown.contains("二手车"));

        ((EditText) query.findViewById(R.id.search_edit)).setText("凯美瑞");
        click(query.findViewById(R.id.search_text));
        // "凯美瑞" appears only in the rental's model and intro.
        waitFor("the rental alone", () -> rv.getAdapter().getItemCount() == 1);

        click(row(rv, 0));
        MaichezucheInfoActivity info = openNext(MaichezucheInfoActivity.class);
        waitFor("the car's details", () -> "丰田凯美瑞 出租".equals(((TextView) info.findViewById(R.id.car_content_text)).getText().toString()),
                () -> texts(info.getWindow().getDecorView()));
        assertEquals("300元/天", ((TextView) info.findViewById(R.id.price_text)).getText().toString());
        assertEquals("所在地区：杭州市", ((TextView) info.findViewById(R.id.suozaidiqu)).getText().toString());
        click(info.findViewById(R.id.collect_text_item));
        waitFor("collected", () -> !server.records("categoryCollect").isEmpty());
        assertTrue(info.findViewById(R.id.collect_text_item).isSelected());
        assertEquals(rental, server.records("categoryCollect").get(0).get("objectId").getAsInt());

        // Favourites and history are opened from the query screen, which is still alive beneath
        // the details screen.
        click(query.findViewById(R.id.wodeshoucang));
        MaichezucheListActivity favourites = openNext(MaichezucheListActivity.class);
        RecyclerView favRows = ((FragmentPagerAdapter) ((ViewPager) favourites.findViewById(R.id.viewpager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.recycler_view);
        waitFor("the collected car", () -> favRows.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(favRows).contains("租车"));

        click(query.findViewById(R.id.liulanjilu_text));
        MaichezucheListActivity history = openNext(MaichezucheListActivity.class);
        RecyclerView seen = ((FragmentPagerAdapter) ((ViewPager) history.findViewById(R.id.viewpager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.recycler_view);
        // Only the rental was opened, so the history holds one car and the server has a
        // categoryView record.
        waitFor("the viewed car", () -> seen.getAdapter().getItemCount() == 1);
        assertFalse(server.records("categoryView").isEmpty());
    }
    // ---- job 6: the dishonest-person list ----

    private static JsonObject person(String name, String cardNo, String reason) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("cardNo", cardNo);
        p.addProperty("phone", "13700000000");
        p.addProperty("enterpriseName", "某物流公司");
        p.addProperty("reason", reason);
        return p;
    }

    /** Query row -> dishonest persons: search by ID number, read the record, collect it. */
    @Test
    public void searchDishonestListAndReadRecord() throws Exception {
        int reporter = signIn("13900000016").getUserId();
        Categories.add(server, "dishonestPerson", reporter, person("张三", "440100199001011234", "收货不付款"));
        int lisi = Categories.add(server, "dishonestPerson", reporter, person("李四", "330100198505052345", "骗取运费"));
        signIn("13900000006");

        MainActivity main = mainOnQueryTab();
        click(row(queryRows(main), 8));
        ChaxunShixinryActivity query = openNext(ChaxunShixinryActivity.class);
        // On this screen the search bar and pager sit inside the fragment in
        // content_layout_chaxun, so every lookup goes through that fragment's view.
        Fragment page = query.getSupportFragmentManager().findFragmentById(R.id.content_layout_chaxun);
        ViewPager pager = page.getView().findViewById(R.id.viewpager);
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        waitFor("both records", () -> rv.getAdapter().getItemCount() == 2);

        ((EditText) page.getView().findViewById(R.id.search_edit)).setText("3301001985");
        click(page.getView().findViewById(R.id.search_text));
        waitFor("the one record", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(rv).contains("李四"));

        click(row(rv, 0));
        ShixinryInfoActivity info = openNext(ShixinryInfoActivity.class);
        waitFor("the record", () -> "姓名：李四".equals(((TextView) info.findViewById(R.id.xingming_text)).getText().toString()));
        assertEquals("骗取运费", ((TextView) info.findViewById(R.id.tousuyuanyin_text)).getText().toString());
        click(info.findViewById(R.id.collect_text_item));
        waitFor("collected", () -> !server.records("categoryCollect").isEmpty());
        assertTrue(info.findViewById(R.id.collect_text_item).isSelected());
        JsonObject collect = server.records("categoryCollect").get(0);
        // The collect record names its category in "kind" and the item in "objectId".
        assertEquals("dishonestPerson", collect.get("kind").getAsString());
        assertEquals(lisi, collect.get("objectId").getAsInt());
    }
    // ---- job 2: trucks for hire and shared rides ----

    private static JsonObject truck(String from, String to, String plate, String note) {
        JsonObject t = new JsonObject();
        t.addProperty("startLocalCity", from);
        t.addProperty("startAddress", "物流园");
        t.addProperty("endLocalCity", to);
        t.addProperty("licensePlateNumber", plate);
        t.addProperty("businessIntro", note);
        // isAlongWayNode 1 shows as 顺风车 in the row, as the check after the 空车配货 filter reads.
        t.addProperty("isAlongWayNode", 1);
        return t;
    }

    /** Query row -> trucks: search a destination, narrow it to 空车配货, open the truck (a verified user). */
    @Test
    public void browseTrucksByRoute() throws Exception {
        int owner = signIn("13900000012").getUserId();
        Categories.add(server, "hireVehicle", owner, truck("广州市", "深圳市", "粤A12345", "每天往返"));
        Categories.add(server, "hireVehicle", owner, truck("广州市", "杭州市", "粤B54321", "可拼货"));
        JsonObject whole = truck("广州市", "杭州市", "粤C67890", "整车运输");
        // Same route as the second truck but with isAlongWayNode 0, so the 空车配货 filter has a truck
        // to leave out.
        whole.addProperty("isAlongWayNode", 0);
        Categories.add(server, "hireVehicle", owner, whole);
        signIn("13900000002");
        passRealNameCheck("13900000002");

        MainActivity main = mainOnQueryTab();
        click(row(queryRows(main), 5));
        ChaxunChezhaohuoActivity query = openNext(ChaxunChezhaohuoActivity.class);
        ViewPager pager = query.findViewById(R.id.viewpager);
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        waitFor("all trucks", () -> rv.getAdapter().getItemCount() == 3);

        ((EditText) query.findViewById(R.id.search_edit)).setText("杭州");
        click(query.findViewById(R.id.search_text));
        // "杭州" matches the two trucks to 杭州市, not the one to 深圳市.
        waitFor("the trucks to Hangzhou", () -> rv.getAdapter().getItemCount() == 2);
        click(query.findViewById(R.id.kongchepeihuo));
        // Of the two to Hangzhou only 粤B54321, with isAlongWayNode 1, is left.
        waitFor("the empty truck", () -> rv.getAdapter().getItemCount() == 1, () -> rowTexts(rv));
        // The tip lists each chosen filter followed by a full-width semicolon.
        assertEquals("空车配货；", tipText(query.getWindow().getDecorView()));
        String shown = rowTexts(rv);
        assertTrue(shown, shown.contains("业务：可拼货") && shown.contains("顺风车"));

        click(row(rv, 0));
        ChezhaohuoInfoActivity info = openNext(ChezhaohuoInfoActivity.class);
        waitFor("the truck", () -> "可拼货".equals(((TextView) info.findViewById(R.id.content_tip_text)).getText().toString()));
        assertEquals("粤B54321", ((TextView) info.findViewById(R.id.chepaihao_text)).getText().toString());
    }

    // ---- the gates ----

    /** Not signed in: a row opens the login; reported: no category opens; not verified: no trucks. */
    @Test
    public void gatesOfTheQueryRows() throws Exception {
        MainActivity main = mainOnQueryTab();
        RecyclerView rv = queryRows(main);
        // Signed out, a row starts the one-key login instead of its category. If nothing is
        // started, login is null and the next line throws.
        click(row(rv, 3));
        Intent login = nextStarted(); // the login, one-key first
        assertEquals(galvirex.hzy.app.login.auth.OneKeyLoginActivity.class.getName(), login.getComponent().getClassName());

        signIn("13900000003");
        // setIsAuth 0 marks the user as not verified. The trucks row (5) then starts nothing,
        // while the cars row (3) still opens.
        SpExtraUtilKt.setIsAuth(app, 0);
        click(row(rv, 5));
        assertEquals(null, nextStarted()); // the real-name tip instead
        click(row(rv, 3));
        assertEquals(ChaxunMaichezucheActivity.class.getName(), nextStarted().getComponent().getClassName());

        SpExtraUtilKt.setIsAuth(app, 1);
        // With isReport set, rows 3, 5, 6 and 8 each start nothing, even for a verified user.
        SpExtraUtilKt.setIsReport(app, 1);
        for (int i : new int[]{3, 5, 6, 8}) {
            click(row(rv, i));
            assertEquals("row " + i, null, nextStarted());
        }
    }
    // ---- rules: paging and the sort ----

    /** Swipes the list up from its last row, as a pull to load more. */
    private static void pullUp(View srl, RecyclerView rv) {
        // The last row is laid out first so the list sits at its end and the upward swipe reads as
        // a pull to load more.
        row(rv, rv.getAdapter().getItemCount() - 1);
        long t = android.os.SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        // The finger moves from y 400 up to 0 in 20-pixel steps, each 20 ms after the last (y 380
        // at t+20, y 0 at t+400). The up comes 100 ms after the final move.
        for (int y = 380; y >= 0; y -= 20) {
            srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400 - y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /** Ten a page, the next page on a pull; the price sort puts the dearest first, then the cheapest, then the dearest. */
    @Test
    public void carsPageByTenAndSortByPrice() throws Exception {
        int seller = signIn("13900000013").getUserId();
        // Prices are i*3 % 13 for i = 1..12: 3, 6, 9, 12, 2, 5, 8, 11, 1, 4, 7, 10. That is each
        // of 1 to 12 once, so the dearest (12, 车型4) and the cheapest (1, 车型9) are unique.
        for (int i = 1; i <= 12; i++) Categories.add(server, "carBuyRent", seller, car(0, "车型" + i, i * 3 % 13, 1021, "广州市"));
        signIn("13900000004");
        ChaxunMaichezucheActivity query = open(ChaxunMaichezucheActivity.class, new Intent(app, ChaxunMaichezucheActivity.class)
                .putExtra("entryType", 4).putExtra("searchHint", "搜索品牌和型号").putExtra("title", ""));
        View list = ((FragmentPagerAdapter) ((ViewPager) query.findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Twelve cars on pages of ten: the first load shows ten, and the pull adds the last two.
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 10);
        assertTrue(texts(row(rv, 0)).contains("车型12|")); // newest first
        pullUp(list.findViewById(R.id.srl), rv);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 12, () -> rowTexts(rv));
        // Row 11 is the oldest car, 车型1. The trailing '|' keeps 车型10, 车型11 and 车型12 from matching.
        assertTrue(texts(row(rv, 11)).contains("车型1|"));

        ViewGroup sorts = query.findViewById(R.id.auto_layout_paixu);
        click(sorts.getChildAt(1).findViewById(R.id.text_item_auto_layout)); // 价格: dearest first
        // Only one car is priced 12 (shown as "12万元"), so finding it in row 0 proves the dearest
        // comes first.
        waitFor("by price", () -> texts(row(rv, 0)).contains("12万元"), () -> rowTexts(rv));
        assertTrue(texts(row(rv, 1)).contains("11万元"));
        click(sorts.getChildAt(1).findViewById(R.id.text_item_auto_layout)); // again: cheapest first
        // The pipes on both sides keep "11万元", "10万元" and "12万元" from matching the 1万元 price.
        waitFor("cheapest first", () -> texts(row(rv, 0)).contains("|1万元|"), () -> rowTexts(rv));
        click(sorts.getChildAt(1).findViewById(R.id.text_item_auto_layout)); // and back: dearest first
        waitFor("dearest again", () -> texts(row(rv, 0)).contains("12万元"), () -> rowTexts(rv));
    }
    // ---- job 7: report a user ----

    /** 举报 on a user's page: the report form names the user; leaving it keeps a draft that comes back. */
    @Test
    public void reportUserKeepsDraft() throws Exception {
        int target = signIn("13900000017").getUserId();
        signIn("13900000007");
        SpExtraUtilKt.setIsAuth(app, 1);
        galvirex.hzy.app.mine.UserInfoActivity user = open(galvirex.hzy.app.mine.UserInfoActivity.class,
                new Intent(app, galvirex.hzy.app.mine.UserInfoActivity.class).putExtra("eventType", "").putExtra("objectId", target));
        Thread.sleep(300);
        waitFor("the user's page", () -> texts(user.getWindow().getDecorView()).contains("用户0017"));
        click(user.findViewById(R.id.jubao));
        galvirex.hzy.app.fabu.FabuShixinryActivity form = openNext(galvirex.hzy.app.fabu.FabuShixinryActivity.class);
        // The form gets the target's id as targetId; 0 would mean the extra was not passed.
        assertEquals(target, form.getIntent().getIntExtra("targetId", 0));
        assertEquals("用户0017", ((TextView) form.findViewById(R.id.name_text_target)).getText().toString());

        ((EditText) form.findViewById(R.id.content_edit)).setText("拉货不给钱");
        click(form.findViewById(R.id.confirm_text)); // no evidence yet: nothing is sent
        Thread.sleep(300);
        idle();
        // With no evidence the tap sends nothing, so no dishonestPerson record exists yet.
        assertTrue(server.records("dishonestPerson").isEmpty());

        form.onBackPressed();
        idle();
        // The leave prompt is an AppTipDialogFragment tagged with its class name. Its confirm
        // button saves the draft.
        Fragment ask = form.getSupportFragmentManager().findFragmentByTag(galvirex.hzy.app.common.AppTipDialogFragment.class.getName());
        click(ask.getView().findViewById(R.id.confirm_text)); // 保存
        waitFor("the draft", () -> !server.records("draft").isEmpty());
        assertEquals("拉货不给钱", server.records("draft").get(0).get("reason").getAsString());
        assertEquals(target, server.records("draft").get(0).get("targetId").getAsInt());

        // A fresh form for the same targetId brings the saved reason back into the text box.
        galvirex.hzy.app.fabu.FabuShixinryActivity again = open(galvirex.hzy.app.fabu.FabuShixinryActivity.class,
                new Intent(app, galvirex.hzy.app.fabu.FabuShixinryActivity.class).putExtra("targetId", target));
        waitFor("the draft back", () -> "拉货不给钱".equals(((EditText) again.findViewById(R.id.content_edit)).getText().toString()));
    }
    // ---- jobs 3, 4, 5: vehicle-admin services, driver jobs, repair and rescue ----

    /** Opens the Query row, finds the list, searches the word and opens the one post found; returns its screen's texts. */
    private String queryRowSearchAndOpen(int rowIndex, Class<? extends Activity> screen, String word,
                                         Class<? extends Activity> infoScreen, String shownOnInfo) throws Exception {
        MainActivity main = mainOnQueryTab();
        click(row(queryRows(main), rowIndex));
        Activity query = openNext(screen);
        Fragment frame = ((android.support.v4.app.FragmentActivity) query).getSupportFragmentManager().findFragmentById(R.id.content_layout_chaxun);
        // Some category screens keep the search bar and pager in a fragment under
        // content_layout_chaxun, others in the window itself. A missing fragment falls back to the
        // decor view.
        View top = frame != null ? frame.getView() : query.getWindow().getDecorView();
        ViewPager pager = top.findViewById(R.id.viewpager);
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        // The caller must seed exactly two posts and a word that matches just one of them, or
        // these waits never succeed.
        waitFor("both posts", () -> rv.getAdapter().getItemCount() == 2);
        ((EditText) top.findViewById(R.id.search_edit)).setText(word);
        click(top.findViewById(R.id.search_text));
        waitFor("the one post", () -> rv.getAdapter().getItemCount() == 1, () -> rowTexts(rv));
        click(row(rv, 0));
        Activity info = openNext(infoScreen);
        waitFor("the post's screen", () -> texts(info.getWindow().getDecorView()).contains(shownOnInfo),
                () -> texts(info.getWindow().getDecorView()));
        // The texts are read again after the wait, so the caller gets the screen as it stood once
        // shownOnInfo appeared.
        return texts(info.getWindow().getDecorView());
    }

    private static JsonObject post(String field, String value, String field2, String value2) {
        JsonObject p = new JsonObject();
        p.addProperty(field, value);
        p.addProperty(field2, value2);
        // Every post is placed at 广州市 天河路1号, which the details screen joins as "地址信息：广州市天河路1号".
        p.addProperty("localCity", "广州市");
        p.addProperty("address", "天河路1号");
        return p;
    }

    /**
     * Row 6. "换证" matches only the 驾照换证 post, and the details screen shows name and intro joined
     * by a space.
     */
    @Test
    public void vehicleAdminServices() throws Exception {
        int shop = signIn("13900000023").getUserId();
        Categories.add(server, "vehicleManagement", shop, post("businessName", "年审代办", "businessIntro", "上门取车"));
        Categories.add(server, "vehicleManagement", shop, post("businessName", "驾照换证", "businessIntro", "当天办结"));
        signIn("13900000033");
        String shown = queryRowSearchAndOpen(6, ChaxunCheguanyewuActivity.class, "换证", CheguanyewuInfoActivity.class, "驾照换证 当天办结");
        assertTrue(shown, shown.contains("地址信息：广州市天河路1号"));
    }

    private static JsonObject job(String intro, String salaryMin, String salaryMax) {
        // Built on post(), so a job also carries the fixed city and address. Ages default to
        // 25-50; jobFor overrides them.
        JsonObject j = post("intro", intro, "salaryMin", salaryMin);
        j.addProperty("salaryMax", salaryMax);
        j.addProperty("ageMin", "25");
        j.addProperty("ageMax", "50");
        return j;
    }

    /**
     * Row 4. "A2" is found only in the first job's intro.
     */
    @Test
    public void driverJobAds() throws Exception {
        int boss = signIn("13900000024").getUserId();
        Categories.add(server, "driveJobWanted", boss, job("招A2司机，跑长途", "8000", "12000"));
        Categories.add(server, "driveJobWanted", boss, job("招C1司机，市内配送", "5000", "7000"));
        signIn("13900000034");
        queryRowSearchAndOpen(4, ChaxunSijizhaopinActivity.class, "A2", SijizhaopinInfoActivity.class, "招A2司机，跑长途");
    }

    /**
     * Row 7. "救援" is found only in the first post's intro.
     */
    @Test
    public void repairAndRescue() throws Exception {
        int garage = signIn("13900000025").getUserId();
        Categories.add(server, "maintenanceRescue", garage, post("mainBrand", "大众", "businessIntro", "24小时道路救援"));
        Categories.add(server, "maintenanceRescue", garage, post("mainBrand", "丰田", "businessIntro", "钣金喷漆"));
        signIn("13900000035");
        queryRowSearchAndOpen(7, ChaxunWeixiujiuyActivity.class, "救援", WeixiujiuyInfoActivity.class, "24小时道路救援");
    }
    // ---- rules: the filters, history and collects per category ----

    private static java.util.List<hzy.app.networklibrary.basbean.DataInfoBean> cars(String type, Integer userId, String locationId,
            String transmission, Integer entryType) {
        // A direct, blocking call to the car list. type is parsed with Integer.valueOf, so null
        // passes null and non-numeric text throws NumberFormatException.
        return BaseRequestUtil.INSTANCE.getHttpApi().maichezucheList(0, type == null ? null : Integer.valueOf(type), 10, userId, null,
                locationId, null, null, entryType, transmission, null, null, null, null, 1).toBlocking().first().getData().getList();
    }

    /** What a user viewed and collected is kept per category and per user. */
    @Test
    public void historyAndCollectsArePerCategoryAndUser() throws Exception {
        int seller = signIn("13900000015").getUserId();
        int carId = Categories.add(server, "carBuyRent", seller, car(0, "大众朗逸 2018款", 6.5, 1021, "广州市"));
        int personId = Categories.add(server, "dishonestPerson", seller, person("王五", "110100197001011111", "欠款不还"));
        // This local me hides the field of the same name within this test.
        int me = signIn("13900000005").getUserId();
        // The car is only viewed; the person record is viewed and then collected.
        MaichezucheInfoActivity car = open(MaichezucheInfoActivity.class, new Intent(app, MaichezucheInfoActivity.class).putExtra("objectId", carId));
        waitFor("the car", () -> ((TextView) car.findViewById(R.id.car_content_text)).getText().length() > 0);
        ShixinryInfoActivity person = open(ShixinryInfoActivity.class, new Intent(app, ShixinryInfoActivity.class).putExtra("objectId", personId));
        waitFor("the record", () -> ((TextView) person.findViewById(R.id.xingming_text)).getText().length() > 0);
        click(person.findViewById(R.id.collect_text_item));
        waitFor("collected", () -> !server.records("categoryCollect").isEmpty());

        API api = BaseRequestUtil.INSTANCE.getHttpApi();
        // By these asserts, entryType 2 lists what the user viewed and 1 what they collected. The
        // car was viewed but not collected, and the seller, who viewed nothing, gets no rows.
        assertEquals(1, cars(null, me, null, null, 2).size());
        assertEquals(0, cars(null, me, null, null, 1).size());
        assertEquals(0, cars(null, seller, null, null, 2).size());
        // The person record appears both among the viewed (2) and among the collected (1), marked
        // with isCollect 1.
        assertEquals("王五", api.shixinrenyuanList(0, 10, me, null, 2, null).toBlocking().first().getData().getList().get(0).getName());
        assertEquals(1, api.shixinrenyuanList(0, 10, me, null, 1, null).toBlocking().first().getData().getList().size());
        assertEquals(1, api.shixinrenyuanList(0, 10, me, null, 1, null).toBlocking().first().getData().getList().get(0).getIsCollect());
    }

    // ---- the filter dialogs and the sorts ----

    private JsonObject carWith(String model, String gearbox, String emissions, String colour) {
        JsonObject c = car(0, model, 8, 1021, "广州市");
        c.addProperty("transmissionCase", gearbox);
        c.addProperty("emissions", emissions);
        c.addProperty("color", colour);
        return c;
    }

    /** More filters on cars: gearbox, emissions (a range) and colour each leave out the car that differs. */
    @Test
    public void carMoreFilterDialog() throws Exception {
        int seller = signIn("13900000018").getUserId();
        // Each later car differs from 五菱宏光 in exactly one of gearbox, emissions and colour, so
        // only 五菱宏光 passes all three filters.
        Categories.add(server, "carBuyRent", seller, carWith("五菱宏光", "手动", "1.5", "白色"));
        Categories.add(server, "carBuyRent", seller, carWith("本田飞度", "自动", "1.5", "白色"));
        Categories.add(server, "carBuyRent", seller, carWith("福特蒙迪欧", "手动", "2.0", "白色"));
        Categories.add(server, "carBuyRent", seller, carWith("大众捷达", "手动", "1.5", "黑色"));
        signIn("13900000019");
        ChaxunMaichezucheActivity query = open(ChaxunMaichezucheActivity.class, new Intent(app, ChaxunMaichezucheActivity.class)
                .putExtra("entryType", 4).putExtra("searchHint", "搜索品牌和型号").putExtra("title", ""));
        View top = query.getWindow().getDecorView();
        RecyclerView rv = firstList(top);
        waitFor("all cars", () -> rv.getAdapter().getItemCount() == 4);

        click(query.findViewById(R.id.gengduoshaixuan));
        View dialog = dialogView(query, galvirex.hzy.app.fabu.MaichezucheMoreShaixDialogFragment.class);
        tapText(dialog.findViewById(R.id.auto_layout_kind), "手动");
        // 1.5 litres falls within 1.0-1.6(含); 2.0 does not.
        tapText(dialog.findViewById(R.id.auto_layout_kind_baox), "1.0-1.6(含)");
        tapText(dialog.findViewById(R.id.auto_layout_kind_yanse), "白色");
        click(dialog.findViewById(R.id.confirm_text));
        waitFor("the one car", () -> rv.getAdapter().getItemCount() == 1, () -> rowTexts(rv));
        assertTrue(rowTexts(rv).contains("五菱宏光"));
        // The tip lists the filters in dialog order: gearbox, emissions, colour.
        assertEquals("变速箱：手动；排放量(升)：1.0-1.6(含)；颜色：白色；", tipText(top));
    }

    private static JsonObject truckOn(String from, int fromId, String to, String tonnage, String note) {
        JsonObject t = truck(from, to, "粤A00000", note);
        t.add("locationList", kind(fromId, from));
        t.addProperty("tonnage", tonnage);
        return t;
    }

    /** Trucks by route (start area, end area) and tonnage in more filters; the time sort after the distance sort puts the oldest first. */
    @Test
    public void truckRouteAndMoreFilterDialog() throws Exception {
        int owner = signIn("13900000020").getUserId();
        JsonObject far = truckOn("广州市", 1021, "深圳市", "8", "甲车");
        // Only 甲车 has a distance set (9.5), so the nearest-first sort puts it last, at row 3.
        far.addProperty("distance", 9.5);
        Categories.add(server, "hireVehicle", owner, far);
        Categories.add(server, "hireVehicle", owner, truckOn("广州市", 1021, "杭州市", "8", "乙车"));
        Categories.add(server, "hireVehicle", owner, truckOn("广州市", 1021, "深圳市", "3", "丙车"));
        Categories.add(server, "hireVehicle", owner, truckOn("杭州市", 1031, "深圳市", "8", "丁车"));
        signIn("13900000021");
        SpExtraUtilKt.setIsAuth(app, 1);
        ChaxunChezhaohuoActivity query = open(ChaxunChezhaohuoActivity.class, new Intent(app, ChaxunChezhaohuoActivity.class)
                .putExtra("entryType", 1).putExtra("searchHint", "输入目的地").putExtra("title", ""));
        View top = query.getWindow().getDecorView();
        RecyclerView rv = firstList(top);
        waitFor("all trucks", () -> rv.getAdapter().getItemCount() == 4);
        // Newest first: 丁车 was added last.
        assertTrue(texts(row(rv, 0)).contains("丁车"));
        sortBy(top, 1); // 距离: nearest first
        waitFor("nearest first", () -> texts(row(rv, 3)).contains("甲车"), () -> rowTexts(rv));
        sortBy(top, 0); // then 发布时间: oldest first
        // The time sort tapped after the distance sort gives oldest first, so 甲车, added first,
        // leads.
        waitFor("oldest first", () -> texts(row(rv, 0)).contains("甲车"), () -> rowTexts(rv));

        click(query.findViewById(R.id.suozaidiqu_select_text));
        View area = dialogView(query, galvirex.hzy.app.fabu.BanliAreaDialogFragment.class);
        tapText(area, "广东省");
        tapText(area, "广州市");
        click(area.findViewById(R.id.confirm_text));
        // 丁车 starts from 杭州市 (1031), so the 广州市 area leaves three trucks.
        waitFor("from Guangzhou", () -> rv.getAdapter().getItemCount() == 3, () -> rowTexts(rv));

        click(query.findViewById(R.id.daodadiqu_text));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        spin(picker, 0, "广东省");
        spin(picker, 1, "深圳市");
        click(picker.findViewById(R.id.picker_submit));
        // Of those three, 乙车 goes to 杭州市, which leaves 甲车 and 丙车.
        waitFor("to Shenzhen", () -> rv.getAdapter().getItemCount() == 2, () -> rowTexts(rv));

        click(query.findViewById(R.id.gengduoshaixuan));
        View more = dialogView(query, galvirex.hzy.app.fabu.ChezhaohuoMoreShaixDialogFragment.class);
        tapText(more.findViewById(R.id.auto_layout_kind), "5-10（含）");
        click(more.findViewById(R.id.confirm_text));
        // 甲车 carries 8 and 丙车 carries 3, so only 甲车 falls in 5-10（含）.
        waitFor("5 to 10 tonnes", () -> rv.getAdapter().getItemCount() == 1, () -> rowTexts(rv));
        assertTrue(rowTexts(rv).contains("甲车"));
        // The start area is written province:city, the destination province-city.
        assertEquals("雇车地区：广东省:广州市；到达地区：广东省-深圳市；吨位(千克)：5-10（含）；", tipText(top));
    }

    private static JsonObject service(String name, int licence, String licenceName, int vehicle, String vehicleName) {
        JsonObject p = post("businessName", name, "businessIntro", "代办");
        p.add("drivingLicenseBusinessList", kind(licence, licenceName));
        p.add("vehicleBusinessList", kind(vehicle, vehicleName));
        return p;
    }

    /** Vehicle-admin services: licence and vehicle business in more filters; the time sort puts the oldest first. */
    @Test
    public void vehicleAdminMoreFilterDialog() throws Exception {
        int shop = signIn("13900000026").getUserId();
        // Only 甲车管 has both 驾照换证 (601) and 车辆过户 (802). 乙 has the other vehicle business, 丙 the
        // other licence business.
        Categories.add(server, "vehicleManagement", shop, service("甲车管", 601, "驾照换证", 802, "车辆过户"));
        Categories.add(server, "vehicleManagement", shop, service("乙车管", 601, "驾照换证", 801, "车辆年检"));
        Categories.add(server, "vehicleManagement", shop, service("丙车管", 602, "驾照年审", 802, "车辆过户"));
        signIn("13900000036");
        ChaxunCheguanyewuActivity query = open(ChaxunCheguanyewuActivity.class, new Intent(app, ChaxunCheguanyewuActivity.class));
        View top = query.getSupportFragmentManager().findFragmentById(R.id.content_layout_chaxun).getView();
        RecyclerView rv = firstList(top);
        waitFor("all services", () -> rv.getAdapter().getItemCount() == 3);
        sortBy(top, 0); // 发布时间: oldest first
        // 甲车管 was added first, so it leads when the oldest come first.
        waitFor("oldest first", () -> texts(row(rv, 0)).contains("甲车管"), () -> rowTexts(rv));

        click(top.findViewById(R.id.gengduoshaixuan));
        View dialog = dialogView(query, galvirex.hzy.app.fabu.CheguanywMoreShaixDialogFragment.class);
        tapText(dialog.findViewById(R.id.auto_layout_kind), "驾照换证");
        tapText(dialog.findViewById(R.id.auto_layout_kind_cheliang), "车辆过户");
        click(dialog.findViewById(R.id.confirm_text));
        waitFor("the one service", () -> rv.getAdapter().getItemCount() == 1, () -> rowTexts(rv));
        assertTrue(rowTexts(rv).contains("甲车管"));
    }

    private static JsonObject jobFor(String intro, String wage0, String wage1, String age0, String age1, double km) {
        JsonObject j = job(intro, wage0, wage1);
        j.addProperty("ageMin", age0);
        j.addProperty("ageMax", age1);
        j.addProperty("distance", km);
        return j;
    }

    /** Driver jobs: wage and age in more filters; the distance sort puts the nearest first. */
    @Test
    public void driverJobMoreFilterDialog() throws Exception {
        int boss = signIn("13900000028").getUserId();
        // These distances give the nearest-first order 丁 (0.5), 乙 (1.0), 丙 (2.0), 甲 (3.2).
        Categories.add(server, "driveJobWanted", boss, jobFor("甲岗位", "5500", "7000", "22", "35", 3.2));
        Categories.add(server, "driveJobWanted", boss, jobFor("乙岗位", "9000", "12000", "22", "35", 1.0));
        Categories.add(server, "driveJobWanted", boss, jobFor("丙岗位", "3000", "4500", "22", "35", 2.0));
        Categories.add(server, "driveJobWanted", boss, jobFor("丁岗位", "6000", "7500", "40", "55", 0.5));
        signIn("13900000038");
        ChaxunSijizhaopinActivity query = open(ChaxunSijizhaopinActivity.class, new Intent(app, ChaxunSijizhaopinActivity.class));
        View top = query.getWindow().getDecorView();
        RecyclerView rv = firstList(top);
        waitFor("all jobs", () -> rv.getAdapter().getItemCount() == 4);
        sortBy(top, 2); // 距离: nearest first
        waitFor("nearest first", () -> texts(row(rv, 0)).contains("丁岗位") && texts(row(rv, 3)).contains("甲岗位"), () -> rowTexts(rv));

        click(query.findViewById(R.id.gengduoshaixuan));
        View dialog = dialogView(query, galvirex.hzy.app.fabu.SijizhaopMoreShaixDialogFragment.class);
        tapText(dialog.findViewById(R.id.auto_layout_kind), "5千-8千");
        // 甲 (5500-7000, ages 22-35) and 丁 (6000-7500) both sit in 5千-8千, but 丁's ages of 40-55
        // miss 20-29, which leaves 甲. 乙 and 丙 fall outside the wage band.
        tapText(dialog.findViewById(R.id.auto_layout_kind_age), "20-29岁");
        click(dialog.findViewById(R.id.confirm_text));
        waitFor("the one job", () -> rv.getAdapter().getItemCount() == 1, () -> rowTexts(rv));
        assertTrue(rowTexts(rv).contains("甲岗位"));
        assertEquals("工资待遇：5千-8千；年龄要求：20-29岁；", tipText(top));
    }

    // ---- job 7: the report sent ----

    /** A picked file, as the system picker hands it back. */
    private Intent picked(String name) throws Exception {
        java.io.File f = new java.io.File(app.getCacheDir(), name);
        // The file holds four arbitrary bytes. Its extension is what the report's url is checked
        // against.
        java.nio.file.Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return new Intent().setData(android.net.Uri.fromFile(f));
    }

    /** Taps the add cell of the photo row and answers the picker it starts with the file. */
    private void pickInto(Activity screen, int photoRow, Intent file) throws Exception {
        RecyclerView cells = screen.findViewById(photoRow).findViewById(R.id.recycler_view_photo);
        // The add cell is the last cell of the photo row.
        click(row(cells, cells.getAdapter().getItemCount() - 1));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The tap must start a GET_CONTENT picker for a result. The shadow then hands the file
        // back as if it were chosen, and idle runs the work that follows.
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, file);
        idle();
    }

    /** 举报 on a user's page with photo and video evidence: sent, then found in the list and on its screen. */
    @Test
    public void reportUserWithEvidence() throws Exception {
        int target = signIn("13900000027").getUserId();
        me = signIn("13900000037").getUserId();
        SpExtraUtilKt.setIsAuth(app, 1);
        uploadsToServer();
        // Storage read and write are granted before any pick, so the picks below do not wait on a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        galvirex.hzy.app.mine.UserInfoActivity user = open(galvirex.hzy.app.mine.UserInfoActivity.class,
                new Intent(app, galvirex.hzy.app.mine.UserInfoActivity.class).putExtra("eventType", "").putExtra("objectId", target));
        Thread.sleep(300);
        waitFor("the user's page", () -> texts(user.getWindow().getDecorView()).contains("用户0027"));
        click(user.findViewById(R.id.jubao));
        galvirex.hzy.app.fabu.FabuShixinryActivity form = openNext(galvirex.hzy.app.fabu.FabuShixinryActivity.class);

        ((EditText) form.findViewById(R.id.content_edit)).setText("收了运费不发车");
        pickInto(form, R.id.layout_photo_select_jieshao, picked("evidence.png"));
        Intent video = picked("evidence.mp4");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(video.getData().getPath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "45000");
        pickInto(form, R.id.layout_photo_select_jiangjie, video);
        click(form.findViewById(R.id.confirm_text));
        waitFor("the report", () -> !server.records("dishonestPerson").isEmpty());
        JsonObject r = server.records("dishonestPerson").get(0);
        // The report names the target by the display name shown on the user's page.
        assertEquals("用户0027", r.get("name").getAsString());
        assertEquals(target, r.get("targetId").getAsInt());
        assertEquals(me, r.get("userId").getAsInt());
        assertEquals(45, r.get("duration").getAsInt());
        assertNotNull(server.uploaded(r.get("evidencePhoto").getAsString()));
        assertTrue(r.get("url").getAsString().endsWith(".mp4"));
        assertNotNull(server.uploaded(r.get("url").getAsString()));
        // After a successful send the form finishes itself.
        waitFor("the form closed", form::isFinishing);

        ChaxunShixinryActivity query = open(ChaxunShixinryActivity.class, new Intent(app, ChaxunShixinryActivity.class));
        RecyclerView rv = firstList(query.getSupportFragmentManager().findFragmentById(R.id.content_layout_chaxun).getView());
        waitFor("the record listed", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(rowTexts(rv).contains("用户0027"));
        click(row(rv, 0));
        ShixinryInfoActivity info = openNext(ShixinryInfoActivity.class);
        waitFor("the record", () -> "收了运费不发车".equals(((TextView) info.findViewById(R.id.tousuyuanyin_text)).getText().toString()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.vod_tip_img).getVisibility()); // the video leads the evidence
    }

    // ---- rules: search words kept per category ----

    private void search(Activity screen, String word) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.search_edit)).setText(word);
        click(screen.findViewById(R.id.search_text));
    }

    /** Search words are kept per category: each screen lists its own; a word tapped searches again. */
    @Test
    public void searchWordsPerCategory() throws Exception {
        int seller = signIn("13900000029").getUserId();
        Categories.add(server, "carBuyRent", seller, car(0, "大众朗逸 2018款", 6.5, 1021, "广州市"));
        Categories.add(server, "carBuyRent", seller, car(2, "丰田凯美瑞 出租", 300, 1031, "杭州市"));
        signIn("13900000039");
        SpExtraUtilKt.setIsAuth(app, 1);
        Intent carScreen = new Intent(app, ChaxunMaichezucheActivity.class).putExtra("entryType", 4)
                .putExtra("searchHint", "搜索品牌和型号").putExtra("title", "");
        search(open(ChaxunMaichezucheActivity.class, carScreen), "凯美瑞");
        ChaxunChezhaohuoActivity trucks = open(ChaxunChezhaohuoActivity.class, new Intent(app, ChaxunChezhaohuoActivity.class)
                .putExtra("entryType", 1).putExtra("searchHint", "输入目的地").putExtra("title", ""));
        search(trucks, "杭州");
        View truckWords = trucks.findViewById(R.id.auto_layout_history);
        // Only the word searched on this screen is listed; the car word stays with the car screen.
        waitFor("the truck words", () -> texts(truckWords).equals("杭州|"), () -> texts(truckWords));

        ChaxunMaichezucheActivity cars = open(ChaxunMaichezucheActivity.class, carScreen);
        ViewGroup carWords = cars.findViewById(R.id.auto_layout_history);
        waitFor("the car words", () -> texts(carWords).equals("凯美瑞|"), () -> texts(carWords));
        RecyclerView rv = firstList(cars.getWindow().getDecorView());
        waitFor("both cars", () -> rv.getAdapter().getItemCount() == 2);
        // Tapping a kept word puts it back in the search box and searches again, which leaves the
        // rental.
        click(carWords.getChildAt(0));
        waitFor("the word searched again", () -> rv.getAdapter().getItemCount() == 1, () -> rowTexts(rv));
        assertEquals("凯美瑞", ((EditText) cars.findViewById(R.id.search_edit)).getText().toString());
    }
}
