/*
 * Shows a dialog with a title, a message and confirm, cancel and close buttons. newInstance stores
 * title, content and isCancel in the arguments, and onCreate copies them into fields. initView
 * puts the text on screen and routes the confirm button to onConfirmClick and both cancel and
 * close to onDismissClick, each tap followed by dismiss. onStart gives the centred dialog a fixed
 * share of the screen height instead of measuring its content.
 */
package galvirex.hzy.app.common

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

class ContentTipDialogFragment : BaseDialogFragment() {
    private var isCancel: Boolean = true
    private var title: String = ""
    private var content: String = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {

        fun newInstance(title: String,
                        content: String,
                        isCancel: Boolean = true
        ): ContentTipDialogFragment {
            val dialog = ContentTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putString("title", title)
            bundle.putString("content", content)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != arguments) {
            // The non-null assertions rely on newInstance always writing both strings; an
            // arguments Bundle built another way without them would make them throw.
            isCancel = arguments!!.getBoolean("isCancel")
            title = arguments!!.getString("title")
            content = arguments!!.getString("content")
        }
    }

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
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)
        // When isCancel is false, the back key is consumed and outside taps do nothing, so only
        // the buttons close the dialog.
        dialog.setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<TextViewApp>(R.id.title_tip_text).text = title
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        // Each button skips fast repeat taps, notifies the listener if one is set, then always
        // dismisses.
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (null != mOnDismissListener) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (null != mOnDismissListener) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        }
        // The close icon reports the same onDismissClick as the cancel text, so a listener cannot
        // tell the two apart.
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener { v ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (null != mOnDismissListener) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Integer division sets the height to about two thirds of the display: a 1920 pixel
        // display gives 1920 - 640 = 1280, and 1000 gives 1000 - 333 = 667.
        setDialogHeight(AppUtil.getDisplayH() - AppUtil.getDisplayH() / 3, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        // Nothing follows the check, so onResume does no extra work.
        if (!isInitRoot()) return
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_content_tip
    }
}
