package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean

//车辆类型
internal class GoumaiChexianCheliangleixingKindListener(
    internal val fragment: FabuGoumaiChexianFragment
)
    : KindData.KindListListener {
    /**
     * Each call builds and shows a new dialog over the fragment's activity, and the dialog and its
     * dismiss listener share one list.
     */
    override
    fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // Vehicle types come as three levels and are shown in a single-choice-style kind dialog.
        val cheliangDialog = CheliangKindDialogFragment.newInstance(
            list,
            true, true,
            false, 1, "我的车辆类型", "选择我的车辆类型"
        )
        // The same list is passed on so that confirm can read the selection flags set in the
        // dialog.
        cheliangDialog.mOnDismissListener = GoumaiChexianCheliangleixingDismissListener(this,list)
        cheliangDialog.show(
            fragment.mContext.supportFragmentManager,
            CheliangKindDialogFragment::class.java.name
        )

    }
}
