/*
 * Builds preconfigured wheel pickers for Android screens. Option pickers let the user choose from
 * one to four levels of lists, and time pickers let the user choose a date or time between two
 * caller-given Calendars. Each static method creates an OptionsPickerView or TimePickerView
 * through its Builder and applies a shared look: 14 and 16 sized button and title text, doubled
 * line spacing, transparent dividers, main_color for the selected item, and dismissal on an
 * outside tap. Option pickers then load their data with setPicker for linked lists or setNPicker
 * for independent ones. Colors, and most button labels, are read from the Context's resources
 * during the call, and the caller's listener goes to the Builder to receive the choice. The built
 * view is returned and nothing here displays it.
 */
package hzy.app.pickerview;

import android.content.Context;
import android.support.annotation.ColorRes;

import hzy.app.networklibrary.R;

import hzy.app.pickerview.model.IPickerViewData;
import hzy.app.pickerview.wheelview.OptionsPickerView;
import hzy.app.pickerview.wheelview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Has no instance state; its one field is a static constant. The methods do not depend on each
 * other, so they can be called in any order, and each call builds a new picker. Most settings are
 * repeated word for word in every method, so a change to the shared style must be made in each
 * builder chain.
 */
public class PickerDialogUtil {
    /**
     * 正常时间的向上的偏移
     */
    private static final int OFFSET = 0;

    /**
     * 初始化3级滑动选择控件
     */
    public static OptionsPickerView initCityPickView(Context context, int defIndex1, int defIndex2, int defIndex3,
                                                     List<? extends IPickerViewData> list1,
                                                     List<? extends List<? extends IPickerViewData>> list2,
                                                     List<? extends List<? extends List<? extends IPickerViewData>>> list3,
                                                     OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // Three linked wheels with no title text set, though the title color is still set to
        // black. With setLinkage(true), defIndex2 is meant to index into the second-level list
        // under entry defIndex1, and defIndex3 into the third-level list under both. Keep each
        // default inside those inner list sizes. Cyclic scrolling is off for all four wheel slots,
        // so a wheel stops at its first and last items.
        OptionsPickerView kindInfoPicker = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0)// 设置X轴偏移量
                .setTitleColor(context.getResources().getColor(R.color.black))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_57))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(defIndex1, defIndex2, defIndex3)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Loads the linked data, passing null for the fourth level so only three wheels carry
        // data. The nested shape sets the rule: list2 holds one child list per entry of list1, and
        // list3 holds one list of lists per entry. For example, two provinces in list1 need two
        // entries in list2, and list3.get(1).get(0) holds the third-level items for the first
        // child of the second province.
        kindInfoPicker.setPicker(list1, list2, list3, null);
        // Returns the configured picker; showing it and handling the listener's callback are left
        // to the caller.
        return kindInfoPicker;
    }

    /**
     * 初始化3级滑动选择控件
     */
    public static OptionsPickerView initCityPickView(Context context, int defIndex1, int defIndex2, int defIndex3,
                                                     List<? extends IPickerViewData> list1,
                                                     List<? extends List<? extends IPickerViewData>> list2,
                                                     List<? extends List<? extends List<? extends IPickerViewData>>> list3,
                                                     OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener,
                                                     String title,
                                                     @ColorRes int titleColorResId) {
        // Same setup as the first initCityPickView, with a caller-supplied title and title color
        // added. titleColorResId must be a color resource ID, such as R.color.black, not a packed
        // ARGB value, because it is passed through Resources.getColor, which looks the ID up. A
        // style change made here must also be copied into the untitled overload above.
        OptionsPickerView kindInfoPicker = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setTitleText(title)
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0)// 设置X轴偏移量
                .setTitleColor(context.getResources().getColor(titleColorResId))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))
                .setTextColorOut(context.getResources().getColor(R.color.gray_57))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(defIndex1, defIndex2, defIndex3)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Same three-level linked load as the untitled overload; the fourth argument stays null,
        // so the nested list rules described there apply unchanged.
        kindInfoPicker.setPicker(list1, list2, list3, null);
        // Returns the titled picker without displaying it; the caller decides when and how to show
        // it.
        return kindInfoPicker;
    }

    /**
     * 初始化4级滑动选择控件
     */
    public static OptionsPickerView initAreaPickView(Context context, int defIndex1, int defIndex2, int defIndex3, int defIndex4,
                                                     List<IPickerViewData> list1,
                                                     List<List<IPickerViewData>> list2,
                                                     List<List<List<IPickerViewData>>> list3,
                                                     List<List<List<List<IPickerViewData>>>> list4,
                                                     OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // Four-level linked picker. Unlike the other builders, its submit, cancel and title texts
        // are literal strings rather than resources, so editing R.string.pickerview_submit or
        // pickerview_cancel does not change them. It also sets the cancel text to white rather
        // than main_color, uses gray_9 for unselected items, and is the only builder that sets
        // setContentTextSize(16). Four default indexes are passed, one per wheel, and each should
        // fall inside the matching nested list.
        OptionsPickerView kindInfoPicker = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText("确定")// 确定按钮文字
                .setCancelText("取消")// 取消按钮文字
                .setTitleText("选择区域")
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0)// 设置X轴偏移量
                .setTitleColor(context.getResources().getColor(R.color.black))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.white))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setContentTextSize(16)
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(defIndex1, defIndex2, defIndex3, defIndex4)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Loads all four linked levels. list4 is nested four deep so that
        // list4.get(i).get(j).get(k) holds the fourth-level items under the third-level item
        // chosen at i, j, k. A missing branch anywhere along that path leaves nothing for the
        // deeper wheel to show.
        kindInfoPicker.setPicker(list1, list2, list3, list4);
        // Returns the four-level picker; nothing here displays it or reads the chosen indexes.
        return kindInfoPicker;
    }

    /**
     * 初始化时间滚轮选择器
     */
    public static TimePickerView initTimePickView(Context context,
                                                  TimePickerView.OnTimeSelectListener onTimeSelectListener,
                                                  Calendar selectedCalendar,
                                                  Calendar startCalendar,
                                                  Calendar endCalendar,
                                                  String title) {
        // Date picker. The six setType flags stand for year, month, day, hour, minute and second
        // in that order, so {true, true, true, false, false, false} shows year, month and day
        // only. isCyclic(true) lets each wheel wrap from its last value back to its first. setDate
        // sets the starting position and setRangDate bounds the selectable dates to startCalendar
        // through endCalendar. The six zeros given to setTextXOffset are one horizontal offset per
        // wheel slot.
        TimePickerView timePickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})// 显示年月日
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setTitleText(title)// 标题
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(0, 0, 0, 0, 0, 0)  //设置偏移量
                .setTitleColor(context.getResources().getColor(R.color.black))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_bc))
                .setBgColor(context.getResources().getColor(R.color.white))//设置内容背景颜色
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isCyclic(true)// 是否循环滚动
                .setDate(selectedCalendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startCalendar, endCalendar)// 起始终止年月日设定
                .isCenterLabel(false)  // 是否只显示中间选中项的label文字，false则每项item全部都带有label
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Returns the date picker built from the caller's three Calendars; they are handed to the
        // Builder, not copied here.
        return timePickerView;
    }

    /**
     * 初始化时间滚轮选择器
     */
    public static TimePickerView initTimePickView(Context context,
                                                  TimePickerView.OnTimeSelectListener onTimeSelectListener,
                                                  Calendar selectedCalendar,
                                                  Calendar startCalendar,
                                                  Calendar endCalendar,
                                                  String title,
                                                  boolean isDialog,
                                                  boolean isCycle) {
        // Same date-only setup as the overload above, except that cyclic scrolling and
        // dialog-style display come from the caller. For example, isCycle false stops the day
        // wheel at its ends instead of wrapping, and isDialog true asks the picker to use its
        // dialog presentation. Every other color and size matches the first date overload, so
        // style edits must be made in both.
        TimePickerView timePickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, false, false, false})// 显示年月日
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setTitleText(title)// 标题
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(0, 0, 0, 0, 0, 0)  //设置偏移量
                .setTitleColor(context.getResources().getColor(R.color.black))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_bc))
                .setBgColor(context.getResources().getColor(R.color.white))//设置内容背景颜色
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isCyclic(isCycle)// 是否循环滚动
                .setDate(selectedCalendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startCalendar, endCalendar)// 起始终止年月日设定
                .isCenterLabel(false)  // 是否只显示中间选中项的label文字，false则每项item全部都带有label
                .isDialog(isDialog)// 是否显示为对话框样式
                .build();
        // Returns the picker configured with the caller's dialog and cycle choices.
        return timePickerView;
    }

    /**
     * 初始化时间滚轮选择器
     */
    public static TimePickerView initTimePickViewWithHourMinute(Context context,
                                                                TimePickerView.OnTimeSelectListener onTimeSelectListener,
                                                                Calendar selectedCalendar,
                                                                Calendar startCalendar,
                                                                Calendar endCalendar,
                                                                String title) {
        // Date-and-time picker. The fourth and fifth setType flags are now on, so hour and minute
        // wheels appear after year, month and day, while seconds stay hidden. The full Calendars
        // still set the start and the bounds, so their hour and minute fields now matter as well
        // as their dates.
        TimePickerView timePickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{true, true, true, true, true, false})// 显示年月日时分
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setTitleText(title)// 标题
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(0, 0, 0, 0, 0, 0)  //设置偏移量
                .setTitleColor(context.getResources().getColor(R.color.black))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_bc))
                .setBgColor(context.getResources().getColor(R.color.white))//设置内容背景颜色
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isCyclic(true)// 是否循环滚动
                .setDate(selectedCalendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startCalendar, endCalendar)// 起始终止年月日设定
                .isCenterLabel(false)  // 是否只显示中间选中项的label文字，false则每项item全部都带有label
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Returns the five-wheel picker; only the setType flags differ from initTimePickView, and
        // all styling is shared with it.
        return timePickerView;
    }

    /**
     * Builds a picker that shows only hour and minute wheels but still takes full Calendars for
     * the selected value and the range, so callers pass complete dates even though the date wheels
     * are hidden.
     */
    public static TimePickerView initTimePickViewShowHourMinuteOnly(Context context,
                                                                    TimePickerView.OnTimeSelectListener onTimeSelectListener,
                                                                    Calendar selectedCalendar,
                                                                    Calendar startCalendar,
                                                                    Calendar endCalendar,
                                                                    String title) {
        // {false, false, false, true, true, false} hides year, month and day and keeps hour and
        // minute. The date parts of selectedCalendar, startCalendar and endCalendar are not shown,
        // yet they are still handed to setDate and setRangDate. Wrapping is on, so minutes roll
        // from their last value back to the first.
        TimePickerView timePickerView = new TimePickerView.Builder(context, onTimeSelectListener)
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时分
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setTitleText(title)// 标题
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setTextXOffset(0, 0, 0, 0, 0, 0)  //设置偏移量
                .setTitleColor(context.getResources().getColor(R.color.black))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.main_color))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_bc))
                .setBgColor(context.getResources().getColor(R.color.white))//设置内容背景颜色
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isCyclic(true)// 是否循环滚动
                .setDate(selectedCalendar)// 如果不设置的话，默认是系统时间
                .setRangDate(startCalendar, endCalendar)// 起始终止年月日设定
                .isCenterLabel(false)  // 是否只显示中间选中项的label文字，false则每项item全部都带有label
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Returns the hour-and-minute picker without showing it.
        return timePickerView;
    }

    /**
     * 初始化3级滑动选择控件
     */
    public static OptionsPickerView initStringPickerView(Context context,
                                                         List<String> list1,
                                                         List<String> list2,
                                                         List<String> list3,
                                                         OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // Three independent string wheels. setLinkage(false) together with setNPicker means each
        // list scrolls on its own, so the lists may have different lengths. The first item of each
        // wheel is preselected, so every list passed should be non-empty. This overload uses a
        // transparent outer backdrop, unlike the others.
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.white))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.transparent))//设置外部遮罩颜色
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(0, 0, 0)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // The second and third lists are flat List<String> here rather than nested lists, which
        // fits the unlinked setup. Passing null in a slot is how the single-wheel overloads below
        // drop wheels, and this call drops only the fourth.
        optionsPickerView.setNPicker(list1, list2, list3, null);
        // Returns the three-wheel independent picker; a selection reports one index per wheel.
        return optionsPickerView;
    }


    /**
     * Single-wheel string picker with no title text or title color set. defaultIndex picks the
     * first highlighted item and should lie between 0 and list1.size() - 1. For example, with
     * three strings, 2 highlights the last one.
     */
    public static OptionsPickerView initStringPickerView(Context context,
                                                         int defaultIndex,
                                                         List<String> list1,
                                                         OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // Builds the single-wheel picker. setSelectOptions gets one index because only one wheel
        // will carry data, and setLinkage(false) fits setNPicker, which loads the wheels
        // independently.
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.white))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(defaultIndex)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Only list1 is given and the other three slots are null, so a single wheel shows the
        // strings in list order.
        optionsPickerView.setNPicker(list1, null, null, null);
        // Returns the single-wheel picker; the listener reports the index within list1.
        return optionsPickerView;
    }

    /**
     * Single-wheel string picker with a title and a title color. titleColorResId is a color
     * resource ID, resolved through getColor while the picker is built. Apart from those two
     * settings it matches the untitled single-wheel overload.
     */
    public static OptionsPickerView initStringPickerView(Context context,
                                                         int defaultIndex,
                                                         List<String> list1,
                                                         OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener,
                                                         String title,
                                                         @ColorRes int titleColorResId) {
        // Same chain as the untitled single-wheel version, plus setTitleText and setTitleColor.
        // Button texts are white on this picker, and unselected items use gray_9.
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setTitleText(title)
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(titleColorResId))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.white))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(defaultIndex)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Loads list1 alone into one wheel; the null slots keep the remaining wheels empty.
        optionsPickerView.setNPicker(list1, null, null, null);
        // Returns the titled single-wheel picker without displaying it.
        return optionsPickerView;
    }

    /**
     * Titled single-wheel picker whose items are IPickerViewData objects rather than Strings. The
     * wildcard type accepts a list of any class that implements IPickerViewData, so callers can
     * pass their own model lists directly.
     */
    public static OptionsPickerView initKindInfoPickerView(Context context,
                                                           int defaultIndex,
                                                           List<? extends IPickerViewData> list1,
                                                           OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener,
                                                           String title,
                                                           @ColorRes int titleColorResId) {
        // Configured the same way as the titled string version. defaultIndex should fall inside
        // list1, and the title color is resolved from the given resource ID.
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setTitleText(title)
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setTitleColor(context.getResources().getColor(titleColorResId))// 标题文字颜色
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.white))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(defaultIndex)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Puts the IPickerViewData list into the single wheel and leaves the other three slots
        // null.
        optionsPickerView.setNPicker(list1, null, null, null);
        // Returns the picker; the selected index refers to a position in list1, so the caller can
        // map it back to the original object.
        return optionsPickerView;
    }

    /**
     * Untitled single-wheel picker over IPickerViewData items. Unlike initKindInfoPickerView, it
     * accepts exactly List<IPickerViewData>, so a list typed with a subclass must be converted or
     * declared with that element type first.
     */
    public static OptionsPickerView initAreaPickerView(Context context,
                                                       int defaultIndex,
                                                       List<IPickerViewData> list1,
                                                       OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // Same style as the other single-wheel pickers, with no title text or title color. One
        // default index is set to match the single wheel.
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.white))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(false)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(defaultIndex)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Loads list1 into the only wheel with data; the other three slots are null.
        optionsPickerView.setNPicker(list1, null, null, null);
        // Returns the single-wheel area picker; displaying it is left to the caller.
        return optionsPickerView;
    }

    /**
     * 初始化两级字符串滚轮选择器
     */
    public static OptionsPickerView initStringPickerView(Context context, int defIndex1, int defIndex2
            , List<String> list1, List<ArrayList<String>> list2
            , OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // Two linked string wheels. With setLinkage(true), the second wheel's contents depend on
        // the first wheel's selection, and defIndex2 indexes into list2.get(defIndex1). For
        // example, with list1 ["A", "B"] and list2 [["a1", "a2"], ["b1"]], defaults (1, 0) show
        // "B" with "b1". Defaults of (1, 1) would point past the end of list2.get(1).
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context,
                onOptionsSelectListener)
                .setSubmitText(context.getString(R.string.pickerview_submit))// 确定按钮文字
                .setCancelText(context.getString(R.string.pickerview_cancel))// 取消按钮文字
                .setSubCalSize(14)// 确定和取消文字大小
                .setTitleSize(16)// 标题文字大小
                .setLineSpacingMultiplier(2.0f)
                .setSubmitColor(context.getResources().getColor(R.color.white))// 确定按钮文字颜色
                .setCancelColor(context.getResources().getColor(R.color.white))// 取消按钮文字颜色
                .setTextColorCenter(context.getResources().getColor(R.color.main_color))//设置选中项的颜色
                .setTextColorOut(context.getResources().getColor(R.color.gray_9))
                .setBgColor(context.getResources().getColor(R.color.white))
                .setBackgroundId(context.getResources().getColor(R.color.black_alpha_95))//设置外部遮罩颜色
                .setDividerColor(context.getResources().getColor(R.color.transparent))
                .setLinkage(true)
                .isCenterLabel(false)
                .setCyclic(false, false, false, false)// 循环与否
                .setSelectOptions(defIndex1, defIndex2)  // 设置默认选中项
                .setOutSideCancelable(true)// 点击外部dismiss default true
                .isDialog(false)// 是否显示为对话框样式
                .build();
        // Two-argument setPicker: list2 must hold exactly one ArrayList for each entry of list1,
        // in the same order, because the second wheel's contents are taken from the entry matching
        // the first wheel's position.
        optionsPickerView.setPicker(list1, list2);
        // Returns the linked two-level picker without showing it.
        return optionsPickerView;
    }

}
