package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The app's TextView: layouts and code name this type so texts share one base class.
 */
open class TextViewApp constructor(mContext: Context, attributeSet: AttributeSet? = null) : TextView(mContext, attributeSet)
