/*
 * Shows a bottom filter dialog with five single-choice category grids and a date picker, and keeps
 * a row of removable chips that mirrors the current choices. newInstance posts the five lists as a
 * sticky BanliAreaInfoEvent and puts the date and flags in the arguments. eventInfo copies the
 * lists into the fields, and initView reads those fields to build each grid. Selection lives in
 * each KindInfoBean's isSelectBase flag and in timeLong. Grid clicks, chip deletes, the date
 * picker and reset all change that state and then rebuild the chip row through initSelectLayout.
 * Confirm reports through mOnDismissListener and then dismisses.
 */
package galvirex.hzy.app.fabu

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

class MaichezucheMoreShaixDialogFragment : BaseDialogFragment() {

    private var isBixuan = false
    /**
     * When false, a touch outside the dialog does not cancel it and the back key is consumed (see
     * initView). It defaults to true if no arguments are present.
     */
    private var isCancel = true
    /**
     * Set only by eventInfo. If it is null, initSelectLayout skips building the whole chip row,
     * including the chips of the other four lists and the date chip.
     */
    var mListKindBiansux: ArrayList<KindInfoBean>? = null

    var mListKindPaifangl: ArrayList<KindInfoBean>? = null
    var mListKindRanyoulx: ArrayList<KindInfoBean>? = null
    var mListKindGuobie: ArrayList<KindInfoBean>? = null
    var mListKindYanse: ArrayList<KindInfoBean>? = null

    /**
     * Chosen date in epoch milliseconds. 0 means no date is chosen; every check in this class
     * treats 0 as that case.
     */
    var timeLong = 0L

    companion object {

        /**
         * Lists travel through a sticky event rather than the Bundle, so KindInfoBean does not
         * need to be parcelable. The scalar options go into the arguments so they are restored
         * with the fragment.
         */
        fun newInstance(
            listBiansuxiang: ArrayList<KindInfoBean>?,
            listPaifangliang: ArrayList<KindInfoBean>?,
            listRanyoulx: ArrayList<KindInfoBean>?,
            listGuobie: ArrayList<KindInfoBean>?,
            listYanse: ArrayList<KindInfoBean>?,
            timeLong: Long = 0,
            isBixuan: Boolean = false,
            isCancel: Boolean = true,
        ): MaichezucheMoreShaixDialogFragment {
            // The event is posted only when all five lists are non-null. If any list is null,
            // nothing is posted and the dialog opens with empty grids and no chips.
            if (listBiansuxiang != null && listPaifangliang != null && listRanyoulx != null && listGuobie != null && listYanse != null) {
                val info = BanliAreaInfoEvent()
                info.listBiansuxiang = listBiansuxiang
                info.listPaifangl = listPaifangliang
                info.listRanyoulx = listRanyoulx
                info.listGuobie = listGuobie
                info.listYanse = listYanse
                EventBusUtil.postSticky(info)
            }

            val fragment = MaichezucheMoreShaixDialogFragment()
            val bundle = Bundle()
            bundle.putLong("timeLong", timeLong)
            bundle.putBoolean("isBixuan", isBixuan)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Restores the options written by newInstance. getBoolean and getLong return false and 0 for
     * absent keys, so a missing date reads as "no date".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isBixuan = it.getBoolean("isBixuan")

            isCancel = it.getBoolean("isCancel")

            timeLong = it.getLong("timeLong")
        }

    }

    /**
     * Sticky subscription on the main thread: EventBus hands the most recently posted
     * BanliAreaInfoEvent to this method when the subscriber registers, even if the event was
     * posted before this fragment existed. The fields must be filled before initView runs, or the
     * grids are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(info: BanliAreaInfoEvent) {
        this.mListKindBiansux = info.listBiansuxiang
        this.mListKindPaifangl = info.listPaifangl
        this.mListKindRanyoulx = info.listRanyoulx
        this.mListKindGuobie = info.listGuobie
        this.mListKindYanse = info.listYanse

    }


    /**
     * Builds the layout only once the view machinery is ready (isInitView), the page is visible,
     * and the root has not been built yet. Every other case returns before initData.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        } else {
            return
        }
        initData()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root layout and runs initData right away, so a dialog shown directly does not
     * wait for a visibility hint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    private fun initData() {
        requestData()
    }


    /**
     * Wires the dialog behaviour and buttons, builds one grid per non-null list, and fills the
     * year, month and day fields from timeLong when a date was passed in.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. The back key is swallowed only when isCancel is false;
        // other keys fall through.
        dialog!!.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // isFastClick filters rapid repeat taps so the confirm callback is not fired twice before
        // dismiss takes effect.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
        // Builds the chip row before the grids. It reads only the beans' flags, so flags that were
        // preselected in the passed lists show up as chips on open.
        initSelectLayout()

        mListKindBiansux?.let {
            initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind), it)
        }

        mListKindPaifangl?.let {
            initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox), it)
        }
        mListKindRanyoulx?.let {
            initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys), it)
        }
        mListKindGuobie?.let {
            initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_guobie), it)
        }
        mListKindYanse?.let {
            initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_yanse), it)
        }
        // Example: a timeLong on 5 March 2023 shows "2023", "03" and "05" in the three fields.
        if (timeLong != 0L) {
            mView.findViewById<TextViewApp>(R.id.year_text).text = timeLong.toCustomFormat(getSimpleDateFormat("yyyy"))
            mView.findViewById<TextViewApp>(R.id.month_text).text = timeLong.toCustomFormat(getSimpleDateFormat("MM"))
            mView.findViewById<TextViewApp>(R.id.day_text).text = timeLong.toCustomFormat(getSimpleDateFormat("dd"))
        }

        //重置
        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Reset clears the date sentinel and the date fields, unselects every bean in all five
            // lists, and clears the matching views in place without rebuilding the grids.
            timeLong = 0L
            mView.findViewById<TextViewApp>(R.id.year_text).text = ""
            mView.findViewById<TextViewApp>(R.id.month_text).text = ""
            mView.findViewById<TextViewApp>(R.id.day_text).text = ""

            // getChildAt(index) assumes that grid children are in list order, which holds because
            // initAutoDataKind adds one child per bean in forEach order. The safe calls skip any
            // index with no child.
            mListKindBiansux?.let {
                it.forEachIndexed { index, info ->
                    info.isSelectBase = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(index)?.run {
                        findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(index)?.run {
                        findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
                    }

                }
            }

            mListKindPaifangl?.let {
                it.forEachIndexed { index, info ->
                    info.isSelectBase = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox).getChildAt(index)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox).getChildAt(index)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false

                }
            }
            mListKindRanyoulx?.let {
                it.forEachIndexed { index, info ->
                    info.isSelectBase = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys).getChildAt(index)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys).getChildAt(index)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false

                }
            }
            mListKindGuobie?.let {
                it.forEachIndexed { index, info ->
                    info.isSelectBase = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_guobie).getChildAt(index)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_guobie).getChildAt(index)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false

                }
            }
            mListKindYanse?.let {
                it.forEachIndexed { index, info ->
                    info.isSelectBase = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_yanse).getChildAt(index)?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_yanse).getChildAt(index)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false

                }
            }


            // Rebuilds the chip row from the now-cleared flags, which leaves it empty and hides
            // the selected area.
            initSelectLayout()
        }
        // Opens the date picker. The picked date goes into timeLong and the fields, and then the
        // chip row is rebuilt.
        mView.findViewById<LinearLayout>(R.id.time_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate(mContext)
        }
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

    }

    /**
     * Rebuilds the chip row from scratch: the row is cleared once, then one chip is added per
     * selected bean in list order, and then one for the date. Each later block is nested inside
     * the previous one. So the Paifangl chips need Biansux to be non-null, and so on, and the date
     * chip and the final visibility update run only when all five lists are non-null.
     */
    fun initSelectLayout() {
        mListKindBiansux?.let { list ->
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeAllViews()
            list.forEach { info ->
                if (info.isSelectBase!!) {
                    LogUtil.show("可办理车辆：info.id：${info.id}===info.name：${info.name}", "请求可办理车辆")

                    // Each chip's delete button captures its own bean and the list it came from.
                    val layout = FabuAutoSelectLayout(mContext)
                    layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = info.name ?: ""
                    layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Deleting a chip removes only that chip and hides the selected area once
                        // the row is empty. The row is not rebuilt.
                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)
                        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                        info.isSelectBase = false
                        // Rebuilds the source grid so its item shows as unselected. The rebuilt
                        // grid reads the flag just cleared on the line above.
                        initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind), list)
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                }

            }

            // apply makes this the Paifangl list, so the delete handler below passes that list to
            // initAutoDataKind.
            mListKindPaifangl?.apply {
                this.forEach { info ->
                    if (info.isSelectBase) {
                        LogUtil.show("可办理保险：info.id：${info.id}===info.name：${info.name}", "请求可办理保险")

                        val layout = FabuAutoSelectLayout(mContext)
                        layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = info.name ?: ""
                        layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)
                            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                            info.isSelectBase = false
                            initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox), this)
                        }
                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                    }

                }

                mListKindRanyoulx?.apply {
                    this.forEach { info ->
                        if (info.isSelectBase) {
                            val layout = FabuAutoSelectLayout(mContext)
                            layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = info.name ?: ""
                            layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)
                                mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                                info.isSelectBase = false
                                initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys), this)
                            }
                            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                        }

                    }

                    mListKindGuobie?.apply {
                        this.forEach { info ->
                            if (info.isSelectBase) {
                                val layout = FabuAutoSelectLayout(mContext)
                                layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = info.name ?: ""
                                layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)
                                    mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                                    info.isSelectBase = false
                                    initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_guobie), this)
                                }
                                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                            }

                        }

                        mListKindYanse?.apply {
                            this.forEach { info ->
                                if (info.isSelectBase) {
                                    val layout = FabuAutoSelectLayout(mContext)
                                    layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = info.name ?: ""
                                    layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                                        if (AppUtil.isFastClick()) {
                                            return@setOnClickListener
                                        }
                                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)
                                        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                                        info.isSelectBase = false
                                        initAutoDataKind(mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_yanse), this)
                                    }
                                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                                }

                            }


                            // The date chip goes last in the row. Deleting it clears timeLong and
                            // the three date fields but leaves the category chips alone.
                            if (timeLong != 0L) {
                                //年月日
                                val layout = FabuAutoSelectLayout(mContext)
                                layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = timeLong.toCustomFormat(getSimpleDateFormat())
                                layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)
                                    mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                                    timeLong = 0L
                                    mView.findViewById<TextViewApp>(R.id.year_text).text = ""
                                    mView.findViewById<TextViewApp>(R.id.month_text).text = ""
                                    mView.findViewById<TextViewApp>(R.id.day_text).text = ""
                                }
                                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)

                            }

                            // The selected area is visible only while at least one chip exists.
                            // With no selections and no date it is hidden.
                            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears sticky events once the dialog has started, after eventInfo has already received the
     * lists.
     */
    override fun onStart() {
        super.onStart()

        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the full height the
        // content wants, with no constraint.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // The height is capped at 90% of the display. Example: a display height of 2000 gives a
        // cap of 1800; content measuring 1200 gets 1200, and content measuring 2500 gets 1800 and
        // relies on scrolling.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 9 / 10, mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight))

    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    override fun retry() {
        super.retry()
    }


    /**
     * Carrier for the five category lists between newInstance and eventInfo. Its fields are
     * assigned by reference, so the subscriber gets the same ArrayList objects that newInstance
     * received.
     */
    class BanliAreaInfoEvent {
        //分类
        var listBiansuxiang: ArrayList<KindInfoBean>? = null
        var listPaifangl: ArrayList<KindInfoBean>? = null
        var listRanyoulx: ArrayList<KindInfoBean>? = null
        var listGuobie: ArrayList<KindInfoBean>? = null
        var listYanse: ArrayList<KindInfoBean>? = null
    }


    private fun requestData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_fragment_dialog_maichezuche_more_shaix
    }

     /**
      * Rebuilds one grid with one FabuAutoLayout item per bean, with each item's selected state
      * taken from isSelectBase. Tapping an item makes the list single-choice: it either unselects
      * the tapped bean or selects it alone, and then rebuilds the chip row.
      */
     fun initAutoDataKind(auto_layout_kind: AutoLineLayout, list: ArrayList<KindInfoBean>) {
         // Clearing first keeps child indexes aligned with list indexes, which the click handler
         // and the reset code rely on.
         auto_layout_kind.removeAllViews()
        //分类
        list.forEach { info ->
            val layout = FabuAutoLayout(mContext)

            layout.setTextItemWh()
            layout.findViewById<TextViewApp>(R.id.text_item_auto).text = info.name ?: ""
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
            // Tapping a selected item unselects it. Tapping any other item first unselects the
            // whole list and its views, then selects the tapped one.
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener {
                //重置其他选中
                if (info.isSelectBase) {
                    info.isSelectBase = false
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                } else {
                    // Example: with items A, B and C where B is selected, tapping C clears all
                    // three flags and views by index and then sets C. Only C stays selected.
                    list.forEachIndexed { index, info ->
                        info.isSelectBase = false
                        auto_layout_kind.getChildAt(index)?.run {
                            findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                        }
                        auto_layout_kind.getChildAt(index)?.run {
                            findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
                        }

                    }
                    info.isSelectBase = true
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
                }
                // The outer layout's state is synced from the final flag here, because both
                // branches above update only the text view directly.
                layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
                // The chip row is rebuilt after every tap so it always matches the flags.
                initSelectLayout()
            }

            auto_layout_kind.addView(layout)
        }

    }

    /**
     * Opens the time picker for a date between 1 January of twenty years ago and the end calendar,
     * which defaults to now. The keyboard is hidden first so it does not cover the picker.
     */
    private fun changeDate(mContext: BaseActivity, title: String = "选择日期", defaultCalendar: Calendar = Calendar.getInstance(), endCalendar: Calendar = Calendar.getInstance()) {
        AppUtil.hideInput(mContext)

        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val sdfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val sdfDay = SimpleDateFormat("dd", Locale.getDefault())

        //时间选择器
        if (timeLong != 0L) {
            // Opens on the current date when none is chosen, and on the chosen date otherwise.
            defaultCalendar.time = Date(timeLong)
        }
        val startDate = Calendar.getInstance()
        // Indexed Calendar.set(year, month, day). Month 0 is January, so a current year of 2024
        // gives a start of 1 January 2004.
        startDate[startDate[Calendar.YEAR] - 20, 0] = 1
        // The listener stores the picked time as the new timeLong, writes the year, month and day
        // with the local formats, and then adds the date chip by rebuilding the chip row.
        PickerDialogUtil.initTimePickView(mContext, TimePickerView.OnTimeSelectListener { date, v ->
            timeLong = date.time
            mView!!.findViewById<TextViewApp>(R.id.year_text).text = sdfYear.format(date)
            mView!!.findViewById<TextViewApp>(R.id.month_text).text = sdfMonth.format(date)
            mView!!.findViewById<TextViewApp>(R.id.day_text).text = sdfDay.format(date)

            initSelectLayout()

        }, defaultCalendar, startDate, endCalendar, title, true, false).show()

    }
}
