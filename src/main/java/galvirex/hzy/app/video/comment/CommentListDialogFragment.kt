/*
 * Shows a comment list inside a dialog whose upper quarter is an empty touch strip and whose lower
 * part holds an embedded CommentListFragment. newInstance stores the settings in the arguments
 * Bundle, and onCreate reads them back into fields. initView uses isCancel to decide whether
 * outside taps, the back key and the top strip may close the dialog. Then it mounts the child
 * list. onStart sets the dialog height and clears sticky events each time the dialog starts.
 */
package galvirex.hzy.app.video.comment

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import galvirex.hzy.app.R

/**
 * Description：评论列表dialog
 * */
class CommentListDialogFragment : BaseDialogFragment() {
    companion object {
        /**
         * Every value goes into the Bundle under a key that onCreate reads back. Renaming a key on
         * one side only silently drops that setting.
         */
        fun newInstance(
            objectId: Int,
            eventType: String,
            isShowAlpha: Boolean = true,
            objectType: Int = 0,
            isCancel: Boolean = true,
            requestType: Int = 10
        ): CommentListDialogFragment {
            val fragment = CommentListDialogFragment()
            val arguments = Bundle()
            arguments.putBoolean("isShowAlpha", isShowAlpha)
            arguments.putBoolean("isCancel", isCancel)
            arguments.putString("eventType", eventType)
            arguments.putInt("requestType", requestType)
            arguments.putInt("objectId", objectId)
            arguments.putInt("objectType", objectType)
            fragment.arguments = arguments
            return fragment
        }
    }

    private var objectId = 0
    private var objectType = 0
    private var requestType = 0//请求类型
    private var isCancel = true//true:可触摸周围取消
    private var isShowAlpha = true
    private var eventType = ""//Event用的 区分
    override fun getEmptyLayout(): View {
        return (getMView() as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_dialog_comment_list
    }

    /**
     * If arguments is null, the field defaults stay. Note that requestType then stays 0 rather
     * than the factory default of 10.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isShowAlpha = it.getBoolean("isShowAlpha")
            isCancel = it.getBoolean("isCancel")
            eventType = it.getString("eventType") ?: ""
            requestType = it.getInt("requestType")
            objectId = it.getInt("objectId")
            objectType = it.getInt("objectType")
        }
    }

    /**
     * Does nothing until the base view is initialized. After that, it builds the root once, the
     * first time the fragment is visible and the root is not yet built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView)
            return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both the activity window and the dialog window are set to ADJUST_NOTHING, so a soft
        // keyboard does not resize or pan either window.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        initRootLayout()
        initData()
        return getMView() as View

    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key when isCancel is false, which blocks closing.
        // Otherwise the listener returns false and the back key keeps its default handling.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<View>(R.id.view_temp_comment_list).visibility =
            View.VISIBLE
        // The listener dismisses on ACTION_DOWN only when cancelable. It returns false so the
        // touch is not consumed.
        mView.findViewById<View>(R.id.view_temp_comment_list)
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                    dismiss()
                }
                false
            }
        // The strip height is a quarter of the display height, for example 2400 / 4 = 600 px.
        viewSetLayoutParamsWh(mView.findViewById<View>(R.id.view_temp_comment_list),
            ViewGroup.LayoutParams.MATCH_PARENT,
            AppUtil.getDisplayH() / 4
        )
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // Rapid repeat taps are ignored, so dismiss runs once per deliberate click.
            if(AppUtil.isFastClick())
                return@setOnClickListener
            dismiss()
        }
        // This dialog's own eventType, objectId, objectType and requestType are passed through to
        // the child list.
        val fragment = CommentListFragment.newInstance(
            eventType,
            objectId,
            objectType,
            true,
            false,
            requestType
        )
        // commitAllowingStateLoss lets the commit go ahead even if state was already saved, at the
        // cost of possibly losing this transaction on restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_layout, fragment)
            .commitAllowingStateLoss()
    }


    private fun initData() {
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        // The height is the full display minus the status bar, for example 2400 − 80 = 2320 px.
        setDialogHeight(AppUtil.getDisplayH() - AppUtil.getStatusBarReal(mContext as Context))
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }


}
