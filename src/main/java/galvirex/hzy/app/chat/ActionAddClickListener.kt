/*
 * Opens or closes the flAction panel from add_img. Each click first deselects yuyin_img and
 * jianpan_emoji_img, then picks a branch from add_img's isSelected, which it flips. Closing hides
 * flAction 300 ms later through ActionHideRunnable and shows the soft keyboard on chat_edit.
 * Opening shows flAction at once, hides the input and makes the fragment's shipin layout visible.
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
 * 打开或者关闭其它功能布局
 */
internal class ActionAddClickListener(val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
        activity.findViewById<ImageButton>(R.id.jianpan_emoji_img)
            .isSelected = false
        activity.isShowFasongText()
        if (activity.findViewById<ImageButton>(R.id.add_img)
                .isSelected
        ) { //已经是选中了，则关闭布局
            activity.findViewById<ImageButton>(R.id.add_img)
                .isSelected = false
            activity.setHeightEmoji()
            // flAction stays VISIBLE for 300 ms after the deselect. The runnable then sets it
            // INVISIBLE, not GONE, so it keeps its layout space.
            activity.findViewById<FrameLayout>(R.id.flAction)
                .postDelayed(ActionHideRunnable(this), 300)
            EditTextUtil.showSoft(activity.mContext, activity.findViewById<MsgEditText>(R.id.chat_edit))
        } else {
            activity.findViewById<ImageButton>(R.id.add_img)
                .isSelected = true
            activity.setHeightEmoji()
            activity.findViewById<FrameLayout>(R.id.flAction)
                .visibility = View.VISIBLE
            AppUtil.hideInput(activity)
            // The shipin layout is only set visible when shipinVisibility is not already VISIBLE,
            // which avoids a repeat call when it is showing.
            if (activity.mFragment.shipinVisibility != View.VISIBLE) {
                activity.mFragment.setShiPinLayoutVisible()
            }
        }

    }
}
