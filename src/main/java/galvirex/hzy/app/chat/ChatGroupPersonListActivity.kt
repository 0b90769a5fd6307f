/*
 * Shows the members of a chat group as a five-column grid. A background executor pages member IDs
 * out of the Hyphenate group manager, 50 at a time, using a cursor. The UI thread then sends each
 * batch of IDs as JSON to the HTTP API to get profiles. Those profiles fill mList, which the
 * adapter renders, and are also cached in the local database. A refresh resets the cursor and puts
 * the owner ID first, while load-more continues from the cursor kept in result. The owner can
 * remove other members from their tiles.
 */
package galvirex.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCursorResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound

import java.util.ArrayList

import kotlinx.android.synthetic.main.chat_activity_chat_group_list.*
import kotlinx.android.synthetic.main.chat_item_group_user_list.view.*

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity

/**
 * 群人员列表
 */
class ChatGroupPersonListActivity : AppBaseActivity() {

    /**
     * 适配器
     */
    var mAdapter:BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Last page returned by fetchGroupMembers, or null before the first fetch; its cursor drives
     * the next load-more. It is written on an executor thread and read on the UI thread.
     */
    var result: EMCursorResult<String>? = null
    var conversationId = ""
    private var title = ""
    /**
     * Stays "0" until the first page loads; it then becomes the group owner's ID, or "" when the
     * group has no owner. The adapter compares it with the logged-in user's ID to decide who may
     * remove members.
     */
    var ownerId = "0"
    /**
     * 系表数据
     */
    val mList = ArrayList<PersonInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat_group_list
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras must be present, since assigning a null platform String to these non-null
        // properties throws; newInstance always supplies them.
        conversationId = intent.getStringExtra("conversationId")
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.setTitle(title)
        // The adapter is built over mList itself, so any change to mList followed by a notify call
        // shows up in the grid.
        mAdapter = initMainPhotoRecyclerAdapter(recycler_view, mList)
        ViewUtil.initSrlRecycler(srl, recycler_view, false)
        srl.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts paging from an empty cursor and replaces mList;
                // load-more passes false to keep the cursor and append.
                requestData(true)
            }
        })
        srl.setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
        initData()
    }

    /**
     * Shows the loading state before the first page, so an empty group ends in the no-data view
     * rather than a blank screen.
     */
    private fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean){
        // The Hyphenate group calls block on the network, so they run on an executor, and every UI
        // update below is posted back with runOnUiThread.
        ExecutorObj.newExecutorService().execute{
            val list = ArrayList<String>()
            try {
                if (isFirst){
                    // If getGroup returns null, dereferencing owner throws a NullPointerException,
                    // which is handled by the same catch as a failed fetch.
                    ownerId = EMClient.getInstance().groupManager().getGroup(conversationId).owner?:""
                    list.add(ownerId)
                }
                // The cursor from the previous result is passed on, so each load-more continues after
                // the last page. An empty cursor starts from the beginning. The page size is 50.
                result = EMClient.getInstance().groupManager().fetchGroupMembers(
                    conversationId, if (!isFirst && result != null) result!!.cursor else "", 50)
            } catch (e: Exception) {
                mContext.runOnUiThread {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupPersonListActivity, e.message, srl)
                }
                // Leaves the task early so that a failed page never reaches initRequestData.
                return@execute
            }

            if (result != null) {
                list.addAll(result!!.data)
            }
            // For example, a first page of 50 IDs with a non-empty cursor yields 51 IDs (the owner
            // plus 50) and keeps load-more on. A later page of 20 IDs turns it off.
            mContext.runOnUiThread {
                // 满页且有游标时才可能还有下一页
                srl.setEnableLoadmore(result!=null&&!TextUtils.isEmpty(result!!.cursor)&&result!!.data.size==50)
                initRequestData(list, isFirst)
            }
        }
    }
    /**
     * 初始化 适配器
     */
    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean>{
        // Six dp of top and bottom padding with clipToPadding off lets tiles scroll through the
        // padding instead of being cut off at it.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val dp6 = StringUtil.dp2px(6f)
        recyclerView.setPadding(0, dp6, 0, dp6)
        val radius = StringUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.chat_item_group_user_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder){
                    holder.itemView.apply {
                        val bean = list[position]
                        // A bean with isAdd other than 0 is drawn as an "add" placeholder, with no
                        // name and no delete icon; only isAdd == 0 beans are real members.
                        if (bean.isAdd ==0){
                            image.setImageURLRound(bean.headIcon, radius)
                            name_tip_text.visibility = View.VISIBLE
                            // The delete icon shows only when the current user is the owner and
                            // this tile is not the owner's. INVISIBLE keeps the icon's space, so
                            // every tile keeps the same layout.
                            img_delete.visibility = if (getUserId(mContext).toString()==ownerId&&bean.userId.toString()!=ownerId){
                                View.VISIBLE
                            }else{
                                View.INVISIBLE
                            }
                            name_tip_text.text = bean.nickname
                        }else{
                            image.setImageURLRound(R.drawable.default_add_img_photo,  radius)
                            name_tip_text.visibility = View.INVISIBLE
                            img_delete.visibility = View.INVISIBLE
                        }
                        img_delete.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                // Ignores repeated taps so a second confirm dialog cannot open on
                                // top of the first.
                                if (AppUtil.isFastClick())return

                                AppTipDialogFragment.newInstance("确定把 "+bean.nickname+" 移出群聊吗？").apply {
                                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                        override fun onConfirmClick() {
                                            mContext.showDialogLoading(true)
                                            ExecutorObj.newExecutorService().execute {
                                                try {
                                                    // The removal runs on an executor because the SDK
                                                    // call blocks. The loading dialog is dismissed on
                                                    // both the failure path and the success path.
                                                    EMClient.getInstance().groupManager().removeUserFromGroup(conversationId, bean.userId.toString())
                                                } catch (e: Exception) {
                                                    mContext.runOnUiThread {
                                                        mContext.showDialogLoading(false)
                                                        mContext.showToast(e.message)
                                                    }
                                                    return@execute
                                                }
                                                mContext.runOnUiThread {
                                                    mContext.showDialogLoading(false)
                                                    // Drops the tile locally instead of reloading the
                                                    // page. position is the index captured when this
                                                    // tile was bound.
                                                    list.removeAt(position)
                                                    notifyItemRemoved(position)
                                                    // The full rebind 500 ms after the remove animation
                                                    // rebinds the remaining tiles. That renews the
                                                    // positions captured by their click listeners, which
                                                    // shifted by one after the removal.
                                                    ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack{
                                                        override fun callBack() {
                                                            notifyDataSetChanged()
                                                        }
                                                    })
                                                }
                                            }
                                        }
                                    })
                                }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                            }
                        })
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Only real member tiles open a profile; taps on the add placeholder do nothing
                // here.
                if (AppUtil.isFastClick())return
                val bean = list[position]
                if (bean.isAdd ==0){
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
            }
        })
        val mLayoutManager = GridLayoutManager(mContext, 5)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        val mItemAnimator = recyclerView.itemAnimator
        // Zero change duration means rebound items appear at once instead of cross-fading.
        mItemAnimator?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Turns a page of member IDs into profiles. When there are no IDs and nothing is shown yet, it
     * shows the no-data view and makes no request. Otherwise it sends the IDs, even an empty list.
     */
    fun initRequestData(it: List<String>, isFirst: Boolean){

        if (it.isEmpty()&&mList.isEmpty()){
            showEmptyNoDataView()
        }else{
            // The IDs are sent as a JSON array of strings, for example ["12","34"].
            val json = Gson().toJson(it)
            mContext.subscription.add(
                BaseRequestUtil.getHttpApi().getMessageUserInfo(json)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                        override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupPersonListActivity, srl)
                            t.data?.apply {
                                // A refresh replaces the whole grid, while load-more appends the
                                // new profiles after the existing ones.
                                if (isFirst){
                                    mList.clear()
                                }
                                mList.addAll(this)
                                mAdapter?.notifyDataSetChanged()
                                // Caches each returned profile off the main thread with
                                // saveOrUpdate. Inside forEach, it is a profile from this
                                // response, not the ID list passed in as it.
                                ExecutorObj.newExecutorService().execute{
                                    forEach {
                                        val pal = PersonInfoLitePal()
                                        pal.userId = it.userId.toString()
                                        pal.headIcon = it.headIcon
                                        pal.nickname = it.nickname
                                        pal.vipStatus = it.vipStatus
                                        pal.saveOrUpdate()
                                    }
                                }
                            }
                        }

                        override fun error(errorInfo: String?) {
                            // The error is reported through the same shared handler used when the
                            // Hyphenate fetch fails.
                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupPersonListActivity, errorInfo, srl)
                        }
                    }))
        }
    }
    companion object {
        /**
         * Entry point for this screen. It passes both extras that onCreate reads before calling
         * super.
         */
        fun newInstance(mContext: Context, conversationId: String, title: String) {
            mContext.apply {
                startActivity(Intent(this, ChatGroupPersonListActivity::class.java)
                    .putExtra("conversationId", conversationId)
                    .putExtra("title", title))
            }
        }
    }
}
