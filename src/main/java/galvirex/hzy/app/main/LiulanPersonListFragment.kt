/*
 * Shows a paged, pull-to-refresh list of users fetched from the liulanUserList endpoint for one
 * objectId/objectType pair, and opens a user's profile on tap. newInstance packs the parameters
 * into a Bundle, and onCreate reads them back into fields. onCreateView and setUserVisibleHint
 * decide when initRootLayout runs, holding it back until the page is visible when isDelayLoad is
 * set. requestData sends pageNum and the ids to the server, and initViewData merges the returned
 * page into mList, which the adapter renders. pageNum is shared state: a first load resets it, and
 * each response advances it.
 */
package galvirex.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_person_list.view.*

import galvirex.hzy.app.R
import galvirex.hzy.app.mine.UserInfoActivity

/**
 * Relies on BaseFragment for pageNum, isLastPage, the isInitView and isInitRoot flags, and the
 * empty-state helpers used below.
 */
class LiulanPersonListFragment : BaseFragment() {

    private var eventType = ""
    /**
     * When true, the root layout is built only once the fragment is visible to the user, not as
     * soon as its view is created.
     */
    private var isDelayLoad = true
    /**
     * While true, initData makes no request and the list waits for requestSearchData.
     */
    private var isSearch = true


    override fun getEmptyLayout(): View {
        return mView!!.root_layout
    }

    private var keyword = ""
    /**
     * objectId and objectType are sent with every page request.
     */
    private var objectId=0
    private var objectType=0
    private var entryType=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getString can return null, so missing strings fall back to empty; missing
            // booleans and ints read as false and 0.
            eventType = arguments!!.getString("eventType") ?: ""
            keyword = arguments!!.getString("keyword") ?: ""
            isSearch = arguments!!.getBoolean("isSearch")
            isDelayLoad = arguments!!.getBoolean("isDelayLoad")
            objectId = arguments!!.getInt("objectId")
            objectType = arguments!!.getInt("objectType")
            entryType =arguments!!.getInt("entryType")
            setKeyWord(keyword)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With delayed loading, a page that is not yet visible returns an unpopulated view and is
        // built later from setUserVisibleHint.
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
        // Visibility callbacks can arrive before the view exists; they are ignored until
        // isInitView is set.
        if (!isInitView) {
            return
        }
        if (isUserVisible()) {
            // isInitRoot keeps the layout from being built a second time when the user returns to
            // this page.
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)

        // Pull-to-refresh reloads from the first page, while load-more continues from the current
        // pageNum.
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })


    }

    override fun initData() {
        // In search mode, nothing loads here; requestSearchData clears isSearch and starts the
        // request.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    /**
     * If the root is not built yet, the method only clears isSearch, so the later initData call
     * performs the load. An empty list shows the placeholder loader, and a filled one shows a
     * dialog only when visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext!!.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Example: a first request sends pageNum 0, and initViewData raises it to 1, so the next
     * load-more asks for page 1.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().liulanUserList(pageNum,objectId, objectType,pageSize), mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LiulanPersonListFragment, mView!!.srl)
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@LiulanPersonListFragment, errorInfo, mView!!.srl)
            }

        })
    }

    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // Whether to replace the list is decided by the page number the server reports, not by the
        // isFirst flag of the request; a reported page of 1 or less clears mList.
        val isFirst = data.pageNum <= 1
        pageNum = pageNum + 1
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server marks this page as the last.
        mView!!.srl.setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        // The old size is taken before addAll so the insert range is right; with 10 rows and 10
        // new ones, rows 10 to 19 are announced as inserted.
        val mOldSize = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mOldSize, data.list.size)
        }
        // An empty result after merging shows the no-data view instead of a blank list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_person_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // list is the same mList instance, so rows merged by initViewData are visible
                    // here without handing the list over again.
                    val bean = list[position]
                    holder.itemView.apply {
                        header_icon_img.setCircleImageUrl(bean.userInfo!!.headIcon)
                        name_text.text = bean!!.userInfo!!.nickname
                        // A vipStatus of 0 hides the VIP tag, and a vipInfo type of 4 labels it as
                        // yearly ("年"), any other type as monthly ("月").
                        vip_tip_text.visibility = if (bean!!.userInfo!!.vipStatus == 0) View.GONE else View.VISIBLE
                        vip_tip_text.text = if (bean!!.userInfo!!.vipInfo!!.type == 4) "年" else "月"
                        // A user counts as verified only when the auth record has a non-zero id
                        // and a status of 1; this drives both the label text and the selected
                        // state.
                        val authIsShiming = (bean!!.userInfo!!.authInfo!!.id != 0 && bean!!.userInfo!!.authInfo!!.status == 1)

                        shiming_text_tip.text = if (authIsShiming) "已实名" else "未实名"
                        shiming_text_tip.isSelected = authIsShiming
                        // The report tag shows for any non-zero isReport value.
                        jubao_text_tip.visibility = if (bean!!.userInfo!!.isReport == 0) View.GONE else View.VISIBLE
                        phone_text.text = "手机号：" + AppUtil.hidePhone(bean!!.userInfo!!.account)

                    }

                }
            }


        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeated taps are dropped so the profile screen is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // Rows with userId 0 have no profile to open, so the tap is ignored.
                if (bean.userInfo!!.userId == 0) {
                    return
                }
                UserInfoActivity.newInstance(mContext!!,bean.userInfo!!.userId)
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // Draws a thin gray divider, inset on both sides, under every row including the last.
        val linearItemDecoration = LinearItemDecoration.Builder(mContext!!).setShowLastLine(true).setSpan(R.dimen.dp_05).setRightPadding(R.dimen.dp_12).setLeftPadding(R.dimen.dp_12).setColorResource(R.color.gray_e1).build()
        recyclerView.addItemDecoration(linearItemDecoration)
        (recyclerView.itemAnimator!!).changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter

        return adapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }


    companion object {

        /**
         * objectId and objectType are required. By default the list loads without waiting for a
         * search (isSearch false) and is built only once visible (isDelayLoad true).
         */
        fun newInstance( objectId:Int,objectType:Int,keyword: String = "",entryType:Int=0, eventType: String = "", isSearch: Boolean = false, isDelayLoad: Boolean = true): LiulanPersonListFragment {
            val fragment = LiulanPersonListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            bundle.putString("keyword", keyword)
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("objectType", objectType)
            bundle.putInt("entryType",entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }
}
