/*
 * Shows a confirm/cancel tip dialog. Whether it can be cancelled comes from an "isCancel" argument
 * that newInstance sets and onCreate reads. initView applies that flag to outside taps and the
 * back key, and wires both buttons to a fast-click guard, a callback on mOnDismissListener, and
 * then dismiss(). onStart then sizes the window to two-thirds of the display height, centred.
 */
package galvirex.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

class ZhuxiaoTipDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int
        = R.layout.mine_fragment_dialog_zhuxiao_tip

    /**
     * This stays true only when there is no arguments bundle; newInstance always supplies one,
     * defaulting to false.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View
        = mView!!.findViewById<FrameLayout>(R.id.root_layout)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = arguments
        if (b != null) {
            isCancel = b.getBoolean("isCancel")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view is initialised there is nothing to build; after that, becoming visible
        // while isInitRoot is unset runs the same setup as onCreateView.
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")

        // With isCancel false, outside taps do nothing and the key listener returns true for BACK,
        // consuming it so the dialog stays open; other keys return false.
        dialog.setCanceledOnTouchOutside(isCancel)
        //点击返回键
        dialog.setOnKeyListener { dialogInterface, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // isFastClick drops rapid repeat taps, so onConfirmClick fires once per accepted tap
        // before the dialog closes.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }

        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (mOnDismissListener != null) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The height is the display height minus a third of it, using integer division; for
        // example, 1920 gives 1920 - 640 = 1280.
        setDialogHeight((AppUtil.getDisplayH() - AppUtil.getDisplayH() / 3), Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot) {
        } else {
        }
    }

    override fun retry() {
        super.retry()
    }


    private fun initData() {}

    companion object {

        fun newInstance(isCancel: Boolean = false): ZhuxiaoTipDialogFragment {
            val dialog = ZhuxiaoTipDialogFragment()
            val b = Bundle()
            b.putBoolean("isCancel", isCancel)
            dialog.arguments = b
            return dialog
        }
    }

}
