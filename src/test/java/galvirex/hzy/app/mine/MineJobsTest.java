package galvirex.hzy.app.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import galvirex.hzy.app.MainActivity;
import galvirex.hzy.app.JobsTest;
import galvirex.hzy.app.R;
import galvirex.hzy.app.chat.ChatActivity;
import galvirex.hzy.app.common.AppTipDialogFragment;
import galvirex.hzy.app.fabu.MaichezucheListActivity;
import galvirex.hzy.app.fabu.PaySuccessVipActivity;
import galvirex.hzy.app.fabu.PayVipActivity;
import galvirex.hzy.app.fabu.VipInfoActivity;
import galvirex.hzy.app.fabu.VipTipDialogFragment;
import galvirex.hzy.app.fabu.ViewPagerListActivity;
import galvirex.hzy.app.mine.address.AddressListActivity;
import galvirex.hzy.app.qrcode.MyCodeCaptureActivity;
import galvirex.hzy.app.qrcode.QRCodeActivity;
import galvirex.hzy.app.mine.address.AddressUpdateActivity;
import galvirex.hzy.app.tuig.TuigGonglueActivity;
import hyz.app.gaodemaplibrary.SearchAddressActivity;
import hzy.app.networklibrary.basbean.LoginInfoBean;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import hzy.app.networklibrary.view.LayoutPhotoUpload;
import hzy.app.networklibrary.view.LayoutTextWithContentVertical;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.Categories;

/** The user's own side, through the real screens against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends JobsTest {
    /**
     * The tests expect the server to show these users as 用户0001 and 用户0002, named by their last
     * four digits, and to mask OTHER's number as 139****0002.
     */
    private static final String ME = "13900000001";
    private static final String OTHER = "13900000002";
    /** A valid 18-digit ID number (check digit X). */
    private static final String ID_NO = "11010519491231002X";

    // ---- helpers ----

    /** Signs in by SMS code and stores the login as LoginUtil.setLoginInfo does; returns the user id. */
    private int signInWithAuth(String phone) {
        LoginInfoBean u = signIn(phone);
        // Stores the verification flag the gates read locally. Tests sign in again after the
        // server's verification state changes so this stored flag follows it.
        SpExtraUtilKt.setIsAuth(app, u.getIsAuth());
        return u.getUserId();
    }

    /**
     * Lays the list out at a fixed 1080 by 10000 size so every row of these short lists gets a
     * view holder. Without a layout pass, findViewHolderForAdapterPosition returns null and row()
     * fails.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.setItemAnimator(null); // rows in place at once
        // Asks for a new pass so adapter changes since the last layout are picked up before
        // measuring.
        rv.requestLayout();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 10000);
        return rv;
    }

    private static int rows(View root) {
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        // Counts adapter items, not laid-out views. Before the first load sets an adapter this is
        // 0, which is also the "list empty" answer. Some lists count a header row.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(View root, int pos) {
        RecyclerView rv = laidOut(root.findViewById(R.id.recycler_view));
        // Throws a NullPointerException if pos is past the laid-out rows.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private void confirmDialog(FragmentActivity a, Class<?> dialog) throws InterruptedException {
        // Lets the pending fragment commit run first; otherwise the dialog is not yet findable by
        // its tag.
        idle();
        // Dialogs are looked up under their class's full name as the tag.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(dialog.getName());
        assertNotNull(dialog.getSimpleName() + " shown", d);
        click(d.getView().findViewById(R.id.confirm_text));
    }

    private Intent profileOf(int userId) {
        // The extras UserInfoActivity is opened with from elsewhere; only objectId varies, and it
        // is the profile's user id.
        return new Intent(app, UserInfoActivity.class).putExtra("eventType", "").putExtra("entryType", 0)
                .putExtra("objectId", userId).putExtra("chexianType", 0);
    }

    private JsonObject user(String phone) {
        return server.user(phone);
    }

    /** On the main screen, taps the 查询 tab and its row (3 used cars, 5 trucks). */
    private void tapQueryRow(MainActivity main, int pos) throws InterruptedException {
        // Tab 1 is 查询.
        click(((ViewGroup) main.findViewById(R.id.bottom_tab_layout)).getChildAt(1));
        click(row(shownIn(main, galvirex.hzy.app.main.MainFragment.class), pos));
    }

    // ---- job 3: own shipping addresses ----

    @Test
    public void addEditDeleteOwnAddress() throws Exception {
        int me = signInWithAuth(ME);
        // as AddressListActivity.newInstance(ctx, 0, "") starts it: the user's own list
        AddressListActivity list = open(AddressListActivity.class, new Intent(app, AddressListActivity.class)
                .putExtra("entryType", 0).putExtra("eventType", "").putExtra("title", "我的收货地址").putExtra("objectId", 0));
        assertEquals("新增地址", text(list, R.id.fabiao_text));
        click(list, R.id.fabiao_text);
        AddressUpdateActivity add = open(AddressUpdateActivity.class, nextStarted(AddressUpdateActivity.class));
        click(add, R.id.tijiao_text);
        assertEquals("请选择收货地址", toast());

        click(add, R.id.map_quyu_text_address);
        SearchAddressActivity search = open(SearchAddressActivity.class, nextStarted(SearchAddressActivity.class));
        type(search, R.id.search_edit, "人民广场");
        // Waits out the delay between typing in the search box and its results showing; without it
        // row 0 may not exist yet.
        Thread.sleep(320);
        row(search.getWindow().getDecorView(), 0).performClick();
        idle();
        assertEquals("人民广场", text(add, R.id.map_quyu_text_address));
        type(add, R.id.xiangxidizhi_edit_address, "88号");
        type(add, R.id.name_edit_address, "张三");
        type(add, R.id.phone_edit_address, ME);
        // The 公司 tag, stored as tag 1 and shown as 公司 in the list row.
        click(add, R.id.sign_gongsi);
        click(add, R.id.tijiao_text);
        waitFor("address stored", () -> server.records("address").size() == 1);
        JsonObject a = server.records("address").get(0);
        assertEquals(me, a.get("userId").getAsInt());
        assertEquals("张三", a.get("linkman").getAsString());
        assertEquals("人民广场", a.get("area").getAsString());
        assertEquals("88号", a.get("address").getAsString());
        assertEquals(1, a.get("tag").getAsInt());
        // The form closes only after the server has answered, so it is checked after the record is
        // seen.
        waitFor("the form closes once the answer is in", add::isFinishing);

        View listRoot = list.getWindow().getDecorView();
        waitFor("list shows it", () -> rows(listRoot) == 1);
        View r = row(listRoot, 0);
        assertEquals("张三", ((TextView) r.findViewById(R.id.address_name_text)).getText().toString());
        assertEquals("公司", ((TextView) r.findViewById(R.id.sign_text)).getText().toString());
        // Only the end is fixed; whatever the row puts before the area is not checked.
        assertTrue(((TextView) r.findViewById(R.id.address_area_text)).getText().toString().endsWith("人民广场88号"));

        // edit: the row opens the editor filled with it
        click(r);
        AddressUpdateActivity edit = open(AddressUpdateActivity.class, nextStarted(AddressUpdateActivity.class));
        assertEquals("张三", text(edit, R.id.name_edit_address));
        assertEquals("确认修改", text(edit, R.id.tijiao_text));
        type(edit, R.id.name_edit_address, "张三丰");
        click(edit, R.id.tijiao_text);
        waitFor("address updated", () -> "张三丰".equals(server.records("address").get(0).get("linkman").getAsString()));
        // Editing replaces the record in place rather than adding a second one.
        assertEquals(1, server.records("address").size());
        waitFor("list refreshed", () -> "张三丰".equals(((TextView) row(listRoot, 0).findViewById(R.id.address_name_text)).getText().toString()));

        // delete: the editor's 删除, confirmed
        click(row(listRoot, 0).findViewById(R.id.address_bianji));
        AddressUpdateActivity del = open(AddressUpdateActivity.class, nextStarted(AddressUpdateActivity.class));
        click(del, R.id.fabiao_text);
        confirmDialog(del, AppTipDialogFragment.class);
        waitFor("address deleted", () -> server.records("address").isEmpty());
        waitFor("list empty", () -> rows(listRoot) == 0);
    }

    // ---- job 1: another user's profile ----

    @Test
    public void viewAnotherUsersProfile() throws Exception {
        int other = signInWithAuth(OTHER);
        // Added while signed in as OTHER, so the address belongs to them.
        api.addAddress("李四", OTHER, 0, 0, "上海市", "上海市", "黄浦区", "0", "0", "外滩", "1号", null).toBlocking().first();
        // 300 covers the plan's price, so the VIP payment from balance succeeds.
        server.credit(OTHER, 300);
        // Plan 3 shows as 年 on the profile.
        api.chongzhiVip(3, 2).toBlocking().first(); // the other user's own balance payment
        // Switches to ME after seeding OTHER's data; everything below is seen as another user.
        signInWithAuth(ME);

        UserInfoActivity info = open(UserInfoActivity.class, profileOf(other));
        waitFor("profile", () -> text(info, R.id.name_text).equals("用户0002"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.vip_tip_text).getVisibility());
        assertEquals("年", text(info, R.id.vip_tip_text));
        assertEquals("未实名", text(info, R.id.shiming_text_tip));
        assertEquals("手机号：139****0002", text(info, R.id.phone_text));

        click(info, R.id.shouhuodizhi);
        Intent addresses = nextStarted(AddressListActivity.class);
        // The address list is opened for the profile's user, not the signed-in one.
        assertEquals(other, addresses.getIntExtra("objectId", 0));
        AddressListActivity list = open(AddressListActivity.class, addresses);
        View root = list.getWindow().getDecorView();
        waitFor("their addresses", () -> rows(root) == 1);
        assertEquals("李四", ((TextView) row(root, 0).findViewById(R.id.address_name_text)).getText().toString());
        // On someone else's list the edit icon and 新增地址 are hidden.
        assertEquals(View.GONE, row(root, 0).findViewById(R.id.address_bianji).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.fabiao_text).getVisibility());

        // The chat button is only expected to start ChatActivity with this permission held.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.zaixian_goutong);
        nextStarted(ChatActivity.class);
        click(info, R.id.zuopin);
        assertEquals(other, nextStarted(WodefabuActivity.class).getIntExtra("objectId", 0));
    }

    // ---- job 2: my posts ----

    private void postLife(int type, String content, int isPrivate) {
        // The status check makes a failed seed fail here rather than later as a wrong count. Type
        // 0 posts count under 产品生活 and type 5 under 影音娱乐. isPrivate 1 makes a post visible only to
        // its author.
        assertEquals(200, api.fabuChanpinshenghuo(null, null, null, null, content, null, null, null, "杭州市", null, null,
                null, null, type, null, null, null, null, null, null, "10", null, null, isPrivate).toBlocking().first().getStatus());
    }

    private JsonObject lifePost(String content) {
        // Returns null when no post has that content; this is how deletion is checked.
        for (JsonObject p : server.records("lifeService")) if (p.get("content").getAsString().equals(content)) return p;
        return null;
    }

    /** The count a row of WodefabuActivity shows. */
    private static String count(Activity a, int row) {
        // Each category row holds its count in content_text_hor. The 影音娱乐 row shows two lines,
        // public then private.
        return ((TextView) a.findViewById(row).findViewById(R.id.content_text_hor)).getText().toString();
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void resume(Activity a) {
        // Only activities started through open() can be found here. Pausing and resuming runs the
        // screen's resume-time reload.
        for (ActivityController<?> c : opened) if (c.get() == a) c.pause().resume();
        idle();
    }

    /** Job 2: own profile → 作品: the counts; 产品生活: search and off shelf; 影音娱乐: private and delete; the counts reload. */
    @Test
    public void myPostsCountsSearchShelfPrivateDelete() throws Exception {
        int me = signInWithAuth(ME);
        postLife(0, "手工面包", 0);
        postLife(0, "鲜花配送", 0);
        postLife(5, "周末随拍", 0);
        postLife(5, "日常", 1);
        UserInfoActivity info = open(UserInfoActivity.class, profileOf(me));
        waitFor("profile", () -> text(info, R.id.name_text).equals("用户0001"));
        click(info, R.id.zuopin);
        WodefabuActivity mine = open(WodefabuActivity.class, nextStarted(WodefabuActivity.class));
        waitFor("counts", () -> count(mine, R.id.chanpinshenghuo).equals("2条"));
        assertEquals("所有人可见：1条\n仅自己可见：1条", count(mine, R.id.yingyinyule));
        assertEquals("0条", count(mine, R.id.chuxingfuwu));
        assertEquals("0条", count(mine, R.id.chexianqudao));

        click(mine, R.id.chanpinshenghuo);
        ViewPagerListActivity products = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        View root = products.getWindow().getDecorView();
        // Both type 0 posts are listed.
        waitFor("own products", () -> rows(root) == 2);
        type(products, R.id.search_edit, "面包");
        click(products, R.id.search_text);
        waitFor("found", () -> rows(root) == 1);
        assertEquals("手工面包", label(row(root, 0), R.id.content_tip_text));
        assertEquals("下架", label(row(root, 0), R.id.xiajia_text_item));
        click(row(root, 0).findViewById(R.id.xiajia_text_item));
        confirmDialog(products, AppTipDialogFragment.class);
        waitFor("off shelf", () -> lifePost("手工面包").get("isPush").getAsInt() == 0);
        waitFor("offered to shelve again", () -> label(row(root, 0), R.id.xiajia_text_item).equals("上架"));

        click(mine, R.id.yingyinyule);
        ViewPagerListActivity media = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        View mroot = media.getWindow().getDecorView();
        waitFor("own media, the private one too", () -> rows(mroot) == 2);
        // Newest first: 日常, posted last and private, is row 0.
        assertEquals("私密:仅自己可见", label(row(mroot, 0), R.id.simi_tip_text));
        // The button names the action, so 私密 here means the post is currently public.
        assertEquals("私密", label(row(mroot, 1), R.id.xiajia_text_item));
        click(row(mroot, 1).findViewById(R.id.xiajia_text_item));
        confirmDialog(media, AppTipDialogFragment.class);
        waitFor("made private", () -> lifePost("周末随拍").get("isPrivate").getAsInt() == 1);
        waitFor("offered public", () -> label(row(mroot, 1), R.id.xiajia_text_item).equals("公开"));
        click(row(mroot, 0).findViewById(R.id.delete_text_item));
        confirmDialog(media, AppTipDialogFragment.class);
        waitFor("deleted", () -> lifePost("日常") == null);
        waitFor("row gone", () -> rows(mroot) == 1);

        resume(mine);
        // 周末随拍 made private and 日常 deleted leave 0 public and 1 private.
        waitFor("counts reloaded", () -> count(mine, R.id.yingyinyule).equals("所有人可见：0条\n仅自己可见：1条"));
        // Taking a post off shelf keeps it in the count: still 2.
        assertEquals("2条", count(mine, R.id.chanpinshenghuo)); // off shelf still counts
    }

    /** Job 2: the insurance channel, driver job, vehicle-admin and used car lists (each its own list and calls): off shelf, then delete. */
    @Test
    public void myChannelAndJobShelfDelete() throws Exception {
        int me = signInWithAuth(ME);
        // Seeded through the app's own API, while the other three kinds are written straight into
        // the server's records below.
        api.fabuChexianqudao(null, "102", "1022", "", "2011", "251", "301", "人保", "人保深圳渠道", "", "", "", null, "751",
                "", "", "", "", "", "", "", "", "", "", null).toBlocking().first();
        JsonObject job = new JsonObject();
        job.addProperty("intro", "招聘货车司机");
        job.addProperty("salaryMin", "5000");
        job.addProperty("salaryMax", "8000");
        job.addProperty("localCity", "杭州市");
        job.addProperty("address", "西湖区");
        Categories.add(server, "driveJobWanted", me, job);
        JsonObject car = new JsonObject();
        car.addProperty("type", 0);
        car.addProperty("makeModelVehicle", "丰田凯美瑞");
        car.addProperty("price", 12.5);
        car.addProperty("displayMileage", "3");
        Categories.add(server, "carBuyRent", me, car);
        JsonObject service = new JsonObject();
        service.addProperty("businessName", "上牌代办");
        service.addProperty("businessIntro", "三天办好");
        Categories.add(server, "vehicleManagement", me, service);
        // as UserInfoActivity's 作品 starts it
        WodefabuActivity mine = open(WodefabuActivity.class, new Intent(app, WodefabuActivity.class).putExtra("objectId", me).putExtra("title", "作品"));
        waitFor("counts", () -> count(mine, R.id.chexianqudao).equals("1条"));
        assertEquals("1条", count(mine, R.id.sijiqiuzhi));
        assertEquals("1条", count(mine, R.id.maichezuche));
        assertEquals("1条", count(mine, R.id.cheguanyewu));
        assertEquals("0条", count(mine, R.id.qitabaoxian));

        // Each entry is the row on the works screen, the server record kind and the list screen it
        // opens. The used cars have their own list activity.
        for (Object[] c : new Object[][]{{R.id.chexianqudao, "qudao", ViewPagerListActivity.class},
                {R.id.sijiqiuzhi, "driveJobWanted", ViewPagerListActivity.class}, {R.id.cheguanyewu, "vehicleManagement", ViewPagerListActivity.class},
                {R.id.maichezuche, "carBuyRent", MaichezucheListActivity.class}}) {
            String kind = (String) c[1];
            @SuppressWarnings("unchecked") Class<FragmentActivity> screen = (Class<FragmentActivity>) c[2];
            click(mine, (Integer) c[0]);
            FragmentActivity list = open(screen, nextStarted(screen)); // the used cars: its first tab, 全部
            View root = list.getWindow().getDecorView();
            waitFor(kind + " listed", () -> rows(root) == 1);
            assertEquals("下架", label(row(root, 0), R.id.xiajia_text_item));
            click(row(root, 0).findViewById(R.id.xiajia_text_item));
            confirmDialog(list, AppTipDialogFragment.class);
            // get(0) is the one record of this kind seeded above.
            waitFor(kind + " off shelf", () -> server.records(kind).get(0).get("isPush").getAsInt() == 0);
            waitFor(kind + " offered to shelve", () -> label(row(root, 0), R.id.xiajia_text_item).equals("上架"));
            click(row(root, 0).findViewById(R.id.delete_text_item));
            confirmDialog(list, AppTipDialogFragment.class);
            waitFor(kind + " deleted", () -> server.records(kind).isEmpty());
            waitFor(kind + " row gone", () -> rows(root) == 0);
        }
    }

    // ---- job 4: real-name check, and the gate before and after ----

    @Test
    public void realNameCheckFromTheGate() throws Exception {
        int other = signInWithAuth(OTHER);
        signInWithAuth(ME);
        UserInfoActivity info = open(UserInfoActivity.class, profileOf(other));
        waitFor("profile", () -> text(info, R.id.name_text).equals("用户0002"));
        // the report needs a verified user: the gate offers the check
        click(info, R.id.jubao);
        confirmDialog(info, AppTipDialogFragment.class);
        ShimingrzActivity rz = open(ShimingrzActivity.class, nextStarted(ShimingrzActivity.class));
        // Lets the check screen finish setting up before its fields are filled.
        Thread.sleep(200);
        idle();
        LayoutTextWithContentVertical name = rz.findViewById(R.id.xingming_text);
        LayoutTextWithContentVertical idNo = rz.findViewById(R.id.shenfenzhenghao_text);
        name.setContentStr("张三");
        // Six digits are rejected before any request: the toast shows and no auth record is made.
        idNo.setContentStr("123456");
        click(rz, R.id.confirm_text);
        assertEquals("请输入正确的身份证号", toast());
        assertTrue(server.records("auth").isEmpty());

        idNo.setContentStr(ID_NO);
        click(rz, R.id.confirm_text);
        // The face check ends in failure here, yet the name and ID number are already stored with
        // status 0 and isAuth still 0.
        waitFor("face check ended", () -> toast().startsWith("认证失败"));
        JsonObject auth = user(ME).getAsJsonObject("authInfo");
        assertEquals("张三", auth.get("cardName").getAsString());
        assertEquals(ID_NO, auth.get("cardNo").getAsString());
        assertEquals(0, auth.get("status").getAsInt());
        assertEquals(0, user(ME).get("isAuth").getAsInt());

        // the verification service reports the face check passed; the next start of the main screen learns it
        server.faceCheckDone(ME, true);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // Waits until the main screen has stored the refreshed flag. Tapping earlier would still
        // hit the gate.
        waitFor("user info stored", () -> SpExtraUtilKt.getIsAuth(app) == 1);
        tapQueryRow(main, 5); // the trucks need a verified user
        // With the flag at 1 the trucks screen starts directly, with no gate dialog.
        nextStarted(galvirex.hzy.app.main.ChaxunChezhaohuoActivity.class);
        ShimingrzActivity again = open(ShimingrzActivity.class, new Intent(app, ShimingrzActivity.class));
        waitFor("passed", () -> text(again, R.id.confirm_text).equals("认证已通过"));
    }

    /** Reported by another user while signed in: the next start of the main screen learns it, and the categories give the tip. */
    @Test
    public void reportedUserGetsTipOnNextStart() throws Exception {
        String theirs = signIn(OTHER).getToken();
        LoginInfoBean me = signIn(ME);
        // Using OTHER's token makes the report come from them. It names ME as the reported user,
        // and ME's token is put back before the main screen starts.
        SpExtraUtilKt.setToken(app, theirs); // the other user reports me, from their phone
        assertEquals(200, api.fabuShixinrenyuan(null, "", "", "", "", "收了运费不发车", "", "", 0, me.getUserId(), null).toBlocking().first().getStatus());
        SpExtraUtilKt.setToken(app, me.getToken());
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor("user info stored", () -> SpExtraUtilKt.getIsReport(app) == 1);
        tapQueryRow(main, 3);
        // Row 3 (used cars) shows the tip once the stored isReport flag is 1.
        assertEquals("您已被投诉", text(dialogView(main, AppTipDialogFragment.class), R.id.title_text));
    }

    /** Job 4's photo step: the ID card's front through the picker, uploaded, then OCR answers not recognised. */
    @Test
    public void idCardPhotoUploadedButNotRecognised() throws Exception {
        signInWithAuth(ME);
        uploadsToServer();
        // Plain text bytes, not a picture, so no ID details can be read from it. The upload itself
        // still has to succeed.
        byte[] image = "id-card-front".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "front.png");
        Files.write(file.toPath(), image);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        ShimingrzActivity rz = open(ShimingrzActivity.class, new Intent(app, ShimingrzActivity.class));
        LayoutPhotoUpload photos = rz.findViewById(R.id.layout_photo_upload);
        click(photos.findViewById(R.id.renxiangmian_img));
        // Gives the click's permission check and picker start several idle turns to run.
        for (int k = 0; k < 10; k++) { idle(); Thread.sleep(20); }
        ShadowActivity.IntentForResult pick = shadowOf(rz).getNextStartedActivityForResult();
        assertNotNull("picker started", pick);
        shadowOf(rz).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor("not recognised", () -> toast().equals("未识别到身份证信息，请手动填写"));
        // The stored photo URL points at the server's upload area, and the server holds exactly
        // the bytes written above.
        assertTrue(photos.getHeadIconJust(), photos.getHeadIconJust().startsWith(server.uploadBaseUrl()));
        assertArrayEquals(image, server.uploaded(photos.getHeadIconJust()));
    }

    // ---- job 7: VIP ----

    @Test
    public void buyVipUnpaidThenByBalance() throws Exception {
        signInWithAuth(ME);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.showVipTipDialog();
        confirmDialog(main, VipTipDialogFragment.class);
        VipInfoActivity vip = open(VipInfoActivity.class, nextStarted(VipInfoActivity.class));
        View root = vip.getWindow().getDecorView();
        // Three plans; the first is selected when the screen opens.
        waitFor("plans", () -> rows(root) == 3);
        assertEquals(vip.getString(R.string.fabu_vip_not_vip_text), text(vip, R.id.vip_status_text));
        assertTrue("the first plan is selected by default", row(root, 0).findViewById(R.id.vip_item_layout).isSelected());
        click(row(root, 1)); // 季度会员 instead
        assertTrue(row(root, 1).findViewById(R.id.vip_item_layout).isSelected());
        assertFalse(row(root, 0).findViewById(R.id.vip_item_layout).isSelected());
        assertEquals("季度会员", ((TextView) row(root, 1).findViewById(R.id.name_text)).getText().toString());
        click(vip, R.id.confirm_text);
        Intent payIntent = nextStarted(PayVipActivity.class);
        // Plan 2, 季度会员, costs 80.
        assertEquals(2, payIntent.getIntExtra("objectId", 0));
        assertEquals(80.0, payIntent.getDoubleExtra("price", 0), 0.001);
        PayVipActivity pay = open(PayVipActivity.class, payIntent);

        click(pay, R.id.confirm_text); // Alipay, the default
        waitFor("alipay order", () -> server.records("extraOrder").size() == 1);
        waitFor("no alipay here", () -> toast().equals("需要安装支付宝应用"));
        click(pay, R.id.weixin_zhifu);
        click(pay, R.id.confirm_text);
        waitFor("wechat order", () -> server.records("extraOrder").size() == 2);
        waitFor("no wechat here", () -> toast().equals("需要安装微信应用"));
        click(pay, R.id.yue_zhifu);
        click(pay, R.id.confirm_text);
        // The balance is 0, so paying from it is refused and the user stays non-VIP.
        waitFor("balance too low", () -> toast().equals("余额不足"));
        assertEquals(0, user(ME).get("vipStatus").getAsInt());
        for (JsonObject o : server.records("extraOrder")) {
            assertEquals(1, o.get("paymentStatus").getAsInt());
            assertEquals(80.0, o.get("money").getAsDouble(), 0.001);
            assertEquals(2, o.getAsJsonObject("objectInfo").get("id").getAsInt());
        }

        // 100 − 80 leaves a balance of 20 after buying plan 2.
        server.credit(ME, 100); // earnings arrive: the test's own call funds the balance
        click(pay, R.id.confirm_text);
        nextStarted(PaySuccessVipActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals(1, user(ME).get("vipStatus").getAsInt());
        assertEquals(2, user(ME).getAsJsonObject("vipInfo").get("type").getAsInt());
        assertEquals(20.0, user(ME).get("balance").getAsDouble(), 0.001);
    }

    // ---- job 5: withdraw ----

    @Test
    public void withdrawFromEarnings() throws Exception {
        signInWithAuth(ME);
        server.credit(ME, 50);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.bottom_tab_layout);
        // Tab 3 is 推广.
        click(tabs.getChildAt(3)); // 推广
        // Gives the promotion tab time to load before its buttons are used.
        for (int k = 0; k < 20; k++) { idle(); Thread.sleep(20); }
        click(main, R.id.chakanshouyi);
        TuigGonglueActivity shouyi = open(TuigGonglueActivity.class, nextStarted(TuigGonglueActivity.class));
        waitFor("balance", () -> text(shouyi, R.id.yue_text).equals("我的余额50元"));
        click(shouyi, R.id.tixian_text);
        Intent ti = nextStarted(TixianActivity.class);
        assertEquals(50.0, ti.getDoubleExtra("balance", 0), 0.001);
        TixianActivity tixian = open(TixianActivity.class, ti);
        waitFor("account", () -> text(tixian, R.id.zhanghao_edit).equals(ME));

        // An empty amount is rejected before any password step.
        click(tixian, R.id.confirm_text); // no amount
        assertEquals("请输入正确的提现金额", toast());

        type(tixian, R.id.chongzhi_edit, "20");
        click(tixian, R.id.confirm_text);
        // The first withdrawal without a pay password offers to set one first.
        confirmDialog(tixian, AppTipDialogFragment.class); // 提现须先设置提现密码
        PaySettingActivity setting = open(PaySettingActivity.class, nextStarted(PaySettingActivity.class));
        type(setting, R.id.pwd_edit, "123456");
        type(setting, R.id.pwd_confirm_edit, "123456");
        click(setting, R.id.confirm_text);
        waitFor("pay password stored", () -> user(ME).has("payPwd") && user(ME).get("payPwd").getAsString().equals("123456"));
        // The withdraw screen reloads the new password while it stays open.
        waitFor("withdraw screen reloaded", () -> tixian.getPayPwd().equals("123456"));
        // Setting the password keeps the rest of the profile.
        assertEquals("用户0001", user(ME).get("nickname").getAsString()); // the rest of the profile kept

        // 80 is above the balance of 50, so it is refused and the balance stays 50.
        type(tixian, R.id.chongzhi_edit, "80"); // above the balance
        payWithPwd(tixian, "123456");
        waitFor("refused", () -> toast().equals("余额不足"));
        assertEquals(50.0, user(ME).get("balance").getAsDouble(), 0.001);

        type(tixian, R.id.chongzhi_edit, "20");
        payWithPwd(tixian, "123456");
        waitFor("withdrawn", () -> server.records("withdrawal").size() == 1);
        JsonObject w = server.records("withdrawal").get(0);
        assertEquals(20.0, w.get("amount").getAsDouble(), 0.001);
        assertEquals(ME, w.get("account").getAsString());
        assertEquals("用户0001", w.get("name").getAsString());
        // 50 − 20 leaves 30.
        assertEquals(30.0, user(ME).get("balance").getAsDouble(), 0.001);
        waitFor("closed", tixian::isFinishing);
    }

    private void payWithPwd(TixianActivity tixian, String pwd) throws InterruptedException {
        click(tixian, R.id.confirm_text);
        // Found by its class name as the tag, as the other dialogs are.
        DialogFragment d = (DialogFragment) tixian.getSupportFragmentManager().findFragmentByTag(InputPayPwdDialogFragment.class.getName());
        assertNotNull(d);
        ((EditText) d.getView().findViewById(R.id.pwd_edit)).setText(pwd);
        click(d.getView().findViewById(R.id.confirm_text));
    }

    // ---- job 6: promotion ----

    @Test
    public void promoteAndEarn() throws Exception {
        int me = signInWithAuth(ME);
        String myCode = user(ME).get("username").getAsString();
        // someone registers with my invite code and buys VIP with their own balance
        api.sendCode(OTHER, 0).toBlocking().first();
        // ME's username is the invite code, which makes ME the inviter.
        LoginInfoBean other = api.register(OTHER, server.lastCode(OTHER), "abc123", myCode).toBlocking().first().getData();
        SpExtraUtilKt.setToken(app, other.getToken());
        server.credit(OTHER, 300);
        // 20 % of 80 earns ME 16, the whole balance shown below.
        assertEquals(200, api.chongzhiVip(2, 2).toBlocking().first().getStatus()); // 季度会员: 20 % to the inviter
        signInWithAuth(ME);

        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.bottom_tab_layout);
        click(tabs.getChildAt(3)); // 推广
        // The invite link is the share page with ME's user id.
        String url = main.getString(R.string.share_html) + "?id=" + me;
        ImageView qr = main.findViewById(R.id.erweima_img);
        waitFor("invite QR", () -> qr.getDrawable() instanceof BitmapDrawable);
        assertEquals(url, decode(qr));
        click(main, R.id.fuzhilianjie);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(main, R.id.zhuanqiangonglue);
        // 赚钱攻略 opens the same screen as 查看收益 with showType 0.
        assertEquals(0, nextStarted(TuigGonglueActivity.class).getIntExtra("showType", -1));
        click(main, R.id.chakanshouyi);
        TuigGonglueActivity shouyi = open(TuigGonglueActivity.class, nextStarted(TuigGonglueActivity.class));
        waitFor("earnings", () -> text(shouyi, R.id.yue_text).equals("我的余额16元"));
        View root = shouyi.getWindow().getDecorView();
        waitFor("invite rows", () -> rows(root) == 3); // header, the reward, the invite
        View reward = row(root, 1);
        assertEquals("80元\n季度会员", ((TextView) reward.findViewById(R.id.huiyuanfei)).getText().toString());
        assertEquals("20%", ((TextView) reward.findViewById(R.id.jianglibili)).getText().toString());
        assertEquals("16元", ((TextView) reward.findViewById(R.id.wodejiangli)).getText().toString());
        assertEquals("用户0002", ((TextView) reward.findViewById(R.id.name_text)).getText().toString());
        assertEquals("邀请成功", ((TextView) row(root, 2).findViewById(R.id.huiyuanfei)).getText().toString());
    }

    // ---- job 8: personal QR card and scanning (nothing starts QRCodeActivity: run as its own screen) ----

    @Test
    public void qrCardAndScan() throws Exception {
        int me = signInWithAuth(ME);
        QRCodeActivity card = open(QRCodeActivity.class, new Intent(app, QRCodeActivity.class)
                .putExtra("objectId", me).putExtra("objectName", "用户0001").putExtra("objectIcon", ""));
        ImageView qr = card.findViewById(R.id.erweima_img);
        waitFor("QR card", () -> qr.getDrawable() instanceof BitmapDrawable);
        // The card encodes the user's name and id.
        assertEquals("http://www.baidu.com?galvirex=galvirex://galvirex/info?name=用户0001&objectId=" + me, decode(qr));

        // Granted so the scan button reaches the scanner screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        click(card, R.id.saoyisao);
        for (int k = 0; k < 10; k++) { idle(); Thread.sleep(20); }
        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        assertNotNull("scanner started", scan);
        assertEquals(MyCodeCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner returns its text in SCAN_RESULT, and the card shows it as a toast.
        shadowOf(card).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello-qr"));
        idle();
        assertEquals("hello-qr", toast());
    }

    /**
     * Throws if no QR code is found in the bitmap.
     */
    private static String decode(ImageView img) throws Exception {
        Bitmap bmp = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        // Copies the pixels as ARGB ints, the form RGBLuminanceSource reads.
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
    }

    // ---- rules ----

    /** Addresses: only one's own may be edited or deleted; the editor's own checks; the list's pages. */
    @Test
    public void onlyOwnAddressesChange() throws Exception {
        signInWithAuth(OTHER);
        api.addAddress("李四", OTHER, 0, -1, "", "", "", "0", "0", "外滩", "1号", null).toBlocking().first();
        int theirs = server.records("address").get(0).get("id").getAsInt();
        int me = signInWithAuth(ME);
        // Writes to another user's address are refused with 403 and leave the record as it was.
        assertEquals(403, api.updateAddress(theirs, "我", ME, 0, 0, "", "", "", "0", "0", "外滩", "2号", null).toBlocking().first().getStatus());
        assertEquals(403, api.deleteAddress(theirs).toBlocking().first().getStatus());
        assertEquals("李四", server.records("address").get(0).get("linkman").getAsString());
        // The other user's address does not appear in ME's list.
        assertEquals(0, api.addressList(me, 0, 10).toBlocking().first().getData().getList().size());
        // pages count from 0, as AddressListFragment's load-more asks for them
        for (int i = 0; i < 11; i++) api.addAddress("我", ME, 0, -1, "", "", "", "0", "0", "外滩", i + "号", null).toBlocking().first();
        assertEquals(10, api.addressList(me, 0, 10).toBlocking().first().getData().getList().size());
        // Newest first: of 11 addresses, page 0 holds 10号 down to 1号 and page 1 starts with 0号.
        assertEquals("0号", api.addressList(me, 1, 10).toBlocking().first().getData().getList().get(0).getAddress());
    }

    /** Another user's works: their counts, rows without delete or shelf, their private post unlisted; the server changes only one's own posts. */
    @Test
    public void othersWorksReadOnly() throws Exception {
        int other = signInWithAuth(OTHER);
        postLife(5, "公开的", 0);
        postLife(5, "私下的", 1);
        String hidden = String.valueOf(lifePost("私下的").get("id").getAsInt());
        signInWithAuth(ME);
        UserInfoActivity info = open(UserInfoActivity.class, profileOf(other));
        waitFor("profile", () -> text(info, R.id.name_text).equals("用户0002"));
        click(info, R.id.zuopin);
        WodefabuActivity works = open(WodefabuActivity.class, nextStarted(WodefabuActivity.class));
        // The counts include the other user's private post, but their list below does not.
        waitFor("counts", () -> count(works, R.id.yingyinyule).equals("所有人可见：1条\n仅自己可见：1条"));
        click(works, R.id.yingyinyule);
        ViewPagerListActivity list = open(ViewPagerListActivity.class, nextStarted(ViewPagerListActivity.class));
        View root = list.getWindow().getDecorView();
        waitFor("their public post", () -> rows(root) == 1);
        assertEquals("公开的", label(row(root, 0), R.id.content_tip_text));
        assertEquals(View.GONE, row(root, 0).findViewById(R.id.delete_text_item).getVisibility());
        assertEquals(View.GONE, row(root, 0).findViewById(R.id.xiajia_text_item).getVisibility());
        // The server refuses to delete or unhide someone else's post; both posts stay, and the
        // private one stays private.
        assertEquals(403, api.deleteChanpinshenghuo(hidden).toBlocking().first().getStatus());
        assertEquals(403, api.chanpinshenghuoPrivate(hidden, 0).toBlocking().first().getStatus());
        assertEquals(2, server.records("lifeService").size());
        assertEquals(1, lifePost("私下的").get("isPrivate").getAsInt());
    }

    /** A failed face check leaves the user unverified (status 2 with a reason) and the gates closed. */
    @Test
    public void failedFaceCheckKeepsGateClosed() throws Exception {
        signInWithAuth(ME);
        // Starts the face check for ME; until it is done the result call answers 400.
        assertEquals(200, api.shenfenRzToken(SpExtraUtilKt.getUserId(app), "张三", null, ID_NO, null, null, null, null, null, null).toBlocking().first().getStatus());
        assertEquals(400, api.getShenfenRzResult(null).toBlocking().first().getStatus()); // not done yet
        server.faceCheckDone(ME, false);
        assertEquals(200, api.getShenfenRzResult(null).toBlocking().first().getStatus());
        // A failed check sets status 2 and leaves the user unverified.
        assertEquals(2, user(ME).getAsJsonObject("authInfo").get("status").getAsInt());
        // Signs in again so the stored flag reflects the failed check.
        signInWithAuth(ME);
        assertEquals(0, SpExtraUtilKt.getIsAuth(app));
        ShimingrzActivity rz = open(ShimingrzActivity.class, new Intent(app, ShimingrzActivity.class));
        waitFor("reason shown", () -> text(rz, R.id.fail_tip_text).contains("人脸与身份证不一致"));
        assertFalse(text(rz, R.id.confirm_text).equals("认证已通过"));
    }
}
