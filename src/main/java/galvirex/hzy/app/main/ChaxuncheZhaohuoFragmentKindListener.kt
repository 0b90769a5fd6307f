/*
 * Shows a fetched vehicle-kind list in a selection dialog and, on confirm, writes the chosen types
 * back into the owning fragment as comma-joined names and ids. On confirm, the fragment's
 * selection fields are cleared and then rebuilt by reading isSelectBase on the same list that was
 * handed to the dialog. The fragment then refreshes its selected-items display and records the
 * current search text in its history.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Keeps no state of its own; every result is written into this fragment's fields.
 */
class ChaxuncheZhaohuoFragmentKindListener constructor(
    private val fragment: ChaxuncheZhaohuoFragment
) : KindData.KindListListener {

    /**
     * The type argument is unused; only list drives the dialog and the result.
     */
    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        // The fragment's current isSelectBuxian is passed in, and the confirm callback's flag
        // later replaces it.
        val dialogFragment = CheliangKindDialogFragment.newInstance(
            list,
            false,
            true,
            true,
            2,
            "车辆类型",
            "选择车辆类型",
            false,
            false,
            fragment.isSelectBuxian,
            true
        )
        dialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(isSelectQuanguo: Boolean) {
                // When the new flag is true, the three fields below stay empty and no kinds are
                // collected.
                fragment.isSelectBuxian = isSelectQuanguo
                // All three fields are reset so each confirm rebuilds the selection rather than
                // appending to an earlier one.
                fragment.cheliangliexingName = ""
                fragment.chelianglxId = ""
                fragment.chelianglxIdFirst = ""
                if (!fragment.isSelectBuxian) {
                    for (beanFirst in list) {
                        val nameFirst = beanFirst.name ?: ""
                        // Buses and trucks are chosen as whole top-level kinds; other kinds by their third-level entries
                        if (nameFirst == "客车" || nameFirst == "货车") {
                            if (beanFirst.isSelectBase) {
                                fragment.cheliangliexingName = if (fragment.cheliangliexingName.isEmpty()) {
                                    nameFirst
                                } else {
                                    "${fragment.cheliangliexingName},$nameFirst"
                                }
                                // Whole-kind ids go into chelianglxIdFirst, kept apart from the
                                // third-level ids gathered in chelianglxId.
                                fragment.chelianglxIdFirst = if (fragment.chelianglxIdFirst.isEmpty()) {
                                    beanFirst.id.toString()
                                } else {
                                    "${fragment.chelianglxIdFirst},${beanFirst.id}"
                                }
                            }
                        } else {
                            for (beansecd in beanFirst.items) {
                                val nameSecd = beansecd.name ?: ""
                                for (beanThird in beansecd.items) {
                                    if (beanThird.isSelectBase) {
                                        // Example: top kind A, second level B, selected entries C
                                        // (id 5) and D (id 6) give the name "A B:C,A B:D" and the
                                        // id "5,6".
                                        fragment.cheliangliexingName = if (fragment.cheliangliexingName.isEmpty()) {
                                            "${nameFirst} ${nameSecd}:${beanThird.name ?: ""}"
                                        } else {
                                            "${fragment.cheliangliexingName},${nameFirst} ${nameSecd}:${beanThird.name ?: ""}"
                                        }
                                        fragment.chelianglxId = if (fragment.chelianglxId.isEmpty()) {
                                            beanThird.id.toString()
                                        } else {
                                            "${fragment.chelianglxId},${beanThird.id}"
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This runs outside the if, so the display and history update even when the
                // no-limit option was chosen.
                fragment.dealYixuanzeData()
                fragment.insertHistory(fragment.mView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
            }
        }
        dialogFragment.show(
            fragment.childFragmentManager,
            CheliangKindDialogFragment::class.java.name
        )
    }
}
