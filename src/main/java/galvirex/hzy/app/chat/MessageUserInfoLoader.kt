/*
 * Fills sender name, head icon and VIP status for a batch of messages from the local person table,
 * then merges the batch into the activity's message list on the UI thread. Senders missing from
 * the table but carrying their own name and icon are saved on separate threads. isReceiver picks
 * where the batch goes: false prepends older history, true appends new messages. isFirst scrolls
 * to the bottom afterwards.
 */
package galvirex.hzy.app.chat

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import org.litepal.LitePal
import galvirex.hzy.app.R

internal class MessageUserInfoLoader(private val activity: ChatActivity, private val info: List<MessageBean>, private val isReceiver: Boolean, private val isFirst: Boolean) : Runnable {
    override fun run() {
        for (bean in info) {
            // Lookup is by sender id, and a cached row overrides whatever name and icon the
            // message itself carried.
            val infoLitePal = LitePal.where("userId=?", bean.fromId).findFirst(PersonInfoLitePal::class.java)
            if (infoLitePal != null) {
                bean.fromHeadIcon = infoLitePal.headIcon
                bean.fromName = infoLitePal.nickname
                bean.vipStatus = infoLitePal.vipStatus
            } else if (bean.fromHeadIcon != null && !bean.fromHeadIcon.isNullOrEmpty() && !bean.fromName.isNullOrEmpty()) {
                Thread(object : Runnable {
                    override fun run() {

                        val info1 = PersonInfoLitePal()
                        info1.userId = bean.fromId
                        info1.headIcon = bean.fromHeadIcon
                        info1.nickname = bean.fromName
                        info1.vipStatus = bean.vipStatus
                        info1.saveOrUpdate()

                    }
                }).start()
            }
        }
        activity.mContext.runOnUiThread {
            activity.showEmptyContentView()
            // The size before insertion decides between range inserts, when rows are already
            // shown, and a full refresh for an empty list.
            val size = activity.mList.size
            if (!isReceiver) {
                // Older history goes in front: with 20 rows shown and a batch of 10, rows 0 to 9
                // are inserted and the view scrolls to row 9.
                activity.mList.addAll(0, info)
                if (size != 0) {
                    if (activity.mAdapter != null) {
                        activity.mAdapter!!.notifyItemRangeInserted(0, info.size)
                    }
                    activity.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                            .smoothScrollToPosition(info.size - 1)
                } else {
                    // For a customer service chat, the first load into an empty list sets the
                    // service name and avatar and adds one greeting row at the top;
                    // isAddKefuTipMsg keeps it from being added again.
                    if (activity.isKefu && !activity.isAddKefuTipMsg) {
                        activity.toUserName = "客服中心"
                        activity.toUserHeadIcon = "https://assets.example/android/image/service_avatar.png"
                        activity.isAddKefuTipMsg = true
                        val bean = MessageBean()
                        bean.fromId = activity.conversationId
                        bean.fromHeadIcon = "https://assets.example/android/image/service_avatar.png"
                        bean.fromName = "客服中心"
                        bean.lastMessage = StringUtil.encode("hi~你遇到什么问题了呢？很高兴为您服务。")
                        bean.lastTime = System.currentTimeMillis()
                        activity.mList.add(0, bean)
                    }
                    activity.notifyDataSetChanged()
                }
            } else {
                // New messages go at the end: with 20 rows shown and 3 new, rows 20 to 22 are
                // inserted and the view scrolls to the last item.
                activity.mList.addAll(info)
                if (size != 0) {
                    if (activity.mAdapter != null) {
                        activity.mAdapter!!.notifyItemRangeInserted(size, info.size)
                    }
                    activity.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                            .smoothScrollToPosition(activity.mAdapter!!.itemCount - 1)
                } else {
                    activity.notifyDataSetChanged()
                }
            }
            LogUtil.show("==========count====" + activity.mList.size + "==============" + activity.allMsgCount, "环信")
            // Both the load-more and refresh indicators are closed, whichever one started this
            // load.
            activity.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
            activity.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            if (isFirst) {
                if (activity.mAdapter != null) {
                    activity.findViewById<HeaderRecyclerView>(R.id.recycler_view)
                            .scrollToPosition(activity.mAdapter!!.itemCount - 1)
                }
            }
        }
    }

}
