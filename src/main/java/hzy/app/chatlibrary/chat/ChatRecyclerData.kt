/*
 * Builds the chat screen's RecyclerView and adapter, and provides helpers for message rows:
 * status-icon handling for sent messages, long-press wiring, voice-animation reset and parsing
 * address lists from JSON. initData must run first, because it stores the adapter in mAdapter,
 * which the layout-change listener force-unwraps on every layout pass. mLastAnimViewLeft and
 * mLastAnimViewRight are the two views stopPlay resets to static frames. updateChatMessage writes
 * status changes back through the chat SDK.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil

class ChatRecyclerData {
   /**
    * Null until initData assigns it; the layout listener force-unwraps it, so that listener must
    * not fire before initData.
    */
   var mAdapter: ChatRecyclerAdapter? = null

    /**
     * 聊天条目点击回调
     */
    interface ChatDataListener {
        fun  clickItem(params: BaseParams)
    }

    /**
     * Left-side view that stopPlay resets; null means there is nothing to reset on that side.
     */
    var mLastAnimViewLeft: View? = null
    /**
     * 停止播放动画
     */
    fun stopPlay() {
        //停止播放动画
        if (null != mLastAnimViewLeft) {
            // The type check guards the cast below. A background that is not an AnimationDrawable
            // is not stopped, only replaced.
            if (mLastAnimViewLeft!!.background is AnimationDrawable) {
                val anim = mLastAnimViewLeft?.background as AnimationDrawable
                if (anim.isRunning)
                    anim.stop()
            }
            // The reset runs even when no animation was running, so the view always ends on the
            // static left frame.
            mLastAnimViewLeft?.setBackgroundResource(R.drawable.v_anim3_left)
        }
        if (null != mLastAnimViewRight) {
            if (mLastAnimViewRight!!.background is AnimationDrawable) {
                val anim = mLastAnimViewRight?.background as AnimationDrawable
                if (anim.isRunning)
                    anim.stop()
            }
            mLastAnimViewRight?.setBackgroundResource(R.drawable.v_anim3)
        }
    }

    /**
     * Right-side counterpart of mLastAnimViewLeft, reset to R.drawable.v_anim3 by stopPlay.
     */
    var mLastAnimViewRight: View? = null

    /**
     * 把JSON解析成地址的集合
     *
     * @param info
     * @return
     */
    internal fun getTujingInfoFromJson(info: String?): ArrayList<TujingAddressInfo>? {
        // Null and empty input both return null rather than an empty list. Malformed JSON also
        // returns null, because the catch leaves mList unassigned, so callers must null-check the
        // result.
        var mList: ArrayList<TujingAddressInfo>? = null
        try {
            if (info == null || info.length == 0) {
                return mList
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // TujingAddressInfo objects instead of generic maps.
            mList = Gson().fromJson<ArrayList<TujingAddressInfo>>(info, object : TypeToken<ArrayList<TujingAddressInfo>>() {}.type)
        } catch (e: Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
        }

        return mList
    }

    /**
     * 聊天界面适配器初始化
     *
     * @param mContext
     * @param recyclerView
     * @param list
     * @param conversationId
     * @param listener
     * @param mediaManager
     * @param isGroup
     */
    fun initData(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<MessageBean>,
        conversationId: String,
        listener: ChatDataListener,
        mediaManager: MediaManager?,
         isGroup: Boolean
    ): ChatRecyclerAdapter? {
        AppUtil.getDisplayH()
        // All of the layout arguments are Ints, so their order must match InitDataAdapter's
        // parameter order. Swapping two IDs still compiles but inflates the wrong row layout. The
        // activity's hash code is passed as a string, along with the display width and 6dp
        // converted to pixels.
        mAdapter = InitDataAdapter(
            this,
             list,
             mContext,
             listener,
             isGroup,
             "" + mContext.hashCode(),
             conversationId,
             mediaManager,
             AppUtil.getDisplayW(),
             StringUtil.dp2px(6f),

            R.layout.chat_item_chat_tip_final,
            R.layout.chat_item_chat_text_left_final,
            R.layout.chat_item_chat_text_right_final,
            R.layout.chat_item_chat_photo_left_final,
            R.layout.chat_item_chat_photo_right_final,
            R.layout.chat_item_chat_voice_left_final,
            R.layout.chat_item_chat_voice_right_final,
            R.layout.chat_item_chat_vod_left_final,
            R.layout.chat_item_chat_vod_right_final,
            R.layout.chat_item_chat_location_left_final,
            R.layout.chat_item_chat_location_right_final,

            //私聊 mingpian
            R.layout.chat_item_chat_text_mingpian_left_final,
            R.layout.chat_item_chat_text_mingpian_right_final,
            R.layout.chat_item_chat_text_zixun_left_final,
            R.layout.chat_item_chat_text_zixun_right_final,

            R.layout.chat_item_chat_gift_left_final,
            R.layout.chat_item_chat_gift_right_final,
            R.layout.chat_item_chat_text_hongbao_left_final,
            R.layout.chat_item_chat_text_hongbao_right_final,
            R.layout.chat_item_chat_text_zhuanzhang_left_final,
            R.layout.chat_item_chat_text_zhuanzhang_right_final,
            //红包提示
            R.layout.chat_item_chat_hongbao_tip_final,
            //车险
            R.layout.chat_item_chat_text_chexian_left_final,
            R.layout.chat_item_chat_text_chexian_right_final,
             list
         )

        // On every layout change, for example when the list is resized, the list smoothly scrolls
        // to the last item. The itemCount check skips an empty list, where the target position
        // would be -1.
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if (mAdapter!!.itemCount > 0) {
                    recyclerView.smoothScrollToPosition(mAdapter!!.itemCount - 1)
                }
            }
        })

        val mLinearLayoutManager = LinearLayoutManager(mContext as Context?)
        // With stackFromEnd, a short conversation sits at the bottom of the list instead of the
        // top.
        mLinearLayoutManager.stackFromEnd = true
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLinearLayoutManager
        val animator = recyclerView.itemAnimator
        // A change duration of zero means that re-binding a changed item, such as a status icon
        // update, shows no cross-fade.
        animator?.changeDuration = 0
        recyclerView.adapter = mAdapter

        return mAdapter
    }


    internal fun updateChatMessage(mEMMessage: EMMessage) {
        // Persists the modified message in the SDK's local store, so later loads of the
        // conversation see the change.
        EMClient.getInstance().chatManager().updateMessage(mEMMessage)
    }

    /**
     * 处理消息状态
     *
     * @param mContext
     * @param v
     * @param info
     */
    internal fun dealMessageStatus(mContext: BaseActivity, v: ImageView?, info: MessageBean, position: Int) {
        LogUtil.show("==dealMessageStatus====info.emMessage.status():" + info.emMessage?.status() + "===position:" + position + "===view:" + v + "=", "status")
        //收发消息的状态显示
        if (v != null) {
            if (info.emMessage != null) {
                // FAIL: any running animation is stopped, and the icon from getImgResources is
                // shown unselected and visible.
                if (info.emMessage!!.status() == EMMessage.Status.FAIL) {
                    v.drawable?.takeIf {
                        (it is AnimationDrawable)
                    }?.apply {
                        (this as AnimationDrawable).takeIf { it.isRunning }?.stop()
                    }
                    v.setImageResource(info.getImgResources())
                    v.visibility = View.VISIBLE
                    v.isSelected = false

                } else if (info.emMessage!!.status() == EMMessage.Status.SUCCESS) {
                    v.drawable?.takeIf {
                        (it is AnimationDrawable) && (it as AnimationDrawable).isRunning
                    }?.apply {
                        (this as AnimationDrawable).stop()
                    }
                    v.setImageResource(info.getImgResources())
                    v.visibility = View.GONE
                    v.isSelected = false
                } else {
                    v.setImageResource(info.getImgResources())
                    v.isSelected = true
                    if (info.isClickRetry) {
                        v.visibility = View.VISIBLE
                    } else {
                        v.visibility = View.GONE
                    }
                    // This runs after setImageResource, so the animation that starts is the newly
                    // set drawable and not the previous one.
                    v.drawable?.takeIf {
                        it is AnimationDrawable
                    }?.apply {
                        (this as AnimationDrawable).start()
                    }
                }
                // A new listener is set on every call, so a recycled view always carries the
                // current message and position.
                v.setOnClickListener(DealMessageStatusClickListener(this,v,info,position,mContext))
            } else {
                // With no SDK message behind the row, the icon is hidden, deselected and its
                // animation stopped. No click listener is set here, so any earlier one stays
                // attached.
                v.visibility = View.GONE
                v.isSelected = false
                v.drawable?.takeIf { it is AnimationDrawable && (it as AnimationDrawable).isRunning }
                        ?.apply {
                            (this as AnimationDrawable).stop()
                        }
            }
        }
    }

    /**
     * 处理特殊的长按事件
     */
    internal fun dealLongClickListener(mContext:BaseActivity,mConversationId:String,view: View?, info: MessageBean, list:ArrayList<MessageBean>, viewHolder: RecyclerView.ViewHolder, isLeft: Boolean) {

        // A null view leaves the row without a long-press listener.
        if (view == null)
            return
        // 100dp and 8dp are converted to pixels for the current screen density before
        // DealLongClickListener receives them.
        val maxMenuHeight = StringUtil.dp2px(100f)
        val margin = StringUtil.dp2px(8f)
        view.setOnLongClickListener(DealLongClickListener(this,info,view,isLeft,margin,maxMenuHeight,mContext,mConversationId,viewHolder,list))
    }

    companion object {
        /**
         * Distinct Int codes 1 to 9 shared through the companion object, so every instance sees
         * the same values.
         */
        const val TYPE_USER = 1
        const val TYPE_ADDRESS = 2
        const val TYPE_ZIXUN = 3
        const val TYPE_VOD = 4
        const val TYPE_HONGBAO_LEFT = 5
        const val TYPE_HONGBAO_RIGHT = 6
        const val TYPE_ZHUANZHUANG_LEFT = 7
        const val TYPE_ZHUANZHUANG_RIGHT = 8
        const val TYPE_CHEXIAN = 9

        /**
         * 发言提示ID
         */
        const val FROM_TIP_ID = "-999"
        /**
         * 客服提示ID
         */
        const val KEFU_TIP_ID = "-666"
    }

    /**
     * Bundles an event type string, empty by default, with an optional message. Both fields are
     * mutable and have no constructor parameters, so they are filled in after creation.
     */
    class CollectMessageEvent{
        var eventType=""
        var info:MessageBean?=null
    }


}
