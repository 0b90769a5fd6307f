/*
 * Binds chat-list rows. Each MessageBean is shown as a notification, contacts, group or one-to-one
 * row, and that kind decides the avatar, the title, whether the time shows and whether the row can
 * be swiped to reveal delete. initView fills every view of a row from the bean at that position.
 * It then attaches fresh click listeners that are given this adapter, the bean and the holder.
 */
package galvirex.hzy.app.chat

import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.mcxtzhang.swipemenulib.SwipeMenuLayout

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import kotlin.jvm.internal.Ref

import galvirex.hzy.app.R

class ChatMainRecyclerAdapter(
    private val fragment: ChatFragment,
    internal val list: ArrayList<MessageBean>,
    internal val baseActivity: BaseActivity,
    private val mAdapterRef: Ref.ObjectRef<ChatMainRecyclerAdapter?>,
    viewId: Int,
    mData: MutableList<MessageBean>
) : BaseRecyclerAdapter<MessageBean>(viewId, mData) {
    // The row listeners reach the host fragment and this adapter through these.
    internal val chatFragment: ChatFragment get() = fragment
    /**
     * Falls back to this adapter while the shared reference still holds null, so callers never get
     * null.
     */
    internal val mAdapter: ChatMainRecyclerAdapter get() = mAdapterRef.element ?: this

    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    /**
     * Holders other than MainViewHolder are ignored. The bean is read from the constructor's list
     * at the given position.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) return
        LogUtil.show("====initView执行======", "recyclerview")
        val itemView = holder.itemView
        val bean = list[position]
        itemView.findViewById<TextViewApp>(R.id.zhiding_tip_message).visibility =
            if (bean.isTop) View.VISIBLE else View.GONE
        val swipLayout = itemView.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_message)
        // Contacts and notification rows cannot be swiped, so they never expose the delete button.
        swipLayout.setSwipeEnable(!bean.isTxl && !bean.isNotify)//侧拉事件
        // Exactly one branch runs, and each branch hides the group header and shows the avatar.
        // Notification rows hide the time when lastTime is 0, contacts rows always hide it, and
        // the other rows always show it.
        if (bean.isNotify) {
            itemView.findViewById<LayoutGroupHeader>(R.id.layout_group_header).visibility =
                View.GONE
            itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.time_message).visibility =
                if (bean.lastTime == 0L) View.GONE else View.VISIBLE
            itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
                .setHeadIcon(bean.imgResources)
        } else if (bean.isTxl) {//通讯录
            itemView.findViewById<LayoutGroupHeader>(R.id.layout_group_header).visibility =
                View.GONE
            itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.time_message).visibility = View.GONE
            itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
                .setHeadIcon(R.drawable.txl)
        } else if (bean.isGroup) {
            itemView.findViewById<LayoutGroupHeader>(R.id.layout_group_header).visibility =
                View.GONE
            itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.time_message).visibility = View.VISIBLE
            // The group avatar prefers the fetched userInfo icon and falls back to the bean's own
            // headIcon when that is null or empty.
            itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
                .setHeadIcon(if (bean.userInfo.headIcon.isNullOrEmpty()) bean.headIcon else bean.userInfo.headIcon)
        } else {
            itemView.findViewById<LayoutGroupHeader>(R.id.layout_group_header).visibility =
                View.GONE
            itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.time_message).visibility = View.VISIBLE
            itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
                .setHeadIcon(bean.userInfo.headIcon)
        }
        // A non-empty alias wins only for non-group rows. Groups use userInfo.name, then nickName,
        // then the app name, so a group with alias "A" and userInfo.name "Team" shows "Team".
        // Contacts and notification rows use nickName, and plain chats use userInfo.nickname, each
        // falling back to the app name.
        val nickname = if (!bean.nickNameAlias.isNullOrEmpty()) {
            if (bean.isGroup) {
                if (!bean.userInfo.name.isNullOrEmpty()) bean.userInfo.name else if (!bean.nickName.isNullOrEmpty()) {
                    bean.nickName
                } else {
                    itemView.resources.getString(R.string.app_name)
                }
            } else {
                bean.nickNameAlias
            }
        } else if (bean.isTxl || bean.isNotify) {
            if (!bean.nickName.isNullOrEmpty()) {
                bean.nickName
            } else {
                itemView.resources.getString(R.string.app_name)
            }
        } else if (bean.isGroup) {
            if (!bean.userInfo.name.isNullOrEmpty()) bean.userInfo.name
            else if (!bean.nickName.isNullOrEmpty()) {
                bean.nickName
            } else {
                itemView.resources.getString(R.string.app_name)
            }
        } else {
            if (!bean.userInfo.nickname.isNullOrEmpty()) bean.userInfo.nickname else itemView.resources.getString(
                R.string.app_name
            )
        }
        itemView.findViewById<TextViewApp>(R.id.name_message).run {
            text = nickname
            isSelected = bean.userInfo.vipStatus != 0
        }
        itemView.findViewById<TextViewApp>(R.id.time_message).text =
            bean.lastTime.toSumTime2()
        // The last message is decoded and turned into emoji text before the replacements below.
        var contentMessage = EmojiUtils.getSmiledText(
            fragment.mContext, StringUtil.decode(bean.lastMessage)
        )
        when (bean.msgType) {
            3 -> {//红包
                // A type 3 message whose fromId equals the stored user id as a string shows a
                // fixed label; messages from others keep their decoded text.
                contentMessage = if (bean.fromId != getUserId(fragment.mContext).toString())
                //别人发的红包
                    contentMessage
                else //自己发的红包
                    SpannableString("[领取红包]")
            }
            else -> {
            }
        }
        //处理@我的信息
        contentMessage = if (bean.isAte && !bean.isLooked) {
            // An unread mention (isAte and not isLooked) gets the tag prepended, and putStrSearch
            // receives the tag and a red color resource.
            AppUtil.putStrSearch(
                baseActivity,
                "[有人@我]", "[有人@我]$contentMessage", R.color.red_f41
            )
        } else {
            contentMessage
        }
        itemView.findViewById<TextViewApp>(R.id.content_message).setText(contentMessage)
        // The whole content layout is hidden when the decoded last message is null or empty, even
        // if a label was set above.
        itemView.findViewById<LinearLayout>(R.id.content_message_layout).visibility =
            if (StringUtil.decode(bean.lastMessage).isNullOrEmpty()) View.GONE else View.VISIBLE
        val redCircleTip = itemView.findViewById<TextViewApp>(R.id.circle_red_message)
        // Any positive unread count is shown as is; zero or negative hides the badge.
        if (bean.unReadNum > 0) {
            redCircleTip.visibility = View.VISIBLE
            redCircleTip.text = bean.unReadNum.toString()
        } else {
            redCircleTip.visibility = View.GONE
        }
        //免打扰处理
        val miandaoStr = fragment.mContext.getGroupMiandarao()
        // The do-not-disturb string is split on commas and matched exactly against userId. With
        // "12,34", userId "34" shows the icon but "3" does not.
        itemView.findViewById<ImageView>(R.id.maindarao_tip_text).visibility =
            if (miandaoStr.isNotEmpty() && miandaoStr.split(",").contains(bean.userId)) View.VISIBLE
            else View.GONE
        val rootList = itemView.findViewById<LinearLayout>(R.id.message_root_layout)
        // New listeners are created on every bind, so they carry this bean, title and holder
        // rather than a recycled row's.
        rootList.setOnClickListener(
            MessageItemClickListener(
                itemView,
                nickname,
                this, bean, holder
            )
        )
        val deleteMessage = itemView.findViewById<TextViewApp>(R.id.delete_message)
        deleteMessage.setOnClickListener(
            DeleteChatClickListener(
                this,
                bean,
                holder
            )
        )
    }
}
