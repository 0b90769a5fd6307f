/*
 * Rebuilds the fragment's region label and comma-separated id list from a province/city tree when
 * the region dialog is confirmed. Nationwide gives the label 全国 and an empty id list; otherwise
 * each selected city adds "province:city" and its id. A fully selected province shows only its
 * name in the label, but its city ids stay in the id list.
 */
package galvirex.hzy.app.main

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

class BanliAreaDismissListener(private val fragment: ChaxunMaichezucheFragment,private val list:ArrayList<KindInfoBean>) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(isSelectQuanguo: Boolean) {//办理区域
        fragment.isSelectQuanguo=isSelectQuanguo
        fragment.banliArea=""
        fragment.banliAreaId=""
        if(isSelectQuanguo){
            fragment.banliArea+="全国"
        }else{
            for (base in list) {
                var isSelectAll=true
                val province=base.name?:""
                // This snapshot lets a fully selected province replace just its own entries
                // without touching earlier provinces.
                val union=fragment.banliArea//该省份之前已拼接的地区
                for (base1 in base.items) {
                    if(base1.isSelectBase){
                        if(fragment.banliArea.isEmpty()){
                            fragment.banliArea+=province+":"+(base1.name?:"")
                        }else{
                            fragment.banliArea+=","+province+":"+(base1.name?:"")
                        }
                        if(fragment.banliAreaId.isEmpty()){
                            fragment.banliAreaId=base1.id.toString()
                        }else{
                            fragment.banliAreaId+=","+base1.id.toString()
                        }
                    }else{
                        isSelectAll=false
                    }
                }
                // A province with no cities has no loop pass to clear the flag, so it counts as
                // selected only if isClickSelectAll is set.
                if(base.items.isEmpty()&&!base.isClickSelectAll){//为空且没有点击过，则false
                    isSelectAll=false
                }
                if(isSelectAll){//该省份下所有城市都选中，只显示省份
                    // Example: with "B:z" before province A and both x and y selected, the label
                    // reaches "B:z,A:x,A:y" and is reset here to "B:z,A".
                    if(union.isEmpty()){
                        fragment.banliArea=province
                    }else{
                        fragment.banliArea=union+","+province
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
