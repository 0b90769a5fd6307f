/*
 * A NestedScrollView whose height is capped by a maxHeight attribute read once at construction.
 * onMeasure replaces the height spec before NestedScrollView measures.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet

import galvirex.hzy.app.R

class MaxHeightNestScrollView(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    private var maxHeight: Int = 0

    init {
        init(context, attrs)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightNestScrollView)
        // Reads the first styleable attribute as a dimension; 0, or the negative values for
        // match_parent and wrap_content, turn the cap off.
        maxHeight = array.getLayoutDimension(0, 0)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mHeightMeasureSpec = when {
            maxHeight > 0 -> {
                // Caps the height at maxHeight, or at the parent's offered height when that is
                // smaller.
                val cap = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight
                else minOf(maxHeight, MeasureSpec.getSize(heightMeasureSpec))
                // The mode is always AT_MOST: with maxHeight 500, a parent's EXACTLY 800 becomes
                // AT_MOST 500, so content shorter than that makes the view shorter too.
                MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST)
            }
            else ->
                heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }
}
