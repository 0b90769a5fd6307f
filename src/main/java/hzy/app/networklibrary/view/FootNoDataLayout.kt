package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import hzy.app.networklibrary.R

/**
 * Footer shown under a list once its last page is loaded ("no more data").
 */
class FootNoDataLayout constructor(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {

    init {
        LayoutInflater.from(mContext).inflate(R.layout.layout_foot_no_data, this)
        // Full width and content height; a parent that adds this view with its own params replaces
        // these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
