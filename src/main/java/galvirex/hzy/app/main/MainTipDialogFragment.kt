package galvirex.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * A dialog of the tip layout, sized to its content: the title (defaultTitle when none is given,
 * in titleColor), the content, a cancel button (unless isHideCancel) and the confirm button, which
 * call cancelClick or confirmClick before the dialog closes. isCancel lets a touch outside or BACK close
 * it. The values come from the arguments.
 */
abstract class MainTipDialogFragment : BaseDialogFragment() {
    private var title = ""
    private var content = ""
    /**
     * This is a color resource id, resolved with resources.getColor when bound. It is not a color
     * value.
     */
    private var titleColor = R.color.main_color
    private var isHideCancel = false
    private var isCancel = true

    protected abstract val defaultTitle: String
    protected abstract val confirmStr: String

    protected open fun confirmClick() {}
    protected open fun cancelClick() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read once here. A missing bundle or key falls back to the defaults above.
        title = arguments?.getString("title") ?: ""
        content = arguments?.getString("content") ?: ""
        // getInt already has a default. The elvis covers a null arguments bundle.
        titleColor = arguments?.getInt("titleColor", R.color.main_color) ?: R.color.main_color
        isHideCancel = arguments?.getBoolean("isHideCancel", false) ?: false
        isCancel = arguments?.getBoolean("isCancel", true) ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_tip_app

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        // This returns true, consuming the key, only for BACK while isCancel is false. The action
        // is not checked, so both down and up are consumed.
        dialog.setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && !isCancel }
        // An empty or missing title argument both fall back to defaultTitle.
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (title.isEmpty()) defaultTitle else title
        mView.findViewById<TextViewApp>(R.id.title_text).setTextColor(mView.resources.getColor(titleColor))
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        // The text and color are still set when the button is hidden. They have no effect then.
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = "取消"
        mView.findViewById<TextViewApp>(R.id.cancel_text).setTextColor(mView.resources.getColor(R.color.main_color))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            // Repeated fast taps are dropped so the callback runs once.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The callback runs before dismiss, while the dialog is still attached.
            cancelClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // confirmClick runs before dismiss, so subclasses act while the dialog is still shown.
            confirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) uses UNSPECIFIED on both axes, so measuredHeight is the content's own
        // height. That height becomes the dialog height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }
}
