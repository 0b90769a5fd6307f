package galvirex.hzy.app.fabu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 车管业务查询的更多筛选：驾照业务、车辆业务，均可多选。选中状态直接写在调用方的列表上，确定时通知调用方。
 */
class CheguanywMoreShaixDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * 两个列表经粘性事件传入（与其他筛选框一样），不进 Bundle
         */
        fun newInstance(listJiazhaoyewu: ArrayList<KindInfoBean>?, listCheliangyewu: ArrayList<KindInfoBean>?, isCancel: Boolean = true): CheguanywMoreShaixDialogFragment {
            // Both lists are needed. With either null, nothing is posted and the lists stay null
            // unless a sticky event of this type is still pending.
            if (listJiazhaoyewu != null && listCheliangyewu != null) {
                EventBusUtil.postSticky(CheguanywInfoEvent().apply {
                    // The caller's own lists are stored, not copies, so toggles and reset change
                    // the caller's selection directly.
                    this.listJiazhaoyewu = listJiazhaoyewu
                    this.listCheliangyewu = listCheliangyewu
                })
            }
            val fragment = CheguanywMoreShaixDialogFragment()
            // Only the flag goes into arguments; the lists never pass through the Bundle.
            fragment.arguments = Bundle().apply { putBoolean("isCancel", isCancel) }
            return fragment
        }
    }

    /**
     * Carries the two lists for the sticky post; both fields stay null until they are set.
     */
    class CheguanywInfoEvent {
        var listJiazhaoyewu: ArrayList<KindInfoBean>? = null
        var listCheliangyewu: ArrayList<KindInfoBean>? = null
    }

    private var isCancel = true
    private var mListJiazhaoyewu: ArrayList<KindInfoBean>? = null
    private var mListCheliangyewu: ArrayList<KindInfoBean>? = null

    /**
     * Being sticky, an event posted before this fragment subscribes is still delivered. MAIN keeps
     * the assignments on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CheguanywInfoEvent) {
        mListJiazhaoyewu = event.listJiazhaoyewu
        mListCheliangyewu = event.listCheliangyewu
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments default to cancelable.
        isCancel = arguments?.getBoolean("isCancel", true) ?: true
    }

    override fun getLayoutId(): Int = R.layout.fabu_fragment_dialog_cheguanyw_more_shaix

    override fun getEmptyLayout(): View = mView!!.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onStart() {
        super.onStart()
        // 列表已收到，清掉粘性事件，免得下一个筛选框拿到旧列表
        EventBusUtil.removeAllSticky()
        val root = mView!!.findViewById<LinearLayout>(R.id.root_layout)
        // measure(0, 0) is UNSPECIFIED on both axes, giving the content's full natural height.
        root.measure(0, 0)
        // Height is capped at 90% of the display, e.g. a 2000 px display with 2400 px of content
        // gives 1800 px. Shorter content keeps its own height.
        setDialogHeight(Math.min(AppUtil.getDisplayH() * 9 / 10, root.measuredHeight))
    }

    override fun initView(mView: View) {
        // Outside touches close the dialog only when isCancel is true.
        dialog?.setCanceledOnTouchOutside(isCancel)
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Closing without confirming does not undo toggles, since they were written to the
            // caller's items as they happened.
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Confirm only notifies the caller, because the selections already sit on the caller's
            // items.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Reset clears both lists, then rebuilds both grids and the selected strip.
            mListJiazhaoyewu?.forEach { it.isSelectBase = false }
            mListCheliangyewu?.forEach { it.isSelectBase = false }
            initAllKind()
        }
        initAllKind()
    }

    private fun initAllKind() {
        mListJiazhaoyewu?.let { initAutoDataKind(mView!!.findViewById(R.id.auto_layout_kind), it) }
        mListCheliangyewu?.let { initAutoDataKind(mView!!.findViewById(R.id.auto_layout_kind_cheliang), it) }
        initSelectLayout()
    }

    /**
     * 每项独立切换，可多选
     */
    private fun initAutoDataKind(autoLayout: AutoLineLayout, list: ArrayList<KindInfoBean>) {
        // The grid is rebuilt from scratch each time, so repeated calls never duplicate chips.
        autoLayout.removeAllViews()
        list.forEach { info ->
            val layout = FabuAutoLayout(mContext)
            layout.setTextItemWh()
            layout.findViewById<TextViewApp>(R.id.text_item_auto).text = info.name ?: ""
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener {
                info.isSelectBase = !info.isSelectBase
                layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
                layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
                // A toggle restyles only this chip and rebuilds the selected strip, not the whole
                // grid.
                initSelectLayout()
            }
            autoLayout.addView(layout)
        }
    }

    /**
     * 已选择的标签，点删除取消该项
     */
    private fun initSelectLayout() {
        val selectLayout = mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select)
        selectLayout.removeAllViews()
        // Selected items of mListJiazhaoyewu come first, then those of mListCheliangyewu.
        listOf(mListJiazhaoyewu, mListCheliangyewu).forEach { list ->
            list?.forEach { info ->
                if (info.isSelectBase) {
                    val autoLayout = FabuAutoSelectLayout(mContext)
                    autoLayout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = info.name ?: ""
                    autoLayout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        info.isSelectBase = false
                        // Removing an item from the strip rebuilds both grids, so the matching
                        // chip loses its highlight too.
                        initAllKind()
                    }
                    selectLayout.addView(autoLayout)
                }
            }
        }
        // The strip's container is hidden whenever nothing is selected.
        mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
            if (selectLayout.childCount > 0) View.VISIBLE else View.GONE
    }
}
