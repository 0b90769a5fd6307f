package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil

/**
 * Long press on a message: opens the message menu (MessageMoreDialogFragment) next to the bubble,
 * above it when there is room, else below; DealLongClickDismissListener runs the chosen action.
 */
class DealLongClickListener(
    val chatRecyclerData: ChatRecyclerData,
    val info: MessageBean,
    private val view: View,
    private val isLeft: Boolean,
    private val margin: Int,
    private val maxMenuHeight: Int,
    val mContext: BaseActivity,
    val conversationId: String,
    val holder: RecyclerView.ViewHolder,
    val list: ArrayList<MessageBean>
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // For right-side bubbles the menu starts 120dp left of the bubble's right edge, never left
        // of margin. For example, a right edge at 700px at 3x density gives x = 340.
        val x = if (isLeft) location[0] else Math.max(margin, location[0] + view.width - AppUtil.dp2px(120f))
        // The menu goes above only when its height plus margin fits between the screen top and the
        // bubble.
        val y = if (location[1] - maxMenuHeight - margin > 0) {
            location[1] - maxMenuHeight - margin
        } else {
            location[1] + view.height + margin
        }
        val fragment = MessageMoreDialogFragment.newInstance(x, y, info)
        fragment.mOnDismissListener = DealLongClickDismissListener(this)
        fragment.show(mContext.supportFragmentManager, MessageMoreDialogFragment::class.java.name)
        // Returning true consumes the long press, so no click follows.
        return true
    }
}
