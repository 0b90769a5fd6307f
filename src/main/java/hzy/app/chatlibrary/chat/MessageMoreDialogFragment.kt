/*
 * Shows a small menu of actions for one chat message at a given screen position and reports which
 * action the user picked. newInstance puts the position and flags in the arguments and sends the
 * MessageBean separately as a sticky bus event, which eventInfo stores in info. initView hides
 * every action, then shows the ones that fit the message kind, and wires each button to report a
 * TYPE_ code through mOnDismissListener before closing. onStart clears all sticky events, then
 * sizes and places the dialog at x and y. The dialog also closes itself whenever it is paused.
 */
package hzy.app.chatlibrary.chat

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageMoreDialogFragment : BaseDialogFragment() {

    /**
     * Codes passed to onConfirmClick so the caller can tell which button was tapped. Each button
     * sends exactly one of them.
     */
    companion object {
        const val TYPE_COPY = 1
        const val TYPE_RECALL = 2
        const val TYPE_DELETE = 3
        const val TYPE_SAVE = 4
        const val TYPE_ZHUANFA = 5
        const val TYPE_ZHUANFA_WX = 6
        const val TYPE_SHOUCANG = 7

        /**
         * x and y are the dialog position used in onStart. isOnlyCopy matters only when info is
         * null. With isCancel set to false, outside taps and the back key cannot close the dialog.
         */
        fun newInstance(
                x: Int,
                y: Int,
                info: MessageBean?,
                isOnlyCopy: Boolean = false,
                isCancel: Boolean = true
        ): MessageMoreDialogFragment {
            val messageMoreDialogFragment = MessageMoreDialogFragment()
            val bundle = Bundle()
            // The message is not put in the Bundle but posted as a sticky event. It stays on the
            // bus until onStart calls removeAllSticky.
            val event = MessageBeanEvent()
            event.info = info
            EventBusUtil.postSticky(event)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isOnlyCopy", isOnlyCopy)
            messageMoreDialogFragment.arguments = bundle
            return messageMoreDialogFragment
        }
    }

    private var info: MessageBean? = null
    private var isOnlyCopy: Boolean = false
    private var x: Int = 0
    private var y: Int = 0
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, the fields keep their initial values, so isCancel stays true.
        arguments?.let {
            this.isCancel = it.getBoolean("isCancel")
            this.isOnlyCopy = it.getBoolean("isOnlyCopy")
            this.x = it.getInt("x")
            this.y = it.getInt("y")
        }
    }

    /**
     * Closing on pause means the menu does not come back after the app returns to the foreground.
     */
    override fun onPause() {
        super.onPause()
        dismiss()
    }

    /**
     * Because the subscription is sticky, it still receives the event even though it was posted in
     * newInstance, before this fragment existed. Delivery happens on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageBeanEvent) {
        info = event.info
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_dialog_more_message
    }

    /**
     * This is a lazy-build path. It does nothing until the base class reports the view as
     * initialised, and it builds the root only once, when the fragment first becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the layout and data right away, before returning mView to the framework.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // isCancel decides whether a tap outside the dialog closes it.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                // Returning true consumes the back key, so when isCancel is false the back key
                // does not close the dialog. Other keys, and the back key when isCancel is true,
                // are not consumed.
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        // Starts with every action hidden so that only the branches below decide what is shown.
        mView.findViewById<TextViewApp>(R.id.shoucang).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.copy).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.delete).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.recall).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa).visibility = View.GONE
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).visibility = View.GONE
        // Show only the actions that apply to this kind of message
        info?.let {
            // The first matching branch wins. For example, a message with both voicePath and
            // imagePath set is treated as voice and shows only delete.
            if (!it.voicePath.isNullOrEmpty() || it.voiceSeconds > 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
                it.remoteVoicePath?.let { s ->
                    s.startsWith("http", true)
                }
            } else if (!it.vodPath.isNullOrEmpty() || it.vodSeconds > 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE

                it.remoteVodPath?.let { s ->
                    if (s.startsWith("http", true)) {
                        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                    }
                }
            } else if (!it.imagePath.isNullOrEmpty()) {
                // For images, the http check runs on imagePath itself rather than on a separate
                // remote path.
                it.imagePath?.let { s ->
                    if (s.startsWith("http", true)) {
                        mView.findViewById<TextViewApp>(R.id.baocun).visibility = View.VISIBLE
                    }
                }
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.latitude != 0.0 && it.longitude != 0.0 && !it.address.isNullOrEmpty()) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.personInfoBean.userId != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.dataInfoBean.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.chexianQiangdanInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.chexianInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.qitaBaoxianInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.maichezucheInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.sijiqiuzhiInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.gucheInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.cheguanyewuInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.weixiujyInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.shixinryInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.chanpinshInfo.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else if (it.giftInfoBean.id != 0) {
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            } else {
                mView.findViewById<TextViewApp>(R.id.copy).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.delete).visibility = View.VISIBLE
            }
        }
        // Copy is forced on only when no message arrived. When info is set, isOnlyCopy has no
        // effect.
        if (info == null && isOnlyCopy) {
            mView.findViewById<TextViewApp>(R.id.copy).visibility = View.VISIBLE
        }


        // Every button follows the same pattern. The isFastClick check drops a rapid repeat tap so
        // the code is not reported twice. The code is then reported, and the dialog closes even if
        // no listener is set.
        mView.findViewById<TextViewApp>(R.id.shoucang).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_SHOUCANG)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_COPY)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_DELETE)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.recall).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_RECALL)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.baocun).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_SAVE)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.zhuanfa).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_ZHUANFA)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.zhuanfa_wx).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(TYPE_ZHUANFA_WX)
                dismiss()
            }
        })
    }

    private fun initData() {

    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event, of every type, so a later instance does not pick up this
        // message.
        EventBusUtil.removeAllSticky()
        // measure(0, 0) measures both dimensions as UNSPECIFIED. This gives the height of the
        // layout with only the currently visible actions, and that height then sets the dialog
        // size.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        // TOP or START gravity makes x and y act as offsets from the top-left corner. They are
        // passed along with 100dp converted to pixels and the platform dialog animation.
        setDialogHeight(
                mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight,
                Gravity.TOP or Gravity.START,
                StringUtil.dp2px(100f),
                android.R.style.Animation_Dialog, x, y
        )
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }


    /**
     * A carrier that moves the MessageBean across the event bus. Its info may be null.
     */
    class MessageBeanEvent {
        var info: MessageBean? = null
    }
}
