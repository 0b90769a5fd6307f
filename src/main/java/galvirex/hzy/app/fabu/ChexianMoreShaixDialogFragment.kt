/*
 * Shows a filter dialog with three option grids (vehicle kinds, insurance kinds and policy kinds)
 * and a policy issue date, and reports the chosen date back through the confirm callback. The
 * companion factory posts the three lists as a sticky event and puts the flags and date into the
 * arguments. The event handler copies the lists into fields, which `initView` then renders. Each
 * grid item flips the `isSelectBase` flag on its bean and then calls `initSelectLayout`, which
 * rebuilds the strip of selected chips from those flags and from `timeLong`. The beans are the
 * shared state: the grids, the chips and the reset button all read and write the same flags.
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

/**
 * The three lists are filled by `eventInfo` and not from the arguments, so they stay null unless
 * the factory received all three as non-null.
 */
class ChexianMoreShaixDialogFragment : BaseDialogFragment() {
    //标注保单种类
    var mListKindBaodanyangs: ArrayList<KindInfoBean>? = null
    //保险 种类
    var mListKindBanlibaox: ArrayList<KindInfoBean>? = null
    //可办理车辆种类
    var mListKindBanlichel: ArrayList<KindInfoBean>? = null


    /**
     * Read from the arguments in `onCreate`; it defaults to false when the factory is not given a
     * value.
     */
    private var isBixuan = false
    /**
     * Decides the title of the vehicle section, and is compared against the companion constants.
     */
    private var entryType = ENTRY_TYPE_NORMAL
    private fun isFromChexianQiangdan(): Boolean {
        return entryType == ENTRY_TYPE_CHEXIANQIANGDAN
    }

    /**
     * Epoch milliseconds of the chosen date; 0 means no date is chosen, and every branch that
     * depends on the date tests for 0.
     */
    var timeLong = 0L //保单出单时间

    //点击外部或返回键是否关闭弹窗
    private var isCancel = true

    /**
     * Restores the four values written by `newInstance`; if arguments are absent, the field
     * defaults stay in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            isBixuan = getBoolean("isBixuan")
            isCancel = getBoolean("isCancel")
            entryType = getInt("entryType")
            timeLong = getLong("timeLong")
        }

    }

    /**
     * Receives the sticky event posted by `newInstance` on the main thread and takes the event's
     * list references as they are, so a selection made here also changes the caller's beans.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(banliAreaInfoEvent: BanliAreaInfoEvent) {


        this@ChexianMoreShaixDialogFragment.mListKindBanlichel = banliAreaInfoEvent.listBanliChel
        this@ChexianMoreShaixDialogFragment.mListKindBanlibaox = banliAreaInfoEvent.listBanlibaoxian
        this@ChexianMoreShaixDialogFragment.mListKindBaodanyangs = banliAreaInfoEvent.listBaodanys


    }


    /**
     * Builds the root layout and loads data the first time the fragment becomes visible, but only
     * after its view exists; later visibility changes skip this because `isInitRoot()` then holds.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {

            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_fragment_dialog_chexian_more_shaix
    }

    /**
     * The root container is the view the base class uses as its empty-state host.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Calls the base inflation first so `mView` is set, then initializes the root and the data,
     * and returns the inflated view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()
        initData()

        return mView
    }


    /**
     * Wires dismissal behaviour, fills the three grids from whichever lists arrived, shows any
     * preset date and attaches the button handlers; the lists must already be set by the sticky
     * event for the grids to appear.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // When `isCancel` is false, the Back key is consumed by returning true, so the dialog
        // stays open; in every other case the key passes through.
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isCancel) {
                } else {
                    return@OnKeyListener true
                }
            }
            return@OnKeyListener false
        })


        mView.findViewById<TextViewApp>(R.id.cheliang_qingkuang_tip_text).text =
            if (isFromChexianQiangdan()) "我能办理的车辆" else "我的车辆情况"
        // Confirm passes only `timeLong` to the listener; the selected kinds are reported through
        // the shared beans' `isSelectBase` flags and not as callback arguments.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mOnDismissListener?.let {
                    it.onConfirmClick(timeLong)
                }
                dismiss()

            }
        })


        initSelectLayout()
        mListKindBanlichel?.run {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind), this)
        }

        mListKindBanlibaox?.run {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_baox), this)
        }
        mListKindBaodanyangs?.run {
            // The policy-kind grid is the only single-select grid.
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_baodanys), this, true)
        }


        // A preset date fills the year, month and day fields, each formatted separately from the
        // same millisecond value.
        if (timeLong != 0L) {
            mView.findViewById<TextViewApp>(R.id.year_text).text =
                timeLong.toCustomFormat(getSimpleDateFormat("yyyy"))
            mView.findViewById<TextViewApp>(R.id.month_text).text =
                timeLong.toCustomFormat(getSimpleDateFormat("MM"))
            mView.findViewById<TextViewApp>(R.id.day_text).text =
                timeLong.toCustomFormat(getSimpleDateFormat("dd"))
        }

        // Reset clears the date and every selection flag, then clears the selected state of each
        // grid child at the same position as its bean.
        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                timeLong = 0L
                mView.findViewById<TextViewApp>(R.id.year_text).text = ""
                mView.findViewById<TextViewApp>(R.id.month_text).text = ""
                mView.findViewById<TextViewApp>(R.id.day_text).text = ""

                // The position lookup `index - 1` depends on `initAutoDataKind` adding exactly one
                // child per bean, in list order; for example, the third bean maps to child 2.
                var index = 0
                mListKindBanlichel?.forEach {
                    ++index
                    it.isSelectBase = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(index - 1)
                        ?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).getChildAt(index - 1)
                        ?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
                }
                index = 0
                mListKindBanlibaox?.forEach {
                    ++index
                    it.isSelectBase = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox).getChildAt(index - 1)
                        ?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox).getChildAt(index - 1)
                        ?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
                }
                index = 0
                mListKindBaodanyangs?.forEach {
                    ++index
                    it.isSelectBase = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys).getChildAt(index - 1)
                        ?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys).getChildAt(index - 1)
                        ?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected = false
                }
                // Rebuilding the chip strip after all flags are cleared leaves it empty, so the
                // strip's container is hidden.
                initSelectLayout()

            }
        })
        // Tapping the date row opens the date picker.
        mView.findViewById<LinearLayout>(R.id.time_info_layout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                changeDate(mContext)
            }
        })
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()

            }
        })

    }


    /**
     * 刷新已选择的条目
     */
    fun initSelectLayout() {
        // Starts from an empty strip so that each call reflects only the current flags, with no
        // duplicate chips.
        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeAllViews()


        // If the policy-kind list is null, the method returns here and skips the other lists, the
        // date chip and the visibility update; a null vehicle or insurance list cuts the method
        // short in the same way further down.
        val listBaodys = mListKindBaodanyangs ?: return
        listBaodys.forEach {
            if (it.isSelectBase) {
                val layout = FabuAutoSelectLayout(mContext)
                layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                    it.name ?: ""
                layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        // Deleting a chip removes only that chip, hides the strip's container when
                        // no chips remain, clears the bean flag and redraws the matching grid so
                        // its item appears unselected.
                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)


                        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                        it.isSelectBase = false
                        // The redraw passes single-select mode for the policy grid, so later taps
                        // there keep at most one policy kind selected.
                        initAutoDataKind(
                            mView.findViewById(R.id.auto_layout_kind_baodanys),
                            listBaodys, true
                        )

                    }
                })
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
            }

        }


        // Vehicle chips come after policy chips, so the strip order is policy, vehicle, insurance
        // and then the date.
        val listChel = mListKindBanlichel ?: return
        listChel.forEach {
            if (it.isSelectBase) {
                LogUtil.show(
                    "可办理车辆：info.id：${it.id}===info.name：${it.name}",
                    "请求可办理车辆"
                )
                val layout = FabuAutoSelectLayout(mContext)
                layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                    it.name ?: ""
                layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)


                        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                        it.isSelectBase = false
                        // A grid redraw does not rebuild the chip strip, which would otherwise
                        // recreate the chips that were just removed.
                        initAutoDataKind(
                            mView.findViewById(R.id.auto_layout_kind),
                            listChel
                        )

                    }
                })
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
            }

        }

        // Insurance chips follow the same delete-and-redraw rule as the two groups above.
        val listBaox = mListKindBanlibaox ?: return
        listBaox.forEach {
            if (it.isSelectBase) {
                LogUtil.show(
                    "可办理保险：info.id：${it.id}===info.name：${it.name}",
                    "请求可办理保险"
                )
                val layout = FabuAutoSelectLayout(mContext)
                layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                    it.name ?: ""
                layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)


                        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                        it.isSelectBase = false
                        initAutoDataKind(
                            mView.findViewById(R.id.auto_layout_kind_baox),
                            listBaox
                        )

                    }
                })
                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
            }

        }

        // The date chip appears only while a date is set, and is formatted with the default
        // pattern of `getSimpleDateFormat()`.
        if (timeLong != 0L) {
            val dateLayout = FabuAutoSelectLayout(mContext)
            dateLayout.findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                timeLong.toCustomFormat(getSimpleDateFormat())
            dateLayout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(dateLayout)


                    mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                        if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE

                    // Deleting the date chip clears the stored time and the three date fields,
                    // which matches what Reset does for the date.
                    timeLong = 0L
                    mView.findViewById<TextViewApp>(R.id.year_text).text = ""
                    mView.findViewById<TextViewApp>(R.id.month_text).text = ""
                    mView.findViewById<TextViewApp>(R.id.day_text).text = ""
                }
            })
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(dateLayout)
        }
        // The strip's container is shown only when at least one chip exists.
        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Clears all sticky events so that a later instance does not receive these lists, then sizes
     * the dialog to its content with a cap.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        // Measuring with 0 for both specs, which is UNSPECIFIED mode, returns the content's
        // natural height before it is clamped.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // The cap is nine tenths of the display height; for a display of 2000 px, content of 2300
        // px gives 1800 and content of 1200 px stays at 1200.
        val maxHeight = AppUtil.getDisplayH().times(9).div(10)
        val newHeight = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        val finalHeight = Math.min(maxHeight, newHeight)

        setDialogHeight(finalHeight)
    }

    /**
     * Runs during the first view setup and again from `setUserVisibleHint`.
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
     * 添加 选择条目值，isSingleSelect 为 true 时单选
     */
    fun initAutoDataKind(
        auto_layout_kind: AutoLineLayout,
        listRequire: ArrayList<KindInfoBean>,
        isSingleSelect: Boolean = false
    ) {
        // Rebuilds one grid from scratch, with one child per bean in list order, each showing the
        // bean's name and its current selected state.
        auto_layout_kind.removeAllViews()
        listRequire.forEach { info ->
            val layout = FabuAutoLayout(mContext)
            layout.setTextItemWh()
            layout.findViewById<TextViewApp>(R.id.text_item_auto).text =
                info.name ?: ""
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                .isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // A tap on a selected item clears it; a tap on an unselected item selects
                        // it, after first clearing the whole list in single-select mode.
                        var isSelect = info.isSelectBase
                        if (isSelect) {
                            info.isSelectBase = false
                            isSelect = false
                            layout.findViewById<TextViewApp>(R.id.text_item_auto)
                                .isSelected = false
                        } else {
                            if (isSingleSelect) {
                                var index = 0
                                // Single-select clears each bean and its child at the same
                                // position, so the newly chosen item is the only one that stays
                                // selected.
                                listRequire.forEach {
                                    ++index
                                    it.isSelectBase = false
                                    auto_layout_kind.getChildAt(index - 1)
                                        ?.findViewById<TextViewApp>(R.id.text_item_auto)
                                        ?.isSelected = false
                                    auto_layout_kind.getChildAt(
                                        index - 1
                                    )?.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                                        ?.isSelected = false
                                }
                            }

                            info.isSelectBase = true
                            isSelect = true
                            layout.findViewById<TextViewApp>(R.id.text_item_auto)
                                .isSelected = true
                        }


                        // The outer layout's selected state is set here for both branches, while
                        // the inner text was set inside each branch.
                        layout.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                            .isSelected = isSelect


                        /**
                         * 选中或删除
                         */
                        initSelectLayout()


                    }

                })

            auto_layout_kind.addView(layout)
        }
    }

    /**
     * 显示Date
     */
    private fun changeDate(
        mContext: BaseActivity,
        title: String = "选择日期",
        defaultCalendar: Calendar = Calendar.getInstance(),
        endCalendar: Calendar = Calendar.getInstance()
    ) {
        // Opens a date picker that starts at the stored date, or today when none is stored, and
        // accepts dates from the first of January twenty years back up to the end calendar, which
        // is now by default.
        AppUtil.hideInput(mContext)
        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val sdfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val sdfDay = SimpleDateFormat("dd", Locale.getDefault())

        // A stored date overrides the default calendar, so the picker reopens on the previous
        // choice.
        if (timeLong != 0L) {
            defaultCalendar.timeInMillis = timeLong
        }
        val startCalendar = Calendar.getInstance()
        // The indexed set calls `Calendar.set(year, month, day)`, giving year minus 20, January
        // (month 0) and day 1; if the current year is Y, the earliest date is January 1 of Y−20.
        startCalendar[startCalendar[Calendar.YEAR] - 20, 0] = 1
        PickerDialogUtil
            .initTimePickView(mContext, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    // Saves the picked time, then fills the three fields and rebuilds the strip so
                    // that the date chip appears.
                    timeLong = date!!.time

                    mView.findViewById<TextViewApp>(R.id.year_text).text = sdfYear.format(date)
                    mView.findViewById<TextViewApp>(R.id.month_text).text = sdfMonth.format(date)
                    mView.findViewById<TextViewApp>(R.id.day_text).text = sdfDay.format(date)
                    initSelectLayout()
                }
            }, defaultCalendar, startCalendar, endCalendar, title, true, false)
            .show()
    }

    private fun requestData() {
    }

    /**
     * Carries the three lists from `newInstance` to `eventInfo` through a sticky post.
     */
    class BanliAreaInfoEvent {

        //可办理车辆种类
        var listBanliChel: ArrayList<KindInfoBean>? = null
        //保险 种类
        var listBanlibaoxian: ArrayList<KindInfoBean>? = null
        //标注保单种类
        var listBaodanys: ArrayList<KindInfoBean>? = null

    }

    /**
     * The two constants are the only values that `isFromChexianQiangdan` compares `entryType`
     * against.
     */
    companion object {
        /** 普通筛选 */
        const val ENTRY_TYPE_NORMAL = 0
        /** 车险抢单 */
        const val ENTRY_TYPE_CHEXIANQIANGDAN = 1


        /**
         * Creates the dialog and hands over its data.
         */
        fun newInstance(
            listBanliChel: ArrayList<KindInfoBean>?,
            listBanlibaoxian: ArrayList<KindInfoBean>?,
            listBaodanys: ArrayList<KindInfoBean>?,
            timeLong: Long,
            entryType: Int = ENTRY_TYPE_NORMAL,
            isBixuan: Boolean = false,
            isCancel: Boolean = true
        ): ChexianMoreShaixDialogFragment {
            // The lists are posted only when all three are non-null; if any one is null, the
            // dialog gets no lists at all and its three grids stay empty.
            if (listBanliChel != null && listBanlibaoxian != null && listBaodanys != null) {
                BanliAreaInfoEvent().apply {
                    this.listBanliChel = listBanliChel
                    this.listBanlibaoxian = listBanlibaoxian
                    this.listBaodanys = listBaodanys
                    EventBusUtil.postSticky(this)
                }
            }


            val fragment = ChexianMoreShaixDialogFragment()
            val bundle = Bundle()
            // These keys must match the reads in `onCreate`; a missing key falls back to the
            // `Bundle` defaults of 0 or false.
            bundle.putLong("timeLong", timeLong)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isBixuan", isBixuan)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

}
