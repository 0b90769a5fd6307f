/*
 * Frame layout that inflates an avatar image and a tip image into itself and loads the avatar from
 * a URL string or a resource id, falling back to a placeholder drawable.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.image.setCircleImageUrl

class HeaderWithViewLayout constructor(
    mContext: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    private lateinit var view: View

    /**
     * Looked up by id on every access rather than cached.
     */
    val circleImage: CircleImageView
        get() {return findViewById<CircleImageView>(R.id.header_icon_img)}

    val circleTipImg: ImageView
        get() {return findViewById<ImageView>(R.id.header_icon_tip_img)}

    init {
        this.init(mContext)
    }

    private fun init(mContext: Context) {
        //提供view,方便调用
        view = LayoutInflater.from(mContext).inflate(R.layout.view_header_with_view_layout, this)
        //设置适配父布局
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }


    /**
     * Both overloads delegate to setCircleImageUrl on the avatar child; the placeholder defaults
     * to R.drawable.morentouxiang_app2.
     */
    fun setHeadIcon(url: String?, defaultHolder: Int = R.drawable.morentouxiang_app2) {

        val imageView = findViewById<CircleImageView>(R.id.header_icon_img)

        imageView.setCircleImageUrl(url, defaultHolder)

    }

    fun setHeadIcon(resource: Int, defaultHolder: Int = R.drawable.morentouxiang_app2) {
        val imageView = findViewById<CircleImageView>(R.id.header_icon_img)

        imageView.setCircleImageUrl(resource, defaultHolder)
    }


}
