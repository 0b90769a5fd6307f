package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.SijizhaopMoreShaixDialogFragment
import galvirex.hzy.app.fabu.SijizhaopinListFragment
import galvirex.hzy.app.fabu.ViewPagerListActivity

/**
 * 司机招聘查询 (Query tab): driver jobs with keyword search and history, area, vehicle type, wage
 * and age filters and a sort row. SijizhaopinListFragment reads the filters back through the
 * requestGet* members.
 */
class ChaxunSijizhaopinActivity : ChaxunListActivity("司机招聘", "输入岗位或关键词", HistoryLitePal.TYPE_SEARCH_SIJIZHAOPIN,
    arrayOf("发布时间" to "create_time", "工资" to "salary_min", "距离" to "distance")) {
    /**
     * Wage and age picks as name, min and max; all empty until the more-filters dialog is first
     * confirmed.
     */
    private var gongziStr = ""
    private var gongziMin = ""
    private var gongziMax = ""
    private var ageStr = ""
    private var ageMin = ""
    private var ageMax = ""

    override fun getLayoutId() = R.layout.main_activity_chaxun_sijizhaopin

    override fun newListFragment() = SijizhaopinListFragment.newInstance(SijizhaopinListFragment.ENTRY_TYPE_SIJIZHAOPIN)

    /**
     * Bookmarks and browse history open the same list screen, told apart by show type and entry
     * type.
     */
    override fun openJilu(isShoucang: Boolean) = if (isShoucang) {
        ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_SIJIZHAOPIN_SHOUCANG,
            SijizhaopinListFragment.ENTRY_TYPE_SIJIZHAOPIN_SHOUCANG, searchHint)
    } else {
        ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_SIJIZHAOPIN,
            SijizhaopinListFragment.ENTRY_TYPE_SIJIZHAOPIN_HISTORY, searchHint)
    }

    override fun initShaixuan() {
        kindData.initSijizhaopData()
        findViewById<TextViewApp>(R.id.gengduoshaixuan).setOnClickListener {
            // Repeated fast taps are ignored so the dialog is not opened twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            openMoreShaixunDialog()
        }
    }

    /** Wage and age: the selected chip of each list gives its min and max ("-1" = no bound). */
    private fun openMoreShaixunDialog() {
        // The dialog is given these kindData lists, and the chosen chips are read back from them
        // on confirm.
        val dialog = SijizhaopMoreShaixDialogFragment.newInstance(kindData.mListGongzidaiyu, kindData.mListAgeYaoqiu)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Only the first selected chip counts. With none selected, all three fields become
                // empty and the filter is dropped.
                val gongzi = kindData.mListGongzidaiyu.firstOrNull { it.isSelectBase }
                gongziStr = gongzi?.name ?: ""
                gongziMin = gongzi?.min ?: ""
                gongziMax = gongzi?.max ?: ""
                val age = kindData.mListAgeYaoqiu.firstOrNull { it.isSelectBase }
                ageStr = age?.name ?: ""
                ageMin = age?.min ?: ""
                ageMax = age?.max ?: ""
                // The summary is refreshed before the new search runs, so it matches the filters
                // being sent.
                dealYixuanzeData()
                searchAgain()
            }
        }
        dialog.show(supportFragmentManager, SijizhaopMoreShaixDialogFragment::class.java.name)
    }

    /**
     * Wage "A" with no age gives "工资待遇：A；"; with both empty the result is an empty string.
     */
    override fun moreYixuanze() =
        (if (gongziStr.isEmpty()) "" else "工资待遇：$gongziStr；") + (if (ageStr.isEmpty()) "" else "年龄要求：$ageStr；")

    /** "-1" (no bound) and empty values leave the bound out of the request. */
    private fun bound(value: String): String? = if (value.isEmpty() || value == "-1") null else value

    /**
     * Min "-1" and max "8000" send only the upper bound; both "-1" send no wage filter.
     */
    fun requestGetgongziMin(): String? = bound(gongziMin)
    fun requestGetgongziMax(): String? = bound(gongziMax)
    fun requestGetageMin(): String? = bound(ageMin)
    fun requestGetageMax(): String? = bound(ageMax)

    companion object {
        /**
         * 司机招聘查询
         */
        fun newInstance(mContext: BaseActivity) = mContext.startChaxun(ChaxunSijizhaopinActivity::class.java)
    }
}
