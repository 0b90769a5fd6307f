/*
 * Alternates between two LayoutTuiguang children to show one invitation record after another.
 * addView rejects any other child type, so both methods can fill a child through
 * LayoutTuiguang.setViewText. setViewText fills the hidden child and flips to it. setCurrentView
 * rewrites the visible child in place without switching.
 */
package galvirex.hzy.app.tuig

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ViewSwitcher
import hzy.app.networklibrary.basbean.DataInfoBean

class LayoutSwitchTuiguang @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null) : ViewSwitcher(mContext, attributeSet) {
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The type check runs on every add path, including children inflated from XML, before
        // ViewSwitcher's own two-child limit applies.
        if (child !is LayoutTuiguang) {
            throw IllegalArgumentException("LayoutSwitchTuiguang children must be instances of LayoutTuiguang")
        }
        super.addView(child, index, params)
    }

    fun setViewText(info: DataInfoBean?) {
        // nextView is the child not on screen, so filling it before showNext makes the switch
        // reveal the new record.
        val nextView = nextView
        if (nextView is LayoutTuiguang) {
            nextView.setViewText(info)
            showNext()
        }
    }

    /**
     * Used to fill the visible child directly, for example the first record, with no switch.
     */
    fun setCurrentView(info: DataInfoBean?) {
        val currentView = this.currentView
        if (currentView is LayoutTuiguang) {
            currentView.setViewText(info)
        }
    }

    override fun getAccessibilityClassName(): CharSequence {
        return LayoutSwitchTuiguang::class.java.name
    }
}
