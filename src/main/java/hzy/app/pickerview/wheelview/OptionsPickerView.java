package hzy.app.pickerview.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Up to four wheels of options. Linked (setPicker): each wheel lists the children of the items
 * picked in the wheels before it. Unlinked (setNPicker): each wheel has its own list.
 * Items are IPickerViewData (shown by getPickerViewText()) or anything shown by toString().
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        /** The picked index of each wheel (0 for a wheel that is not there); v is the confirm button. */
        void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnOptionsSelectListener listener;
        private boolean linkage = true;
        private final boolean[] cyclic = new boolean[4];
        /**
         * Starting indexes; an index past a wheel's end is clamped when the wheel is filled.
         */
        private final int[] selected = new int[4];

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3, boolean cyclic4) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            cyclic[3] = cyclic4;
            return this;
        }

        /** The first selected index of each wheel, in order. */
        public Builder setSelectOptions(int... options) {
            // Values past the fourth are ignored; missing ones stay 0.
            System.arraycopy(options, 0, selected, 0, Math.min(options.length, 4));
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder b;
    /** The lists as given: unlinked, each is a wheel's items; linked, level i is nested i deep. */
    private final List<?>[] lists = new List<?>[4];
    private boolean linked;
    private int count;
    private final int[] selected = new int[4];
    private final NumberPicker[] wheels = new NumberPicker[4];

    private OptionsPickerView(Builder builder) {
        super(builder);
        b = builder;
        // Copied, so picks made in this picker don't change the builder.
        System.arraycopy(builder.selected, 0, selected, 0, 4);
    }

    /** Two linked wheels: list2.get(i) holds the choices under list1.get(i). */
    public void setPicker(List<?> list1, List<?> list2) {
        setPicker(list1, list2, null, null);
    }

    /** Linked wheels (when the builder's linkage is on); null lists end the row. */
    public void setPicker(List<?> list1, List<?> list2, List<?> list3, List<?> list4) {
        setLists(b.linkage, list1, list2, list3, list4);
    }

    /** Independent wheels; null lists end the row. */
    public void setNPicker(List<?> list1, List<?> list2, List<?> list3, List<?> list4) {
        setLists(false, list1, list2, list3, list4);
    }

    private void setLists(boolean linked, List<?>... given) {
        this.linked = linked;
        count = 0;
        // Lists are taken up to the first null: (a, null, c) gives one wheel.
        while (count < 4 && given[count] != null) {
            lists[count] = given[count];
            count++;
        }
        // Wheels that aren't in the row report 0.
        for (int i = count; i < 4; i++) selected[i] = 0;
    }

    @Override
    protected void initWheels(LinearLayout row) {
        for (int i = 0; i < count; i++) {
            wheels[i] = addWheel(row);
            // Any change refills every wheel, so the wheels after it follow the new pick.
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> refresh());
        }
        refresh();
    }

    /** The items wheel `level` shows for the current picks of the wheels before it. */
    private List<?> itemsOf(int level) {
        Object items = lists[level];
        // Linked, level 2 is lists[2].get(selected[0]).get(selected[1]).
        for (int k = 0; linked && k < level; k++) {
            List<?> outer = (List<?>) items;
            // A pick past the end of an outer list gives no items.
            if (selected[k] >= outer.size()) return null;
            items = outer.get(selected[k]);
        }
        return (List<?>) items;
    }

    /** Reads the wheels, then refills each from the picks before it and keeps indexes in range. */
    private void refresh() {
        for (int i = 0; i < count; i++) {
            // null displayed values mean the wheel has not been filled yet, so the stored pick is
            // kept.
            if (wheels[i] != null && wheels[i].getDisplayedValues() != null) selected[i] = wheels[i].getValue();
        }
        for (int i = 0; i < count; i++) {
            List<?> items = itemsOf(i);
            int size = items == null ? 0 : items.size();
            // At least one row: an empty wheel shows a single blank entry and reports 0.
            String[] texts = new String[Math.max(size, 1)];
            texts[0] = "";
            for (int j = 0; j < size; j++) {
                Object item = items.get(j);
                texts[j] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            // Clamped to the new list: pick 5 on a 3-item list becomes 2.
            selected[i] = Math.max(0, Math.min(selected[i], texts.length - 1));
            NumberPicker wheel = wheels[i];
            // Cleared before the range changes, because a range longer than the old texts would
            // index past them.
            wheel.setDisplayedValues(null);
            setRange(wheel, 0, texts.length - 1, selected[i], b.cyclic[i]);
            // Set after the range, so its length matches max - min + 1.
            wheel.setDisplayedValues(texts);
        }
    }

    @Override
    protected void returnData(View v) {
        // The wheels are re-read and clamped before the picks are reported.
        refresh();
        b.listener.onOptionsSelect(selected[0], selected[1], selected[2], selected[3], v);
    }
}
