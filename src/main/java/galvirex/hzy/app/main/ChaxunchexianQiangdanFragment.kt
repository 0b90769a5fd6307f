/*
 * Drives a search-and-filter screen for car-insurance order listings: a keyword box, region and
 * vehicle-type pickers, a "more filters" dialog, three sort chips and one list fragment inside a
 * ViewPager. Each filter choice is kept in fields as a pair of comma-joined name and id strings.
 * The names feed the summary tip built by dealYixuanzeData, and the ids are handed out through
 * public getters that return null when nothing is chosen. Almost every user action ends in
 * insertHistory, which saves a non-empty keyword to LitePal history, pushes the keyword to every
 * child list fragment and makes each one re-request its data. When isDelayLoad is set, the root
 * layout is only built once the fragment is visible to the user.
 */
package galvirex.hzy.app.main

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.main_fragment_chaxun_chexian_qiangdan.view.*
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback
import rx.android.schedulers.AndroidSchedulers
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.ChexianMoreShaixDialogFragment
import galvirex.hzy.app.fabu.ChexianQiangdanListFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.FabuChexianqdActivity
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity
import galvirex.hzy.app.util.isNoLoginToLogin
import galvirex.hzy.app.video.comment.PinglunDialogFragment

class ChaxunchexianQiangdanFragment : BaseFragment() {
    companion object {
        /**
         * Every history query and save uses this value in the type column, so this screen only
         * reads, trims and writes its own rows of the shared HistoryLitePal table.
         */
        const val TYPE_HISTORY = 14   //搜索历史缓存标识
        /**
         * Cap on stored history rows. It is also used as an index (MAX_NUM - 1) to find the oldest
         * row in a result sorted newest first.
         */
        const val MAX_NUM = 10
        const val ENTRY_TYPE_MAIN = 0    //主页调用

        /**
         * Both values travel in the arguments bundle and are read back in onCreate. With
         * isDelayLoad true, building the root layout waits until the fragment is visible.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_MAIN, isDelayLoad: Boolean = true): ChaxunchexianQiangdanFragment {
            val fragment = ChaxunchexianQiangdanFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isDelayLoad", isDelayLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Keeps its default of true if the fragment was created without arguments.
     */
    private var isDelayLoad = true
    private lateinit var kindData: KindData
    private lateinit var mAdapter: FragmentAdapter
    private var entryType = ENTRY_TYPE_MAIN
    /**
     * Draft text of the comment dialog. It is stored when the dialog returns plain text, passed
     * back in as prefill the next time the dialog opens, and cleared after a successful post.
     */
    private var content = ""
    /**
     * The single list fragment shown in the pager. It is lateinit and only assigned in
     * initViewpager, so initPinglunDialog relies on initView having already run.
     */
    private lateinit var mFragment: ChexianQiangdanListFragment
    /**
     * A value of 0 means no first-registration date filter. Both dealYixuanzeData and
     * requestGetChudengriqiTime test for 0L.
     */
    private var chudengriqiTime: Long = 0
    var isSelectQuanguo = false
    var isSelectAllCheliang = false
    /**
     * Each filter is stored as a name string and an id string built in parallel from the selected
     * beans. Selecting beans named A and B with ids 3 and 7 gives "A,B" and "3,7". An empty string
     * means no selection.
     */
    var banliAreaId = ""
    var chelianglxId = ""
    private var kebanliCheliangId = ""
    private var kebanliBaoxianId = ""
    private var baodanyangshiId = ""
    var banliArea = ""
    var cheliangliexingName = ""
    private var kebanlicheliangStr = ""
    private var kebanliBaoxianStr = ""
    private var baodanyanshiStr = ""
    val mListHistory = ArrayList<HistoryLitePal>()
    private val mList = ArrayList<ChexianQiangdanListFragment>()
    /**
     * Holds the three sort options created in initAutoDataPaixu. sortType is 0 for none, 1 for
     * ascending and 2 for descending. After any chip click, exactly one option is selected.
     */
    val mListPaixu = ArrayList<KindInfoBean>() //排序

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            isDelayLoad = bundle.getBoolean("isDelayLoad")
            entryType = bundle.getInt("entryType")
        }
    }

    /**
     * mView is returned either way. In delayed mode, if the fragment is not yet visible, the
     * layout is built later from setUserVisibleHint.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isDelayLoad) {
            if (isUserVisible()) {
                initRootLayout()
            }
        } else {
            initRootLayout()
        }

        return mView
    }

    /**
     * 这个方法可能会在onCreate()方法之前调用
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // The early return waits until the view exists. The isInitRoot check keeps initRootLayout
        // from running a second time when visibility flips again.
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Wires every click and text listener, then loads stored history asynchronously, creates the
     * list fragment and builds the sort chips. The listeners read mList and mFragment only when
     * they fire, so setting those up afterwards is fine.
     */
    override fun initView(mView: View) {
        kindData = KindData()
        mView.search_edit.hint = "搜索品牌"
        // Blocks emoji input and caps the query at 1000 characters.
        mView.search_edit.filters = arrayOf(AppUtil.inputFilterEmoji, InputFilter.LengthFilter(1000))
        mView.search_imgbtn.setOnClickListener {
            // AppUtil.isFastClick drops rapid repeat taps. The same guard in front of every button
            // stops a double tap from firing two requests or opening two dialogs.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            insertHistory(mView.search_edit.text.toString())
        }
        mView.search_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            insertHistory(mView.search_edit.text.toString())
        }
        // Returning false leaves normal touch handling to the EditText. The listener only makes
        // the cursor visible again.
        mView.search_edit.setOnTouchListener { _, _ ->
            mView.search_edit.isCursorVisible = true
            false
        }
        //添加文字改变watcher
        mView.search_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                //清空搜索内容时重新请求
                if (s.isNullOrEmpty()) {
                    // An empty keyword skips the history save in insertHistory but still sets ""
                    // on every list fragment and reloads it. Clearing the box therefore brings
                    // back the unfiltered results.
                    insertHistory("")
                }
            }
        })
        //添加搜索监听
        mView.search_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtil.hideInput(mContext as Activity)
                insertHistory(mView.search_edit.text.toString())
                true
            } else {
                false
            }
        }

        ViewUtil.initCoordinatorRecycler(mView.srl, mView.appBarLayout, true, false)
        // The keyword is left unchanged here. Each list fragment simply re-runs its current search
        // alongside requestData.
        mView.srl.setOnRefreshListener {
            requestData()
            for (mFragment in mList) {
                mFragment.requestSearchData(true)
            }
        }
        // Load-more is finished at once, so pulling up on this outer layout starts no request.
        mView.srl.setOnLoadmoreListener { it.finishLoadmore() }
        mView.chexianqudao_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //跳转车险渠道
            FabuChexianqdActivity.newInstance(mContext)
        }
        mView.liulanjilu_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //跳转浏览历史
            ViewPagerListActivity.newInstance(mContext, 23, 8, "输入车牌号或被保险人")
        }
        mView.wodeshoucang.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //跳转我的收藏
            ViewPagerListActivity.newInstance(mContext, 23, 6, "输入车牌号或被保险人")
        }
        mView.baojiadan_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //跳转报价单
            ViewPagerListActivity.newInstance(mContext, 23, 9, "输入车牌号或被保险人")
        }
        // The summary tip stays hidden until dealYixuanzeData finds at least one active filter.
        mView.yixuanze_tip_layout.visibility = View.GONE
        mView.suozaidiqu_select_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //所在地区请求
            kindData.requestKindList(mContext, true, true, 0, BanlidiquKindListener(this))
        }
        mView.chelianglx_select_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //车辆类型请求
            kindData.requestKindList(mContext, true, true, 1, QiangdanCheliangleixingKindListener(this))
        }
        mView.gengduoshaixuan.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //更多筛选 可办理车辆请求
            requestKeBanliCheliang(true, true)
        }
        mView.tongyi_pinglun_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPinglunDialog()
        }
        mView.chongzhi_data_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //重置数据
            for (mBaseBean in kindData.mListKebanlichel) {
                mBaseBean.isSelectBase = false
            }
            for (mBaseBean in kindData.mListKebanlibx) {
                mBaseBean.isSelectBase = false
            }
            for (mBaseBean in kindData.mListBaodanyangs) {
                mBaseBean.isSelectBase = false
            }
            chudengriqiTime = 0
            kebanlicheliangStr = ""
            kebanliCheliangId = ""
            kebanliBaoxianId = ""
            kebanliBaoxianStr = ""
            baodanyangshiId = ""
            baodanyanshiStr = ""
            isSelectQuanguo = false
            banliArea = ""
            banliAreaId = ""
            isSelectAllCheliang = false
            cheliangliexingName = ""
            chelianglxId = ""
            dealYixuanzeData()
            var searchStr = mView.search_edit.text.toString()
            insertHistory(searchStr)
        }
        getHistoryData()

        initViewpager()

        initAutoDataPaixu()
    }

    /**
     * 发表评论
     */
    private fun initPinglunDialog(contentHint: String = "发表评论...") {
        // Without a login, isNoLoginToLogin returns false and the dialog is not opened.
        if (!mContext.isNoLoginToLogin()) {
            return
        }

        val mlistFragments = mFragment.getList()
        if (mlistFragments.isEmpty()) {
            mContext.showToast("暂无数据")
            return
        }
        //数据超过十条时只取前十条
        var objectIds = ""
        // Builds the comment target ids from at most the first ten list items. With twelve items
        // whose ids are 1 to 12, objectIds becomes "1,2,3,4,5,6,7,8,9,10". With three items whose
        // ids are 4, 5 and 6, it becomes "4,5,6".
        if (mlistFragments.size > 10) {
            for (index in 0..9) {
                val mBean = mlistFragments[index]
                objectIds = if (objectIds.isEmpty()) {
                    mBean.id.toString()
                } else {
                    objectIds + "," + mBean.id
                }
            }
        } else {
            for (mBean in mlistFragments) {
                objectIds = if (objectIds.isEmpty()) {
                    mBean.id.toString()
                } else {
                    objectIds + "," + mBean.id
                }
            }
        }

        // content prefills the dialog with any earlier unsent draft.
        val pinglunDialogFragment = PinglunDialogFragment.newInstance(0, 0, 0, content, contentHint, true)
        pinglunDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // This overload only keeps the draft text, so it can be shown again next time.
            override fun onConfirmClick(content: String) {
                this@ChaxunchexianQiangdanFragment.content = content
            }

            // The objectId from the dialog is not used. The post goes to the objectIds captured
            // when the dialog was opened.
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                requestAddComment(objectIds, replyId, content, ateId, objectType)
            }
        })
        pinglunDialogFragment.show(childFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * 数据评论
     */
    private fun requestAddComment(objectIds: String, replyId: Int, content: String, ateId: String, objectType: Int) {
        // Two API calls are sent with the same ids and text, the second with an extra argument of
        // 1. Only the first call's observer updates the screen.
        mContext.showDialogLoading(true)
        AppUtil.hideInput(mContext as Activity)
        val chexianQiangdanTongyi = BaseRequestUtil.getHttpApi()
                .addCommentChexianqiangdanTongyi(objectIds, content)
        chexianQiangdanTongyi.observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverAdd(mContext, this))

        val chexianQiangdanTongyi2 = BaseRequestUtil.getHttpApi().addCommentChexianqiangdanTongyi2(objectIds, 1, content)
        chexianQiangdanTongyi2.observeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())                                      //在android主线程运行  让其下面执行的代码在主线程执行
                .subscribe(MyHttpObserverAdd2(mContext, this))
    }

    /**
     * Holds the activity and fragment through weak references, so a pending request does not keep
     * them alive. If either has been collected, the result is dropped.
     */
    private class MyHttpObserverAdd(mContext: BaseActivity, mFragment: ChaxunchexianQiangdanFragment) : HttpObserver<DataInfoBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<ChaxunchexianQiangdanFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean>) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(mActivity, mFragment, null, 1)
            // On success the draft is cleared and the list is reloaded through insertHistory. That
            // call also saves the current search text to history if it is non-empty.
            mFragment.content = ""
            mActivity.showToastCenterText("评论成功")

            var searchStr = mFragment.mView.search_edit.text.toString()
            mFragment.insertHistory(searchStr)
        }

        override fun error(errorInfo: String?) {
            val mActivity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (mActivity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(mActivity, mFragment, errorInfo, null, 1)
        }
    }

    /**
     * Both callbacks are empty, so the second comment request's success or failure changes nothing
     * on screen.
     */
    private class MyHttpObserverAdd2(mContext: BaseActivity, mFragment: ChaxunchexianQiangdanFragment) : HttpObserver<DataInfoBean>(mContext) {
        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<ChaxunchexianQiangdanFragment> = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean>) {
        }

        override fun error(errorInfo: String?) {
        }
    }

    /**
     * 请求接口所在地区
     */
    private fun requestBanlidiqu(isShowDialog: Boolean, isClick: Boolean) {
        // Type 0 is the region list. The name and id strings are reset before the loop, so items
        // that are no longer selected drop out. The tip is then rebuilt and the list reloaded.
        kindData.requestKindList(mContext, isShowDialog, isClick, 0, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                banliArea = ""
                banliAreaId = ""
                for (mBaseBean in list) {
                    if (mBaseBean.isSelectBase) {
                        banliArea = if (banliArea.isEmpty()) {
                            // A bean with a null name adds an empty entry. Names X, null and Z
                            // give "X,,Z".
                            mBaseBean.name ?: ""
                        } else {
                            banliArea + "," + (mBaseBean.name ?: "")
                        }
                        banliAreaId = if (banliAreaId.isEmpty()) {
                            mBaseBean.id.toString()
                        } else {
                            banliAreaId + "," + mBaseBean.id
                        }
                    }
                }
                dealYixuanzeData()
                insertHistory(mView.search_edit.text.toString())
            }
        })
    }

    /**
     * 请求接口车辆类型
     */
    private fun requestCheliangleixing(isShowDialog: Boolean, isClick: Boolean) {
        // Same rebuild as the region listener, but for type 1, vehicle types.
        kindData.requestKindList(mContext, isShowDialog, isClick, 1, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                cheliangliexingName = ""
                chelianglxId = ""
                for (mBaseBean in list) {
                    if (mBaseBean.isSelectBase) {
                        cheliangliexingName = if (cheliangliexingName.isEmpty()) {
                            mBaseBean.name ?: ""
                        } else {
                            cheliangliexingName + "," + (mBaseBean.name ?: "")
                        }
                        chelianglxId = if (chelianglxId.isEmpty()) {
                            mBaseBean.id.toString()
                        } else {
                            chelianglxId + "," + mBaseBean.id
                        }
                    }
                }
                dealYixuanzeData()
                insertHistory(mView.search_edit.text.toString())
            }
        })
    }

    /**
     * 请求更多筛选-可办理车辆
     */
    private fun requestKeBanliCheliang(isShowDialog: Boolean, isClick: Boolean) {
        // Type 2 loads the vehicle list. The dialog opens only when the insurance list (type 3)
        // and the policy-style list (type 7) are already filled. Otherwise the missing lists are
        // fetched in turn. The follow-up requests always pass true, true, whatever flags this call
        // received.
        kindData.requestKindList(mContext, isShowDialog, isClick, 2, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                // If the insurance list is filled but the style list is empty, the last branch
                // fetches styles only.
                if (kindData.mListKebanlibx.isNotEmpty() && kindData.mListBaodanyangs.isNotEmpty()) {
                    openMoreShaixunDialog()
                } else if (kindData.mListKebanlibx.isEmpty()) {
                    //请求可办理保险
                    requestKeBanliBaoxian(true, true)
                } else {
                    //请求保单样式
                    requestBaodanyangs(true, true)
                }
            }
        })
    }

    /**
     * 请求更多筛选-可办理保险
     */
    private fun requestKeBanliBaoxian(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 3, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                // If the style list is already loaded, the dialog opens straight away. Otherwise
                // requestBaodanyangs fetches it and then opens the dialog.
                if (kindData.mListBaodanyangs.isNotEmpty()) {
                    openMoreShaixunDialog()
                } else {
                    //请求保单样式
                    requestBaodanyangs(true, true)
                }
            }
        })
    }

    /**
     * 请求更多筛选-保单样式
     */
    private fun requestBaodanyangs(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 7, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                openMoreShaixunDialog()
            }

        })
    }

    /**
     * 打开更多筛选dialog
     */
    private fun openMoreShaixunDialog() {
        // The three KindData lists and the current date are passed to the dialog. On confirm, the
        // selection is read back from those same kindData lists through isSelectBase. Only the
        // date arrives as a callback argument.
        val listKebanlichel = kindData.mListKebanlichel
        val listKebanlibx = kindData.mListKebanlibx
        val baodanyangsList = kindData.mListBaodanyangs
        val chexianMoreShaixDialogFragment = ChexianMoreShaixDialogFragment.newInstance(listKebanlichel, listKebanlibx, baodanyangsList, chudengriqiTime, 1)
        chexianMoreShaixDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(time: Long) {
                // All six strings are cleared before the rebuild, so the result matches exactly
                // what is selected now. A returned time of 0 removes the date from the tip.
                chudengriqiTime = time
                kebanlicheliangStr = ""
                kebanliCheliangId = ""
                kebanliBaoxianId = ""
                kebanliBaoxianStr = ""
                baodanyangshiId = ""
                baodanyanshiStr = ""
                for (mBaseBean in kindData.mListKebanlichel) {
                    if (mBaseBean.isSelectBase) {
                        kebanlicheliangStr = if (kebanlicheliangStr.isEmpty()) {
                            mBaseBean.name ?: ""
                        } else {
                            kebanlicheliangStr + "," + (mBaseBean.name ?: "")
                        }
                        if (kebanliCheliangId.isEmpty()) {
                            kebanliCheliangId = mBaseBean.id.toString()
                        } else {
                            kebanliCheliangId += ("," + mBaseBean.id)
                        }
                    }
                }
                for (mBaseBean in kindData.mListKebanlibx) {
                    if (mBaseBean.isSelectBase) {
                        kebanliBaoxianStr = if (kebanliBaoxianStr.isEmpty()) {
                            mBaseBean.name ?: ""
                        } else {
                            kebanliBaoxianStr + "," + (mBaseBean.name ?: "")
                        }
                        kebanliBaoxianId = if (kebanliBaoxianId.isEmpty()) {
                            mBaseBean.id.toString()
                        } else {
                            kebanliBaoxianId + "," + mBaseBean.id
                        }
                    }
                }
                for (mBaseBean in kindData.mListBaodanyangs) {
                    if (mBaseBean.isSelectBase) {
                        baodanyanshiStr = if (baodanyanshiStr.isEmpty()) {
                            mBaseBean.name ?: ""
                        } else {
                            baodanyanshiStr + "," + (mBaseBean.name ?: "")
                        }
                        baodanyangshiId = if (baodanyangshiId.isEmpty()) {
                            mBaseBean.id.toString()
                        } else {
                            baodanyangshiId + "," + mBaseBean.id
                        }
                    }
                }
                dealYixuanzeData()

                var searchStr = mView.search_edit.text.toString()
                insertHistory(searchStr)
            }
        })
        chexianMoreShaixDialogFragment.show(childFragmentManager, ChexianMoreShaixDialogFragment::class.java.name)
    }

    fun dealYixuanzeData() {
        // The tip is shown only if at least one name string is non-empty or a date is set. The id
        // strings are not checked.
        if (banliArea.isEmpty() && cheliangliexingName.isEmpty() && kebanlicheliangStr.isEmpty() && kebanliBaoxianStr.isEmpty() && baodanyanshiStr.isEmpty() && chudengriqiTime == 0L) {
            mView.yixuanze_tip_layout.visibility = View.GONE
            return
        } else {
            mView.yixuanze_tip_layout.visibility = View.VISIBLE
        }
        val sb = StringBuilder()
        // Segments keep a fixed order and each ends in "；". With banliArea "A",
        // cheliangliexingName "B" and nothing else set, the text is "车辆户籍：A；车辆类型：B；". The date
        // uses the default pattern of getSimpleDateFormat().
        sb.append(if (banliArea.isEmpty()) "" else ("车辆户籍：" + banliArea + "；"))
                .append(if (cheliangliexingName.isEmpty()) "" else ("车辆类型：" + cheliangliexingName + "；"))
                .append(if (kebanlicheliangStr.isEmpty()) "" else ("可办理车辆：" + kebanlicheliangStr + "；"))
                .append(if (kebanliBaoxianStr.isEmpty()) "" else ("可办理保险：" + kebanliBaoxianStr + "；"))
                .append(if (baodanyanshiStr.isEmpty()) "" else ("保单样式：" + baodanyanshiStr + "；"))
                .append(if (chudengriqiTime == 0L) "" else ("初登日期：" + chudengriqiTime.toCustomFormat(getSimpleDateFormat())))
        mView.yixuanze_tip_text.text = sb.toString()
    }

    /**
     * The database work runs asynchronously. The list refresh at the end runs immediately and does
     * not wait for it.
     */
    fun insertHistory(keyWord: String) { //保存缓存

        //只支持添加搜索关键字
        if (keyWord.isNotEmpty()) {
            val historyLitePal = HistoryLitePal()
            historyLitePal.keyword = keyWord
            historyLitePal.type = TYPE_HISTORY
            // The time is stored as a millisecond string. Trimming deletes by this exact string,
            // so every row sharing the oldest time is removed.
            historyLitePal.time = System.currentTimeMillis().toString()
            LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java)
                    .listen(object : FindMultiCallback<HistoryLitePal> {
                        override fun onFinish(resultList: MutableList<HistoryLitePal>?) {
                            LogUtil.show("thread:" + Thread.currentThread().name, "请求history")

                            // The result is sorted newest first, so the last entry is the oldest.
                            // With 9 stored rows nothing is deleted and the save makes 10. The
                            // next save finds 10, deletes the oldest and stays at 10.
                            if (resultList != null && resultList.size == MAX_NUM) {
                                //最多存储十条数据，满十条时删除最早的一条
                                val last = resultList[MAX_NUM - 1]
                                LitePal.deleteAll(HistoryLitePal::class.java, "time=?", last.time)
                            }
                            historyLitePal.saveOrUpdate()

                            // Reloading history after the save keeps mListHistory and the chips in
                            // line with the table.
                            getHistoryData()
                        }

                    })
        }
        // Runs for any keyword, including "". Every list fragment gets the keyword and makes a
        // fresh search request.
        for (mFragment in mList) {
            mFragment.setKeyWord(keyWord)
            mFragment.requestSearchData(true)
        }
    }

    fun getHistoryData() {
        // Reads only this screen's history rows, newest first.
        LitePal.where("type=?", TYPE_HISTORY.toString()).order("time desc").findAsync(HistoryLitePal::class.java)
                // The result fills mListHistory and the history chips (QiangdanHistoryFindCallback).
                .listen(QiangdanHistoryFindCallback<Any>(this))
    }

    fun setListSize(total: Int) {
        // A total of 0 shows "匹配到0条" and hides the bulk-comment bar. A total of 5 shows "匹配到5条"
        // and the bar.
        mView.shuju_number_text.text = "匹配到" + total + "条"
        if (total > 0) {
            mView.tongyi_pinglun_tip_layout.visibility = View.VISIBLE
        } else {
            mView.tongyi_pinglun_tip_layout.visibility = View.GONE
        }
    }

    private fun initViewpager() {
        //初始化viewpager
        mList.clear()
        mFragment = ChexianQiangdanListFragment.newInstance(2)
        mList.add(mFragment)
        mView.viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.viewpager.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 参数接口需要
     */
    fun requestGetDiquId(): String? {
        return if (banliAreaId.isEmpty()) {
            null
        } else banliAreaId

    }

    /**
     * 参数接口需要
     */
    fun requestGetChelianglxId(): String? {
        return if (chelianglxId.isEmpty()) {
            null
        } else chelianglxId

    }

    /**
     * 参数接口需要
     */
    fun requestGetKebanlicheliangId(): String? {
        return if (kebanliCheliangId.isEmpty()) {
            null
        } else kebanliCheliangId

    }

    /**
     * 参数接口需要
     */
    fun requestGetKebanlibaoxianId(): String? {
        return if (kebanliBaoxianId.isEmpty()) {
            null
        } else kebanliBaoxianId

    }

    /**
     * 参数接口需要
     */
    fun requestGetBaodanyangshiId(): String? {
        return if (baodanyangshiId.isEmpty()) {
            null
        } else baodanyangshiId

    }

    /**
     * 参数接口需要
     */
    fun requestGetChudengriqiTime(): String? {
        // The date is formatted as "yyyy-MM-dd HH:mm:ss" here, unlike the tip text, which uses the
        // default pattern.
        return if (chudengriqiTime == 0L) {
            null
        } else chudengriqiTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

    }

    fun requestGetSort(): String? {
        //排序传递  系统折扣,asc    系统折扣,desc    加费,asc    加费,desc  车船税价格,asc  车船税价格,desc
        var mBeanSelect: KindInfoBean? = null
        // If more than one item were selected, the last one in the list would win. After a chip
        // click, only one is ever selected.
        for (mBase in mListPaixu) {
            if (mBase.isSelectBase) {
                mBeanSelect = mBase
            }
        }
        return if (mBeanSelect != null) {
            // A selected system-discount chip with sortType 1 returns "system_discount,asc", and
            // with sortType 2 returns "system_discount,desc". With no selection, or sortType 0,
            // the result is null.
            when (mBeanSelect.sortType) {
                0 -> null
                1 -> mBeanSelect.asc
                2 -> mBeanSelect.desc
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * 初始化数据 请求服务器数据
     */
    override fun initData() {
        //所在地区
        requestBanlidiqu(false, false)
        //车辆类型
        requestCheliangleixing(false, false)
        //更多筛选 可办理的车辆
        requestKeBanliCheliang(false, false)
        //更多筛选 可办理的保险
        requestKeBanliBaoxian(false, false)
        //更多筛选 保单样式
        requestBaodanyangs(false, false)

        requestData()
    }

    /**
     * 请求网络数据
     */
    private fun requestData() {
        // Used on first load and on pull-to-refresh. The list reload on refresh comes from
        // requestSearchData, not from this call.
        BaseRequestUtil.nextInfoCommon(mContext, this, mView.srl, 1)
    }

    /**
     * 初始化排序
     */
    private fun initAutoDataPaixu() {
        // Views and beans are cleared first, so a second call neither duplicates chips nor breaks
        // the match between child index and list index.
        mView.auto_layout_paixu.removeAllViews()
        mListPaixu.clear()
        val names = arrayOf("系统折扣", "加费", "车船税价格")
        val asc = arrayOf("system_discount,asc", "commercial_fee_increase,asc", "truck_vehicle_tax_rebate,asc")
        val desc = arrayOf("system_discount,desc", "commercial_fee_increase,desc", "truck_vehicle_tax_rebate,desc")
        // The three arrays line up by index. Index 1 gives id 2, name "加费" and the keys
        // "commercial_fee_increase,asc" and "commercial_fee_increase,desc".
        for (index in names.indices) {
            val mBase = KindInfoBean()
            mBase.id = index + 1
            mBase.sortType = 0
            mBase.asc = asc[index]
            mBase.desc = desc[index]
            mBase.name = names[index]
            mListPaixu.add(mBase)
        }

        for (mBase in mListPaixu) {
            val autoViewItem = FabuAutoLayout(mContext)
            autoViewItem.setTextItemWh()
            autoViewItem.findViewById<TextViewApp>(R.id.text_item_auto).text = mBase.name ?: ""
            var drawable = R.drawable.px_qh_desc
            // Every bean starts with sortType 0, so each chip first shows px_qh. The starting
            // value of drawable is always replaced.
            when (mBase.sortType) {
                1 -> drawable = R.drawable.px_qh_asc
                2 -> drawable = R.drawable.px_qh_desc
                else -> drawable = R.drawable.px_qh
            }
            autoViewItem.findViewById<TextViewApp>(R.id.text_item_auto).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
            autoViewItem.findViewById<LinearLayout>(R.id.text_item_auto_layout).setBackgroundResource(R.drawable.auto_text_select_selector2)
            autoViewItem.findViewById<TextViewApp>(R.id.text_item_auto).isSelected = mBase.isSelectBase
            autoViewItem.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = mBase.isSelectBase
            //item的点击事件：切换升序/降序，其余项取消选中
            autoViewItem.findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // A chip that is ascending switches to descending. Any other state, none or
                // descending, switches to ascending. Tapping the same chip repeatedly gives asc,
                // desc, asc. Tapping a different chip resets the old one to 0.
                val sortType = if (mBase.sortType == 1) 2 else 1
                for (item in mListPaixu) {
                    item.isSelectBase = false
                    item.sortType = 0
                }
                mBase.isSelectBase = true
                mBase.sortType = sortType
                for (index in mListPaixu.indices) {
                    val item = mListPaixu[index]
                    // Redraws every chip by child index, which relies on the views having been
                    // added in list order. A missing child is skipped.
                    val itemView = mView.auto_layout_paixu.getChildAt(index) ?: continue
                    val itemText = itemView.findViewById<TextViewApp>(R.id.text_item_auto)
                    val itemDrawable = when (item.sortType) {
                        1 -> R.drawable.px_qh_asc
                        2 -> R.drawable.px_qh_desc
                        else -> R.drawable.px_qh
                    }
                    itemText.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemDrawable, 0)
                    itemText.isSelected = item.isSelectBase
                    itemView.findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected = item.isSelectBase
                }
                // Reloads the list so the new sort order is applied with the current keyword.
                insertHistory(mView.search_edit.text.toString())
            }
            mView.auto_layout_paixu.addView(autoViewItem)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_chaxun_chexian_qiangdan
    }
}
