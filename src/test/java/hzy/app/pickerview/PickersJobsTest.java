package hzy.app.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import hyz.app.gaodemaplibrary.SearchAddressActivity;
import hzy.app.networklibrary.R;
import hzy.app.networklibrary.basbean.SearchAddressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PickersJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A date turned on the wheels reaches the caller's listener, as UploadInfoFragment's birthday field uses it. */
    @Test
    public void pickedDateReachesCaller() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TextView birthday = new TextView(caller);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar selected = Calendar.getInstance();
        // Calendar months start at 0, so this is 20 May 2008. The month wheel shows it as 5.
        selected.set(2008, 4, 20);
        Calendar start = Calendar.getInstance();
        start.set(1900, 0, 1);
        Calendar end = Calendar.getInstance();
        end.set(2014, 11, 31);
        PickerDialogUtil.initTimePickView(caller, (date, v) -> birthday.setText(sdf.format(date)),
                selected, start, end, "选择出生年月").show();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout wheels = dialog.findViewById(R.id.picker_wheels);
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        NumberPicker month = (NumberPicker) wheels.getChildAt(1);
        NumberPicker day = (NumberPicker) wheels.getChildAt(2);
        assertEquals(2008, year.getValue());
        assertEquals(5, month.getValue());
        // The year wheel's maximum comes from the end date's year.
        assertEquals(2014, year.getMaxValue());
        year.setValue(1990);
        // On the 1-based month wheel, 2 is February, formatted as 02 below.
        month.setValue(2);
        day.setValue(14);
        dialog.findViewById(R.id.picker_submit).performClick();
        idle();

        assertEquals("1990-02-14", birthday.getText().toString());
        // Submitting also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Reads the event as AddressUpdateActivity does: only its own eventType. */
    public static class Caller {
        /**
         * Stays null unless an event with this caller's eventType arrives.
         */
        SearchAddressEvent got;

        @Subscribe
        public void eventInfo(SearchAddressEvent event) {
            if ("caller-1".equals(event.getEventType())) got = event;
        }
    }

    /** Typing a place and choosing it posts the SearchAddressEvent the asking screen reads. */
    @Test
    public void chosenPlaceReachesCaller() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAddressActivity.Companion.newInstance(host, "南京市", "caller-1", "请输入地址");
        // Robolectric only records the started intent, so the test builds the activity from that
        // intent itself.
        Intent started = shadowOf(host).getNextStartedActivity();
        SearchAddressActivity screen = Robolectric.buildActivity(SearchAddressActivity.class, started).setup().get();
        Caller caller = new Caller();
        // Registered before the tap so the posted event is received. It is unregistered in finally
        // so the default bus keeps no subscriber from this test.
        EventBus.getDefault().register(caller);
        try {
            ((EditText) screen.findViewById(R.id.search_edit)).setText("新街口");
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            // Measure and layout make the RecyclerView bind its rows. Without them there is no
            // view holder at position 0.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("新街口", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
            Thread.sleep(320); // AppUtil.isFastClick drops taps within 300 ms
            row.performClick();
            idle();

            assertEquals("新街口", caller.got.getAddressName());
            // The city is the one passed to newInstance, not anything typed.
            assertEquals("南京市", caller.got.getAddressCity());
            assertTrue(screen.isFinishing());
        } finally {
            EventBus.getDefault().unregister(caller);
        }
    }
}
