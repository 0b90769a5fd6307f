/*
 * Shows a bottom-anchored menu of actions for one comment and reports the chosen action as an int
 * code. newInstance stores the flags in the arguments Bundle, and onCreate reads them back into
 * fields. onCreateView (or setUserVisibleHint) then builds the root layout, after which initView
 * sets visibility and wires each row. An action row calls mOnDismissListener.onConfirmClick with
 * its code and then dismisses. The cancel row and the backdrop only dismiss. isCancel decides
 * whether an outside touch or the back key may close the dialog.
 */
package galvirex.hzy.app.video.comment

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

class OperateDialogFragment : BaseDialogFragment() {

    /**
     * Pin state as an int. Any nonzero value counts as pinned when the label is chosen.
     */
    private var isTop: Int = 0
    private var isCancel: Boolean = true
    private var isReply: Boolean = false
    private var isMine: Boolean = false
    private var isAuthor: Boolean = false


    companion object {
        /**
         * The flags travel in the arguments Bundle rather than constructor fields, because Android
         * restores fragment arguments when it recreates the fragment.
         */
        fun newInstance(isMine:Boolean,isAuthor:Boolean,isTop:Int,isReply:Boolean,isCancel: Boolean = true): OperateDialogFragment {
            val profileFragment = OperateDialogFragment()
            val bundle = Bundle()
            bundle.putInt("isTop", isTop)
            bundle.putBoolean("isReply", isReply)
            bundle.putBoolean("isMine", isMine)
            bundle.putBoolean("isAuthor", isAuthor)
            bundle.putBoolean("isCancel", isCancel)
            profileFragment.arguments = bundle
            return profileFragment
        }

        /**
         * These codes are what onConfirmClick receives. CommentOperateDismissListener branches on
         * the same constants, so changing a value here changes which branch runs there.
         */
        const val DELETE=1
        const val JUBAO=2
        const val SIXINHUIFU=3
        const val ZHIDING=4
        const val FUZHI=5
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, the field defaults stay in place: cancellable, not top, not
        // mine.
        arguments?.run {
            isCancel = getBoolean("isCancel")
            isMine = getBoolean("isMine")
            isAuthor = getBoolean("isAuthor")
            isTop = getInt("isTop")
            isReply = getBoolean("isReply")
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        // Builds the root layout only once, the first time the fragment is visible after its view
        // exists.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 创建视图
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * 初始化相关事件
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Delete is offered only to the comment's owner or to the author.
        mView.findViewById<TextViewApp>(R.id.delete_text).visibility = if(isMine||isAuthor) View.VISIBLE else View.GONE
        mView.findViewById<TextViewApp>(R.id.zhiding_text).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhiding_text).text=if(isTop!=0) "取消置顶" else "置顶"
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so a non-cancellable dialog ignores back presses.
        // Other keys are never consumed.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        // Any touch on the backdrop is consumed, and a press closes the dialog on ACTION_DOWN
        // without waiting for the finger to lift.
        mView.findViewById<View>(R.id.view_temp_dialog_alpha).setOnTouchListener { _, event ->
            if(event.action == MotionEvent.ACTION_DOWN) dismiss()
            true
        }

        // An empty click handler makes the content area consume taps, so taps inside it are not
        // handled by views behind it.
        mView.findViewById<LinearLayout>(R.id.content_layout).setOnClickListener {  }
        mView.findViewById<TextViewApp>(R.id.delete_text).setOnClickListener {
            // Repeated fast taps are dropped, so the listener is not invoked twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(DELETE)
            // Only the delete row calls setClearAlpha(false) before dismissing. It is also the
            // only action whose listener opens another dialog.
            setClearAlpha(false)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(JUBAO)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.sixinhuifu_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(SIXINHUIFU)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.zhiding_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(ZHIDING)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.fuzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(FUZHI)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The height is the display height minus a quarter of it. For example, 2000 px gives 2000
        // − 500 = 1500 px, placed at the bottom with the AnimToUp animation style.
        setDialogHeight(AppUtil.getDisplayH() - AppUtil.getDisplayH() / 4, Gravity.BOTTOM, -1, R.style.AnimToUp,0,0)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {


    }

    /**
     * 设置布局layout
     */
    override fun getLayoutId(): Int =
        R.layout.comment_fragment_dialog_operate
}
