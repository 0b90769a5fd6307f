/*
 * Shows another user's profile, loaded by objectId, and wires its buttons to dialing, the address
 * list, chat, reporting and the user's works. Callers go through newInstance, which posts an
 * optional DataInfoBean as a sticky event and then starts the activity with the remaining values
 * as extras. eventInfo stores that DataInfoBean, and onStart then clears all sticky events. The
 * profile is requested from initView and again on each later onResume. Every successful response
 * rebinds all views and click listeners.
 */
package galvirex.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.image.setCircleImageUrl

import kotlinx.android.synthetic.main.mine_activity_user_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.fabu.FabuShixinryActivity
import galvirex.hzy.app.mine.address.AddressListActivity

class UserInfoActivity : AppBaseActivity() {
    private var eventType = ""//返回事件type
    private var chexianType = 0//车辆类型
    private var objectId = 0//用户id
    private var entryType = 0//进入类型
    private var isFirstResume = true// 第一次不请求

    override fun getEmptyLayout(): View {
        return root_layout
    }


    override fun getLayoutId() = R.layout.mine_activity_user_info

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so objectId and the other values are set
        // before anything the base class runs during onCreate.
        eventType = intent.getStringExtra("eventType")
        chexianType = intent.getIntExtra("chexianType", chexianType)
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)

        super.onCreate(savedInstanceState)
    }

    class ChexianqiangdanInfoEvent {
        var chexianInfo: DataInfoBean? = null
    }

    /**
     * Sticky, so the event that newInstance posts before this activity exists is still handed over
     * once this subscriber is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ChexianqiangdanInfoEvent) {
        chexianInfo = event.chexianInfo
    }

    override fun onStart() {
        super.onStart()
        // Removes every sticky event, not only this type, so a stale chexianInfo is not delivered
        // again to a later instance of this screen.
        EventBusUtil.removeAllSticky()
    }

    /**
     * Stays null unless the caller passed chexianInfo. It decides which ChatActivity.newInstance
     * call the chat button makes.
     */
    private var chexianInfo: DataInfoBean? = null// 车险信息


    override fun initView() {
        layout_header.setTitle("")

        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // The first onResume comes right after initView has already requested data, so it is
        // skipped to avoid a duplicate request. Later resumes, such as returning from chat or
        // reporting, refresh the profile.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // On success the common handler runs first, and views are bound only when data is
        // non-null. Errors go to errorInfoCommon instead.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoActivity, null)
                if (t.data != null) {
                    initViewData(t.data)
                }

            }


            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoActivity, errorInfo, null)
            }
        })

    }

    /**
     * Runs after every successful request. setOnClickListener replaces the earlier listener, so
     * repeated binds do not stack handlers.
     */
    private fun initViewData(info: PersonInfoBean) {
        header_icon_img.setCircleImageUrl(info.headIcon)
        header_icon_img.setOnClickListener {
            // Each listener here returns early when AppUtil.isFastClick reports a rapid repeat
            // tap.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            clickSinglePhoto(mContext, header_icon_img, info.headIcon ?: "")
        }
        name_text.text = info.nickname
        // Any vipStatus other than 0 shows the badge. A vipInfo.type of 4 labels it 年, and any
        // other type, for example 1, labels it 月.
        vip_tip_text.visibility = if (info.vipStatus == 0) View.GONE else View.VISIBLE
        vip_tip_text.text = if (info.vipInfo.type == 4) "年" else "月"

        // Counts as verified only with an existing auth record and status 1. For example, id 7
        // with status 0 gives 未实名 and leaves the tip unselected.
        val isShiming = info.authInfo.id != 0 && info.authInfo.status == 1
        shiming_text_tip.text = if (isShiming) "已实名" else "未实名"
        shiming_text_tip.isSelected = isShiming
        jubao_text_tip.visibility = if (info.isReport == 0) View.GONE else View.VISIBLE
        // Only the masked number is shown. The full account is used only when the dial dialog is
        // confirmed.
        phone_text.text = "手机号：" + AppUtil.hidePhone(info.account)
        bodadianhua.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Nothing is dialed until onConfirmClick fires from the dialog.
            AppTipDialogFragment.newInstance("确定拨打用户联系电话？", "电话联系", R.color.main_color, true, true, "拨打").apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        AppUtil.callPhoneToActivity(mContext, info.account)
                    }
                }
            }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        shouhuodizhi.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            AddressListActivity.newInstance(mContext, 0, "", "收货地址", objectId)
        }

        zaixian_goutong.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // When insurance info was passed in, it goes to chat together with chexianType.
            // Otherwise only the name and id are sent.
            if (chexianInfo != null) {
                ChatActivity.newInstance(mContext, info.nickname, objectId.toString(), "c_", chexianInfo, chexianType)
            } else {
                ChatActivity.newInstance(mContext, info.nickname, objectId.toString(), "c_")
            }
        }
        jubao.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            FabuShixinryActivity.newInstance(mContext, objectId, info);
        }

        zuopin.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            WodefabuActivity.newInstance(mContext, objectId, "作品")

        }
    }

    companion object {
        /**
         * @param objectId        对方用户id
         * @param eventType       返回事件type
         * @param entryType       进入类型
         * @param chexianInfo     车险投保
         * @param chexianType     投保类型
         * */
        fun newInstance(mContext: BaseActivity, objectId: Int, eventType: String = "", entryType: Int = 0, chexianInfo: DataInfoBean? = null, chexianType: Int = 0) {
            // An event is posted only for a non-null chexianInfo. All other arguments travel as
            // Intent extras.
            if (chexianInfo != null) {
                val event = ChexianqiangdanInfoEvent()
                event.chexianInfo = chexianInfo
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(Intent(mContext, UserInfoActivity::class.java)
                    .putExtra("eventType", eventType)
                    .putExtra("entryType", entryType)
                    .putExtra("objectId", objectId)
                    .putExtra("chexianType", chexianType)
            )
        }

    }

}
