/*
 * Mirrors ActionAddClickListener on jianpan_emoji_img. Each click deselects yuyin_img and add_img,
 * then branches on jianpan_emoji_img's selected state, which it flips. Closing hides flAction 300
 * ms later through EmojiHideRunnable and shows the keyboard on chat_edit. Opening shows flAction
 * at once and hides the input.
 */
package galvirex.hzy.app.chat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.view.MsgEditText

import galvirex.hzy.app.R

/**
 * 打开或者关闭表情布局
 */
internal class EmojiClickListener(val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        activity.isShowFasongText()
        activity.findViewById<ImageButton>(R.id.add_img)
            .isSelected = false
        if (activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
                .isSelected
        ) {//已经是选中了，则关闭布局
            activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
                .isSelected = false
            activity.setHeightEmoji()
            activity.findViewById<FrameLayout>(R.id.flAction)
                .postDelayed(EmojiHideRunnable(this), 300)
            EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
                .isSelected = true
            activity.setHeightEmoji()
            activity.findViewById<FrameLayout>(R.id.flAction)
                .visibility = View.VISIBLE
            AppUtil.hideInput(activity)
            // This hide is unconditional. The add branch, by contrast, only shows the shipin
            // layout when it is not already VISIBLE.
            activity.mFragment.setShipinLayoutGone()
        }
    }
}
