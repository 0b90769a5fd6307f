package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time wheels: year, month, day, hour, minute, second, each shown or not by setType. The
 * pick stays between the range dates: a wheel's range narrows while the wheels before it sit on
 * the range's first or last value.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        /** The picked moment; hidden fields keep the first date's value. v is the confirm button. */
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    public static class Builder extends BaseBuilder<Builder> {
        private final OnTimeSelectListener listener;
        /**
         * By default only year, month and day are shown.
         */
        private boolean[] type = {true, true, true, false, false, false};
        private boolean cyclic;
        private Calendar date;
        private Calendar start;
        private Calendar end;

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** The first date shown; null (or unset) is now. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The first and last date that can be picked; null leaves that side open. */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    /** Year, month (0-11), day, hour, minute, second of the pick. */
    private final int[] value = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder);
        b = builder;
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        // The month is Calendar's 0-11, the hour 0-23.
        for (int i = 0; i < 6; i++) value[i] = date.get(FIELDS[i]);
    }

    @Override
    protected void initWheels(LinearLayout row) {
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = addWheel(row);
            String label = LABELS[i];
            // Each value is shown with its field's label after the number.
            wheel.setFormatter(v -> v + label);
            // Hidden wheels are still built and bounded, so their fields keep the first date's
            // value.
            wheel.setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> refresh(true));
            wheels[i] = wheel;
        }
        refresh(false);
    }

    /** Optionally reads the wheels, then bounds each field by the range and puts it back on its wheel. */
    private void refresh(boolean read) {
        if (read) {
            // The month wheel shows 1-12, so 1 is taken off to get Calendar's 0-11.
            for (int i = 0; i < 6; i++) value[i] = wheels[i].getValue() - (i == 1 ? 1 : 0);
        }
        // A range bound limits the first field, and each later field only while every field before
        // it equals that bound.
        boolean atStart = b.start != null;
        boolean atEnd = b.end != null;
        for (int i = 0; i < 6; i++) {
            int min = i == 0 ? 1 : i == 2 ? 1 : 0;
            // The day maximum follows the picked year and month, e.g. 28 or 29 for February
            // depending on the year.
            int max = i == 0 ? 9999 : i == 1 ? 11 : i == 2 ? daysIn(value[0], value[1]) : i == 3 ? 23 : 59;
            if (atStart) min = Math.max(min, b.start.get(FIELDS[i]));
            if (atEnd) max = Math.min(max, b.end.get(FIELDS[i]));
            // Clamped, so day 31 becomes 30 when the month changes to one of 30 days.
            value[i] = Math.max(min, Math.min(value[i], max));
            // Updated after the clamp, so the next field sees the bound only while this field sits
            // on it.
            atStart = atStart && value[i] == b.start.get(FIELDS[i]);
            atEnd = atEnd && value[i] == b.end.get(FIELDS[i]);
            int shown = i == 1 ? 1 : 0; // months show 1-12
            setRange(wheels[i], min + shown, max + shown, value[i] + shown, b.cyclic);
        }
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing first leaves only the year and month to decide the maximum.
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void returnData(View v) {
        // The wheels are re-read and bounded before the date is built.
        refresh(true);
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the milliseconds, so the picked moment has none.
        c.clear();
        c.set(value[0], value[1], value[2], value[3], value[4], value[5]);
        b.listener.onTimeSelect(c.getTime(), v);
    }
}
