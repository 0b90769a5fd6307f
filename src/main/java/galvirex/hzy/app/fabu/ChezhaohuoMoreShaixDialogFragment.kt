/*
 * Shows a filter dialog with three single-choice option grids and an optional date, and keeps a
 * row of removable chips that mirrors the current picks. newInstance posts the three option lists
 * as a sticky EventBus event and puts the date and the two flags in the arguments. eventInfo
 * copies the lists into the fragment's fields, and onCreate reads the arguments. Picks are kept in
 * each KindInfoBean's isSelectBase flag and in timeLong, where 0 means no date. Each change
 * rewrites those values, updates the matching views, and then calls initSelectLayout to rebuild
 * the chip row.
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

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

class ChezhaohuoMoreShaixDialogFragment : BaseDialogFragment() {
    /**
     * Read from the arguments in onCreate. It is not used by any code in this class.
     */
    private var isBixuan = false
    /**
     * When false, touches outside the dialog and the back key do not close it, so only the close
     * and confirm buttons dismiss it. The initializer only applies when the fragment has no
     * arguments.
     */
    private var isCancel = true
    var mListKindDunwei: ArrayList<KindInfoBean>? = null
    var mListKindTiji: ArrayList<KindInfoBean>? = null
    var mListKindSuichers: ArrayList<KindInfoBean>? = null
    /**
     * Chosen date in epoch milliseconds. 0 means no date is set, which hides the date chip and
     * leaves the year, month and day fields untouched.
     */
    var timeLong = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bunlde = arguments
        if (bunlde != null) {
            isBixuan = bunlde.getBoolean("isBixuan")
            // getBoolean returns false for a missing key, so arguments without "isCancel" make the
            // dialog non-cancelable. Arguments built by newInstance always contain the key.
            isCancel = bunlde.getBoolean("isCancel")
            timeLong = bunlde.getLong("timeLong")
        }
    }

    /**
     * Carries the three option lists from newInstance to the fragment through the sticky EventBus
     * store, so the lists do not have to go in the Bundle.
     */
    class BanliAreaInfoEvent {
        var listDunwei: ArrayList<KindInfoBean>? = null
        var listTiji: ArrayList<KindInfoBean>? = null
        var listSuichers: ArrayList<KindInfoBean>? = null
    }


    /**
     * Being sticky, this event is delivered even if it was posted before the subscriber
     * registered. The fields are assigned here, so a later event replaces the earlier lists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BanliAreaInfoEvent) {
        mListKindDunwei = event.listDunwei
        mListKindTiji = event.listTiji
        mListKindSuichers = event.listSuichers
    }

    companion object {
        /**
         * 传递不同参数，获取不同Fragment
         */
        fun newInstance(
            listDunwei: ArrayList<KindInfoBean>?,
            listTiji: ArrayList<KindInfoBean>?,
            listSuichers: ArrayList<KindInfoBean>?,
            timeLong: Long = 0L,
            isBixuan: Boolean = false,
            isCancel: Boolean = true
        ): ChezhaohuoMoreShaixDialogFragment {
            // The event is posted only when all three lists are non-null. Otherwise no event is
            // posted, and the fragment keeps whatever sticky event is already stored, or null
            // lists if there is none.
            if (listDunwei != null && listTiji != null && listSuichers != null) {
                //存储数据
                val date = BanliAreaInfoEvent()
                date.listDunwei = listDunwei
                date.listTiji = listTiji
                date.listSuichers = listSuichers
                EventBusUtil.postSticky(date)
            }
            val fragment = ChezhaohuoMoreShaixDialogFragment()
            val bundle = Bundle()
            bundle.putLong("timeLong", timeLong)
            bundle.putBoolean("isBixuan", isBixuan)
            bundle.putBoolean("isCancel", isCancel)
            // Only the date and the two flags are stored in the arguments. The lists reach the
            // fragment through the sticky event instead.
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // 显示并初始化数据
        if (isInitView()) {
            // Builds the root layout and loads data only once: when the view exists, the fragment
            // is visible, and the root has not yet been initialized.
            if (isUserVisible() && !isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lists' event is kept while the dialog is only being recreated.
        if (activity?.isChangingConfigurations != true) {
            // When activity is null, the safe-call comparison `!= true` is true, so the sticky
            // event is removed in that case as well.
            EventBus.getDefault().removeStickyEvent(BanliAreaInfoEvent::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_fragment_dialog_chezhaohuo_more_shaix
    }

    /**
     * Returns the root LinearLayout of the inflated layout as the empty-state view, which is why
     * mView must be inflated before this is called.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mView comes from super.onCreateView, so the root layout and data setup below run only
        // after it has been inflated.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()

        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Cancel-on-outside-touch follows isCancel. The key listener below returns true for the
        // back key when isCancel is false, which consumes the event so the dialog stays open.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        //确认按钮
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The confirm listener is notified before dismiss(). At that point the selection flags
            // and timeLong still hold the user's final picks.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        // Builds the chip row from flags that may already be set when the dialog opens, before the
        // grids below are built.
        initSelectLayout()

        //初始化各类型选项
        mListKindDunwei?.run {
            // Each grid is built only when its list arrived. A null list leaves that
            // AutoLineLayout empty.
            val autoLayoutKind = mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind)
            initAutoDataKind(autoLayoutKind, this)
        }
        mListKindTiji?.run {
            val autoLayoutKind = mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox)
            initAutoDataKind(autoLayoutKind, this)
        }
        mListKindSuichers?.run {
            val autoLayoutKind = mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys)
            initAutoDataKind(autoLayoutKind, this)
        }
        // Pre-fills the date fields when a date was passed in. With timeLong = 0 the fields keep
        // their layout text.
        if (timeLong != 0L) {
            //获取、设置日期、月、年
            mView.findViewById<TextViewApp>(R.id.year_text)
                .text = timeLong.toCustomFormat(getSimpleDateFormat("yyyy"))
            mView.findViewById<TextViewApp>(R.id.month_text)
                .text = timeLong.toCustomFormat(getSimpleDateFormat("MM"))
            mView.findViewById<TextViewApp>(R.id.day_text)
                .text = timeLong.toCustomFormat(getSimpleDateFormat("dd"))
        }

        //重置
        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Reset clears the date value and its three fields, then clears every option's flag
            // and its grid cell.
            timeLong = 0L
            mView.findViewById<TextViewApp>(R.id.year_text)
                .text = ""
            mView.findViewById<TextViewApp>(R.id.month_text)
                .text = ""
            mView.findViewById<TextViewApp>(R.id.day_text)
                .text = ""
            // Child views are matched to list items by position. This works because
            // initAutoDataKind adds one child per item in list order. Both the text view and its
            // container are deselected, so they are not left out of sync.
            mListKindDunwei?.run {
                var index = 0
                for (info in this) {
                    info.isSelectBase = false

                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).run {
                        //获取子布局
                        val childView: View? = this.getChildAt(index)
                        if (childView != null) {
                            //找到layout控件
                            val textLayout = childView.findViewById<TextViewApp>(
                                R.id.text_item_auto
                            )
                            textLayout?.isSelected = false
                        }
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).run {
                        //获取子布局
                        val childView: View? = this.getChildAt(index)
                        if (childView != null) {
                            //找到layout控件
                            val linearLayout = childView.findViewById<LinearLayout>(
                                R.id.text_item_auto_layout
                            )
                            linearLayout?.isSelected = false
                        }
                    }
                    index++
                }
            }
            mListKindTiji?.run {
                var index = 0
                for (info in this) {
                    info.isSelectBase = false

                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox)
                        .run {
                            //获取子布局
                            val childView: View? = this.getChildAt(index)
                            if (childView != null) {
                                //找到layout控件
                                val textLayout = childView.findViewById<TextViewApp>(
                                    R.id.text_item_auto
                                )
                                textLayout?.isSelected = false
                            }
                        }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox)
                        .run {
                            //获取子布局
                            val childView: View? = this.getChildAt(index)
                            if (childView != null) {
                                //找到layout控件
                                val linearLayout = childView.findViewById<LinearLayout>(
                                    R.id.text_item_auto_layout
                                )
                                linearLayout?.isSelected = false
                            }
                        }
                    index++
                }
            }
            mListKindSuichers?.run {
                var index = 0
                for (info in this) {
                    info.isSelectBase = false

                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys)
                        .run {
                            //获取子布局
                            val childView: View? = this.getChildAt(index)
                            if (childView != null) {
                                //找到layout控件
                                val textLayout = childView.findViewById<TextViewApp>(
                                    R.id.text_item_auto
                                )
                                textLayout?.isSelected = false
                            }
                        }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys)
                        .run {
                            //获取子布局
                            val childView: View? = this.getChildAt(index)
                            if (childView != null) {
                                //找到layout控件
                                val linearLayout = childView.findViewById<LinearLayout>(
                                    R.id.text_item_auto_layout
                                )
                                linearLayout?.isSelected = false
                            }
                        }
                    index++
                }
            }
            // Rebuilds the chip row after every flag is cleared. With no date and no picks, the
            // row ends up empty.
            initSelectLayout()
        }
        //日期选择器
        mView.findViewById<LinearLayout>(R.id.time_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Opens the date picker. Its callback writes timeLong and refreshes the chips.
            changeDate(mContext)
        }
        //关闭
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

    }

    /**
     * Clears the chip row, then adds one chip for each selected item of the lists in the order
     * Dunwei, Tiji, Suichers, and finally one chip for the date. The scroll container is then
     * shown only if at least one chip exists.
     */
    fun initSelectLayout() {
        //已选择车辆
        mListKindDunwei?.run {
            // A single shared AutoLineLayout holds chips from every list. It is cleared once here,
            // and every chip below is appended to it.
            val layoutSelect = mView.findViewById<AutoLineLayout>(R.id.auto_layout_select)
            layoutSelect.removeAllViews()
            for (info in this) {
                if (info.isSelectBase) {
                    LogUtil.show(
                        "可办理车辆：info.id：${info.id}===info.name：${info.name}",
                        "请求可办理车辆"
                    )
                    // Each chip holds a reference to its own info item, so deleting the chip
                    // clears exactly that item's flag.
                    val view = FabuAutoSelectLayout(mContext)
                    view.findViewById<TextViewApp>(R.id.text_item_auto_select)
                        .text = "${info.name ?: ""}"
                    view.findViewById<ImageView>(R.id.delete_img_auto_select)
                        .setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            //删除
                            layoutSelect.removeView(view)

                            // After a removal, the container stays visible only while chips
                            // remain. For example, removing the last of 1 chip leaves 0 children,
                            // so it becomes GONE.
                            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).run {
                                this.visibility = if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            }
                            //删除后刷新列表
                            info.isSelectBase = false
                            // Rebuilding the matching grid redraws the item as unselected. Inside
                            // this run block, `this` is the Dunwei list.
                            val autoLayoutKind =
                                mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind)
                            initAutoDataKind(autoLayoutKind, this)
                        }
                    // The chip is added only for selected items, so a list with no picks adds
                    // nothing to the row.
                    layoutSelect.addView(view)
                }
            }

            mListKindTiji?.run {
                for (info in this) {
                    if (info.isSelectBase) {
                        LogUtil.show(
                            "可办理保险：info.id：${info.id}===info.name：${info.name}",
                            "请求可办理保险"
                        )
                        val view = FabuAutoSelectLayout(mContext)
                        view.findViewById<TextViewApp>(R.id.text_item_auto_select)
                            .text = "${info.name ?: ""}"
                        view.findViewById<ImageView>(R.id.delete_img_auto_select)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                //删除
                                layoutSelect.removeView(view)

                                mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).run {
                                    this.visibility =
                                        if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) {
                                            View.VISIBLE
                                        } else {
                                            View.GONE
                                        }
                                }
                                //删除后刷新列表
                                info.isSelectBase = false
                                val autoLayoutKind =
                                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox)
                                initAutoDataKind(autoLayoutKind, this)
                            }
                        layoutSelect.addView(view)
                    }
                }
                mListKindSuichers?.run {
                    for (info in this) {
                        if (info.isSelectBase) {

                            val view = FabuAutoSelectLayout(mContext)
                            view.findViewById<TextViewApp>(R.id.text_item_auto_select)
                                .text = "${info.name ?: ""}"
                            view.findViewById<ImageView>(R.id.delete_img_auto_select)
                                .setOnClickListener {
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    //删除
                                    layoutSelect.removeView(view)

                                    mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).run {
                                        this.visibility =
                                            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) {
                                                View.VISIBLE
                                            } else {
                                                View.GONE
                                            }
                                    }
                                    //删除后刷新列表
                                    info.isSelectBase = false
                                    val autoLayoutKind =
                                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys)
                                    initAutoDataKind(autoLayoutKind, this)
                                }
                            layoutSelect.addView(view)
                        }
                    }
                    if (timeLong != 0L) {
                        // The date chip shows timeLong formatted with the default pattern from
                        // getSimpleDateFormat().
                        val view = FabuAutoSelectLayout(mContext)
                        view.findViewById<TextViewApp>(R.id.text_item_auto_select)
                            .text = timeLong.toCustomFormat(getSimpleDateFormat())
                        view.findViewById<ImageView>(R.id.delete_img_auto_select)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) {
                                    return@setOnClickListener
                                }
                                //删除
                                layoutSelect.removeView(view)

                                mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).run {
                                    this.visibility =
                                        if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) {
                                            View.VISIBLE
                                        } else {
                                            View.GONE
                                        }
                                }
                                //删除后刷新列表
                                timeLong = 0L
                                // Deleting the date chip clears timeLong and the year, month and
                                // day fields. Reopening the picker then starts from the current
                                // time again.
                                mView.findViewById<TextViewApp>(R.id.year_text)
                                    .text = ""
                                mView.findViewById<TextViewApp>(R.id.month_text)
                                    .text = ""
                                mView.findViewById<TextViewApp>(R.id.day_text)
                                    .text = ""
                            }
                        layoutSelect.addView(view)
                    }
                    // Final visibility check. For example, one grid pick plus a date gives 2
                    // chips, so the container is VISIBLE.
                    mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).run {
                        this.visibility =
                            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    }
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()

        // Measuring with 0 for both specs (UNSPECIFIED mode) gives the content's natural height
        // before the dialog height is set.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // The dialog height is capped at 90% of the display. For example, with a 2000 px display
        // the cap is 1800: content measuring 1200 gives 1200, and content measuring 2400 gives
        // 1800.
        setDialogHeight(
            min(
                AppUtil.getDisplayH() * 9 / 10,
                mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
            )
        )
    }


    /**
     * Only delegates to requestData, which is empty.
     */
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
     * 初始化类型选项
     */
    fun initAutoDataKind(
        auto_layout_kind: AutoLineLayout,
        list: ArrayList<KindInfoBean>
    ){
        // Clears the grid before refilling it, so repeated calls, such as after a chip is deleted,
        // never duplicate cells.
        auto_layout_kind.removeAllViews()
        for (info in list) {
            // One FabuAutoLayout is created per list item in list order. The reset and the click
            // handler rely on this index-to-child mapping.
            val view = FabuAutoLayout(mContext)
            view.setTextItemWh()
            view.findViewById<TextViewApp>(R.id.text_item_auto)
                .text = "${info.name ?: ""}"
            view.findViewById<TextViewApp>(R.id.text_item_auto)
                .isSelected = info.isSelectBase
            view.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                .isSelected = info.isSelectBase
            view.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                .setOnClickListener {
                    //判断是被选中，选中则取消选中，没选中则反之
                    if (info.isSelectBase) {
                        // Tapping a selected item deselects it and leaves no pick in this list.
                        // The container's state is synced further down.
                        info.isSelectBase = false
                        view.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                    } else {
                        // Single choice: before the tapped item is selected, every item in this
                        // list and its cell at the same index is cleared. For example, with [A, B,
                        // C] and A selected, tapping C clears A, B and C and then sets only C.
                        var index = 0
                        for (item in list) {
                            item.isSelectBase = false
                            auto_layout_kind.run {
                                //获取子布局
                                val childView: View? = this.getChildAt(index)
                                if (childView != null) {
                                    //找到layout控件
                                    val textLayout = childView.findViewById<TextViewApp>(
                                        R.id.text_item_auto
                                    )
                                    textLayout?.isSelected = false
                                }
                            }
                            auto_layout_kind.run {
                                //获取子布局
                                val childView: View? = this.getChildAt(index)
                                if (childView != null) {
                                    //找到layout控件
                                    val linearLayout = childView.findViewById<LinearLayout>(
                                        R.id.text_item_auto_layout
                                    )
                                    linearLayout?.isSelected = false
                                }
                            }
                            index++
                        }
                        // The tapped item is set last, so it stays the only selected item after
                        // the clearing loop.
                        info.isSelectBase = true
                        view.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
                    }
                    // Makes the container cell match the flag in both branches. The deselect
                    // branch above only updated the text view.
                    view.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
                    // Rebuilds the chip row so it matches the new flags across all lists.
                    initSelectLayout()
                }


            auto_layout_kind.addView(view)
        }
    }


    /**
     * The defaults are evaluated on each call, so both the initial and the latest selectable date
     * are the current moment unless a date is already set.
     */
    private fun changeDate(
        mContext: BaseActivity,
        title: String = "选择日期", defaultCalendar: Calendar = Calendar.getInstance(),
        endCalendar: Calendar = Calendar.getInstance()
    ) {
        AppUtil.hideInput(mContext)
        // These formatters use the default locale, while the pre-fill in initView uses
        // getSimpleDateFormat.
        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val sdfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val sdfDay = SimpleDateFormat("dd", Locale.getDefault())
        // A previously chosen date becomes the picker's starting position. Otherwise the picker
        // starts at now.
        if (timeLong != 0L) {
            defaultCalendar.timeInMillis = timeLong
        }
        val startCalendar = Calendar.getInstance()
        // The earliest selectable date is January 1 of the year twenty years back, at the current
        // time of day. For example, in year Y the range starts on 1 January of Y - 20.
        startCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR) - 20)
        startCalendar.set(Calendar.MONTH, 0)
        startCalendar.set(Calendar.DATE, 1)
        // The selection callback stores the picked date's millis and writes its year, month and
        // day into the three fields. It then rebuilds the chip row, so the date chip appears or is
        // replaced.
        PickerDialogUtil.initTimePickView(mContext, { date, v//选中事件回调
            ->
            timeLong = date.time
            //获取、设置日期、月、年
            mView.findViewById<TextViewApp>(R.id.year_text)
                .text = sdfYear.format(date)
            mView.findViewById<TextViewApp>(R.id.month_text)
                .text = sdfMonth.format(date)
            mView.findViewById<TextViewApp>(R.id.day_text)
                .text = sdfDay.format(date)
            initSelectLayout()
        }, defaultCalendar, startCalendar, endCalendar, title, true, false)
            .show()
    }

    private fun requestData() {
    }

}
