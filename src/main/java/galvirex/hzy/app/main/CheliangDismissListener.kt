/*
 * Rebuilds the fragment's vehicle type label and id list from a three-level tree (type, second
 * kind, leaf) when the picker is confirmed. Only leaves marked isSelectBase are collected, in list
 * order. Both fields are cleared first, so each confirmation starts over. It then calls
 * dealYixuanzeData and passes the search box text to insertHistory.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

class CheliangDismissListener(private val fragment: ChaxunMaichezucheFragment, private val list:ArrayList<KindInfoBean>) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        fragment.cheliangliexingName=""
        fragment.chelianglxId=""
        for (base in list) {
            val type=base.name?:""
            for (value in base.items) {
                val kind2=value.name?:""
                for (base1 in value.items) {
                    if(base1.isSelectBase){
                        // A leaf "c" under type "T" and kind "K" adds "T K:c"; every later leaf is
                        // preceded by a comma.
                        fragment.cheliangliexingName+=if(fragment.cheliangliexingName.isEmpty()){
                            type+" "+kind2+":"+(base1.name?:"")
                        }else{
                            ","+type+" "+kind2+":"+(base1.name?:"")
                        }
                        fragment.chelianglxId+=if(fragment.chelianglxId.isEmpty()){
                            base1.id.toString()
                        }else{
                            ","+base1.id.toString()
                        }
                    }
                }
            }
        }
        fragment.dealYixuanzeData()
        var edit=fragment.mView.findViewById<EditTextApp>(R.id.search_edit)
        var searchWord=edit.text.toString()
        fragment.insertHistory(searchWord)
    }

}
