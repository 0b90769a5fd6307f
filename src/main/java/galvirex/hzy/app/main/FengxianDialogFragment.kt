package galvirex.hzy.app.main

import android.os.Bundle
import android.support.annotation.ColorRes
import android.view.Gravity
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
 * Risk note of a quote photo: the tag's message as the title (in titleColor), its description as
 * the text, and one button that closes it.
 */
class FengxianDialogFragment : BaseDialogFragment() {

    private var title: String = ""
    private var content: String = ""
    private var titleColor: Int = R.color.main_color

    companion object {
        fun newInstance(title: String?, content: String?, @ColorRes titleColor: Int = R.color.main_color): FengxianDialogFragment {
            val dialog = FengxianDialogFragment()
            dialog.arguments = Bundle().apply {
                putString("title", title ?: "")
                putString("content", content ?: "")
                putInt("titleColor", titleColor)
            }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title") ?: ""
        content = arguments?.getString("content") ?: ""
        titleColor = arguments?.getInt("titleColor", R.color.main_color) ?: R.color.main_color
    }

    fun showDialog(mContext: BaseActivity) {
        show(mContext.supportFragmentManager, FengxianDialogFragment::class.java.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_dialog_tip_app

    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(true)
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (title.isEmpty()) "风险提示" else title
        mView.findViewById<TextViewApp>(R.id.title_text).setTextColor(mView.resources.getColor(titleColor))
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
        mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = "我知道了"
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(R.color.white))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }
}
