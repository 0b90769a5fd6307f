package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView that shows its image clipped to the largest circle fitting its bounds.
 */
open class CircleImageView constructor(mContext: Context, attributeSet: AttributeSet? = null) :
    ImageView(mContext, attributeSet) {

    private val circlePath = Path()

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        circlePath.reset()
        // The radius is half the smaller content side, e.g. 100 by 60 gives radius 30 at the
        // centre.
        circlePath.addCircle(
            paddingLeft + w / 2f, paddingTop + h / 2f,
            Math.min(w, h) / 2f, Path.Direction.CW
        )
        // save and restore keep the clip to this draw only.
        canvas.save()
        canvas.clipPath(circlePath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
