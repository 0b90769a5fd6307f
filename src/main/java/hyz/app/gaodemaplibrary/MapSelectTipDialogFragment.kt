package hyz.app.gaodemaplibrary

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 选择导航地图：百度地图回调onConfirmClick(1)，高德地图回调onConfirmClick(2)，取消只关闭
 */
class MapSelectTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): MapSelectTipDialogFragment = MapSelectTipDialogFragment()
    }

    override fun getLayoutId(): Int = R.layout.map_fragment_dialog_select

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initRootLayout runs after super.onCreateView, and mView is what the dialog shows.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.baidu_map_text).setOnClickListener { select(1) }
        mView.findViewById<TextViewApp>(R.id.gaode_map_text).setOnClickListener { select(2) }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { dismiss() }
    }

    private fun select(oprate: Int) {
        // Fast repeated taps are dropped, so the listener fires once per selection.
        if (AppUtil.isFastClick()) return
        // The listener runs before dismiss. Without a listener, the dialog only closes.
        mOnDismissListener?.onConfirmClick(oprate)
        dismiss()
    }

    override fun onStart() {
        // The window size is set after super.onStart, once the dialog's window is shown.
        super.onStart()
        // 底部弹出，宽度铺满
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM,
                WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_InputMethod)
    }
}
