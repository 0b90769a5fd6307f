/*
 * Root container for every BaseFragment. It inflates base_fragment_layout into itself when
 * constructed and has two setters that reach into that layout: one sets the root background color,
 * the other sets the top margin of the loading content area.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.support.annotation.ColorRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame

class BaseFragmentLayout(context: Context, attrs: AttributeSet?=null) : FrameLayout(context, attrs) {
    lateinit var view:View
    init {
        init(context)
    }
    private fun init(mContext: Context){
        // Inflating with this as the parent attaches the layout and returns this FrameLayout
        // itself, so view refers to the container, not to the XML root.
        view = LayoutInflater.from(mContext).inflate(R.layout.base_fragment_layout,this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }
    /**根布局背景色*/

    fun setRootLayoutColor(@ColorRes colorId:Int){
        // The color resource id is resolved through resources; if the view is not found, the safe
        // call makes this do nothing.
        view.findViewById<FrameLayout>(R.id.base_fragment_root_layout)?.setBackgroundColor(resources.getColor(colorId))
    }
    fun setMarginTop(marginTop:Int){
        val emptyLayout = view.findViewById<LinearLayout>(R.id.loading_content_layout_temp)
        // Left, right and bottom are passed as 0, and only the top carries the given value.
        viewSetLayoutParamsMarginFrame(emptyLayout, 0,marginTop,0,0)
    }
}
