/*
 * Shows a bottom dialog for typing a comment or reply and hands the finished text, with any
 * mentioned user ids, to the caller through mOnDismissListener. newInstance packs the settings
 * into arguments, onCreate reads them back, and initView wires the edit box, an emoji panel hosted
 * in flAction, a mention picker and the send button. KeyBoardUtil reports keyboard changes to
 * showKeyBoard, which closes the dialog when the keyboard hides while no emoji panel is chosen;
 * isPause lets exactly one such report be skipped. Mentions travel over EventBus: the picker is
 * opened with this instance's hashCode as a tag, answers with a SelectListEvent, and each person
 * is re-posted as a type 6 PublishEvent that inserts the mention span.
 */
package galvirex.hzy.app.video.comment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.comment_item_comment_bot.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.sort.ContactListFragment
import galvirex.hzy.app.sort.SelectPersonListActivity
import galvirex.hzy.app.util.isNoLoginToLogin

class PinglunDialogFragment : BaseDialogFragment() {

    /**
     * True while the emoji panel is the chosen input, so a keyboard-hidden report does not close
     * the dialog.
     */
    private var isShowEmoji = false
    /**
     * Enables both the mention button and the detection of a typed '@'.
     */
    private var needAte = false
    /**
     * One-shot flag: the next showKeyBoard call only clears it and returns. It is set in onPause
     * and before a programmatic keyboard show, and cleared in onResume when the emoji panel is
     * open.
     */
    private var isPause = false
    /**
     * True when the picker was opened from the button, false when it was opened by typing '@'. In
     * the typed case the '@' is already in the text.
     */
    private var isAteClick = false


    private var isShowKeyBoard = false

    private var objectType = 0//对象类型
    private var objectId = 0 //被评论对象的id 如评论topic ，id就是topicId
    private var replyId: Int = 0

    private var keyBoardUtil: KeyBoardUtil? = null

    override fun getLayoutId(): Int {
        return R.layout.comment_item_comment_bot
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }


    private var timerUtilTime: TimerUtil? = null


    private var isCancel = true
    private var contentHint = ""
    private var contentComment = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written in newInstance; a missing int key reads as 0 and a missing
        // boolean as false.
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            setClearAlpha(getBoolean("isClearAlpha"))
            contentComment = getString("content")
            contentHint = getString("contentHint")
            objectType = getInt("objectType")
            objectId = getInt("objectId")
            replyId = getInt("replyId")
            needAte = getBoolean("needAte")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return

        // Builds the root and data lazily the first time the fragment becomes visible, only once
        // the view exists.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    /**
     * 添加ondialog监听回调
     */
    private fun addOnSoftKeyBoardVisibleListener(view: View) {
        if (keyBoardUtil == null)
            keyBoardUtil = KeyBoardUtil()
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext, view, this)
    }

    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("onKeyboardHeightChanged===isShow:$isShow===height:$height", "软键盘")

        // Swallows one report and leaves visibility handling untouched for it.
        if (isPause) {
            isPause = false
            return
        }
        isShowKeyBoard = isShow

        if (isShow) {
            // Stores the measured keyboard height through StringUtil whenever the keyboard opens.
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            mView.emoji_img.isSelected = false
        } else if (mView.flAction.visibility != View.VISIBLE) {

        }

        // With the emoji panel not chosen, a closing keyboard means the user left input, so the
        // dialog closes.
        if (!isShowEmoji && !isShow) {
            dismiss()
        }
    }

    override fun onDestroy() {
        cancelTimeUtil()

        // Hands the unsent text to the listener on destroy. After a successful send the box was
        // cleared, so the listener then receives "".
        contentComment = mView.comment_edit.text.toString()
        mOnDismissListener?.onConfirmClick(contentComment)

        keyBoardUtil?.removeListener()
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(agentEvent: PublishEvent) {
        if (!isInitRoot())
            return
        // Only events tagged with this instance's hash code are handled, so other open comment
        // dialogs ignore them.
        if (agentEvent?.getEventType() == hashCode().toString()) {
            //由@好友回调的事件
            when (agentEvent.getType()) {
                6 -> {
                    mView.comment_edit.addAtSpan(agentEvent.getAteValue(), agentEvent.getAteName(), agentEvent.getAteId().toString())
                    // Waits for the layout pass that follows inserting the span. The listener
                    // removes itself, so it runs once per mention.
                    mView.comment_edit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            mView.comment_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (mView.flAction.visibility != View.VISIBLE) {
                                // Set before showing the keyboard so the next keyboard report is
                                // skipped instead of possibly dismissing the dialog.
                                isPause = true
                                mView.comment_edit.postDelayed({
                                    EditTextUtil.showSoft(mContext, mView.comment_edit)
                                    mView.emoji_img.isSelected = false
                                }, 100)
                            }
                        }
                    })
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(agentEvent: ContactListFragment.SelectListEvent) {
        if (!isInitRoot())
            return
        // selectType 2 matches the value passed to SelectPersonListActivity.newInstance in this
        // class.
        if (agentEvent?.eventType == hashCode().toString() &&
                agentEvent.selectType == 2) {
            agentEvent.list?.let {
                var index = 0
                for (bean in it) {
                    // When the picker came from typing '@', the first person reuses that
                    // character. For example, typing '@' and picking two friends gives values ""
                    // and "@".
                    val ate = if (index == 0 && !isAteClick) {
                        ""
                    } else {
                        "@"
                    }
                    ateData(bean, ate)
                    index++
                }
            }
            // Reset so the next picker opening starts from the typed-'@' case unless the button
            // sets it again.
            isAteClick = false
        }
    }

    /**
     * Posts one mention as a type 6 PublishEvent tagged with this instance's hash code; the
     * PublishEvent handler above consumes it.
     */
    private fun ateData(friendInfo: PersonInfoBean, ate: String) {
        val event = PublishEvent()
        event.setEventType(hashCode().toString())
        event.setType(6)
        event.setAteName(friendInfo.getNickname())
        event.setAteId(friendInfo.getUserId())
        event.setAteValue(ate)
        EventBus.getDefault().post(event)
    }


    override fun initView(mView: View) {
        initTimeUtil()
        addOnSoftKeyBoardVisibleListener(mView.root_layout)
        setHeightEmojiInit()

        dialog?.apply {
            setCanceledOnTouchOutside(isCancel)
        }
        dialog?.apply {
            // Consumes the back key only when the dialog is not cancelable, so back then does
            // nothing.
            setOnKeyListener { dialog, keyCode, event ->
                return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        }


        // Touching the area outside the input closes the dialog on ACTION_DOWN when cancelable.
        // Returning false lets the touch continue to other handlers.
        mView.view_temp_comment.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN && isCancel) {
                    dismiss()
                }
                return false
            }
        })


        if (contentComment.isNotEmpty()) {
            mView.comment_edit.setText(contentComment)
            // Puts the cursor after the prefilled draft.
            mView.comment_edit.setSelection(contentComment.length)
        }
        mView.comment_edit.setHint(contentHint)

        mView.ate_comment.visibility = if (needAte) View.VISIBLE else View.GONE
        mView.ate_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                isAteClick = true
                SelectPersonListActivity.newInstance(mContext,
                        this@PinglunDialogFragment.hashCode().toString(), "@好友",
                        2, null, 2)
            }
        })
        mView.emoji_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The selected state of emoji_img marks the emoji panel as open.
                if (mView.emoji_img.isSelected) {
                    mView.emoji_img.isSelected = false
                    setHeightEmoji()
                    isShowEmoji = false
                    // The panel stays visible for 300 ms while the keyboard opens, then becomes
                    // invisible.
                    mView.flAction.postDelayed({
                        mView.flAction.visibility = View.INVISIBLE
                    }, 300)
                    EditTextUtil.showSoft(mContext, mView.comment_edit)
                } else {
                    mView.emoji_img.isSelected = true
                    // isShowEmoji is set before the keyboard is hidden, so the resulting
                    // keyboard-hidden report does not dismiss the dialog.
                    isShowEmoji = true
                    setHeightEmoji()
                    mView.flAction.visibility = View.VISIBLE
                    EditTextUtil.hideSoft(mContext, mView.comment_edit)

                    // Hides the emoji fragment's shipin layout whenever the panel is opened.
                    if (mFragment.shipinVisibility != View.GONE)
                        mFragment.setShipinLayoutGone()
                }
            }
        })
        mView.send_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val comStr = mView.comment_edit.text.toString()
                // Checks run in order: empty text, then sensitive words through MinganciUtil; only
                // text passing both is sent.
                if (TextUtils.isEmpty(comStr)) {
                    mContext.showToast("评论内容不能为空")
                } else if (MinganciUtil.isContainMinganci(mContext, comStr)) {
                    mContext.showToast("含违禁内容请重新输入")
                } else {
                    requestSendCommentReply(comStr)
                }
            }
        })
        mView.comment_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only warns once the length reaches 500; it does not trim the text.
                if ((s?.length ?: -1) >= 500) {
                    mContext.showToast("最多输入500字")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!needAte)
                    return
                // count == 1 means a single character was just inserted. The character before the
                // cursor is checked for '@', and the picker opens with isAteClick false.
                if (count == 1) {
                    if (s[mView.comment_edit.selectionEnd - 1] == '@') {
                        isAteClick = false
                        SelectPersonListActivity.newInstance(mContext,
                                this@PinglunDialogFragment.hashCode().toString(), "@好友",
                                2, null, 2)
                    }
                }
            }

        })

        mFragment = EmojiFragment.newInstance(false)
        mFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                // Inserts the plain emoji at the cursor, then sets the selection again at its
                // start, collapsing any selection.
                mView.comment_edit.editableText.insert(mView.comment_edit.selectionStart, emoji)
                mView.comment_edit.setSelection(mView.comment_edit.selectionStart)
            }

            override fun emojiClick(emojiIconInfo: EmojiIconInfo) {
                val content = EmojiUtils.getSmiledText(mContext, emojiIconInfo.emojiText)
                // Rejects an icon that would push the text past 500 characters. With 498
                // characters, a 2-character result fits and a 3-character one shows a toast.
                if (mView.comment_edit.text.length + content.length <= 500) {
                    mView.comment_edit.editableText.insert(mView.comment_edit.selectionStart, content)
                    mView.comment_edit.setSelection(mView.comment_edit.selectionStart)
                } else {
                    mContext.showToast("最多输入500字")
                }
            }

            override fun emojiDelete() {
                // Sends a synthetic delete key to the edit box, so the box's normal backspace
                // handling removes the character before the cursor.
                val upEvent = KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL)
                val downEvent = KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)
                mView.comment_edit.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
                mView.comment_edit.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent)
            }
            override fun clickItem(isImage: Int) {
            }
        })
        // commitNowAllowingStateLoss attaches the panel synchronously, even if state was already
        // saved, so mFragment is in flAction before initView returns.
        childFragmentManager.beginTransaction().add(R.id.flAction, mFragment,
                EmojiFragment::class.java.name).commitNowAllowingStateLoss()


    }


    public fun setHeightEmoji() {


    }

    private fun setHeightEmojiInit() {

    }

    override fun onStart() {
        super.onStart()
        // Fixes the dialog height at a third of the display height, for example 640 px on a 1920
        // px display.
        setDialogHeight(AppUtil.getDisplayH() / 3)
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot())
            return
        LogUtil.show("onPause====", "location")
        // Makes the keyboard report caused by leaving the screen, for example opening the picker
        // activity, be ignored instead of closing the dialog.
        isPause = true
        cancelTimeUtil()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot())
            return
        LogUtil.show("onResume====", "location")
        // Restores focus to the edit box after returning, for example from the mention picker.
        mView.comment_edit.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }


        if (mView.flAction.visibility != View.VISIBLE) {
            // After 100 ms the keyboard is reopened and the relayout timer starts, only when the
            // emoji panel is not showing.
            mView.comment_layout_real.postDelayed({
                EditTextUtil.showSoft(mContext, mView.comment_edit)
                mView.emoji_img.isSelected = false
                startTimeUtil()

            }, 100)
        } else {

            // With the emoji panel open no keyboard report is expected, so the skip flag is
            // cleared here instead.
            isPause = false
        }

    }


    /**
     * Passed to startTimer as the delay and the period, both 500 ms.
     */
    private val requestTimeDelayDuration: Long = 500
    private val requestTimePeriodDuration: Long = 500

    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            // Each tick requests a new layout of the root so it follows keyboard changes; this is
            // skipped until the root exists.
            override fun periodTime() {
                if (isInitRoot()) {
                    LogUtil.show("mView.root_layout.requestLayout", "keyboardHeight")
                    mView.root_layout.requestLayout()
                }
            }

        })

    }


    private fun startTimeUtil() {
        // Cancels first so at most one schedule runs. The timer also stops in onPause and
        // onDestroy.
        cancelTimeUtil()
        timerUtilTime?.startTimer(mContext, requestTimeDelayDuration, requestTimePeriodDuration);
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }


    override fun retry() {
        super.retry()
    }

    private lateinit var mFragment: EmojiFragment
    private var ateId = ""

    /**
     * 请求发表评论
     */
    fun requestSendCommentReply(commentContent: String) {
        // Returns without sending when isNoLoginToLogin reports false.
        if (!mContext.isNoLoginToLogin())
            return

        ateId = mView.comment_edit.userIdString
        // An empty or null id string becomes "", so the listener always receives a non-null ateId.
        if (TextUtils.isEmpty(ateId)) {
            ateId = ""
            LogUtil.show("============没有ate")
        } else {
            LogUtil.show("============$ateId")
        }

        // Passes the target ids, the text, the mention ids and the object type to the listener in
        // this order.
        mOnDismissListener?.onConfirmClick(objectId, replyId, commentContent, ateId, objectType)

        // Clearing first means the onDestroy callback reports an empty draft after sending.
        mView.comment_edit.setText("")
        dismiss()
    }


    private fun initData() {

    }


    companion object {
        /**
         * Every value goes into the arguments bundle, so the settings are read back in onCreate
         * when the fragment is recreated.
         */
        fun newInstance(
                objectType: Int,
                objectId: Int,
                replyId: Int,
                content: String,
                contentHint: String,
                isClearAlpha:  Boolean = false,
                needAte:  Boolean = false,
                isCancel:  Boolean = true

        ): PinglunDialogFragment {
            val bundle = Bundle()
            val fragment = PinglunDialogFragment()
            bundle.putInt("objectType", objectType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("replyId", replyId)
            bundle.putString("contentHint", contentHint)
            bundle.putString("content", content)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            bundle.putBoolean("needAte", needAte)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }


    }
}
