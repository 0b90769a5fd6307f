package galvirex.hzy.app.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.main.ChexianQiangdanInfoActivity
import galvirex.hzy.app.R

/**
 * Shows a paged list of notifications, fetched by entryType, with pull-to-refresh, load-more,
 * tap-to-open and long-press-to-delete.
 */
class NotifyListFragment : BaseFragment() {

    companion object {
        /**
         * The entryType is stored in the arguments bundle so it survives fragment re-creation;
         * onCreate reads it back.
         */
        fun newInstance(entryType: Int): NotifyListFragment {
            val fragment = NotifyListFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sent with every list request to pick which notifications the server returns; it stays 0 when
     * no arguments were supplied.
     */
    private var entryType: Int = 0

    var mAdapterKind: BaseRecyclerAdapter<NotifyListInfoBean>? = null
    /**
     * The adapter holds this same list instance, so every change here must be followed by a
     * matching notify call on mAdapterKind.
     */
    private val mListKind = ArrayList<NotifyListInfoBean>()


    override fun getEmptyLayout(): View {
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }


    /**
     * The root layout is built only if the fragment is already visible; otherwise
     * setUserVisibleHint or onHiddenChanged builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Builds the root layout lazily the first time the fragment becomes visible, after the view
     * exists; isInitRoot keeps it from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView) {
            return
        }
        if (isUserVisible()) {//如果是已经初始化了就不需要再次进行加载了。
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * Repeats the visibility check for fragments shown and hidden through a transaction rather
     * than a pager.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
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

        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5))

        mAdapterKind = initMainKindRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mListKind)
        // A refresh restarts paging from the first page; load-more continues from the current
        // pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
    }

    /**
     * The empty-state loading view is shown until the first response replaces it.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * When isFirst is true the inherited pageNum is reset to 0 before the request; otherwise the
     * value advanced by initViewData is sent.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().notifyList(pageNum, entryType), mContext, this as BaseView
                , object : HttpObserver<BasePageInfoBean<NotifyListInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<NotifyListInfoBean>>) {
                // The shared success handler runs before the list is updated, so the refresh
                // layout is finished even when data is null.
                BaseRequestUtil.nextInfoCommon(mContext, this@NotifyListFragment as BaseView, mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@NotifyListFragment as BaseView, errorInfo, mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    /**
     * Merges one page of the response into mListKind and tells the adapter which rows changed.
     */
    private fun initViewData(data: BasePageInfoBean<NotifyListInfoBean>) {
        // The server's page number, not the request flag, decides whether to replace the list: a
        // response with pageNum 0 or 1 clears and reloads it.
        val isFirst = data.pageNum <= 1
        // Advances paging by one per response, so after a refresh from 0 the next load-more asks
        // for page 1.
        pageNum += 1
        isLastPage = data.isIsLastPage
        // Load-more is switched off on the last page, so no further page requests are made.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mListKind.clear()
        }
        // Example: with 10 rows shown and a page of 5 arriving, mMyPosition is 10 and rows 10 to
        // 14 are reported as inserted.
        val mMyPosition = mListKind.size
        mListKind.addAll(data.list)
        if (isFirst) {
            mAdapterKind?.notifyDataSetChanged()
        } else {
            mAdapterKind?.notifyItemRangeInserted(mMyPosition, data.list.size)
        }
        // Covers a first page that comes back with no items.
        if (mListKind.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * Sets up the recycler view with a vertical layout, item binding, and click and long-click
     * handlers, all over the passed list.
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<NotifyListInfoBean>): BaseRecyclerAdapter<NotifyListInfoBean> {
        val paddingSize: Int = AppUtil.dp2px(6f)
        recyclerView.setPadding(0, paddingSize, 0, paddingSize)
        val mAdapter = object : BaseRecyclerAdapter<NotifyListInfoBean>(R.layout.chat_item_notify_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) {
                    return
                }
                val itemView = holder.itemView

                // Reads from the same list the fragment mutates, so positions match mListKind.
                val bean = list[position]

                itemView.findViewById<TextViewApp>(R.id.time_text).setText(bean.createTime.toSumTime2())
                // A missing or empty title falls back to a fixed default string.
                itemView.findViewById<TextViewApp>(R.id.title_text).setText(if (bean.title.isNullOrEmpty()) "系统通知" else bean.title)
                itemView.findViewById<TextViewApp>(R.id.content_text).setText(bean.content)

            }

        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps within the fast-click window are ignored, so the detail screen is
                // not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                // Only entityType 1 opens a screen. Its entityId must be non-empty and not "0"
                // before it is parsed as an Int.
                if (bean.entityType == 1) {
                    if (!bean.entityId.isNullOrEmpty() && bean.entityId != "0") {
                        ChexianQiangdanInfoActivity.newInstance(mContext, bean.entityId!!.toInt(), true, "报价详情")
                    }
                }

            }

            // A long press asks for confirmation in a tip dialog. The delete request is sent only
            // when the user confirms.
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = list[position]
                val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // The position is captured at long-press time and is the row removed once
                        // the delete succeeds.
                        requestDeleteData(info, position)
                    }

                })
                dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })

        val mLinearLayoutManager = LinearLayoutManager(mContext)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration means rebinding rows with notifyDataSetChanged does not animate.
        recyclerView.itemAnimator?.changeDuration = 0


        recyclerView.layoutManager = mLinearLayoutManager
        // Long-click callbacks are enabled here; without this call the delete dialog would not
        // open.
        mAdapter.setIsLongClick(true)
        recyclerView.adapter = mAdapter
        return mAdapter

    }

    /**
     * Shuts down the shared ExecutorObj when the fragment is destroyed, which includes the delayed
     * callback that requestDeleteData schedules.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Deletes one notification by id on the server, then removes that row from the list only after
     * success.
     */
    fun requestDeleteData(info: NotifyListInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteNotify(info.id.toString()), mContext, this as BaseView
                , object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@NotifyListFragment as BaseView, null, 1)
                // The row is removed locally only after the server reports success, so a failed
                // delete leaves the list unchanged.
                mListKind.removeAt(position)
                mAdapterKind?.notifyItemRemoved(position)
                if (mListKind.isEmpty()) {
                    showEmptyNoDataView()
                }
                // After 500 ms the whole adapter is rebound, so rows below the removed one bind
                // with their new positions.
                ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        mAdapterKind?.notifyDataSetChanged()
                    }

                })
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@NotifyListFragment as BaseView, errorInfo, null, 1)
            }
        })
    }

}
