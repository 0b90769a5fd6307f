/*
 * Shows a confirmation dialog whose title, message, button labels, colors and cancel behaviour are
 * set by the caller. newInstance packs these into the arguments Bundle, and onCreate copies them
 * into the private fields. initView then applies the fields to the layout and wires the confirm,
 * cancel and paishe buttons to mOnDismissListener, each tap closing the dialog. onStart measures
 * the root layout and sizes the centred dialog to that measured height. The fields must be filled
 * in onCreate before initView reads them.
 */
package galvirex.hzy.app.common

import android.os.Bundle
import android.support.annotation.ColorRes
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

class AppTipDialogFragment : BaseDialogFragment() {
    private var isHideCancel: Boolean = false//是否隐藏取消按钮
    private var isPaishe: Boolean = false//是否显示拍摄
    private var content: CharSequence = ""
    private var isCancel: Boolean = true
    private var confirmStr: String = ""
    private var cancelString: String = ""
    private var title: String = ""
    /**
     * The three color fields hold color resource IDs, not color values; initView resolves them
     * through resources.getColor.
     */
    private var confirmColor: Int = R.color.white
    private var titleColor: Int = R.color.main_color
    private var cancelColor: Int = R.color.main_color

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {

        /**
         * isShowAlpha is not kept in a field: onCreate only passes it on to setClearAlpha.
         */
        fun newInstance(content: CharSequence,
                        title: String="",
                        @ColorRes titleColor: Int = R.color.main_color,
                        isShowAlpha:Boolean=true,
                        isCancel: Boolean = true,
                        confirmStr: String = "确定",
                        cancelString: String = "取消",
                        @ColorRes confirmColor: Int = R.color.white,
                        @ColorRes cancelColor: Int = R.color.main_color,
                        isHideCancel: Boolean = false,
                        isPaishe: Boolean = false): AppTipDialogFragment {
            val dialog = AppTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content", content)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("title", title)
            bundle.putString("cancelString", cancelString)
            bundle.putInt("titleColor", titleColor)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("cancelColor", cancelColor)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            bundle.putBoolean("isPaishe", isPaishe)
            // Because the values travel in arguments rather than constructor parameters, the
            // framework restores them when it recreates the fragment.
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance writes every key, so each value here normally comes from the caller and not
        // from the fallback after the elvis operator.
        if (null != arguments) {
            confirmStr = arguments?.getString("confirmStr") ?: ""
            title = arguments?.getString("title") ?: ""
            cancelString = arguments?.getString("cancelString") ?: ""
            titleColor = arguments?.getInt("titleColor") ?: R.color.main_color
            confirmColor = arguments?.getInt("confirmColor") ?: R.color.white
            cancelColor = arguments?.getInt("cancelColor") ?: R.color.main_color
            content = arguments?.getCharSequence("content") ?: ""
            isCancel = arguments?.getBoolean("isCancel") ?: true
            isPaishe = arguments?.getBoolean("isPaishe") ?: false
            isHideCancel = arguments?.getBoolean("isHideCancel") ?: false
            // This runs in onCreate, before any view exists, so the base class has the alpha
            // setting before the dialog is drawn.
            setClearAlpha(arguments?.getBoolean("isShowAlpha") ?: true)
        }
    }

    /**
     * This path initialises the root only once, when the view exists and the fragment becomes
     * visible while the root is still uninitialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is initialised right away here, so a dialog shown directly does not wait for a
        // visibility hint.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // When isCancel is false, outside taps are ignored, and the key listener returns true for
        // the back key, which consumes it so the dialog stays open.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && !isCancel }
        // The separator line is hidden together with the cancel text, so no orphan divider is left
        // beside the confirm button.
        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        if (isPaishe) {
            mView.findViewById<View>(R.id.paishe_text_line).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.VISIBLE
        }
        // An empty title falls back to a fixed default label, and the title is always made
        // visible.
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (title.isEmpty()) "提示" else title
        mView.findViewById<TextViewApp>(R.id.title_text).setTextColor(mView.resources.getColor(titleColor))
        mView.findViewById<TextViewApp>(R.id.title_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(confirmColor))
        // isFastClick drops rapid repeat taps. The listener is notified before dismiss, and the
        // dialog closes even when no listener is set.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (null != mOnDismissListener) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setTextColor(mView.resources.getColor(cancelColor))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (null != mOnDismissListener) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.paishe_text).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (null != mOnDismissListener) {
                // Paishe reports through onConfirmClick with the argument 1, which lets the
                // listener tell it apart from the plain confirm button.
                mOnDismissListener?.onConfirmClick(1)
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // A measure spec of 0 is UNSPECIFIED, so the root reports its full content height. Views
        // are already filled by onStart, so the height includes the real title and message text.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        // The early return leaves onResume with no further work either way.
        if (!isInitRoot()) return
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_app
    }
}
