/*
 * Shows a pageable list of people who match a keyword plus the province, city, county and sex
 * filters held by a parent SearchChatTabFragment, and opens a person's profile on tap. newInstance
 * stores the arguments, and onCreate reads them back. The root layout is built at once, or with
 * delayed loading only after the fragment becomes visible. Refresh and load-more both call
 * requestData, whose success handler initViewData replaces or appends rows in mList, the list the
 * adapter draws from. While isSearch is true, initData loads nothing and the list waits for
 * requestSearchData.
 */
package galvirex.hzy.app.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import galvirex.hzy.app.R
import galvirex.hzy.app.mine.UserInfoActivity

class SearchPersonListFragment : BaseFragment() {
    private var eventType = ""
    private var keyword = ""
    private var entryType = 0
    private var objectId = 0
    /**
     * When true, the root layout is built only once the fragment is visible to the user, either in
     * onCreateView or later in setUserVisibleHint.
     */
    private var isDelayLoad = true
    /**
     * While true, initData sends no request; requestSearchData sets it to false.
     */
    private var isSearch = true

    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    /**
     * The same list object is handed to the adapter, so it is changed in place and the adapter is
     * notified; replacing it would leave the adapter drawing the old list.
     */
    private val mList: ArrayList<PersonInfoBean> = ArrayList()

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every field keeps its default; a bundle without the boolean keys reads
        // them as false, which turns both delayed loading and search mode off.
        arguments?.let {
            eventType = it.getString("eventType") ?: ""
            keyword = it.getString("keyword") ?: ""
            isSearch = it.getBoolean("isSearch")
            isDelayLoad = it.getBoolean("isDelayLoad")
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            // The keyword goes to the base class and is read back through getKeyWord() when each
            // request is built.
            setKeyWord(keyword)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // 延迟加载时仅在对用户可见时初始化根布局
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before the view exists, so nothing is built until then; the
        // isInitRoot check stops a second build once the root exists.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        // Pull-to-refresh restarts from the first page, while load-more continues from the current
        // pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

    }

    override fun initData() {
        // In search mode the first load is started by requestSearchData instead.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * Clears search mode so a later initData also loads, but sends nothing while the root layout
     * is not built. With no rows the empty view shows loading. With rows, a loading dialog appears
     * only when the fragment is visible, so hidden tabs reload quietly.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }

        requestData(isFirst)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Each filter getter asks the parent on every request, so the filters it holds at that moment
     * are used; under any other parent the filter is null.
     */
    private val searchProvince: String?
        get() {
            val parent = parentFragment
            return if (parent is SearchChatTabFragment) {
                parent.getSearchProvince()
            } else null
        }

    private val searchCity: String?
        get() {
            val parent = parentFragment
            return if (parent is SearchChatTabFragment) {
                parent.getSearchCity()
            } else null
        }

    private val searchCounty: String?
        get() {
            val parent = parentFragment
            return if (parent is SearchChatTabFragment) {
                parent.getSearchCounty()
            } else null
        }

    private val searchSex: Int?
        get() {
            val parent = parentFragment
            return if (parent is SearchChatTabFragment) {
                parent.getSearchSex()
            } else null
        }

    /**
     * A first-page request resets pageNum to 0 before sending. The page index, the four filters,
     * the keyword (null when empty) and pageSize, 10 by default, go to searchUserList.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }

        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.getHttpApi().searchUserList(pageNum,
                        searchProvince, searchCity, searchCounty, searchSex,
                        if (getKeyWord().isEmpty()) null else getKeyWord(), pageSize),
                mContext, this,
                object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                        // Common success handling runs with the refresh layout before any rows
                        // change; a response with null data adds or removes no rows.
                        BaseRequestUtil.nextInfoCommon(mContext, this@SearchPersonListFragment, mView.findViewById(R.id.srl))
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@SearchPersonListFragment, errorInfo, mView.findViewById(R.id.srl))
                    }
                }
        )
    }

    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        // The response's own page number decides replace versus append: pageNum 1 or less clears
        // mList, higher values append. The local pageNum moves forward by one on each success,
        // whichever case applies.
        val isFirstPage = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off on the last page so no further requests are made past it.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }

        // The old size is taken before addAll so the inserted range starts at the old end: 10 rows
        // plus 10 new gives notifyItemRangeInserted(10, 10).
        val itemCount = mList.size
        mList.addAll(data.list)

        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(itemCount, data.list.size)
        }

        // The no-data view shows only when the list is still empty after this page is applied.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_person_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // list is the same object as mList, so position indexes the rows initViewData
                    // maintains.
                    val bean = list[position]

                    val headIcon: CircleImageView = holder.itemView.findViewById(R.id.header_icon_img)
                    headIcon.setCircleImageUrl(bean.headIcon)

                    val nameText: TextViewApp = holder.itemView.findViewById(R.id.name_text)
                    nameText.text = bean.nickname

                    val vipTip: TextViewApp = holder.itemView.findViewById(R.id.vip_tip_text)
                    vipTip.visibility = if (bean.vipStatus != 0) View.VISIBLE else View.GONE

                    val vipTipType: TextViewApp = holder.itemView.findViewById(R.id.vip_tip_text)
                    vipTipType.text = if (bean.vipInfo!!.type == 4) "年" else "月"

                    // Counted as verified only when authInfo has a nonzero id and status 1;
                    // isSelected lets the layout style the tag by that state.
                    val verified = bean.authInfo!!.id != 0 && bean.authInfo!!.status == 1
                    val shimingTip: TextViewApp = holder.itemView.findViewById(R.id.shiming_text_tip)
                    shimingTip.text = if (verified) "已实名" else "未实名"
                    shimingTip.isSelected = verified

                    val juBao: TextViewApp = holder.itemView.findViewById(R.id.jubao_text_tip)
                    juBao.visibility = if (bean.isReport != 0) View.VISIBLE else View.GONE

                    val phone: TextViewApp = holder.itemView.findViewById(R.id.phone_text)
                    // The account is passed through AppUtil.hidePhone before it is shown after the
                    // phone label.
                    phone.text = "手机号：" + AppUtil.hidePhone(bean.account)
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated fast taps are ignored, and a row whose userId is 0 opens nothing.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                if (bean.userId == 0) {
                    return
                }
                UserInfoActivity.newInstance(mContext, bean.userId)
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setShowLastLine(true)
                .setSpan(R.dimen.dp_05)
                .setRightPadding(R.dimen.dp_12)
                .setLeftPadding(R.dimen.dp_12)
                .setColorResource(R.color.gray_e1)
                .build())

        // Setting this to 0 turns off the crossfade that RecyclerView's default animator plays
        // when a row changes.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    companion object {
        /**
         * Writes each argument under the key onCreate reads; the defaults give search mode with
         * delayed loading.
         */
        fun newInstance(keyword: String, entryType: Int = 0,
                        eventType: String = "", objectId: Int = 0,
                        isSearch: Boolean = true, isDelayLoad: Boolean = true): SearchPersonListFragment {
            val fragment = SearchPersonListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            bundle.putString("keyword", keyword)
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }


}
