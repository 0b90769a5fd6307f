package galvirex.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity

/**
 * 车险续费详情（聊天页车险卡片 isXufei==1 时打开）：发布人、发布时间、续费说明和可办理地区；
 * 自己发布的（isFromMine）不显示联系按钮
 */
class ChexianXufeiInfoActivity : AppBaseActivity() {

    private var objectId = 0
    private var isFromMine = false

    companion object {
        fun newInstance(mContext: Context, objectId: Int, isFromMine: Boolean = false) {
            mContext.startActivity(
                Intent(mContext, ChexianXufeiInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("isFromMine", isFromMine)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chexian_xufei_info
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        isFromMine = intent.getBooleanExtra("isFromMine", isFromMine)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(getString(R.string.chat_xufei_title))
        findViewById<LinearLayout>(R.id.bottom_layout).visibility = if (isFromMine) View.GONE else View.VISIBLE
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().chexianQudaoInfo(objectId), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChexianXufeiInfoActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChexianXufeiInfoActivity, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        val user = info.userInfo
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(user.headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = user.nickname
        findViewById<TextViewApp>(R.id.time_text).text =
            toCustomFormat(info.createTime, getSimpleDateFormat("yyyy-MM-dd")) + getString(R.string.chat_xufei_fabu)
        findViewById<TextViewApp>(R.id.content_text).text = info.content
        var address = ""
        for (it in info.parentLocationList) {
            address = if (address.isEmpty()) it.name else address + "；" + it.name
        }
        for (it in info.applicableAreaList) {
            address = if (address.isEmpty()) it.name else address + "；" + it.name
        }
        findViewById<TextViewApp>(R.id.kebanlidiqu_text).text = if (address.isEmpty()) getString(R.string.chat_xufei_quanguo) else address
        findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, user.userId)
        }
        findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChatActivity.newInstance(mContext, user.nickname, user.userId.toString(), "c_", info, 0)
        }
        findViewById<TextViewApp>(R.id.dianhualianxi).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val dialog = AppTipDialogFragment.newInstance(getString(R.string.chat_xufei_call_tip), getString(R.string.chat_xufei_call_title), R.color.main_color, true, true, getString(R.string.chat_xufei_call))
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    AppUtil.callPhoneToActivity(mContext as BaseActivity, user.account)
                }
            }
            dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }
}
