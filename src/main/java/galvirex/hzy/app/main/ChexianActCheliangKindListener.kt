package galvirex.hzy.app.main

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R
import galvirex.hzy.app.fabu.CheliangKindDialogFragment
import galvirex.hzy.app.fabu.KindData

/**
 * Builds the vehicle-type picker for ChaxunChexianActivity and, on confirm, writes the chosen
 * names and ids back to that activity.
 */
class ChexianActCheliangKindListener(private val activity: ChaxunChexianActivity) : KindData.KindListListener {

    override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
        val request = "我的车辆类型"
        val title = "选择我的车辆类型"
        val mFragmentFliter = CheliangKindDialogFragment.newInstance(
            list, false,
            true, false, 1, request,
            title, false, false, false, true
        )
        // Only confirm writes back; closing the dialog another way leaves the activity fields
        // unchanged.
        mFragmentFliter.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Built in locals and assigned at the end, so the activity fields never hold a
                // partly built list.
                var cheliangliexingName =   ""
                var chelianglxId =   ""
                // Walks three levels of the kind tree and keeps only third-level items marked
                // isSelectBase, so a selection at a higher level adds nothing by itself.
                for (i in list){
                    // A null group or item name becomes empty, so an entry can read " :c".
                    val oneName = i.name ?: ""
                    for(oneitem in i.items){
                        val twoName = oneitem.name ?: ""
                        for(twoitem in oneitem.items){
                            if(twoitem.isSelectBase) {
                                // 拼接选中的车辆类型名称和id
                                cheliangliexingName = if(cheliangliexingName.isEmpty()){
                                    "$cheliangliexingName$oneName $twoName:${twoitem.name ?: ""}"
                                }else{
                                    "$cheliangliexingName,$oneName $twoName:${twoitem.name ?: ""}"
                                }
                                // Ids are joined with commas and no leading separator; two picks
                                // with ids 3 and 7 give "3,7", and with nothing picked both
                                // strings stay empty.
                                chelianglxId = if(chelianglxId.isEmpty()){
                                    "${twoitem.id}"
                                }else{
                                    "$chelianglxId,${twoitem.id}"
                                }
                            }
                        }
                    }
                }
                // Both fields must be set before dealYixuanzeData runs, since it is called right
                // after them.
                activity.cheliangliexingName = cheliangliexingName
                activity.chelianglxId = chelianglxId
                activity.dealYixuanzeData()
                // The current text of search_edit is saved to history after every confirm.
                val searchEdit = activity.findViewById<EditTextApp>(R.id.search_edit)
                val keyword = searchEdit.text.toString()
                activity.insertHistory(keyword)
            }
        })
        // Shown through the activity's fragment manager, since there is no hosting fragment here.
        mFragmentFliter.show(
            activity.supportFragmentManager,
            CheliangKindDialogFragment::class.java.name
        )

    }
}
