/*
 * Shows a filter dialog with two single-choice grids of KindInfoBean entries, a date field and a
 * row of removable chips for whatever is currently chosen. newInstance sends the two lists as a
 * sticky EventBus event and puts the date, cancel and isBixuan options in the arguments Bundle.
 * eventInfo stores the lists, and initView builds the grids from them. Selection state lives in
 * each bean's isSelectBase flag and in timeLong, where 0 means no date. Each grid click, chip
 * deletion, date pick or reset edits that state, then rebuilds the chip row through
 * initSelectLayout or a grid through initAutoDataKind. Confirm calls
 * mOnDismissListener.onConfirmClick with no arguments before dismissing, so the chosen values stay
 * in the beans and timeLong.
 */
package galvirex.hzy.app.fabu

import android.content.DialogInterface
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

class SijizhaopMoreShaixDialogFragment : BaseDialogFragment() {
    /**
     * Hands the base class the root LinearLayout; mView must already be inflated or the !! throws.
     */
    override fun getEmptyLayout(): View = mView!!.findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId(): Int = R.layout.fabu_fragment_dialog_sijizhaop_more_shaix

    private var isBixuan: Boolean = false
    /**
     * Set by eventInfo; while null, initView builds no grid for it.
     */
    var mListKindGongzi: ArrayList<KindInfoBean>? = null
    var mListKindAge: ArrayList<KindInfoBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isBixuan = it.getBoolean("isBixuan", false)
            // A missing key gives false here even though the field starts as true; newInstance
            // always writes the key.
            isCancel = it.getBoolean("isCancel")
            // 0 is read as no preset date.
            timeLong = it.getLong("timeLong", 0)
        }
    }


    /**
     * Sticky, so an event posted by newInstance before this fragment subscribes is still
     * delivered. The grids show these lists only if this runs before initView, because nothing
     * here redraws them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SijizhaopMoreShaixDialogFragment.BanliAreaInfoEvent) {
        mListKindGongzi = event.listGongzi
        mListKindAge = event.listAge
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the layout lazily on becoming visible, but only once the view exists and while
        // isInitRoot() still reports false.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Unlike the visibility path, this builds the layout and calls initData on every view
        // creation.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        // Touching outside dismisses only when isCancel is true.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent): Boolean {
                // Consumes the back key, on both key down and key up, when the dialog is not
                // cancelable; returning false lets the default handling cancel it.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Returns early when AppUtil.isFastClick() reports true; the listener is notified
                // before dismiss().
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick()
                dismiss()
            }
        })
        // Builds the chip row first, from beans already flagged as selected in the incoming lists.
        initSelectLayout()
        mListKindGongzi?.let {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind), it)
        }
        mListKindAge?.let {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_age), it)
        }
        // A nonzero timeLong from the arguments pre-fills the three date fields by formatting the
        // same millis with three patterns.
        if (timeLong != 0L) {
            mView.findViewById<TextViewApp>(R.id.year_text).text = (timeLong.toCustomFormat(getSimpleDateFormat("yyyy")))
            mView.findViewById<TextViewApp>(R.id.month_text).text = (timeLong.toCustomFormat(getSimpleDateFormat("MM")))
            mView.findViewById<TextViewApp>(R.id.day_text).text = (timeLong.toCustomFormat(getSimpleDateFormat("dd")))
        }
        //重置
        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            timeLong = 0
            mView.findViewById<TextViewApp>(R.id.year_text).text = ("")
            mView.findViewById<TextViewApp>(R.id.month_text).text = ("")
            mView.findViewById<TextViewApp>(R.id.day_text).text = ("")

            mListKindGongzi?.let { infoList ->
                var i = 0 // 定义索引
                infoList.forEach { info ->
                    i++
                    info.setSelectBase(false)
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(i - 1)?.let {
                        it.findViewById<TextViewApp>(R.id.text_item_auto)?.let {
                            it.setSelected(false)
                        }
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(i - 1)?.let {
                        it.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.let {
                            it.setSelected(false)
                        }
                    }
                }
            }
            mListKindAge?.let { infoList ->
                var i = 0 // 定义索引
                infoList.forEach { info ->
                    i++
                    info.setSelectBase(false)
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_age).getChildAt(i - 1)?.let {
                        it.findViewById<TextViewApp>(R.id.text_item_auto)?.let {
                            it.setSelected(false)
                        }
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_age).getChildAt(i - 1)?.let {
                        it.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.let {
                            it.setSelected(false)
                        }
                    }
                }
            }
            initSelectLayout()
        }
        // Opens the date picker, seeded from timeLong when one is set.
        mView.findViewById<LinearLayout>(R.id.time_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeDate(mContext)
        }
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

    }

    /**
     * Chosen date in epoch milliseconds; 0 is the no-date value checked by initView,
     * initSelectLayout and changeDate.
     */
    var timeLong = 0L
    /**
     * Rebuilds the chip row from scratch: one chip per selected bean in the first list, then in
     * the second, then one for the date. The second list, the date chip and the final visibility
     * update all sit inside the first list's let, so nothing happens when mListKindGongzi is null.
     * The panel visibility is refreshed only when both lists exist.
     */
    private fun initSelectLayout() {
        mListKindGongzi?.let { infoList ->
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeAllViews()
            infoList.forEach { info ->
                if (info.isSelectBase()) {
                    LogUtil.show("可办理车辆：info.id：${info.getId()}===info.name：${info.getName()}", "请求可办理车辆")
                    val autoLayout: FabuAutoSelectLayout = FabuAutoSelectLayout(mContext)
                    autoLayout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = info.getName() ?: ""
                    // Deleting a chip removes only that chip and hides the panel if it was the
                    // last one. It then clears the bean flag and redraws the first grid so the
                    // matching item loses its highlight.
                    autoLayout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) return
                            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(autoLayout)
                            mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).setVisibility(if (mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE)
                            info.setSelectBase(false)
                            initAutoDataKind(mView!!.findViewById(R.id.auto_layout_kind), infoList)
                        }
                    })
                    mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(autoLayout)
                }
            }
            mListKindAge?.let { infoList ->
                infoList.forEach { info ->
                    if (info.isSelectBase()) {
                        LogUtil.show("可办理保险：info.id：${info.getId()}===info.name：${info.getName()}", "请求可办理保险")
                        val autoLayout: FabuAutoSelectLayout = FabuAutoSelectLayout(mContext)
                        autoLayout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = info.getName() ?: ""
                        autoLayout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                if (AppUtil.isFastClick()) return
                                mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(autoLayout)
                                mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).setVisibility(if (mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE)
                                info.setSelectBase(false)
                                // Redraws the second grid, not the first, since this chip came
                                // from mListKindAge.
                                initAutoDataKind(mView!!.findViewById(R.id.auto_layout_kind_age), infoList)
                            }
                        })
                        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(autoLayout)
                    }
                }
                // The date chip uses getSimpleDateFormat() with no pattern argument, unlike the
                // split year, month and day fields.
                if (timeLong != 0L) {
                    val timeView: FabuAutoSelectLayout = FabuAutoSelectLayout(mContext)
                    timeView.findViewById<TextViewApp>(R.id.text_item_auto_select).text = (timeLong.toCustomFormat(getSimpleDateFormat()))
                    timeView.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AppUtil.isFastClick()) return
                            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(timeView)
                            mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).setVisibility(if (mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE)
                            // Removing the date chip also blanks the three date fields, matching
                            // that part of reset.
                            timeLong = 0
                            mView!!.findViewById<TextViewApp>(R.id.year_text).text = ("")
                            mView!!.findViewById<TextViewApp>(R.id.month_text).text = ("")
                            mView!!.findViewById<TextViewApp>(R.id.day_text).text = ("")
                        }
                    })
                    mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(timeView)
                }
                // Shows the scrolling chip panel only while it has at least one child.
                mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).setVisibility(if (mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE)
            }
        }
    }


    /**
     * Starts as cancelable; onCreate overwrites it from the arguments.
     */
    private var isCancel: Boolean = true
    override fun onStart() {
        super.onStart()
        // Drops held sticky events once started, so the lists posted by newInstance are not
        // delivered again to a later subscriber.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural height.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // Caps the dialog at nine tenths of the display. Multiplying before dividing keeps integer
        // math from truncating: a 2000 px display gives 18000 / 10 = 1800, so content measuring
        // 2400 gets 1800 and content measuring 1200 keeps 1200.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 9 / 10, mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight))
    }

    private fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    /**
     * Rebuilds one grid with an item per bean, highlighted from isSelectBase, and makes the grid
     * single-choice. Tapping a selected item clears it; tapping another first clears every bean
     * and child in this list, then selects the tapped one. Either way the chip row is rebuilt
     * afterwards. Children are added in list order, which the index pairing in the click handler
     * depends on.
     */
    fun initAutoDataKind(auto_layout_kind: AutoLineLayout, list: ArrayList<KindInfoBean>) {

        auto_layout_kind.removeAllViews()
        list.forEach { info ->
            val layout = FabuAutoLayout(mContext)
            layout.setTextItemWh()
            layout.findViewById<TextViewApp>(R.id.text_item_auto).text = info.getName() ?: ""
            layout.findViewById<TextViewApp>(R.id.text_item_auto).setSelected(info.isSelectBase())
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setSelected(info.isSelectBase())
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener {
                // Ends as the tapped bean's new state and sets the outer layout's highlight below,
                // while the text view is set inside each branch.
                var isSelected = false
                if (info.isSelectBase()) {
                    info.setSelectBase(false)
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).setSelected(false)
                } else {
                    var i = 0 // 定义索引
                    list.forEach {
                        i++
                        it.setSelectBase(false)
                        // Same pairing as in reset: the n-th bean clears the n-th child, and a
                        // null child is skipped.
                        auto_layout_kind.getChildAt(i - 1)?.let {
                            it.findViewById<TextViewApp>(R.id.text_item_auto)?.let {
                                it.setSelected(false)
                            }
                        }
                        auto_layout_kind.getChildAt(i - 1)?.let {
                            it.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.let {
                                it.setSelected(false)
                            }
                        }
                    }
                    info.setSelectBase(true)
                    isSelected = true
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).setSelected(true)
                }
                layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setSelected(isSelected)
                initSelectLayout()
            }
            auto_layout_kind.addView(layout)
        }
    }

    /**
     * 选择日期
     */
    private fun changeDate(
            mContext: BaseActivity,
            title: String = "选择日期",
            defaultCalendar: Calendar = Calendar.getInstance(),
            endCalendar: Calendar = Calendar.getInstance()
    ) {
        AppUtil.hideInput(mContext)
        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val sdfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val sdfDay = SimpleDateFormat("dd", Locale.getDefault())
        // With a date set, the picker opens on it; otherwise defaultCalendar stays at the current
        // time.
        if (timeLong != 0L) {
            defaultCalendar.setTimeInMillis(timeLong)
        };
        //时间选择器
        val startCal = Calendar.getInstance()
        // Month 0 is January, so the earliest choice is 1 January twenty years back: a current
        // year N gives N-20. The latest choice defaults to now through endCalendar.
        startCal.set(startCal.get(Calendar.YEAR) - 20, 0, 1)
        PickerDialogUtil.initTimePickView(
                mContext,
                object : TimePickerView.OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        //选中事件回调
                        timeLong = date!!.time
                        mView!!.findViewById<TextViewApp>(R.id.year_text).text = (sdfYear.format(date))
                        mView!!.findViewById<TextViewApp>(R.id.month_text).text = (sdfMonth.format(date))
                        mView!!.findViewById<TextViewApp>(R.id.day_text).text = (sdfDay.format(date))
                        initSelectLayout()
                    }
                },
                defaultCalendar, startCal, endCalendar, title, true, false
        ).show()
    }


    companion object {
        /**
         * The lists travel in a sticky event rather than the Bundle. The event is posted only when
         * both lists are non-null; otherwise nothing is posted, and this instance gets lists only
         * if another sticky BanliAreaInfoEvent is still held. The remaining options go into the
         * arguments that onCreate reads.
         */
        fun newInstance(
                listGongzi: ArrayList<KindInfoBean>?,
                listAge: ArrayList<KindInfoBean>?,
                timeLong:Long = 0,
                isBixuan: Boolean = false,
                isCancel: Boolean = true,
        ): SijizhaopMoreShaixDialogFragment {
            if (listGongzi != null && listAge != null) {
                val eventInfo: BanliAreaInfoEvent = BanliAreaInfoEvent()
                eventInfo.listGongzi = listGongzi
                eventInfo.listAge = listAge
                EventBusUtil.postSticky(eventInfo)
            }
            val fragment = SijizhaopMoreShaixDialogFragment()
            val bundle = Bundle()
            bundle.putLong("timeLong", timeLong)
            bundle.putBoolean("isBixuan", isBixuan)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Carries the two lists from newInstance to eventInfo.
     */
    class BanliAreaInfoEvent {
        var listGongzi: ArrayList<KindInfoBean>? = null
        var listAge: ArrayList<KindInfoBean>? = null
    }


    /**
     * 请求数据
     */
    private fun requestData() {

    }


}
