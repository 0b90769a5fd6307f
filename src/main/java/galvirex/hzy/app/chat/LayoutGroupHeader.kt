package galvirex.hzy.app.chat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import hzy.app.networklibrary.util.image.setCircleImageUrl

/**
 * 群会话的头像区：群头像圆形显示；会话列表在单聊、通知行上把它隐藏
 */
class LayoutGroupHeader @JvmOverloads constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    private val imageView = ImageView(mContext)

    init {
        // The image fills the whole frame, so the header's size and shape come from the frame's
        // own layout params.
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setHeadIcon(url: String?) {
        imageView.setCircleImageUrl(url)
    }
}
