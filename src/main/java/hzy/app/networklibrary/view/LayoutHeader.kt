/*
 * Title bar frame that inflates a shared header layout into itself at 48dp high and exposes its
 * children through getters that call findViewById each time. Font colour is carried as the
 * selected state: it is taken at inflation from the is_white_font_header attribute, defaulting to
 * false, and changed later by setWhiteFont, setBlackFont or setSelect.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import hzy.app.networklibrary.R

class LayoutHeader constructor(mContext: Context, attributeSet: AttributeSet? = null ) :
    FrameLayout(mContext, attributeSet) {

    private lateinit var view: View

    init {
        this.init(mContext, attributeSet)
    }

    private var isWhite: Boolean = false

    private fun init(mContext: Context, attributeSet: AttributeSet?) {

        //自定义View属性
        val typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutHeader)
        //根据配置，字体设置为白色还是黑色（默认黑色）
         isWhite = typedArray.getBoolean(R.styleable.LayoutHeader_is_white_font_header, false)
        //释放资源
        typedArray.recycle()
        //提供view,方便调用
        view = LayoutInflater.from(mContext).inflate(R.layout.common_header_activity, this)
        //设置适配父布局
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.dp_48))

        view.isSelected = isWhite

    }

    /**
     * Only the selected state changes here; isWhite keeps its previous value.
     */
    fun setSelect(isSelected: Boolean){
        view.isSelected = isSelected
    }

    fun setWhiteFont(){
        isWhite = true
        view.isSelected = isWhite
    }

    fun setBlackFont(){
        isWhite = false
        view.isSelected = isWhite
    }

    fun setTitle(title: String?) {
        val title_text = findViewById<TextViewApp>(R.id.biaoti_text)
        // A null title is shown as empty text.
        title_text.text = title?: ""
    }

    /**
     * The TextViewApp lookups are returned as plain TextView, so callers see only TextView
     * members.
     */
    fun getTitle(): TextView {
        return findViewById<TextViewApp>(R.id.biaoti_text)
    }

    fun getTitleBot(): TextView {
        return findViewById<TextViewApp>(R.id.biaoti_text_bot)
    }

    fun getBackImg(): ImageButton {
        return findViewById<ImageButton>(R.id.back_img_layout)
    }

    fun getBackText(): TextView {
        return findViewById<TextViewApp>(R.id.back_text_layout)
    }

    fun getHeadLayout(): RelativeLayout {
        return findViewById<RelativeLayout>(R.id.header_layout)
    }

    fun getBianjiImg(): ImageButton {
        return findViewById<ImageButton>(R.id.bianji_img)
    }

    fun getMoreImg(): ImageButton {
        return findViewById<ImageButton>(R.id.more_img)
    }

    fun getFabiaoText(): TextView {
        return findViewById<TextViewApp>(R.id.fabiao_text)
    }

    fun getFabiaoText2(): TextView {
        return findViewById<TextViewApp>(R.id.fabiao_text2)
    }


    fun getViewLineShade(): View {
        return findViewById<View>(R.id.view_line_title)
    }

    fun getViewLine(): View {
        return findViewById<View>(R.id.view_line_title_line)
    }

}
