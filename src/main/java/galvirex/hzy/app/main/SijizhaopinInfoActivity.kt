/*
 * Shows the detail page of a single posting whose id comes in through the launching intent, with
 * its publisher, salary, age range, regions, vehicle types and address. onCreate stores the id,
 * initView sets the header title and starts loading, and requestData fetches the posting by that
 * id and passes any returned data to initViewData, which fills the views and wires the profile,
 * favourite, chat and phone actions. retry follows the same loading path as the first load.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.requestCollectContent

/**
 *  Description : 寻司机
 */
class SijizhaopinInfoActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts this screen with the posting id stored under the "objectId" key, which onCreate
         * reads back.
         */
        fun newInstance(mContext: Context, objectId: Int) {
            mContext.startActivity(
                Intent(
                    mContext, SijizhaopinInfoActivity::class.java
                ).putExtra("objectId", objectId)
            )
        }
    }

    /**
     * Id of the posting to load; it stays 0 when the intent carries no "objectId" extra, because
     * the current value is the default.
     */
    private var objectId = 0

    /**
     * Root layout that the base class uses for its empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The id is read before super.onCreate, so it is already set for any setup that the base
        // class's onCreate triggers.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_sijizhaopin_info
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("详情")
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Reruns the same steps as initData: show the loading state, then request again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sijizhaopinInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                // nextInfoCommon runs on every successful response; when data is null the views
                // are left unchanged.
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@SijizhaopinInfoActivity,
                        null
                    )
                    if (t.data != null) {
                        initViewData(t.data!!)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@SijizhaopinInfoActivity,
                        errorInfo, null
                    )
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        val userInfo = info.userInfo
        // Opens the publisher's profile, and quick repeated taps are dropped by isFastClick.
        findViewById<LinearLayout>(R.id.user_info_layout_info).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, userInfo!!.userId)
        }
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(userInfo?.headIcon)
        findViewById<TextViewApp>(R.id.name_text).setText(userInfo?.nickname)
        findViewById<TextViewApp>(R.id.vip_tip_text).visibility =
            if (userInfo?.vipStatus != 0) View.VISIBLE else View.GONE
        // A vipInfo type of 4 gives the year label; any other value, or a missing vipInfo, gives
        // the month label.
        findViewById<TextViewApp>(R.id.vip_tip_text).text =
            if (userInfo?.vipInfo?.type == 4) "年" else "月"
        findViewById<TextViewApp>(R.id.time_text).text =
            "${info.createTime.toCustomFormat(getSimpleDateFormat("yyyy-MM-dd"))}发布"

        //薪资
        val salaryMin = if (info.salaryMin.toDouble() >= 10000) 10000 else 1000
        val salaryMinUnit = if (info.salaryMin.toDouble() >= 10000) "万" else "千"
        val salaryMinStr =
            "${AppUtil.formatPrice(info.salaryMin.toDouble() / salaryMin)}${salaryMinUnit}"
        val salaryMax = if (info.salaryMax.toDouble() >= 10000) 10000 else 1000
        val salaryMaxUnit = if (info.salaryMax.toDouble() >= 10000) "万" else "千"
        val salaryMaxStr =
            "${AppUtil.formatPrice(info.salaryMax.toDouble() / salaryMax)}${salaryMaxUnit}"
        // A salaryMax of "-1" means there is no upper bound, so only the minimum is shown with 以上,
        // and salaryMaxStr is then unused.
        var postStr =
            if (info.salaryMax == "-1") "月薪${salaryMinStr}以上" else "月薪${salaryMinStr} - ${salaryMaxStr}"
        // ageMaxStr holds the ageMin text and ageMinStr holds the ageMax text, so the line below
        // prints the minimum first.
        val ageMaxStr = "${info.ageMin}岁"
        val ageMinStr = "${info.ageMax}岁"
        // If both ages are "-1" it shows 年龄不限, and if only ageMax is "-1" it shows the minimum
        // with 以上, so ageMin 25 gives 年龄25岁以上; otherwise it shows "min - max", so 25 and 40 give
        // 年龄25岁 - 40岁.
        postStr =
            if (info.ageMax == "-1") if (info.ageMin == "-1") "$postStr\n年龄不限" else "$postStr\n年龄${ageMaxStr}以上" else "$postStr\n年龄${ageMaxStr} - ${ageMinStr}"
        findViewById<TextViewApp>(R.id.yuexin_tip_text).text = postStr

        //招聘地区
        var locationStr = ""
        // Parent regions are listed before child regions, joined by a full-width semicolon; empty
        // lists leave an empty string.
        info.parentLocationList.forEach {
            locationStr =
                if (locationStr.isEmpty()) "${it.name}" else "${locationStr}；${it.name}"
        }
        info.locationList.forEach {
            locationStr =
                if (locationStr.isEmpty()) "${it.name}" else "${locationStr}；${it.name}"
        }
        findViewById<LayoutTextWithContent>(R.id.zhaopindiqu).setContentStr(locationStr)
        var carTypeStr = ""
        // Each vehicle type name goes on its own line.
        info.vehicleTypeList.forEach {
            carTypeStr = if (carTypeStr.isEmpty()) "${it.name}" else "${carTypeStr}\n${it.name}"
        }
        findViewById<LayoutTextWithContent>(R.id.cheliangleixing).setContentStr(carTypeStr)
        findViewById<TextViewApp>(R.id.content_tip_text).setText(info.intro)
        findViewById<LayoutTextWithContent>(R.id.gongzuodanwei).setContentStr(info.localCity)
        findViewById<LayoutTextWithContent>(R.id.xiangxidizhi).setContentStr(info.address)
        // The favourite button's selected state follows isCollect (any non-zero value counts as
        // collected), and the same view is passed to requestCollectContent with type 3 and the
        // posting id.
        findViewById<TextViewApp>(R.id.collect_text_item).isSelected = info.isCollect != 0
        findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            requestCollectContent(
                mContext,
                this,
                info,
                3, info.id,
                findViewById<TextViewApp>(R.id.collect_text_item),
                ""
            )
        }
        val tvOnlineConsultation = findViewById<TextViewApp>(R.id.zaixiangoutong)
        tvOnlineConsultation.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The chat uses the publisher's nickname as its title and their userId as text, along
            // with the "c_" prefix and type 3 that are passed to ChatActivity.
            val title = userInfo!!.nickname
            ChatActivity.newInstance(
                mContext,
                title,
                userInfo.userId.toString(),
                "c_",
                info,
                3
            )
        }
        //电话联系
        val tvCallPhone = findViewById<TextViewApp>(R.id.dianhualianxi)
        tvCallPhone.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Asks for confirmation first, and the publisher's account is dialled only from
            // onConfirmClick.
            val mDialog = AppTipDialogFragment.newInstance(
                "确定拨打用户联系电话？",
                "电话联系",
                R.color.main_color,
                true,
                true,
                "拨打"
            )
            mDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    AppUtil.callPhoneToActivity(mContext, userInfo!!.account)
                }
            }
            mDialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        // The channel block is shown only when the posting belongs to the current user (matching
        // userId or isSameUser) and at least one of channel name, phone or photo is non-empty; in
        // every other case it is hidden.
        if (userInfo!!.userId == getUserId(mContext) || userInfo.isSameUser()) {
            if (info.channelName.isNullOrEmpty() && info.channelPhone.isNullOrEmpty() && info.channelPhoto.isNullOrEmpty()) {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
            } else {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.VISIBLE
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).setData(mContext, info, 3)
            }
        } else {
            findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
        }

    }
}
