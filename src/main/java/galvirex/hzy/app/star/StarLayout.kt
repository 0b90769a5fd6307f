/*
 * Shows a read-only star rating with its numeric value beside it. Construction inflates the star
 * layout into this frame and turns off touch on the Star. After that, showScore sends one score to
 * both the Star, as a float, and the text view, formatted by AppUtil.formatPrice.
 */
package galvirex.hzy.app.star

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R

class StarLayout @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(
        mContext,
        attributeSet
    ) {
    private lateinit var view: View
    fun showScore(score: Double) {
        (findViewById<Star>(R.id.star)).setMark(score.toFloat())
        (findViewById<TextViewApp>(R.id.star_num_text)).text = AppUtil.formatPrice(score)
    }

    private fun init(mContext: Context) {
        // inflate with a non-null root attaches the views and returns that root, so view is this
        // StarLayout itself.
        view = LayoutInflater.from(mContext)
                .inflate(R.layout.star_item_star_layout, this)
        // Because view is this, these wrap_content params are set on StarLayout itself during
        // construction, before any parent adds it.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Touch is off so the displayed score can only change through showScore.
        findViewById<Star>(R.id.star)
                .setAllowTouch(false)
    }

    init {
        init(mContext)
    }
}
