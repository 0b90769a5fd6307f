/*
 * A vertical form row that reads its styled attributes once, inflates its layout into itself, and
 * sets up a title, an optional tip with a divider line, and a pair of content views, one read-only
 * and one editable. Both views in the pair get the same text, hint, colours, gravity and right
 * drawable. The editVisibility flag decides which of the two is shown. setContentStr,
 * contentTextStr and both emptiness checks branch on that same flag, so they act only on the view
 * that is currently shown. mustText marks the title with a red asterisk and enables the check in
 * getContentIsEmptyMust.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.showToast

/**
 * 文本：[textView] or [editText]
 */
class LayoutTextWithContentVertical(private var mContext:Context, attributeSet: AttributeSet?=null) :
        FrameLayout(mContext, attributeSet) {

    /**
     * True means the edit field is visible and the text view is gone. Change it through
     * setEditVisibility so that the flag and the two visibilities stay in step.
     */
    private var editVisibility = false
    /**
     * Set by inflate in init; because inflate is given this as a non-null root, it returns this
     * layout, so later lookups search this view's own children.
     */
    private lateinit var view: View
    /**
     * Comes from the is_must attribute; it affects the title prefix and getContentIsEmptyMust
     * only.
     */
    private var mustText=false

    /**
     * The init block runs after the property initializers, so the attribute values overwrite the
     * false defaults of editVisibility and mustText.
     */
    init {
        init(mContext, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        mContext = context
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextWithContentVertical)
        val title = typedArray.getString(R.styleable.LayoutTextWithContentVertical_title_text) ?: ""
        val tip = typedArray.getString(R.styleable.LayoutTextWithContentVertical_tip_text) ?: ""
        val hint = typedArray.getString(R.styleable.LayoutTextWithContentVertical_content_text_hint) ?: ""
        val content = typedArray.getString(R.styleable.LayoutTextWithContentVertical_content_text) ?: ""
        // Only 0 gives left alignment; any other value, such as 1 or 5, gives right alignment for
        // both content views.
        val contentGravity = typedArray.getInteger(R.styleable.LayoutTextWithContentVertical_content_gravity, 0)
        val contentRightId = typedArray.getResourceId(R.styleable.LayoutTextWithContentVertical_content_right_resource, 0)
        val titleLeftId = typedArray.getResourceId(R.styleable.LayoutTextWithContentVertical_title_left_resource, 0)
        val titleTopId = typedArray.getResourceId(R.styleable.LayoutTextWithContentVertical_title_top_resource, 0)
        val titleBottomId = typedArray.getResourceId(R.styleable.LayoutTextWithContentVertical_title_bottom_resource, 0)
        // The tip text is hidden by default, while the divider line is shown by default.
        val tip_text_is_show = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_tip_text_is_show, false)
        val view_tip_is_show = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_view_tip_is_show, true)
        editVisibility = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_view_is_edit, false)
        mustText = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_is_must, false)
        val title_is_bold = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_title_is_bold, false)
        val content_is_bold = typedArray.getBoolean(R.styleable.LayoutTextWithContentVertical_content_is_bold, false)
        var tipTextColor = typedArray.getColor(R.styleable.LayoutTextWithContentVertical_tip_text_color, resources.getColor(R.color.gray_82))
        var contentTextColor = typedArray.getColor(R.styleable.LayoutTextWithContentVertical_content_text_color, resources.getColor(R.color.black))
        var titleTextColor = typedArray.getColor(R.styleable.LayoutTextWithContentVertical_title_text_color, resources.getColor(R.color.black))
        var hintTextColor = typedArray.getColor(R.styleable.LayoutTextWithContentVertical_content_hint_color, resources.getColor(R.color.gray_82))
        // Every attribute has to be read before recycle; the TypedArray must not be used after
        // this call.
        typedArray.recycle()
        view = LayoutInflater.from(context).inflate(R.layout.view_layout_text_with_content_vertical, this)
        // Because view is this layout, this sets this layout's own params to full width and
        // wrap-content height.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //标题
        view.findViewById<TextViewApp>(R.id.title_text_vertical).text = title
        // The plain title set just above is replaced by what AppUtil.putStrSearch builds from "*",
        // the title and the red colour; titleTextStr later drops a leading "*" when it reads the
        // title back.
        if(mustText){
            view.findViewById<TextViewApp>(R.id.title_text_vertical).text=AppUtil.putStrSearch(context,"*",title,R.color.red_f0)
        }
        view.findViewById<TextViewApp>(R.id.title_text_vertical).getPaint().setFakeBoldText(title_is_bold)
        view.findViewById<TextViewApp>(R.id.title_text_vertical).setTextColor(titleTextColor)
        //提示
        view.findViewById<TextViewApp>(R.id.tip_text_vertical).text = tip
        view.findViewById<TextViewApp>(R.id.tip_text_vertical).visibility = if (tip_text_is_show) View.VISIBLE else View.GONE
        view.findViewById<TextViewApp>(R.id.tip_text_vertical).setTextColor(tipTextColor)
        // A resource id of 0 means no drawable on that side, and the right side is always empty.
        view.findViewById<TextViewApp>(R.id.title_text_vertical).setCompoundDrawablesWithIntrinsicBounds(titleLeftId, titleTopId, 0, titleBottomId)
        view.findViewById<View>(R.id.view_line_tip_vertical).visibility = if (view_tip_is_show) View.VISIBLE else View.GONE

        view.findViewById<EditTextApp>(R.id.content_edit_vertical).getPaint().setFakeBoldText(content_is_bold)
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).setText(content)
        // Places the cursor after the initial content; for content "abc" the selection index is 3.
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).setSelection(content.length)
        if(contentGravity==0){
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).gravity=Gravity.CENTER_VERTICAL or Gravity.LEFT
        }else{
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).gravity=Gravity.CENTER_VERTICAL or Gravity.RIGHT
        }
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).hint = hint
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).setTextColor(contentTextColor)
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).setHintTextColor(hintTextColor)
        // The same right-side drawable is given to the text view further down, so the icon shows
        // in either mode.
        view.findViewById<EditTextApp>(R.id.content_edit_vertical).setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightId, 0)

        view.findViewById<TextViewApp>(R.id.content_text_vertical).getPaint().setFakeBoldText(content_is_bold)
        view.findViewById<TextViewApp>(R.id.content_text_vertical).text = content
        if(contentGravity==0){
            view.findViewById<TextViewApp>(R.id.content_text_vertical).gravity=Gravity.CENTER_VERTICAL or Gravity.LEFT
        }else{
            view.findViewById<TextViewApp>(R.id.content_text_vertical).gravity=Gravity.CENTER_VERTICAL or Gravity.RIGHT
        }
        view.findViewById<TextViewApp>(R.id.content_text_vertical).hint = hint
        view.findViewById<TextViewApp>(R.id.content_text_vertical).setTextColor(contentTextColor)
        view.findViewById<TextViewApp>(R.id.content_text_vertical).setHintTextColor(hintTextColor)
        view.findViewById<TextViewApp>(R.id.content_text_vertical).setCompoundDrawablesWithIntrinsicBounds(0, 0, contentRightId, 0)
        // Exactly one of the two content views is visible; the other is GONE and takes no space.
        if (editVisibility) {
            view.findViewById<TextViewApp>(R.id.content_text_vertical).visibility = View.GONE
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = View.VISIBLE
        } else {
            view.findViewById<TextViewApp>(R.id.content_text_vertical).visibility = View.VISIBLE
            view.findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = View.GONE
        }
    }


    /**
     * Values go straight to setPadding, which takes pixels, not dp.
     */
    fun setTitlePadding(left: Int, top: Int, right: Int, bottom: Int) {
        findViewById<TextViewApp>(R.id.title_text_vertical).setPadding(left, top, right, bottom)
    }

    fun setContentTextPadding(left: Int, top: Int, right: Int, bottom: Int) {
        findViewById<TextViewApp>(R.id.content_text_vertical).setPadding(left, top, right, bottom)
    }

    fun setContentEditPadding(left: Int, top: Int, right: Int, bottom: Int) {
        findViewById<EditTextApp>(R.id.content_edit_vertical).setPadding(left, top, right, bottom)
    }

    /**
     * The size is read as sp, so 14f means 14sp and scales with the user's font setting.
     */
    fun setTitleTextSize(textSize: Float) {
        findViewById<TextViewApp>(R.id.title_text_vertical).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    fun setContentTextSize(textSize: Float) {
        findViewById<TextViewApp>(R.id.content_text_vertical).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    fun setContentEditSize(textSize: Float) {
        findViewById<EditTextApp>(R.id.content_edit_vertical).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    /**
     * Only the visibilities are switched and no text is copied between the views, so after
     * switching, the newly shown view shows whatever it last held.
     */
    fun setEditVisibility(editVisibility: Boolean) {
        this.editVisibility = editVisibility
        if (editVisibility) {
            findViewById<TextViewApp>(R.id.content_text_vertical).visibility = View.GONE
            findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = View.VISIBLE
        } else {
            findViewById<TextViewApp>(R.id.content_text_vertical).visibility = View.VISIBLE
            findViewById<EditTextApp>(R.id.content_edit_vertical).visibility = View.GONE
        }
    }


    /**
     * A null argument is written as an empty string, and only the view matching the current mode
     * is updated.
     */
    fun setContentStr(str: String?) {
        if (editVisibility) {
            var string = str ?: ""
            contentEdit.setText(string)
            contentEdit.setSelection(string.length)
        } else {
            contentText.setText(str ?: "")
        }
    }

    /**
     * Each getter runs findViewById again on every access instead of caching the child view.
     */
    val contentText: TextView
        get() = view.findViewById<TextViewApp>(R.id.content_text_vertical)
    val contentEdit: EditText
        get() = view.findViewById<EditTextApp>(R.id.content_edit_vertical)
    val titleText: TextView
        get() = view.findViewById<TextViewApp>(R.id.title_text_vertical)
    val tipText: TextView
        get() = view.findViewById<TextViewApp>(R.id.tip_text_vertical)
    val viewTip: View
        get() = view.findViewById<View>(R.id.view_line_tip_vertical)
    /**
     * In edit mode, the typed text is passed through MinganciUtil.matchStr with the stored context
     * before it is returned; in display mode, the raw text is returned.
     */
    val contentTextStr: String
        get() {
            return if (editVisibility) {
                val str = view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString()
                MinganciUtil.matchStr(mContext, str)
            } else {
                view.findViewById<TextViewApp>(R.id.content_text_vertical).text.toString()
            }
        }
    /**
     * Drops exactly one leading "*" only if something follows it: "*Name" gives "Name", and a lone
     * "*" stays "*". A title that itself starts with "*" loses that character even when mustText
     * is false.
     */
    val titleTextStr: String
        get() {
            val str = view.findViewById<TextViewApp>(R.id.title_text_vertical).text.toString()
            return if (str.startsWith("*") && str.length > 1) {
                str.substring(1)
            } else {
                str
            }
        }

    /**
     * 判断内容是否为空
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        // Returns true, and shows the hint as a toast, only when this row's own visibility is
        // VISIBLE and the view for the current mode is empty. A GONE or INVISIBLE row is never
        // reported as empty.
        if (editVisibility) {
            if (visibility == View.VISIBLE) {
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString())) {
                    mContext.showToast(view.findViewById<EditTextApp>(R.id.content_edit_vertical).hint.toString())
                    return true
                }
            }
        } else {
            if (visibility == View.VISIBLE && TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_vertical).text.toString())) {
                mContext.showToast(view.findViewById<TextViewApp>(R.id.content_text_vertical).hint.toString())
                return true
            }
        }
        return false
    }

    /**
     * Works like getContentIsEmpty but also requires mustText, so rows not marked as must always
     * return false.
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        if (editVisibility) {
            if (visibility == View.VISIBLE&&mustText) {
                if (TextUtils.isEmpty(view.findViewById<EditTextApp>(R.id.content_edit_vertical).text.toString())) {
                    mContext.showToast(view.findViewById<EditTextApp>(R.id.content_edit_vertical).hint.toString())
                    return true
                }
            }
        } else {
            if (visibility == View.VISIBLE&&mustText && TextUtils.isEmpty(view.findViewById<TextViewApp>(R.id.content_text_vertical).text.toString())) {
                mContext.showToast(view.findViewById<TextViewApp>(R.id.content_text_vertical).hint.toString())
                return true
            }
        }
        return false
    }
}
