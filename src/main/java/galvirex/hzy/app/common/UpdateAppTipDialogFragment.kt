/*
 * Shows an upgrade prompt as a dialog with a description, a description code, a confirm button and
 * an optional close button. newInstance packs the three values into the fragment arguments,
 * onCreate reads them back into fields, and initView uses those fields to set cancel behaviour,
 * text widths, texts and button listeners. Each button first reports to mOnDismissListener and
 * then dismisses. onStart measures the content and caps the dialog at four fifths of the screen
 * height, letting the scroll view take the remaining space when the content is taller.
 */
package galvirex.hzy.app.common

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R

/**
 * 升级提示弹窗
 */
class UpdateAppTipDialogFragment : BaseDialogFragment() {

    private var content: CharSequence = ""  //升级描述
    private var contentTipCode: CharSequence = ""  //升级描述码
    private var isCancel: Boolean = true     //是否可取消

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_tip_updateapp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing key falls back to an empty string.
            content = getCharSequence("content")?:""  //升级描述
            // The factory stores this value with putString; a String is a CharSequence, so
            // getCharSequence reads it back.
            contentTipCode = getCharSequence("contentTipCode")?:""  //升级描述码
            // getBoolean returns false when the key is absent, so a fragment created without
            // newInstance is not cancelable, while newInstance defaults to true.
            isCancel = getBoolean("isCancel")  //是否可取消
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        // The root is built only while the fragment is visible and isInitRoot() reports false, so
        // repeated visibility changes do not rebuild it.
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
        dialog?.setCanceledOnTouchOutside(isCancel)   //点击dialog外部是否能取消

        // Returning true consumes the event, so when the dialog is not cancelable the back key
        // cannot dismiss it, and all other keys pass through.
        dialog?.setOnKeyListener { _, keyCode, _ ->   //拦截返回按钮：如果keyCode为4并且不能取消，表示拦截返回键事件
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        if(!isCancel){
            // With the close button hidden and back blocked, confirm is the only way left to close
            // a non-cancelable dialog.
            mView.findViewById<ImageView>(R.id.cancel_text).visibility =  View.GONE
        }
        // The text may span the screen width minus two 24dp margins and two 6dp paddings, 60dp in
        // all; for example, a 1080px screen at density 3 gives 1080 - 144 - 36 = 900px.
        mView.findViewById<TextViewApp>(R.id.content_text_tip_code).maxWidth = AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2-AppUtil.dp2px(6f)*2
        mView.findViewById<TextViewApp>(R.id.content_text_tip_code).text = contentTipCode  //更新描述码
        mView.findViewById<TextViewApp>(R.id.content_text).maxWidth = AppUtil.getDisplayW()-AppUtil.dp2px(24f)*2-AppUtil.dp2px(6f)*2
        mView.findViewById<TextViewApp>(R.id.content_text).text = content  //更新描述
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {    //立即升级
            // A tap that isFastClick() flags is ignored, so a quick double tap does not notify the
            // listener twice.
            if(AppUtil.isFastClick())return@setOnClickListener
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        mView.findViewById<ImageView>(R.id.cancel_text).setOnClickListener {  //×按钮
            if(AppUtil.isFastClick())return@setOnClickListener
            mOnDismissListener?.onDismissClick()
            dismiss()
        }

    }

    //此时已经FragmentManager已经执行add，但是dialog的show是通过handler去处理的，此时根root
    // view可能未加载完成，没有测量高度，这里用0去测量，就好像是root相对自己进行测量一样
    // 得到初始高度后，限制最大高度，如果超过就把下方内容scrollview的weight设为1，这样就会占满剩余所有高度
    override fun onStart() {
        super.onStart()
        // Each 0 is an UNSPECIFIED measure spec, so the layout reports the height its content
        // wants.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val h = mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight
        // Example: on a 2000px screen the cap is 1600. h = 1800 gives the scroll view weight 1 and
        // a dialog height of 1600; h = 1000 leaves the weight unchanged and uses 1000.
        if (h > AppUtil.getDisplayH()*4/5) {
            val layout = (mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)).layoutParams as LinearLayout.LayoutParams
            layout.weight = 1f
            mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).layoutParams = layout
        }

        // The multiplication comes before the integer division, so 1921 * 4 / 5 truncates to 1536.
        setDialogHeight(Math.min(AppUtil.getDisplayH()*4/5, h), Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, android.R.style.Animation_Dialog)   //高度最大为屏幕高度的4/5
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    override fun retry() {    //请求错误后在点击重试
        showEmptyLoading()
    }

    private fun initData() {

    }

    companion object {

        /**
         * 升级提示
         * @param content   升级描述
         * @param contentTipCode  升级描述码
         * @param isCancel  能否取消显示（按返回键或点×）
         */
        fun newInstance(content: CharSequence, contentTipCode: String, isCancel: Boolean = true): UpdateAppTipDialogFragment {
            val fragment = UpdateAppTipDialogFragment()
            val bundle = Bundle()
            bundle.putCharSequence("content",content)
            bundle.putString("contentTipCode",contentTipCode)
            bundle.putBoolean("isCancel",isCancel)
            fragment.arguments = bundle
            return fragment
        }

    }



}
