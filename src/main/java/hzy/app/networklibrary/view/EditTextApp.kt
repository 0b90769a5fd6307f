/*
 * Multi-line EditText capped at ten lines whose setSelection never moves the cursor past the
 * configured maximum length.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import hzy.app.networklibrary.util.EditTextUtil

open class EditTextApp constructor(mContext: Context, attributeSet: AttributeSet? = null) : EditText(mContext, attributeSet) {

    init {

        this.init(mContext)

    }

    /**
     * 初始化
     */
    private fun init(mContext: Context) {

        maxLines = 10

    }


    /**
     * A max length of 0 from EditTextUtil is treated as no limit; otherwise the index is clamped,
     * so 25 with a limit of 20 becomes 20.
     */
    override fun setSelection(index: Int) {

        val maxLength = EditTextUtil.getMaxLength(this)

        if (maxLength == 0) {
            super.setSelection(index)
        } else {
            if (index <= maxLength) {
                super.setSelection(index)
            } else {
                super.setSelection(maxLength)
            }
        }

    }

}
