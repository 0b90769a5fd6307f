/*
 * A dialog fragment that collects one piece of text and is configured through the arguments built
 * by newInstance. Those arguments choose the input rules: digits, decimals, password characters
 * with a fixed limit of 20, or a plain length limit. Each edit posts an InputContentEvent carrying
 * eventType and the current text through EventBusUtil. Confirm hands the text to
 * mOnDismissListener.onConfirmClick and dismisses. On resume the soft keyboard is requested and a
 * 500 ms timer repeatedly re-lays out root_layout, and pause cancels it. A keyboard listener
 * dismisses the dialog when the keyboard hides, except for the first callback after a pause.
 */
package galvirex.hzy.app.common

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.MsgEditText
import java.lang.ref.WeakReference
import galvirex.hzy.app.R

class InputContentDialogFragment : BaseDialogFragment() {
///========================初始化========================

    private var isCancel = true//是否可点击窗外取消
    /**
     * Selects digit-only input, which takes precedence over isPwd and the plain length filter.
     */
    private var isInputNumber = false//是否是输入数字类型
    /**
     * Read only when isInputNumber is true; it switches between the decimal filter and the integer
     * filter.
     */
    private var isInputFloat = false//是否是输入小数数字类型
    /**
     * Applies only when isInputNumber is false.
     */
    private var isPwd = false//密码输入类型
    private var contentHint = ""//提示语
    /**
     * This default of 60 is used only when no arguments are set, because newInstance always stores
     * a value (default 500).
     */
    private var maxLength = 60//限制输入最大值
    /**
     * Prefilled into the edit box; onDestroy overwrites it with whatever text the box holds.
     */
    private var contentComment = ""//输入内容

    private var keyBoardUtil: KeyBoardUtil? = null
    private var timerUtilTime: TimerUtil? = null
    /**
     * 1000 / 2 = 500 ms, passed as the delay before the first layout request; the period below
     * uses the same value.
     */
    private val requestTimeDelayDuration: Long = 1000 / 2
    private val requestTimePeriodDuration: Long = 1000 / 2

    /**
     * Copied into every posted InputContentEvent, so subscribers can tell which dialog sent the
     * text.
     */
    private var eventType = ""
    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout) as LinearLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_input_content
    }

    override fun retry() {
        super.retry()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // These keys must match the ones written in newInstance.
        if (args != null) {
            isCancel = args.getBoolean("isCancel")
            isInputNumber = args.getBoolean("isInputNumber")
            isInputFloat = args.getBoolean("isInputFloat")
            isPwd = args.getBoolean("isPwd")
            eventType = args.getString("eventType")
            contentComment = args.getString("content")
            contentHint = args.getString("contentHint")
            maxLength = args.getInt("maxLength")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // The root and data are built here only once the view exists, the fragment is visible and
        // the root is not yet initialised.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()

        }
    }

    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:" + isShow + "=====height:" + height, "location")
        // The first keyboard callback after onPause is consumed and clears the flag, so a keyboard
        // change around a pause does not close the dialog.
        if (isPause) {
            isPause = false
            return
        }

        // When the keyboard hides, for example on back, the dialog closes with it.
        if (!isShow) {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        // The timer is stopped first so no requestLayout runs while the view is torn down.
        cancelTimeUtil()
        contentComment = mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
        keyBoardUtil?.removeListener()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        initTimeUtil()
        addOnSoftKeyBoardVisibleListener(mView.findViewById<LinearLayout>(R.id.root_layout))

        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes back only when isCancel is false, which keeps a non-cancelable
        // dialog open.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }

        // Touching this area dismisses a cancelable dialog; returning false leaves the touch
        // unconsumed.
        mView.findViewById<View>(R.id.view_temp_comment).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && isCancel) {
                dismiss()
            }
            false
        }
        mView.findViewById<MsgEditText>(R.id.comment_edit).hint = contentHint
        if (isInputNumber) {
            if (isInputFloat) {
                // Numeric lengths are capped at 11, so maxLength 500 gives 11 while maxLength 6
                // stays 6.
                AppUtil.setFloatEdittext(mView.findViewById(R.id.comment_edit), Math.min(maxLength, 11))
            } else {
                AppUtil.setNumberEdittext(mView.findViewById(R.id.comment_edit), Math.min(maxLength, 11))
            }
        } else if (isPwd) {
            // Password mode ignores maxLength and always allows at most 20 characters.
            mView.findViewById<MsgEditText>(R.id.comment_edit).filters = arrayOf(AppUtil.inputFilterPwd, InputFilter.LengthFilter(20))
        } else {
            AppUtil.setLengthInputFilter(mView.findViewById(R.id.comment_edit), maxLength)
        }

        // The prefilled text is set with the caret at its end; an empty string skips this.
        if (contentComment.length > 0) {
            mView.findViewById<MsgEditText>(R.id.comment_edit).setText(contentComment)
            mView.findViewById<MsgEditText>(R.id.comment_edit).setSelection(contentComment.length)
        }
        mView.findViewById<MsgEditText>(R.id.comment_edit).addTextChangedListener(MyTextWatcher(this))

        mView.findViewById<FrameLayout>(R.id.confirm_text).setOnClickListener {
            // Rapid repeat taps are ignored so the callback fires once.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val text = mView.findViewById<MsgEditText>(R.id.comment_edit).getText().toString()
            AppUtil.hideInput(mContext)
            // The text is read before dismiss, then handed to the listener if one is set.
            mOnDismissListener?.onConfirmClick(text)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Dialog height is one third of the display, e.g. 1920 px gives 640 px.
        setDialogHeight(AppUtil.getDisplayH() / 3)
    }

    private var isPause: Boolean = false
    override fun onPause() {
        super.onPause()
        // Before the root is built there is no timer or keyboard state to handle.
        if (!isInitRoot()) {
            return
        }
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        LogUtil.show("onResume====", "location")
        // The keyboard request is posted 100 ms later, and the layout timer starts only after it.
        mView.findViewById<LinearLayout>(R.id.comment_layout_real).postDelayed({
            EditTextUtil.showSoft(mContext, mView.findViewById<MsgEditText>(R.id.comment_edit))
            startTimeUtil()
        }, 100)
    }


    //==============================================处理输入法弹出会出现UI问题============================================================
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // Guarded so a tick arriving before the root exists does nothing.
                if (isInitRoot()) {
                    LogUtil.show("mView.root_layout.requestLayout","keyboardHeight")
                    mView.findViewById<LinearLayout>(R.id.root_layout).requestLayout()
                }
            }
        })
    }

    private fun startTimeUtil() {
        // Any earlier schedule is cancelled first, so repeated resumes do not stack timers.
        cancelTimeUtil()
        // The non-null assertion throws if mContext is null.
        timerUtilTime?.startTimer((mContext as Activity?)!!, requestTimeDelayDuration, requestTimePeriodDuration)
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    private fun addOnSoftKeyBoardVisibleListener(v: View) {
        // Created lazily once and reused across calls; onDestroy removes its listener.
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, v, this)
    }

    //==============================================end 处理输入法弹出会出现UI问题============================================================

    private class MyTextWatcher(fragment: InputContentDialogFragment) : TextWatcher {
        /**
         * The weak reference keeps the EditText's watcher from holding the fragment; once it is
         * collected, edits post nothing.
         */
        private val weakReference: WeakReference<InputContentDialogFragment> = WeakReference<InputContentDialogFragment>(fragment)

        override fun afterTextChanged(s: Editable?) {
            val mFragment = weakReference.get()
            if (mFragment != null) {
                val t = InputContentEvent()
                t.eventType = mFragment.eventType
                // The text is read from the edit box rather than from s, and every change posts a
                // fresh event.
                t.content = mFragment.mView.findViewById<MsgEditText>(R.id.comment_edit).text.toString()
                EventBusUtil.post(t)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private fun initData() {

    }

    companion object {
        /**
         * isCancel :弹窗外是否消失
         * maxLength:输入字符限制，默认500限制
         * isInputNumber:是否数字类型输入
         * */
        fun newInstance(eventType: String, contentHint: String, content: String, maxLength: Int = 500, isInputNumber: Boolean = false, isInputFloat: Boolean = false, isPwd: Boolean = false, isCancel: Boolean = true): InputContentDialogFragment {
            // Every option is stored, so onCreate never falls back to the field defaults.
            val args = Bundle()
            val fragment = InputContentDialogFragment()
            args.putString("eventType", eventType)
            args.putString("contentHint", contentHint)
            args.putString("content", content)
            args.putInt("maxLength", maxLength)
            args.putBoolean("isPwd", isPwd)
            args.putBoolean("isInputNumber", isInputNumber)
            args.putBoolean("isInputFloat", isInputFloat)
            args.putBoolean("isCancel", isCancel)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Event payload: the dialog's eventType and the full current text.
     */
    class InputContentEvent {
        var eventType = ""
        var content = ""
    }
}
