/*
 * Shows a vehicle-kind picker dialog over a three-level tree of KindInfoBean: top-level kinds,
 * their items, and the leaf items under those. newInstance hands the tree over as a sticky
 * CheliangLxInfoEvent and stores the display flags in the arguments; onCreate copies those flags
 * into fields, and eventInfo stores the tree in mListKind. initView then builds the header
 * toggles, the kind RecyclerView and the row of selected chips. Selection state is not kept in the
 * fragment but in flags on the beans themselves (isSelectBase, isClickSelectAll), which the
 * adapters, click listeners and initSelectLayout all read and write. Each time those flags change,
 * initSelectLayout rebuilds the chip row from them.
 */
package galvirex.hzy.app.fabu

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import kotlin.jvm.internal.Ref
import galvirex.hzy.app.main.MaxHeightNestScrollView

/**
 * 车辆类型选择弹窗，数据通过newInstance传入的List<KindInfoBean>以粘性事件传递
 */
class CheliangKindDialogFragment :
    BaseDialogFragment() {

    /**
     * Values for entryType: 0 is the normal multi-level choice, 1 makes isSingleSelect true, and 2
     * makes isFromBuxian true, which shows the 不限 row.
     */
    companion object {
        const val ENTRY_TYPE_NORMAL = 0//常规检索层级选择
        const val ENTRY_TYPE_CHEXIANQUDAO_CHANXUN = 1//单选
        const val ENTRY_TYPE_NORMAL_WITH_BUXIAN = 2//常规检索层级选择+不限

        /**
         *isCancel是否可取消,
         isSelectFirst为true时清空客车、货车的子项,
         entryType弹窗类型
         */
        fun newInstance(
            list: ArrayList<KindInfoBean>?,
            isBixuan: Boolean = true,
            isCancel: Boolean = true,
            isSelectFirst: Boolean =  false,
            entryType: Int = ENTRY_TYPE_NORMAL,
            title:String = "车辆类型",
            titleTip:String="选择车辆类型",
            isSelectQuanguo:Boolean = false,
            isShowQuanguo:Boolean = false,
            isSelectBuxian:Boolean = false,
            isShowChongzhi:Boolean = false
        ): CheliangKindDialogFragment {
            // With a null list no event is posted, so mListKind is set only if a
            // CheliangLxInfoEvent is already sticky. Otherwise initView skips building the kind
            // recycler.
            if (list != null) {
                val event = CheliangLxInfoEvent()
                event.list = list
                EventBusUtil.postSticky(event)
            }
            val fragment =
                CheliangKindDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isBixuan", isBixuan)//是否必选
            bundle.putBoolean("isCancel", isCancel)//是否可取消
            bundle.putBoolean("isSelectFirst", isSelectFirst)//是否可选择第一层
            bundle.putInt("entryType", entryType)//类型
            bundle.putString("title", title)//标题
            bundle.putString("titleTip", titleTip)//标题提示
            bundle.putBoolean("isSelectBuxian", isSelectBuxian)//默认选中不限
            bundle.putBoolean("isSelectQuanguo", isSelectQuanguo)//默认选中全国
            bundle.putBoolean("isShowQuanguo", isShowQuanguo)//是否显示全国
            bundle.putBoolean("isShowChongzhi", isShowChongzhi)//是否显示重置
            // The keys written here must match the keys read in onCreate; a mismatched key
            // silently falls back to the Bundle default (false, 0 or null).
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Carries the kind tree from newInstance to eventInfo through the sticky event bus.
     */
    class CheliangLxInfoEvent{
        var list:ArrayList<KindInfoBean>? = null
    }

    /**
     * Relies on mView having been inflated; calling it earlier throws at mView!!.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    private var isCancel: Boolean = true//是否可取消
    internal var isSelectFirst: Boolean = false//是否可选择第一层（客车、货车）
    /**
     * Root of the tree shared with both adapters and all chip listeners; its beans are changed in
     * place and are never copied.
     */
    internal var mListKind:ArrayList<KindInfoBean>? = null
    private var isSelectQuanguo:Boolean = false//默认选中全国
    internal var isShowQuanguo:Boolean = false//是否显示全国
    private var isSelectBuxian:Boolean = false//默认选中不限
    private var isShowChongzhi:Boolean = false//是否显示重置按钮

    /**
     * Arguments are copied into fields before super.onCreate, so anything the base class triggers
     * during onCreate already sees the configured values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val myBundle = arguments
        if (myBundle != null) {
            entryType = myBundle.getInt("entryType")
            title = myBundle.getString("title")
            titleTip = myBundle.getString("titleTip")
            isSelectFirst = myBundle.getBoolean("isSelectFirst")
            isCancel = myBundle.getBoolean("isCancel")
            isBixuan = myBundle.getBoolean("isBixuan")
            isSelectQuanguo = myBundle.getBoolean("isSelectQuanguo")
            isShowQuanguo = myBundle.getBoolean("isShowQuanguo")
            isSelectBuxian = myBundle.getBoolean("isSelectBuxian")
            isShowChongzhi = myBundle.getBoolean("isShowChongzhi")
        }
        super.onCreate(savedInstanceState)
    }

    private var entryType: Int = ENTRY_TYPE_NORMAL
    internal fun isSingleSelect(): Boolean {
        return entryType== ENTRY_TYPE_CHEXIANQUDAO_CHANXUN
    }

    internal fun isFromBuxian(): Boolean {
        return entryType== ENTRY_TYPE_NORMAL_WITH_BUXIAN
    }

    internal var isBixuan: Boolean = true
    internal var title: String = ""
    private var titleTip: String = ""

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Runs on the main thread and replaces mListKind with the posted list. When isSelectFirst is
     * set, the items of every top-level bean named exactly "客车" or "货车" are cleared in place, so
     * those two can only be picked as a whole. Example: [客车 with 3 items, 货车 with 2, another kind
     * with 4] ends as 0, 0 and 4 items.
     */
    fun eventInfo(event: CheliangLxInfoEvent) {
        mListKind = event.list//设置RV父层数据源
        val list = mListKind
        if (isSelectFirst) {
            if(list != null) {
                for (kindInfo in list) {//清空客车、货车的子项
                    if (kindInfo.name == "客车" || kindInfo.name == "货车") {
                        kindInfo.items.clear()
                    }
                }
            }
        }
    }

    /**
     * Once the base view exists, becoming visible builds the root layout and data, but only if the
     * root has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the root and data right after the base class creates the view, then returns the mView
     * the base class set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getLayoutId(): Int =
        R.layout.fabu_fragment_dialog_cheliang_kind

    /**
     * Order matters here: the 全国 toggle's selected state is set before initSelectLayout reads it,
     * and the 不限 state is set before initSelectLayout may switch it off.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)//点击外部是否可取消
        // When the dialog is not cancelable, returning true consumes the back key so the dialog
        // stays open; any other key returns false and gets default handling.
        dialog.setOnKeyListener(
            DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    true
                } else {
                    false
                }
            }
        )
        val title_text = mView.findViewById<TextViewApp>(R.id.title_text)
        title_text.setText(title)
        val title_tip_text = mView.findViewById<TextViewApp>(R.id.title_tip_text)
        title_tip_text.setText(titleTip)
        val danxuan_tip_text = mView.findViewById<TextViewApp>(R.id.danxuan_tip_text)
        // Label under the title: "(单选)" for the single-select entry type, "(可多选)" otherwise.
        danxuan_tip_text.setText(if(isSingleSelect()) "(单选)" else "(可多选)")
        val confirm_text = mView.findViewById<TextViewApp>(R.id.confirm_text)
        confirm_text.setOnClickListener(ConfirmClickListener(mView,this))
        val buxian_tip_layout = mView.findViewById<FrameLayout>(R.id.buxian_tip_layout)
        // The 不限 row is shown only for ENTRY_TYPE_NORMAL_WITH_BUXIAN; its companion
        // buxian_view_temp is hidden in every mode.
        buxian_tip_layout.visibility = if(isFromBuxian()) View.VISIBLE else View.GONE
        val buxian_view_temp = mView.findViewById<View>(R.id.buxian_view_temp)
        buxian_view_temp.visibility = View.GONE
        val title_text_buxian = mView.findViewById<TextViewApp>(R.id.title_text_buxian)
        title_text_buxian.isSelected = isSelectBuxian//默认选中不限
        val quanguo_tip_layout = mView.findViewById<FrameLayout>(R.id.quanguo_tip_layout)
        quanguo_tip_layout.visibility = if(isShowQuanguo) View.VISIBLE else View.GONE
        val quanguo_view_temp = mView.findViewById<View>(R.id.quanguo_view_temp)
        quanguo_view_temp.visibility = if(isShowQuanguo) View.VISIBLE else View.GONE
        val title_text_select_all_quanguo = mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo)
        title_text_select_all_quanguo.isSelected = isSelectQuanguo//默认选中全国
        mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).setOnClickListener(SelectAllQuanguoClickListener(mView,this))
        mView.findViewById<TextViewApp>(R.id.title_text_buxian).setOnClickListener(SelectAllBuxianClickListener(mView,this))
        initSelectLayout()//初始化已选择的类型
        // Without a tree, mAdapterKind stays null, so the later mAdapterKind?. refresh calls do
        // nothing.
        if(mListKind != null) {
            mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mListKind!!)//初始化分类列表
        }
        val reset_text = mView.findViewById<TextViewApp>(R.id.reset_text)
        reset_text.visibility = if(isShowChongzhi) View.VISIBLE else View.GONE
        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener(ClearAllQuanguoClickListener(mView,this))//重置
        // The fast-click guard drops rapid repeat taps before dismissing.
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    /**
     * Kept so chip delete handlers can refresh the kind list after they change bean flags.
     */
    internal var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null
    /**
     * 初始化选择框
     */
    internal fun initSelectLayout() {
        val list = mListKind
        if(list != null) {
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeAllViews()
            // The labelled run lets return@addSelect leave only the chip-building block, so the
            // visibility and 不限 updates below still run.
            run addSelect@{
                // When 全国 is shown and selected, a single "全部类型" chip stands in for every
                // individual choice.
                if(isShowQuanguo) {//全国全选时只显示全部类型
                    val title_text_select_all_quanguo = mView!!.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo)
                    if(title_text_select_all_quanguo.isSelected) {
                        val autoLayout = FabuAutoSelectLayout(mContext)
                        autoLayout.findViewById<TextViewApp>(R.id.text_item_auto_select).setText("全部类型")
                        // Deleting the "全部类型" chip turns off the 全国 toggle, clears
                        // isClickSelectAll on every second-level item and isSelectBase on every
                        // leaf, and then refreshes the list. Top-level isSelectBase flags are left
                        // as they are.
                        autoLayout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(autoLayout)
                            mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if(mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                            mView!!.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = false
                            for (kindInfo in list) {//清空所有选择
                                for (innerValue in kindInfo.items) {//取出子项
                                    innerValue.isClickSelectAll = false
                                    for (infoBean in innerValue.items) {//所有子项的最后一级
                                        infoBean.isSelectBase = false
                                    }
                                }
                            }
                            mAdapterKind?.notifyDataSetChanged()
                        }
                        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(autoLayout)
                        return@addSelect
                    }
                }
                for (kindInfo in list) {//设置父层的选择
                    // Under isSelectFirst, 客车 and 货车 have no children (see eventInfo), so a
                    // selected one gets one chip with its own name.
                    if(isSelectFirst && (kindInfo.name == "客车" || kindInfo.name == "货车")) {
                        if (kindInfo.isSelectBase) {
                            val autoLayout = FabuAutoSelectLayout(mContext)
                            autoLayout.findViewById<TextViewApp>(R.id.text_item_auto_select).setText(kindInfo.name?:"")
                            autoLayout.findViewById<ImageView>(R.id.delete_img_auto_select)
                                .setOnClickListener(SelectedRemoveListener(kindInfo, autoLayout, this))
                            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(autoLayout)
                        }
                    }else{//逐级处理子项
                        // For each second-level group, chips for selected leaves are collected in
                        // a cache first, because they are added only if the group turns out not to
                        // be fully selected. A leaf chip reads "kind group:leaf", for example "A
                        // B:C".
                        for (innerValue in kindInfo.items) {//取出子项
                            var isAllInnerSelect = true
                            val autoLayoutCache = ArrayList<View>()
                            for (infoBean in innerValue.items) {//所有子项的最后一级
                                if (infoBean.isSelectBase) {
                                    LogUtil.show("车辆类型选择：info.id：" + infoBean.id + "===info.name：" + infoBean.name + "====innerInfo.id：" + innerValue.id + "===innerInfo.name：" + innerValue.name + "=====outInfo.id：" + kindInfo.id + "===outInfo.name：" + kindInfo.name, "请求地区")
                                    val autoLayout = FabuAutoSelectLayout(mContext)
                                    autoLayout.findViewById<TextViewApp>(R.id.text_item_auto_select).setText("" + (kindInfo.name?:"") + " " + (innerValue.name?:"") + ":" + (infoBean.name?:""))
                                    autoLayout.findViewById<ImageView>(R.id.delete_img_auto_select)
                                        .setOnClickListener(SelectedRemoveInnerListener(infoBean,autoLayout,innerValue,autoLayoutCache,isAllInnerSelect,kindInfo,this))
                                    autoLayoutCache.add(autoLayout)
                                } else {
                                    isAllInnerSelect = false
                                }
                            }
                            // A group with no leaves counts as fully selected only when its
                            // isClickSelectAll is set.
                            if (innerValue.items.isEmpty()) {
                                if (!innerValue.isClickSelectAll) {
                                    isAllInnerSelect = false
                                }
                            }
                            // A fully selected group shows one chip with the group name in place
                            // of its leaf chips. Example: 3 of 3 leaves selected gives one chip
                            // "B"; 2 of 3 gives two leaf chips; 0 of 3 adds nothing.
                            if (isAllInnerSelect) {//全选
                                val autoLayout = FabuAutoSelectLayout(mContext)
                                autoLayout.findViewById<TextViewApp>(R.id.text_item_auto_select).setText(innerValue.name?:"")
                                autoLayout.findViewById<ImageView>(R.id.delete_img_auto_select)
                                    .setOnClickListener(SelectedRemoveAllListener(innerValue,autoLayout,kindInfo,this))
                                mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(autoLayout)
                            }else{
                                for (autoView in autoLayoutCache) {
                                    mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(autoView)
                                }
                            }
                        }
                    }
                }
            }
            // The scroll area of chips is visible only while at least one chip exists.
            mView!!.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility = if(mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
            // In 不限 mode this can only turn the 不限 toggle off: if it is selected and any chip
            // exists, it becomes unselected. If it is unselected, it stays unselected.
            if(isFromBuxian()) {
                val title_text_buxian = mView!!.findViewById<TextViewApp>(R.id.title_text_buxian)
                if(title_text_buxian.isSelected) {
                    mView!!.findViewById<TextViewApp>(R.id.title_text_buxian).isSelected = mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount <= 0
                }
            }
        }
    }

    /**
     * Sticky events are removed once the dialog starts, so the posted list is not handed to a
     * later dialog. The root is measured with 0,0 (MeasureSpec UNSPECIFIED) to get its natural
     * height. The height formula always gives 90% of the display height: with a display of 2000, a
     * measured 1200 gives max(1200, 1800) = 1800, and a measured 2500 gives max(1800, 1800) =
     * 1800.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        val layoutWh = AppUtil.getDisplayH() * 9 / 10
        val maxWh = mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(Math.max(Math.min(layoutWh,maxWh), AppUtil.getDisplayH() * 9 / 10))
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
     * 初始化分类RecyclerView
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list:ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null
        recyclerView.clipToPadding = false
        val space = AppUtil.dp2px(12f)
        val spaceSide = AppUtil.dp2px(4f)
        mAdapter = MainKindRecyclerAdapter(this,list,
            space, spaceSide, R.layout.fabu_item_cheliang_kind_list, list)
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        itemAnimator!!.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 初始化分类子项RV
     */
    internal fun initMainItemRecyclerAdapter(recyclerView: RecyclerView, list:ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        mAdapter = MainItemRecyclerAdapter(this,list,
            { mAdapter
            }, R.layout.fabu_item_cheliang_kind_select, list)
        // Keeps at most one selected entry in this list. Tapping a selected entry deselects it.
        // Tapping an entry with no children shows a toast and changes nothing. Otherwise every
        // sibling is cleared and the tapped entry is selected. Example: [A selected, B, C]:
        // tapping C gives only C selected, and tapping C again gives none.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val kindInfo = list[position]//车辆类型
                if(kindInfo.isSelectBase) {//点击取消选择
                    kindInfo.isSelectBase = false
                }else{//选中
                    if(kindInfo.items.isEmpty()) {
                        mContext.showToast("暂无下级分类")
                        return
                    }
                    list.forEach {
                        it.isSelectBase = false
                    }
                    kindInfo.isSelectBase = true
                }
                mAdapter.notifyDataSetChanged()
            }
        })

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setColorResource(R.color.gray_e1)
                .setShowLastLine(true)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .build()
        )

        val itemAnimator = recyclerView.itemAnimator
        itemAnimator!!.changeDuration = 0

        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 根据传递过来的数据自动添加View
     */
    internal fun initAutoDataKind(title_text_kind: TextView,
                         title_text_select_all: TextView,
                         auto_layout_kind: AutoLineLayout, data: KindInfoBean) {
        auto_layout_kind.removeAllViews()
        var isAllSelect = true
        var isInideSelect = false//内部是否有选择
        for (kindInfo in data.items) {
            if(!kindInfo.isSelectBase) {//判断内部可以选择，判断所有是否选择
                isAllSelect = false
            }else{//内部有可以选择判断
                isInideSelect = true
            }
            val autoItemView = FabuAutoLayout(mContext)
            autoItemView.setTextItemWh()
            autoItemView.findViewById<TextViewApp>(R.id.text_item_auto).setText(kindInfo.name?:"")
            autoItemView.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = kindInfo.isSelectBase
            autoItemView.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = kindInfo.isSelectBase
            //设置点击事件
            autoItemView.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener(
                AutoKindClickListener(autoItemView,kindInfo,this,
                    Ref.BooleanRef().apply { element = isAllSelect },Ref.BooleanRef().apply { element = isInideSelect },data,title_text_select_all,auto_layout_kind)
            )
            auto_layout_kind.addView(autoItemView)
        }
        // Without this, an empty group would keep isAllSelect true; it counts as fully selected
        // only when isClickSelectAll is set.
        if (data.items.isEmpty()) {//父项没有子集合则出现判断是否选择
            isAllSelect = data.isClickSelectAll
        }
        // Example: 4 children with 2 selected give isAllSelect false and isInideSelect true, so
        // the select-all toggle is off and the group title is on.
        title_text_select_all.isSelected = isAllSelect || data.isClickSelectAll//设置全选
        title_text_kind.isSelected = data.isSelectBase || data.isClickSelectAll || isInideSelect//设置外层（父）被选中
    }

    private fun requestData() {
    }


}
