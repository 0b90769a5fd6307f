package galvirex.hzy.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.NumberPicker;
import android.content.ClipData;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import galvirex.hzy.app.JobsTest;
import galvirex.hzy.app.MainActivity;
import galvirex.hzy.app.R;
import galvirex.hzy.app.common.AppTipDialogFragment;
import galvirex.hzy.app.common.InputContentDialogFragment;
import galvirex.hzy.app.sort.ContactListActivity;
import galvirex.hzy.app.sort.SelectPersonListActivity;
import galvirex.hzy.app.fabu.FabuShixinryActivity;
import galvirex.hzy.app.main.ChexianInfoActivity;
import galvirex.hzy.app.video.VodCameraActivity;
import hyz.app.gaodemaplibrary.SearchAddressActivity;
import hzy.app.chatlibrary.record.AudioRecorderButton;
import hzy.app.networklibrary.bean.RedPacketInfo;
import galvirex.hzy.app.base.App;
import hzy.app.networklibrary.basbean.LoginInfoBean;
import hzy.app.networklibrary.util.SpExtraUtilKt;
import hzy.app.networklibrary.util.StringUtil;
import hzy.app.networklibrary.view.LayoutHeader;
import hzy.app.networklibrary.view.LayoutTextWithContent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The chat area's jobs, from the Chat tab and the screens it opens, on stubs/server and the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobsTest {
    @Before
    public void startChat() {
        // Robolectric denies permissions until they are granted, so these are granted before the
        // app starts anything.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // consent given at an earlier start: the app starts its SDKs (the chat client among them)
        SpExtraUtilKt.setFirstResumeApp(app);
        ((App) app).init();
        // The chat client is one instance for the whole run. Logging out here keeps an earlier
        // test's session from leaking in.
        EMClient.getInstance().logout(true);
    }

    @After
    @Override
    public void closeScreensAndServer() {
        // Screens are closed and the server stopped first, and only then is the chat client signed
        // out.
        super.closeScreensAndServer();
        EMClient.getInstance().logout(true);
    }

    // ---- helpers ----

    /** Lays the list out and returns the row at the adapter position (null if none). */
    private static View row(RecyclerView rv, int pos) {
        // The list is given a fixed 1080x6000 px so it lays out many rows. A position outside that
        // space has no holder and returns null. Every call lays the list out again.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    /** The first row holding a view with this id. */
    private static View rowWith(RecyclerView rv, int id) {
        // Every position is visited, and each visit lays the list out again.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (r != null && r.findViewById(id) != null) return r;
        }
        return null;
    }

    /** The user signs up by SMS code on the server (not signed in here); returns the user id. */
    private int user(String phone) {
        // Only the server knows this user. The app's stored login and the chat client are left as
        // they were.
        api.sendCode(phone, 3).toBlocking().first();
        return api.loginByCode(phone, server.lastCode(phone), 1).toBlocking().first().getData().getUserId();
    }

    /** Signs in as the app stores it and logs in to the chat service, as LoginUtil does. */
    @Override
    protected LoginInfoBean signIn(String phone) {
        LoginInfoBean user = super.signIn(phone);
        // The chat id is the user id as a string. A failed chat login fails the test.
        EMClient.getInstance().login(String.valueOf(user.getUserId()), "123456", new EMCallBack() {
            @Override public void onSuccess() { }
            @Override public void onError(int code, String error) { fail(error); }
            @Override public void onProgress(int progress, String status) { }
        });
        return user;
    }

    /** The chat service delivers a text from another user, with the sender's ext as the app writes it. */
    private EMMessage receive(int from, int to, String text, String ext) {
        // The text is encoded with StringUtil.encode, the same way lastText decodes it.
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT,
                new EMTextMessageBody(StringUtil.INSTANCE.encode(text)), String.valueOf(from), String.valueOf(to));
        // Without an ext, the sender's name is "u" plus the id; for example, from 7 gives
        // {"userName":"u7"}.
        m.setAttribute("isMsgExt", ext == null ? "{\"userName\":\"u" + from + "\"}" : ext);
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(m));
        // The listeners' posts run before this returns.
        idle();
        return m;
    }

    private MainActivity openMain() throws InterruptedException {
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private static View tab(MainActivity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.bottom_tab_layout)).getChildAt(index);
    }

    /** The Chat tab's conversation list (ChatTabFragment -> ChatFragment). */
    private ChatFragment openChatTab(MainActivity main) throws InterruptedException {
        // Index 2 is the 消息 tab in the order StartTest checks.
        click(tab(main, 2));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatTabFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof ChatFragment) return (ChatFragment) c;
                }
            }
        }
        fail("no ChatFragment");
        // This is reached only for the compiler, because fail throws.
        return null;
    }

    private void confirmDialog(FragmentActivity a) throws InterruptedException {
        View d = dialogView(a, AppTipDialogFragment.class);
        idle();
        click(d.findViewById(R.id.confirm_text));
    }

    private static String lastText(String conversationId) {
        EMMessage last = EMClient.getInstance().chatManager().getConversation(conversationId).getLastMessage();
        return StringUtil.INSTANCE.decode(((EMTextMessageBody) last.getBody()).getMessage());
    }

    /** A one-to-one chat opened as the app opens it, the risk notice agreed to. */
    private ChatActivity chatWith(int other, String name) throws InterruptedException {
        ChatActivity chat = open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("conversationId", String.valueOf(other))
                .putExtra("conversationType", "c_").putExtra("nameTitle", name));
        click(chat, R.id.fengxian_zhixiao_text);
        return chat;
    }

    /** The chat's input bar buttons drop taps within 500 ms (KeyboardUtil.isFastDoubleClick). */
    private void clickBar(View v) throws InterruptedException {
        // 200 ms here plus click's 320 ms makes 520 ms, which is past the bar's 500 ms window.
        Thread.sleep(200);
        click(v);
    }

    /** Types in the chat's input: 发送 grows in as text appears; returns it. */
    private View typeMessage(ChatActivity chat, String text) {
        type(chat, R.id.chat_edit, text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // its 200 ms animation
        View send = chat.findViewById(R.id.fasong_sixin);
        assertTrue(send.isShown() && send.getWidth() > 0);
        return send;
    }

    /** The user passes the real-name check with this sex (0 男, 1 女); the face check's verdict from its service. */
    private int verified(String phone, int sex) {
        // super.signIn stores the login but leaves the chat client out, because only the server
        // needs this user.
        int id = super.signIn(phone).getUserId();
        // The sex here is on a 0 男 / 1 女 scale. pickSex uses 1 男 / 2 女, so verified(..., 1) is
        // matched by pickSex(..., 2).
        assertEquals(200, api.shenfenRzToken(id, "实名", sex, "110101199001011234", "北京市", "北京市", "东城区", "", "", "")
                .toBlocking().first().getStatus());
        server.faceCheckDone(phone, true);
        return id;
    }

    /** Picks in the sex picker (不限, 男, 女) that the 性别 label opens. */
    private void pickSex(View label, int at) throws InterruptedException {
        click(label);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((ViewGroup) picker.findViewById(R.id.picker_wheels)).getChildAt(0)).setValue(at);
        click(picker.findViewById(R.id.picker_submit));
    }

    /** The texts of a view in the rows that have it. */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (r != null && r.findViewById(id) != null) found.add(text(r, id));
        }
        return found;
    }

    private static int rowsWith(RecyclerView rv, int id) {
        int n = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (r != null && r.findViewById(id) != null) n++;
        }
        return n;
    }

    private File file(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // The file holds four bytes so that it exists with some content.
        Files.write(f.toPath(), new byte[] {1, 2, 3, 4});
        return f;
    }

    private double balance(String phone) {
        JsonObject wallet = server.user(phone).getAsJsonObject("walletInfo");
        // A user with no walletInfo counts as a balance of 0.
        return wallet == null ? 0 : wallet.get("balance").getAsDouble();
    }

    /** The device has an app answering this action (the camera). */
    private void deviceApp(String action) {
        // The package and activity names are invented. They only make the package manager resolve
        // the action to some app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "device.camera";
        info.activityInfo.name = "device.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    // ---- jobs ----

    /** Job 1: the Chat tab lists the notice row, the contacts row and the conversations; search, the sex filter; delete; the unread count. */
    @Test
    public void conversationListSearchAndDelete() throws Exception {
        // The other user is verified first, because the last signIn is the login the app keeps.
        int other = verified("13800000032", 1);
        int me = signIn("13800000031").getUserId();
        server.chat.notice(me, 0, "系统通知", "欢迎使用");
        receive(other, me, "你好", null);

        MainActivity main = openMain();
        TextView unread = tab(main, 2).findViewById(R.id.unread_text);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString());

        ChatFragment chat = openChatTab(main);
        RecyclerView rv = chat.getView().findViewById(R.id.recycler_view);
        // Rows are the notice at 0, 通讯录 at 1, then conversations, so one conversation makes 3
        // rows. The server names a user 用户 plus the last four digits of the phone, so 13800000032
        // becomes 用户0032.
        waitFor("conversation row with the sender's profile", () -> rv.getAdapter().getItemCount() == 3
                && row(rv, 2) != null && "用户0032".equals(text(row(rv, 2), R.id.name_message)));
        assertEquals("你好", text(row(rv, 2), R.id.content_message));
        assertEquals("1", text(row(rv, 2), R.id.circle_red_message));
        waitFor("notice row", () -> "欢迎使用".equals(text(row(rv, 0), R.id.content_message)));
        assertEquals("系统通知", text(row(rv, 0), R.id.name_message));
        assertEquals("1", text(row(rv, 0), R.id.circle_red_message));
        assertEquals("通讯录", text(row(rv, 1), R.id.name_message));

        // search by keyword: name or phone
        View tabView = chat.getParentFragment().getView();
        EditText search = tabView.findViewById(R.id.search_edit);
        // "9999" matches no one, so only the two fixed rows remain.
        search.setText("9999");
        click(tabView.findViewById(R.id.search_text));
        assertEquals(2, rv.getAdapter().getItemCount());
        search.setText("0032");
        click(tabView.findViewById(R.id.search_text));
        assertEquals(3, rv.getAdapter().getItemCount());
        // Clearing the text restores the list without a tap on search.
        search.setText("");
        idle();
        assertEquals(3, rv.getAdapter().getItemCount());

        // the sex filter: the sender is verified as 女
        View sex = tabView.findViewById(R.id.xingbie_text_chat);
        // 1 (男) hides the 女 sender, and 2 (女) brings the sender back.
        pickSex(sex, 1);
        waitFor("男: no conversation", () -> rv.getAdapter().getItemCount() == 2);
        pickSex(sex, 2);
        waitFor("女: the sender's", () -> rv.getAdapter().getItemCount() == 3);

        // delete the conversation
        click(row(rv, 2).findViewById(R.id.delete_message));
        confirmDialog(main);
        waitFor("row gone", () -> rv.getAdapter().getItemCount() == 2);
        // The delete removes the conversation from the chat client and clears the tab's unread
        // badge.
        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(other)));
        assertEquals(View.GONE, unread.getVisibility());
    }

    /** Job 3: from the conversation row into the chat; send a text, the other side answers; a message in the background comes as a notification that reopens the chat. */
    @Test
    public void chatOneToOneFromListAndNotification() throws Exception {
        int other = user("13800000042");
        int me = signIn("13800000041").getUserId();
        receive(other, me, "你好", null);
        MainActivity main = openMain();
        ChatFragment list = openChatTab(main);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        waitFor("conversation row", () -> rv.getAdapter().getItemCount() == 3 && row(rv, 2) != null);
        click(row(rv, 2).findViewById(R.id.message_root_layout));
        Intent chatIntent = nextStarted(ChatActivity.class);
        assertEquals(String.valueOf(other), chatIntent.getStringExtra("conversationId"));

        ChatActivity chat = open(ChatActivity.class, chatIntent);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(other));
        // Opening the chat marks the conversation as read.
        assertEquals(0, conversation.getUnreadMsgCount()); // read on opening
        RecyclerView messages = chat.findViewById(R.id.recycler_view);
        waitFor("the received text shown", () -> chat.getMList().size() == 1);

        // the risk notice first: nothing is sent before it is agreed to
        View send = typeMessage(chat, "在 吗 ?");
        click(send);
        assertEquals("请先同意风险提示", toast());
        // A send before the tap on fengxian_zhixiao_text adds nothing to the conversation.
        assertEquals(1, conversation.getAllMsgCount());
        click(chat, R.id.fengxian_zhixiao_text);
        click(send);
        assertEquals(2, conversation.getAllMsgCount());
        assertEquals("在 吗 ?", lastText(String.valueOf(other)));
        assertEquals(EMMessage.Status.SUCCESS, conversation.getLastMessage().status());
        assertEquals(String.valueOf(other), conversation.getLastMessage().getTo());
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString());

        receive(other, me, "在的", null);
        waitFor("the answer shown", () -> chat.getMList().size() == 3);
        assertEquals("在的", StringUtil.INSTANCE.decode(chat.getMList().get(2).getLastMessage()));
        assertNotNull(messages.getAdapter());

        // in the background: a notification that opens the main screen, which opens the chat
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A cached process makes the app count as being in the background. The next message is
        // then expected as a notification.
        ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        proc.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(proc));
        receive(other, me, "回来看看", null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The list is cleared so nextStarted sees only what the reopened main screen starts.
        shadowOf(app).clearNextStartedActivities();
        open(MainActivity.class, tap);
        Intent again = nextStarted(ChatActivity.class);
        assertEquals(String.valueOf(other), again.getStringExtra("conversationId"));
        assertEquals("c_", again.getStringExtra("conversationType"));

        // signIn switches the stored and chat login to the other user, and the conversation is
        // then keyed by my id.
        signIn("13800000042"); // the other side got it with its spaces
        assertEquals("在 吗 ?", lastText(String.valueOf(me)));
    }

    /** Job 4 and its rules: a transfer above the balance fails; a transfer moves the money; the receiver takes it once. */
    @Test
    public void transferInChatAndReceive() throws Exception {
        int other = user("13800000052");
        int me = signIn("13800000051").getUserId();
        // The sender starts at 100. 500 is over that and is refused; 30 leaves 70, and the
        // receiver goes from 0 to 30.
        server.chat.balance(me, 100);
        Intent toChat = new Intent(app, ChatActivity.class).putExtra("conversationId", String.valueOf(other))
                .putExtra("conversationType", "c_").putExtra("nameTitle", "用户0052");
        ChatActivity chat = open(ChatActivity.class, toChat);
        click(chat, R.id.fengxian_zhixiao_text); // the risk notice agreed to
        click(chat, R.id.add_img);
        click(chat, R.id.zhuanz_text);
        ZhuanzActivity zhuanz = open(ZhuanzActivity.class, nextStarted(ZhuanzActivity.class));

        type(zhuanz, R.id.money_edit, "500");
        click(zhuanz, R.id.confirm_text);
        confirmDialog(zhuanz);
        waitFor("balance refused", () -> "余额不足".equals(toast()));
        // A refused transfer leaves the balance alone and writes no record.
        assertEquals(100, server.user("13800000051").getAsJsonObject("walletInfo").get("balance").getAsDouble(), 0.001);
        assertTrue(server.records("transfer").isEmpty());

        type(zhuanz, R.id.money_edit, "30");
        type(zhuanz, R.id.remark_edit, "油费");
        click(zhuanz, R.id.confirm_text);
        confirmDialog(zhuanz);
        waitFor("transfer sent", () -> zhuanz.isFinishing());
        assertEquals(70, server.user("13800000051").getAsJsonObject("walletInfo").get("balance").getAsDouble(), 0.001);
        JsonObject transfer = server.records("transfer").get(0);
        assertEquals(other, transfer.get("userId").getAsInt());
        // Status 0 goes with 待收款, 1 with 已收款 after the take, and -1 with the expired transfer in
        // expiredTransfer.
        assertEquals(0, transfer.get("status").getAsInt());
        // msgType 5 marks the transfer message; expiredTransfer writes the same value in its ext.
        waitFor("transfer message in the chat", () -> chat.getMList().stream().anyMatch(m -> m.getTransferInfo() != null && m.getMsgType() == 5));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(String.valueOf(other)).getLastMessage();
        assertEquals("[转账信息]", lastText(String.valueOf(other)));
        String ext = sent.getStringAttribute("isMsgExt", "");
        // transferInfo is a JSON string inside the ext JSON, so its quotes appear escaped, as in
        // \"id\":N.
        assertTrue(ext, ext.contains("\\\"id\\\":" + transfer.get("id").getAsInt()) || ext.contains("油费"));

        // the receiver's side: the chat service delivered the message; a tap on it takes the money
        signIn("13800000052");
        ChatActivity chat2 = open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("conversationId", String.valueOf(me))
                .putExtra("conversationType", "c_").putExtra("nameTitle", "用户0051"));
        click(chat2, R.id.fengxian_zhixiao_text);
        RecyclerView rv = chat2.findViewById(R.id.recycler_view);
        waitFor("transfer row", () -> rowWith(rv, R.id.zhuanzhang_money_text) != null);
        View row = rowWith(rv, R.id.zhuanzhang_money_text);
        assertEquals("待收款", text(row, R.id.zhuanzhang_status_text));
        click(row.findViewById(R.id.content_layout));
        waitFor("received", () -> server.records("transfer").get(0).get("status").getAsInt() == 1);
        assertEquals(30, server.user("13800000052").getAsJsonObject("walletInfo").get("balance").getAsDouble(), 0.001);
        assertEquals(70, server.user("13800000051").getAsJsonObject("walletInfo").get("balance").getAsDouble(), 0.001);
        waitFor("the receiver's row received", () -> "已收款".equals(text(rowWith(rv, R.id.zhuanzhang_money_text), R.id.zhuanzhang_status_text)));
        // a second take is refused by the server
        assertFalse(api.lingZhuanzhang(transfer.get("id").getAsInt()).toBlocking().first().getStatus() == 200);

        // the sender's side: the receipt came back through the chat service; the transfer shows received
        signIn("13800000051");
        assertEquals("[收款信息]", lastText(String.valueOf(other)));
        ChatActivity chat3 = chatWith(other, "用户0052");
        RecyclerView rv3 = chat3.findViewById(R.id.recycler_view);
        waitFor("the sender's row received", () -> rowWith(rv3, R.id.zhuanzhang_money_text) != null
                && "已收款".equals(text(rowWith(rv3, R.id.zhuanzhang_money_text), R.id.zhuanzhang_status_text)));
        assertEquals(1, texts(rv3, R.id.zhuanzhang_money_text).size()); // the receipt itself is no row
    }

    /** Rule: a transfer not received within a day has expired: the receiver's row says so, a tap takes nothing, the money is back with the sender. */
    @Test
    public void expiredTransfer() throws Exception {
        int other = user("13800000172");
        int me = signIn("13800000171").getUserId();
        server.chat.balance(me, 100);
        // The transfer is made through the API, so the sender's screens play no part.
        RedPacketInfo t = api.fazhuanzhang(me, String.valueOf(other), 30.0, "", 0).toBlocking().first().getData();
        // Moving the time back 25 h is 90,000,000 ms, which is past one day (86,400,000 ms).
        server.chat.transferTime(t.getId(), System.currentTimeMillis() - 25 * 3600 * 1000L);
        // The money leaves the sender as soon as the transfer is sent.
        assertEquals(70, balance("13800000171"), 0.001);

        signIn("13800000172");
        // The ext is written as the app writes it: transferInfo is Gson output encoded a second
        // time as a string.
        receive(me, other, "[转账信息]", "{\"msgType\":5,\"userName\":\"用户0171\",\"transferInfo\":" + new Gson().toJson(new Gson().toJson(t)) + "}");
        ChatActivity chat = chatWith(me, "用户0171");
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        waitFor("expired", () -> rowWith(rv, R.id.zhuanzhang_money_text) != null
                && "已失效".equals(text(rowWith(rv, R.id.zhuanzhang_money_text), R.id.zhuanzhang_status_text)));
        // The money is back with the sender once the row shows 已失效.
        assertEquals(100, balance("13800000171"), 0.001);
        click(rowWith(rv, R.id.zhuanzhang_money_text).findViewById(R.id.content_layout));
        idle();
        assertEquals(-1, server.records("transfer").get(0).get("status").getAsInt());
        assertEquals(0, balance("13800000172"), 0.001);
        assertEquals("该转账已过期", api.lingZhuanzhang(t.getId()).toBlocking().first().getMsg());
    }

    /** Job 7: the notice row opens the notices, newest first; they are read then; a long press deletes one. */
    @Test
    public void readAndDeleteNotices() throws Exception {
        int me = signIn("13800000061").getUserId();
        server.chat.notice(me, 0, "系统通知", "第一条");
        server.chat.notice(me, 0, "审核结果", "第二条");
        MainActivity main = openMain();
        ChatFragment list = openChatTab(main);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        // The row shows the newest notice, 第二条, and counts both as unread.
        waitFor("notice row", () -> "第二条".equals(text(row(rv, 0), R.id.content_message)));
        assertEquals("2", text(row(rv, 0), R.id.circle_red_message));
        click(row(rv, 0).findViewById(R.id.message_root_layout));

        NotifyListActivity notices = open(NotifyListActivity.class, nextStarted(NotifyListActivity.class));
        RecyclerView nrv = notices.findViewById(R.id.recycler_view);
        waitFor("notices", () -> nrv.getAdapter() != null && nrv.getAdapter().getItemCount() == 2 && row(nrv, 0) != null);
        assertEquals("第二条", text(row(nrv, 0), R.id.content_text));
        assertEquals("审核结果", text(row(nrv, 0), R.id.title_text));
        assertEquals("第一条", text(row(nrv, 1), R.id.content_text));
        // Opening the list marks every notice as read on the server.
        for (JsonObject n : server.records("notice")) assertEquals(1, n.get("isRead").getAsInt());

        // This waits out the app's 300 ms tap filter, the same as click does.
        Thread.sleep(320);
        assertTrue(row(nrv, 0).performLongClick());
        idle();
        confirmDialog(notices);
        waitFor("deleted", () -> nrv.getAdapter().getItemCount() == 1);
        assertEquals(1, server.records("notice").size());
        assertEquals("第一条", server.records("notice").get(0).get("content").getAsString());
    }

    /** Job 2: from the Chat tab's search row, users found by phone or name (not oneself), and by sex. */
    @Test
    public void searchUsersByNameOrPhone() throws Exception {
        user("13800000072");
        // The only phone starting with 139 belongs to this user, so "139" finds just this one,
        // verified as 女.
        verified("13900000073", 1);
        signIn("13800000071");
        MainActivity main = openMain();
        ChatFragment chat = openChatTab(main);
        click(chat.getParentFragment().getView().findViewById(R.id.search_layout_tip));
        SearchPersonListActivity search = open(SearchPersonListActivity.class, nextStarted(SearchPersonListActivity.class));
        RecyclerView rv = search.findViewById(R.id.recycler_view);
        type(search, R.id.search_edit, "139");
        click(search, R.id.search_text);
        waitFor("found by phone", () -> rv.getAdapter().getItemCount() == 1 && row(rv, 0) != null);
        assertEquals("用户0073", text(row(rv, 0), R.id.name_text));
        // All three names contain "用户00". Two rows show because the signed-in user is left out.
        type(search, R.id.search_edit, "用户00");
        click(search, R.id.search_text);
        waitFor("found by name", () -> rv.getAdapter().getItemCount() == 2 && row(rv, 1) != null);
        assertEquals("用户0073", text(row(rv, 0), R.id.name_text)); // newest first
        assertEquals("用户0072", text(row(rv, 1), R.id.name_text));
        pickSex(search.findViewById(R.id.xingbie_text_chat), 2);
        waitFor("found by sex: the verified 女", () -> rv.getAdapter().getItemCount() == 1 && row(rv, 0) != null
                && "用户0073".equals(text(row(rv, 0), R.id.name_text)));
    }

    /** Job 8: the contacts row opens the users one follows, under their letters. */
    @Test
    public void contactsFromTheChatTab() throws Exception {
        int a = user("13800000082");
        int b = user("13800000083");
        user("13800000084");
        int me = signIn("13800000081").getUserId();
        // Only a and b are cared for, so the third user must not appear in the contacts.
        server.chat.care(me, a);
        server.chat.care(me, b);
        MainActivity main = openMain();
        ChatFragment chat = openChatTab(main);
        RecyclerView list = chat.getView().findViewById(R.id.recycler_view);
        waitFor("contacts row", () -> row(list, 1) != null);
        click(row(list, 1).findViewById(R.id.message_root_layout));
        ContactListActivity contacts = open(ContactListActivity.class, nextStarted(ContactListActivity.class));
        RecyclerView rv = contacts.findViewById(R.id.recycler_view);
        // The list holds letter rows as well as name rows, so only rows with name_text are
        // counted.
        waitFor("contacts", () -> rv.getAdapter().getItemCount() >= 2 && rowWith(rv, R.id.name_text) != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (r != null && r.findViewById(R.id.name_text) != null) names.add(text(r, R.id.name_text));
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("用户0082") && names.contains("用户0083"));
        // Both names start with 用户 and sit under Y.
        assertEquals("Y", text(rowWith(rv, R.id.name_text), R.id.title_tip_text));
    }

    /** Job 6: from the chat's header, its settings: the profile, an alias, a call, deleting the history. */
    @Test
    public void chatSettingsAliasCallAndDelete() throws Exception {
        int other = user("13800000092");
        int me = signIn("13800000091").getUserId();
        // CALL_PHONE is granted so the confirmed call goes out as an ACTION_CALL intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        receive(other, me, "你好", null);
        ChatActivity chat = open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("conversationId", String.valueOf(other))
                .putExtra("conversationType", "c_").putExtra("nameTitle", "用户0092"));
        click(((LayoutHeader) chat.findViewById(R.id.layout_header)).getMoreImg());
        ChatSettingActivity settings = open(ChatSettingActivity.class, nextStarted(ChatSettingActivity.class));
        waitFor("profile", () -> "用户0092".equals(text(settings, R.id.name_text)));

        click(settings, R.id.beizhu);
        View input = dialogView(settings, InputContentDialogFragment.class);
        idle();
        ((EditText) input.findViewById(R.id.comment_edit)).setText("老王");
        click(input.findViewById(R.id.confirm_text));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(String.valueOf(other));
        // The alias is kept in the conversation's ext field and reaches the open chat's title
        // name.
        assertTrue(conversation.getExtField(), conversation.getExtField().contains("老王"));
        assertEquals("老王", chat.toUserName);

        click(settings, R.id.bodadianhua);
        confirmDialog(settings);
        Intent[] call = new Intent[1];
        // Every started intent is drained, and the ACTION_CALL one is kept.
        waitFor("call", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_CALL.equals(i.getAction())) call[0] = i;
            }
            return call[0] != null;
        });
        assertEquals("tel:13800000092", call[0].getData().toString());

        click(settings, R.id.delete_conversation);
        confirmDialog(settings);
        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(other)));
        // Deleting the history closes both the settings screen and the chat.
        assertTrue(settings.isFinishing());
        assertTrue(chat.isFinishing());
    }

    /** Job 5: @ typed in the group chat opens the person picker; from its header, its settings: members (owner first), the name changed on the server, all members. */
    @Test
    public void groupSettingsAndMembers() throws Exception {
        int a = user("13800000102");
        int b = user("13800000103");
        int me = signIn("13800000101").getUserId();
        String no = server.chat.group(me, "g" + me, "车友群");
        EMClient.getInstance().groupManager().putGroup(no, "车友群", String.valueOf(me), java.util.Arrays.asList(String.valueOf(a), String.valueOf(b)));
        EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT,
                new EMTextMessageBody(StringUtil.INSTANCE.encode("大家好")), String.valueOf(a), no);
        hello.setChatType(EMMessage.ChatType.GroupChat);
        hello.setAttribute("isMsgExt", "{\"groupName\":\"车友群\"}");
        EMClient.getInstance().chatManager().receiveMessages(Collections.singletonList(hello));
        ChatActivity chat = open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("conversationId", no)
                .putExtra("conversationType", "gc_").putExtra("nameTitle", "车友群"));
        EditText edit = chat.findViewById(R.id.chat_edit);
        // The "@" is inserted at the cursor, so the text watcher sees it as typed.
        edit.getText().insert(edit.getSelectionStart(), "@"); // typed at the cursor: the person picker opens
        assertEquals(no, nextStarted(SelectPersonListActivity.class).getStringExtra("groupId"));
        click(((LayoutHeader) chat.findViewById(R.id.layout_header)).getMoreImg());
        ChatGroupSettingActivity settings = open(ChatGroupSettingActivity.class, nextStarted(ChatGroupSettingActivity.class));
        RecyclerView rv = settings.findViewById(R.id.recycler_view);
        // There are 4 rows: the owner, two members, and the add cell.
        waitFor("members and the add cell", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertEquals(String.valueOf(me), settings.getMListMember().get(0));
        waitFor("group name", () -> "车友群".equals(((LayoutTextWithContent) settings.findViewById(R.id.qunliaomincheng)).getContentTextStr()));

        click(settings, R.id.qunliaomincheng);
        View input = dialogView(settings, InputContentDialogFragment.class);
        idle();
        ((EditText) input.findViewById(R.id.comment_edit)).setText("新车友群");
        click(input.findViewById(R.id.confirm_text));
        waitFor("renamed on the server", () -> "新车友群".equals(server.records("group").get(0).get("name").getAsString()));
        assertEquals("新车友群", chat.toUserName);

        click(settings, R.id.all_person_text);
        ChatGroupPersonListActivity all = open(ChatGroupPersonListActivity.class, nextStarted(ChatGroupPersonListActivity.class));
        RecyclerView members = all.findViewById(R.id.recycler_view);
        // The full member list has the same 3 people and no add cell.
        waitFor("all members", () -> members.getAdapter() != null && members.getAdapter().getItemCount() == 3);
    }

    /** Job 3: images and videos from the gallery picker and from the camera, sent from the chat's panel and shown on both sides. */
    @Test
    public void chatImagesAndVideosBothSides() throws Exception {
        int other = user("13800000122");
        int me = signIn("13800000121").getUserId();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity chat = chatWith(other, "用户0122");

        // the gallery (the device's picker): an image and a five-second video
        clickBar(chat.findViewById(R.id.add_img));
        click(chat, R.id.tupian_text);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        File img = file("pic.jpg");
        File vod = file("clip.mpg");
        // A duration of 5000 ms shows as "00:05". The camera's clip has no duration, and it shows
        // as "00:01".
        ShadowMediaMetadataRetriever.addMetadata(vod.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // The two URIs in one ClipData are the result of a multi-pick.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(img));
        picked.addItem(new ClipData.Item(Uri.fromFile(vod)));
        Intent pickedData = new Intent();
        pickedData.setClipData(picked);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, pickedData);
        idle();

        // the camera (拍摄): a photo, then a video
        deviceApp(MediaStore.ACTION_IMAGE_CAPTURE);
        deviceApp(MediaStore.ACTION_VIDEO_CAPTURE);
        click(chat, R.id.paizhao_text);
        VodCameraActivity camera = open(VodCameraActivity.class, nextStarted(VodCameraActivity.class));
        click(camera, R.id.paizhao_text);
        Intent shot = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The photo comes back as a 4x4 bitmap in the "data" extra.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(camera.isFinishing());
        click(chat, R.id.paizhao_text);
        VodCameraActivity camera2 = open(VodCameraActivity.class, nextStarted(VodCameraActivity.class));
        click(camera2, R.id.luxiang_text);
        Intent rec = shadowOf(camera2).getNextStartedActivityForResult().intent;
        Uri recorded = Uri.parse("content://device.camera/video/1");
        // The stream is registered so that the content URI can be opened and read.
        shadowOf(app.getContentResolver()).registerInputStream(recorded, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(camera2).receiveResult(rec, Activity.RESULT_OK, new Intent().setData(recorded));
        idle();

        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation(String.valueOf(other)).getAllMessages();
        List<EMMessage.Type> types = new ArrayList<>();
        for (EMMessage m : sent) {
            types.add(m.getType());
            assertEquals(EMMessage.Status.SUCCESS, m.status());
        }
        // Messages are in send order: gallery image, gallery video, camera photo, camera video.
        assertEquals(Arrays.asList(EMMessage.Type.IMAGE, EMMessage.Type.VIDEO, EMMessage.Type.IMAGE, EMMessage.Type.VIDEO), types);

        // the other side reads them: two pictures, videos of 5 s and 1 s (the camera's clip has no length here)
        signIn("13800000122");
        ChatActivity chat2 = chatWith(me, "用户0121");
        RecyclerView rv = chat2.findViewById(R.id.recycler_view);
        waitFor("four rows", () -> chat2.getMList().size() == 4 && texts(rv, R.id.vod_seconds_text).size() == 2);
        assertEquals(2, rowsWith(rv, R.id.photo_img));
        List<String> seconds = texts(rv, R.id.vod_seconds_text);
        // The order of rows is not checked, only the set of lengths.
        Collections.sort(seconds);
        assertEquals(Arrays.asList("00:01", "00:05"), seconds);
    }

    /** Job 3: a voice message held on the talk button and a location picked by search, on both sides; the location opens its map page. */
    @Test
    public void chatVoiceAndLocationBothSides() throws Exception {
        int other = user("13800000132");
        int me = signIn("13800000131").getUserId();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = chatWith(other, "用户0132");

        clickBar(chat.findViewById(R.id.yuyin_img));
        AudioRecorderButton talk = chat.findViewById(R.id.voice_text);
        assertEquals(View.VISIBLE, talk.getVisibility());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The test writes to the private filePath by reflection, so the field must keep that name.
        java.lang.reflect.Field recording = AudioRecorderButton.class.getDeclaredField("filePath");
        recording.setAccessible(true);
        Files.write(new File((String) recording.get(talk)).toPath(), new byte[] {1, 2, 3}); // what the microphone recorded
        // Holding the button 1.1 s of real time makes the other side show 1″.
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();

        clickBar(chat.findViewById(R.id.yuyin_img));
        clickBar(chat.findViewById(R.id.add_img));
        click(chat, R.id.weizhi_text);
        SearchAddressActivity search = open(SearchAddressActivity.class, nextStarted(SearchAddressActivity.class));
        type(search, R.id.search_edit, "人民广场");
        RecyclerView places = search.findViewById(R.id.recycler_view);
        // Typing alone fills the results, and the first place is picked.
        click(row(places, 0));
        assertTrue(search.isFinishing());

        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation(String.valueOf(other)).getAllMessages();
        assertEquals(2, sent.size());
        assertEquals(EMMessage.Type.VOICE, sent.get(0).getType());
        assertEquals(EMMessage.Type.LOCATION, sent.get(1).getType());

        signIn("13800000132");
        ChatActivity chat2 = chatWith(me, "用户0131");
        RecyclerView rv = chat2.findViewById(R.id.recycler_view);
        waitFor("voice and location rows", () -> texts(rv, R.id.voice_seconds_text).size() == 1 && texts(rv, R.id.address_name_text).size() == 1);
        assertEquals("1″", texts(rv, R.id.voice_seconds_text).get(0));
        assertEquals("人民广场", texts(rv, R.id.address_name_text).get(0));
        click(rowWith(rv, R.id.address_name_text).findViewById(R.id.content_layout));
        ShowMapAddressActivity map = open(ShowMapAddressActivity.class, nextStarted(ShowMapAddressActivity.class));
        assertEquals("人民广场", text(map, R.id.address_name_text));
        assertTrue(text(map, R.id.address_text).endsWith("人民广场"));
    }

    /** Job 3: from a renewal post's page into the chat with its card on top; the card opens the renewal page, 咨询 sends it; the other side opens it. */
    @Test
    public void chatRenewalCardBothSides() throws Exception {
        int other = user("13800000142");
        // the other user's renewal post (isXufei 1), as the backend holds it: no form of the app sends the flag
        okhttp3.Response made = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "carInsurance/create")
                .header("token_taolibao", server.user("13800000142").get("token").getAsString())
                .post(new okhttp3.FormBody.Builder().add("content", "续保九折").add("isXufei", "1").build()).build()).execute();
        assertTrue(made.isSuccessful());
        // The post's id is taken from the server's qudao records.
        int postId = server.records("qudao").get(0).get("id").getAsInt();
        int me = signIn("13800000141").getUserId();

        ChexianXufeiInfoActivity post = open(ChexianXufeiInfoActivity.class, new Intent(app, ChexianXufeiInfoActivity.class).putExtra("objectId", postId));
        waitFor("post", () -> "续保九折".equals(text(post, R.id.content_text)));
        click(post, R.id.zaixiangoutong);
        ChatActivity chat = open(ChatActivity.class, nextStarted(ChatActivity.class));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.root_layout_chexian_info).getVisibility());
        assertEquals("续保九折", text(chat, R.id.content_text_chexian_info));
        // Together with click's 320 ms, this makes more than 500 ms since the last tap.
        Thread.sleep(200);
        click(chat, R.id.root_layout_chexian_info);
        assertEquals(postId, nextStarted(ChexianXufeiInfoActivity.class).getIntExtra("objectId", 0));

        click(chat, R.id.fengxian_zhixiao_text);
        click(chat, R.id.zixun_text_chexian_info);
        assertEquals("[购买车险]", lastText(String.valueOf(other)));
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        waitFor("card row", () -> texts(rv, R.id.chexian_content_text).size() == 1);
        assertEquals("续保九折", texts(rv, R.id.chexian_content_text).get(0));

        signIn("13800000142");
        ChatActivity chat2 = chatWith(me, "用户0141");
        RecyclerView rv2 = chat2.findViewById(R.id.recycler_view);
        waitFor("card row on the other side", () -> texts(rv2, R.id.chexian_content_text).size() == 1);
        assertEquals("[购买车险]", texts(rv2, R.id.chexian_tip_text).get(0));
        click(rowWith(rv2, R.id.chexian_content_text).findViewById(R.id.content_layout));
        // The other side's card opens ChexianInfoActivity, not ChexianXufeiInfoActivity.
        assertEquals(postId, nextStarted(ChexianInfoActivity.class).getIntExtra("objectId", 0));
    }

    /** Job 5: the owner invites a contact from the add cell (SelectPersonListActivity) and removes a member; the chat service's group follows. */
    @Test
    public void groupInviteAndRemoveMembers() throws Exception {
        int a = user("13800000152");
        int b = user("13800000153");
        int me = signIn("13800000151").getUserId();
        server.chat.care(me, a);
        server.chat.care(me, b);
        String no = server.chat.group(me, "g" + me, "车友群");
        EMClient.getInstance().groupManager().putGroup(no, "车友群", String.valueOf(me), Collections.singletonList(String.valueOf(a)));
        ChatGroupSettingActivity settings = open(ChatGroupSettingActivity.class, new Intent(app, ChatGroupSettingActivity.class).putExtra("conversationId", no));
        RecyclerView rv = settings.findViewById(R.id.recycler_view);
        // There are 3 rows: the owner, member a, and the add cell at 2.
        waitFor("owner, member and the add cell", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3 && row(rv, 2) != null);

        click(row(rv, 2));
        SelectPersonListActivity select = open(SelectPersonListActivity.class, nextStarted(SelectPersonListActivity.class));
        RecyclerView contacts = null; // the contacts page's list (the screen's own recycler_view is the picked strip)
        for (Fragment f : select.getSupportFragmentManager().getFragments()) {
            if (f instanceof galvirex.hzy.app.sort.ContactListFragment) contacts = f.getView().findViewById(R.id.recycler_view);
        }
        RecyclerView list = contacts;
        // a is already in the group, so 用户0153 is the only contact offered.
        waitFor("contacts not yet in the group", () -> texts(list, R.id.name_text).equals(Collections.singletonList("用户0153")));
        click(rowWith(list, R.id.name_text).findViewById(R.id.content_layout));
        click(((LayoutHeader) select.findViewById(R.id.layout_header)).getFabiaoText());
        waitFor("invited", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList(String.valueOf(a), String.valueOf(b)), EMClient.getInstance().groupManager().getGroup(no).getMembers());
        assertTrue(lastText(no), lastText(no).endsWith("用户0153加入群聊")); // the notice to the group

        View member = row(rv, 1);
        assertEquals(View.VISIBLE, member.findViewById(R.id.img_delete).getVisibility());
        // Row 0 is the owner, who has no delete mark.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.img_delete).getVisibility()); // not the owner
        click(member.findViewById(R.id.img_delete));
        confirmDialog(settings);
        waitFor("removed", () -> rv.getAdapter().getItemCount() == 3);
        // Removing row 1 (a) leaves only b.
        assertEquals(Collections.singletonList(String.valueOf(b)), EMClient.getInstance().groupManager().getGroup(no).getMembers());
    }

    /** Job 6: the blacklist asks before adding, not before taking off; the chat service keeps it and delivers nothing from that user; report opens the report form on this user. */
    @Test
    public void chatSettingsBlacklistAndReport() throws Exception {
        int other = user("13800000162");
        int me = signIn("13800000161").getUserId();
        SpExtraUtilKt.setIsAuth(app, 1);
        Intent toSettings = new Intent(app, ChatSettingActivity.class).putExtra("conversationId", String.valueOf(other));
        ChatSettingActivity first = open(ChatSettingActivity.class, toSettings);
        click(first, R.id.lahei_tip_layout);
        // Adding to the blacklist waits for the confirm.
        assertFalse(first.findViewById(R.id.lahei_tip_img).isSelected());
        confirmDialog(first);
        assertTrue(first.findViewById(R.id.lahei_tip_img).isSelected());
        waitFor("on the chat service's blacklist", () -> EMClient.getInstance().contactManager().getBlackListUsernames().contains(String.valueOf(other)));

        signIn("13800000162"); // the blacklisted user writes
        click(typeMessage(chatWith(me, "用户0161"), "还在吗"));
        signIn("13800000161");
        // Nothing from the blacklisted user reaches me, not even a conversation.
        assertNull(EMClient.getInstance().chatManager().getConversation(String.valueOf(other)));

        ChatSettingActivity settings = open(ChatSettingActivity.class, toSettings);
        waitFor("profile", () -> "用户0162".equals(text(settings, R.id.name_text)));
        View black = settings.findViewById(R.id.lahei_tip_img);
        assertTrue(black.isSelected());
        click(settings, R.id.lahei_tip_layout);
        // Taking a user off the blacklist asks nothing and clears the mark at once.
        assertFalse(black.isSelected());
        waitFor("off the blacklist", () -> EMClient.getInstance().contactManager().getBlackListUsernames().isEmpty());

        click(settings, R.id.jubao);
        assertEquals(other, nextStarted(FabuShixinryActivity.class).getIntExtra("targetId", 0));
    }

    /** Rules: a send while signed out of the chat service fails and shows so; a tap on its status sends it again. */
    @Test
    public void failedSendAndRetry() throws Exception {
        int other = user("13800000112");
        signIn("13800000111");
        ChatActivity chat = open(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("conversationId", String.valueOf(other))
                .putExtra("conversationType", "c_").putExtra("nameTitle", "用户0112"));
        click(chat, R.id.fengxian_zhixiao_text);
        // Only the chat client signs out; the app's stored login stays.
        EMClient.getInstance().logout(false); // the connection to the chat service is gone
        click(typeMessage(chat, "稍后发"));
        EMMessage message = chat.getMList().get(chat.getMList().size() - 1).getEmMessage();
        assertEquals(EMMessage.Status.FAIL, message.status());
        RecyclerView rv = chat.findViewById(R.id.recycler_view);
        View status = rowWith(rv, R.id.status_img).findViewById(R.id.status_img);
        assertEquals(View.VISIBLE, status.getVisibility());

        // signIn logs the chat client back in. The tap on the status retries the same message
        // object.
        signIn("13800000111");
        click(status);
        assertEquals(EMMessage.Status.SUCCESS, message.status());
        assertEquals("稍后发", lastText(String.valueOf(other)));
        assertEquals(View.GONE, rowWith(rv, R.id.status_img).findViewById(R.id.status_img).getVisibility());
    }
}
