/*
 * Shows a paged list of money records for the current user, loading them from one of two endpoints
 * depending on the entry type, with pull-to-refresh, load-more and a manage mode for selecting and
 * removing rows. Arguments are read in onCreate, and the root layout is built lazily when the
 * fragment is or becomes visible. initView wires the buttons and the adapter; initData, retry,
 * refresh and requestSearchData all go through requestData, whose responses reach initViewData and
 * then the adapter. mList backs the adapter, and each bean's showBianjiBase and selectBase flags
 * carry the manage-mode state into row binding. changeTextStatus and returnSubTitle only act once
 * the root is initialised.
 */
package galvirex.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.github.florent37.viewanimator.ViewAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toMonthDayQianbao
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment

class QianbaoMingxiListFragment : BaseFragment() {

    /**
     * Created in initView and shared with every method that changes mList, so each change to the
     * list is followed by a notify call on it.
     */
    var mAdapter: BaseRecyclerAdapter<QianbaoListInfoBean>? = null

    /**
     * The adapter's backing list itself, not a copy, so clearing, appending or removing here
     * changes what the RecyclerView shows once the adapter is notified.
     */
    val mList: ArrayList<QianbaoListInfoBean> = ArrayList()

    /**
     * Holds the selected beans themselves, not their ids; in this class entries are added only by
     * the select-all handler, and every exit from manage mode clears it.
     */
    val mListId: ArrayList<QianbaoListInfoBean> = ArrayList()

    private var objectId = 0

    private var entryType = 0

    private var isSearch = false

    private var bianjiText: TextView? = null

    companion object {
        /**
         * objectId and isSearch are optional and default to 0 and false; all three values go into
         * the arguments bundle, so they survive the fragment being recreated and are read back in
         * onCreate.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false): QianbaoMingxiListFragment {
            val fragment = QianbaoMingxiListFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 会员业务
         */
        const val ENTRY_TYPE_VIP_MINGXI = 0

        /**
         * 余额业务
         */
        const val ENTRY_TYPE_YUE_MINGXI = 1

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // With no arguments the fields keep their defaults, so entryType 0 selects the VIP list.
        if (arguments != null) {
            objectId = arguments.getInt("objectId")
            entryType = arguments.getInt("entryType")
            isSearch = arguments.getBoolean("isSearch")
        }
    }

    /**
     * 是否为余额明细
     */
    private fun isYueMingxi(): Boolean {
        return entryType == ENTRY_TYPE_YUE_MINGXI
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * Scrolls back to the top and starts a refresh programmatically; the header's maximum drag
     * rate is lowered to 1 only for the duration of the autoRefresh call and then restored to 2.5
     * for manual pulls.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is built the views are not ready to be used, so the call is
        // ignored.
        if (!isInitRoot) {
            return
        }
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Part of the lazy setup: if the view already exists but the root was skipped because the
     * fragment was hidden, it is built the first time the fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The other half of the lazy setup: the root is built here only when the fragment is
        // already visible at view creation, otherwise setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * Gives the host the label for its manage action: "完成" while the delete panel is visible,
     * otherwise "管理", including before the root is initialised.
     */
    fun returnSubTitle(): String {
        if (isInitRoot) {
            val layout = mView.findViewById<LinearLayout>(R.id.delete_layout_parent)
            if (layout.visibility == View.VISIBLE) {
                return "完成"
            }
        }
        return "管理"
    }

    /**
     * Toggles manage mode, using the delete panel's visibility as the current state. The passed
     * TextView is kept in bianjiText before the empty check so that requestDeleteData can reset
     * its label later. With an empty list nothing changes, and the caller's label is left as it
     * was.
     */
    fun changeTextStatus(textview: TextView) {
        if (!isInitRoot) {
            return
        }
        bianjiText = textview
        if (mList.isEmpty()) {
            return
        }
        val layout = mView.findViewById<LinearLayout>(R.id.delete_layout_parent)
        // Leaving manage mode resets the select-all button and every row's flags, so no stale
        // selection shows up on re-entry.
        if (layout.visibility == View.VISIBLE) {
            textview.text = "管理"
            mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
            mListId.clear()
            for (i in mList) {
                i.showBianjiBase = false
                i.selectBase = false
            }
            mAdapter?.notifyDataSetChanged()
        } else {
            textview.text = "完成"
            mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
            mListId.clear()
            for (i in mList) {
                i.showBianjiBase = true
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun initView(mView: View) {
        // Deleting needs at least one selected bean; otherwise a toast is shown and no dialog
        // opens. On confirmation requestDeleteData runs.
        mView.findViewById<TextViewApp>(R.id.delete_text).setOnClickListener {
            if (mListId.isNotEmpty()) {
                val appTip = AppTipDialogFragment.newInstance("确定删除已选择的数据吗？")
                appTip.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestDeleteData()
                    }
                }
                appTip.show(childFragmentManager, AppTipDialogFragment::class.java.name)
            } else {
                mContext.showToast("请至少选择一个")
            }
        }
        // The select-all button's own selected state acts as the toggle. Selecting marks every
        // bean and puts each one in mListId, while clearing unmarks them all and empties mListId.
        // The delete button's selected state mirrors the select-all state in both branches.
        mView.findViewById<TextViewApp>(R.id.quanxuan_text).setOnClickListener {
            if (!mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected) {
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "清空"
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = true
                mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = true
                mListId.clear()
                for (i in mList) {
                    i.selectBase = true
                    mListId.add(i)
                }
                mAdapter?.notifyDataSetChanged()
            } else {
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
                mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
                mListId.clear()
                for (i in mList) {
                    i.selectBase = false
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        // Pull-to-refresh restarts from the first page, and load-more continues from the current
        // page counter.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * Joins the selected beans' ids with commas; for beans with ids 3, 7 and 9 the result is
     * "3,7,9".
     */
    private fun requestDeleteData() {
        var ids = ""
        for (i in mListId) {
            ids = if (TextUtils.isEmpty(ids)) {
                ids + i.id
            } else {
                "$ids,${i.id}"
            }
        }
        // showDialogLoading(false) hides the loading dialog; the selection is removed from the
        // local list straight away. The joined ids are not used again in this method.
        mContext.showDialogLoading(false)
        // Leaves manage mode and resets the host's label through bianjiText, which is set only
        // once changeTextStatus has run.
        mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
        mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
        mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
        bianjiText?.text = "管理"
        mListId.clear()
        // Removal is decided by each bean's selectBase flag, not by mListId, which has already
        // been cleared above. Walking from the end keeps removeAt from shifting indices that are
        // still to be visited; with selected beans at positions 1 and 3 of 5, index 3 goes first,
        // and index 1 still names the same bean.
        for (i in (mList.size - 1) downTo 0) {
            val data = mList[i]
            data.showBianjiBase = false
            if (data.selectBase) {
                mList.removeAt(i)
            }
        }
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        bianjiVisibility()
    }

    private fun bianjiVisibility() {
    }

    override fun initData() {
        // In search mode nothing loads at start; requestSearchData later clears isSearch and
        // triggers the first request.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    /**
     * Called to reload after an error, so the loading state is shown before the first page is
     * requested again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * isSearch is cleared even when the root is not yet built, so a later initData will load
     * normally. The loading view is shown only when there is no data on screen; otherwise the
     * existing rows stay visible while the request runs.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<QianbaoListInfoBean>) {
        // Whether this is the first page is decided by the pageNum the server returns, not by the
        // local counter, which is advanced after every successful response.
        val isFirstPage = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is turned off as soon as the server reports the last page, so no further
        // requests for later pages are made.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        //如果是第一页
        if (isFirstPage) {
            mList.clear()
        }
        val lastSize = mList.size
        mList.addAll(data.list)
        // A first page replaces everything and needs a full refresh. A later page only appends:
        // with 20 rows already shown and 10 arriving, rows 20 to 29 are inserted.
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(lastSize, data.list.size)
        }

        //如果为空了，显示空数据界面
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        bianjiVisibility()
    }

    private fun requestData(isFirst: Boolean) {
        // A fresh load resets the counter to 0, and each response then increments it, so the next
        // load-more sends 1, then 2, and so on.
        if (isFirst) {
            pageNum = 0
        }
        // The balance entry type uses the qianbaoMingxiList endpoint, and every other entry type
        // uses vipChongzhiList.
        val observable = if (isYueMingxi()) {
            BaseRequestUtil.getHttpApi()
                .qianbaoMingxiList(getUserId(mContext), pageNum)
        } else {
            BaseRequestUtil.getHttpApi()
                .vipChongzhiList(getUserId(mContext), pageNum)
        }
        BaseRequestUtil.requestApiPageList(observable, mContext, this, object : HttpObserver<BasePageInfoBean<QianbaoListInfoBean>>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QianbaoMingxiListFragment, errorInfo,
                    mView.findViewById(R.id.srl))
            }

            override fun next(t: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>) {
                // The shared handler receives the refresh layout, which it uses for this response
                // before the data is checked; a response without data is then dropped without
                // touching the list.
                BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoMingxiListFragment,
                    mView.findViewById(R.id.srl))
                val entity = t.data ?: return
                initViewData(entity)
            }
        })
    }

    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<QianbaoListInfoBean>): BaseRecyclerAdapter<QianbaoListInfoBean> {
        //初始化
        val adapter = object : BaseRecyclerAdapter<QianbaoListInfoBean>(R.layout.mine_item_qianbao_mingxi, list) {

            override fun getViewHolder(view: View) = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val data = list[position]
                    // The content is shifted by the sum of the 22 dp and 12 dp conversions, which
                    // leaves room for the selection icon.
                    val translationX = StringUtil.dp2px(22f) + StringUtil.dp2px(12f)
                    // Both branches always set the translation and the icon visibility, so a
                    // recycled row never keeps the state of the bean it showed before. Duration 0
                    // makes the shift instant. The hide branch starts from the view's current
                    // translation, so it also works on rows that were never shifted.
                    if (data.showBianjiBase) {
                        ViewAnimator.animate(itemView.findViewById<LinearLayout>(R.id.content_layout))
                            .translationX(0f, translationX.toFloat())
                            .interpolator(AccelerateDecelerateInterpolator())
                            .duration(0)
                            .start()
                        itemView.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.VISIBLE
                    } else {
                        ViewAnimator.animate(itemView.findViewById<LinearLayout>(R.id.content_layout))
                            .translationX(itemView.findViewById<LinearLayout>(R.id.content_layout).translationX, 0f)
                            .interpolator(AccelerateDecelerateInterpolator())
                            .duration(0)
                            .start()
                        itemView.findViewById<ImageButton>(R.id.select_tip_img).visibility = View.GONE
                    }
                    itemView.findViewById<ImageButton>(R.id.select_tip_img).isSelected = data.selectBase
                    /**
                     * 姓名
                     */
                    itemView.findViewById<TextViewApp>(R.id.zhifubao_name_text).visibility = View.GONE
                    /**
                     * 账号
                     */
                    itemView.findViewById<TextViewApp>(R.id.zhifubao_account_text).visibility = View.GONE
                    /**
                     * 余额切换
                     */
                    if (isYueMingxi()) {
                        /**
                         * 姓名
                         */
                        itemView.findViewById<TextViewApp>(R.id.zhifubao_name_text).visibility = if (data.objectInfo.name.isNullOrEmpty()) View.GONE else View.VISIBLE
                        /**
                         * 姓名
                         */
                        itemView.findViewById<TextViewApp>(R.id.zhifubao_name_text).text = "姓名：${data.objectInfo.name}"
                        /**
                         * 账号
                         */
                        itemView.findViewById<TextViewApp>(R.id.zhifubao_account_text).visibility = if (data.objectInfo.account.isNullOrEmpty()) View.GONE else View.VISIBLE
                        /**
                         * 账号
                         */
                        itemView.findViewById<TextViewApp>(R.id.zhifubao_account_text).text = "账号：${data.objectInfo.account}"
                        itemView.findViewById<HeaderWithViewLayout>(R.id.zhangdan_tip_img).visibility = View.GONE
                        /**
                         * 名称名字
                         */
                        itemView.findViewById<TextViewApp>(R.id.name_message).text = data.description
                                ?: ""
                        /**
                         * 时间
                         */
                        itemView.findViewById<TextViewApp>(R.id.time_message).text = toMonthDayQianbao(data.createTime)
                        /**
                         * 余额类型
                         */
                        itemView.findViewById<TextViewApp>(R.id.num_tip_text).text = if (data.money >= 0.00) "+" + AppUtil.formatPrice(data.money) else AppUtil.formatPrice(data.money)
                        /**
                         * 是否选中
                         */
                        itemView.findViewById<TextViewApp>(R.id.num_tip_text).isSelected = data.money >= 0.00
                        /**
                         * 当前金额
                         */
                        itemView.findViewById<TextViewApp>(R.id.yue_tip_text).text = "余额: " + AppUtil.formatPrice(data.currentMoney)
                        /**
                         * 是否显示
                         */
                        itemView.findViewById<TextViewApp>(R.id.yue_tip_text).visibility = if (data.type <= 1) View.VISIBLE else View.GONE
                    } else {
                        // In the VIP mode the title comes from the linked object, not from the
                        // record's description, and the amount text is always marked selected.
                        itemView.findViewById<HeaderWithViewLayout>(R.id.zhangdan_tip_img).visibility = View.GONE
                        /**
                         * 名称名字
                         */
                        itemView.findViewById<TextViewApp>(R.id.name_message).text = data.objectInfo.title
                                ?: ""
                        /**
                         * 时间
                         */
                        itemView.findViewById<TextViewApp>(R.id.time_message).text = toMonthDayQianbao(data.createTime)
                        /**
                         * 余额类型
                         */
                        itemView.findViewById<TextViewApp>(R.id.num_tip_text).text = if (data.money >= 0.00) "-" + AppUtil.formatPrice(data.money) else AppUtil.formatPrice(data.money)
                        /**
                         * 是否选中
                         */
                        itemView.findViewById<TextViewApp>(R.id.num_tip_text).isSelected = true
                        /**
                         * 当前金额
                         */
                        itemView.findViewById<TextViewApp>(R.id.yue_tip_text).text = "余额: " + AppUtil.formatPrice(data.currentMoney)
                        // The balance text is filled in but kept hidden for every row of this
                        // mode.
                        itemView.findViewById<TextViewApp>(R.id.yue_tip_text).visibility = View.GONE
                    }
                }
            }

        }
        //添加点击事件
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
            }
        })

        val manager = ScrollLinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL

        /**
         * 添加分割线
         */
        val color = if (mContext.isDefaultSelector()) R.color.gray_e1 else R.color.white_alpha_90
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(color).build())
        //设置动画时长为0
        (recyclerView.itemAnimator)!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
