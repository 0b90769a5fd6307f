/*
 * Reacts to edits in the chat input. afterTextChanged grows fasong_sixin from width 0 when text
 * appears and shrinks it back when the text empties. onTextChanged opens SelectPersonListActivity
 * when a single '@' is typed in a group chat. The open width is measured once and cached in
 * activity.widthText, and both animations use it as their endpoint. Growing fades add_img to 0 at
 * the same time. Shrinking hands off to AnimationStopListener, which sets GONE and restores the
 * alpha.
 */
package galvirex.hzy.app.chat

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageButton

import com.github.florent37.viewanimator.ViewAnimator

import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.sort.SelectPersonListActivity

class MessageTextWatcher internal constructor(val activity: ChatActivity) : TextWatcher {


    override fun afterTextChanged(s: Editable?) {
        s?.let { text ->
            if (activity.widthText == 0) {
                var currentWidth = activity.findViewById<TextViewApp>(R.id.fasong_sixin)
                    .width
                if (currentWidth == 0) {
                    //防止宽度为0时代码设置宽度出bug
                    activity.findViewById<TextViewApp>(R.id.fasong_sixin)
                        .measure(0, 0)
                    currentWidth =
                        activity.findViewById<TextViewApp>(R.id.fasong_sixin)
                            .measuredWidth
                }
                activity.widthText = currentWidth
            }
            if (text.isEmpty()) {
                // The shrink runs only while fasong_sixin is VISIBLE, so an empty field with the
                // view already gone does nothing.
                if (activity.findViewById<TextViewApp>(R.id.fasong_sixin)
                        .visibility == View.VISIBLE
                ) {
                    ViewAnimator.animate(activity.findViewById<TextViewApp>(R.id.fasong_sixin))
                        .width(
                            activity.widthText.toFloat(),
                            0f
                        )
                        .interpolator(LinearInterpolator())
                        .onStop(AnimationStopListener(this))
                        .duration(200).start()
                }
            } else {
                // This check makes the grow run once, on the change from empty to non-empty. Later
                // keystrokes skip it.
                if (activity.findViewById<TextViewApp>(R.id.fasong_sixin)
                        .visibility != View.VISIBLE
                ) {
                    activity.findViewById<TextViewApp>(R.id.fasong_sixin)
                        .visibility = View.VISIBLE
                    ViewAnimator.animate(activity.findViewById<ImageButton>(R.id.add_img))
                        .alpha(1f, 0f)
                        .andAnimate(activity.findViewById<TextViewApp>(R.id.fasong_sixin))
                        .width(
                            0f,
                            activity.widthText.toFloat()
                        )
                        .interpolator(LinearInterpolator())
                        .duration(200).start()
                }
            }
            // The check only shows a toast and leaves the text unchanged. At 500 or more
            // characters, every further edit shows the toast again.
            if (text.length >= 500) {
                activity.showToast("最多输入500字")
            }
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // count == 1 means one character was inserted in this edit, for example typing '@'.
        // Pasting several characters does not trigger the picker.
        if (activity.isGroup && count == 1) {
            //检测@符号，唤起艾特界面
            if (s[activity.findViewById<MsgEditText>(R.id.chat_edit).selectionEnd - 1] == '@') {
                // The current user's id is the only preselected entry. The picker also receives
                // this chat's conversationId.
                val selectedData = arrayListOf(getUserId(activity.mContext).toString())
                SelectPersonListActivity.newInstance(
                    activity.mContext,
                    activity.mContext.hashCode().toString(), "选择联系人", 2,
                    selectedData, 2,
                    activity.conversationId
                )
            }
        }
    }

}
