package galvirex.hzy.app.mine

import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * 输入提现密码：6位数字，确定后经 onConfirmClick(content) 交给调用方核对
 */
class InputPayPwdDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * PaySettingActivity also uses this value, so the screens that set and enter the password
         * agree on its length.
         */
        const val PAY_PWD_LENGTH = 6

        fun newInstance(isCancel: Boolean = true): InputPayPwdDialogFragment {
            val dialog = InputPayPwdDialogFragment()
            val bundle = Bundle()
            // Read back in onCreate. Missing arguments fall back to true, which makes the dialog
            // cancelable.
            bundle.putBoolean("isCancel", isCancel)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var isCancel = true

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_input_pay_pwd
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancel = arguments?.getBoolean("isCancel") ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes Back, so a non-cancelable dialog closes only through its two
        // buttons.
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        val pwdEdit = mView.findViewById<EditTextApp>(R.id.pwd_edit)
        // 布局里是数字密码输入（只收数字、显示圆点），这里限定位数
        pwdEdit.filters = arrayOf(InputFilter.LengthFilter(PAY_PWD_LENGTH))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            AppUtil.hideInput(mContext)
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val content = pwdEdit.text.toString()
            // LengthFilter caps input at 6, so this rejects only shorter input, empty included.
            if (content.length != PAY_PWD_LENGTH) {
                mContext.showToast("请输入${PAY_PWD_LENGTH}位提现密码")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            mOnDismissListener?.onConfirmClick(content)
            dismiss()
        }
        // Posted 100 ms later so the keyboard request comes after the dialog is laid out.
        pwdEdit.postDelayed({ EditTextUtil.showSoft(mContext, pwdEdit) }, 100)
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) is UNSPECIFIED in both directions, so measuredHeight is the content's
        // natural height. The dialog is then sized to that height.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }
}
