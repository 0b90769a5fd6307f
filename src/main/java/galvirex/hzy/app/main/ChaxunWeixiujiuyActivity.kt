package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.db.HistoryLitePal

import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.ViewPagerListActivity
import galvirex.hzy.app.fabu.WeixiujiuyListFragment

/**
 * 维修救援查询 (Query tab): repair and rescue with keyword search and history, area and vehicle
 * type filters and a sort row. WeixiujiuyListFragment reads the filters back through the
 * requestGet* members.
 */
class ChaxunWeixiujiuyActivity : ChaxunListActivity("维修救援", "输入关键词", HistoryLitePal.TYPE_SEARCH_WEIXIUJIUYUAN,
    arrayOf("发布时间" to "create_time", "距离" to "distance")) {

    override fun getLayoutId() = R.layout.main_activity_chaxun_weixiujiuy

    /**
     * The entry type asks the shared list fragment for repair and rescue items rather than
     * bookmarks or history.
     */
    override fun newListFragment() = WeixiujiuyListFragment.newInstance(WeixiujiuyListFragment.ENTRY_TYPE_WEIXIUJIUY)

    /**
     * Bookmarks and browse history share one list screen, told apart by show type and entry type.
     */
    override fun openJilu(isShoucang: Boolean) = if (isShoucang) {
        ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_WEIXIUJIUY_SHOUCANG,
            WeixiujiuyListFragment.ENTRY_TYPE_WEIXIUJIUY_SHOUCANG, searchHint)
    } else {
        ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_WEIXIUJIUY,
            WeixiujiuyListFragment.ENTRY_TYPE_WEIXIUJIUY_HISTORY, searchHint)
    }

    companion object {
        /**
         * 维修救援查询
         */
        fun newInstance(mContext: BaseActivity) = mContext.startChaxun(ChaxunWeixiujiuyActivity::class.java)
    }
}
