package hzy.app.networklibrary.util

import android.content.Context
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent

/**
 * 文字点击：点击后发出 ClickLinkTextViewEvent，由 eventType 对应的界面处理
 * objectId 不为 0 是用户（或话题）id，为 0 时 name 是链接地址
 */

private fun postClickEvent(eventType: String, objectId: Int, name: String?) {
    val event = ClickLinkTextViewEvent()
    event.eventType = eventType
    event.objectId = objectId
    event.name = name
    // Posted on every click. Only the screen handling eventType reacts to it.
    EventBusUtil.post(event)
}

/**
 * 单个关键字（昵称/手机号）点击，颜色由外部的 ForegroundColorSpan 决定
 */
class SingleKeyWordClickSpan(private val id: Int, private val eventType: String, private val name: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        postClickEvent(eventType, id, name)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The colour is not set here, so the surrounding text or span colour shows.
        ds.isUnderlineText = false
    }
}

/**
 * @用户 点击，keyword[i] 为点击的名称
 */
open class MultiAteClickSpan(
    private val eventType: String,
    private val id: Int,
    private val keyword: Array<String>,
    private val i: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // keyword[i] is read at click time. i must be a valid index into keyword.
        postClickEvent(eventType, id, keyword[i])
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}

/**
 * @用户 点击，粗体
 */
class MultiAteBoldClickSpan(eventType: String, id: Int, keyword: Array<String>, i: Int) :
    MultiAteClickSpan(eventType, id, keyword, i) {

    override fun updateDrawState(ds: TextPaint) {
        // The parent runs first, so the underline stays off.
        super.updateDrawState(ds)
        ds.isFakeBoldText = true
    }
}

/**
 * 网址点击：strtext 中 startPos 到 endPos 为网址
 *
 * @param color 颜色资源，colorInt 为其颜色值
 */
class UrlClickSpan(
    private val strtext: CharSequence,
    private val startPos: Int,
    private val endPos: Int,
    private val eventType: String,
    private val context: Context,
    private val color: Int,
    private val colorInt: Int
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // startPos is inclusive and endPos exclusive. Both must lie within strtext.
        var url = strtext.subSequence(startPos, endPos).toString()
        // AppUtil.URL also matches addresses without a scheme; a web view needs one.
        if (!url.startsWith("http://", true) && !url.startsWith("https://", true)) {
            url = "http://$url"
        }
        postClickEvent(eventType, 0, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = colorInt
        ds.isUnderlineText = false
    }
}

/**
 * 链接点击，长按（超过长按时长才抬起）时不触发链接，留给长按事件
 */
class LongClickAbleLinkMovementMethod : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Held at least the long-press timeout: the up event is consumed, so no span fires, and
        // the highlight is cleared.
        if (event.action == MotionEvent.ACTION_UP &&
            event.eventTime - event.downTime >= ViewConfiguration.getLongPressTimeout()
        ) {
            Selection.removeSelection(buffer)
            return true
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        /**
         * The class has no fields, so one shared instance can serve every TextView.
         */
        private var sInstance: LongClickAbleLinkMovementMethod? = null

        fun getInstance(): LongClickAbleLinkMovementMethod {
            return sInstance ?: LongClickAbleLinkMovementMethod().also { sInstance = it }
        }
    }
}
