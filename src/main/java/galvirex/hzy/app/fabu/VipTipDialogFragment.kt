/*
 * Shows a tip dialog with the current user's avatar and nickname and two buttons: confirm calls
 * onConfirmClick on mOnDismissListener and then dismisses, and close only dismisses. The isCancel
 * flag goes from newInstance through the arguments Bundle into onCreate, and initView reads it to
 * decide whether an outside touch or the back key may close the dialog. onCreateView builds the
 * layout directly, setUserVisibleHint also builds it once the view exists and no root is built
 * yet, and onStart sizes the window to the content's measured height.
 */
package galvirex.hzy.app.fabu

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

class VipTipDialogFragment : BaseDialogFragment() {

    /**
     * Stays true when the fragment has no arguments; with arguments it takes the stored flag, and
     * Bundle.getBoolean yields false if the key is absent.
     */
    private var isCancel = true//是否可以取消dialog

    companion object {
        /**
         * Example: newInstance(false) stores false under "isCancel", so the dialog ignores outside
         * touches and swallows the back key.
         */
        fun newInstance(isCancel: Boolean = true): VipTipDialogFragment {
            val fragment = VipTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View = mView!!.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build into, and onCreateView builds it in
        // that case.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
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
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the key, so back is swallowed only when isCancel is
                // false; with isCancel true this returns false and the normal back handling closes
                // the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })

        //显示头像
        mView.findViewById<CircleImageView>(R.id.header_icon_img)
                .setCircleImageUrl(mContext!!.getUrl())
        //显示昵称
        mView.findViewById<TextViewApp>(R.id.name_text).text = mContext!!.getName()

        //确定按钮
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // A tap that AppUtil.isFastClick reports as too quick is ignored, so the listener is
            // not notified twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mOnDismissListener != null) {
                // The listener is notified before dismiss runs.
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        }

        //关闭按钮
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED on both axes, so measuredHeight is the
        // content's natural height, which setDialogHeight applies with centre gravity and the
        // platform dialog animation.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val height = mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        setDialogHeight(height, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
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

    override fun getLayoutId(): Int = R.layout.fabu_fragment_dialog_vip_tip


}
