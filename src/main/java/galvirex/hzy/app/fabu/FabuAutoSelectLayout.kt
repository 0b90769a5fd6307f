/*
 * Works like the plain auto layout, but inflates the fabu_item_auto_text_select layout and looks
 * up that layout's ids. Callers set the wrapper size and fill the returned text view.
 */
package galvirex.hzy.app.fabu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * 发布-使用LinearLayout填充
 */
class FabuAutoSelectLayout constructor(context: Context, attrs: AttributeSet?=null):LinearLayout(context,attrs) {

    private lateinit var view:View

    init {
        init(context)
    }

    private fun init(mContext:Context){
        view= LayoutInflater.from(mContext).inflate(R.layout.fabu_item_auto_text_select, this)
        // The returned view is this layout, since inflate attaches to this root, so the params
        // apply to the whole component.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Width splits the screen into three columns after four 12dp margins. For example, a 720px
     * screen at 2x density gives (720-96)/3 = 208px.
     */
    fun setTextItemWh(width: Int = (AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 4) / 3, height: Int =ViewGroup.LayoutParams.WRAP_CONTENT){
        viewSetLayoutParamsWh(view.findViewById<LinearLayout>(R.id.text_item_auto_layout_select), width, height)
    }

    fun getTextItem():TextView{
        return view.findViewById<TextViewApp>(R.id.text_item_auto_select)
    }
}
