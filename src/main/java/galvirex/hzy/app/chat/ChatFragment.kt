package galvirex.hzy.app.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.R

/**
 * 消息列表：顶部为通知和通讯录入口，其后是本地会话（置顶在前，再按最后消息时间倒序），
 * 会话对方的资料由 getMessageUserInfo 补齐；关键字、地区、性别筛选后显示 searchData
 */
class ChatFragment : BaseFragment() {

    /** 列表显示的数据：mListNotify 在前，其后为会话或搜索结果 */
    val mList = ArrayList<MessageBean>()
    /** 固定在顶部的通知、通讯录入口 */
    val mListNotify = ArrayList<MessageBean>()
    /** 本地全部会话 */
    private val mListConversation = ArrayList<MessageBean>()
    /** 筛选后的会话 */
    val searchData = ArrayList<MessageBean>()
    var mAdapter: ChatMainRecyclerAdapter? = null

    companion object {
        /** 系统通知在通知列表中的类型 */
        const val NOTIFY_TYPE_XITONG = 0

        fun newInstance(): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        initNotifyList()
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        val adapterRef = Ref.ObjectRef<ChatMainRecyclerAdapter?>()
        mAdapter = ChatMainRecyclerAdapter(this, mList, mContext, adapterRef, R.layout.chat_item_message_list, mList)
        adapterRef.element = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.setEnableLoadmore(false)
        srl.setOnRefreshListener {
            requestData()
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /** 通知与通讯录两行，始终在列表顶部 */
    private fun initNotifyList() {
        mListNotify.clear()
        val xitong = MessageBean()
        xitong.isNotify = true
        xitong.notifyType = NOTIFY_TYPE_XITONG
        xitong.nickName = getString(R.string.chat_notify_xitong)
        xitong.imgResources = R.drawable.ic_notify_xitong
        xitong.userId = "notify_$NOTIFY_TYPE_XITONG"
        mListNotify.add(xitong)
        val txl = MessageBean()
        txl.isTxl = true
        txl.nickName = getString(R.string.chat_notify_txl)
        txl.userId = "txl"
        mListNotify.add(txl)
        mList.clear()
        mList.addAll(mListNotify)
    }

    /** 会话和收到的消息变化时刷新列表 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (isInitRoot) {
            requestData()
        }
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        filterSearchData()
        showList()
    }

    /** 读取本地会话并向服务器取会话对方资料；结果由 ChatRequestObserver 放进列表 */
    fun requestData() {
        val info = readConversations()
        // 沿用上次取到的资料，筛选在新资料回来前也能用
        info.forEach { bean ->
            mListConversation.firstOrNull { it.userId == bean.userId }?.let { bean.userInfo = it.userInfo }
        }
        mListConversation.clear()
        mListConversation.addAll(info)
        filterSearchData()
        if (info.isEmpty()) {
            showList()
            BaseRequestUtil.nextInfoCommon(mContext, this, mView.findViewById(R.id.srl))
            requestSimpleNotify()
            return
        }
        // 先显示本地会话，资料回来后再补头像和昵称
        showList()
        val ids = Gson().toJson(info.map { it.userId })
        mContext.subscription.add(
            BaseRequestUtil.getHttpApi().getMessageUserInfo(ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ChatRequestObserver(this, info, mContext))
        )
    }

    /** 通知行的最新一条与未读数 */
    fun requestSimpleNotify() {
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().simpleNotifyList(), mContext, this,
            object : HttpObserver<List<SimpleNotifyInfoBean>>(mContext) {
                override fun next(t: BaseResponse<List<SimpleNotifyInfoBean>>) {
                    val data = t.data ?: return
                    mListNotify.filter { it.isNotify }.forEach { bean ->
                        val notify = data.firstOrNull { it.type == bean.notifyType }
                        if (notify != null) {
                            bean.lastMessage = StringUtil.encode(if (notify.content.isNullOrEmpty()) notify.title ?: "" else notify.content)
                            bean.lastTime = notify.createTime
                            bean.unReadNum = notify.noReadNum
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                }

                override fun error(errorInfo: String?) {
                    LogUtil.show("简要通知获取失败:$errorInfo", "message")
                }
            })
    }

    /** 删除会话及其聊天记录 */
    fun requestDeleteData(userId: String, position: Int) {
        EMClient.getInstance().chatManager().deleteConversation(userId, true)
        if (position in 0 until mList.size && mList[position].userId == userId) {
            mList.removeAt(position)
            mAdapter?.notifyItemRemoved(position)
        } else {
            mList.removeAll { it.userId == userId && !it.isNotify && !it.isTxl }
            mAdapter?.notifyDataSetChanged()
        }
        mListConversation.removeAll { it.userId == userId }
        searchData.removeAll { it.userId == userId }
        // 未读数随会话删除而变，主页底部的数字跟着刷新
        EventBusUtil.post(MessageEvent())
    }

    private fun isSearching(): Boolean {
        val fTab = parentFragment
        return getKeyWord().isNotEmpty() ||
                (fTab is ChatTabFragment && (fTab.getSearchCity() != null || fTab.getSearchSex() != null))
    }

    /** 按关键字（昵称、备注、手机号）、地区、性别筛选会话 */
    private fun filterSearchData() {
        searchData.clear()
        if (!isSearching()) {
            return
        }
        val keyWord = getKeyWord()
        val fTab = parentFragment as? ChatTabFragment
        val city = fTab?.getSearchCity()
        val sex = fTab?.getSearchSex()
        mListConversation.forEach { bean ->
            val user = bean.userInfo
            val matchKey = keyWord.isEmpty() ||
                    (user.nickname ?: "").contains(keyWord) ||
                    (user.name ?: "").contains(keyWord) ||
                    (bean.nickName ?: "").contains(keyWord) ||
                    (bean.nickNameAlias ?: "").contains(keyWord) ||
                    (user.account ?: "").contains(keyWord)
            val matchCity = city == null || (user.city ?: "").contains(city) || city.contains(user.city ?: "-")
            val matchSex = sex == null || user.sex == sex
            if (matchKey && matchCity && matchSex) {
                searchData.add(bean)
            }
        }
    }

    private fun showList() {
        mList.clear()
        mList.addAll(mListNotify)
        mList.addAll(if (isSearching()) searchData else mListConversation)
        mAdapter?.notifyDataSetChanged()
    }

    /** 本地会话转成列表项：置顶在前，再按最后消息时间倒序 */
    private fun readConversations(): ArrayList<MessageBean> {
        val list = ArrayList<MessageBean>()
        val conversations = EMClient.getInstance().chatManager().allConversations
        val myId = getUserId(mContext).toString()
        for (conversation in conversations.values) {
            val lastMessage = conversation.lastMessage ?: continue
            val bean = MessageBean()
            bean.userId = conversation.conversationId()
            bean.conversationId = conversation.conversationId()
            bean.type = conversation.type
            bean.isGroup = conversation.type == EMConversation.EMConversationType.GroupChat
            bean.conversationChatType = if (bean.isGroup) "gc_" else "c_"
            bean.unReadNum = conversation.unreadMsgCount
            bean.lastTime = lastMessage.msgTime
            bean.fromId = lastMessage.from
            bean.lastMessage = messageText(lastMessage)
            val ext = messageExt(lastMessage)
            if (ext != null) {
                bean.msgType = ext.msgType
                if (bean.isGroup) {
                    bean.nickName = ext.groupName
                    bean.headIcon = ext.groupHeadIcon
                } else if (lastMessage.from == myId) {
                    bean.nickName = ext.toUserName
                    bean.headIcon = ext.toUserHeadIcon
                } else {
                    bean.nickName = ext.userName
                    bean.headIcon = ext.userHeadIcon
                }
                val ateList = ateList(ext.ateInfo)
                bean.isAte = bean.isGroup && bean.unReadNum > 0 && ateList.any { it.userId.toString() == myId }
            }
            val conversationExt = conversationExt(conversation.extField)
            if (conversationExt != null) {
                bean.isTop = conversationExt.isTop
                bean.nickNameAlias = conversationExt.nameAlias
            }
            list.add(bean)
        }
        list.sortWith(Comparator { o1, o2 ->
            if (o1.isTop != o2.isTop) {
                if (o1.isTop) -1 else 1
            } else {
                o2.lastTime.compareTo(o1.lastTime)
            }
        })
        return list
    }

    private fun messageText(message: EMMessage): String {
        return when (message.type) {
            EMMessage.Type.TXT -> (message.body as? EMTextMessageBody)?.message ?: ""
            EMMessage.Type.IMAGE -> StringUtil.encode("[图片]")
            EMMessage.Type.VOICE -> StringUtil.encode("[语音]")
            EMMessage.Type.VIDEO -> StringUtil.encode("[视频]")
            EMMessage.Type.LOCATION -> StringUtil.encode("[位置]")
            else -> ""
        }
    }

    private fun messageExt(message: EMMessage): MessageExtBean? {
        val json = message.getStringAttribute("isMsgExt", "")
        if (json.isNullOrEmpty() || !json.contains("{")) {
            return null
        }
        return try {
            Gson().fromJson(json, MessageExtBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun ateList(json: String?): List<MessageExtBean.AteInfoBean> {
        if (json.isNullOrEmpty() || !json.contains("[")) {
            return emptyList()
        }
        return try {
            Gson().fromJson<ArrayList<MessageExtBean.AteInfoBean>>(json, object : TypeToken<ArrayList<MessageExtBean.AteInfoBean>>() {}.type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun conversationExt(json: String?): ConversationExtBean? {
        if (json.isNullOrEmpty() || !json.contains("{")) {
            return null
        }
        return try {
            Gson().fromJson(json, ConversationExtBean::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
