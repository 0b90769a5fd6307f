/*
 * Switches the chat input between voice mode and text mode when the voice button is tapped, but
 * only once record-audio permission is granted. The voice button's selected state holds the
 * current mode. When it is set, the tap returns to the text box and opens the keyboard. When it is
 * clear, the tap shows the voice control, hides the keyboard and collapses the send button. A
 * denied permission, with or without asking again, shows the same settings dialog.
 */
package galvirex.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import com.github.florent37.viewanimator.ViewAnimator
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

internal class RecordClickListener(private val activity: ChatActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        StringUtil.requestPermissions(activity.mContext as Activity, object : BasePermission() {
            override fun grantPermission(name: String) {
                // The add and emoji buttons are deselected in both directions, so no panel stays
                // marked as open.
                activity.findViewById<ImageButton>(R.id.add_img).isSelected = false
                activity.findViewById<ImageButton>(R.id.jianpan_emoji_img).isSelected = false
                if (activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected) {
                    activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = false
                    activity.findViewById<View>(R.id.voice_text).visibility = View.GONE
                    activity.findViewById<View>(R.id.chat_edit).visibility = View.VISIBLE
                    activity.setHeightEmoji()
                    // The action panel becomes INVISIBLE, keeping its space, after a 300 ms delay,
                    // while the keyboard opens right away.
                    activity.findViewById<FrameLayout>(R.id.flAction).postDelayed({ activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.INVISIBLE }, 300)
                    EditTextUtil.showSoft(activity.mContext as Context, activity.findViewById<View>(R.id.chat_edit) as EditText)
                    activity.isShowFasongText()
                } else {
                    activity.findViewById<ImageButton>(R.id.yuyin_img).isSelected = true
                    activity.findViewById<View>(R.id.voice_text).visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.chat_edit).visibility = View.GONE
                    AppUtil.hideInput(activity)
                    // In voice mode the panel becomes GONE after 300 ms, so unlike text mode it
                    // gives up its space.
                    activity.findViewById<FrameLayout>(R.id.flAction).postDelayed({ activity.findViewById<FrameLayout>(R.id.flAction).visibility = View.GONE }, 300)

                    // A visible send text shrinks from widthText to 0 over 200 ms, then is hidden
                    // and the add button is made fully opaque.
                    if (activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility == View.VISIBLE) {
                        ViewAnimator.animate(activity.findViewById<View>(R.id.fasong_sixin))
                                .width(activity.widthText.toFloat(), 0F)
                                .interpolator(LinearInterpolator())
                                .onStop { activity.findViewById<TextViewApp>(R.id.fasong_sixin).visibility = View.GONE;activity.findViewById<ImageButton>(R.id.add_img).alpha = 1F }
                                .duration(200).start()
                    }
                }
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(activity.mContext as Activity, "需要访问 \"录音权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(activity.mContext as Activity, "需要访问 \"录音权限\", 请到 \"应用信息 -> 权限\" 中设置！")
            }
        }, Manifest.permission.RECORD_AUDIO)
    }
}
