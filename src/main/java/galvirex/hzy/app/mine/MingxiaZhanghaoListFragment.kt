package galvirex.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.ArrayList

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_mingxia_zh_list.view.*

import galvirex.hzy.app.MainActivity
import galvirex.hzy.app.R
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.login.LoginUtil

/**
 * 描述：   名下账号列表
 */
class MingxiaZhanghaoListFragment : BaseFragment() {

    companion object {
        fun newInstance(keyword: String = "", entryType: Int = 0, eventType: String = "", objectId: Int = 0, isSearch: Boolean = false,
                        isDelayLoad: Boolean = true): MingxiaZhanghaoListFragment {
            val fragment = MingxiaZhanghaoListFragment()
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

    private var entryType = 0
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var objectId = 0
    private var eventType = ""
    private var isDelayLoad = true
    private var isSearch: Boolean = true
    private var keyword = ""
    private val mList = ArrayList<PersonInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            eventType = bundle.getString("eventType") ?: ""
            keyword = bundle.getString("keyword") ?: ""
            isSearch = bundle.getBoolean("isSearch")
            isDelayLoad = bundle.getBoolean("isDelayLoad")
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
            setKeyWord(keyword)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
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


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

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


    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 0
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().mingxiaZhanghaoList(pageNum, pageSize), mContext, this, object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MingxiaZhanghaoListFragment, mView.srl)
                t.data?.let {
                    this@MingxiaZhanghaoListFragment.initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MingxiaZhanghaoListFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        val isFirstPage = if (data.pageNum <= 1) 1 else 0
        pageNum += 1
        isLastPage = data.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isFirstPage == 1) {
            mList.clear()
        }
        val size = mList.size
        mList.addAll(data.list)
        if (isFirstPage == 1) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(size, data.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_mingxia_zh_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val itemView = holder.itemView
                    itemView.apply {
                        header_icon_img.setCircleImageUrl(bean.headIcon)
                        name_text.text = bean.nickname
                        vip_tip_text.visibility = if (bean.vipStatus != 0) View.VISIBLE else View.GONE
                        vip_tip_text.text = if (bean.vipInfo.type == 4) "年" else "月"
                        val isShiming = bean.authInfo.id != 0 && bean.authInfo.status == 1
                        shiming_text_tip.text = if (isShiming) "已实名" else "未实名"
                        shiming_text_tip.isSelected = isShiming
                        shiming_text_tip.visibility = View.GONE
                        jubao_text_tip.visibility = if (bean.isReport != 0) View.VISIBLE else View.GONE
                        phone_text.text = "手机号：" + bean.account
                        qiehuanzhanghao_text.visibility = View.VISIBLE
                        qiehuanzhanghao_text.text = if (bean.userId == getUserId(mContext)) "当前账号" else "切换账号"
                        qiehuanzhanghao_text.setTextColor((if (bean.userId == getUserId(mContext)) resources.getColor(R.color.gray_9) else resources.getColor(R.color.main_color)))
                        qiehuanzhanghao_text.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                if (bean.userId != getUserId(mContext)) {
                                    if (!bean.account.isNullOrEmpty()) {
                                        val dialog = AppTipDialogFragment
                                                .newInstance("确定切换账号${bean.account}吗？")
                                        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                                            override fun onConfirmClick() {
                                                requestLoginByCode(bean.account)
                                            }
                                        })
                                        dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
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
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setShowLastLine(true).setSpan(R.dimen.dp_05).setRightPadding(R.dimen.dp_12).setLeftPadding(R.dimen.dp_12).setColorResource(R.color.gray_e1).build())
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun requestLoginByCode(phone: String, code: String = "202020") {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginByCode(phone, code), mContext, this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun next(t: BaseResponse<LoginInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MingxiaZhanghaoListFragment, null, 1)
                t.data?.let {
                    LoginUtil.clearLoginInfo(mContext)
                    LoginUtil.setLoginInfo(mContext, it)
                    AppManager.finishAllActivityExcludeCurrent()
                    MainActivity.newInstance(mContext, true)
                    mContext.finish()
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MingxiaZhanghaoListFragment, errorInfo, null, 1)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
