/*
 * Handles a kind lookup response: the type passed at construction picks which fragment field is
 * filled from the first returned entry. Type 0 stores the area id and shows the name in banlidiqu,
 * type 1 stores the vehicle type id and shows it in cheliangleixing, and any other type does
 * nothing.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

class KindListByNameObserver(private val fragment: FabuGoumaiChexianFragment
                             ,private val type : Int,activity: BaseActivity):HttpObserver<List<KindInfoBean>>(activity) {
    override fun next(t: BaseResponse<List<KindInfoBean>>) {
        val list= t.data
        // A null or empty data list leaves fragment state and views untouched.
        if (list.isNullOrEmpty()){
            return
        }
        when(type){
            0->{
                // Only the first entry is used, and its id is stored as a string.
                fragment.applicableAreaId=list[0].id.toString()
                fragment.mView.findViewById<LayoutTextWithContent>(R.id.banlidiqu)
                    .setContentStr(list[0].name)
            }
            1->{
                fragment.vehicleTypeId=list[0].id.toString()
                fragment.mView.findViewById<LayoutTextWithContent>(R.id.cheliangleixing)
                    .setContentStr(list[0].name)
            }
        }
    }

    /**
     * Errors are ignored here, so this code changes no field on failure.
     */
    override fun error(errorInfo: String?) {
    }
}
