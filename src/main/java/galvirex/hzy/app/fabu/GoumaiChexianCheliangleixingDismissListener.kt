package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

/**
 * Runs when the vehicle-type dialog is confirmed and only rebuilds the label. getChelianglxId
 * reads the leaf flags of the same list at submit.
 */
internal class GoumaiChexianCheliangleixingDismissListener(private val owner: GoumaiChexianCheliangleixingKindListener,private  val list: ArrayList<KindInfoBean>) :
    BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {

        owner.fragment.apply {
            // Both type ids are cleared here, and only the label below is rebuilt.
            parentVehicleTypeId = ""
            vehicleTypeId = ""
        }
        //数据的显示
        var name = ""
        var itemName = ""
        list.forEach {
            name = it.name ?:""
            it.items.forEach {
                // Leaves are labelled as "middle-level-name leaf-name". For example, P with only
                // leaf a selected gives "P a".
                var name2 = it.name ?:""
                var allItemFlag = true
                // Starts from the label built so far, so a partially selected item appends its
                // leaves after the earlier names.
                var itemIsSelect = itemName
                it.items.forEach {
                    if (it.isSelectBase) {
                        itemIsSelect = if (itemIsSelect.isEmpty()) "$name2 " + (it.name ?: "") else itemIsSelect + "," + name2 +" "+(it.name ?: "")
                    } else {
                        allItemFlag = false
                    }
                }

                if (it.items.isNotEmpty() || it.isClickSelectAll) {
                    if (allItemFlag) {
                        // When every leaf under a middle-level item is selected, only that item's
                        // name is added. For example, P with all leaves selected gives "P".
                        itemName = if (itemName.isEmpty()) name2 else itemName + "," + name2
                    } else {
                        itemName = itemIsSelect
                    }
                }
            }
        }

        // With nothing selected the label is set to an empty string.
        owner.fragment.mView.findViewById<LayoutTextWithContent>(R.id.cheliangleixing).setContentStr(itemName)

    }
}
