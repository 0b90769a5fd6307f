package hzy.app.pickerview.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * Shell shared by the option and the time picker: a full-screen dialog whose backdrop closes it,
 * with cancel, title and confirm over a row of framework NumberPicker wheels.
 */
public abstract class BasePickerView {

    /**
     * Settings both builders share; B is the concrete builder, so chained calls keep its type.
     */
    @SuppressWarnings("unchecked")
    public static class BaseBuilder<B extends BaseBuilder<B>> {
        final Context context;
        String submitText = "确定";
        String cancelText = "取消";
        String titleText = "";
        int subCalSize = 14;
        int titleSize = 16;
        /**
         * 0 keeps the wheel's own text size; only values above 0 are applied, from API 29.
         */
        int contentSize = 0;
        int titleColor = Color.BLACK;
        int submitColor = Color.WHITE;
        int cancelColor = Color.BLACK;
        /**
         * 0 keeps the wheel's own text colour.
         */
        int textColorCenter = 0;
        int bgColor = Color.WHITE;
        /**
         * ARGB: translucent black backdrop.
         */
        int backgroundColor = 0x99000000;
        boolean outSideCancelable = true;

        BaseBuilder(Context context) {
            this.context = context;
        }

        public B setSubmitText(String text) {
            submitText = text;
            // The unchecked cast holds as long as each subclass passes itself as B.
            return (B) this;
        }

        public B setCancelText(String text) {
            cancelText = text;
            return (B) this;
        }

        public B setTitleText(String text) {
            titleText = text;
            return (B) this;
        }

        /** Text size (sp) of confirm and cancel. */
        public B setSubCalSize(int size) {
            subCalSize = size;
            return (B) this;
        }

        public B setTitleSize(int size) {
            titleSize = size;
            return (B) this;
        }

        public B setTitleColor(int color) {
            titleColor = color;
            return (B) this;
        }

        public B setSubmitColor(int color) {
            submitColor = color;
            return (B) this;
        }

        public B setCancelColor(int color) {
            cancelColor = color;
            return (B) this;
        }

        /** Colour of the wheels' text (the framework wheel takes one colour, from API 29). */
        public B setTextColorCenter(int color) {
            textColorCenter = color;
            return (B) this;
        }

        /** Background of the panel. */
        public B setBgColor(int color) {
            bgColor = color;
            return (B) this;
        }

        /** Colour of the backdrop around the panel (a colour, despite the name). */
        public B setBackgroundId(int color) {
            backgroundColor = color;
            return (B) this;
        }

        public B setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return (B) this;
        }

        // The framework wheel draws its own rows, divider and labels: these looks are taken as given.
        public B setTextColorOut(int color) {
            return (B) this;
        }

        public B setDividerColor(int color) {
            return (B) this;
        }

        public B setLineSpacingMultiplier(float multiplier) {
            return (B) this;
        }

        public B setTextXOffset(int... offsets) {
            return (B) this;
        }

        public B isCenterLabel(boolean centerLabel) {
            return (B) this;
        }

        /** The panel always sits at the bottom of its dialog. */
        public B isDialog(boolean isDialog) {
            return (B) this;
        }
    }

    protected final BaseBuilder<?> builder;
    /**
     * Built at the first show() and reused, so the wheels keep their picks between shows.
     */
    private Dialog dialog;

    protected BasePickerView(BaseBuilder<?> builder) {
        this.builder = builder;
    }

    /** Puts the wheels into the row; runs once, at the first show(). */
    protected abstract void initWheels(LinearLayout wheels);

    /** Confirm was clicked: hand the picked values to the listener. */
    protected abstract void returnData(View v);

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Context context = builder.context;
        View root = LayoutInflater.from(context).inflate(R.layout.pickerview_dialog, null);
        // A translucent theme without a title, so the root with its own backdrop colour fills the
        // screen.
        Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        root.setBackgroundColor(builder.backgroundColor);
        root.findViewById(R.id.picker_content).setBackgroundColor(builder.bgColor);
        if (builder.outSideCancelable) {
            root.setOnClickListener(v -> d.dismiss());
        }
        TextView title = root.findViewById(R.id.picker_title);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        TextView cancel = root.findViewById(R.id.picker_cancel);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        cancel.setOnClickListener(v -> d.dismiss());
        TextView submit = root.findViewById(R.id.picker_submit);
        submit.setText(builder.submitText);
        submit.setTextColor(builder.submitColor);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        // returnData runs before dismiss, so the listener reads the wheels while they are still
        // shown.
        submit.setOnClickListener(v -> {
            returnData(v);
            d.dismiss();
        });
        // This is the only call to initWheels, so the wheels are built once per picker.
        initWheels(root.findViewById(R.id.picker_wheels));
        d.setContentView(root);
        return d;
    }

    /** A wheel in the row, sharing its width with the others. */
    protected NumberPicker addWheel(LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(builder.context);
        // Keeps the wheel's text field from taking focus, so tapping a wheel doesn't bring up the
        // keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has setTextColor and setTextSize only from API 29; older devices keep the
        // theme's look.
        if (Build.VERSION.SDK_INT >= 29) {
            if (builder.textColorCenter != 0) wheel.setTextColor(builder.textColorCenter);
            if (builder.contentSize > 0) {
                // setTextSize takes pixels: 14 sp at density 3 and font scale 1 gives 42 px.
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentSize,
                        builder.context.getResources().getDisplayMetrics()));
            }
        }
        // Width 0 with weight 1 makes the visible wheels share the row equally; GONE wheels take
        // no space.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Sets a wheel's range and value; min is lowered first so the range is never empty on the way. */
    static void setRange(NumberPicker wheel, int min, int max, int value, boolean cyclic) {
        // E.g. going from 10..20 to 0..5, the wheel goes to 0..20, then 0..5, then min 0, and max
        // never drops below min.
        wheel.setMinValue(Math.min(wheel.getMinValue(), min));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        // Set after the bounds, so the value is checked against the new range rather than the old
        // one.
        wheel.setValue(value);
        // Set last, because changing the bounds can reset wrapping.
        wheel.setWrapSelectorWheel(cyclic);
    }
}
