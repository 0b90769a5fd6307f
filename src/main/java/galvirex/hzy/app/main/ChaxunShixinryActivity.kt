package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseActivity

/**
 * 失信人员查询 (Query tab): the query page of the Home tab (ChaxunShixinryFragment) under a header.
 */
class ChaxunShixinryActivity : ChaxunFrameActivity<ChaxunShixinryFragment>("失信人员查询") {
    /**
     * Passes isDelayLoad = false, so the fragment is not set up for delayed loading.
     */
    override fun newFragment() = ChaxunShixinryFragment.newInstance(isDelayLoad = false)

    companion object {
        // Opens this page through the shared startChaxun helper.
        fun newInstance(mContext: BaseActivity) = mContext.startChaxun(ChaxunShixinryActivity::class.java)
    }
}
