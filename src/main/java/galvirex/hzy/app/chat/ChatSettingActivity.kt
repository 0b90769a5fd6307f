/*
 * Shows and edits the settings of one chat conversation, identified by the id passed in the launch
 * intent. initView wires the switches for do-not-disturb, pinning, remark and blacklist.
 * Do-not-disturb is kept as a comma-joined id list in local storage. The pin flag and remark share
 * one JSON string on the chat SDK conversation's ext field, and the blacklist goes to the chat
 * service. Each change posts a MessageEvent on EventBus so other screens can refresh. The profile
 * is fetched from the HTTP API on start, on retry and on every resume after the first, and
 * initViewData fills the header and binds the actions that need the fetched profile.
 */
package galvirex.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.setGroupIdMiandarao
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.common.InputContentDialogFragment
import galvirex.hzy.app.fabu.FabuShixinryActivity
import galvirex.hzy.app.mine.WodefabuActivity

/**
 * 聊天
 */
class ChatSettingActivity : AppBaseActivity() {

    /**
     * Peer id of the conversation, from the intent extra. It is used as the chat SDK conversation
     * key, as the blacklist user name, and, after toInt(), as the numeric user id for the API. It
     * must be a decimal integer string, or toInt() throws.
     */
    var conversationId = ""

    companion object {
        /**
         * Starts the screen with the conversation id under the "conversationId" extra, which
         * onCreate reads back.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(
                Intent(mContext, ChatSettingActivity::class.java)
                    .putExtra("conversationId", conversationId)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is already set for anything the base class runs
        // during creation. The !! makes a launch without the extra crash here.
        conversationId = intent.getStringExtra("conversationId")!!
        super.onCreate(savedInstanceState)
    }
    /**
     * Lets onResume skip the first resume, because initData has already sent the first request.
     */
    private var isFirstResume = true

    override fun onPause() {
        super.onPause()
    }

    /**
     * Opens a text-input dialog prefilled from textView. On a non-empty confirm it saves the text
     * as the conversation's remark and shows it in textView. Empty input only shows a toast and
     * changes nothing.
     */
    private fun openInputContentDialog(textView: TextView, maxLength: Int = 60, hint: String = "请输入备注", isInputNumber : Boolean = false, isInputFloat : Boolean = false) {
        if (AppUtil.isFastClick()) {
            return
        }
        val dialog = InputContentDialogFragment.newInstance(
            mContext.hashCode().toString(),
            hint,
            textView.text.toString(),
            maxLength,
            isInputNumber = isInputNumber,
            isInputFloat = isInputFloat
        )
        dialog.mOnDismissListener=object : BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick(content: String) {
                if (content.isNotEmpty()) {
                    // The ext JSON holds the pin flag and the remark together, so the pin flag is
                    // read back from the icon's selected state to keep it while the remark is
                    // replaced.
                    conversation?.apply {
                        var bean = ConversationExtBean()
                        bean.top = findViewById<ImageView>(R.id.zhiding_tip_img)!!.isSelected
                        bean.nameAlias = content
                        this.setExtField(Gson().toJson(bean))
                        // A MessageEvent that carries the new remark in nameAlias. It is posted
                        // even when the conversation is null and nothing was saved.
                        var event = MessageEvent()
                        event.nameAlias = (content)
                        EventBus.getDefault().post( event)
                    }
                    textView.text = content
                } else {
                    mContext.showToast("备注不能为空")
                }
            }
        }
        dialog.show(supportFragmentManager, InputContentDialogFragment::class.java.name)
    }
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("聊天详情")
            findViewById<LayoutTextWithContent>(R.id.beizhu)!!.setOnClickListener {
            openInputContentDialog(
                findViewById<LayoutTextWithContent>(R.id.beizhu)!!.getContentText(),
                60
            )
        }
        // The do-not-disturb list is one comma-joined string of conversation ids. The switch is on
        // only when this id is an exact element. For example, "12,34" split gives ["12","34"], so
        // id "34" is on and id "3" is not.
        var conversationIdBlock = mContext.getGroupMiandarao()
        LogUtil.show("==conversationIdBlock:${conversationIdBlock}", "message")
        if (conversationIdBlock.isNotEmpty()) {
            conversationIdBlock!!.split(",")?.apply {
                findViewById<ImageView>(R.id.miandarao_tip_img).isSelected = this.contains(conversationId)
            }
        } else {
            findViewById<ImageView>(R.id.miandarao_tip_img).isSelected = false
        }

        findViewById<LinearLayout>(R.id.miandarao_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Flips the icon first, then makes the stored list match the new state.
            findViewById<ImageView>(R.id.miandarao_tip_img).isSelected = !findViewById<ImageView>(R.id.miandarao_tip_img).isSelected
            if (findViewById<ImageView>(R.id.miandarao_tip_img).isSelected) {//做免打扰
                var groupIdBlock = getGroupMiandarao()
                LogUtil.show("==开启免打扰=====groupIdBlock:${groupIdBlock}", "message")
                var conversationIdBlockTem = ""
                // Appends this id to the list. From "" the list becomes "34", and from "12" it
                // becomes "12,34". No duplicate check is done before appending.
                if (groupIdBlock.isEmpty()) {
                    conversationIdBlockTem = conversationId
                } else {
                    conversationIdBlockTem = "${groupIdBlock},${conversationId}"
                }
                LogUtil.show("==开启免打扰====groupIdBlock:${conversationIdBlockTem}", "message")
                setGroupIdMiandarao(conversationIdBlockTem)
            } else {//取消免打扰
                var groupIdBlock = getGroupMiandarao()
                LogUtil.show("=关闭免打扰之前====groupIdBlock:${groupIdBlock}", "message")

                // Rebuilds the list without this id. remove drops the first matching element, and
                // the loop re-joins the rest with commas, so "12,34,56" without "34" becomes
                // "12,56". An already empty list is left alone.
                if (groupIdBlock.isNotEmpty()) {
                    var groupIdBlockTempList = mutableListOf<String>()
                    groupIdBlockTempList.addAll(groupIdBlock.split(","))
                    groupIdBlockTempList.remove(conversationId)
                    var conversationGroId = ""
                    for (index in groupIdBlockTempList.indices) {
                        conversationGroId = if (conversationGroId.isEmpty()) {
                            "${conversationGroId}${groupIdBlockTempList[index]}"
                        } else {
                            "${conversationGroId},${groupIdBlockTempList[index]}"
                        }
                    }

                    LogUtil.show("==关闭免打扰之后===${Thread.currentThread().name}===groupIds:${conversationGroId}", "message")
                    setGroupIdMiandarao(conversationGroId)
                }
            }
            // An empty event tells listeners to reload the conversation state.
            EventBus.getDefault().post(MessageEvent())
        }
        // A null conversation makes the pin and remark UI skip all loading and saving.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
        conversation?.apply {
            // With no ext JSON, the pin switch starts off and the remark keeps its layout default.
            // Otherwise both are restored from the stored bean.
            if (TextUtils.isEmpty(this.getExtField())) {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = false
            } else {
                var bean = Gson().fromJson<ConversationExtBean>(this.extField, object : TypeToken<ConversationExtBean>() {}.type)
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = bean.top
                if (TextUtils.isEmpty(bean.nameAlias)) {
                    findViewById<LayoutTextWithContent>(R.id.beizhu)!!.setContentStr("")
                } else {
                    findViewById<LayoutTextWithContent>(R.id.beizhu)!!.setContentStr(bean.nameAlias)
                }
            }
        }
        findViewById<LinearLayout>(R.id.zhiding_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Both branches rewrite the whole ext JSON with the new pin flag and the remark text
            // currently shown, so pinning never drops the remark.
            if (findViewById<ImageView>(R.id.zhiding_tip_img).isSelected) {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = false
                var bean = ConversationExtBean()
                bean.top = false
                bean.nameAlias = findViewById<LayoutTextWithContent>(R.id.beizhu)!!.getContentTextStr()
                val jsonStr = Gson().toJson(bean)
                conversation?.setExtField(jsonStr)
                EventBus.getDefault().post( MessageEvent())
            } else {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = true
                var bean = ConversationExtBean()
                bean.top = true
                bean.nameAlias = findViewById<LayoutTextWithContent>(R.id.beizhu)!!.getContentTextStr()
                val jsonStr = Gson().toJson(bean)
                conversation?.setExtField(jsonStr)
                EventBus.getDefault().post( MessageEvent())
            }
        }

        // 黑名单在聊天服务上：打开时显示客户端的黑名单
        findViewById<ImageView>(R.id.lahei_tip_img).isSelected =
            EMClient.getInstance().contactManager().blackListUsernames.contains(conversationId)
        findViewById<LinearLayout>(R.id.lahei_tip_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Taking a user off the blacklist needs no confirmation. Adding one asks first,
                // and the icon is set only after confirmation. In both cases the icon is updated
                // before requestLahei, which reads it to choose the action.
                if (findViewById<ImageView>(R.id.lahei_tip_img).isSelected) {
                    findViewById<ImageView>(R.id.lahei_tip_img).isSelected = false
                    requestLahei()
                } else {
                    val dialog = AppTipDialogFragment.newInstance(content = "确定加入黑名单吗？")
                    dialog.mOnDismissListener=(object : BaseDialogFragment.OnDismissListener{
                        override fun onConfirmClick() {
                            findViewById<ImageView>(R.id.lahei_tip_img).isSelected = true
                            requestLahei()
                        }
                    })
                    dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }

        })
        // These two rows only apply the fast-click guard and do nothing else.
        findViewById<LinearLayout>(R.id.user_info_layout)!!.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        findViewById<LayoutTextWithContent>(R.id.chakanziliao)!!.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
        }
        findViewById<TextViewApp>(R.id.delete_conversation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val dialog = AppTipDialogFragment.newInstance(content = "确定删除对话和聊天记录吗？")
                dialog.mOnDismissListener=(object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        // Removes the conversation together with its stored messages. It then
                        // posts an event with isDelete set so listeners can drop it, and closes
                        // this screen.
                        val isDeleteMessages = true
                        EMClient.getInstance().chatManager().deleteConversation(conversationId, isDeleteMessages)
                        var event = MessageEvent()
                        event.isDelete = true
                        EventBus.getDefault().post(event)
                        finish()
                    }
                })
                dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
        initData()
    }

    private var conversation: EMConversation? = null
    /**
     * Shows the loading state before the first profile request. next or error then ends it through
     * the common handlers.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    fun requestLahei() {
        // The chat client adds or removes the user on the chat service's blacklist, off the UI thread
        val isLahei = findViewById<ImageView>(R.id.lahei_tip_img).isSelected
        ExecutorObj.newExecutorService().execute {
            try {
                if (isLahei) {
                    EMClient.getInstance().contactManager().addUserToBlackList(conversationId, true)
                } else {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(conversationId)
                }
            } catch (e: Exception) {
                // On failure the icon goes back to its previous state on the UI thread and a
                // failure toast is shown. Success leaves the icon as already set.
                runOnUiThread {
                    findViewById<ImageView>(R.id.lahei_tip_img).isSelected = !isLahei
                    mContext.showToast("操作失败")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetches the profile again when returning from other screens, for example after filing a
        // report, but not on the first resume, when initData has just requested it.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    /**
     * Retry from the empty or error layout repeats the same request behind the loading state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // Requests the user's profile by numeric id. next runs the common success handling, then
        // fills the views only if data is non-null. error runs the common error handling.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivity, null)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivity, errorInfo, null)
                }
            })
    }

    /**
     * Fills the header from the profile and binds the call, report and works actions that need it.
     * Each successful fetch replaces the previous listeners.
     */
    private fun initViewData(info: PersonInfoBean) {
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = info.nickname
        findViewById<TextViewApp>(R.id.vip_tip_text).visibility = if (info.vipStatus != 0) View.VISIBLE else View.GONE
        // vipInfo.type equal to 4 selects one label, and any other value selects the other.
        findViewById<TextViewApp>(R.id.vip_tip_text).text = if (info.vipInfo.type == 4) "年" else "月"
        // Marked as real-name verified only when an auth record exists (id not 0) and its status
        // is 1.
        var isShiming = ((info.authInfo.id != 0 && info.authInfo.status == 1))
        findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isShiming) "已实名" else "未实名"
        findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isShiming
        findViewById<TextViewApp>(R.id.jubao_text_tip).visibility = if (info.isReport != 0) View.VISIBLE else View.GONE
        // The number is shown masked by AppUtil.hidePhone. The call action dials the unmasked
        // account after confirmation.
        findViewById<TextViewApp>(R.id.phone_text).text = "手机号：" + AppUtil.hidePhone(info.account)
        findViewById<LayoutTextWithContent>(R.id.bodadianhua)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val dialog =
                    AppTipDialogFragment.newInstance("确定拨打用户联系电话？", "电话联系", R.color.main_color, true, true, "拨打")
                dialog.mOnDismissListener=(object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        AppUtil.callPhoneToActivity(mContext, info.account)
                    }
                })
                dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)

            }
        })
        findViewById<LayoutTextWithContent>(R.id.jubao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the report screen for this user with the fetched profile.
                FabuShixinryActivity.newInstance(
                    mContext,
                    conversationId.toInt(),
                    info
                )
            }
        })
        findViewById<LayoutTextWithContent>(R.id.zuopin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the list of this user's published works, keyed by the numeric id.
                WodefabuActivity.newInstance(mContext, conversationId.toInt(), "作品")
            }
        })
    }


}
