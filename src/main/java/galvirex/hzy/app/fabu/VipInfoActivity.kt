package galvirex.hzy.app.fabu

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import kotlinx.android.synthetic.main.fabu_activity_vip_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员页：会员提示框确认后打开。列出会员套餐（vipList），选中一个后去支付（PayVipActivity）。
 */
class VipInfoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, VipInfoActivity::class.java))
        }
    }

    /**
     * Backs the adapter directly. It is cleared and refilled on each vip list response.
     */
    private val mList = ArrayList<KindInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * 可用余额，从用户信息取，传给支付页的余额支付
     */
    private var balance = 0.0

    override fun getLayoutId() = R.layout.fabu_activity_vip_info

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        layout_header.setTitle("会员")
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.fabu_item_vip_list, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = info.name ?: ""
                holder.itemView.findViewById<TextViewApp>(R.id.price_text).text = AppUtil.formatPriceWithRmb(info.price)
                // 单选：选中的套餐高亮
                holder.itemView.findViewById<LinearLayout>(R.id.vip_item_layout).isSelected = info.isSelectBase
                holder.itemView.findViewById<TextViewApp>(R.id.name_text).isSelected = info.isSelectBase
                holder.itemView.findViewById<TextViewApp>(R.id.price_text).isSelected = info.isSelectBase
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Single choice: every plan is cleared before the tapped one is set, so at most
                // one has isSelectBase.
                mList.forEach { it.isSelectBase = false }
                mList[position].isSelectBase = true
                // The whole list is redrawn because the previously selected row can be anywhere.
                adapter.notifyDataSetChanged()
            }
        })
        mAdapter = adapter
        recycler_view.adapter = adapter
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The first selected plan is paid for. This is null when the list is empty or nothing
            // is selected.
            val info = mList.firstOrNull { it.isSelectBase }
            if (info == null) {
                mContext.showToast(getString(R.string.fabu_vip_select_empty))
                return@setOnClickListener
            }
            // balance is whatever the last user info response gave, or 0.0 if that has not arrived
            // or failed.
            PayVipActivity.newInstance(mContext, PayVipActivity.ENTRY_TYPE_PAY_VIP, info.id, info.price, balance, info)
        }
        // The loading view stays until the list request answers.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        super.retry()
        // Retry reissues both requests, not only the one that failed.
        requestData()
    }

    private fun requestData() {
        requestVipList()
        requestUserInfo()
    }

    private fun requestVipList() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().vipList(), mContext, this,
            object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@VipInfoActivity, null)
                    // Clearing first means a repeated response replaces the plans instead of
                    // appending. A null list leaves it empty.
                    mList.clear()
                    t.data?.list?.let { mList.addAll(it) }
                    // 默认选中第一个套餐
                    if (mList.isNotEmpty()) {
                        mList[0].isSelectBase = true
                    }
                    mAdapter?.notifyDataSetChanged()
                    // An empty list switches to the no-data view after the redraw.
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@VipInfoActivity, errorInfo, null)
                }
            })
    }

    /**
     * 余额和会员到期时间；失败时只是不显示
     */
    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // Without data the balance keeps its previous value.
                    val info = t.data ?: return
                    balance = info.balance
                    vip_status_text.text = if (info.vipStatus != 0) getString(R.string.fabu_vip_time_text, info.vipTime ?: "") else getString(R.string.fabu_vip_not_vip_text)
                }

                override fun error(errorInfo: String?) {
                }
            })
    }

    /**
     * 支付成功后刷新会员状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        // Only user info is refetched, so the balance and expiry update. The plan list is not
        // reloaded.
        requestUserInfo()
    }
}
