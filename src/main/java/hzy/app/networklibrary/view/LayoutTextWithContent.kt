/*
 * A FrameLayout row that shows a title, an optional tip text and tip line, and a content value.
 * The content appears either as a read-only TextView or as an editable EditText. init reads the
 * styled attributes once, inflates the horizontal layout into this view, and gives both content
 * widgets the same text, gravity, colors and right drawable. It then hides one of them. The
 * editVisibility and mustText fields are the shared state: content setters, readers and emptiness
 * checks use editVisibility to pick the active widget, and mustText controls the starred title and
 * the must-fill check.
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
import kotlinx.android.synthetic.main.view_layout_text_with_content_hor.view.*

class LayoutTextWithContent constructor(mContext: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(mContext, attributeSet) {

    // Read from is_must. When true, the title is built through AppUtil.putStrSearch with "*" and
    // red_f0, and getContentIsEmptyMust can report an empty value. When false, that check always
    // returns false.
    private var mustText: Boolean = false

    /**
     * 是否显示文本或EditText
     * true：EditText
     * false：Text
     */
    private var editVisibility: Boolean = false

    // Nullable, but init assigns it during construction. setTitleStr still checks it before using
    // it with !!.
    private var mContext: Context? = null
    // inflate with a non-null root attaches the layout and returns that root, so this field holds
    // this FrameLayout itself. That is why this.view.x and this.x reach the same children.
    private lateinit var view: View

    init {
        // The constructor parameter mContext shadows the field of the same name, and init copies
        // it into the field.
        this.init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        this.mContext = mContext

        val typeArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutTextWithContent)

        val title = typeArray.getString(R.styleable.LayoutTextWithContent_title_text) ?: ""
        val tipText = typeArray.getString(R.styleable.LayoutTextWithContent_tip_text) ?: ""
        val contentHint = typeArray.getString(R.styleable.LayoutTextWithContent_content_text_hint) ?: ""
        val contentText = typeArray.getString(R.styleable.LayoutTextWithContent_content_text) ?: ""
        // 0, the default, right-aligns the content. Any other value left-aligns it; for example, 1
        // gives LEFT|CENTER_VERTICAL.
        val contentGravity = typeArray.getInteger(R.styleable.LayoutTextWithContent_content_gravity, 0)
        // A resource id of 0 means no drawable. Passing 0 to
        // setCompoundDrawablesWithIntrinsicBounds leaves that side empty.
        val contentRightResource =
            typeArray.getResourceId(R.styleable.LayoutTextWithContent_content_right_resource, 0)
        val titleLeftResource = typeArray.getResourceId(R.styleable.LayoutTextWithContent_title_left_resource, 0)
        val titleTopResource = typeArray.getResourceId(R.styleable.LayoutTextWithContent_title_top_resource, 0)
        val titleBottomResource = typeArray.getResourceId(R.styleable.LayoutTextWithContent_title_bottom_resource, 0)

        val isTipShow = typeArray.getBoolean(R.styleable.LayoutTextWithContent_tip_text_is_show, false)
        // By default the tip line is shown and the tip text is hidden (see isTipShow above).
        val isTipViewShow = typeArray.getBoolean(R.styleable.LayoutTextWithContent_view_tip_is_show, true)
        this.editVisibility = typeArray.getBoolean(R.styleable.LayoutTextWithContent_view_is_edit, false)
        this.mustText = typeArray.getBoolean(R.styleable.LayoutTextWithContent_is_must, false)
        val titleBold: Boolean = typeArray.getBoolean(R.styleable.LayoutTextWithContent_title_is_bold, false)
        val contentBold: Boolean = typeArray.getBoolean(R.styleable.LayoutTextWithContent_content_is_bold, false)

        val tipColor: Int = typeArray.getColor(
            R.styleable.LayoutTextWithContent_tip_text_color,
            this.resources.getColor(R.color.gray_82)
        )
        val contentColor: Int = typeArray.getColor(
            R.styleable.LayoutTextWithContent_content_text_color,
            this.resources.getColor(R.color.black)
        )
        val titleColor: Int = typeArray.getColor(
            R.styleable.LayoutTextWithContent_title_text_color,
            this.resources.getColor(R.color.black)
        )
        val contentHintColor: Int = typeArray.getColor(
            R.styleable.LayoutTextWithContent_content_hint_color,
            this.resources.getColor(R.color.gray_82)
        )
        // Every attribute is read into a local before recycling, because the TypedArray must not
        // be used afterwards.
        typeArray.recycle()

        // 填充布局
        this.view = LayoutInflater.from(mContext)
            .inflate(R.layout.view_layout_text_with_content_hor, this)

        // 设置宽度
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 设置标题
        this.view.title_text_hor.text = title
        // The plain title is set first and then replaced with the starred form only when the field
        // is marked as required.
        if (this.mustText) {
            this.view.title_text_hor.text =
                AppUtil.putStrSearch(mContext, "*", title, R.color.red_f0)
        }
        // Bold is faked on the paint rather than set through a typeface.
        this.view.title_text_hor.paint.isFakeBoldText = titleBold
        this.view.title_text_hor.setTextColor(titleColor)

        // 提示语
        this.view.tip_text_hor.text = tipText
        this.view.tip_text_hor.visibility = if (isTipShow) View.VISIBLE else View.GONE
        this.view.tip_text_hor.setTextColor(tipColor)

        // 设置左上下图片
        this.view.title_text_hor.setCompoundDrawablesWithIntrinsicBounds(
            titleLeftResource, titleTopResource, 0, titleBottomResource
        )

        // 提示线
        this.view.view_line_tip_hor.visibility = if (isTipViewShow) View.VISIBLE else View.GONE

        // 内容
        this.view.content_edit_hor.paint.isFakeBoldText = contentBold
        // Sets the text, then moves the cursor to its end; for "abc" the selection is at index 3.
        this.view.content_edit_hor.setText(contentText)
        this.view.content_edit_hor.setSelection(contentText.length)
        // 排列
        when (contentGravity) {
            0 -> this.view.content_edit_hor.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            else -> this.view.content_edit_hor.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
        // 内容提示语
        this.view.content_edit_hor.hint = contentHint
        this.view.content_edit_hor.setTextColor(contentColor)
        this.view.content_edit_hor.setHintTextColor(contentHintColor)
        // 设置图片
        this.view.content_edit_hor.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, contentRightResource, 0
        )

        // 内容
        this.view.content_text_hor.paint.isFakeBoldText = contentBold
        this.view.content_text_hor.text = contentText
        // 排列
        when (contentGravity) {
            0 -> this.view.content_text_hor.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            else -> this.view.content_text_hor.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        }
        // 内容提示语
        this.view.content_text_hor.hint = contentHint
        this.view.content_text_hor.setTextColor(contentColor)
        this.view.content_text_hor.setHintTextColor(contentHintColor)
        // 设置图片
        this.view.content_text_hor.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, contentRightResource, 0
        )

        // Both widgets are fully styled above and differ only in visibility. This lets
        // setEditVisibility switch modes without styling them again.
        if (this.editVisibility) {
            this.view.content_text_hor.visibility = View.GONE
            this.view.content_edit_hor.visibility = View.VISIBLE
        } else {
            this.view.content_text_hor.visibility = View.VISIBLE
            this.view.content_edit_hor.visibility = View.GONE
        }
    }

    // setPadding takes pixels, not dp.
    fun setTitlePadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.title_text_hor.setPadding(left, top, right, bottom)
    }

    fun setContentTextPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.content_text_hor.setPadding(left, top, right, bottom)
    }

    fun setContentEditPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.content_edit_hor.setPadding(left, top, right, bottom)
    }

    // The size is read as sp. For example, 14f means 14sp and scales with the user's font setting.
    fun setTitleTextSize(textSize: Float) {
        this.title_text_hor.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    fun setContentTextSize(textSize: Float) {
        this.content_text_hor.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    fun setContentEditSize(textSize: Float) {
        this.content_edit_hor.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    // Switching mode does not copy text between the widgets. Each one keeps the value it last
    // received.
    fun setEditVisibility(editVisibility: Boolean) {
        this.editVisibility = editVisibility
        if (editVisibility) {
            this.content_text_hor.visibility = View.GONE
            this.content_edit_hor.visibility = View.VISIBLE
        } else {
            this.content_text_hor.visibility = View.VISIBLE
            this.content_edit_hor.visibility = View.GONE
        }
    }

    // Writes only to the widget that is active now; null becomes "". In edit mode the cursor moves
    // to the end of the new text.
    fun setContentStr(str: String?) {
        if (this.editVisibility) {
            getContentEdit().setText(str ?: "")
            getContentEdit().setSelection((str ?: "").length)
        } else {
            getContentText().text = str ?: ""
        }
    }

    fun setContentHint(str: String?) {
        if (this.editVisibility) {
            getContentEdit().hint = str ?: ""
        } else {
            getContentText().hint = str ?: ""
        }
    }

    // Does nothing if mContext is null. With mustText set, the plain text is overwritten by the
    // starred form.
    fun setTitleStr(titleText: String?) {
        if (this.mContext != null) {
            getTitleText().text = titleText ?: ""
            if (this.mustText) {
                getTitleText().text =
                    AppUtil.putStrSearch(this.mContext!!, "*", titleText, R.color.red_f0)
            }
        }
    }

    fun setTipText(tipText: String?) {
        // Forces the tip visible, even if tip_text_is_show hid it at inflation.
        getTipText().visibility = View.VISIBLE
        getTipText().text = tipText ?: ""
    }

    // These getters return the widgets directly and ignore editVisibility. Callers must pick the
    // widget that matches the current mode.
    fun getContentText(): TextView {
        return this.view.content_text_hor
    }

    fun getContentEdit(): EditText {
        return this.view.content_edit_hor
    }

    fun getTitleText(): TextView {
        return this.view.title_text_hor
    }

    fun getTipText(): TextView {
        return this.view.tip_text_hor

    }

    fun getViewTip(): View {
        return this.view.view_line_tip_hor
    }

    // In edit mode, the typed text is passed through MinganciUtil.matchStr with the context before
    // it is returned. In text mode, the TextView text is returned unchanged.
    fun getContentTextStr(): String {
        return if (this.editVisibility) {
            val textStr: String = this.view.content_edit_hor.text.toString()
            MinganciUtil.matchStr(this.mContext, textStr)
        } else {
            this.view.content_text_hor.text.toString()
        }
    }

    // Removes one leading "*" only when something follows it. "*Name" becomes "Name", while a lone
    // "*" is returned as is.
    fun getTitleTextStr(): String {
        var textStr: String = this.view.title_text_hor.text.toString()
        if (textStr.startsWith("*") && textStr.length > 1) {
            textStr = textStr.substring(1)
        }
        return textStr
    }

    /**
     * 判断内容为空
     */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        // Reports emptiness for the active widget. A row whose own visibility is not VISIBLE
        // returns false, so hidden rows never block a form. The parents' visibility is not
        // checked.
        var str = ""
        if (this.editVisibility) {
            if (this.visibility != View.VISIBLE) {
                return false
            }
            if (!TextUtils.isEmpty(this.view.content_edit_hor.text.toString())) {
                return false
            }
            // The widget's hint doubles as the toast message, so the hint should read as a prompt
            // to fill the field.
            str = this.view.content_edit_hor.hint.toString()
        } else {
            if (this.visibility != View.VISIBLE) {
                return false
            }
            if (!TextUtils.isEmpty(this.view.content_text_hor.text.toString())) {
                return false
            }
            str = this.view.content_text_hor.hint.toString()
        }

        // The toast shows only when the value is empty, and true is then returned. Any non-empty
        // text, including spaces, returns false with no toast.
        mContext.showToast(str)
        return true
    }

    /**
     * 判断必须填写的内容为空
     */
    fun getContentIsEmptyMust(mContext: BaseActivity): Boolean {
        // Works like getContentIsEmpty but also returns false when mustText is false. Optional
        // fields therefore never trigger a toast.
        var str = ""
        if (this.editVisibility) {
            if (this.visibility != View.VISIBLE || !this.mustText) {
                return false
            }
            if (!TextUtils.isEmpty(this.view.content_edit_hor.text.toString())) {
                return false
            }
            str = this.view.content_edit_hor.hint.toString()
        } else {
            if (this.visibility != View.VISIBLE || !this.mustText) {
                return false
            }
            if (!TextUtils.isEmpty(this.view.content_text_hor.text.toString())) {
                return false
            }
            str = this.view.content_text_hor.hint.toString()
        }

        // Only reached for a visible, required row whose active widget is empty. The active
        // widget's hint is shown as the toast.
        mContext.showToast(str)
        return true
    }
}
