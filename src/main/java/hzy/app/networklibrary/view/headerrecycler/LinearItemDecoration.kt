package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A divider line under each row of a vertical list, inset from the sides; the last row gets one
 * only with showLastLine.
 */
class LinearItemDecoration private constructor(
    private val span: Int,
    private val leftPadding: Int,
    private val rightPadding: Int,
    private val isShowLastLine: Boolean,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    private fun hasLine(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Views without a position get neither gap nor line. With 5 rows, only 0 to 3 get a line
        // unless isShowLastLine.
        return position != RecyclerView.NO_POSITION && (isShowLastLine || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The span pixels reserved below a row are the gap onDraw fills.
        outRect.set(0, 0, 0, if (hasLine(view, parent)) span else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + leftPadding
        val right = parent.width - parent.paddingRight - rightPadding
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasLine(child, parent)) continue
            // The line fills the gap getItemOffsets left under the child.
            val top = child.bottom
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + span).toFloat(), paint)
        }
    }

    class Builder(private val mContext: Context) {
        /**
         * Span stays 0 until setSpan, and then no line shows.
         */
        private var span = 0
        private var leftPadding = 0
        private var rightPadding = 0
        private var isShowLastLine = false
        /**
         * Grey is used unless setColorResource is called.
         */
        private var colorRes = android.R.color.darker_gray

        /** Line height, a dimen resource. */
        fun setSpan(@DimenRes span: Int) = apply { this.span = mContext.resources.getDimensionPixelSize(span) }

        fun setLeftPadding(@DimenRes padding: Int) = apply { leftPadding = mContext.resources.getDimensionPixelSize(padding) }

        fun setRightPadding(@DimenRes padding: Int) = apply { rightPadding = mContext.resources.getDimensionPixelSize(padding) }

        /** Side paddings given in dp instead of a dimen resource. */
        fun setLeftPadding(paddingDp: Float) = apply { leftPadding = (paddingDp * mContext.resources.displayMetrics.density).toInt() }

        fun setRightPadding(paddingDp: Float) = apply { rightPadding = (paddingDp * mContext.resources.displayMetrics.density).toInt() }

        fun setShowLastLine(isShowLastLine: Boolean) = apply { this.isShowLastLine = isShowLastLine }

        fun setColorResource(@ColorRes colorRes: Int) = apply { this.colorRes = colorRes }

        fun build() = LinearItemDecoration(span, leftPadding, rightPadding, isShowLastLine, ContextCompat.getColor(mContext, colorRes))
    }
}
