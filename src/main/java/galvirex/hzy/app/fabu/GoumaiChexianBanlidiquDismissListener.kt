package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.LayoutTextWithContent
import galvirex.hzy.app.R

/**
 * Runs when the area dialog is confirmed and reads the selection flags from the list given to that
 * dialog. getDiquId reads the same flags again at submit.
 */
internal class GoumaiChexianBanlidiquDismissListener(private val owner: GoumaiChexianBanlidiquKindListener,private val list: ArrayList<KindInfoBean>) :
    BaseDialogFragment.OnDismissListener {
    override
    fun onConfirmClick() {
        // Both area ids are cleared here, and only the label text is rebuilt below.
        owner.fragment.apply {
            parentLocationId = ""
            applicableAreaId = ""
        }
        //数据的显示
        var name = ""
        var itemName = ""
        list.forEach {
            // name holds only the current group's name.
            name = it.name ?: ""

            var allItemFlag = true
            // This starts from the text built so far, so a partial group appends its children to
            // the earlier groups.
            var itemIsSelect = itemName
            it.items.forEach {
                if (it.isSelectBase) {
                    itemIsSelect = if (itemIsSelect.isEmpty()) it.name ?: ""
                    else itemIsSelect + "," + (it.name ?: "")
                } else {
                    allItemFlag = false
                }
            }

            // Groups with no children count only when isClickSelectAll is set. An empty group then
            // shows its own name, because allItemFlag stays true.
            if (it.items.isNotEmpty() || it.isClickSelectAll) {
                if (allItemFlag) {
                    // A fully selected group is shown by its own name. For example, group A with x
                    // and y both selected, then group B with only x selected, gives "A,x".
                    itemName = if (itemName.isEmpty()) name else itemName + "," + name
                } else {
                    itemName = itemIsSelect
                }
            }
        }
        // With nothing selected the label is set to an empty string.
        owner.fragment.mView.findViewById<LayoutTextWithContent>(R.id.banlidiqu).setContentStr(itemName)


    }
}
