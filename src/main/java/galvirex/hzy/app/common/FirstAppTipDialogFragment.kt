package galvirex.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * 首次启动的隐私提示：同意回调onConfirmClick()，不同意回调onDismissClick()；只能二选一关闭
 */
class FirstAppTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): FirstAppTipDialogFragment = FirstAppTipDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_first_app_tip

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key and outside touches no longer close it, so one of the two buttons must be
        // pressed.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The listener runs before dismiss(), while the dialog is still attached. With no
            // listener set, the button just closes the dialog.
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
        // Width is four fifths of the display, e.g. 1080 px gives 864 px; height wraps the
        // content.
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER, AppUtil.getDisplayW() * 4 / 5, android.R.style.Animation_Dialog)
    }
}
