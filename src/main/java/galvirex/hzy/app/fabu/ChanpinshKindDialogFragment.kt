/*
 * Shows a dialog for picking one sub-category from a two-level list of KindInfoBean groups.
 * newInstance posts that list as a sticky EventBus event and passes its flags in the arguments;
 * eventInfo stores the list, and onStart clears sticky events and sizes the dialog. Each group is
 * a RecyclerView row with a flow layout of child tags, and a second flow layout shows a removable
 * chip for each selected child. Tag clicks, chip deletions and row clicks all write the
 * isSelectBase flags on the shared beans, then redraw the other views from those flags.
 */
package galvirex.hzy.app.fabu

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

class ChanpinshKindDialogFragment : BaseDialogFragment() {

    var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * Outer groups, each holding its children in items. It is set only by eventInfo and keeps the
     * same object posted by newInstance, so selection flags are written back onto the caller's
     * beans.
     */
    var mListKind: ArrayList<KindInfoBean>? = null
    /**
     * When true, confirm is refused unless the selected-chip panel is showing.
     */
    var isBixuan: Boolean = false    //是否必选
    /**
     * Controls both cancel-on-touch-outside and whether the back key is swallowed.
     */
    private var isCancel: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fabu_fragment_dialog_chanpinsh_kind
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate. getBoolean returns false for a missing key, but newInstance
        // always writes both keys.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            isBixuan = it.getBoolean("isBixuan")
        }
        super.onCreate(savedInstanceState)
    }

    companion object {

        fun newInstance(list: ArrayList<KindInfoBean>?,
                        isBixuan: Boolean = false,
                        isCancel: Boolean = true) =
                ChanpinshKindDialogFragment().apply {
                    // The list travels by sticky event, not the Bundle. A null list posts nothing,
                    // so mListKind stays null and no rows or chips are built.
                    list?.let {
                        EventBusUtil.postSticky(CheliangLxInfoEvent().apply {
                            this.list = it
                        })

                    }
                    val bundle = Bundle()
                    bundle.putBoolean("isBixuan", isBixuan)
                    bundle.putBoolean("isCancel", isCancel)
                    this.arguments = bundle
                }
    }

    class CheliangLxInfoEvent {
        var list: ArrayList<KindInfoBean>? = null
    }

    /**
     * Sticky, so the last posted list is still delivered if this subscriber registers after the
     * post. The reference is stored, not copied.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: CheliangLxInfoEvent) {
        this.mListKind = event.list
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the base class reports its view is initialized, and builds the root
        // only once, guarded by isInitRoot.
        if (!isInitView) {
            return
        }
        if (isUserVisible && !isInitRoot) {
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
            savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key, so with isCancel false the back key does not close the
        // dialog. Other keys are left unhandled.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    !isCancel
                }
                else -> {
                    false
                }
            }
        })

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The chip panel is visible only when at least one chip exists, so its visibility
            // stands in for "some child is selected".
            if (isBixuan) {
                if (mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility != View.VISIBLE) {
                    mContext.showToast("请选择信息类型")
                    return@setOnClickListener
                }
            }
            // The listener runs before dismiss, while the selection flags are still set on the
            // beans.
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
        // Chips are built before mAdapterKind exists. This works because the chip delete handler
        // reads mAdapterKind at click time, not at build time.
        initSelectLayout()
        mListKind?.let {
            mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById(R.id.recycler_view), it)
        }

        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

        }

        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
    }

    fun initSelectLayout() {
        mListKind?.let {  lis ->
            mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select)?.removeAllViews()
            // Every child of every group is checked, and one chip is added for each child with
            // isSelectBase set. Outer-group flags are not consulted here.
            lis.forEach { outInfo ->
                outInfo.items.forEach {  info ->
                    if (info.isSelectBase) {
                        LogUtil.show("信息类型选择：info.id：${info.id}===info.name：${info.name}" +
                                "=====outInfo.id：${outInfo.id}===outInfo.name：${outInfo.name}" +
                                "", "请求信息类型")
                        // 外层线性布局
                        val layout = FabuAutoSelectLayout(mContext as Context)
                        layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                                "" + (info.name ?: "")
                        layout.findViewById<ImageView>(R.id.delete_img_auto_select)
                                .setOnClickListener {// 外层线性布局删除点击 事件
                                    if (AppUtil.isFastClick()) {
                                        return@setOnClickListener
                                    }
                                    // Deleting a chip removes it and recomputes the panel
                                    // visibility. It then clears the child's flag and refreshes
                                    // the list so the matching tag loses its highlight.
                                    mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select)?.removeView(layout)
                                    mView?.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout)?.visibility =
                                            if (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select)?.childCount ?: 0 > 0)
                                                View.VISIBLE else View.GONE
                                    info.isSelectBase = false
                                    mAdapterKind?.notifyDataSetChanged()
                                }
                        mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select)?.addView(layout)
                    }
                }
            }
            // For example, with one selected child, childCount is 1, so the panel is VISIBLE. With
            // none it is 0, so the panel is GONE and confirm is refused when isBixuan is set.
            mView?.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout)?.visibility =
                    if (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select)?.childCount ?: 0 > 0)
                        View.VISIBLE else View.GONE
        }

    }

    override fun onStart() {
        super.onStart()
        // Clears sticky events so the list posted by newInstance is not delivered again to a later
        // subscriber.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // The height is capped at 90% of the display. For example, a 2000px display gives a cap of
        // 1800, so content measuring 1200 gets 1200 and content measuring 2500 gets 1800.
        setDialogHeight(min(AppUtil.getDisplayH() * 9 / 10,
                mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight))
    }

    /**
     * recyclerview形式的父易集合适配器
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView,
                                            list: ArrayList<KindInfoBean>)
            : BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(
                R.layout.fabu_item_cheliang_kind_select,
                list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binding a row hides the parent title, shows the group name without an icon, and
            // rebuilds the group's child tags.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = list[position]
                    // 隐藏父级标题
                    itemView.findViewById<TextViewApp>(R.id.title_text_parent_kind)?.visibility = View.GONE
                    // 标题
                    itemView.findViewById<TextViewApp>(R.id.title_text_kind)?.text = data.name
                    // 去掉标题的图标
                    itemView.findViewById<TextViewApp>(R.id.title_text_kind)
                            ?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    // 内部流式布局
                    itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind)?.visibility =
                            View.VISIBLE
                    this@ChanpinshKindDialogFragment.initAutoDataKind(
                            itemView.findViewById(R.id.title_text_kind),
                            itemView.findViewById(R.id.auto_layout_kind),
                            data)
                }
            }
        }
        // 点击事件
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val data = list[position]
                // Row clicks keep at most one group selected. Selecting a group with no children
                // only shows a toast and leaves every flag unchanged.
                if (data.isSelectBase) {
                    data.isSelectBase = false
                } else {
                    // 没有下级分类时提示，否则只选中当前项
                    if (data.items.isEmpty()) {
                        mContext.showToast("暂无下级分类")
                        return
                    }
                    list.forEach {
                        it.isSelectBase = false
                    }
                    data.isSelectBase = true
                }
                mAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })
        val manager = LinearLayoutManager(mContext as Context)
        manager.orientation = LinearLayoutManager.VERTICAL
        // The !! throws if the RecyclerView has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 内部流式标签布局
     */
    fun initAutoDataKind(title_text_kind: TextView,
                         auto_layout_kind: AutoLineLayout,
                         data: KindInfoBean) {

        // Rows are recycled, so old tags are removed before this group's tags are added.
        auto_layout_kind.removeAllViews()
        // 生成标签
        var isHasSelect = false
        data.items.forEach { bean ->
            if (bean.isSelectBase) {
                isHasSelect = true
            }
            // 外层线性布局
            val layout = FabuAutoLayout(mContext as Context)
            layout.setTextItemWh()
            layout.findViewById<TextViewApp>(R.id.text_item_auto).text = bean.name ?: ""
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = bean.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = bean.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                    .setOnClickListener {// 标签点击切换选中
                        // Clicking a selected tag only unhighlights that tag's own views.
                        if (bean.isSelectBase) {
                            bean.isSelectBase = false
                            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
                        } else {
                            // 单选：先取消所有已选的标签
                            mListKind?.forEach { out ->
                                out.items.forEach { bean ->
                                    bean.isSelectBase = false
                                }
                            }
                            bean.isSelectBase = true
                            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
                            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
                            // A full refresh redraws the other rows so tags cleared in other
                            // groups lose their highlight.
                            mAdapterKind?.notifyDataSetChanged()
                        }
                        // In both branches, the chip panel is rebuilt from the updated flags.
                        this.initSelectLayout()
                    }
            auto_layout_kind.addView(layout)
        }

    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }


    /**
     * 初始化列表数据
     */
    private fun initData() {
        requestData()
    }

    private fun requestData() {
    }

    override fun retry() {
        super.retry()
    }

}
