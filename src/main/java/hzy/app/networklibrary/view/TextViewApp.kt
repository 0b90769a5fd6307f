package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

/**
 * The app's TextView: layouts and code name this type so texts share one base class.
 */
open class TextViewApp constructor(mContext: Context, attributeSet: AttributeSet? = null) : TextView(mContext, attributeSet) {

    /** When set, the text is bold while the view (or its parent tab) is selected. */
    var isBoldBySelected = false
        set(value) {
            field = value
            // Applied at once; turning it off leaves the current typeface as it is.
            updateBold()
        }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A parent's setSelected reaches its children through this, so bold follows a selected tab
        // too.
        updateBold()
    }

    private fun updateBold() {
        // Called from TextView's constructor before the field is set, so it reads false then.
        if (isBoldBySelected) typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
