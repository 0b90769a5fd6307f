/*
 * Renders one invitation-reward record. It shows a marquee line built from the inviter's and
 * invitee's nicknames and the cash amount formatted by AppUtil.formatPrice, a time text from
 * toSumTime, and the inviter's head icon as a circular image. A null record hides the whole row
 * instead of clearing the fields, so earlier values stay in the views while hidden. The layout is
 * inflated once during construction, and every setViewText call looks its views up inside it
 * again.
 */
package galvirex.hzy.app.tuig

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class LayoutTuiguang @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) : FrameLayout(mContext, attributeSet) {
    private lateinit var view: View
    private fun init(mContext: Context) {
        // With this as root, inflate attaches the views and returns this LayoutTuiguang, so view
        // refers to the frame itself.
        view = LayoutInflater.from(mContext).inflate(R.layout.tuig_layout_switch_tuiguang, this)
        // Makes the frame fill its parent, such as the LayoutSwitchTuiguang cell holding it.
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setViewText(info: DataInfoBean?) {
        // The non-null branch fills every field and then sets the row to VISIBLE, so a row hidden
        // by an earlier null comes back with the next record.
        if (null != info) {
            (view.findViewById<MarqueeText>(R.id.switch_text_top)).text = info.getUserInfo().getNickname() + " 邀请了 " + info.getReceiveInfo().getNickname() + ",获得现金奖励" +
                    AppUtil.formatPrice(info.getMoney()) + "元"
            (view.findViewById<TextViewApp>(R.id.switch_time_text_top)).text = info.getCreateTime().toSumTime()
            // The avatar always comes from the inviting user, not the invitee.
            view.findViewById<CircleImageView>(R.id.header_icon_layout_switch_top).setCircleImageUrl(info.getUserInfo().getHeadIcon())
            (view.findViewById<LinearLayout>(R.id.switch_top_layout)).visibility = VISIBLE
        } else {
            (view.findViewById<LinearLayout>(R.id.switch_top_layout)).visibility = GONE
        }
    }

    init {
        init(mContext)
    }
}
