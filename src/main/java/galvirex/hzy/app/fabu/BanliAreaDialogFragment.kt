/*
 * Presents an area picker dialog over a two-level list of KindInfoBean groups and their child
 * items, with an optional nationwide toggle, an optional reset button and a single- or
 * multi-select mode chosen by entryType. newInstance writes the options into the arguments bundle
 * and hands the list over as a sticky event, which eventInfo stores in mListKind, while onCreate
 * reads the bundle back. initView wires the header controls and builds the group RecyclerView,
 * where each bound row fills its child chips through initAutoDataKind. Selection lives in the
 * beans themselves, and each change is followed by initSelectLayout, which rebuilds the strip of
 * removable chips that the confirm button checks.
 */
package galvirex.hzy.app.fabu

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
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import galvirex.hzy.app.R
import galvirex.hzy.app.main.MaxHeightNestScrollView

/**
 * On a group bean the isSelectBase flag means the row is expanded, while on a child bean it means
 * the child is selected; the code below relies on that split.
 */
class BanliAreaDialogFragment: BaseDialogFragment() {
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * When true, the nationwide toggle and its spacer are shown, its state is passed to the
     * confirm callback, and child clicks keep it in step with the children.
     */
    var isShowQuanguo = false//是否展示全国
    private var isSelectQuanguo = false//是否选中全国
    private var isShowChongzhi = false//是否显示重置
    /**
     * Chooses single or multi select through isSingleSelect; getInt returns 0 for a missing key,
     * which equals ENTRY_TYPE_NORMAL.
     */
    private var entryType = ENTRY_TYPE_NORMAL//入口类型

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = getArguments()
        if (bundle != null) {
            // Keys match the ones written in newInstance.
            entryType = bundle.getInt("entryType")
            title = bundle.getString("title")
            titleTip = bundle.getString("titleTip")
            isCancel = bundle.getBoolean("isCancel")
            isBixuan = bundle.getBoolean("isBixuan")
            isSelectQuanguo = bundle.getBoolean("isSelectQuanguo")
            isShowQuanguo = bundle.getBoolean("isShowQuanguo")
            isShowChongzhi = bundle.getBoolean("isShowChongzhi")
        }
    }

    /**
     * True only for the two single-choice entry types; then the per-group select-all control is
     * hidden and picking a child clears every other child.
     */
    fun isSingleSelect() = (entryType == ENTRY_TYPE_MAICHEZUCHE_FABU || entryType == ENTRY_TYPE_CHEXIANQUDAO_CHAXUN)

    /**
     * Mutable source of all selection state: the adapter, the chip strip and the nationwide toggle
     * all read and write these beans' flags, so each change is followed by notifyDataSetChanged,
     * initSelectLayout or both.
     */
    var mListKind: ArrayList<KindInfoBean>? = null//一级分类集合
    var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null//分类适配器

    /**
     * Carrier that moves the list from newInstance to the instance without putting it in the
     * Bundle.
     */
    class BanliAreaInfoEvent {
        var list: ArrayList<KindInfoBean>? = null
    }

    /**
     * Sticky, so a list posted before this fragment subscribes is still delivered; the same list
     * object is kept, so flag edits made in the dialog show on the caller's beans.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: BanliAreaInfoEvent) {
        mListKind = event.list
    }

    /**
     * Controls both cancel on outside touch and whether the back key is consumed.
     */
    private var isCancel = true
    /**
     * When true, confirm is refused until at least one chip shows in the selected strip.
     */
    var isBixuan = true
    var title = ""//标题
    private var titleTip = ""//二级标题

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing runs until the view is ready, and the visible-and-not-initialized check keeps
        // the build from running twice.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {//可见并且没有初始化加载
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the layout and requests data at once; setUserVisibleHint repeats this only while
        // isInitRoot reports no build has run.
        initRootLayout()
        initData()
        return mView
    }

    companion object {
        /**
         * Defaults give a required, cancelable, multi-select picker titled for areas without the
         * nationwide toggle. A null list posts nothing, so mListKind stays null and no adapter is
         * attached.
         */
        fun newInstance(list: ArrayList<KindInfoBean>?, isBixuan: Boolean = true,isCancel: Boolean = true,isSelectQuanguo:Boolean= false,isShowQuanguo:Boolean = false,entryType:Int = ENTRY_TYPE_NORMAL,title: String = "地区", titleTip: String = "选择地区",isShowChongzhi:Boolean = false): BanliAreaDialogFragment {
            if (list != null) {
                val information = BanliAreaInfoEvent()
                information.list = list
                // Posted before the fragment exists; the instance receives it through eventInfo.
                EventBusUtil.postSticky(information)
            }
            val fragment = BanliAreaDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isSelectQuanguo", isSelectQuanguo)
            bundle.putBoolean("isShowQuanguo", isShowQuanguo)
            bundle.putInt("entryType", entryType)
            bundle.putString("title",title)
            bundle.putString("titleTip",titleTip)
            bundle.putBoolean("isBixuan",isBixuan)
            bundle.putBoolean("isCancel",isCancel)
            bundle.putBoolean("isShowChongzhi",isShowChongzhi)
            fragment.setArguments(bundle)
            return fragment
        }

        const val ENTRY_TYPE_NORMAL = 0//普通，多选
        const val ENTRY_TYPE_MAICHEZUCHE_FABU = 1//买车租车发布，单选
        const val ENTRY_TYPE_CHEXIANQUDAO_CHAXUN = 2//车线渠道查询，单选
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview","height")

        dialog!!.setCanceledOnTouchOutside(isCancel)//点击对话框之外是否可以取消

        // Returning true consumes the key, so back is consumed only when the dialog is not
        // cancelable; every other key passes through.
        dialog!!.setOnKeyListener { di, i, keyEvent ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        mView.findViewById<TextViewApp>(R.id.title_text).setText(title)
        mView.findViewById<TextViewApp>(R.id.title_tip_text).setText(titleTip)
        // The label follows isSingleSelect, so it matches what initAutoDataKind does on click.
        mView.findViewById<TextViewApp>(R.id.danxuan_tip_text).setText(if(isSingleSelect())"(单选)" else "(可多选)")

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener { view ->
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The strip's visibility stands for "something is chosen": initSelectLayout and each
            // chip delete handler set it from the strip's child count.
            if (isBixuan) {//必须选择
                val layout = mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout)//以选择区域
                if (layout.visibility != View.VISIBLE) {
                    mContext!!.showToast("请选择"+title)
                    return@setOnClickListener
                }
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
                // Both callback forms are invoked in turn; the second receives the nationwide
                // toggle's state, or false when the toggle is hidden.
                mOnDismissListener?.onConfirmClick(if(isShowQuanguo)mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected else false)
            }
            // Dismisses whether or not a listener is set.
            dismiss()
        }

        mView.findViewById<FrameLayout>(R.id.quanguo_tip_layout).visibility = if(isShowQuanguo) View.VISIBLE else View.GONE
        mView.findViewById<View>(R.id.quanguo_view_temp).visibility = if(isShowQuanguo) View.VISIBLE else View.GONE
        // The initial toggle state comes from the arguments only; the children are not marked here
        // to match it.
        mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).setSelected(isSelectQuanguo)
        mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).setOnClickListener { view ->
            mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = !mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected
            // Selecting nationwide marks every child selected but leaves group isClickSelectAll
            // flags alone; clearing also resets those flags.
            if(mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected){
                mListKind?.forEach {info ->
                    info.items.forEach {infoChild->
                        infoChild.isSelectBase = true
                    }
                }
                mAdapterKind?.notifyDataSetChanged()
            }else{
                mListKind?.forEach {info ->
                    info.isClickSelectAll = false
                    info.items.forEach {infoChild->
                        infoChild.isSelectBase = false
                    }
                }
                mAdapterKind?.notifyDataSetChanged()
            }
            // Rebuilds the chip strip from the changed flags.
            initSelectLayout()
        }

        // Runs before the adapter exists; its chip delete handlers reach mAdapterKind only later,
        // once it has been set.
        initSelectLayout()

        if (mListKind != null) {
            // With no list, no adapter is attached and the header controls act on a null list.
            mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view),mListKind!!)
        }

        // Reset clears the toggle, every group's select-all flag and every child, but keeps the
        // expanded group because group isSelectBase is left unchanged.
        mView.findViewById<TextViewApp>(R.id.reset_text).visibility = if(isShowChongzhi)View.VISIBLE else View.GONE
        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener { view ->
            if (AppUtil.isFastClick()) return@setOnClickListener
            mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = false
            mListKind?.forEach {info ->
                info.isClickSelectAll = false
                info.items.forEach {infoChild->
                    infoChild.isSelectBase = false
                }
            }
            mAdapterKind?.notifyDataSetChanged()
            initSelectLayout()
        }

        // Closes without calling the confirm listener.
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener { view ->
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    /**
     * Clears the strip first so repeated calls do not duplicate chips, then adds chips from the
     * bean flags. Each chip's delete handler undoes its own selection, updates strip visibility
     * and refreshes the adapter, but does not rebuild the strip.
     */
    fun initSelectLayout() {
        if (mListKind != null) {
            (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).removeAllViews()

            // The do/while(true) with a break at its end runs once; it lets break@loop skip the
            // per-group chips when nationwide is selected.
            loop@ do {
                if(isShowQuanguo){
                    // With nationwide selected, one chip takes the place of all group and child
                    // chips.
                    if(mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected){
                        val layout = FabuAutoSelectLayout(mContext!!)
                        layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = "全国"
                        layout.findViewById<ImageView>(R.id.delete_img_auto_select)?.setOnClickListener { view ->
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).removeView(layout)

                            // Visibility is recomputed from the remaining chip count, which is
                            // what the confirm check reads.
                            mView?.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout)?.visibility = if ((mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).childCount > 0) View.VISIBLE else View.GONE
                            mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = false
                            mListKind?.forEach {info ->
                                info.isClickSelectAll = false
                                info.items.forEach {infoChild->
                                    infoChild.isSelectBase = false
                                }
                            }
                            mAdapterKind?.notifyDataSetChanged()
                        }
                        (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).addView(layout)
                        break@loop
                    }
                }
                // Per group: if every child is selected, one chip with the group name is shown;
                // otherwise there is one "group:child" chip per selected child. Example: group A
                // with children x and y both selected gives chip "A"; with only x selected it
                // gives "A:x".
                mListKind?.forEach { outInfo ->
                    var isSelectAll = true
                    var viewList = ArrayList<View>()
                    outInfo.items.forEach { info ->
                        if (info.isSelectBase) {//一级分类下选择
                            LogUtil.show("地区车牌选择：info.id：" + info.id + "===info.name：" + info.name + "====outInfo.id：" + outInfo.id + "===outInfo.name：" + outInfo.name, "请求地区")
                            val layout = FabuAutoSelectLayout(mContext!!)
                            layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = (if (outInfo.name == null) "" else outInfo.name!!) + ":" + (if (info.name == null) "" else info.name)
                            layout.findViewById<ImageView>(R.id.delete_img_auto_select)?.setOnClickListener { view ->
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).removeView(layout)

                                mView?.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout)?.visibility = if ((mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).childCount > 0) View.VISIBLE else View.GONE
                                // Removing one child also drops the group's select-all flag, since
                                // the group is no longer complete.
                                outInfo.isClickSelectAll = false
                                info.isSelectBase = false
                                mAdapterKind?.notifyDataSetChanged()
                            }
                            viewList.add(layout)
                        } else {
                            isSelectAll = false
                        }
                    }
                    // An empty group would leave isSelectAll true with nothing to check, so it
                    // gets a group chip only when its select-all flag is set.
                    if (outInfo.items.isEmpty() && !outInfo.isClickSelectAll) isSelectAll = false
                    if (isSelectAll) {//一级分类下全选
                        val layout = FabuAutoSelectLayout(mContext!!)
                        layout.findViewById<TextViewApp>(R.id.text_item_auto_select).text = if (outInfo.name == null) "" else outInfo.name
                        layout.findViewById<ImageView>(R.id.delete_img_auto_select)?.setOnClickListener { view ->
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).removeView(layout)

                            mView?.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout)?.visibility = if ((mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).childCount > 0) View.VISIBLE else View.GONE
                            // Removing a group chip deselects all of that group's children.
                            outInfo.isClickSelectAll = false
                            outInfo.items.forEach { info ->
                                info.isSelectBase = false
                            }
                            mAdapterKind?.notifyDataSetChanged()
                        }
                        (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).addView(layout)
                    } else {
                        viewList.forEach {view->
                            (mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).addView(view)
                        }
                    }
                }
                break@loop
            }while (true)
            // Final visibility after the rebuild; hidden when no chip was added.
            mView?.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout)?.visibility = if ((mView?.findViewById<AutoLineLayout>(R.id.auto_layout_select) as AutoLineLayout).childCount > 0) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Sticky events are cleared each time the dialog starts.
        EventBusUtil.removeAllSticky()

        // Measures the root without constraints so measuredHeight reflects its full content.
        mView?.findViewById<LinearLayout>(R.id.root_layout)?.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED)//先测量布局宽高
        val heightAll = AppUtil.getDisplayH() * 9 / 10//当前最大高度,占用手机屏幕9/10
        val heightAdYg = mView?.findViewById<LinearLayout>(R.id.root_layout)!!.measuredHeight//当前测量高度
        val height = Math.min(heightAll,heightAdYg)//显示高度为最大高度和当前测量高度最小值
        // Example: display 2000 px and measured 1200 px: min gives 1200, then max with 1800 gives
        // 1800; for measured 2500 px, min gives 1800 and max keeps 1800.
        val heightFinal = Math.max(height,AppUtil.getDisplayH() * 9 / 10)//高度下限为屏幕的9/10
        setDialogHeight(heightFinal)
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
     * The adapter works on the same list instance as mListKind, so flag changes made here or in
     * initAutoDataKind show on the next bind.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView,list:ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {//一级分类适配器
        recyclerView.clipToPadding = false
        // lateinit lets the bind-time click handler and the item click listener refer to the
        // adapter being created.
        lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>
        mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.fabu_item_cheliang_kind_select, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]

                    itemView.findViewById<TextViewApp>(R.id.title_text_parent_kind).visibility = View.GONE
                    itemView.findViewById<TextViewApp>(R.id.title_text_kind).text = bean.name
                    // Only the expanded group shows its child chips.
                    itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind).visibility = if(bean.isSelectBase && true)View.VISIBLE else View.GONE
                    itemView.findViewById<TextViewApp>(R.id.title_text_select_all).visibility = if(isSingleSelect())View.GONE else View.VISIBLE
                    itemView.findViewById<TextViewApp>(R.id.title_text_select_all).setOnClickListener { view->
                        if(itemView.findViewById<TextViewApp>(R.id.title_text_select_all).isSelected){
                            bean.isClickSelectAll = false
                            itemView.findViewById<TextViewApp>(R.id.title_text_select_all).isSelected = false
                            bean.items.forEach {info ->
                                info.isSelectBase = false
                            }
                            if(isShowQuanguo){//如果显示全国，去掉选中全国
                                mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = false
                            }
                            initSelectLayout()
                        }else{
                            bean.isClickSelectAll = true
                            itemView.findViewById<TextViewApp>(R.id.title_text_select_all).isSelected = true
                            bean.items.forEach {info ->
                                info.isSelectBase = true
                            }
                            // The nationwide toggle becomes selected only if every child of every
                            // group is now selected; with no children anywhere it stays true.
                            if(isShowQuanguo){
                                var isAllQuanguo = true
                                mListKind?.forEach {info ->
                                    info.items.forEach {infoChild->
                                        if(!infoChild.isSelectBase){
                                            isAllQuanguo = false
                                        }
                                    }
                                }
                                mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = isAllQuanguo
                            }
                            initSelectLayout()
                        }
                        // Full refresh so every row rebinds and initAutoDataKind rebuilds its
                        // chips from the new flags.
                        mAdapter.notifyDataSetChanged()
                    }
                    // Child chips and header states are recreated on every bind.
                    initAutoDataKind(itemView.findViewById(R.id.title_text_kind),itemView.findViewById(R.id.title_text_select_all),itemView.findViewById<AutoLineLayout>(R.id.auto_layout_kind),bean)
                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(i: Int,holder: RecyclerView.ViewHolder) {
                super .onItemLongClickListener(i,holder)
            }
            // A row click toggles expansion. Expanding first collapses all groups, so at most one
            // is open; a group without children does not expand and only shows a toast.
            override fun onItemClickListener(position: Int,holder: RecyclerView.ViewHolder) {
                val infoParent = list[position]
                if(infoParent.isSelectBase){//收缩
                    infoParent.isSelectBase = false
                }else{//展开
                    if(infoParent.items.isEmpty()){//空集合
                        mContext!!.showToast("暂无下级分类")
                        return
                    }else{
                        list.forEach {info->
                            info.isSelectBase = false
                        }
                        infoParent.isSelectBase = true
                    }
                }
                mAdapter.notifyDataSetChanged()
            }
        })
        // 创建一个线性布局管理器
        val manager = LinearLayoutManager(mContext)
        // 设置布局管理器
       manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext!!).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12).setShowLastLine(true).setColorResource(R.color.gray_e1)
                .build()
        )
        recyclerView.itemAnimator!!.changeDuration = 0L//去掉刷新闪烁动画
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Fills one group row with a chip per child and derives the header states: the select-all
     * control is selected when all children are selected or isClickSelectAll is set, and the group
     * title when it is expanded, flagged select-all, or has any selected child.
     */
    fun initAutoDataKind(titleTextKind:TextView,titleTextSelectAll:TextView, autoLayoutKind: AutoLineLayout, data: KindInfoBean) {
        autoLayoutKind.removeAllViews()
        var isAllSelect = true
        var isSelect = false
        data.items.forEach { info ->
            if (!info.isSelectBase) {
                isAllSelect = false
            }else{
                isSelect = true
            }
            // One chip per child, selected or not; isSelected on the text and its container drives
            // the chip's look.
            val layout = FabuAutoLayout(mContext!!)
            layout.setTextItemWh()
            layout.findViewById<TextViewApp>(R.id.text_item_auto).text = if (info.name == null) "" else info.name
            layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = info.isSelectBase
            layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener { view ->
                if (info.isSelectBase){
                    info.isSelectBase = false
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = false
                    data.isClickSelectAll = false
                    titleTextSelectAll.isSelected = false
                    if(isShowQuanguo){//如果显示全国，去掉选中全国
                        mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = false
                    }
                }else{
                    // Every child in every group is cleared first, so at most one child stays
                    // selected.
                    if (isSingleSelect()) {//单选
                        mListKind?.forEach {info ->
                            info.items.forEach {infoChild->
                                infoChild.isSelectBase = false
                            }
                        }
                    }
                    info.isSelectBase = true
                    layout.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
                    layout.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = true
                    //单选不需要修改分类
                    if(isSingleSelect()){
                        // Other groups' children were cleared only in the beans, so the adapter
                        // must rebind them; single select never sets the group's select-all flag.
                        mAdapterKind?.notifyDataSetChanged()
                        data.isClickSelectAll = false
                        titleTextSelectAll.isSelected = false
                    }else{
                        // Recomputed on click, since the outer isAllSelect was computed when the
                        // row was bound.
                        isAllSelect = true
                        data.items.forEach { info ->
                            if (!info.isSelectBase) {
                                isAllSelect = false
                            }
                        }
                        data.isClickSelectAll = isAllSelect
                        titleTextSelectAll.isSelected = isAllSelect
                    }
                    if(isShowQuanguo){
                        var isAllQuanguo = true
                        mListKind?.forEach {info ->
                            info.items.forEach {infoChild->
                                if(!infoChild.isSelectBase){
                                    isAllQuanguo = false
                                }
                            }
                        }
                        mView.findViewById<TextViewApp>(R.id.title_text_select_all_quanguo).isSelected = isAllQuanguo
                    }
                }
                // The strip is rebuilt after each chip click; outside single select the row is
                // updated in place instead of being rebound.
                initSelectLayout()
            }
            autoLayoutKind.addView(layout)
        }
        // An empty group counts as all selected only through its select-all flag.
        if (data.items.isEmpty() && !data.isClickSelectAll){
            isAllSelect = false
        }
        titleTextSelectAll.isSelected = if(isAllSelect || data.isClickSelectAll) true else false
        titleTextKind.isSelected = if(data.isSelectBase || data.isClickSelectAll || isSelect )true else false
    }

    private fun requestData(){
    }

    /**
     * This layout must hold every id looked up above; its root_layout is also the empty layout and
     * the view measured in onStart.
     */
    override fun getLayoutId(): Int {
        return R.layout.fabu_fragment_dialog_banli_area
    }
}
