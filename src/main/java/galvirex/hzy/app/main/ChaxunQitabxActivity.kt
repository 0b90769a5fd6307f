package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseActivity

/**
 * 其他保险查询 (Query tab): the query page of the Home tab (ChaxunQitabxFragment) under a header.
 */
class ChaxunQitabxActivity : ChaxunFrameActivity<ChaxunQitabxFragment>("其他保险查询") {
    /**
     * Passes isDelayLoad = false, so the fragment is not set up for delayed loading here.
     */
    override fun newFragment() = ChaxunQitabxFragment.newInstance(isDelayLoad = false)

    // The list (ChexianqudaoListFragment) asks the activity for its filters: the page keeps them.
    fun requestGetSort(): String? = fragment.requestGetSort()
    /**
     * Each call reads the fragment's current value, so the list always gets the latest filters and
     * nothing is cached here.
     */
    fun requestGetCaichanbxId(): String? = fragment.requestGetCaichanbxId()
    fun requestGetRenshenbxId(): String? = fragment.requestGetRenshenbxId()

    companion object {
        fun newInstance(mContext: BaseActivity) = mContext.startChaxun(ChaxunQitabxActivity::class.java)
    }
}
