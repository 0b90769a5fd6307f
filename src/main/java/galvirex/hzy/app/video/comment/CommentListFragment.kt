/*
 * Shows a paged list of comments and their nested replies for one object, and lets the user load
 * more, post, reply to, delete, pin and copy comments. Every network call is sent to one of
 * several parallel endpoint families picked by requestType, and its result comes back on the main
 * thread to a nested HttpObserver subclass. Those observers hold only weak references to the
 * activity and fragment, and they change the shared mList and then notify mAdapter. After each add
 * or delete, requestDataTemp fetches the object again and posts an AdapterRefreshEvent with the
 * new comment count, which other screens match by eventType and objectId.
 */
package galvirex.hzy.app.video.comment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.showDeleteDialog
import hzy.app.networklibrary.util.copy
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.R
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class CommentListFragment : BaseFragment() {

    companion object {
        /**
         * Packs the arguments into a Bundle under the same keys that onCreate reads back. With the
         * defaults, requestType is 10, which is also the value that every else branch in the
         * request switches falls back to, so an unknown requestType acts like 10.
         */
        fun newInstance(eventType: String, objectId: Int, objectType: Int = 0, isShowComment: Boolean = false
                        , isClearAlpha: Boolean = true, requestType: Int = 10): CommentListFragment {
            val mFragment = CommentListFragment()
            val mBundle = Bundle()
            mBundle.putString("eventType", eventType)
            mBundle.putInt("objectType", objectType)
            mBundle.putInt("objectId", objectId)
            mBundle.putInt("requestType", requestType)
            mBundle.putBoolean("isShowComment", isShowComment)
            mBundle.putBoolean("isClearAlpha", isClearAlpha)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    /**
     * Read in onCreate and applied only in initView, so changing it later has no effect on a view
     * that is already built.
     */
    private var isShowComment = false//底部评论框是否显示

    /**
     * Assigned in initView. eventInfo returns while isInitRoot is false before it reads this, and
     * the observers only notify it after a request that initView or a later user action has
     * started.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    /**
     * The target of list, add and info requests, and the operateId of every AdapterRefreshEvent
     * posted here.
     */
    private var objectId = 0
    private var objectType = 0
    /**
     * Picks the endpoint family in all five request switches. The same value must select matching
     * families for list, add, delete, reply and info calls.
     */
    private var requestType = 0
    /**
     * Copied into each posted AdapterRefreshEvent so that listeners can tell which screen the
     * count belongs to.
     */
    private var eventType = ""

    private var isClearAlpha = true
    /**
     * Unsent draft text. The dialog's single-string callback saves it and the next dialog is
     * opened with it, so text survives closing the dialog. It is cleared only after a post
     * succeeds.
     */
    private var content = ""

    /**
     * Shared with the adapter and changed in place by every observer. Each top-level item carries
     * its own commentList of replies, so reply changes mutate an item rather than this list.
     */
    private val mList: ArrayList<DataInfoBean> = arrayListOf()

    /**
     * Gives the base class the refresh layout as the view for its empty, loading and no-data
     * states.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // With no arguments, every field keeps its initial value: ids 0, isShowComment false,
        // isClearAlpha true and eventType empty.
        arguments?.run {
            objectId = getInt("objectId")
            objectType = getInt("objectType")
            requestType = getInt("requestType")
            isShowComment = getBoolean("isShowComment")
            isClearAlpha = getBoolean("isClearAlpha")
            eventType = getString("eventType")
        }

    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) return
    }

    /**
     * Shows a loading dialog and sends the delete to the family chosen by requestType. isReply
     * goes to the observer so that it knows whether to search top-level items or their reply
     * lists.
     */
    internal fun requestDeleteData(commentId: Int, isReply: Boolean) {
        mContext.showDialogLoading(true)
        (when (requestType) {
            10 -> {
                BaseRequestUtil.getHttpApi().deleteComment(commentId)
            }
            4 -> {
                BaseRequestUtil.getHttpApi().deleteCommentChezhaohuo(commentId)
            }
            2 -> {
                BaseRequestUtil.getHttpApi().deleteCommentMaichezuche(commentId)
            }
            5 -> {
                BaseRequestUtil.getHttpApi().deleteCommentCheguanyuwu(commentId)
            }
            13 -> {
                BaseRequestUtil.getHttpApi().deleteCommentChexianqiangdan(commentId)
            }
            7 -> {
                BaseRequestUtil.getHttpApi().deleteCommentShixinrenyuan(commentId)
            }
            0 -> {
                BaseRequestUtil.getHttpApi().deleteCommentChexianqudao(commentId)
            }
            1 -> {
                BaseRequestUtil.getHttpApi().deleteCommentQitabaoxian(commentId)
            }
            else -> {
                BaseRequestUtil.getHttpApi().deleteComment(commentId)
            }

        })!!.observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverDelete(isReply, commentId, mContext, this))
    }

    /**
     * Handles a delete result. The weak references let a late response find nothing and return,
     * instead of keeping a closed screen alive.
     */
    private class MyHttpObserverDelete(val isReply: Boolean, val commentId: Int, context: BaseActivity, mFragment: CommentListFragment) :
            HttpObserver<String>(context) {
        val weakReferenceActivity = WeakReference(context)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<String>) {
            val mActivity = weakReferenceActivity.get() ?: return
            val mFragment = weakReferenceFragment.get() ?: return

            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null, 1)

            // Walks from the last index down so that removeAt at the current position doesn't
            // shift items not yet visited. In the reply branch, break leaves only the inner loop,
            // so the scan continues over the other parents. Each parent that holds that id loses
            // it and fires its own requestDataTemp. The top-level branch returns on its first
            // match.
            for (position in mFragment.mList.lastIndex downTo 0) {
                val item = mFragment.mList[position]
                if (isReply) {
                    // a reply sits inside the comment list of its parent comment
                    for (replyPosition in item.commentList.lastIndex downTo 0) {
                        val itemReply = item.commentList[replyPosition]
                        if (itemReply.id == commentId) {
                            item.commentList.removeAt(replyPosition)
                            mFragment.mAdapter.notifyDataSetChanged()
                            // Refetches the object so that the posted count reflects the removed
                            // reply.
                            mFragment.requestDataTemp()
                            break
                        }
                    }
                } else {
                    if (item.id == commentId) {
                        mFragment.mList.removeAt(position)
                        mFragment.mAdapter.notifyDataSetChanged()
                        // Removing the last comment switches to the no-data view at once instead
                        // of leaving a blank list.
                        if (mFragment.mList.isEmpty()) mFragment.showEmptyNoDataView("暂无评论")
                        mFragment.requestDataTemp()
                        return
                    }
                }
            }
        }

        /**
         * Reports the failure only while both the activity and the fragment are still reachable.
         * The list is left unchanged.
         */
        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
            }
        }
    }

    /**
     * Reacts only to link-click events whose eventType is this adapter's hashCode as a string, so
     * clicks raised by other lists are ignored. It opens the profile for event.objectId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot) return

        if (event.eventType == mAdapter.hashCode().toString()) {
            UserInfoActivity.newInstance(mContext, event.objectId)
        }
    }

    /**
     * Lazy path: once the base class has marked the view initialised, the root layout is built the
     * first time the fragment becomes visible, and only if it has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView) return

        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_comment_list
    }

    /**
     * Calls initRootLayout eagerly as well, so the layout can be built without waiting for a
     * visibility change.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Wires the list. Pull-up load-more calls requestData(false), which appends the page at the
     * current pageNum without clearing. A tap on the bottom bar opens the dialog for a top-level
     * comment, with replyId 0.
     */
    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.findViewById(R.id.srl),
                mView.findViewById(R.id.recycler_view), false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }

        mView.findViewById<LinearLayout>(R.id.pinglun_bot_root_layout_dialog).visibility = if (isShowComment) View.VISIBLE else View.GONE

        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        mView.findViewById<LinearLayout>(R.id.pinglun_bot_root_layout_dialog).setOnClickListener {
            initPinglunDialog()
        }

    }

    /**
     * The first load shows the loading state and asks for page 0 from scratch, the same as retry.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot)
            return
    }

    /**
     * Stops when isNoLoginToLogin returns false or the click comes too fast. replyId 0 posts a
     * top-level comment, and a parent id posts a reply. Of the two callbacks, the single-string
     * one only saves the draft and the five-argument one sends the post.
     */
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "发表评论...") {
        if (!mContext.isNoLoginToLogin()) return
        if (AppUtil.isFastClick()) return

        val mDialog = PinglunDialogFragment.newInstance(objectType,
                objectId, replyId, content, contentHint, isClearAlpha)
        mDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(commentText: String) {
                content = commentText
            }
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                this@CommentListFragment.requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        })
        mDialog.show(childFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * Hides the keyboard, then posts through the endpoint family for requestType. replyId goes to
     * the observer so that it can place the returned bean as a reply or as a new top-level
     * comment.
     */
    fun requestAddComment(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
        mContext.showDialogLoading(true)
        AppUtil.hideInput(mContext)
        (when (requestType) {
            10 -> {
                BaseRequestUtil.getHttpApi().addComment(objectId, replyId, content, ateId, objectType)
            }
            4 -> {
                BaseRequestUtil.getHttpApi().addCommentChezhaohuo(objectId, replyId, content, ateId, objectType)
            }
            2 -> {
                BaseRequestUtil.getHttpApi().addCommentMaichezuche(objectId, replyId, content, ateId, objectType)
            }
            5 -> {
                BaseRequestUtil.getHttpApi().addCommentCheguanyewu(objectId, replyId, content, ateId, objectType)
            }
            13 -> {
                BaseRequestUtil.getHttpApi().addCommentChexianqiangdan(objectId, replyId, content, ateId, objectType)
            }
            7 -> {
                BaseRequestUtil.getHttpApi().addCommentShixinrenyuan(objectId, replyId, content, ateId, objectType)
            }
            0 -> {
                BaseRequestUtil.getHttpApi().addCommentChexianqudao(objectId, replyId, content, ateId, objectType)
            }
            1 -> {
                BaseRequestUtil.getHttpApi().addCommentQitabaoxian(objectId, replyId, content, ateId, objectType)
            }
            else -> {
                BaseRequestUtil.getHttpApi().addComment(objectId, replyId, content, ateId, objectType)
            }

        })!!.observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverAdd(replyId, mContext, this))
    }

    /**
     * Handles a post result and places the new item without reloading the whole list.
     */
    private class MyHttpObserverAdd(val replyId: Int, context: BaseActivity, mFragment: CommentListFragment) : HttpObserver<DataInfoBean>(context) {
        val weakReferenceActivity = WeakReference(context)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean>) {
            val mActivity = weakReferenceActivity.get() ?: return
            val mFragment = weakReferenceFragment.get() ?: return

            // Called before the item is inserted, so a screen that was showing the no-data view
            // shows the list again.
            mFragment.showEmptyContentView()
            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null, 1)
            mFragment.content = ""
            mActivity.showToastCenterText(if (replyId != 0) "回复成功" else "评论成功")

            // For a reply, the parent is the top-level item whose id equals the returned bean's
            // commentId. The reply is put first in that parent's commentList and only that row is
            // redrawn. If no parent matches, nothing changes locally. A top-level comment goes to
            // index 0, followed by a full refresh and a scroll to the top.
            t.data?.run {
                if (replyId != 0) {
                    for (i in 0 until mFragment.mList.size) {
                        val dataInfobean = mFragment.mList[i]
                        if (dataInfobean.id.equals(t.data!!.commentId)) {
                            dataInfobean.commentList.add(0, t.data!!)
                            mFragment.mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                } else {
                    mFragment.mList.add(0, t.data!!)
                    mFragment.mAdapter.notifyDataSetChanged()
                    mFragment.mView!!.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                }
            }

            // Runs even when the response has no data, so the count event is still refreshed after
            // any successful post.
            mFragment.requestDataTemp()
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
            }
        }
    }

    /**
     * pageNum goes up only in MyHttpObserver on success, so a failed load-more repeats the same
     * page. For example, the first load sends 0, success makes it 1, and the next load-more sends
     * 1.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 0
        }

        (when (requestType) {
            10 -> {
                BaseRequestUtil.getHttpApi().vodCommentList(objectId, pageNum)
            }
            4 -> {
                BaseRequestUtil.getHttpApi().vodCommentListChezhaohuo(objectId, pageNum)
            }
            2 -> {
                BaseRequestUtil.getHttpApi().vodCommentListMaichezuche(objectId, pageNum)
            }
            5 -> {
                BaseRequestUtil.getHttpApi().vodCommentListCheguanyewu(objectId, pageNum)
            }
            13 -> {
                BaseRequestUtil.getHttpApi().vodCommentListChexianqiangdan(objectId, pageNum)
            }
            7 -> {
                BaseRequestUtil.getHttpApi().vodCommentListShixinrenyuan(objectId, pageNum)
            }
            0 -> {
                BaseRequestUtil.getHttpApi().vodCommentListChexianqudao(objectId, pageNum)
            }
            1 -> {
                BaseRequestUtil.getHttpApi().vodCommentListQitabaoxian(objectId, pageNum)
            }
            else -> {
                BaseRequestUtil.getHttpApi().vodCommentList(objectId, pageNum)
            }
        })!!.observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserver(isFirst, mContext, this))
    }

    private class MyHttpObserver(val isFirst: Boolean, context: BaseActivity, mFragment: CommentListFragment) :
            HttpObserver<BasePageInfoBean<DataInfoBean>>(context) {
        val weakReferenceActivity = WeakReference(context)
        val weakReferenceFragment = WeakReference(mFragment)

        /**
         * Handles a page of top-level comments. It first posts the total as a string with
         * operateType 3, so listeners update their count on every page.
         */
        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            val mActivity = weakReferenceActivity.get() ?: return
            val mFragment = weakReferenceFragment.get() ?: return


            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, mFragment.mView!!.findViewById(R.id.srl))

            t.data?.run {
                val mEvent = AdapterRefreshEvent()
                mEvent.eventType = mFragment.eventType
                mEvent.operateId = mFragment.objectId
                mEvent.operateType = 3
                mEvent.resultBean.no = total.toString()
                EventBus.getDefault().post(mEvent)

                // Page bookkeeping: load-more stays enabled only while the server says more pages
                // remain.
                mFragment.pageNum++
                mFragment.isLastPage = isIsLastPage
                mFragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!mFragment.isLastPage)

                // A first page replaces the list, and later pages append to it. size is taken
                // before addAll so that the range insert starts at the old end. For example, 10
                // items plus 10 new gives notifyItemRangeInserted(10, 10).
                if (isFirst) {
                    mFragment.mList.clear()
                }
                val size = mFragment.mList.size
                mFragment.mList.addAll(list)
                if (isFirst) {
                    mFragment.mAdapter.notifyDataSetChanged()
                } else {
                    list?.run { mFragment.mAdapter.notifyItemRangeInserted(size, list!!.size) }
                }

                if (mFragment.mList.isEmpty()) mFragment.showEmptyNoDataView("暂无评论")
            }
        }

        /**
         * Unlike the other observers, it passes the refresh layout rather than null and 1.
         */
        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo,
                        mFragment.mView!!.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        }
    }

    /**
     * Fetches the object's details only to read commentNum, using the same requestType routing. It
     * posts the same event shape as a list load, but with commentNum in place of the page total.
     */
    private fun requestDataTemp() {
        (when (requestType) {
            10 -> {
                BaseRequestUtil.getHttpApi().chanpinshenghuoInfo(objectId)
            }
            4 -> {
                BaseRequestUtil.getHttpApi().chezhaohuoInfo(objectId)
            }
            2 -> {
                BaseRequestUtil.getHttpApi().maichezucheInfo(objectId)
            }
            5 -> {
                BaseRequestUtil.getHttpApi().cheguanyewuInfo(objectId)
            }
            13 -> {
                BaseRequestUtil.getHttpApi().chexianQiangdanInfo(objectId)
            }
            7 -> {
                BaseRequestUtil.getHttpApi().shixinrenyuanInfo(objectId)
            }
            0 -> {
                BaseRequestUtil.getHttpApi().chexianQudaoInfo(objectId)
            }
            1 -> {
                BaseRequestUtil.getHttpApi().qitabaoxianInfo(objectId)
            }
            else -> {
                BaseRequestUtil.getHttpApi().chanpinshenghuoInfo(objectId)
            }

        })!!.observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverDataInfo(mContext, this))
    }

    /**
     * Only next posts the count event, and only when the response carries data.
     */
    private class MyHttpObserverDataInfo(context: BaseActivity, mFragment: CommentListFragment) :
            HttpObserver<DataInfoBean>(context) {
        val weakReferenceActivity = WeakReference(context)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean>) {
            val mActivity = weakReferenceActivity.get() ?: return
            val mFragment = weakReferenceFragment.get() ?: return

            t.data?.run {
                val mEvent = AdapterRefreshEvent()
                mEvent.eventType = mFragment.eventType
                mEvent.operateId = mFragment.objectId
                mEvent.operateType = 3
                mEvent.resultBean.no = commentNum
                EventBus.getDefault().post(mEvent)
            }
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
        }
    }

    /**
     * Pages through the replies of one comment using that comment's own pageNum. The observer
     * updates this same bean object, so the state of each comment's reply paging lives on the
     * bean.
     */
    internal fun requestReplyList(commentId: Int, dataInfoBean: DataInfoBean) {
        (when (requestType) {
            10 -> {
                BaseRequestUtil.getHttpApi().vodReplyList(commentId, dataInfoBean.pageNum)
            }
            4 -> {
                BaseRequestUtil.getHttpApi().vodReplyListChezhaohuo(commentId, dataInfoBean.pageNum)
            }
            2 -> {
                BaseRequestUtil.getHttpApi().vodReplyListMaichezuche(commentId, dataInfoBean.pageNum)
            }
            5 -> {
                BaseRequestUtil.getHttpApi().vodReplyListCheguanyewu(commentId, dataInfoBean.pageNum)
            }
            13 -> {
                BaseRequestUtil.getHttpApi().vodReplyListChexianqiangdan(commentId, dataInfoBean.pageNum)
            }
            7 -> {
                BaseRequestUtil.getHttpApi().vodReplyListShixinrenyuan(commentId, dataInfoBean.pageNum)
            }
            0 -> {
                BaseRequestUtil.getHttpApi().vodReplyListChexianqudao(commentId, dataInfoBean.pageNum)
            }
            1 -> {
                BaseRequestUtil.getHttpApi().vodReplyListQitabaoxian(commentId, dataInfoBean.pageNum)
            }
            else -> {
                BaseRequestUtil.getHttpApi().vodReplyList(commentId, dataInfoBean.pageNum)
            }
        })!!.observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverReply(dataInfoBean, mContext, this))
    }

    private class MyHttpObserverReply(val dataInfoBean: DataInfoBean, context: BaseActivity, mFragment: CommentListFragment) :
            HttpObserver<BasePageInfoBean<DataInfoBean>>(context) {
        val weakReferenceActivity = WeakReference(context)
        val weakReferenceFragment = WeakReference(mFragment)

        /**
         * Clears isLoading and then increments the bean's pageNum. isFirstPage is read from the
         * unqualified pageNum in this scope before that increment. When isFirstPage is true, the
         * replies shown before are dropped so the first page doesn't repeat them. isHasMore
         * becomes 0 on the last page and 1 otherwise.
         */
        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
            val mActivity = weakReferenceActivity.get() ?: return
            val mFragment = weakReferenceFragment.get() ?: return

            t.data?.run {
                dataInfoBean.isLoading = false
                val isFirstPage = pageNum <= 1
                dataInfoBean.pageNum++
                dataInfoBean.isHasMore = if (isIsLastPage) 0 else 1
                if (isFirstPage) {
                    dataInfoBean.commentList.clear()
                }
                dataInfoBean.commentList.addAll(list)
                // Finds the row by id rather than by position, because the list may have shifted
                // while the request was in flight. It redraws only that row.
                for (i in 0 until mFragment.mList.size) {
                    val item = mFragment.mList[i]
                    if (item.id == dataInfoBean.id) {
                        mFragment.mAdapter.notifyItemChanged(i)
                        return
                    }
                }
            }
        }

        /**
         * Clears isLoading and redraws the row even on failure, so that the row does not stay in
         * its loading state.
         */
        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                dataInfoBean.isLoading = false
                for (i in 0 until mFragment.mList.size) {
                    val item = mFragment.mList[i]
                    if (item.id == dataInfoBean.id) {
                        mFragment.mAdapter.notifyItemChanged(i)
                        break
                    }
                }
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
            }
        }
    }

    /**
     * Opens the dialog as a reply to this comment, with the author's nickname in the hint.
     */
    internal fun reply(data: DataInfoBean) {
        initPinglunDialog(data.id, "回复:${data.userInfo.nickname}")
    }

    internal fun requestZhidingeData(commentId: Int, isTop: Int) {
    }

    /**
     * Applies a pin change. Unpinning (isTop 0) only clears the flag where the comment sits.
     * Pinning moves the comment to index 0 with the flag set. Both cases redraw the whole list,
     * and the server's msg is shown as the toast.
     */
    private class MyHttpObserverZhiding(val isTop: Int, val commentId: Int, context: BaseActivity, mFragment: CommentListFragment) :
            HttpObserver<String>(context) {
        val weakReferenceActivity = WeakReference(context)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<String>) {
            val mActivity = weakReferenceActivity.get() ?: return
            val mFragment = weakReferenceFragment.get() ?: return

            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null, 1)
            mActivity.showToastCenterText(t.msg)

            for (position in mFragment.mList.lastIndex downTo 0) {
                val dataInfoBean = mFragment.mList[position]
                if (dataInfoBean.id == commentId) {
                    if (isTop == 0) {
                        dataInfoBean.isTop = isTop
                    } else {
                        val remove = mFragment.mList.removeAt(position)
                        remove.isTop = isTop
                        mFragment.mList.add(0, remove)
                    }
                    mFragment.mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity != null && mFragment != null) {
                BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
            }
        }
    }

    /**
     * The pin permission is true when the current user wrote the comment, checked through either
     * userInfo.userId or userId. The delete permission is true when the user owns the commented
     * object, checked through objectUserId or informationInfo.userId. Both go to the dialog
     * together with the current pin flag.
     */
    internal fun onLongClickOperate(data: DataInfoBean, isReply: Boolean) {

        val isTop = data.userInfo.userId == getUserId(mContext)
                || data.userId == getUserId(mContext)
        val isDelect = data.objectUserId == getUserId(mContext)
                || data.informationInfo.userId == getUserId(mContext)

        val mDialog = OperateDialogFragment.newInstance(isTop, isDelect, data.isTop, isReply)
        // onConfirmClick(type) is passed to CommentOperateDismissListener. In onClickOperate the
        // checks run in order: cancel, then delete after a confirmation dialog, then the pin
        // toggle, and otherwise copy. The callback's isReply parameter shadows the method's, so
        // the delete uses the flag sent back by the dialog.
        mDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // OperateDialogFragment reports the picked action as a type
            override fun onConfirmClick(type: Int) = CommentOperateDismissListener(this@CommentListFragment, data, isReply).onConfirmClick(type)
            override fun onClickOperate(isCancel: Boolean, isDelete: Boolean, isZhidinge: Boolean, isReply: Boolean, isCopy: Boolean) {
                if (isCancel) return
                if (isDelete) {
                    mContext!!.showDeleteDialog(true, "确认删除评论?", null) { requestDeleteData(data.id, isReply) }
                    return
                }
                if (isZhidinge) {
                    var isZhiding = true
                    // Toggles the pin: a comment with isTop 1 is sent 0 and any other value is
                    // sent 1.
                    if (data.isTop == 1) {
                        isZhiding = false
                    }
                    requestZhidingeData(data.id, if (isZhiding) 1 else 0)
                    return
                }
                mContext!!.copy(data.content)
                mContext!!.showToastCenterText("复制成功")
            }
        })
        mDialog.show(mContext.supportFragmentManager, OperateDialogFragment::class.java.name)
    }

    /**
     * Builds the top-level list with 48dp avatars and a divider. changeDuration 0 makes the
     * notifyItemChanged calls from the reply and add observers redraw a row without the change
     * animation.
     */
    private fun initMainRecyclerAdapter(mRecyclerView: RecyclerView, mList: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val iconSize = AppUtil.dp2px(48f)
        val marginBottom = AppUtil.dp2px(8f)
        val mAdapter = MainCommentAdapter(this, mList, iconSize, R.layout.comment_item_comment, mList)

        val mRLayoutManager = LinearLayoutManager(mContext)
        mRLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        mRecyclerView.itemAnimator!!.changeDuration = 0
        mRecyclerView.layoutManager = mRLayoutManager
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Builds the nested reply list inside one comment row. Nested scrolling is turned off so the
     * inner list doesn't scroll apart from the outer one. Avatars use 48dp and 42dp sizes, and
     * eventType goes to the adapter.
     */
    internal fun initMainItemRecyclerAdapter(mRecyclerView: RecyclerView, mList: ArrayList<DataInfoBean>, outInfo: DataInfoBean, eventType: String): BaseRecyclerAdapter<DataInfoBean> {
        val iconSize = AppUtil.dp2px(48f)
        val iconSizeSon = AppUtil.dp2px(42f)
        mRecyclerView.isNestedScrollingEnabled = false
        val mAdapter = MainItemAdapter(this, mList, iconSize, iconSizeSon, eventType, R.layout.comment_item_huifu, mList)
        val mRLayoutManager = LinearLayoutManager(mContext)
        mRLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.itemAnimator!!.changeDuration = 0
        mRecyclerView.layoutManager = mRLayoutManager
        mRecyclerView.adapter = mAdapter
        return mAdapter
    }

}
