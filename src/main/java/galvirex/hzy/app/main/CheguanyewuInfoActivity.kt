/*
 * Shows the detail page of one record fetched by id, binding the poster's profile, media, region,
 * vehicle and business lists, and contact and favourite actions. Callers open it through
 * newInstance, which passes the id as an extra. onCreate reads that extra before the base onCreate
 * runs. initView sets the header and starts loading: showEmptyLoading, then requestData. A
 * successful response hands the DataInfoBean to initViewData, which fills every view and attaches
 * the click handlers, and retry repeats the same loading-and-request sequence.
 */
package galvirex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import galvirex.hzy.app.R
import galvirex.hzy.app.base.AppBaseActivity
import galvirex.hzy.app.chat.ChatActivity
import galvirex.hzy.app.common.AppTipDialogFragment
import galvirex.hzy.app.mine.UserInfoActivity
import galvirex.hzy.app.util.requestCollectContent
import galvirex.hzy.app.video.VideoPlayFragmentActivity

class CheguanyewuInfoActivity : AppBaseActivity() {
    /**
     * Id of the record to load; it stays 0 when the launching intent carries no "objectId" extra,
     * because onCreate passes the current value as the fallback.
     */
    private var objectId = 0

    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout)

    companion object {
        // Starts the activity rather than returning one; the id goes under the "objectId" key that
        // onCreate reads back.
        fun newInstance(mContext: Context, objectId: Int) {
            mContext.startActivity(
                Intent(mContext, CheguanyewuInfoActivity::class.java)
                    .putExtra("objectId", objectId)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the field already holds the id when the superclass's
        // onCreate runs.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("详情")

        initData()
    }

    //最先初始化数据--------------------------------------------
    private fun initData() {
        // The loading state is shown before the request, and requestData alone does not show it,
        // so retry repeats this call.
        showEmptyLoading()

        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        //车管业务详情
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().cheguanyewuInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // The shared success handling runs before the data check, so a response whose data
                // is null still completes the request but leaves every view unbound.
                BaseRequestUtil.nextInfoCommon(mContext, this@CheguanyewuInfoActivity, null)

                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                // Failures go to the shared error handler with the same activity and no extra
                // view.
                BaseRequestUtil.errorInfoCommon(mContext, this@CheguanyewuInfoActivity, errorInfo, null)
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        //点击用户
        findViewById<LinearLayout>(R.id.user_info_layout_info).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return

                // Every click handler here returns early when AppUtil.isFastClick reports a rapid
                // repeat, so one tap opens at most one screen.
                UserInfoActivity.newInstance(mContext, info.userInfo.userId)
            }
        })
        //头像名字
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.userInfo.headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = info.userInfo.nickname
        //vip用户
        findViewById<TextViewApp>(R.id.vip_tip_text).setVisibility(
            if (info.userInfo.vipStatus != 0) View.VISIBLE
            else View.GONE
        )
        // The label is set whatever the visibility: vipInfo.type 4 gives "年", any other type gives
        // "月".
        findViewById<TextViewApp>(R.id.vip_tip_text).text = if (info.userInfo.vipInfo.type == 4) "年" else "月"
        //时间
        findViewById<TextViewApp>(R.id.time_text).text = toCustomFormat(info.createTime, getSimpleDateFormat("yyyy-MM-dd")) + "发布"
        //是否实名
        val isShiming = if (info.userInfo.authInfo.id != 0) info.userInfo.authInfo.status == 1 else false
        // Real-name status counts only when an auth record exists (id not 0) and its status is 1;
        // for example, id 0 with status 1 still reads "未实名". The selected state below reflects the
        // same flag.
        findViewById<TextViewApp>(R.id.shiming_text_tip).text = if (isShiming) "已实名" else "未实名"
        findViewById<TextViewApp>(R.id.shiming_text_tip).isSelected = isShiming
        //是否举报
        findViewById<TextViewApp>(R.id.jubao_text_tip).setVisibility(
            if (info.userInfo.isReport != 0) View.VISIBLE
            else View.GONE
        )
        //业务标题
        findViewById<TextViewApp>(R.id.yewu_title_text).text = "业务：" + info.businessName
        // The business title is filled and then hidden straight away, so only content_tip_text
        // shows the name.
        findViewById<TextViewApp>(R.id.yewu_title_text).setVisibility(View.GONE)
        //视频或图片
        val url: String?
        url = if (!info.url.isNullOrEmpty()) {
            // Picks one media source in order: the video url with the thumbnail suffix, else
            // businessIntroAtlas, else priceListPhoto, else an empty string.
            info.url + getOssVodThumb()
        } else if (!info.businessIntroAtlas.isNullOrEmpty()) {
            info.businessIntroAtlas
        } else if (!info.priceListPhoto.isNullOrEmpty()) {
            info.priceListPhoto
        } else ""
        // The chosen string becomes a list; an empty list hides both the photo tip and its frame,
        // so no click handlers are attached.
        val photoList: ArrayList<String> = AppUtil.getPhotoRealList(url)
        if (photoList.isEmpty()) {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.GONE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.GONE
        } else {
            findViewById<TextViewApp>(R.id.photo_tip_text).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.photo_tip_layout).visibility = View.VISIBLE
            //封面
            findViewById<ImageView>(R.id.image_photo).setImageURLRound(photoList[0], AppUtil.dp2px(6f))
            //视频按钮是否隐藏
            findViewById<ImageView>(R.id.vod_tip_img).visibility = if (info.url.isNullOrEmpty()) View.GONE else View.VISIBLE

            // Without a video url, the cover opens the photo set with type 5. With one, it plays
            // the single video instead.
            findViewById<ImageView>(R.id.image_photo).setOnClickListener(object : OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) return

                    if (info.url.isNullOrEmpty()) {
                        TujiInfoActivity.newInstance(mContext, 5, info, findViewById<TextViewApp>(R.id.tuji_text).text.toString())
                    } else {
                        // Builds a one-item playlist whose photo is the video thumbnail and whose
                        // url is the video itself; it is marked as local and opened with index -1.
                        val list: ArrayList<DataInfoBean> = arrayListOf()
                        list.add(DataInfoBean().also {
                            it.photo = info.url + getOssVodThumb()
                            it.url = info.url
                        })

                        val requestEvent = VideoPlayFragmentActivity.VodRequestParamsEvent()
                        requestEvent.listInfo = list
                        requestEvent.localVod = true
                        VideoPlayFragmentActivity.newInstance(mContext, -1, requestEvent)
                    }
                }
            })
            //图集按钮
            findViewById<TextViewApp>(R.id.tuji_text).setOnClickListener(object : OnClickListener {
                override fun onClick(p0: View?) {
                    if (AppUtil.isFastClick()) return

                    // Passes the button's current text as the title, the same as the cover click
                    // does when there is no video.
                    TujiInfoActivity.newInstance(mContext, 5, info, findViewById<TextViewApp>(R.id.tuji_text).text.toString())
                }
            })
        }
        //距离
        findViewById<TextViewApp>(R.id.city_juli_text).visibility = if (info.distance >= 0.01) View.VISIBLE else View.GONE
        // The distance text is always set, but it shows only from 0.01 km upward; 0.005, for
        // example, stays hidden.
        findViewById<TextViewApp>(R.id.city_juli_text).text = AppUtil.formatPrice(info.distance) + "km"
        //所在地区
        var currentCity = ""
        // Parent regions come first, then child regions, joined by "；": parents [A] and children
        // [B, C] give "A；B；C". If both lists are empty, the text becomes "全国".
        for (item in info.parentLocationList) {
            if (currentCity.isNullOrEmpty()) {
                currentCity = item.name
            } else {
                currentCity += "；${item.name}"
            }
        }
        for (item in info.locationList) {
            if (currentCity.isNullOrEmpty()) {
                currentCity = item.name
            } else {
                currentCity += "；${item.name}"
            }
        }
        findViewById<TextViewApp>(R.id.suozaidiqu_text).text = if (currentCity.isNullOrEmpty()) "全国" else currentCity
        //车辆类型
        var currentCheliangleixing = ""
        // Same joining as the regions but with line breaks; two empty lists show "全部类型".
        for (item in info.parentVehicleTypeList) {
            if (currentCheliangleixing.isNullOrEmpty()) {
                currentCheliangleixing = item.name
            } else {
                currentCheliangleixing += "\n${item.name}"
            }
        }
        for (item in info.vehicleTypeList) {
            if (currentCheliangleixing.isNullOrEmpty()) {
                currentCheliangleixing = item.name
            } else {
                currentCheliangleixing += "\n${item.name}"
            }
        }
        findViewById<TextViewApp>(R.id.cheliangleixing_text).text = if (currentCheliangleixing.isNullOrEmpty()) "全部类型" else currentCheliangleixing
        //业务类型
        var currentYewuleixing = ""
        // Only the first item carries the "驾照业务：" prefix; later items are appended after "；".
        for (item in info.drivingLicenseBusinessList) {
            if (currentYewuleixing.isNullOrEmpty()) {
                currentYewuleixing = "驾照业务：${item.name}"
            } else {
                currentYewuleixing += "；${item.name}"
            }
        }
        var currentCheyeYewuleixing = ""
        // Builds the vehicle-business line the same way under its own "车辆业务：" prefix.
        for (item in info.vehicleBusinessList) {
            if (currentCheyeYewuleixing.isNullOrEmpty()) {
                currentCheyeYewuleixing = "车辆业务：${item.name}"
            } else {
                currentCheyeYewuleixing += "；${item.name}"
            }
        }
        // If both lines exist they are stacked with a newline. Otherwise whichever one is
        // non-empty is shown, and if both are empty the text is an empty string.
        findViewById<TextViewApp>(R.id.yewuleixing_text).text = if (!currentYewuleixing.isNullOrEmpty() && !currentCheyeYewuleixing.isNullOrEmpty()) "$currentYewuleixing\n$currentCheyeYewuleixing" else if (currentYewuleixing.isNullOrEmpty()) currentCheyeYewuleixing else currentYewuleixing
        //地址信息
        findViewById<TextViewApp>(R.id.dizhi_info_text).text = "地址信息：" + info.localCity + info.address
        // The address row shows when either localCity or address is non-empty; the text is their
        // plain concatenation after the label.
        findViewById<TextViewApp>(R.id.dizhi_info_text).setVisibility(
            if (!info.localCity.isNullOrEmpty()) View.VISIBLE
            else if (!info.address.isNullOrEmpty()) View.VISIBLE
            else View.GONE
        )
        //业务标题
        findViewById<TextViewApp>(R.id.title_tip_text).text = info.businessName
        // Hidden like yewu_title_text; the name instead prefixes the introduction below.
        findViewById<TextViewApp>(R.id.title_tip_text).setVisibility(View.GONE)
        //--业务介绍
        findViewById<TextViewApp>(R.id.content_tip_text).text = if (info.businessName.isNullOrEmpty()) info.businessIntro else info.businessName + " " + info.businessIntro
        //--收费标准
        val shoufeiStr = "收费标准：" + (if (info.chargingStandard.isNullOrEmpty()) "--" else info.chargingStandard)
        // The value part is passed alongside the full label, with main_color, to build styled
        // text, but the row is hidden right after.
        findViewById<TextViewApp>(R.id.shoufeibiaozhun_text).text = AppUtil.putStrSearch(
            mContext, if (info.chargingStandard.isNullOrEmpty()) "--" else info.chargingStandard, shoufeiStr, R.color.main_color
        )
        findViewById<TextViewApp>(R.id.shoufeibiaozhun_text).visibility = View.GONE


        //收藏
        findViewById<TextViewApp>(R.id.collect_text_item).isSelected = info.isCollect != 0
        // Selection mirrors isCollect (non-zero means collected). The click hands the bean,
        // content type 5, its id and this view to requestCollectContent.
        findViewById<TextViewApp>(R.id.collect_text_item).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                requestCollectContent(mContext, this@CheguanyewuInfoActivity, info, 5, info.id, findViewById(R.id.collect_text_item), "")
            }
        })
        //在线沟通
        findViewById<TextViewApp>(R.id.zaixiangoutong).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                // Opens a chat with the poster using their nickname and userId, the "c_" argument,
                // and this record with type 5.
                ChatActivity.newInstance(mContext, info.userInfo.nickname, info.userInfo.userId.toString(), "c_", info, 5)
            }
        })
        //打电话
        findViewById<TextViewApp>(R.id.dianhualianxi).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return

                // The phone dialler is reached only after the user confirms in the dialog, and it
                // uses the poster's account value as the number.
                AppTipDialogFragment.newInstance("确定拨打用户联系电话？", "电话联系", R.color.main_color, true, true, "拨打").also {
                    it.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            AppUtil.callPhoneToActivity(mContext, info.userInfo.account)
                        }
                    }
                }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
        //渠道
        if (info.userInfo.userId != getUserId(mContext)
            && !info.userInfo.isSameUser() ||
            (info.channelName.isNullOrEmpty()
                    && info.channelPhone.isNullOrEmpty()
                    && info.channelPhoto.isNullOrEmpty())
        ) {
            // Since && binds tighter than ||, this hides the channel block when the poster is
            // neither the current user id nor isSameUser, or when channelName, channelPhone and
            // channelPhoto are all empty.
            findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.GONE
        } else {
            // Reached only when the viewer is the poster and at least one channel field is
            // present; the block then receives the record with type 5.
            findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).visibility = View.VISIBLE
                findViewById<QudaoInfoLayout>(R.id.qudao_info_layout).setData(mContext, info, 5)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        // The layout must contain every view id looked up above, because findViewById is called
        // without null checks.
        return R.layout.main_activity_cheguanyewu_info
    }
}
