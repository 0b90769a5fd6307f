/*
 * Shows one user's addresses as a paged list with pull-to-refresh and load-more. Arguments read in
 * onCreate decide whose list is loaded, whether rows can be edited, and what a tap does. The root
 * layout is built either at once or on first visibility. After that, refresh and load-more both go
 * through requestData, and initViewData merges each page into mList, the list the adapter renders.
 * A row tap either opens the edit screen or posts the chosen address as a SearchAddressEvent and
 * closes the host activity.
 */
package galvirex.hzy.app.mine.address

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R

/**
 * 地址列表
 */
class AddressListFragment : BaseFragment() {


    companion object {

        /**
         * entryType values; only ENTRY_TYPE_SELECT_ADDRESS is compared anywhere, so any other
         * value behaves as the plain list.
         */
        const val ENTRY_TYPE_ADDRESS_LIST = 0 //地址列表进入
        const val ENTRY_TYPE_SELECT_ADDRESS = 1 //选择地址进入


        /**
         * @param eventType -搜索对象-来自eventbus 点击列表 将list对象取到
         * @param objectId --获取列表对象--
         * @param isDelayLoad --是否懒加载--
         */
        fun newInstance(entryType: Int, eventType: String, objectId: Int = 0, isSearch: Boolean = false, isDelayLoad: Boolean = true): AddressListFragment {
            // Arguments go into the bundle under fixed keys, which onCreate reads back with the
            // same keys; a mismatch silently falls back to Bundle defaults.
            val fragment = AddressListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: BaseRecyclerAdapter<AddressListBean>? = null


    /**
     * Zero or less loads the current user's addresses. Exactly zero also shows the edit icon and
     * enables row taps; any other value makes the list read-only.
     */
    internal var objectId = 0
    private var eventType = ""
    private var isDelayLoad = true
    /**
     * Overwritten from the bundle in onCreate. While true, initData skips the first load until
     * requestSearchData runs.
     */
    private var isSearch = true
    private var entryType = 0

    /**
     * 数据集合
     */
    private val mList = ArrayList<AddressListBean>()

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * 获取空布局
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            eventType = bundle.getString("eventType")
            isSearch = bundle.getBoolean("isSearch")
            isDelayLoad = bundle.getBoolean("isDelayLoad")
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With lazy loading the root is built here only if the page is already visible; otherwise
        // setUserVisibleHint builds it later.
        if (isDelayLoad) {
            if (isUserVisible())
                initRootLayout()
        } else {
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so nothing is built until then;
        // isInitRoot prevents building the root twice.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        //初始化RecyclerView
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), true)
        //初始化适配器
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        //设置刷新加载更多事件
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        // Refresh restarts from page 0; load-more continues from the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        // In search mode the first load waits for requestSearchData to supply the keyword.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        // Cleared before the isInitRoot check, so a search that arrives before the root exists
        // still lets initData load later.
        isSearch = false
        if (!isInitRoot) {
            return
        }
        // The loading view is shown only when nothing is listed yet; existing rows stay visible
        // during a reload.
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Empty marker event posted through EventBus to ask this list to reload; the handler runs on
     * the main thread.
     */
    class RefreshAddressList
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshAddressList) {
        if (!isInitRoot) {
            return
        }
        // Reloads every row loaded so far in one request. For example, after three pages pageNum
        // is 3, so the limit is 30.
        requestData(true, pageNum * 10)
    }

    /**
     * 请求网络数据
     */
    private fun requestData(isFirst: Boolean, limit: Int = 10) {
        // pageNum is sent to the server as the page index and is advanced only in initViewData.
        if (isFirst) {
            pageNum = 0
        }
        //发起网络请求
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().addressList(
                if (objectId <= 0) getUserId(mContext) else objectId
                , pageNum, limit)
                , mContext, this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                // Runs on every successful response before the data is examined, passing the
                // refresh layout along.
                BaseRequestUtil.nextInfoCommon(mContext, this@AddressListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))

                // A response without data leaves the list and pageNum unchanged.
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@AddressListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * 初始化界面数据
     */
    private fun initViewData(data: BasePageInfoBean<AddressListBean>) {
        // Whether rows are replaced or appended depends on the page number the server reports, not
        // on the isFirst flag passed to requestData.
        val isFirstPage = data.pageNum <= 1

        // Advances once per successful page. A refresh sends 0 and leaves pageNum at 1 for the
        // next load-more.
        pageNum++
        isLastPage = data.isIsLastPage

        // Load-more is turned off on the last page and turned back on by a reload that is not the
        // last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }
        // The old size is the insert position. With 10 rows and 10 new ones,
        // notifyItemRangeInserted(10, 10) is called.
        val size = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        }

        // Only an empty result after merging switches to the no-data view; a non-empty list keeps
        // its rows.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    /**
     * 初始化地址列表适配器
     *
     * @param mRecyclerView
     */
    private fun initMainRecyclerAdapter(mRecyclerView: RecyclerView, list: ArrayList<AddressListBean>): BaseRecyclerAdapter<AddressListBean> {
        val mAdapter = object : BaseRecyclerAdapter<AddressListBean>(R.layout.mine_item_address_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val addressListBean = list[position]
                    // Holders are recycled, so the label is hidden first and shown only for tags
                    // 0, 1 and 2 with their fixed texts.
                    holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility = View.GONE
                    when (addressListBean.tag) {
                        0 -> {
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).text = "家"
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility = View.VISIBLE
                        }
                        1 -> {
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).text = "公司"
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility = View.VISIBLE

                        }
                        2 -> {
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).text = "学校"
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility = View.VISIBLE
                        }
                        else -> {
                            holder.itemView.findViewById<TextViewApp>(R.id.sign_text).visibility = View.GONE
                        }
                    }
                    // The edit icon appears only for the current user's own list; the click
                    // handler checks objectId again.
                    holder.itemView.findViewById<ImageView>(R.id.address_bianji).visibility = if (objectId == 0) View.VISIBLE else View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.address_bianji).setOnClickListener {
                        // isFastClick drops a tap that follows the previous one too quickly.
                        if (AppUtil.isFastClick()) {
                            return@setOnClickListener
                        }
                        if (objectId != 0) {
                            return@setOnClickListener
                        }
                        AddressUpdateActivity.newInstance(mContext, addressListBean.id, addressListBean)
                    }
                    // Province, city, county, area and street are joined without separators, and
                    // occurrences of the search keyword are coloured with main_color, as in the
                    // name and phone fields.
                    holder.itemView.findViewById<TextViewApp>(R.id.address_area_text).text =
                            AppUtil.putStrSearch(mContext, getKeyWord(),
                                    addressListBean.province + addressListBean.city + addressListBean.county + addressListBean.area +
                                            addressListBean.address, R.color.main_color)
                    holder.itemView.findViewById<TextViewApp>(R.id.address_name_text).text = AppUtil.putStrSearch(mContext, getKeyWord(), addressListBean.linkman, R.color.main_color)
                    holder.itemView.findViewById<TextViewApp>(R.id.address_phone_text).text = AppUtil.putStrSearch(mContext, getKeyWord(), addressListBean.mobile, R.color.main_color)
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps are ignored when another user's list is shown.
                if (objectId != 0) {
                    return
                }
                if (AppUtil.isFastClick()) {
                    return
                }
                list[position].let {
                    // The plain list opens the edit screen. Selection mode returns the address
                    // through EventBus, tagged with this fragment's eventType so the subscriber
                    // can match its own request, then finishes the host activity.
                    if (entryType != ENTRY_TYPE_SELECT_ADDRESS) {
                        AddressUpdateActivity.newInstance(mContext, it.id, it)
                    } else {
                        EventBus.getDefault().post(SearchAddressEvent().apply {
                            addressInfo = it
                            eventType = this@AddressListFragment.eventType
                        })
                        mContext.finish()
                    }
                }
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }
        })


        // Vertical linear layout with a thin divider inset 12dp on both sides, also drawn after
        // the last row.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        mRecyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setShowLastLine(true)
                .setSpan(R.dimen.dp_05)
                .setRightPadding(R.dimen.dp_12)
                .setLeftPadding(R.dimen.dp_12)
                .setColorResource(R.color.gray_e1)
                .build())

        val itemAnimator = mRecyclerView.itemAnimator
        // Change animations are disabled so notified rows redraw without fading. The !! throws if
        // the RecyclerView has no item animator.
        itemAnimator!!.changeDuration = 0//取消动画效果
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
