package galvirex.hzy.app.fabu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galvirex.hzy.app.JobsTest;
import galvirex.hzy.app.R;
import hzy.app.networklibrary.basbean.KindInfoBean;
import hzy.app.networklibrary.base.BaseDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Kind lists from the server, opened in their dialogs the way the publish and search screens open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class KindDialogsTest extends JobsTest {
    /**
     * The dialogs are shown on this activity's fragment manager, where dialogView looks them up.
     */
    private VipInfoActivity host;
    /**
     * One instance for the whole test. A second load of the same type returns the very list object
     * of the first, so choices made on it are seen again.
     */
    private final KindData kindData = new KindData();
    /**
     * Counts confirm clicks across every dialog opened in a test. A refused confirm leaves it
     * unchanged.
     */
    private int confirms;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(VipInfoActivity.class).setup().get();
    }

    @Override
    protected void idle() {
        // Moves the main looper on by 50 ms per call, so each wait round runs only the tasks due
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /** What a screen's listener does: loads the kinds of the type, then opens its dialog on them. */
    private interface Opener {
        BaseDialogFragment open(ArrayList<KindInfoBean> list);
    }

    /**
     * The list arrives through a callback after the request finishes, so this polls. The limit is
     * 300 rounds with a 20 ms sleep each, at least 6 s of wall time. The callback also shows the
     * dialog under the tag "kind".
     */
    private ArrayList<KindInfoBean> load(int type, Opener opener) throws InterruptedException {
        List<ArrayList<KindInfoBean>> got = new ArrayList<>();
        kindData.requestKindList(host, true, true, type, (t, list) -> {
            got.add(list);
            BaseDialogFragment dialog = opener.open(list);
            dialog.setMOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                @Override
                public void onConfirmClick() {
                    confirms++;
                }
            });
            dialog.show(host.getSupportFragmentManager(), "kind");
        }, 1, 0, null, null);
        for (int i = 0; i < 300 && got.isEmpty(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Exactly one callback is expected, since each call would open another dialog.
        assertEquals("kind list " + type + " loaded", 1, got.size());
        // One more round, so the show transaction commits and the dialog's view exists before the
        // test taps it.
        idle();
        return got.get(0);
    }

    private View dialogView() {
        Fragment f = host.getSupportFragmentManager().findFragmentByTag("kind");
        // Null while no dialog is shown, so the tap helpers cannot be used before a load.
        return f == null ? null : ((BaseDialogFragment) f).getMView();
    }

    /** Taps the chip (or label) showing this text. */
    private void tapChip(String text) throws InterruptedException {
        tapChip(dialogView(), text);
    }

    /** Taps the list row that holds this text (opens or closes its group). */
    private void tapRow(String text) throws InterruptedException {
        tapRow(dialogView(), text);
    }

    private void tapId(int id) throws InterruptedException {
        click(dialogView().findViewById(id));
    }

    /** The chosen-chips area as shown, e.g. "北京市|广东省:广州市". */
    private String chosen() {
        ViewGroup chips = dialogView().findViewById(R.id.auto_layout_select);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (i > 0) sb.append('|');
            sb.append(((TextView) chips.getChildAt(i).findViewById(R.id.text_item_auto_select)).getText());
        }
        return sb.toString();
    }

    /** The selection as the callers read it from the list: chosen leaves, "+" after a group with select-all. */
    private static String selection(List<KindInfoBean> list) {
        StringBuilder sb = new StringBuilder();
        for (KindInfoBean k : list) {
            // Only a chosen leaf (no items) is written by name. A group's own isSelectBase is not
            // read here.
            if (k.isSelectBase() && k.getItems().isEmpty()) sb.append(k.getName()).append(' ');
            String in = selection(k.getItems());
            // A group is written when something below it is chosen or its select-all is set. The
            // inner part is trimmed because every entry ends with a space. The result is "广东省[广州市]
            // ", not "广东省[广州市 ] ".
            if (!in.isEmpty() || k.isClickSelectAll()) {
                sb.append(k.getName()).append(k.isClickSelectAll() ? "+" : "").append('[').append(in.trim()).append("] ");
            }
        }
        return sb.toString();
    }

    @Test
    public void areaDialogGivesAllOfAGroupSomeItemsOrNone() throws InterruptedException {
        // As the publish screens open it: required, multi-select.
        ArrayList<KindInfoBean> list = load(KindData.TYPE_KEBANLIDIQU, l -> BanliAreaDialogFragment.Companion.newInstance(
                l, true, true, false, false, BanliAreaDialogFragment.ENTRY_TYPE_NORMAL, "地区", "选择地区", false));
        assertEquals(5, list.size());
        assertEquals("地区", ((TextView) dialogView().findViewById(R.id.title_text)).getText().toString());

        // The dialog is opened as required (first flag true), so confirming with nothing chosen
        // shows a toast and does not call onConfirmClick.
        tapId(R.id.confirm_text); // nothing chosen yet: refused
        assertEquals("请选择地区", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_widget_message)).getText().toString());
        assertEquals(0, confirms);

        // all of 北京市 through its select-all; 广州市 of 广东省 alone
        View beijing = withText(dialogView(), "北京市");
        while (!(beijing.getParent() instanceof RecyclerView)) beijing = (View) beijing.getParent();
        // beijing is now the RecyclerView's direct child, the group row that holds both the label
        // and its select-all control.
        click(beijing.findViewById(R.id.title_text_select_all));
        tapRow("广东省");
        tapChip("广州市");
        assertEquals("北京市|广东省:广州市", chosen());
        tapId(R.id.confirm_text);
        assertEquals(1, confirms);
        assertEquals("北京市+[北京市] 广东省[广州市] ", selection(list));

        // Opened again as the search tabs open it (optional, with reset): the cached list keeps the choice.
        ArrayList<KindInfoBean> again = load(KindData.TYPE_KEBANLIDIQU, l -> BanliAreaDialogFragment.Companion.newInstance(
                l, false, true, false, false, BanliAreaDialogFragment.ENTRY_TYPE_NORMAL, "地区", "选择地区", true));
        // The same bean objects come back, and the chosen state lives on them.
        assertTrue(again == list);
        assertEquals("北京市|广东省:广州市", chosen());
        tapId(R.id.reset_text);
        assertEquals("", chosen());
        // This opening passes false as its first flag, so confirming an empty choice is accepted
        // here.
        tapId(R.id.confirm_text);
        assertEquals(2, confirms);
        // Reset also cleared the flags on the beans, select-all included, so the list reads as
        // nothing chosen.
        assertEquals("", selection(list));
    }

    @Test
    public void vehicleTypeDialogGivesTheChosenType() throws InterruptedException {
        ArrayList<KindInfoBean> list = load(KindData.TYPE_CHELIANGLEIXING, l -> CheliangKindDialogFragment.Companion.newInstance(
                l, true, true, false, CheliangKindDialogFragment.ENTRY_TYPE_NORMAL, "车辆类型", "选择车辆类型", false, false, false, false));
        tapRow("小型客车");
        tapChip("SUV");
        assertEquals("客车 小型客车:SUV", chosen());
        tapId(R.id.confirm_text);
        assertEquals(1, confirms);
        assertEquals("客车[小型客车[SUV]] ", selection(list));
    }

    @Test
    public void insuranceDialogGivesTheChosenKinds() throws InterruptedException {
        ArrayList<KindInfoBean> list = load(KindData.TYPE_KEBANLIBAOXIAN, l -> BaoxianLxDialogFragment.Companion.newInstance(
                "保险项目", l, false, false, true));
        assertEquals("保险项目", ((TextView) dialogView().findViewById(R.id.title_tip_text)).getText().toString());
        tapChip("交强险");
        tapChip("第三者责任险");
        assertEquals("交强险|第三者责任险", chosen());
        tapId(R.id.confirm_text);
        assertEquals(1, confirms);
        assertEquals("交强险 第三者责任险 ", selection(list));
    }

    @Test
    public void infoTypeDialogGivesOneChosenItem() throws InterruptedException {
        ArrayList<KindInfoBean> list = load(KindData.TYPE_CHUXINGFUWU, l -> ChanpinshKindDialogFragment.Companion.newInstance(l, false, true));
        tapChip("商务酒店");
        tapChip("整套民宿"); // single choice: replaces 商务酒店
        assertEquals("整套民宿", chosen());
        tapId(R.id.confirm_text);
        assertEquals(1, confirms);
        // The chosen item is reported under its group, 民宿.
        assertEquals("民宿[整套民宿] ", selection(list));
    }
}
