package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseActivity

/**
 * 车管业务查询 (Query tab): the query page of the Home tab (ChaxunCheguanyewuFragment) under a header.
 */
class ChaxunCheguanyewuActivity : ChaxunFrameActivity<ChaxunCheguanyewuFragment>("车管业务查询") {
    /**
     * The page is the only content of this screen, so it loads at once instead of waiting to be
     * shown.
     */
    override fun newFragment() = ChaxunCheguanyewuFragment.newInstance(isDelayLoad = false)

    // The list (CheguanyewuListFragment) asks the activity for its filters: the page keeps them.
    fun requestGetDiquId(): String? = fragment.requestGetDiquId()
    fun requestGetJiazhaoywId(): String? = fragment.requestGetJiazhaoywId()
    fun requestGetCheliangywId(): String? = fragment.requestGetCheliangywId()
    fun requestGetChelianglxId(): String? = fragment.requestGetChelianglxId()
    fun requestGetSort(): String? = fragment.requestGetSort()

    companion object {
        // This goes through startChaxun, so a signed-out or reported user does not reach the
        // screen.
        fun newInstance(mContext: BaseActivity) = mContext.startChaxun(ChaxunCheguanyewuActivity::class.java)
    }
}
