/*
 * Gives BaseDialogFragment.OnDismissListener a concrete class that adds no behaviour of its own.
 * There is one override per shape of dialog result: indexes, strings, beans, an id, a Boolean and
 * a list of KindInfoBean. Every override but one forwards to the interface's default body through
 * super, so a dialog given this listener behaves as those defaults define.
 */
package galvirex.hzy.app.fabu

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment

class FabuDialogDismissListener : BaseDialogFragment.OnDismissListener {

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * This is the only override that does not call super. Its body is empty, so a no-argument
     * confirm has no effect through this listener.
     */
    override fun onConfirmClick() {
    }

    override fun onConfirmClick(index: Int) {
        super.onConfirmClick(index)
    }

    override fun onConfirmClick(index: Int, content: String) {
        super.onConfirmClick(index, content)
    }

    override fun onConfirmClick(
        index: Int,
        subIndex: Int,
        thirdIndex: Int
    ) {
        super.onConfirmClick(index, subIndex, thirdIndex)
    }

    override fun onConfirmClick(content: String) {
        super.onConfirmClick(content)
    }

    override fun onConfirmClick(info: BaseDataBean) {
        super.onConfirmClick(info)
    }

    override fun onConfirmClick(info: BaseDataBean, content: String) {
        super.onConfirmClick(info, content)
    }

    override fun onConfirmClick(index: Int, infoContent: BaseDataBean) {
        super.onConfirmClick(index, infoContent)
    }

    override fun onConfirmClick(
        index: Int,
        attrId: String,
        attrName: String,
        specId: String,
        specName: String,
        price: String
    ) {
        super.onConfirmClick(index, attrId, attrName, specId, specName, price)
    }

    /**
     * This differs from (index: Int, content: String) only in the order of its parameters, so the
     * order of the call's arguments picks which overload runs.
     */
    override fun onConfirmClick(
        content: String,
        index: Int
    ) {
        super.onConfirmClick(content, index)
    }

    override fun onConfirmClick(index: Int, content: String, contentYouhui: String) {
        super.onConfirmClick(index, content, contentYouhui)
    }

    override fun onConfirmClick(index: Int, subindex: Int, content: String, ateId: String, ateType: Int) {
        super.onConfirmClick(index, subindex, content, ateId, ateType)
    }

    override fun onConfirmClick(info: BaseDataBean, infoSecond: BaseDataBean, content: String) {
        super.onConfirmClick(info, infoSecond, content)
    }

    override fun onConfirmClick(id: Long) {
        super.onConfirmClick(id)
    }

    /**
     * Kotlin resolves overloads at compile time. A call whose second argument is statically a
     * String goes to the (Int, String) overload, so only other types reach this one.
     */
    override fun onConfirmClick(index: Int, content: Any) {
        super.onConfirmClick(index, content)
    }

    override fun onConfirmClick(content: String, contentNumber: String) {
        super.onConfirmClick(content, contentNumber)
    }

    override fun onConfirmClick(checked: Boolean) {
        super.onConfirmClick(checked)
    }

    override fun onConfirmClick(list: ArrayList<KindInfoBean>) {
        super.onConfirmClick(list)
    }

    override fun onDismissClick() {
        super.onDismissClick()
    }
}
