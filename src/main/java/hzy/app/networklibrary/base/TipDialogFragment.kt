package hzy.app.networklibrary.base

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 提示弹窗：内容 + 取消/确定，确定回调onConfirmClick()，取消回调onDismissClick()
 */
class TipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * @param isShowAlpha 是否显示弹窗外的半透明背景
         * @param isCancel 能否点击外部或返回键关闭
         */
        fun newInstance(content: String, isShowAlpha: Boolean = true, isCancel: Boolean = true): TipDialogFragment {
            val fragment = TipDialogFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var content = ""
    private var isCancel = true

    override fun getLayoutId(): Int = R.layout.base_fragment_dialog_tip

    /**
     * Called from initRootLayout after inflation, so mView already holds root_layout.
     */
    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            content = it.getString("content") ?: ""
            isCancel = it.getBoolean("isCancel", true)
            // Only has to come before onStart, where setDialogHeight reads it.
            setClearAlpha(it.getBoolean("isShowAlpha", true))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the layout right away so it is ready before onStart sizes the window.
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // The dialog already exists here, since DialogFragment builds it before onCreateView.
        dialog.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Drops a quick second tap so the listener is not called twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The listener may be null; it runs before dismiss.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // 高度随内容，宽为屏幕的4/5，居中
        setDialogHeight(
                WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
                AppUtil.getDisplayW() * 4 / 5,
                android.R.style.Animation_Dialog
        )
    }
}
