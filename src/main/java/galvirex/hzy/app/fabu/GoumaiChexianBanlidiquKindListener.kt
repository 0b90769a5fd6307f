package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean

//办理地区
internal class GoumaiChexianBanlidiquKindListener(
    internal val fragment: FabuGoumaiChexianFragment
)
    :
    KindData.KindListListener {
    /**
     * Each call builds and shows a new dialog over the fragment's activity, and the dialog and its
     * dismiss listener share one list.
     */
    override
    fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // The two-level area list is shown in a dialog titled for the vehicle's region.
        val banliDialog = BanliAreaDialogFragment.newInstance(
            list,true, true,
            false, false, 2,
            "车辆所在地区", "选择车辆所在地区"
        )
        // The dismiss listener gets the same list so it can read the selections back on confirm.
        banliDialog.mOnDismissListener = GoumaiChexianBanlidiquDismissListener(this,list)
        banliDialog.show(
            fragment.mContext.supportFragmentManager,
            BanliAreaDialogFragment::class.java.name
        )

    }
}
