package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.TextViewApp

import org.litepal.crud.callback.FindMultiCallback

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.ChexianMoreShaixDialogFragment
import galvirex.hzy.app.fabu.ChexianqudaoListFragment
import galvirex.hzy.app.fabu.FabuAutoLayout
import galvirex.hzy.app.fabu.KindData
import galvirex.hzy.app.fabu.ViewPagerListActivity

/**
 * 车险查询 (Query tab): the insurance channel list with keyword search, search history, area and
 * vehicle-type pickers, the more-filter dialog and the sort row. The list fragment
 * (ChexianqudaoListFragment) reads its filters back through the requestGet* members.
 */
class ChaxunChexianActivity : ChaxunListActivity("车险查询", "关键词搜索", HistoryLitePal.TYPE_SEARCH_CHEXIANQD,
    arrayOf("系统折扣" to "system_discount", "加费" to "commercial_fee_increase", "车船税价格" to "truck_vehicle_tax_rebate")) {
    /**
     * Each of the three more-filters keeps a comma-joined id string for the list and a name string
     * for the summary line. An empty string means the filter is not set.
     */
    private var kebanliCheliangId = ""
    private var kebanliBaoxianId = ""
    private var baodanyangshiId = ""
    private var kebanlicheliangStr = ""
    private var kebanliBaoxianStr = ""
    private var baodanyanshiStr = ""
    /**
     * 0 means no first-registration date has been chosen.
     */
    private var chudengriqiTime = 0L

    override val diquName = "我的车辆户籍"

    override fun getLayoutId() = R.layout.main_activity_chaxun_chexian

    override fun newListFragment() = ChexianqudaoListFragment.newInstance(2)

    override fun openJilu(isShoucang: Boolean) = ViewPagerListActivity.newInstance(mContext, 0, if (isShoucang) 6 else 8, "输入内容")

    override fun initShaixuan() {
        findViewById<TextViewApp>(R.id.baojiadan_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ViewPagerListActivity.newInstance(mContext, 7, 1, "输入被保险人")
        }
        findViewById<TextViewApp>(R.id.gengduoshaixuan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The more-filter dialog opens only after its three kind lists are loaded; this starts
            // the chain of requests.
            requestKeBanliCheliang(true, true)
        }
    }

    override fun requestShaixuanKinds() {
        requestKeBanliCheliang(false, false)
        requestKeBanliBaoxian(false, false)
        requestBaodanyangs(false, false)
    }

    // The history chips, pickers and sort items of this screen have their own handlers.
    override fun historyCallback(): FindMultiCallback<HistoryLitePal> = ChexianActHistoryFindCallback(this)
    override fun banliKindListener(): KindData.KindListListener = BanliKindListener(this)
    override fun cheliangKindListener(): KindData.KindListListener = ChexianActCheliangKindListener(this)
    override fun paixuClickListener(layout: FabuAutoLayout, info: KindInfoBean): View.OnClickListener =
        PaixuItemClickListener(layout, info, this)

    /**
     * A total of 0 or less hides the count.
     */
    fun setListSize(total: Int) {
        val text = findViewById<TextViewApp>(R.id.shuju_number_text)
        text.text = "匹配到${total}条"
        text.visibility = if (total > 0) View.VISIBLE else View.GONE
    }

    /**
     * The more-filter dialog needs the vehicle, insurance and policy-style lists; each request
     * fetches the next missing one and the last opens the dialog.
     */
    private fun requestKeBanliCheliang(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 2, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                // If both later lists are already loaded, the dialog opens now. Otherwise the
                // first missing list is fetched, and that request's callback continues the chain.
                if (kindData.mListKebanlibx.isNotEmpty() && kindData.mListBaodanyangs.isNotEmpty()) {
                    openMoreShaixunDialog()
                } else if (kindData.mListKebanlibx.isEmpty()) {
                    requestKeBanliBaoxian(true, true)
                } else {
                    requestBaodanyangs(true, true)
                }
            }
        })
    }

    private fun requestKeBanliBaoxian(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 3, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                if (kindData.mListBaodanyangs.isNotEmpty()) openMoreShaixunDialog() else requestBaodanyangs(true, true)
            }
        })
    }

    private fun requestBaodanyangs(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 7, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                openMoreShaixunDialog()
            }
        })
    }

    /** Joins the names (or ids) of the selected kinds with commas. */
    private fun joinSelected(list: ArrayList<KindInfoBean>, ids: Boolean): String =
        list.filter { it.isSelectBase }.joinToString(",") { if (ids) it.id.toString() else it.name ?: "" }

    private fun openMoreShaixunDialog() {
        val dialog = ChexianMoreShaixDialogFragment.newInstance(kindData.mListKebanlichel, kindData.mListKebanlibx,
            kindData.mListBaodanyangs, chudengriqiTime)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(time: Long) {
                // All six strings are rebuilt from the lists' flags on every confirm, so
                // deselected kinds drop out.
                chudengriqiTime = time
                kebanlicheliangStr = joinSelected(kindData.mListKebanlichel, false)
                kebanliCheliangId = joinSelected(kindData.mListKebanlichel, true)
                kebanliBaoxianStr = joinSelected(kindData.mListKebanlibx, false)
                kebanliBaoxianId = joinSelected(kindData.mListKebanlibx, true)
                baodanyanshiStr = joinSelected(kindData.mListBaodanyangs, false)
                baodanyangshiId = joinSelected(kindData.mListBaodanyangs, true)
                // The summary is refreshed before the search so the line matches what is searched.
                dealYixuanzeData()
                searchAgain()
            }
        }
        dialog.show(supportFragmentManager, ChexianMoreShaixDialogFragment::class.java.name)
    }

    override fun moreYixuanze(): String {
        // Each part ends in "；" and is left out when empty, so no stray separators appear.
        val cheliangStr = if (kebanlicheliangStr.isEmpty()) "" else "可办理车辆：$kebanlicheliangStr；"
        val baoxianStr = if (kebanliBaoxianStr.isEmpty()) "" else "可办理保险：$kebanliBaoxianStr；"
        val yangshiStr = if (baodanyanshiStr.isEmpty()) "" else "保单样式：$baodanyanshiStr；"
        val chudengriqi = if (chudengriqiTime == 0L) "" else "初登日期：${toCustomFormat(chudengriqiTime, getSimpleDateFormat())}"
        return "$cheliangStr$baoxianStr$yangshiStr$chudengriqi"
    }

    /**
     * An empty string becomes null, meaning no filter of that kind.
     */
    fun requestGetKebanlicheliangId(): String? = if (kebanliCheliangId.isEmpty()) null else kebanliCheliangId
    fun requestGetKebanlibaoxianId(): String? = if (kebanliBaoxianId.isEmpty()) null else kebanliBaoxianId
    fun requestGetBaodanyangshiId(): String? = if (baodanyangshiId.isEmpty()) null else baodanyangshiId
    fun requestGetChudengriqiTime(): String? =
        if (chudengriqiTime == 0L) null else toCustomFormat(chudengriqiTime, getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

    companion object {
        /**
         * 车险查询
         */
        fun newInstance(mContext: BaseActivity) = mContext.startChaxun(ChaxunChexianActivity::class.java)
    }
}
