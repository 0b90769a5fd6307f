/*
 * Shows the detail page for one insurance-channel listing, identified by an integer id passed in
 * the launch Intent. The id is read in onCreate, and initView then starts a single network request
 * whose response is bound to the layout in one pass by initViewData. That pass fills in the
 * publisher's profile, the joined category lists, a cover image or video, the rate figures and the
 * channel block. It also attaches click handlers that open other screens: the profile, the
 * gallery, the video player, chat and the quote form. retry repeats the same loading-then-request
 * sequence after a failure.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.fabu.FabuAddBaojiaActivity
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.video.VideoPlayFragmentActivity

/**
 * Holds only the launch parameters as state; everything else is read from the response object that
 * initViewData captures in its click listeners.
 */
class ChexianInfoActivity : AppBaseActivity() {

    /**
     * Filled from the Intent in onCreate; stays false when the extra is absent.
     */
    private var isFromMine = false
    /**
     * Listing id sent to chexianQudaoInfo; stays 0 when the extra is absent.
     */
    private var objectId = 0

    companion object {

        /**
         * The extra keys "objectId" and "isFromMine" must match the keys that onCreate reads, or
         * the screen falls back to the defaults of 0 and false.
         */
        fun newInstance(mContext: Context, objectId: Int, isFromMine: Boolean = false) {
            mContext.startActivity(
                Intent(mContext, ChexianInfoActivity::class.java)
                    .putExtra(
                        "objectId",
                        objectId
                    )
                    .putExtra("isFromMine", isFromMine)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_chexian_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so objectId already holds the Intent value by
        // the time any code reached from the base onCreate runs.
        isFromMine = intent.getBooleanExtra("isFromMine", isFromMine)!!
        objectId = intent.getIntExtra("objectId", objectId)!!
        super.onCreate(savedInstanceState)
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

    /**
     * Same two steps as retry: show the loading state, then fetch.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        // On success, nextInfoCommon runs first and then the data is bound. If t.data is null,
        // nothing is bound. On failure, errorInfoCommon receives the error text instead.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().chexianQudaoInfo(objectId), mContext, this, object :
            HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChexianInfoActivity, null)
                t.data?.apply {
                    initViewData(this)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChexianInfoActivity, errorInfo, null)
            }


        })
    }

    /**
     * Binds every view from one response. Each call sets new click listeners that capture this
     * info object, so later clicks act on the most recent response.
     */
    private fun initViewData(info: DataInfoBean) {


        findViewById<LinearLayout>(R.id.user_info_layout_info).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the profile of the listing's publisher, not of the current user.
                UserInfoActivity.newInstance(mContext,info.userInfo.userId)
            }
        })

        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo.headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = info.userInfo.nickname
        // The badge is hidden only when vipStatus is 0. Its label is one character when
        // vipInfo.type is 4 and another for every other type.
        findViewById<TextViewApp>(R.id.vip_tip_text).visibility =
            if (info.userInfo.vipStatus == 0) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.vip_tip_text).text =
            if (info.userInfo.vipInfo.type == 4) "年" else "月"
        // An authInfo id of 0 means unverified whatever its status says. Otherwise only status 1
        // counts. For example, id 7 with status 2 is shown as unverified.
        val isAuth =
            if (info.userInfo.authInfo.id == 0)
                false
            else
                info.userInfo.authInfo.status == 1
        findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isAuth) "已实名" else "未实名"
        // Selected state mirrors isAuth, so the view can style the two labels differently.
        findViewById<TextViewApp>(R.id.shiming_text_tip).setSelected(isAuth)
        findViewById<TextViewApp>(R.id.jubao_text_tip).visibility =
            if (info.userInfo.isReport == 0) View.GONE else View.VISIBLE
        // createTime is rendered as year-month-day, followed by a fixed suffix.
        findViewById<TextViewApp>(R.id.time_text).text =
            toCustomFormat(info.createTime, getSimpleDateFormat("yyyy-MM-dd")) + "发布"
        // Parent types come first, then child types, joined by newlines. Parents [A] and children
        // [B, C] give "A\nB\nC". An empty result shows the all-types label instead.
        var vehicleType = ""
        for (it in info.parentVehicleTypeList) {
            if (vehicleType.isEmpty()) {
                vehicleType = it.name
            } else {
                vehicleType = vehicleType + "\n" + it.name
            }
        }
        for (it in info.vehicleTypeList) {
            if (vehicleType.isEmpty()) {
                vehicleType = it.name
            } else {
                vehicleType = vehicleType + "\n" + it.name
            }
        }
        findViewById<TextViewApp>(R.id.cheliangleixing_text).text =
            "车辆类型：" + (if(vehicleType.isEmpty()) "全部类型"  else vehicleType)

        // A firstBoardingTime of 0 hides both the label row and the value. The text is still
        // formatted but is not visible.
        findViewById<LinearLayout>(R.id.chudengriqi_tip_layout).visibility =
            if (info.firstBoardingTime == 0L) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.chudengriqi_text).visibility =
            if (info.firstBoardingTime == 0L) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.chudengriqi_text).text =
            toCustomFormat(info.firstBoardingTime, getSimpleDateFormat("yyyy年MM月dd日"))

        // Parent locations come first, then applicable areas, joined with a full-width semicolon.
        // Parents [P] and areas [Q] give "P；Q". With no entries the nationwide label is shown.
        var address = "";
        for (it in info.parentLocationList) {
            if (address.isEmpty()) {
                address = it.name
            } else {
                address = address + "；" + it.name
            }
        }
        for (it in info.applicableAreaList) {
            if (address.isEmpty()) {
                address = it.name
            } else {
                address = address + "；" + it.name
            }
        }
        findViewById<TextViewApp>(R.id.kebanlidiqu_text).text = if (address.isEmpty()) "全国" else address


        // Vehicle names joined with a full-width semicolon. An empty result hides both the label
        // and the value.
        var cheliang = "";
        for (it in info.canVehicleTypeList) {
            if (cheliang.isEmpty()) {
                cheliang = it.name
            } else {
                cheliang = cheliang + "；" + it.name
            }
        }
        findViewById<TextViewApp>(R.id.kebanlichel_text).text = cheliang
        findViewById<TextViewApp>(R.id.kebanlichel_text_tip).visibility =
            if (cheliang.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.kebanlichel_text).visibility =
            if (cheliang.isEmpty()) View.GONE else View.VISIBLE


        // The styles string is built and set, but both the label and the value are hidden
        // regardless of content.
        var yangshi = "";
        for (it in info.policyStyleList) {
            if (yangshi.isEmpty()) {
                yangshi = it.name
            } else {
                yangshi = yangshi + "；" + it.name
            }
        }
        findViewById<TextViewApp>(R.id.baodanyangshi_text).text = yangshi
        findViewById<TextViewApp>(R.id.baodanyangshi_text_tip).visibility = View.GONE
        findViewById<TextViewApp>(R.id.baodanyangshi_text).visibility = View.GONE

        // Source priority: if url is non-empty, url plus the OSS thumbnail suffix. Otherwise
        // productIntroPhoto if non-empty. Otherwise priceListPhoto. Only the first entry of the
        // parsed list is displayed.
        val img = if(info.url.isNullOrEmpty()) if(info.productIntroPhoto.isNullOrEmpty()) info.priceListPhoto else info.productIntroPhoto else info.url + getOssVodThumb()
        val photoList = AppUtil.getPhotoRealList(img)
        if (photoList.isNullOrEmpty()) {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.GONE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.GONE
        } else {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.image_photo).setImageURLRound(
                photoList[0], AppUtil.dp2px(6f)
            )

            // The play marker appears only when the cover comes from a video url.
            findViewById<ImageView>(R.id.vod_tip_img).visibility = if(info.url.isNullOrEmpty()) View.GONE else View.VISIBLE

            // Without a video url, the tap opens the gallery, the same as the tuji label does.
            // With one, it builds a one-item playlist for the player.
            findViewById<ImageView>(R.id.image_photo).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if(info.url.isNullOrEmpty()) {
                        TujiInfoActivity.newInstance(
                            mContext,
                            0,
                            info,
                            findViewById<TextViewApp>(R.id.tuji_text).text.toString()
                        )
                        return
                    }
                    // The player takes a list, so the single video is wrapped with its thumbnail
                    // as photo and its url as source.
                    val list = ArrayList<DataInfoBean>()
                    DataInfoBean().apply {
                        setPhoto(info.url + getOssVodThumb())
                        url = info.url
                        list.add(this)
                    }

                    // The player is started with -1 and flagged as local, so it plays this list
                    // rather than requesting one.
                    VideoPlayFragmentActivity.newInstance(mContext,-1,VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                        setListInfo(list)
                        setLocalVod(true)
                    })
                }
            })

            findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    TujiInfoActivity.newInstance(
                        mContext,
                        0,
                        info,
                        findViewById<TextViewApp>(R.id.tuji_text).text.toString()
                    )
                }
            })
        }


        // Distances below 0.01 hide the view. For example, 0.005 is hidden while 0.02 shows
        // "0.02km"-style text, subject to formatPrice. The text is set either way.
        findViewById<TextViewApp>(R.id.city_juli_text).visibility =
            if (info.distance < 0.01) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.city_juli_text).text = AppUtil.formatPrice(info.distance)+"km"


        // Any non-zero isCollect marks the item as collected.
        findViewById<TextViewApp>(R.id.collect_text_item).setSelected(
            info.isCollect != 0
        )
        findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // requestCollectContent gets the listing, type 0, its id and the view, so it can
                // update that view's state.
                requestCollectContent(
                    mContext,
                    this@ChexianInfoActivity,
                    info,
                    0,
                    info.id,
                    findViewById(R.id.collect_text_item),
                    ""
                )
            }
        })

        // The quote button is hidden. Its listener sends the activity's objectId along with info.
        findViewById<TextViewApp>(R.id.baojia_text).visibility = View.GONE

        findViewById<TextViewApp>(R.id.baojia_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                FabuAddBaojiaActivity.newInstance(mContext, 0, objectId, info)
            }
        })

        findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The peer is identified by the publisher's userId as a string together with the
                // "c_" argument.
                ChatActivity.newInstance(
                    mContext,
                    info.userInfo.nickname,
                    info.userInfo.userId.toString(),
                    "c_",
                    info,
                    0
                )
            }
        })


        findViewById<TextViewApp>(R.id.dianhualianxi).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Dialing happens only after the user confirms the dialog. info.userInfo.account
                // is passed as the number.
                AppTipDialogFragment.newInstance(
                    "确定拨打用户联系电话？",
                    "电话联系",
                    R.color.main_color, true, true, "拨打"
                ).apply {
                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            AppUtil.callPhoneToActivity(this@ChexianInfoActivity.mContext, info.userInfo.account)
                        }
                    })
                }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })

        // Names are joined with commas, and a null name counts as empty. With [null, "X"], the
        // first pass leaves name as "", so the second pass sets it to "X" and no leading comma
        // appears.
        var name = ""
        for (it in info.canInsuranceItemsList) {
            if (name.isEmpty()) {
                name = it.name ?: ""
            } else {
                name = "$name," + (it.name ?: "")
            }
        }
        findViewById<TextViewApp>(R.id.baoxian_name_text).text = name
        // An empty name hides the text, its frame and the parent row. The company name is set
        // below but always hidden.
        findViewById<TextViewApp>(R.id.baoxian_name_text).visibility =
            if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.baoxian_name_text_layout).visibility =
            if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.baoxiangongsi_text).text = info.insuranceCompanyName
        findViewById<TextViewApp>(R.id.baoxiangongsi_text).visibility = View.GONE
        findViewById<LinearLayout>(R.id.baoxian_name_text_layout_parent).visibility =
            if (name.isNullOrEmpty()) View.GONE else View.VISIBLE

        findViewById<TextViewApp>(R.id.title_tip_text).text = info.content


        // Three decimals are used only for the system discount. The other figures use
        // formatPrice's default.
        val df = DecimalFormat("0.000")
        // The whole rates block is hidden, though every field inside it is still filled.
        findViewById<LinearLayout>(R.id.zhekou_info_layout).visibility = View.GONE
        // A negative value is rendered as "--" in place of a number. This applies to each rate
        // below as well.
        findViewById<TextViewApp>(R.id.shangyexian_zhekou).text =
            if (info.systemDiscount < 0) "--" else AppUtil.formatPrice(info.systemDiscount,
                false,df)+"折"
        findViewById<TextViewApp>(R.id.shangyexian_zhekou_tip).text = "商业险系统折扣"

        findViewById<TextViewApp>(R.id.shangyexian_fandian).text =
            if (info.commerciaNetRebate < 0) "--" else AppUtil.formatPrice(info.commerciaNetRebate) + "%"
        findViewById<TextViewApp>(R.id.shangyexian_fandian_tip).text = "商业险净返点"

        findViewById<TextViewApp>(R.id.shangye_jiafei).text =
            if (info.commercialFeeIncrease < 0) "--" else AppUtil.formatPrice(info.commercialFeeIncrease) + "元"
        findViewById<TextViewApp>(R.id.shangye_jiafei_tip).text = "加费"

        findViewById<TextViewApp>(R.id.jiaoqiangxian_fandian).text =
            if (info.jiaoqiangNetRebate < 0) "--" else AppUtil.formatPrice(info.jiaoqiangNetRebate) + "%"
        findViewById<TextViewApp>(R.id.jiaoqiangxian_fandian_tip).text = "交强险返点"

        findViewById<TextViewApp>(R.id.huoche_chechuans).text =
            if (info.truckVehicleTaxRebate < 0) "--" else AppUtil.formatPrice(info.truckVehicleTaxRebate) + "元"
        findViewById<TextViewApp>(R.id.huoche_chechuans_tip).text = "货车车船税价/吨"

        findViewById<TextViewApp>(R.id.chechuans_fandian).text =
            if (info.vehicleTaxRebate < 0) "--" else AppUtil.formatPrice(info.vehicleTaxRebate)+"%"
        findViewById<TextViewApp>(R.id.chechuans_fandian_tip).text = "车船税返点"

        // Channel details are only shown to the publisher
        if (info.userInfo.userId != getUserId(mContext)) {
            // Binding stops here only when the ids differ and isSameUser() is also false. Because
            // this block is last, returning early skips nothing but the channel section.
            if (!info.userInfo.isSameUser()) {
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
                return
            }
        }

        // Even for the publisher, the block is hidden when the channel name, phone and photo are
        // all empty.
        if (info.channelName.isNullOrEmpty() && info.channelPhone.isNullOrEmpty() && info.channelPhoto.isNullOrEmpty()) {
            findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
            return
        }

        findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.VISIBLE
        // setData receives the whole listing plus 0 and fills in the channel fields itself.
        findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).setData(mContext, info, 0)

    }


}
