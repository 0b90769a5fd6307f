package galvirex.hzy.app.main

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * Plain question dialog: the content, a cancel button (unless hidden) and a confirm button, which
 * call the given listener before the dialog closes.
 */
class MyAlertDialogFragment : BaseDialogFragment() {

    /** Callbacks of the two buttons; override the one needed. */
    abstract class OnDismissListener {
        open fun onConfirmClick() {}
        open fun onCancelClick() {}
    }

    private var content: String = ""
    private var isHideCancel = false
    private var isCancel = true
    private var listener: OnDismissListener? = null

    /**
     * Shows the dialog over mContext. isHideCancel hides the cancel button; isCancel lets a touch
     * outside or BACK close it.
     */
    fun showDialog(
        mContext: BaseActivity,
        content: String,
        isHideCancel: Boolean = false,
        isCancel: Boolean = true,
        listener: OnDismissListener? = null
    ) {
        arguments = Bundle().apply {
            putString("content", content)
            putBoolean("isHideCancel", isHideCancel)
            putBoolean("isCancel", isCancel)
        }
        this.listener = listener
        show(mContext.supportFragmentManager, MyAlertDialogFragment::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = arguments?.getString("content") ?: ""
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
        dialog.setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<TextViewApp>(R.id.title_text).text = "提示"
        mView.findViewById<TextViewApp>(R.id.title_text).setTextColor(mView.resources.getColor(R.color.main_color))
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = "取消"
        mView.findViewById<TextViewApp>(R.id.cancel_text).setTextColor(mView.resources.getColor(R.color.main_color))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            listener?.onCancelClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "确定"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            listener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }
}
