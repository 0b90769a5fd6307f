/*
 * Opens a two-level information-type picker dialog, and on confirm rebuilds the activity's chosen
 * type names and ids from the items flagged as selected. Names and ids are joined with commas in
 * list order and stored on the activity. The names are also shown in xinxileix_select_text. Then
 * the activity's selected-items display is refreshed and the search box text is handed to
 * insertHistory, as in the vehicle type picker.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.ChanpinshKindDialogFragment
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * 功能 ：根据小类创建弹出内容列表
 */
class XinxileixingListener(private val activity: ChaxunChanpinshActivity) : KindData.KindListListener {

    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        //根据小类创建弹出内容列表
        val chanpinshDialogFragment = ChanpinshKindDialogFragment.newInstance(list, false)
        // Selections are read only when the user confirms; nothing is updated on other dismissals.
        chanpinshDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Reset before rebuilding so deselected items disappear and repeated confirms do
                // not stack up.
                activity.xinxiLeixName = ""
                activity.xinxiLeixId = ""
                for (kindLiBean in list) {
                    for (kindSmallBean in kindLiBean.items) {
                        if (kindSmallBean.isSelectBase) {
                            // The first selected name goes in as is and later ones get a comma
                            // prefix, e.g. "X" then "Y" gives "X,Y". A null name counts as empty.
                            if (activity.xinxiLeixName.isEmpty()) {
                                activity.xinxiLeixName = kindSmallBean.name ?: ""
                            } else {
                                activity.xinxiLeixName = "${activity.xinxiLeixName},${kindSmallBean.name ?: ""}"
                            }

                            // Ids use the same comma rule in the same order, so the id list lines
                            // up with the name list, e.g. "3,7".
                            if (activity.xinxiLeixId.isEmpty()) {
                                activity.xinxiLeixId = kindSmallBean.id.toString()
                            } else {
                                activity.xinxiLeixId = "${activity.xinxiLeixId},${kindSmallBean.id}"
                            }
                        }
                    }
                }
                // With no selection the label is set to an empty string, clearing any earlier
                // choice.
                if (activity.xinxiLeixName.isEmpty()) {
                    activity.findViewById<TextViewApp>(R.id.xinxileix_select_text).text = ""
                } else {
                    activity.findViewById<TextViewApp>(R.id.xinxileix_select_text).text = activity.xinxiLeixName
                }
                // Called after the fields and label are updated, so it works with the new
                // selection.
                activity.dealYixuanzeData()
                val toString = activity.findViewById<EditTextApp>(R.id.search_edit).text.toString()
                activity.insertHistory(toString)
            }
        }
        chanpinshDialogFragment.show(activity.supportFragmentManager, CheliangKindDialogFragment::class.java.name)
    }
}
