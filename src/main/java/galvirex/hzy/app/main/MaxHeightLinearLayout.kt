/*
 * A LinearLayout whose height is limited by a maxHeight read from its XML attributes. onMeasure
 * rewrites the height measure spec before the normal LinearLayout measurement runs.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import galvirex.hzy.app.R

class MaxHeightLinearLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var maxHeight: Int = 0

    init {
        init(context, attrs)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        val array = mContext.obtainStyledAttributes(attributeSet, R.styleable.MaxHeightLinearLayout)
        // Reads the first attribute of the styleable as a dimension, 0 when absent; match_parent
        // and wrap_content give negative values, which, like 0, leave the height uncapped.
        maxHeight = array.getLayoutDimension(0, 0)
        array.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mHeightMeasureSpec = when {
            maxHeight > 0 -> {
                // AT_MOST lets the layout be shorter than maxHeight; the parent's own limit and
                // mode are kept, capped at maxHeight.
                val parentMode = MeasureSpec.getMode(heightMeasureSpec)
                if (parentMode == MeasureSpec.UNSPECIFIED) {
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                } else {
                    // Example with maxHeight 500: EXACTLY 800 becomes EXACTLY 500, while AT_MOST
                    // 300 stays AT_MOST 300.
                    MeasureSpec.makeMeasureSpec(minOf(MeasureSpec.getSize(heightMeasureSpec), maxHeight), parentMode)
                }
            }
            else ->
                heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }
}
