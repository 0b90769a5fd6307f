package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out left to right and starts a new line when the next one does not fit
 * (chips of kinds, history words).
 */
class AutoLineLayout constructor(mContext: Context, attributeSet: AttributeSet? = null) : ViewGroup(mContext, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Line width available to children, e.g. 300 wide with padding 10 on each side leaves 280.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        // With no width limit, everything stays on one line.
        val unlimited = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var lineWidth = 0
        var lineHeight = 0
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // A child that does not fit on the current line opens the next one.
            if (!unlimited && lineWidth > 0 && lineWidth + child.measuredWidth > maxWidth) {
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += child.measuredWidth
            lineHeight = Math.max(lineHeight, child.measuredHeight)
            width = Math.max(width, lineWidth)
        }
        height += lineHeight
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Same wrap rule as onMeasure, so children land on the lines counted in the measured
            // height.
            if (x > paddingLeft && x + child.measuredWidth > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth
            lineHeight = Math.max(lineHeight, child.measuredHeight)
        }
    }
}
