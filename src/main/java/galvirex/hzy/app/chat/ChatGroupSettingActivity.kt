/*
 * Backs a group chat's settings screen, identified by the conversation id passed through the
 * launch intent. Local choices are kept in three places: the mute list as a comma-separated id
 * string in app storage, the pin flag as JSON in the chat SDK conversation's extField, and the
 * name or remark on screen. Each change posts a MessageEvent on EventBus so other screens can
 * refresh. Member data loads in two steps: group info over HTTP, then a background task, and then
 * initRequestData fetches user profiles for a list of ids into a five-column grid. Picking new
 * members opens a picker, and the result comes back as an EventBus event matched by this screen's
 * context hash.
 */
package galvirex.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation

import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setGroupIdMiandarao
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.InputContentDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.sort.ContactListFragment
import galvirex.hzy.app.sort.SelectPersonListActivity

/**
 * Views are looked up again with findViewById at each use, so the pin and mute icons' selected
 * state is the only local record of those switches while the screen is open.
 */
class ChatGroupSettingActivity : AppBaseActivity() {
    /**
     * Filled from the "conversationId" extra before anything else runs. It is used as the group id
     * in HTTP calls, the SDK conversation lookup and the mute list.
     */
    var conversationId = ""
    private var conversation: EMConversation? = null
    /**
     * Compared as a string with the current user id in eventInfo, so the default "0" takes the
     * non-owner branch until something else assigns it.
     */
    var ownerId = "0"
    /**
     * Rows of the member grid: server profiles, plus one trailing entry with isAdd = 1 when
     * isNeedAdd is set. It is cleared and refilled on each user-info response.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat_group_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is ready before any base-class setup runs. The !!
        // throws if the activity is started without the extra, so launch it through newInstance.
        conversationId = intent.getStringExtra("conversationId")!!
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newInstance(mContext: Context, conversationId: String) {
            // The extra key must match the one read in onCreate.
            mContext.startActivity(Intent(mContext, ChatGroupSettingActivity::class.java)
                    .putExtra("conversationId", conversationId))

        }
    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * A single dialog serves both the remark and the group name, and the title picks the branch in
     * onConfirmClick. The dialog tag is the context hash, and the isFastClick guard drops rapid
     * repeat taps.
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 60, title: String = "输入备注", number: Boolean = false, isInputFloat: Boolean = false) {
        if (AppUtil.isFastClick()) {
            return
        }
        val inputContentDialogFragment = InputContentDialogFragment.newInstance(mContext.hashCode().toString(), title, textView.text.toString(), maxLength, number, isInputFloat)
        inputContentDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {


            override fun onConfirmClick(content: String) {
                // Only titles containing "群聊" take the group-name branch. The default title falls
                // to the remark branch, so a new title must keep that substring to reach the
                // server update.
                if (title.contains("群聊")) {
                    if (content.isNotEmpty()) {
                        //群聊名称
                        conversation?.let {
                            // extField is rebuilt from a fresh ConversationExtBean that carries
                            // only isTop, read from the pin icon. Any other fields the bean has go
                            // back to their defaults. The event carries the typed text as
                            // nameAlias. With no SDK conversation, this whole block is skipped,
                            // yet the text still updates.
                            val conversationExtBean = ConversationExtBean()
                            conversationExtBean.isTop = findViewById<ImageView>(R.id.zhiding_tip_img).isSelected
                            val extFieldStr = Gson().toJson(conversationExtBean)
                            it.extField = extFieldStr
                            val messageEvent = MessageEvent()
                            messageEvent.nameAlias = content
                            EventBus.getDefault().post(messageEvent)
                        }
                        textView.text = content
                        // Only the group-name branch calls the server. The icon is passed as null,
                        // and the label was already changed before the request, whatever it
                        // returns.
                        requestUpdateGroupNameIcon(content, null)
                    } else {
                        mContext.showToast("群聊名称不能为空")
                    }


                } else {
                    if (content.isNotEmpty()) {
                        //备注
                        conversation?.let {
                            val conversationExtBean = ConversationExtBean()
                            conversationExtBean.isTop = findViewById<ImageView>(R.id.zhiding_tip_img).isSelected
                            val extFieldStr = Gson().toJson(conversationExtBean)
                            it.extField = extFieldStr
                            val messageEvent = MessageEvent()
                            messageEvent.nameAlias = content
                            EventBus.getDefault().post(messageEvent)
                        }
                        textView.text = content
                    } else {
                        mContext.showToast("备注不能为空")
                    }
                }


            }
        })
        inputContentDialogFragment.show(supportFragmentManager, InputContentDialogFragment::class.java.name)

    }


    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("聊天信息")

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // The grid is wired before initData runs at the end of initView, so the first response
        // always finds mAdapter set.
        mAdapter = initMainPhotoRecyclerAdapter(recyclerView, mList)



        findViewById<LayoutTextWithContent>(R.id.beizhu).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithContent>(R.id.beizhu).getContentText())
        }

        findViewById<LayoutTextWithContent>(R.id.qunliaomincheng).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithContent>(R.id.qunliaomincheng).getContentText(), title = "输入群聊名称")
        }
        findViewById<TextViewApp>(R.id.all_person_text).setOnClickListener { _ ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Passes the current header title along with the id to the member list screen.
            ChatGroupPersonListActivity.newInstance(mContext, conversationId, findViewById<LayoutHeader>(R.id.layout_header).getTitle().text.toString())
        }
        //免打扰设置
        val groupIdsStr = mContext.getGroupMiandarao()
        LogUtil.show("==conversationIdBlock:$groupIdsStr","message")
        val miandaraoTipImg = findViewById<ImageView>(R.id.miandarao_tip_img)
        // Mute is stored as ids joined by ",". The empty check matters because splitting "" gives
        // [""]. Example: stored "a,b" with id "b" gives selected.
        if (groupIdsStr.isNotEmpty()) {
            val strings = groupIdsStr.split(",")
            miandaraoTipImg.isSelected = strings.contains(conversationId)
        } else {
            miandaraoTipImg.isSelected = false
        }
        findViewById<LinearLayout>(R.id.miandarao_layout).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val miandaraoTipImg = findViewById<ImageView>(R.id.miandarao_tip_img)
            // Flips the icon first, then branches on the new state.
            miandaraoTipImg.isSelected = !findViewById<ImageView>(R.id.miandarao_tip_img).isSelected
            val isSelected = findViewById<ImageView>(R.id.miandarao_tip_img).isSelected

            if (isSelected) {
                //开启免打扰
                val groupIdsStr = mContext.getGroupMiandarao()
                LogUtil.show("==开启免打扰====="+"groupIdBlock:$groupIdsStr","message")
                // Example: stored "" gives "x", and stored "a,b" gives "a,b,x". The id is appended
                // without checking whether it is already present.
                val groupIds = if (groupIdsStr.isEmpty()) {
                    conversationId
                } else {
                    "$groupIdsStr,$conversationId"
                }
                LogUtil.show("==开启免打扰====" + "groupIdBlock:$groupIds","message")

                mContext.setGroupIdMiandarao(groupIds)


            } else {
                //关闭免打扰
                val groupIdsStr = mContext.getGroupMiandarao()
                LogUtil.show("=关闭免打扰之前====" + "groupIdBlock:$groupIdsStr","message")
                if (groupIdsStr.isNotEmpty()) {
                    val list = ArrayList<String>()
                    list.addAll(groupIdsStr.split(","))
                    // remove drops only the first matching entry. The loop below rejoins the rest
                    // with commas, putting none before the first item. Example: "a,x,b" becomes
                    // "a,b". When the stored string is empty, nothing is written.
                    list.remove(conversationId)
                    var groupIds = ""
                    for (i in 0 until list.size) {
                        groupIds = if (groupIds.isEmpty()) {
                            "$groupIds${list[i]}"
                        } else {
                            "$groupIds,${list[i]}"
                        }
                    }
                    LogUtil.show("==关闭免打扰之后==="+"${Thread.currentThread().name}" +
                                    "===groupIds:$groupIds","message")

                    mContext.setGroupIdMiandarao(groupIds)
                }

            }
            // The event carries no fields and is posted after both branches, just to signal that
            // mute state changed.
            EventBus.getDefault().post(MessageEvent())
        }
        //置顶聊天
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId.toString())
        conversation?.let {
            if (TextUtils.isEmpty(it.extField)) {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = false
            } else {
                // Assumes extField holds ConversationExtBean JSON. Text that is not valid JSON
                // makes Gson throw here during initView.
                val bean = Gson().fromJson<ConversationExtBean>(it.extField, object : TypeToken<ConversationExtBean>() {}.type)
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = bean.isTop

            }
        }
        findViewById<LinearLayout>(R.id.zhiding_tip_layout).setOnClickListener { view ->
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Both branches overwrite extField with a bean holding only the new isTop value,
            // replacing whatever else was stored there.
            if (findViewById<ImageView>(R.id.zhiding_tip_img).isSelected) {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = false
                val conversationExtBean = ConversationExtBean()
                conversationExtBean.isTop = false
                val extFieldStr = Gson().toJson(conversationExtBean)
                conversation?.extField = extFieldStr
                EventBus.getDefault().post(MessageEvent())
            } else {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = true
                val conversationExtBean = ConversationExtBean()
                conversationExtBean.isTop = true
                val extFieldStr = Gson().toJson(conversationExtBean)
                conversation?.extField = extFieldStr
                EventBus.getDefault().post(MessageEvent())


            }

        }

        findViewById<LayoutTextWithContent>(R.id.jubao).setOnClickListener(ChatGroupSettingActivityInitView6)
        findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener(ChatGroupSettingActivityInitView7)
        findViewById<LayoutTextWithContent>(R.id.chakanziliao).setOnClickListener(ChatGroupSettingActivityInitView8)
        findViewById<TextViewApp>(R.id.delete_conversation).setOnClickListener(ChatGroupSettingActivityInitView9(this))

        // Loading starts only after every listener and the adapter are set up.
        initData()

    }

    /**
     * retry runs the same pair, so a reload after an error looks the same as the first load.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    fun requestData() {


        // Group info and the background task start in parallel, and neither waits for the other
        // here.
        requestGroupInfo()

        ExecutorObj.newExecutorService().execute(ChatGroupSettingActivityRequestData(this))

    }

    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, data: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {

        var mainPhotoRecyclerAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
        // Nested scrolling is off and clipToPadding is false, so the 6dp top and bottom padding
        // scrolls with the items instead of clipping them.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        val interval = StringUtil.dp2px(6f)
        recyclerView.setPadding(0, interval, 0, interval)
        mainPhotoRecyclerAdapter = ChatGroupSettingActivityMainPhotoAdapter(this, data, interval, R.layout.chat_item_group_user_list, data).apply {
            setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    val personInfoBean = data[position]

                    // A row with isAdd set is the "add" tile. It opens the contact picker tagged
                    // with this context's hash, which eventInfo checks, and passes mListMember
                    // along with it. Any other row opens that member's profile.
                    if (personInfoBean.isAdd != 0) {
                        //添加人员走选择列表
                        SelectPersonListActivity.newInstance(mContext, mContext.hashCode().toString(), "选择联系人", 2, mListMember, 1)
                    } else {
                        UserInfoActivity.newInstance(mContext, personInfoBean.userId)
                    }

                }
                override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                    super.onItemLongClickListener(position, holder)

                }
            })
        }
        val gridLayoutManager = GridLayoutManager(mContext, 5, GridLayoutManager.VERTICAL, false)
        // Setting the change duration to 0 stops notifyDataSetChanged from cross-fading the tiles.
        // The !! throws if the animator was removed.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = mainPhotoRecyclerAdapter
        return mainPhotoRecyclerAdapter!!
    }

    /**
     * Handed to the picker when the add tile is tapped. It is filled outside the shown methods.
     */
    val mListMember = ArrayList<String>()
    val mListMemberTemp = ArrayList<String>()

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown and destroys the shared executor, which InviteMembersTask
        // and the load tasks use.
        ExecutorObj.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(selectListEvent: ContactListFragment.SelectListEvent) {
        if (selectListEvent.eventType == mContext.hashCode().toString()) {
            val selectType = selectListEvent.selectType

            if (selectType == 1) {

                val list = selectListEvent.list
                if (list != null && list.isNotEmpty()) {
                    mContext.showDialogLoading(true)

                    // The group owner adds the selection directly; any other member invites it.
                    val isOwner = ownerId == getUserId(mContext).toString()

                    ExecutorObj.newExecutorService().execute(InviteMembersTask(this, list, isOwner))

                }

            }


        }


    }


    /**
     * An empty id list shows the no-data view without a request. Otherwise the ids go to the
     * server as one JSON array string, for example ["u1","u2"].
     */
    fun initRequestData(data: List<String>) {


        if (data.isEmpty()) {
            showEmptyNoDataView()
        } else {
            val toJson = Gson().toJson(data)
            mContext.subscription.add(
                    BaseRequestUtil.getHttpApi().getMessageUserInfo(toJson).observeOn(AndroidSchedulers.mainThread()).subscribe(object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                        override fun next(baseResponse: BaseResponse<ArrayList<PersonInfoBean>>) {

                            // The shared success handler runs first. Then the response list
                            // replaces mList entirely, so a repeated load never duplicates rows.
                            BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupSettingActivity, null)

                            baseResponse.data?.let { list ->


                                mList.clear()
                                mList.addAll(list)


                                // isNeedAdd is read when each response arrives, not when the
                                // request is sent.
                                if (isNeedAdd) {
                                    val personInfoBean = PersonInfoBean()
                                    personInfoBean.isAdd = 1
                                    mList.add(personInfoBean)
                                }

                                mAdapter?.notifyDataSetChanged()
                                // Receives the server list, not mList, so the add placeholder is
                                // not included.
                                ExecutorObj.newExecutorService().execute(ChatGroupSettingActivityInitRequestDataRunnable(list))


                            }

                        }

                        // Errors go to the shared handler with this activity, the same one used
                        // for group info.
                        override fun error(errorInfo: String?) {

                            BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupSettingActivity, errorInfo, null)

                        }
                    })
            )

        }

    }
    var isNeedAdd = false
    /**
     * The observer receives the activity as well as the context, so it can act on the screen's
     * fields.
     */
    private fun requestGroupInfo() {
        val httpObserver = RequestGroupInfoHttpObserver(this,mContext)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().groupInfo(conversationId), mContext, this,
                httpObserver)
    }

    private fun requestUpdateGroupNameIcon(name: String, icon: String?) {
        // Both callbacks are empty, so neither success nor failure is shown, and the name already
        // on screen is kept.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateGroup(conversationId, name, icon), mContext, this,
                object : HttpObserver<String>(mContext) {

                    override fun next(baseResponse: BaseResponse<String>) {
                    }
                    override fun error(errorInfo: String?) {

                    }

                })
    }

    private fun initViewData(info: PersonInfoBean) {



    }


}
